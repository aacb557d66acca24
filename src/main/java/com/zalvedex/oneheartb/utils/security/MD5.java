package com.zalvedex.oneheartb.utils.security;

import java.security.MessageDigest;

public class MD5 {

    /**
     * The 32-character lower-case hex MD5 of the text's UTF-8 bytes.
     */
    public static String encrypt32byte(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
