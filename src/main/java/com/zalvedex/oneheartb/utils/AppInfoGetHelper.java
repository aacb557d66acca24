/*
 * Reads installed-app details from PackageManager into the app's bean types and keeps a lazily
 * loaded in-memory copy of the filter list from the database. It also switches the tablet into
 * student mode. The switch sets RuntimeService.filterFlag and marks users unavailable on
 * background threads, which save through DataUtils and post a UserBAvailableId event on EventBus.
 * It then logs the change and checks RuntimeService; enterUserBMode also closes the app's
 * activities and shows the home screen. The lookups catch a missing package and fall back to null,
 * an empty list or a partly filled bean.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.AppInfoIcon;
import com.zalvedex.oneheartb.bean.AppInfos;
import com.zalvedex.oneheartb.bean.DeviceApp;
import com.zalvedex.oneheartb.bean.DeviceAppList;
import com.zalvedex.oneheartb.bean.FilterDeviceApp;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * The tablet's apps, the filter list, and the switch between parent and student mode.
 */
public class AppInfoGetHelper {

    /** Packages that always lead back to the desktop. */
    private static final List<String> BLACK_LIST = Arrays.asList(
            "com.android.settings", "com.android.packageinstaller", "com.google.android.packageinstaller",
            "com.android.systemui");

    /**
     * A shared cache, guarded by synchronizing on itself. Empty means not loaded yet, so an empty
     * table in the database is queried again on every call.
     */
    private static final List<FilterDeviceApp> filterDeviceApps = new ArrayList<FilterDeviceApp>();

    public static PackageManager getPackageManager(Context context) {
        return context.getPackageManager();
    }

    /**
     * The launchable apps other than this one, with their versions, install times and icons.
     */
    public static List<DeviceAppList> getAppListInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<DeviceAppList> apps = new ArrayList<DeviceAppList>();
        List<String> seen = new ArrayList<String>();
        // One package can own several launcher activities, so seen keeps only the first of them.
        // seen is a list, so each contains check scans it.
        for (ResolveInfo resolve : pm.queryIntentActivities(launcher, 0)) {
            String pkg = resolve.activityInfo.packageName;
            if (pkg.equals(context.getPackageName()) || seen.contains(pkg)) {
                continue;
            }
            seen.add(pkg);
            try {
                PackageInfo info = pm.getPackageInfo(pkg, 0);
                DeviceAppList app = new DeviceAppList();
                // Label and icon come from the launcher activity, which can differ from the
                // application's own label and icon.
                app.setAppName(String.valueOf(resolve.loadLabel(pm)));
                app.setPackageName(pkg);
                app.setAppVersionName(info.versionName);
                app.setAppVersionCode(info.versionCode);
                app.setFirstInstallTime(info.firstInstallTime);
                // The last install time is filled from lastUpdateTime.
                app.setLastInstallTime(info.lastUpdateTime);
                app.setDrawable(resolve.loadIcon(pm));
                apps.add(app);
            } catch (PackageManager.NameNotFoundException e) {
                L.e("getAppListInfo: " + pkg);
            }
        }
        return apps;
    }

    /**
     * Always returns a bean, never null. A missing package leaves the package name as the app
     * name, and the icon is loaded only when withIcon is true.
     */
    public static DeviceAppList getAppInfoByPackageName(Context context, String packageName, boolean withIcon) {
        PackageManager pm = context.getPackageManager();
        DeviceAppList app = new DeviceAppList();
        app.setPackageName(packageName);
        app.setAppName(packageName);
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            app.setAppName(String.valueOf(info.loadLabel(pm)));
            if (withIcon) {
                app.setDrawable(info.loadIcon(pm));
            }
        } catch (PackageManager.NameNotFoundException e) {
            L.e("getAppInfoByPackageName: " + packageName);
        }
        return app;
    }

    /**
     * The installed app with its icon, or null.
     */
    public static AppInfoIcon getAppInfoByPackageName(String packageName, PackageManager pm) {
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            ApplicationInfo app = info.applicationInfo;
            return new AppInfoIcon(String.valueOf(app.loadLabel(pm)), packageName, app.sourceDir, "",
                    info.versionName, info.versionCode, app.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Returns null when the package is missing, and also on any runtime exception from the package
     * manager.
     */
    public static ApplicationInfo getApplicationInfoFromName(PackageManager pm, String packageName) {
        try {
            return pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The list holds at most one entry. An empty list means the package was not found or the
     * lookup threw.
     */
    public static List<AppInfos> getPackageInfoFromName(PackageManager pm, String packageName) {
        List<AppInfos> list = new ArrayList<AppInfos>();
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            list.add(new AppInfos(String.valueOf(info.applicationInfo.loadLabel(pm)), packageName,
                    info.versionName, info.versionCode, 0));
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            L.e("getPackageInfoFromName: " + packageName);
        }
        return list;
    }

    /**
     * Returns null on a missing package or a runtime error. The install time set is the first
     * install time.
     */
    public static DeviceApp getDeviceAppByPackageName(PackageManager pm, String packageName) {
        try {
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            DeviceApp app = new DeviceApp();
            app.setAppName(String.valueOf(info.applicationInfo.loadLabel(pm)));
            app.setPackageName(packageName);
            app.setVersionName(info.versionName);
            app.setVersionCode(info.versionCode);
            app.setAppIcon(info.applicationInfo.loadIcon(pm));
            app.setInstallTime(info.firstInstallTime);
            return app;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The stored filter list, kept in memory; emptied by its callers after a new list is saved,
     * so the next call reloads it.
     */
    public static List<FilterDeviceApp> getFilterDeviceApps(Context context) {
        // The lock covers only the check and the load. The returned list is the cached instance
        // itself.
        synchronized (filterDeviceApps) {
            if (filterDeviceApps.isEmpty()) {
                filterDeviceApps.addAll(DataUtils.queryFilterDeviceApps(context));
            }
        }
        return filterDeviceApps;
    }

    /**
     * An exact, case-sensitive match against the four fixed package names.
     */
    public static boolean inBlackList(String packageName) {
        return BLACK_LIST.contains(packageName);
    }

    /**
     * Student mode: the parent's account is marked unavailable (an event tells RuntimeService),
     * logged as "BI", and RuntimeService is kept running.
     */
    public static void studentModeSetting(final Context context) {
        // Without an admin, or with an empty user id, only the RuntimeService check below runs.
        Admin admin = MApplication.getInstance().getAdmin();
        if (admin != null && !TextUtils.isEmpty(admin.getWeProtectUserId())) {
            final String adminId = admin.getWeProtectUserId();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The event is posted only when the save reports success; the log row is
                    // written either way.
                    if (DataUtils.saveAvailableUserId(context, adminId, false)) {
                        postAvailable(adminId, false);
                    }
                    EventLogUtils.saveCurrentTimeEventLog(context, "BI", adminId);
                }
            }).start();
        }
        // Runs at once, without waiting for the background thread above.
        ServiceUtils.checkRuntimeService(context);
    }

    /**
     * Student mode for the given student: blocking on, the parent unavailable, the student the
     * current user; the parent's screens close for the desktop.
     */
    public static void enterUserBMode(final Context context, final String userId) {
        // A static flag on RuntimeService. It is set here before the parent's account is changed.
        RuntimeService.filterFlag = true;
        studentModeSetting(context);
        // With an empty userId only the parent's account is changed, and the screens still close.
        if (!TextUtils.isEmpty(userId)) {
            // Runs on its own thread, in no set order relative to the parent's save thread in
            // studentModeSetting.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (DataUtils.saveAvailableUserId(context, userId, false)) {
                        postAvailable(userId, false);
                    }
                }
            }).start();
        }
        // Runs without waiting for either background thread.
        MApplication.getInstance().removeAll();
        AppUtils.startActivityToDesktop(context);
    }

    /**
     * Student mode with no particular student.
     */
    public static void enterUserModeOnly(Context context) {
        RuntimeService.filterFlag = true;
        studentModeSetting(context);
    }

    /**
     * Posted on the calling background thread, so EventBus subscribers receive it from there
     * unless they ask for another thread mode.
     */
    private static void postAvailable(String userId, boolean flag) {
        UserBAvailableId available = new UserBAvailableId();
        available.setUserId(userId);
        available.setFlag(flag);
        EventBus.getDefault().post(available);
    }
}
