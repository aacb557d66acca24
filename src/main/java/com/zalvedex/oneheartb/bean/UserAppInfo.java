/*
 * Extends DeviceApp with a limit level. App name, package, versions, icon and install time are
 * copied either from an existing DeviceApp or from explicit arguments. The three constants give
 * the numeric codes stored in limitType, and toString renders the fields as key-value text without
 * the icon.
 */
package com.zalvedex.oneheartb.bean;

import android.graphics.drawable.Drawable;

public class UserAppInfo extends DeviceApp {
    /**
     * 0 禁用 1 限制
     * 2 白名单
     */
    private int limitType;

    public static final int FORBID_USE = 0;
    public static final int LIMIT_USE = 1;
    public static final int WHITE_USE = 2;

    /**
     * Defaults to WHITE_USE, the value 2, when no level is given.
     */
    public UserAppInfo() {
        limitType = 2; // 2 白名单
    }

    /**
     * deviceApp must be non-null. Fields are copied one by one by reference, so the new object
     * shares the same Drawable icon instance.
     */
    public UserAppInfo(DeviceApp deviceApp, int limitType) {
        this.appName = deviceApp.appName;
        this.packageName = deviceApp.packageName;
        this.versionName = deviceApp.versionName;
        this.versionCode = deviceApp.versionCode;
        this.appIcon = deviceApp.appIcon;
        this.limitType = limitType;
        this.installTime=deviceApp.getInstallTime();
    }

    public UserAppInfo(String packageName, String appName, String versionName, int versionCode, int
            limitType, Drawable appIcon,long installTime) {
        this.appName = appName;
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.appIcon = appIcon;
        this.limitType = limitType;
        this.installTime=installTime;
    }


    public int getLimitType() {
        return limitType;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    @Override
    public String toString() {
        return "{" +
                "\"packageName\":" +"'"+ packageName + '\'' +
                ", \"appName\":" +"'"+ appName + '\'' +
                ", \"versionName\":" +"'"+ versionName + '\'' +
                ", \"versionCode\":" + versionCode +
                ", \"limitType\":" + limitType +
                ", \"installTime\":" + installTime +
                '}';
    }

}
