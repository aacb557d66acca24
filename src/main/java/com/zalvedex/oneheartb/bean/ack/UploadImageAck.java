/*
 * A console reply whose data is an UploadImage, next to AckBase's status and msg; null until set.
 */
package com.zalvedex.oneheartb.bean.ack;

import com.zalvedex.oneheartb.bean.UploadImage;

public class UploadImageAck extends AckBase {
    private UploadImage data;

    public UploadImage getData() {
        return data;
    }

    public void setData(UploadImage data) {
        this.data = data;
    }
}
