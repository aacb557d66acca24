/*
 * A console reply whose data is an AdminLoginStatus, on top of AckBase's status and msg.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.AdminLoginStatus;

public class AdminLoginStatusAck extends AckBase {
    private AdminLoginStatus data;

    public AdminLoginStatus getData() {
        return data;
    }

    public void setData(AdminLoginStatus data) {
        this.data = data;
    }
}
