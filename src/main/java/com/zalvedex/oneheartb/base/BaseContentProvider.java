/*
 * Gives every content provider subclass a log TAG named after its runtime class.
 */
package com.zalvedex.oneheartb.base;

import android.content.ContentProvider;

public abstract class BaseContentProvider extends ContentProvider {

    /**
     * TAG.
     */
    protected final String TAG = getClass().getSimpleName();
}
