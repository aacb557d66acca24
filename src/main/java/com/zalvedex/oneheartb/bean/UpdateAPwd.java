/*
 * Pairs an admin id with a password string through plain accessors, with no validation or
 * transformation of either value.
 */
package com.zalvedex.oneheartb.bean;

public class UpdateAPwd {

    private String adminId;
    private String password;

    public String getAdminId() {
        return adminId;
    }

    public String getPassword() {
        return password;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
