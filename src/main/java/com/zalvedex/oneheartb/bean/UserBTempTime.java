/*
 * One stored row per user, replaced whole by DataUpdate.setUserBTempTime, which matches the
 * existing row on the userId column.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * ORMLite table user_b_temp_time: the temporary free time (seconds) granted to a user, and when
 * it ends.
 */
@DatabaseTable(tableName = "user_b_temp_time")
public class UserBTempTime extends BaseEntity {

    /**
     * The column is named through this constant so that DataUpdate's replace and any query by user
     * match it without repeating the string.
     */
    public static final String USER_ID = "userId";
    @DatabaseField(columnName = USER_ID)
    private String userId;
    @DatabaseField
    private int tempTime;
    @DatabaseField
    private long endDateMillis;

    /**
     * ORMLite builds rows through this no-argument constructor when it reads the table.
     */
    public UserBTempTime() {
        super();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getTempTime() {
        return tempTime;
    }

    public void setTempTime(int tempTime) {
        this.tempTime = tempTime;
    }

    public long getEndDateMillis() {
        return endDateMillis;
    }

    public void setEndDateMillis(long endDateMillis) {
        this.endDateMillis = endDateMillis;
    }

    @Override
    public String toString() {
        return "UserBTempTime{userId='" + userId + "', tempTime=" + tempTime + ", endDateMillis=" + endDateMillis + "}";
    }
}
