/*
 * Groups a user's daily log entries in table user_b_userb_log, one row per record holding the
 * userId column. dayLogList is eager, so reading a UserBLog also loads every UserBLogInfo whose
 * userBLog field points at it.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

@DatabaseTable(tableName = "user_b_userb_log")
public class UserBLog extends BaseEntity implements Serializable {

	@ForeignCollectionField(eager = true)
	private Collection<UserBLogInfo> dayLogList;
	@DatabaseField(columnName = "userId")
	private String userId;

	public static final String USER_ID = "userId";
	public Collection<UserBLogInfo> getDayLogList() {
		return dayLogList;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * Accepts a List but stores it in the Collection field, so the getter returns that same list
	 * object.
	 */
	public void setDayLogList(List<UserBLogInfo> dayLogList) {
		this.dayLogList = dayLogList;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "UserBLog{" +
				"userId='" + userId + '\'' +
				", dayLogList=" + dayLogList +
				'}';
	}

}
