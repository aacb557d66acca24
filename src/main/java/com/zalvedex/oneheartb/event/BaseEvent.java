/*
 * Carries one int code, what, that tells receivers which event happened. The named constants run
 * from 1 to 11.
 */
package com.zalvedex.oneheartb.event;

public class BaseEvent {
    public static final int EVENT_DEVICE_MANAGE = 1;
    public static final int EVENT_USAGE = 2;
    public static final int EVENT_ASSISTANT = 3;
    public static final int EVENT_LAUNCHER = 4;
    public static final int EVENT_DEVICE_MANAGE1 = 5;
    public static final int EVENT_USAGE1 = 6;
    public static final int EVENT_ASSISTANT1 = 7;
    public static final int EVENT_ALERT_SHOW = 8;
    public static final int EVENT_ALERT_DISMISS = 9;
    public static final int EVENT_ALERT_SHOW_END = 10;
    public static final int EVENT_ALERT_DISMISS_END = 11;

    /**
     * The value is not checked against the constants, and setWhat can replace it after
     * construction.
     */
    private int what;

    public BaseEvent(int what) {
        this.what = what;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }
}
