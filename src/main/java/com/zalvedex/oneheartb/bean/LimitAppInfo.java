/*
 * Pairs a numeric app id, held as a long, with an int limit type; neither is validated, and both
 * default to 0.
 */
package com.zalvedex.oneheartb.bean;

public class LimitAppInfo {

    private long appId;

    private int limitType;

    public long getAppId() {
      return appId;
    }

    public void setAppId(long appId) {
      this.appId = appId;
    }

    public int getLimitType() {
      return limitType;
    }

    public void setLimitType(int limitType) {
      this.limitType = limitType;
    }
}
