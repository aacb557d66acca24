/*
 * A console reply carrying a Pocily; data is null until setData is called.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.Pocily;

public class PocilyAck extends AckBase {
    private Pocily data;

    public Pocily getData() {
        return data;
    }

    public void setData(Pocily data) {
        this.data = data;
    }
}
