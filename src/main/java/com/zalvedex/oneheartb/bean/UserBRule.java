/*
 * Persists a user's rule settings in table user_b_rule: mostly status strings, a few integer
 * settings, device and profile values, and the user id in the userId column. Two eager foreign
 * collections hang off each rule: the UserBLimitTime rows and the UserBApp rows whose userRule
 * field points at it. One rule query therefore loads both lists, and each child refers back to
 * this rule through its auto-refreshed foreign field.
 */
package com.zalvedex.oneheartb.bean;

import com.zalvedex.oneheartb.base.BaseEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Collection;

@DatabaseTable(tableName = "user_b_rule")
public class UserBRule extends BaseEntity {

	@DatabaseField(columnName = "userId")
	private String userId;
	/**
	 * ORMLite fills this from user_b_limit_time rows whose userRule column holds this rule's id.
	 * The setter only replaces the in-memory reference.
	 */
	@ForeignCollectionField(eager = true)
	private Collection<UserBLimitTime> limitTimeList;
	/**
	 * everyTime, regnId and restTime are primitive ints, so an unset value reads as 0 rather than
	 * null, unlike the string settings.
	 */
	@DatabaseField
	private int everyTime;
	@DatabaseField
	private String imei;
	@DatabaseField
	private String nickname;
	@DatabaseField
	private String notiInpectorStatus;
	@DatabaseField
	private String smsStatus;
	@DatabaseField
	private int regnId;
	@DatabaseField
	private String scCode;
	@DatabaseField
	private String useStatus;
	@DatabaseField
	private String age;
	@DatabaseField
	private String voiceStatus;
	/**
	 * This is the only field with no ORMLite annotation. It is never written to the table, so a
	 * rule read back from the database has adminStatus null.
	 */
	private String adminStatus;
	@DatabaseField
	private String notiAdminStatus;
	@DatabaseField
	private String limitStatus;
	@DatabaseField
	private int restTime;
	@DatabaseField
	private String contactStatus;
	@DatabaseField
	private String sex;
	@DatabaseField
	private String vpStatus;
	@DatabaseField
	private String installStatus;
	/**
	 * Filled from user_b_app rows whose userRule column holds this rule's id. Because the
	 * collection is eager, it is loaded on every rule query.
	 */
	@ForeignCollectionField(eager = true)
	private Collection<UserBApp> userAppList;

	/**
	 * Equals the columnName declared on the userId field.
	 */
	public static final String USER_ID="userId";
	public String getAdminStatus() {
		return adminStatus;
	}

	public String getAge() {
		return age;
	}

	public String getContactStatus() {
		return contactStatus;
	}

	public int getEveryTime() {
		return everyTime;
	}

	public String getImei() {
		return imei;
	}

	public String getInstallStatus() {
		return installStatus;
	}

	public String getLimitStatus() {
		return limitStatus;
	}

	public Collection<UserBLimitTime> getLimitTimeList() {
		return limitTimeList;
	}

	public String getNickname() {
		return nickname;
	}

	public String getNotiAdminStatus() {
		return notiAdminStatus;
	}

	public String getNotiInpectorStatus() {
		return notiInpectorStatus;
	}

	public int getRegnId() {
		return regnId;
	}

	public int getRestTime() {
		return restTime;
	}

	public String getScCode() {
		return scCode;
	}

	public String getSex() {
		return sex;
	}

	public String getSmsStatus() {
		return smsStatus;
	}

	public String getUseStatus() {
		return useStatus;
	}

	public Collection<UserBApp> getUserAppList() {
		return userAppList;
	}

	public String getUserId() {
		return userId;
	}

	public String getVoiceStatus() {
		return voiceStatus;
	}

	public String getVpStatus() {
		return vpStatus;
	}

	public void setAdminStatus(String adminStatus) {
		this.adminStatus = adminStatus;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setContactStatus(String contactStatus) {
		this.contactStatus = contactStatus;
	}

	public void setEveryTime(int everyTime) {
		this.everyTime = everyTime;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setInstallStatus(String installStatus) {
		this.installStatus = installStatus;
	}

	public void setLimitStatus(String limitStatus) {
		this.limitStatus = limitStatus;
	}

	public void setLimitTimeList(Collection<UserBLimitTime> limitTimeList) {
		this.limitTimeList = limitTimeList;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNotiAdminStatus(String notiAdminStatus) {
		this.notiAdminStatus = notiAdminStatus;
	}

	public void setNotiInpectorStatus(String notiInpectorStatus) {
		this.notiInpectorStatus = notiInpectorStatus;
	}

	public void setRegnId(int regnId) {
		this.regnId = regnId;
	}

	public void setRestTime(int restTime) {
		this.restTime = restTime;
	}

	public void setScCode(String scCode) {
		this.scCode = scCode;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setSmsStatus(String smsStatus) {
		this.smsStatus = smsStatus;
	}

	public void setUseStatus(String useStatus) {
		this.useStatus = useStatus;
	}

	public void setUserAppList(Collection<UserBApp> userAppList) {
		this.userAppList = userAppList;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVoiceStatus(String voiceStatus) {
		this.voiceStatus = voiceStatus;
	}

	public void setVpStatus(String vpStatus) {
		this.vpStatus = vpStatus;
	}

}
