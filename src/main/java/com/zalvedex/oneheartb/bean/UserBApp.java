/*
 * Stores one app entry for a user in the ORMLite table user_b_app, linked to its owning UserBRule
 * through a foreign key. Only fields marked DatabaseField become columns: app name, package, icon
 * URL, app id, user id, limit type and the rule link. id, version name, version code and install
 * time exist only in memory and in Java serialization.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "user_b_app")
public class UserBApp extends BaseEntity implements Serializable {

    /**
     * A fixed value keeps previously serialized instances readable while the serialized fields
     * stay compatible.
     */
    private static final long serialVersionUID = 6337104618534280020L;
    @DatabaseField
    private String appName;
    @DatabaseField
    private String packageName;
    @DatabaseField
    private String iconUrl;
    private int id;
    @DatabaseField
    private int appId;
    private String appVersionName;
    private String appVersionCode;
    private String installTime;
    @DatabaseField
    private String userId;
    @DatabaseField
    private String limitType;
    /**
     * Stored as the rule's id. foreignAutoRefresh makes ORMLite load the full UserBRule whenever
     * this row is read, and UserBRule.userAppList gathers rows through this column.
     */
    @DatabaseField(foreign = true, foreignAutoRefresh = true)
    private UserBRule userRule;

    /**
     * These equal the column names ORMLite derives from the userId and packageName fields, since
     * neither annotation sets a columnName.
     */
    public static final String USER_ID = "userId";

    public static final String PACKAGE_NAME="packageName";

    public int getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Overrides BaseEntity's id accessors with this class's own id field, which has no
     * DatabaseField annotation.
     */
    @Override
    public int getId() {
        return id;
    }

    public String getInstallTime() {
        return installTime;
    }

    public String getLimitType() {
        return limitType;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUserId() {
        return userId;
    }

    public UserBRule getUserRule() {
        return userRule;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    public void setInstallTime(String installTime) {
        this.installTime = installTime;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserRule(UserBRule userRule) {
        this.userRule = userRule;
    }

    /**
     * Prints exactly the persisted columns, with the linked rule rendered by its own toString. The
     * version fields and install time are left out.
     */
    @Override
    public String toString() {
        return "UserBApp{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", iconUrl='" + iconUrl + '\'' +
                ", appId=" + appId +
                ", userId='" + userId + '\'' +
                ", limitType='" + limitType + '\'' +
                ", userRule=" + userRule +
                '}';
    }
}
