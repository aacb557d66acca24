/*
 * Carries one app's name, package, file name, file size, version and a Drawable icon, with nothing
 * persisted. Objects are built empty and filled by setters, or through the seven-argument
 * constructor.
 */
package com.zalvedex.oneheartb.bean;

import android.graphics.drawable.Drawable;

public class AppInfoIcon {
  private String appName;
  private String packageName;
  private String fileName; //文件名字
  /**
   * The size is kept as text. Comparing two sizes numerically means parsing this string first.
   */
  private String fileLength; //文件大小
  private String versionName;
  private int versionCode;
  /**
   * Neither constructor sets this field, so it stays 0 until setLimitType is called.
   */
  private int limitType;
  /**
   * Holds the Drawable reference itself, so the icon stays reachable for as long as this object
   * does.
   */
  private Drawable appIcon;

  public AppInfoIcon() {

  }

  /**
   * Fills every field except limitType. The arguments run appName, packageName, fileName,
   * fileLength, versionName, versionCode, appIcon.
   */
  public AppInfoIcon(String appName, String packageName, String fileName, String fileLength, String versionName, int versionCode, Drawable appIcon) {
    this.appName = appName;
    this.packageName = packageName;
    this.fileName = fileName;
    this.fileLength = fileLength;
    this.versionName = versionName;
    this.versionCode = versionCode;
    this.appIcon = appIcon;
  }

  public Drawable getAppIcon() {
    return appIcon;
  }

  public String getAppName() {
    return appName;
  }

  public String getFileLength() {
    return fileLength;
  }

  public String getFileName() {
    return fileName;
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

  public void setAppIcon(Drawable appIcon) {
    this.appIcon = appIcon;
  }

  public void setAppName(String appName) {
    this.appName = appName;
  }

  public void setFileLength(String fileLength) {
    this.fileLength = fileLength;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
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
}
