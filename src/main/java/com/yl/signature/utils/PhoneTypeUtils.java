/*
 * Small phone helpers: the device model name, a number cut down to at most its last 11 digits, and
 * a pattern check for an 11-digit mobile number.
 */
package com.yl.signature.utils;

import android.os.Build;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneTypeUtils {

    public static String getPhoneModel(){
        return Build.MODEL;
    }

    /**
     * 格式化号码
     *
     * @param phoneNum
     * @return
     */
    public static String geShiPhnoeNum(String phoneNum) {
        if (StringUtils.isEmpty(phoneNum)) {
            return "";
        }
        String number = phoneNum;
        try {
            // Example: "+86 130-0000-0000" becomes "8613000000000", and dropping the leading 86
            // then gives "13000000000".
            number = number.replace("-", "").replace(" ", "").replace("+", "");

            if (number.startsWith("86")) {
                number = number.substring(2);
            }
            // The code is matched only at the start of the string, and those five characters are
            // cut from the front.
            if (number.startsWith("17951") || number.startsWith("12593")) {
                number = number.substring(5, number.length());

            }
            // Keeps only the last 11 characters, so any prefix still left is discarded.
            if (number.length() > 11) {
                number = number.substring(number.length() - 11);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return number;
    }

    public static boolean isMobileNO(String mobiles) {
        // matches() must cover the whole string, so this accepts exactly 11 digits that start with
        // 1 and have 1, 3, 4, 5, 7 or 8 as the second digit; the pattern is compiled on every
        // call.
        Pattern p = Pattern
                .compile("1[134578]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
