/*
 * Each activity owns an Operation that holds one pending Intent. addParameter puts typed extras on
 * it, and forward or forwardForResult starts the target and then swaps in a fresh Intent. As a
 * result, parameters reach exactly one screen start.
 */
package com.zalvedex.oneheartb.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.zalvedex.oneheartb.MApplication;

import java.io.Serializable;

/**
 * Moves between screens: parameters collected with addParameter travel as extras of the next
 * forward; global attributes live in MApplication's data store.
 */
public class Operation {

    private final Activity mActivity;
    private Intent mIntent = new Intent();

    public Operation(Activity activity) {
        this.mActivity = activity;
    }

    public void addParameter(String key, Object value) {
        // The typed cases come before Serializable so that String, Boolean, Integer and Long use
        // their own putExtra. A null value, or one that is none of these, is skipped without
        // error.
        if (value instanceof String) {
            mIntent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            mIntent.putExtra(key, (Boolean) value);
        } else if (value instanceof Integer) {
            mIntent.putExtra(key, (Integer) value);
        } else if (value instanceof Long) {
            mIntent.putExtra(key, (Long) value);
        } else if (value instanceof Serializable) {
            mIntent.putExtra(key, (Serializable) value);
        }
    }

    /**
     * Reads an extra of the current screen's intent; null when it has none.
     */
    public Object getParameters(String key) {
        Bundle extras = mActivity.getIntent().getExtras();
        // Returns the extra as Object, so callers cast it or pass it on to addParameter.
        return extras == null ? null : extras.get(key);
    }

    public void forward(Class<? extends Activity> cls) {
        mIntent.setClass(mActivity, cls);
        mActivity.startActivity(mIntent);
        // A new Intent is created so that this start's extras and class do not leak into the next
        // forward.
        mIntent = new Intent();
    }

    public void forwardForResult(Class<? extends Activity> cls, int requestCode) {
        mIntent.setClass(mActivity, cls);
        // The requestCode comes back to this activity's onActivityResult when the started screen
        // returns a result.
        mActivity.startActivityForResult(mIntent, requestCode);
        mIntent = new Intent();
    }

    public void addGlobalAttribute(String key, Object value) {
        MApplication.assignData(key, value);
    }

    public Object getGlobalAttribute(String key) {
        return MApplication.gainData(key);
    }
}
