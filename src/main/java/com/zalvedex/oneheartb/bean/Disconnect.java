/*
 * Carries a user id, a device imei, a flag and an operation time, all as strings, with getters,
 * setters and a readable toString.
 */
package com.zalvedex.oneheartb.bean;

public class Disconnect {
  private String userId;//用户id
  private String imei; //设备id
  private String flag;
  /**
   * The time is kept as text and never parsed here, so any format the caller supplies is stored as
   * given.
   */
  private String optTime; //操作时间

  public String getFlag() {
    return flag;
  }

  public String getImei() {
    return imei;
  }

  public String getOptTime() {
    return optTime;
  }

  public String getUserId() {
    return userId;
  }

  public void setFlag(String flag) {
    this.flag = flag;
  }

  public void setImei(String imei) {
    this.imei = imei;
  }

  public void setOptTime(String optTime) {
    this.optTime = optTime;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }

  /**
   * Prints all four fields in single quotes, with null strings shown as 'null'.
   */
  @Override
  public String toString() {
    return "Disconnect{" +
        "userId='" + userId + '\'' +
        ", imei='" + imei + '\'' +
        ", flag='" + flag + '\'' +
        ", optTime='" + optTime + '\'' +
        '}';
  }
}
