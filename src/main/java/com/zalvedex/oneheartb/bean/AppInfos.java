/*
 * Describes an app by name, package, version name and code, and an int limitType. It has no icon
 * or file fields. It can be built empty and filled by setters, or set in one call by the
 * five-argument constructor.
 */
package com.zalvedex.oneheartb.bean;

public class AppInfos {

  private String appName;
  private String packageName;
  private String versionName;
  private int versionCode;
  private int limitType;

  public AppInfos() {

  }

  /**
   * Sets all five fields, limitType included. The order is appName, packageName, versionName,
   * versionCode, limitType.
   */
  public AppInfos(String appName, String packageName, String versionName, int versionCode, int limitType) {
    this.appName = appName;
    this.packageName = packageName;
    this.versionName = versionName;
    this.versionCode = versionCode;
    this.limitType = limitType;
  }

  public String getAppName() {
    return appName;
  }

  public int getLimitType() {
    return limitType;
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

  public void setLimitType(int limitType) {
    this.limitType = limitType;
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
   * Prints limitType right after appName rather than in field order, with string values in single
   * quotes. For example, with appName "A", limitType 2 and the other strings null, the output
   * starts AppInfos{appName='A', limitType=2, packageName='null'.
   */
  @Override
  public String toString() {
    return "AppInfos{" +
        "appName='" + appName + '\'' +
        ", limitType=" + limitType +
        ", packageName='" + packageName + '\'' +
        ", versionName='" + versionName + '\'' +
        ", versionCode=" + versionCode +
        '}';
  }
}
