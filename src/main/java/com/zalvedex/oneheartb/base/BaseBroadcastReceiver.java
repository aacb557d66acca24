/*
 * Gives every receiver subclass a log TAG named after its own runtime class.
 */
package com.zalvedex.oneheartb.base;

import android.content.BroadcastReceiver;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

    /**
     * TAG.
     */
    protected final String TAG = getClass().getSimpleName();
}
