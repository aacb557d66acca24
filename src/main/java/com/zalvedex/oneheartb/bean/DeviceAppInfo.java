/*
 * Holds the same app details as DeviceApp except the icon: package, name, version name and code,
 * and install time. No no-argument constructor is declared, so every instance comes from one of
 * the three constructors. Those build it from a DeviceApp, copy another DeviceAppInfo, or take raw
 * values. toString produces the same JSON-like text as DeviceApp's, so the two types print
 * identically for equal values.
 */
package com.zalvedex.oneheartb.bean;

public class DeviceAppInfo {
    protected String packageName;
    protected String appName;
    protected String versionName;
    protected int versionCode;
    protected long installTime;

    /**
     * Copies the five non-icon values from a DeviceApp through its getters. A null argument throws
     * NullPointerException at the first getter.
     */
    public DeviceAppInfo(DeviceApp deviceApp) {
        this.appName = deviceApp.getAppName();
        this.packageName = deviceApp.getPackageName();
        this.versionName = deviceApp.getVersionName();
        this.versionCode = deviceApp.getVersionCode();
        this.installTime = deviceApp.getInstallTime();

    }

    /**
     * Copy constructor. The fields are either primitives or strings, which are immutable, so the
     * copy shares no changeable state with the source.
     */
    public DeviceAppInfo(DeviceAppInfo deviceAppInfo) {
        this.appName = deviceAppInfo.getAppName();
        this.packageName = deviceAppInfo.getPackageName();
        this.versionName = deviceAppInfo.getVersionName();
        this.versionCode = deviceAppInfo.getVersionCode();
        this.installTime = deviceAppInfo.getInstallTime();

    }

    /**
     * Takes packageName first and appName second, the reverse of DeviceApp's raw-value
     * constructor.
     */
    public DeviceAppInfo(String packageName, String appName, String versionName, int versionCode,
                  long installTime) {
        this.packageName = packageName;
        this.appName = appName;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.installTime = installTime;
    }

    public String getAppName() {
        return appName;
    }

    public long getInstallTime() {
        return installTime;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setInstallTime(long installTime) {
        this.installTime = installTime;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    @Override
    public String toString() {

        // Uses the same keys, order and quoting as DeviceApp.toString. Values are inserted
        // unescaped, and a null string shows as the quoted text null.
        return "{" +
                "\"packageName\":" + "\"" + packageName + "\"" + ", " +
                "\"appName\":" + "\"" + appName + "\"" + ", " +
                "\"versionName\":" + "\"" + versionName + "\"" + ", " +
                "\"versionCode\":" + versionCode + ", " +
                "\"installTime\":" + installTime  +
                '}';
    }
}
