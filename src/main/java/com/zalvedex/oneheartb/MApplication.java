/*
 * Keeps process-wide state for the app. A static singleton is set in onCreate, and a small static
 * key-value store is shared by all callers. A stack of weak activity references lets screens
 * register themselves so they can be finished in bulk, and the current user id is backed by
 * preferences. onCreate sets the singleton first, then starts crash reporting, loads the stored
 * admin into the store, and starts push, encrypted analytics, the crash handler and the leak
 * watcher, in that order. getAdmin reads the store and falls back to the database, and exit sends
 * the user to the launcher and then kills the process.
 */
package com.zalvedex.oneheartb;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.utils.security.CrashHandler;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class MApplication extends Application {

    private String currentApp;
    /**
     * Assigned in onCreate, so getInstance returns null until that has run.
     */
    private static MApplication instance;

    /**
     * Static and shared by the whole process; entries stay until removeData is called, and
     * assignData caps how many can be added.
     */
    private static Map<String, Object> dataStore = new HashMap<String, Object>();

    /**
     * Weak references let finished activities be collected while still on the stack. Index 0 is
     * the first pushed (bottom) and the highest index is the most recently pushed (top).
     */
    private final Stack<WeakReference<Activity>> activityStack = new Stack<WeakReference<Activity>>(); // 缓存管理,用于退出

    private RefWatcher refWatcher;

    private String userId;

    public static long LOG_REQUEST_TIMES = 0;

    public static boolean isSettingStudent = true;

    /**
     * 是否开启了运行时服务
     */
    public static boolean isRuntimeService;

    private static boolean syncRule = false;

    private void initJPush() {
        JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this); // 初始化 JPush
    }

    public static boolean isIsSyncRule() {
        return syncRule;
    }

    public static void setIsSyncRule(boolean syncRule) {
        MApplication.syncRule = syncRule;
    }

    /**
     * @throws RuntimeException
     */
    public static void assignData(String key, Object data) {
        // The size is checked before the put, so the map can grow to 16 entries. For example, at
        // size 15 the put succeeds and leaves 16, and at size 16 every call throws, even one that
        // would only replace an existing key.
        if (dataStore.size() > 15)
            throw new RuntimeException("超过允许最大数");
        dataStore.put(key, data);
    }

    // 初始化腾讯bugly
    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true, strategy); // 首个参数为应用的Context，第三个参数为SDK调试模式开关
    }

    /**
     * Returns null for an absent key; callers cast the result to the type they stored.
     */
    public static Object gainData(String key) {
        return dataStore.get(key);
    }

    public static MApplication getInstance() {
        return instance;
    }

    /**
     * Dereferences the singleton, so this only works after onCreate, and it returns null until
     * LeakCanary.install at the end of onCreate has run.
     */
    public static RefWatcher getRefWatcher() {
        MApplication application = MApplication.getInstance();
        // 通过Application管理RefWatcher，这里没有创建RefWatcher实例
        return application.refWatcher;
    }

    public static void removeData(String key) {
        dataStore.remove(key);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be installed here, before onCreate, so that classes loaded
        // during startup can be found.
        MultiDex.install(this);
    }

    public void exit(Context context) {
        L.d("lwc", "Tool exit pid=" + android.os.Process.myPid() + ",tid=" + Thread.currentThread().getId() + ",mytid="
                + android.os.Process.myUid() + ",tname=" + Thread.currentThread().getName());
        // Sends the launcher to the front before killing the process, so the user lands on the
        // home screen rather than a dying activity.
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_HOME);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);

    }

    public int getActivitySize() {
        return activityStack.size();
    }

    /**
     * 获取管理员信息
     * @return
     */
    public Admin getAdmin() {
        // Prefers the copy cached by initAdmin; the database fallback result is not put back into
        // the store.
        Admin admin = (Admin) MApplication.gainData("admin");
        if (admin == null) {
            admin = DataUtils.queryAdminFirst(getApplicationContext());
        }
        return admin;
    }

    public String getCurrentApp() {
        return currentApp;
    }

    public String getCurrentUserId() {
        // An empty field, as after a process restart, falls back to the persisted value, which
        // defaults to null.
        if (TextUtils.isEmpty(userId)) {
            return PreferencesUtils.getString(this, "userId", null);
        }

        return userId;
    }

    /**
     * 初始化管理员信息
     */
    public void initAdmin() {
        Admin admin = DataUtils.queryAdminFirst(getApplicationContext());
        if (admin != null) {
            L.d("===", "已登录:admin:" + admin.toString());
            assignData("admin", admin);
        } else {
            L.d("===", "未登录");
        }

    }

    /**
     * WeakReference does not override equals, so only the exact reference object passed to
     * pushTask matches, not a new reference to the same activity.
     */
    public boolean isActivityAlive(WeakReference<Activity> task) {

        return activityStack.contains(task);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set before the init calls so that any code they reach through getInstance sees this
        // instance.
        instance = this;
        initBugly();


        // Caches the admin in the data store so later getAdmin calls skip the database.
        initAdmin();

        initJPush();
        MobclickAgent.enableEncrypt(true);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        refWatcher = LeakCanary.install(this);

    }

    public void pushTask(WeakReference<Activity> task) {
        activityStack.push(task);
    }

    public void removeAll() {
        // Stack methods lock on the stack itself, so holding this lock stops pushTask and
        // removeTask from changing it during the iteration.
        synchronized (activityStack) {
            for (WeakReference<Activity> activity : activityStack) {
                // Skips cleared references and activities that are already finishing; entries are
                // left on the stack for removeTask to drop.
                if (activity.get() != null && !activity.get().isFinishing()) {
                    activity.get().finish();
                }
            }
        }
    }

    /**
     * 关闭除最底部以外的所有界面
     */
    public void removeExceptBottom() {
        // Walks from the top down to index 1 and keeps the bottom entry; with 4 entries it
        // finishes indices 3, 2 and 1.
        for (int i = activityStack.size() - 1; i >= 1; i--) {
            if (!activityStack.get(i).get().isFinishing()) {
                L.d("removeExceptTop", i + ":" + activityStack.get(i).get().getClass().getSimpleName());
                activityStack.get(i).get().finish();
            }
        }

    }

    /**
     * 关闭除最顶部以外的所有界面
     */
    public void removeExceptTop() {

        // Starts one below the top, so the top entry is kept; with 4 entries it finishes 2, 1 and
        // 0, and with 1 entry the loop does not run.
        for (int i = activityStack.size() - 2; i >= 0; i--) {
            if (!activityStack.get(i).get().isFinishing()) {
                L.d("removeExceptTop", i + ":" + activityStack.get(i).get().getClass().getSimpleName());
                activityStack.get(i).get().finish();
            }
        }

    }

    /**
     * Removes by position, not by value; an index at or past the size is ignored.
     */
    public void removeTask(int task) {

        if (activityStack.size() > task) {

            activityStack.remove(task);
        }

    }

    /**
     * Removes the first entry that is the same reference object, the same matching rule as
     * isActivityAlive.
     */
    public void removeTask(WeakReference<Activity> task) {

        activityStack.remove(task);

    }

    public void setCurrentApp(String currentApp) {
        this.currentApp = currentApp;
    }


    public void setUserId(String userId) {
        this.userId = userId;
        // Persisted so getCurrentUserId still has a value after a restart leaves the field empty.
        PreferencesUtils.putString(this, "userId", this.userId);
    }
}
