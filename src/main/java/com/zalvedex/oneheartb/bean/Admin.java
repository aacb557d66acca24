/*
 * Holds an administrator account for ORMLite: username, user id and type, nickname, password,
 * security code, status and an int device code, all annotated as columns. There is no
 * @DatabaseTable, so the table name comes from ORMLite's default for the class. adminLoginStatus
 * carries no annotation and exists only in memory. The public column-name constants let query code
 * name the same columns the annotations use.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;

public class Admin extends BaseEntity {
  /**
   * Public so queries can name the username column with the same constant the annotation uses.
   * Renaming the column then means changing only this value.
   */
  public static final String USERNAME = "username";
  @DatabaseField(columnName = USERNAME)
  private String username;

  /**
   * The constant is called USER_ID, but the column it names is weProtectUserId, the same as the
   * field.
   */
  public static final String USER_ID = "weProtectUserId";
  @DatabaseField(columnName = USER_ID)
  private String weProtectUserId;//微在线用户id

  @DatabaseField
  private String weProtectUserType;

  @DatabaseField
  private String nickname;//昵称

  public static final String PASSWORD = "password";
  @DatabaseField(columnName = PASSWORD)
  private String password;

  @DatabaseField
  private String securityCode;

  @DatabaseField
  private String adminStatus;

  /**
   * Stored as an int column, so a row never saved with a code reads back as 0.
   */
  @DatabaseField
  private int deviceCode;

  private int adminLoginStatus;

  public int getAdminLoginStatus() {
    return adminLoginStatus;
  }

  public void setAdminLoginStatus(int adminLoginStatus) {
    this.adminLoginStatus = adminLoginStatus;
  }

  public String getAdminStatus() {
    return adminStatus;
  }

  public int getDeviceCode() {
    return deviceCode;
  }

  public String getNickname() {
    return nickname;
  }

  public String getPassword() {
    return password;
  }

  public String getSecurityCode() {
    return securityCode;
  }

  public String getUsername() {
    return username;
  }

  public String getWeProtectUserId() {
    return weProtectUserId;
  }

  public String getWeProtectUserType() {
    return weProtectUserType;
  }

  public void setAdminStatus(String adminStatus) {
    this.adminStatus = adminStatus;
  }

  public void setDeviceCode(int deviceCode) {
    this.deviceCode = deviceCode;
  }

  public void setNickname(String nickname) {
    this.nickname = nickname;
  }

  public void setPassword(String password) {
    this.password = password;
  }

  public void setSecurityCode(String securityCode) {
    this.securityCode = securityCode;
  }

  public void setUsername(String username) {
    this.username = username;
  }

  public void setWeProtectUserId(String weProtectUserId) {
    this.weProtectUserId = weProtectUserId;
  }

  public void setWeProtectUserType(String weProtectUserType) {
    this.weProtectUserType = weProtectUserType;
  }

  /**
   * Lists every field in declaration order, with string values in single quotes. A null string
   * prints as 'null' inside the quotes.
   */
  @Override
  public String toString() {
    return "Admin{" +
        "username='" + username + '\'' +
        ", weProtectUserId='" + weProtectUserId + '\'' +
        ", weProtectUserType='" + weProtectUserType + '\'' +
        ", nickname='" + nickname + '\'' +
        ", password='" + password + '\'' +
        ", securityCode='" + securityCode + '\'' +
        ", adminStatus='" + adminStatus + '\'' +
        ", deviceCode=" + deviceCode +
        ", adminLoginStatus=" + adminLoginStatus +
        '}';
  }
}
