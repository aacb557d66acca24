/*
 * A console reply whose data is a FilterData, next to AckBase's status and msg; null until set.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.FilterData;

public class FilterDeviceAppsAck extends AckBase {
    private FilterData data;

    public FilterData getData() {
        return data;
    }

    public void setData(FilterData data) {
        this.data = data;
    }
}
