package com.zalvedex.oneheartb.utils;

import java.util.regex.Pattern;

/**
 * The account form rules: a mobile number, an e-mail address, a password of 6 to 16 letters and
 * digits, a verification code of 4 to 6 digits.
 */
public class Validator {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern PASSWORD = Pattern.compile("^[a-zA-Z0-9]{6,16}$");
    private static final Pattern VCODE = Pattern.compile("^\\d{4,6}$");

    public static boolean isMobile(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isVcode(String vcode) {
        return vcode != null && VCODE.matcher(vcode).matches();
    }
}
