/*
 * A console reply carrying a single SettingItemRecord step; status and msg come from AckBase, and
 * data is null until set.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.SettingItemRecord;

public class AdaptionPagesRecordSingleAck extends AckBase {
    private SettingItemRecord data;

    public SettingItemRecord getData() {
        return data;
    }

    public void setData(SettingItemRecord data) {
        this.data = data;
    }
}
