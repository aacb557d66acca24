/*
 * Thin wrappers over android.util.Log. The one-argument forms use the fixed "oneheart" tag, and
 * the others take the caller's tag.
 */
package com.zalvedex.oneheartb.utils;

import android.util.Log;

/**
 * Log wrapper; a null message is logged as "null".
 */
public class L {
    private static final String TAG = "oneheart";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
