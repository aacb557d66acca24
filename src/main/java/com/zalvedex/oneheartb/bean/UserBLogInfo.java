/*
 * Stores one dated log entry in table user_b_userb_log_info, linked back to its UserBLog through a
 * foreign key that ORMLite refreshes on read. eventLogList is an eager foreign collection, so
 * loading an entry also loads its EventLog rows. As a result, loading a UserBLog pulls in two
 * levels of children.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.Collection;

@DatabaseTable(tableName = "user_b_userb_log_info")
public class UserBLogInfo extends BaseEntity implements Serializable {

	@DatabaseField
	private String logDate;
	@ForeignCollectionField(eager = true)
	private Collection<EventLog> eventLogList;
	@DatabaseField(foreign = true, foreignAutoRefresh = true)
	private UserBLog userBLog;

	public Collection<EventLog> getEventLogList() {
		return eventLogList;
	}

	public String getLogDate() {
		return logDate;
	}

	public UserBLog getUserBLog() {
		return userBLog;
	}

	public void setEventLogList(Collection<EventLog> eventLogList) {
		this.eventLogList = eventLogList;
	}

	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}

	public void setUserBLog(UserBLog userBLog) {
		this.userBLog = userBLog;
	}

	@Override
	public String toString() {
		return "UserBLogInfo{" +
				"logDate='" + logDate + '\'' +
				", eventLogList=" + eventLogList +
				'}';
	}
}
