package com.zalvedex.oneheartb.utils;

import android.view.View;

/**
 * Drops a second tap on the same view within a short time.
 */
public class AntiShakeUtils {
    private static final long INTERVAL = 500;
    private static int lastViewId = View.NO_ID;
    private static long lastClickTime = 0;

    public static boolean isInvalidClick(View view) {
        long now = System.currentTimeMillis();
        boolean invalid = view.getId() == lastViewId && now - lastClickTime < INTERVAL;
        lastViewId = view.getId();
        lastClickTime = now;
        return invalid;
    }
}
