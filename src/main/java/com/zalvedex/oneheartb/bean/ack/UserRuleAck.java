/*
 * A console reply carrying a UserBRule; data is null until setData is called.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.UserBRule;

public class UserRuleAck extends AckBase {
    private UserBRule data;

    public UserBRule getData() {
        return data;
    }

    public void setData(UserBRule data) {
        this.data = data;
    }
}
