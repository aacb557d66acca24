/*
 * A console reply carrying an ApplyId; data is null until setData is called.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.ApplyId;

public class ApplyIdAck extends AckBase {
    private ApplyId data;

    public ApplyId getData() {
        return data;
    }

    public void setData(ApplyId data) {
        this.data = data;
    }
}
