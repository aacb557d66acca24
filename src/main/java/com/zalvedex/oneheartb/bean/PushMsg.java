package com.zalvedex.oneheartb.bean;

import com.google.gson.JsonElement;

/**
 * A pending push message: its type (title), the user it concerns, its id and its extras, whose
 * text is the JSON that DataHandler parses.
 */
public class PushMsg {
    private String title;
    private String userId;
    private String pushId;
    private JsonElement extras;

    public String getTitle() {
        return title;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushId() {
        return pushId;
    }

    public Object getExtras() {
        return extras;
    }
}
