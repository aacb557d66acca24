/*
 * Describes one installed app: package, name, version name and code, icon and install time. It can
 * be built empty, copied field by field from a UserAppInfo, or set from raw values. toString
 * writes every field except the icon as JSON-like text. DeviceAppInfo's first constructor copies
 * from this class and drops the icon.
 */
package com.zalvedex.oneheartb.bean;

import android.graphics.drawable.Drawable;

public class DeviceApp {
  protected String packageName;
  protected String appName;
  protected String versionName;
  protected int versionCode;
  /**
   * The icon is the one field toString leaves out.
   */
  protected Drawable appIcon;
  protected long installTime;

  public DeviceApp() {

  }

  /**
   * Copies six values through the UserAppInfo getters. A null argument throws NullPointerException
   * at the first getter call.
   */
  public DeviceApp(UserAppInfo userAppInfo) {
    this.appName = userAppInfo.getAppName();
    this.packageName = userAppInfo.getPackageName();
    this.versionName = userAppInfo.getVersionName();
    this.versionCode = userAppInfo.getVersionCode();
    this.appIcon = userAppInfo.getAppIcon();
    this.installTime = userAppInfo.getInstallTime();
  }

  /**
   * Takes appName before packageName, the reverse of DeviceAppInfo's raw-value constructor.
   * Swapping the two arguments compiles without error because both are strings.
   */
  public DeviceApp(String appName, String packageName, String versionName, int versionCode, Drawable appIcon,
      long installTime) {
    this.appName = appName;
    this.packageName = packageName;
    this.versionName = versionName;
    this.versionCode = versionCode;
    this.appIcon = appIcon;
    this.installTime = installTime;
  }

  public Drawable getAppIcon() {
    return appIcon;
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

  public void setAppIcon(Drawable appIcon) {
    this.appIcon = appIcon;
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

  /**
   * Writes values straight between the keys, with no escaping, and a null string appears as the
   * quoted text null. Example: packageName "a.b", appName "X", versionName "1.0", versionCode 3
   * and installTime 10 give {"packageName":"a.b", "appName":"X", "versionName":"1.0",
   * "versionCode":3, "installTime":10}.
   */
  @Override
  public String toString() {
    return "{" +
            "\"packageName\":" + "\"" + packageName + "\"" + ", " +
            "\"appName\":" + "\"" + appName + "\"" + ", " +
            "\"versionName\":" + "\"" + versionName + "\"" + ", " +
            "\"versionCode\":" + versionCode + ", " +
            "\"installTime\":" + installTime  +
            '}';
  }
}
