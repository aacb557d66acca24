/*
 * Holds an admin id, a nickname and a value named scCode as plain strings. Each is read and
 * written through accessors that neither validate nor convert.
 */
package com.zalvedex.oneheartb.bean;

public class UserA {

    private String adminId;
    private String nickname;
    private String scCode;

    public String getAdminId() {
        return adminId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getScCode() {
        return scCode;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setScCode(String scCode) {
        this.scCode = scCode;
    }
}
