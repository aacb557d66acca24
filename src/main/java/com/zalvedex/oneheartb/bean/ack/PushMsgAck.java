/*
 * A console reply whose data is a list of PushMsg; a reader iterating it must handle null.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.PushMsg;
import java.util.List;

public class PushMsgAck extends AckBase {
    private List<PushMsg> data;

    public List<PushMsg> getData() {
        return data;
    }

    public void setData(List<PushMsg> data) {
        this.data = data;
    }
}
