// Stand-in for the lenovocw utility library's time helpers.
package com.lenovocw.common.useful;

public class TimeUtils {
	/** Pauses the calling thread; an interrupt ends the pause early and stays set. */
	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
