/*
 * A lazily created singleton that holds the last address found. initLocation posts an empty
 * request through ApiAsyncHttpClient. On success, the "address" field of the response's "content"
 * object replaces the stored one. Failures and unparseable bodies are logged and keep the previous
 * address.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zalvedex.oneheartb.api.ApiAsyncHttpClient;

import cz.msebera.android.httpclient.Header;

/**
 * The tablet's address from the IP location service; getAddress gives the last one found, or "".
 */
public class LocationUtil {
    private static LocationUtil instance;
    private String address = "";

    private LocationUtil() {
    }

    /**
     * Synchronized, so two threads calling at once cannot create two instances.
     */
    public static synchronized LocationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtil();
        }
        return instance;
    }

    public void initLocation() {
        ApiAsyncHttpClient.locationPost(new RequestParams(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    // The body is decoded as UTF-8. A null body, or JSON that is not an object,
                    // throws and is caught below.
                    JSONObject content = JSON.parseObject(new String(responseBody, "UTF-8")).getJSONObject("content");
                    if (content != null && content.getString("address") != null) {
                        address = content.getString("address");
                    }
                } catch (Exception e) {
                    L.e("LocationUtil: " + e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                L.e("LocationUtil: " + statusCode);
            }
        });
    }

    public String getAddress() {
        return address;
    }
}
