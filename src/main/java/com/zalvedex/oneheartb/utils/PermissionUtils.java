/*
 * Each is* check reads the current state from a system service on every call. Each settings opener
 * exists in two variants that differ only in the event they pass. Storage is the exception: it
 * uses the runtime permission dialog and starts no watcher.
 */
package com.zalvedex.oneheartb.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.zalvedex.oneheartb.event.BaseEvent;
import com.zalvedex.oneheartb.receiver.ActivateDeviceAdminReceiver;
import com.zalvedex.oneheartb.service.BaseSettingsService;

/**
 * The permissions the protection needs: checks, and openers of their system screens. An opener
 * starts BaseSettingsService, which posts the given BaseEvent once the permission is on.
 * Request codes: 100 device admin, 101 usage access, 102 accessibility, 103 storage.
 */
public class PermissionUtils {

    /** Usage access is granted. */
    public static boolean isSwitchOn(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT reads as off.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public static boolean isAccessibilitySettingsOn(Context context) {
        return AssistantUtils.isAccessibilitySettingsOn(context);
    }

    public static boolean isDeviceActivate(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Checks the same ActivateDeviceAdminReceiver component that deviceAdminIntent asks the
        // user to activate.
        return dpm.isAdminActive(new ComponentName(context, ActivateDeviceAdminReceiver.class));
    }

    /** The list of installed apps can be read: other apps than this one are visible. */
    public static boolean isUserApplication(Context context) {
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            // The first non-system package other than this one is enough. A list that shows only
            // system apps gives false.
            if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !context.getPackageName().equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSDPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static void setUsage(Activity activity) {
        open(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 101, BaseEvent.EVENT_USAGE);
    }

    public static void setUsage1(Activity activity) {
        open(activity, new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 101, BaseEvent.EVENT_USAGE1);
    }

    public static void setAccessibility(Activity activity) {
        open(activity, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 102, BaseEvent.EVENT_ASSISTANT);
    }

    public static void setAccessibility1(Activity activity) {
        open(activity, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS), 102, BaseEvent.EVENT_ASSISTANT1);
    }

    public static void setDeviceManager(Activity activity) {
        open(activity, deviceAdminIntent(activity), 100, BaseEvent.EVENT_DEVICE_MANAGE);
    }

    public static void setDeviceManager1(Activity activity) {
        open(activity, deviceAdminIntent(activity), 100, BaseEvent.EVENT_DEVICE_MANAGE1);
    }

    public static void setSDPermission(Activity activity) {
        // The result arrives in the activity's onRequestPermissionsResult with code 103.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 103);
    }

    private static Intent deviceAdminIntent(Activity activity) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, new ComponentName(activity, ActivateDeviceAdminReceiver.class));
        return intent;
    }

    private static void open(Activity activity, Intent intent, int requestCode, int event) {
        Intent watch = new Intent(activity, BaseSettingsService.class);
        watch.putExtra(BaseSettingsService.EXTRA_EVENT, event);
        // The watcher is started before the settings screen opens, carrying the event it will post
        // later.
        activity.startService(watch);
        // The settings screen's result comes back to the activity's onActivityResult with this
        // requestCode.
        activity.startActivityForResult(intent, requestCode);
    }
}
