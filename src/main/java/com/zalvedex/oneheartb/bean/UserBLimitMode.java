/*
 * Persists one integer limit mode and a freeApp string per user id in table user_b_limit_mode. The
 * no-argument constructor lets ORMLite build objects when reading rows. The two-argument
 * constructor fills the id and the mode.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "user_b_limit_mode")
public class UserBLimitMode extends BaseEntity implements Serializable {

	@DatabaseField
	private int limitMode;
	@DatabaseField(columnName = "userId")
	private String userId;

	@DatabaseField
	private String freeApp;

	/**
	 * Equals the columnName declared on the userId field.
	 */
	public static final String USER_ID = "userId";
	public UserBLimitMode() {
		super();
	}

	/**
	 * Sets userId from the useId argument plus the mode. freeApp stays null until its setter is
	 * called.
	 */
	public UserBLimitMode(String useId, int limitMode) {
		this.userId=useId;
		this.limitMode = limitMode;
	}

	public String getFreeApp() {
		return freeApp;
	}

	public int getLimitMode() {
		return limitMode;
	}

	public String getUserId() {
		return userId;
	}

	public void setFreeApp(String freeApp) {
		this.freeApp = freeApp;
	}

	public void setLimitMode(int limitMode) {
		this.limitMode = limitMode;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	@Override
	public String toString() {
		return "UserBTempTime{" +
				"limitMode=" + limitMode +
				", userId='" + userId + '\'' +
				", freeApp='" + freeApp + '\'' +
				'}';
	}
}
