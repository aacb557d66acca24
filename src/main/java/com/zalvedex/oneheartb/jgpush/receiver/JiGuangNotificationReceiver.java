/*
 * Reacts to three JPush broadcasts, each first reported to the server through
 * Api.notifyActionInfo. A custom message starts GetPushService to pull pending pushes. A received
 * notification may confirm its push id to the server at once. An opened notification may launch
 * WebBActivity on a page built from the notification's extras. The three action checks are
 * independent, and one broadcast carries a single action, so at most one branch runs.
 */
package com.zalvedex.oneheartb.jgpush.receiver;

import cz.msebera.android.httpclient.Header;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.service.GetPushService;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;

public class JiGuangNotificationReceiver extends BroadcastReceiver {

    private final String tag = "JiGuangNotificationReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras bundle is read only inside the matching branches below, which expect the
        // JPush broadcast to carry it.
        Bundle bundle = intent.getExtras();
        L.d(tag, "NotificationReceiver.onReceive()...");
        String action = intent.getAction();
        L.d(tag, "action=" + action);

        if (action != null && JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)) {
            String extraTitle = bundle.getString(JPushInterface.EXTRA_TITLE);
            Api.notifyActionInfo(ActionCode.JIGUANG_REVEIED, "", "极光收到的消息-" + extraTitle);
            L.d(tag, "extraTitle = " + extraTitle);

            // 启动拉取推送的服务
            Intent intentServicePush = new Intent(context, GetPushService.class);
            intentServicePush.putExtra("source description", "收到了极光通知");
            context.startService(intentServicePush);
        }

        if (action != null && JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            //收到极光通知时进行的操作
            String extraMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Api.notifyActionInfo(ActionCode.JIGUANG_REVEIED_NOTIFICATION, "", "极光收到的通知-" + extraMsg);
            String pushId = JSONUtils.getString(extraMsg, "pushId", "");
            String confirmImmediately = JSONUtils.getString(extraMsg, "confirmImmediately", "");
            // Builds a one-element JSON array by string concatenation, e.g. pushId 42 gives
            // [{"pushId":"42"}]; a missing pushId leaves an empty string inside the quotes.
            String pushIds = "[{\"pushId\":\"" + pushId + "\"}]";
            // Only the exact value "yes" triggers the confirmation; the reply is not acted on,
            // because both callbacks are empty.
            if ("yes".equals(confirmImmediately)) {
                Api.notificationConfirm(pushIds, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    }

                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                    }
                });
            }
        }

        //当用户点击一条通知时，app会发送一个Intent广播。
        if (action != null && JPushInterface.ACTION_NOTIFICATION_OPENED.equals(action)) {
            String extraMsg = bundle.getString(JPushInterface.EXTRA_EXTRA);
            Api.notifyActionInfo(ActionCode.JIGUANG_REVEIED_CLICK, "", " 点击极光收到的通知-" + extraMsg);
            String urlWeb = JSONUtils.getString(extraMsg, "webUrl", "");
            if (!TextUtils.isEmpty(urlWeb)) {
                Intent intentWeb = new Intent(context, WebBActivity.class);
                // A BroadcastReceiver context is not an Activity, so starting an activity from it
                // needs FLAG_ACTIVITY_NEW_TASK.
                intentWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The webUrl extra is appended as a relative path to a fixed base address, so
                // "page.html" becomes that base followed by "page.html".
                String link = "https://www.parentcare.example/mcs_teacher/" + urlWeb;
                intentWeb.putExtra("load web url", link);
                context.startActivity(intentWeb);
            }
        }

    }

}
