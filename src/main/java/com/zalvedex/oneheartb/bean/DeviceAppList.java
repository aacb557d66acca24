/*
 * Describes one app as a list entry: name, package, version name and code, first and last install
 * times, and a Drawable. It also has four strings, each meant to hold a filter reason. There is no
 * constructor, so every field starts null or 0 and is filled only through the setters. The version
 * fields are named appVersionName and appVersionCode, unlike the versionName and versionCode used
 * by the other app classes.
 */
package com.zalvedex.oneheartb.bean;

import android.graphics.drawable.Drawable;

public class DeviceAppList {
  private String appName;
  private String packageName;
  private String appVersionName;
  private int appVersionCode;
  /**
   * Two install times are kept side by side. Both are 0 until their setters run, so a 0 here means
   * the value was never set.
   */
  private long firstInstallTime;
  private long lastInstallTime;
  /**
   * Holds the Drawable reference, so the image stays reachable as long as the entry does.
   */
  private Drawable drawable;
  /**
   * Four independent reason strings, each null until its own setter is called. Nothing here fills
   * one from another or checks their content.
   */
  private String filterReasonOfpackage;
  private String filterReasonOfAppname;
  private String filterReasonOfActionMain;
  private String filterReasonOflauncher;

  public String getAppName() {
    return appName;
  }

  public int getAppVersionCode() {
    return appVersionCode;
  }

  public String getAppVersionName() {
    return appVersionName;
  }

  public Drawable getDrawable() {
    return drawable;
  }

  public String getFilterReasonOfActionMain() {
    return filterReasonOfActionMain;
  }

  public String getFilterReasonOfAppname() {
    return filterReasonOfAppname;
  }

  public String getFilterReasonOflauncher() {
    return filterReasonOflauncher;
  }

  public String getFilterReasonOfpackage() {
    return filterReasonOfpackage;
  }

  public long getFirstInstallTime() {
    return firstInstallTime;
  }

  public long getLastInstallTime() {
    return lastInstallTime;
  }

  public String getPackageName() {
    return packageName;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setAppVersionCode(int appVersionCode) {
    this.appVersionCode = appVersionCode;
  }

  public void setAppVersionName(String appVersionName) {
    this.appVersionName = appVersionName;
  }

  public void setDrawable(Drawable drawable) {
    this.drawable = drawable;
  }

  public void setFilterReasonOfActionMain(String filterReasonOfActionMain) {
    this.filterReasonOfActionMain = filterReasonOfActionMain;
  }

  public void setFilterReasonOfAppname(String filterReasonOfAppname) {
    this.filterReasonOfAppname = filterReasonOfAppname;
  }

  public void setFilterReasonOflauncher(String filterReasonOflauncher) {
    this.filterReasonOflauncher = filterReasonOflauncher;
  }

  public void setFilterReasonOfpackage(String filterReasonOfpackage) {
    this.filterReasonOfpackage = filterReasonOfpackage;
  }

  public void setFirstInstallTime(long firstInstallTime) {
    this.firstInstallTime = firstInstallTime;
  }

  public void setLastInstallTime(long lastInstallTime) {
    this.lastInstallTime = lastInstallTime;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }
}
