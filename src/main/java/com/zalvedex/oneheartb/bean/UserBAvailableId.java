/*
 * Records in table user_b_available_id whether a given user id is flagged. The column name is
 * pinned to "userId" so that USER_ID names it exactly, and a new instance starts with flag false.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "user_b_available_id")
public class UserBAvailableId extends BaseEntity {

	@DatabaseField(columnName = "userId")
    private String userId;
	@DatabaseField
	private boolean flag;

	public static final String USER_ID="userId";

	public String getUserId() {
		return userId;
	}

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setUserId(String userId) {
		this.userId = userId;
	}


}
