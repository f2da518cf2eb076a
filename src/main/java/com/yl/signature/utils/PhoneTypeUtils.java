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
        String context = phoneNum;
        try {
            // Separators and + are removed first, so a "+86" prefix becomes "86" and is stripped
            // by the next step.
            context = context.replace("-", "").replace(" ", "").replace("+", "");

            if (context.startsWith("86")) {
                context = context.substring(2);
            }
            // The code is matched only at the start of the string, and those five characters are
            // cut from the front.
            if (context.startsWith("17951") || context.startsWith("12593")) {
                context = context.substring(5, context.length());

            }
            // Keeps only the last 11 characters.
            if (context.length() > 11) {
                context = context.substring(context.length() - 11);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return context;
    }

    public static boolean isMobileNO(String mobiles) {
        Pattern p = Pattern
                .compile("1[134578]\\d{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

}
