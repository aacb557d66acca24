/*
 * A console reply whose data is a list of UserBLimitTime; the list is null until set, so readers
 * check it first.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.UserBLimitTime;
import java.util.List;

public class SyncUserTimeAck extends AckBase {
    private List<UserBLimitTime> data;

    public List<UserBLimitTime> getData() {
        return data;
    }

    public void setData(List<UserBLimitTime> data) {
        this.data = data;
    }
}
