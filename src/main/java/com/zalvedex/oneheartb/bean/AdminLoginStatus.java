/*
 * Plain holder for an administrator's login state, with no ORMLite annotations. It holds an openid
 * string, an int resistMode, a subscription flag and two long times that default to 0.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;

import java.io.Serializable;

/**
 * Java serialization writes the fields inherited from BaseEntity only if BaseEntity is itself
 * Serializable.
 */
public class AdminLoginStatus extends BaseEntity implements Serializable {
  private String openid;
  private int resistMode;
  private boolean subscribeStatus;
  private long lastLogin;
  private long createTime;

  public long getCreateTime() {
    return createTime;
  }

  public long getLastLogin() {
    return lastLogin;
  }

  public String getOpenid() {
    return openid;
  }

  public int getResistMode() {
    return resistMode;
  }

  public boolean isSubscribeStatus() {
    return subscribeStatus;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public void setLastLogin(long lastLogin) {
    this.lastLogin = lastLogin;
  }

  public void setOpenid(String openid) {
    this.openid = openid;
  }

  public void setResistMode(int resistMode) {
    this.resistMode = resistMode;
  }

  public void setSubscribeStatus(boolean subscribeStatus) {
    this.subscribeStatus = subscribeStatus;
  }
}
