/*
 * Adapts the async HTTP client's callbacks into steps that subclasses fill in. onStart records the
 * start time and takes a request label from start(). onSuccess decodes the body as UTF-8, passes
 * it to ansyJson, and calls success only if the result is non-null. Otherwise it calls failure
 * with the server_error string resource, as onFailure also does. onFinish reports the elapsed time
 * for that label and then calls finish.
 */
package com.zalvedex.oneheartb.handler;

import cz.msebera.android.httpclient.Header;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.ExceptionUtils;
import com.zalvedex.oneheartb.utils.L;

public abstract class BaseHttpPostHandler extends AsyncHttpResponseHandler {
    /**
     * Label returned by start() and used in the failure and timing reports. If it is empty,
     * onFinish skips the timing report.
     */
    private String mApiRes;
    /**
     * Zero means onStart has not run, and onFinish then skips the timing report.
     */
    private long mCurrentTime = 0;

    @Override
    public void onStart() {
        super.onStart();
        // The time is taken before start() runs, so any work inside start() counts toward the
        // reported duration.
        mCurrentTime = System.currentTimeMillis();
        mApiRes = start();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        AckBase ack = null;
        String json = null;
        try {
            json = new String(responseBody, "UTF-8");

            L.d("RESPONSE", json);
            ack = ansyJson(json);
        } catch (Exception e) {
            e.printStackTrace();
            L.e("--------PARSER ERROR!!!-------- ");
            Api.notifyActionInfo(ActionCode.DATA_PRASE_EXCEPTION, ExceptionUtils.getStackTraceInfo(e),
                    "HTTP异常 PARSER ERROR!!!" + ExceptionUtils.getStackTraceInfo(e));
        }

        // A null ack covers both a thrown parse exception and ansyJson returning null. After an
        // exception, both DATA_PRASE_EXCEPTION and DATA_PRASE_EMPTY are reported.
        if (ack != null) {
            success(ack);
        } else {
            L.d("ack is null, json:" + json);
            Api.notifyActionInfo(ActionCode.DATA_PRASE_EMPTY, json, "HTTP-数据无法解析- ack is null, json:" + json);
            failure(statusCode, R.string.server_error);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        L.e("--------SERVER ERROR!!!-------- ");
        // A null or empty body becomes "". Unlike onSuccess, this decodes with the platform's
        // default charset.
        String responseMsg = responseBody != null && responseBody.length > 0 ? new String(responseBody) : "";


        L.d("onFailure requestUrl: " + mApiRes + ",statusCode:" + statusCode +
                ",\nresponseBody:" + responseMsg +
                ",\nerror.Msg:" + error.getMessage());
        Api.notifyActionInfo(ActionCode.HTTP_REQUEST_FAILURE, "", "onFailure requestUrl: " + mApiRes + ",statusCode:" + statusCode +
                ",\nresponseBody:" + responseMsg +
                ",\nerror.Msg:" + error.getMessage());

        failure(statusCode, R.string.server_error);

    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (!TextUtils.isEmpty(mApiRes) && mCurrentTime > 0) {
            long finishTime = System.currentTimeMillis();
            // Arguments are duration, finish time, start time and label. For example, a start at
            // 1000 ms and a finish at 1250 ms report 250, 1250, 1000 and the label.
            Api.notifyActionInfo(finishTime - mCurrentTime, finishTime, mCurrentTime, mApiRes);
        }
        finish();
    }

    /**
     * Called from onStart. Its return value becomes mApiRes.
     */
    public abstract String start();

    public abstract AckBase ansyJson(String json);

    public abstract void success(AckBase ack);

    public abstract void failure(int statusCode, int errorMsg);

    public abstract void finish();

}
