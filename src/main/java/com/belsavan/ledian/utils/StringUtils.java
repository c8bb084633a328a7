/*
 * Checks and reshapes user-facing strings: it tests for blank text, matches email, mainland mobile
 * and plain decimal formats, masks a phone number or email address, and turns a literal
 * backslash-n into a newline. Each check returns false for null.
 */
package com.belsavan.ledian.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    // 大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern CHINA_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Accepts a sign, digits with an optional fraction, a trailing dot or a leading-dot fraction:
     * "5." and ".5" pass, while a lone dot or "1e5" fails.
     */
    private static final Pattern DOUBLE = Pattern.compile("^[-+]?(\\d+(\\.\\d*)?|\\.\\d+)$");

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmail(String str) {
        return str != null && EMAIL.matcher(str).matches();
    }

    public static boolean isChinaPhoneLegal(String str) {
        return str != null && CHINA_PHONE.matcher(str).matches();
    }

    /**
     * 是否为普通的小数或整数写法，例如 12、-0.5、3.14
     */
    public static boolean isDouble(String str) {
        return str != null && DOUBLE.matcher(str).matches();
    }

    /**
     * 隐藏中间部分：手机号 138****1234，邮箱 ab****@qq.com
     */
    public static String hintPhone(String str) {
        if (isEmpty(str)) {
            // Null and blank input come back unchanged.
            return str;
        }
        int at = str.indexOf('@');
        if (at >= 0) {
            String name = str.substring(0, at);
            int keep = name.length() > 2 ? 2 : (name.length() > 1 ? 1 : 0);
            return name.substring(0, keep) + "****" + str.substring(at);
        }
        if (str.length() >= 7) {
            // Seven or more characters keep the first three and the last four: 13812341234 becomes
            // 138****1234.
            return str.substring(0, 3) + "****" + str.substring(str.length() - 4);
        }
        if (str.length() > 2) {
            // Three to six characters keep only the two ends; one or two characters keep only the
            // first.
            return str.charAt(0) + "****" + str.charAt(str.length() - 1);
        }
        return str.charAt(0) + "****";
    }

    /**
     * 把文本里的 "\n" 字样换成真正的换行
     */
    public static String replacehuanhang(String str) {
        if (str == null) {
            return null;
        }
        // Replaces the two characters backslash and n, not an escaped newline.
        return str.replace("\\n", "\n");
    }
}
