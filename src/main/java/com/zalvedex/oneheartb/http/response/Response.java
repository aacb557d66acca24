/*
 * Generic envelope for a server reply: an integer status, a message string and a payload of type
 * T, each exposed through a plain getter and setter.
 */
package com.zalvedex.oneheartb.http.response;

/**
 * 网络标准返回数据对象
 */

public class Response<T> {

    private int status;
    private String msg;
    private T data;


    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
