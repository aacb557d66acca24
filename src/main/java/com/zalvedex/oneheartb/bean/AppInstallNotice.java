/*
 * Stores install-notice state per user in the ORMLite table app_install_notice, on top of
 * BaseEntity. It has four string columns: the user id, an admin notice status, an inspector notice
 * status and an install status. The public USER_ID constant names the user id column for queries.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "app_install_notice")
public class AppInstallNotice extends BaseEntity {
  /**
   * Matches the columnName in the annotation below, so queries built with this constant and the
   * column definition stay in step.
   */
  public static final String USER_ID = "userId";
  @DatabaseField(columnName = USER_ID)
  private String userId; //用户id

  /**
   * The three status columns are free strings. Nothing in this class limits which values they
   * take.
   */
  @DatabaseField
  private String notiAdminStatus;

  @DatabaseField
  private String notiInspectorStatus;

  @DatabaseField
  private String installStatus;

  public String getInstallStatus() {
    return installStatus;
  }

  public String getNotiAdminStatus() {
    return notiAdminStatus;
  }

  public String getNotiInspectorStatus() {
    return notiInspectorStatus;
  }

  public String getUserId() {
    return userId;
  }

  public void setInstallStatus(String installStatus) {
    this.installStatus = installStatus;
  }

  public void setNotiAdminStatus(String notiAdminStatus) {
    this.notiAdminStatus = notiAdminStatus;
  }

  public void setNotiInspectorStatus(String notiInspectorStatus) {
    this.notiInspectorStatus = notiInspectorStatus;
  }

  public void setUserId(String userId) {
    this.userId = userId;
  }
}
