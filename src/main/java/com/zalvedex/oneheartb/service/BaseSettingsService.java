/*
 * onStartCommand reads which permission to watch, and the check Runnable then polls isGranted on
 * the main looper every 500 ms. Once the permission is on, it posts that same event value and
 * stops the service. A new start cancels any pending check before scheduling one, so only one
 * polling chain runs at a time, and a later start changes which permission is watched.
 */
package com.zalvedex.oneheartb.service;

import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalvedex.oneheartb.base.BaseService;
import com.zalvedex.oneheartb.event.BaseEvent;
import com.zalvedex.oneheartb.utils.PermissionUtils;

import de.greenrobot.event.EventBus;

/**
 * Started when a permission screen opens: checks the permission every half second and, once it
 * is on, posts the BaseEvent that brings the setup screen back, then stops.
 */
public class BaseSettingsService extends BaseService {
    public static final String EXTRA_EVENT = "settings event";
    private static final long INTERVAL = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int event;

    private final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (isGranted(event)) {
                EventBus.getDefault().post(new BaseEvent(event));
                stopSelf();
            } else {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    private boolean isGranted(int what) {
        switch (what) {
            case BaseEvent.EVENT_DEVICE_MANAGE:
            case BaseEvent.EVENT_DEVICE_MANAGE1:
                return PermissionUtils.isDeviceActivate(this);
            case BaseEvent.EVENT_USAGE:
            case BaseEvent.EVENT_USAGE1:
                return PermissionUtils.isSwitchOn(this);
            case BaseEvent.EVENT_ASSISTANT:
            case BaseEvent.EVENT_ASSISTANT1:
                return PermissionUtils.isAccessibilitySettingsOn(this);
            default:
                // An unknown value, including the 0 stored when the extra or the intent is
                // missing, never counts as granted, so the check keeps reposting itself until the
                // service is stopped.
                return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without this removal, a second start would add another chain of checks, and both would
        // keep polling in parallel.
        handler.removeCallbacks(check);
        event = intent == null ? 0 : intent.getIntExtra(EXTRA_EVENT, 0);
        handler.postDelayed(check, INTERVAL);
        // If the system kills the service, it is not restarted, so the polling ends and no event
        // is posted.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(check);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
