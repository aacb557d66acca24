/*
 * Every show overload funnels into showAt. It builds the toast against the application context,
 * then either runs it at once when already on the main thread or posts it to the main looper
 * through a Handler. Resource ids are turned into text on the calling thread before that, and only
 * the placed variant sets a gravity and offset.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Toasts on the main thread, from any thread; a null text shows nothing.
 */
public class ToastUtils {

    public static void show(Context context, int resId) {
        // This overload reads resources through the context itself, so the null-context skip in
        // showAt helps only the text overloads.
        show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        show(context, context.getResources().getText(resId), duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(final Context context, final CharSequence text, final int duration) {
        showAt(context, text, duration, false, 0, 0);
    }

    /**
     * Shown with its top left corner at the given screen position.
     */
    public static void showCustomToast(Context context, String text, int x, int y) {
        showAt(context, text, Toast.LENGTH_SHORT, true, x, y);
    }

    private static void showAt(Context context, final CharSequence text, final int duration,
                               final boolean placed, final int x, final int y) {
        if (text == null || context == null) {
            return;
        }
        // The application context outlives the caller, so a toast posted from a worker still has a
        // live context after an activity has finished.
        final Context appContext = context.getApplicationContext();
        Runnable toast = new Runnable() {
            @Override
            public void run() {
                Toast t = Toast.makeText(appContext, text, duration);
                if (placed) {
                    t.setGravity(Gravity.TOP | Gravity.START, x, y);
                }
                t.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
