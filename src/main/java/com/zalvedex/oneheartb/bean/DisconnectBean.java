/*
 * Maps one row of the disconnect_bean table. A row is built either empty, for ORMLite to fill, or
 * from a Disconnect by copying its four values. The generated id comes from BaseEntity.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite table disconnect_bean: a user whose tablet the parent has disconnected from the rules.
 */
@DatabaseTable(tableName = "disconnect_bean")
public class DisconnectBean extends BaseEntity {

    /**
     * The column name is a constant so queries can filter on userId without repeating the text.
     */
    public static final String USER_ID = "userId";
    @DatabaseField(columnName = USER_ID)
    private String userId;
    /**
     * Fields without a columnName are stored under their field names.
     */
    @DatabaseField
    private String imei;
    @DatabaseField
    private String flag;
    @DatabaseField
    private String optTime;

    public DisconnectBean() {
        super();
    }

    /**
     * The id stays 0 until ORMLite generates one on insert.
     */
    public DisconnectBean(Disconnect disconnect) {
        this.userId = disconnect.getUserId();
        this.imei = disconnect.getImei();
        this.flag = disconnect.getFlag();
        this.optTime = disconnect.getOptTime();
    }

    public String getUserId() {
        return userId;
    }

    public String getFlag() {
        return flag;
    }
}
