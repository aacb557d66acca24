/*
 * A console reply carrying a UIProperty alongside AckBase's status and msg; data is null until
 * set.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.UIProperty;

public class UIPropertyAck extends AckBase {
    private UIProperty data;

    public UIProperty getData() {
        return data;
    }

    public void setData(UIProperty data) {
        this.data = data;
    }
}
