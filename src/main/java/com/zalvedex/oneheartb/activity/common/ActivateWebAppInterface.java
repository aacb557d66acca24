package com.zalvedex.oneheartb.activity.common;

import android.content.Context;
import android.os.Handler;

import com.zalvedex.oneheartb.base.BaseWebAppInterface;

/**
 * The bridge of the user web pages; keeps the page's loading-dialog handler.
 */
public class ActivateWebAppInterface extends BaseWebAppInterface {
    protected final Handler mHandler;

    public ActivateWebAppInterface(Context c, Handler h) {
        super(c);
        this.mHandler = h;
    }
}
