/*
 * Decides from the number's shape alone whether a dialed number should be placed. canCall rejects
 * empty input and anything that contains * or #. It then uses Compare.isAttr and Compare.isCarr to
 * pick a length rule, and refuses everything that neither accepts.
 */
package com.yl.signature.utils;

import android.text.TextUtils;

public class PhoneNumUtil {

    /**
     * 判断号码需要呼出
     *
     * @param phoneNum
     * @return
     */
    public static boolean canCall(String phoneNum) {

        if (!TextUtils.isEmpty(phoneNum)) {

            if (phoneNum.contains("*") || phoneNum.contains("#")) {
                return false;
            }

            // 带区号的号码
            if (Compare.isAttr(phoneNum)) {

                // 区号
                String arr = Compare.getAttr(phoneNum);

                // 除去区号
                String call = phoneNum.substring(arr.length());

                // 电话内容字符
                String num = call;

                // Only the leading area code is removed.
                // What remains must be 6 to 8 characters long.
                if (num.length() >= 6 && num.length() <= 8) {
                    return true;
                } else {
                    return false;
                }

            } else if (Compare.isCarr(phoneNum)) {

                int num_size = 0;

                // Numbers in the +86 or 0086 form are accepted with no length check.
                if (phoneNum.startsWith("+86")) {

                    return true;

                } else if (phoneNum.startsWith("0086")) {

                    return true;

                } else if (phoneNum.startsWith("86")) {

                    // 以 86 开头时只接受去掉前 5 位后剩 8 位
                    if (phoneNum.length() >= 5
                            && phoneNum.substring(5, phoneNum.length()).length() == 8) {
                        return true;
                    }
                    return false;

                } else {

                    // Otherwise the first three characters are dropped and a remainder of 8 or 9
                    // passes: 11 characters leave 8 and pass, while 13 leave 10 and fail.
                    String n = phoneNum.substring(3, phoneNum.length());
                    num_size = n.length();

                }

                if (num_size == 8) {
                    return true;
                } else if (num_size == 9) {
                    return true;
                } else {
                    return false;
                }

            } else {
                return false; // 非法
            }

        } else {
            return false;
        }
    }

}
