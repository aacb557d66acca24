package com.zalvedex.oneheartb.bean;

/**
 * A handled push message's id, confirmed to the console as [{"pushId":"…"}].
 */
public class PushIds {
    private String pushId;

    public PushIds() {
    }

    public PushIds(String pushId) {
        this.pushId = pushId;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
