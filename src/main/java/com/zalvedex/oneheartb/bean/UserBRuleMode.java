/*
 * Persists one integer rule mode per user id in table user_b_rule_mode. ORMLite uses the
 * no-argument constructor when reading rows, while the two-argument constructor sets both fields
 * for new records. An unset mode reads as 0.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "user_b_rule_mode")
public class UserBRuleMode extends BaseEntity implements Serializable {

	@DatabaseField
	private int ruleMode;
	@DatabaseField(columnName = "userId")
	private String userId;

	/**
	 * Equals the columnName declared on the userId field.
	 */
	public static final String USER_ID="userId";
	public UserBRuleMode() {
		super();
	}

	public UserBRuleMode(String userId, int ruleMode) {
		this.userId = userId;
		this.ruleMode = ruleMode;
	}

	public int getRuleMode() {
		return ruleMode;
	}

	public String getUserId() {
		return userId;
	}

	public void setRuleMode(int ruleMode) {
		this.ruleMode = ruleMode;
	}

	public void setUserId(String userId) {
		this.userId = userId;

	}

	@Override
	public String toString() {
		return "UserBRuleMode{" +
				"ruleMode=" + ruleMode +
				", userId='" + userId + '\'' +
				'}';
	}
}
