/*
 * Service base that gives subclasses a TAG named after their runtime class, the service itself as
 * mContext, and handler_nothing for fire-and-forget requests. handler_nothing does nothing on
 * success, finish or failure and only parses the reply into AckBase.
 */
package com.zalvedex.oneheartb.base;

import android.app.Service;
import android.content.Context;

import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.utils.JSONUtils;

public abstract class BaseService extends Service {

    /**
     * TAG.
     */
    protected final String TAG = getClass().getSimpleName();
    /**
     * Captured at construction; Context methods called through it work only once the service is
     * attached, from onCreate on.
     */
    protected final Context mContext = this;
    protected BaseHttpPostHandler handler_nothing = new BaseHttpPostHandler() {
        @Override
        public void success(AckBase ackBase) {

        }

        @Override
        public void finish() {

        }

        @Override
        public void failure(int tag, int result) {

        }

        @Override
        public AckBase ansyJson(String str_json) {
            return JSONUtils.parser(str_json, AckBase.class);
        }

        @Override
        public String start() {
            return "";
        }
    };
}
