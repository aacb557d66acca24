/*
 * Each start passes the type and package extras to SyncAPPListUtils.syncAppChange along with a
 * result handler. Success and error both stop the service for that start's id. START_NOT_STICKY
 * keeps a killed process from being restarted with a null intent.
 */
package com.zalvedex.oneheartb.service;

import android.content.Intent;
import android.os.IBinder;

import com.zalvedex.oneheartb.base.BaseService;
import com.zalvedex.oneheartb.handler.SyncAppHttpPostHandler;
import com.zalvedex.oneheartb.utils.SyncAPPListUtils;

/**
 * Syncs the tablet's app list (and the icons the console lacks), then stops. The extras say why
 * and for which package.
 */
public class UpdateAppIconService extends BaseService {

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent leaves both type and package null, and they are passed on as they are.
        String type = intent == null ? null : intent.getStringExtra("APP_LIST_SYNC_TYPE");
        String packageName = intent == null ? null : intent.getStringExtra("APP_LIST_SYNC_PACKAGENAME");
        // stopSelf(startId) stops the service only if startId is the latest start, so a later sync
        // keeps the service alive until its own callback runs.
        SyncAPPListUtils.syncAppChange(this, type, packageName, new SyncAppHttpPostHandler(this,
                new SyncAppHttpPostHandler.OnResultListener() {
                    @Override
                    public void onSuccess() {
                        stopSelf(startId);
                    }

                    @Override
                    public void onError(int errorType) {
                        stopSelf(startId);
                    }
                }));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
