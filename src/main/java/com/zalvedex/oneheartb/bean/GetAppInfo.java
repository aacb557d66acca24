/*
 * Plain holder for one user app entry, with every value, including limitType, kept as a String and
 * set without checks.
 */
package com.zalvedex.oneheartb.bean;

public class GetAppInfo {

  private String appId;
  private String userId;
  private String appName;
  private String iconUrl;
  /**
   * A String here, while LimitAppInfo holds the limit type as an int, so converting between them
   * needs parsing.
   */
  private String limitType;

  public String getAppId(){return appId;}

  public void setAppId(String appId)
  {
    this.appId = appId;
  }

  public String getUserId() {
      return userId;
  }
  public void setUserId(String userId)
  {
    this.userId = userId;
  }

  public String getAppName() {
    return appName;
  }
  public void setAppName(String appName)
  {
    this.appName = appName;
  }

  public String getIconUrl() {
      return iconUrl;
  }
  public void setIconUrl(String iconUrl)
  {
    this.iconUrl = iconUrl;
  }

  public String getLimitType() {
    return limitType;
  }

  public void setLimitType(String limitType) {
    this.limitType = limitType;
  }
}
