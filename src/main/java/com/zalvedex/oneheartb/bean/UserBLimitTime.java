/*
 * Persists one limit time window for a user in table user_b_limit_time: start and end strings, an
 * integer day, a type, a time id, the user id and a foreign link to the owning UserBRule. updType,
 * limitStatus and source have no DatabaseField, so they live only in memory and in Java
 * serialization and are null after a database read.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "user_b_limit_time")
public class UserBLimitTime extends BaseEntity implements Serializable{

    private static final long serialVersionUID = 6337104618534280063L;
    @DatabaseField
	private String startTime;
	@DatabaseField
	private String timeId;
    /**
     * Kept as an int here, unlike the string day in TimeList, so moving a value between the two
     * classes requires a conversion.
     */
    @DatabaseField
	private int day;
    @DatabaseField
	private String endTime;
    @DatabaseField
	private String type;
    private String updType;
	@DatabaseField
	private String userId;
    private String limitStatus;
    private String source;
	/**
	 * Holds the rule's id in this table. ORMLite loads the full rule on read, and
	 * UserBRule.limitTimeList gathers rows through this link.
	 */
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private UserBRule userRule;

	public int getDay() {
		return day;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getLimitStatus() {
		return limitStatus;
	}

	public String getSource() {
		return source;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTimeId() {
		return timeId;
	}

	public String getType() {
		return type;
	}

	public String getUpdType() {
		return updType;
	}

	public String getUserId() {
		return userId;
	}

	public UserBRule getUserRule() {
		return userRule;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setLimitStatus(String limitStatus) {
		this.limitStatus = limitStatus;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

    public void setTimeId(String timeId) {
		this.timeId = timeId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpdType(String updType) {
		this.updType = updType;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserRule(UserBRule userRule) {
		this.userRule = userRule;
	}

	@Override
	public String toString() {
		return "UserBLimitTime{" +
				"userId='" + userId + '\'' +
				", timeId=" + timeId +
				", day=" + day +
				", startTime='" + startTime + '\'' +
				", endTime='" + endTime + '\'' +
				", type='" + type + '\'' +
				", updType='" + updType + '\'' +
				", limitStatus='" + limitStatus + '\'' +
				", userRule=" + userRule +
				'}';
	}
}
