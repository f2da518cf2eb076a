package com.yl.signature.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Emergency and special service numbers, which the app leaves to the phone's own dialer.
 */
public class EmergencyCalls {

	private static final Set<String> EMERGENCY = new HashSet<String>(Arrays.asList(
			"110", "112", "119", "120", "122", "911", "999", "000", "08", "118", "12395"));

	/** True for an emergency number or a short service number (3 to 5 digits, e.g. 114, 10086). */
	public static boolean isEmergencyCalls(String number) {
		String n = number.replaceAll("[\\s-]", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		}
		return EMERGENCY.contains(n) || (n.length() >= 3 && n.length() <= 5 && n.matches("\\d+"));
	}
}
