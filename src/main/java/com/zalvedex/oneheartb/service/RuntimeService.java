package com.zalvedex.oneheartb.service;

import android.content.Intent;
import android.os.IBinder;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.base.BaseService;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.UserBAvailableId;

import de.greenrobot.event.EventBus;

/**
 * The guard that keeps the student to the stored rules. While it runs MApplication knows it; it
 * follows the current user from the UserBAvailableId events that the mode switches post: while
 * the parent's account is the available one, the tablet is in parent mode.
 */
public class RuntimeService extends BaseService {

    /** Blocking is on (student mode). */
    public static boolean fliterFlag = false;
    /** The service was stopped abnormally. */
    public static boolean isExceptionStopService = false;

    private static RuntimeService instance;
    private static boolean flag = false;
    private static int currentFreeSeconds = 0;
    private static long freeEndMillis = 0;

    private boolean userIdFlag = false;

    public static RuntimeService getInstance() {
        return instance;
    }

    /** Marks the service as started on purpose (revived). */
    public static void setFlag(boolean flag) {
        RuntimeService.flag = flag;
    }

    /** Free time granted by the parent: its length in seconds and when it ends. */
    public static void setCurrentFreeSeconds(int seconds, long endMillis) {
        currentFreeSeconds = seconds;
        freeEndMillis = endMillis;
    }

    /** The free time still holds. */
    public static boolean isFreeTime() {
        return currentFreeSeconds > 0 && System.currentTimeMillis() < freeEndMillis;
    }

    /** The parent's account is the available user (parent mode). */
    public boolean isUserIdFlag() {
        return userIdFlag;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MApplication.isRuntimeService = true;
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    public void onEvent(UserBAvailableId available) {
        Admin admin = MApplication.getInstance().getAdmin();
        if (admin != null && available.getUserId() != null && available.getUserId().equals(admin.getWeProtectUserId())) {
            userIdFlag = available.isFlag();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        MApplication.isRuntimeService = false;
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
