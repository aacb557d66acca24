/*
 * A console reply carrying an AdaptionPagesRecord; status and msg come from AckBase, and data is
 * null until set.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.AdaptionPagesRecord;

public class AdaptionPagesRecordAck extends AckBase {
    private AdaptionPagesRecord data;

    public AdaptionPagesRecord getData() {
        return data;
    }

    public void setData(AdaptionPagesRecord data) {
        this.data = data;
    }
}
