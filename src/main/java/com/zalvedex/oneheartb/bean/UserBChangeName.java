/*
 * Adds a user id string to the fields inherited from ChangeName.
 */
package com.zalvedex.oneheartb.bean;

public class UserBChangeName extends ChangeName {

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
