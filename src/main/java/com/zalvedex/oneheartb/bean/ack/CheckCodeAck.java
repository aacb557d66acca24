/*
 * A console reply carrying a CheckCode alongside AckBase's status and msg; data is null until set.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.CheckCode;

public class CheckCodeAck extends AckBase {
    private CheckCode data;

    public CheckCode getData() {
        return data;
    }

    public void setData(CheckCode data) {
        this.data = data;
    }
}
