package com.zalvedex.oneheartb.bean.ack;

/**
 * A console reply: {status, msg}. The acks below add the typed data.
 */
public class AckBase {
    private int status;
    private String msg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
