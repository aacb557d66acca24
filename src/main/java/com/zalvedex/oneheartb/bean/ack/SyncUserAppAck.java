/*
 * A console reply carrying a SyncUserApp alongside AckBase's status and msg; data is null until
 * set.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.SyncUserApp;

public class SyncUserAppAck extends AckBase {
    private SyncUserApp data;

    public SyncUserApp getData() {
        return data;
    }

    public void setData(SyncUserApp data) {
        this.data = data;
    }
}
