package com.zalvedex.oneheartb.service;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.activity.lock.ScreenLockActivity;
import com.zalvedex.oneheartb.activity.lock.ScreenLockUploadAppActivity;
import com.zalvedex.oneheartb.base.BaseService;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.DisconnectBean;
import com.zalvedex.oneheartb.bean.StopSoftwareService;
import com.zalvedex.oneheartb.bean.UserAppInfo;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.bean.UserBLimitMode;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.receiver.NetworkChangeReceiver;
import com.zalvedex.oneheartb.receiver.ScreenUnlockReceiver;
import com.zalvedex.oneheartb.receiver.SystemDialogsReceiver;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.util.Calendar;

import de.greenrobot.event.EventBus;

/**
 * The guard that keeps the student to the stored rules. While it runs MApplication knows it; it
 * follows the current user from the UserBAvailableId events that the mode switches post: while
 * the parent's account is the available one, the tablet is in parent mode. While blocking is on
 * it watches the app in front (usage access) and opens the lock screen that the rules call for:
 * an app the rules forbid or do not know yet gets ScreenLockUploadAppActivity, a limited app
 * outside the user's limit times ScreenLockActivity.
 */
public class RuntimeService extends BaseService {

    /** Blocking is on (student mode). */
    public static boolean filterFlag = false;
    /** The service was stopped abnormally. */
    public static boolean isExceptionStopService = false;

    private static final long INTERVAL = 1000;

    private static RuntimeService instance;
    private static boolean flag = false;
    private static int currentFreeSeconds = 0;
    private static long freeEndMillis = 0;

    private boolean userIdFlag = false;
    /** The app that "再用一会儿" (limit mode 1) frees from its time limit. */
    private UserBLimitMode limitMode;
    private String lastPackage;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final SystemDialogsReceiver systemDialogsReceiver = new SystemDialogsReceiver();
    private final ScreenUnlockReceiver screenUnlockReceiver = new ScreenUnlockReceiver();
    private final NetworkChangeReceiver networkChangeReceiver = new NetworkChangeReceiver();

    private final Runnable watch = new Runnable() {
        @Override
        public void run() {
            check();
            handler.postDelayed(this, INTERVAL);
        }
    };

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
        // These broadcasts reach only receivers registered at run time.
        systemDialogsReceiver.init(this);
        registerReceiver(systemDialogsReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        IntentFilter screen = new IntentFilter(Intent.ACTION_SCREEN_ON);
        screen.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenUnlockReceiver, screen);
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        handler.postDelayed(watch, INTERVAL);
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

    public void onEvent(UserBLimitMode mode) {
        limitMode = mode;
    }

    /** Blocking holds: on, a student, and neither the stop flag, a disconnect nor free time. */
    private boolean isBlocking() {
        String userId = MApplication.getInstance().getCurrentUserId();
        for (DisconnectBean disconnect : DataUtils.queryAll(this, DisconnectBean.class)) {
            if (disconnect.getUserId().equals(userId)) {
                return false;
            }
        }
        return filterFlag && !userIdFlag && !isFreeTime()
                && DataUtils.queryAll(this, StopSoftwareService.class).isEmpty();
    }

    private void check() {
        String front = foregroundPackage();
        if (front == null || front.equals(lastPackage)) {
            return;
        }
        lastPackage = front;
        if (!isBlocking() || front.equals(getPackageName()) || isLauncher(front)
                || getPackageManager().getLaunchIntentForPackage(front) == null) {
            return;
        }
        UserBApp app = null;
        for (UserBApp known : DataUtils.queryUserBApps(this)) {
            if (front.equals(known.getPackageName())) {
                app = known;
            }
        }
        Intent lock;
        if (app == null || String.valueOf(UserAppInfo.FORBID_USE).equals(app.getLimitType())) {
            lock = new Intent(this, ScreenLockUploadAppActivity.class);
            lock.putExtra("newInstallApp", app == null);
        } else if (String.valueOf(UserAppInfo.LIMIT_USE).equals(app.getLimitType()) && !isAllowedNow(front)) {
            lock = new Intent(this, ScreenLockActivity.class);
        } else {
            return;
        }
        lock.putExtra("packageName", front);
        lock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(lock);
        startService(new Intent(this, MusicService.class));
    }

    /** The newest app brought to the front within the last minute. */
    private String foregroundPackage() {
        UsageStatsManager usage = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = usage.queryEvents(now - 60 * 1000, now);
        UsageEvents.Event event = new UsageEvents.Event();
        String front = null;
        while (events != null && events.getNextEvent(event)) {
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                front = event.getPackageName();
            }
        }
        return front;
    }

    private boolean isLauncher(String packageName) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME).setPackage(packageName);
        return !getPackageManager().queryIntentActivities(home, 0).isEmpty();
    }

    /**
     * A limited app may be used within one of the user's limit times for today (day 1 is Monday)
     * or when "再用一会儿" freed it. A time whose end is before its start runs past midnight.
     */
    private boolean isAllowedNow(String packageName) {
        if (limitMode != null && limitMode.getLimitMode() == 1 && packageName.equals(limitMode.getFreeApp())) {
            return true;
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        String time = String.format("%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));
        for (UserBLimitTime limit : DataUtils.queryAll(this, UserBLimitTime.class)) {
            String start = limit.getStartTime();
            String end = limit.getEndTime();
            if (limit.getDay() != day || start == null || end == null) {
                continue;
            }
            boolean inside = start.compareTo(end) <= 0
                    ? time.compareTo(start) >= 0 && time.compareTo(end) < 0
                    : time.compareTo(start) >= 0 || time.compareTo(end) < 0;
            if (inside) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(watch);
        unregisterReceiver(systemDialogsReceiver);
        unregisterReceiver(screenUnlockReceiver);
        unregisterReceiver(networkChangeReceiver);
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
