/*
 * A console reply carrying an Admin; data is null until setData is called.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.Admin;

public class AdminAck extends AckBase {
    private Admin data;

    public Admin getData() {
        return data;
    }

    public void setData(Admin data) {
        this.data = data;
    }
}
