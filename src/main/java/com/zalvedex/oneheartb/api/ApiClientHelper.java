/*
 * Builds the User-Agent for API requests by joining a fixed prefix, the app name and version, the
 * Android release and the device model with slashes.
 */
package com.zalvedex.oneheartb.api;

import android.os.Build;

import com.zalvedex.oneheartb.utils.AppUtils;

public class ApiClientHelper {
    //拼接网络请求使用的 User-Agent

    public static String getUserAgent() {
        String appNameAppVersion = "Guardian-MobileControl/" + AppUtils.getAppName() + "_" + AppUtils.getVersionName();
        String androidVersion = "/" + Build.VERSION.RELEASE;
        String model = "/" + Build.MODEL;
        // E.g. app "A", version "1.2", release "9", model "M" gives
        // Guardian-MobileControl/A_1.2/guardiantablet/9/M.
        return appNameAppVersion + "/guardiantablet" + androidVersion + model;
    }
}
