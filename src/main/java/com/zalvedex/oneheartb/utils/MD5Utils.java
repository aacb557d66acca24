package com.zalvedex.oneheartb.utils;

import com.zalvedex.oneheartb.utils.security.MD5;

public class MD5Utils {

    /**
     * The 32-character lower-case hex MD5 of the text, as MD5.encrypt32byte gives it.
     */
    public static String calcMD5(String text) {
        try {
            return MD5.encrypt32byte(text);
        } catch (Exception e) {
            return null;
        }
    }
}
