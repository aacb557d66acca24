/*
 * Tests of push handling: each test activates the tablet, queues messages on the console with
 * console.push, which returns their pushId, then sends the broadcast the JPush client would send.
 * That broadcast makes the app pull pending messages through sys/connectToPushMessages, apply each
 * by its type and confirm it, so console.pending() lists only what was not confirmed. Results are
 * checked in the database tables, the stored admin and rule mode, and the console's call log. The
 * tests cover applying messages, unknown and malformed messages, retries of a failed pull, and
 * notifications that are confirmed at once or open a page.
 */
package com.zalvedex.oneheartb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.DisconnectBean;
import com.zalvedex.oneheartb.bean.StopSoftwareService;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.bean.UserBTempTime;
import com.zalvedex.oneheartb.db.DatabaseHelper;
import com.zalvedex.oneheartb.push.handler.DataUpdate;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import org.junit.Test;

import java.util.List;

import cn.jpush.android.api.JPushInterface;
import standin.host.AppHost;

public class GetPushServiceTest extends AppTestCase {

    /**
     * Set by tablet() and used by every test to address its messages and payloads.
     */
    private String userId;

    /** The tablet after its first launch, activated with a parent's account. */
    private void tablet() throws Exception {
        activate();
        userId = PreferencesUtils.getString(context, "userId");
    }

    private static JSONObject json(String text) {
        return JSON.parseObject(text);
    }

    /** JPush delivers a custom message: the broadcast that its client sends the app. */
    private void deliver(String action, String extra) throws Exception {
        // The category and the package are both the app's own, so only the app's receiver gets the
        // message; the extra is empty for plain messages or a JSON object for notifications.
        Intent intent = new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_TITLE, "rules");
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        context.sendBroadcast(intent);
        // A pull, the applying and the confirmations are several server round trips, hence the
        // longer settle.
        AppHost.settle(1500, 20000);
    }

    private <T> List<T> stored(Class<T> table) throws Exception {
        // Reads every row of the given table, so sizes below count all stored rows.
        return DatabaseHelper.getHelper(context).getDao(table).queryForAll();
    }

    @Test
    public void aPushIsPulledAppliedAndConfirmed() throws Exception {
        tablet();
        // Two messages in one pull: both must be applied and both confirmed.
        console.push(userId, "ruleModeSet", json("{\"ruleMode\":1,\"userId\":" + userId + "}"));
        console.push(userId, "userNickNameUpdate", json("{\"userId\":\"" + userId + "\",\"nickname\":\"Ming\"}"));

        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "");

        assertEquals(1, DataUpdate.getRuleMode(context, userId));
        assertEquals("Ming", DataUtils.queryUserBRule(context).getNickname());
        assertTrue(console.pending().isEmpty());
        // The first pull's source description marks it as started by a JPush message.
        assertEquals("收到了极光通知", console.calls("sys/connectToPushMessages").get(0).params.get("sourceDescription"));
    }

    @Test
    public void timeRulesAndTemporaryTimeChangeWhatIsStored() throws Exception {
        tablet();
        // A time rule with timeId userId + "-1" and updType "2" leaves exactly one stored rule
        // starting at 20:00.
        console.push(userId, "limitTimeUpdate", json("{\"timeId\":\"" + userId + "-1\",\"userId\":\"" + userId
                + "\",\"day\":1,\"startTime\":\"20:00\",\"endTime\":\"08:00\",\"type\":\"1\",\"updType\":\"2\"}"));
        console.push(userId, "tempTimeAdd", json("{\"tempTime\":600,\"userId\":" + userId + "}"));
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "");

        List<UserBLimitTime> times = stored(UserBLimitTime.class);
        assertEquals(1, times.size());
        assertEquals("20:00", times.get(0).getStartTime());
        UserBTempTime temp = stored(UserBTempTime.class).get(0);
        // A tempTime of 600 must end more than 590 000 ms from now; the 10 s margin covers time
        // spent between applying and checking.
        assertTrue(temp.getEndDateMillis() > System.currentTimeMillis() + 590 * 1000L);
        assertTrue(console.pending().isEmpty());
    }

    @Test
    public void theParentsAccountChangesReachTheStoredAdmin() throws Exception {
        tablet();
        console.push(userId, "administratorPwdUpdate", json("{\"adminId\":\"2000\",\"password\":\"newpass1\"}"));
        console.push(userId, "administratorScCodeUpdate", json("{\"adminId\":\"2000\",\"nickname\":\"Mum\",\"scCode\":\"4321\"}"));
        console.push(userId, "serviceTimeOut", json("{\"username\":\"13800138000\",\"weProtectUserId\":\"2000\",\"adminStatus\":\"2\"}"));
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "");

        Admin admin = DataUtils.queryAdminFirst(context);
        // The stored password is the fixed value shown, not the pushed plain text "newpass1".
        assertEquals("fcbce94b2ec1b5e41383ce8d5cc5dadb", admin.getPassword());
        assertEquals("4321", admin.getSecurityCode());
        assertEquals("2", admin.getAdminStatus());
        // An adminStatus of "2" from serviceTimeOut adds one StopSoftwareService row.
        assertEquals(1, stored(StopSoftwareService.class).size());
        assertTrue(console.pending().isEmpty());

        // Paying again lifts the stop.
        console.push(userId, "paysuccess", json("{\"username\":\"13800138000\",\"weProtectUserId\":\"2000\",\"adminStatus\":\"0\"}"));
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "");
        assertEquals("0", DataUtils.queryAdminFirst(context).getAdminStatus());
        assertTrue(stored(StopSoftwareService.class).isEmpty());
    }

    @Test
    public void aDisconnectIsStoredAndAReconnectLiftsIt() throws Exception {
        tablet();
        // A disconnect with flag "1" stores a row; the later one with flag "0" and optTime "2"
        // removes it.
        console.push(userId, "disconnect", json("{\"userId\":\"" + userId + "\",\"flag\":\"1\",\"optTime\":\"1\"}"));
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "");
        assertEquals(1, stored(DisconnectBean.class).size());

        console.push(userId, "disconnect", json("{\"userId\":\"" + userId + "\",\"flag\":\"0\",\"optTime\":\"2\"}"));
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "");
        assertTrue(stored(DisconnectBean.class).isEmpty());
    }

    @Test
    public void theClassSyncsFetchTheRulesFromTheConsole() throws Exception {
        tablet();
        String imei = PreferencesUtils.getString(context, "imei of phone");
        // One time rule is removed from the console's list before the sync, and six rules must be
        // stored afterwards.
        console.user(imei).getJSONArray("limitTimeList").remove(0);
        console.push(userId, "syncLimitTime", new JSONObject());
        console.push(userId, "syncUserAppForClass", new JSONObject());
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "");

        assertEquals(6, stored(UserBLimitTime.class).size());
        assertEquals(1, console.calls("app/syncUserAppForClass").size());
        assertTrue(console.pending().isEmpty());
    }

    @Test
    public void anUnhandledOrMalformedMessageStaysUnconfirmed() throws Exception {
        tablet();
        // An unknown type and three malformed payloads stay pending in the order they were pushed,
        // while the valid message after them is applied and confirmed.
        String unknown = console.push(userId, "adminBindUpdate", json("{}"));
        String malformed = console.push(userId, "ruleModeSet", "not json");
        console.push(userId, "administratorPwdUpdate", "not json");
        console.push(userId, "disconnect", "not json");
        console.push(userId, "ruleModeSet", json("{\"ruleMode\":1,\"userId\":" + userId + "}"));
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "");

        // The messages after the malformed ones are still applied and confirmed.
        assertEquals(1, DataUpdate.getRuleMode(context, userId));
        assertEquals(4, console.pending().size());
        assertEquals(unknown, console.pending().get(0).getString("pushId"));
        assertEquals(malformed, console.pending().get(1).getString("pushId"));
        // A malformed message also leaves an entry with this code in the app's events.
        assertTrue(events().contains("1207160542"));
    }

    @Test
    public void aFailedPullIsTriedThreeTimesMore() throws Exception {
        tablet();
        // Every pull is refused with 500: the first try plus three retries make four calls, and
        // the last carries the retry description.
        console.refuse("sys/connectToPushMessages", 500);
        deliver(JPushInterface.ACTION_MESSAGE_RECEIVED, "");
        assertEquals(4, console.calls("sys/connectToPushMessages").size());
        assertEquals("收到了极光通知-重试", console.calls("sys/connectToPushMessages").get(3).params.get("sourceDescription"));
    }

    @Test
    public void aNotificationIsConfirmedAtOnceOrOpensItsPage() throws Exception {
        tablet();
        String pushId = console.push(userId, "serviceRemaim1Day", json("{}"));
        // With confirmImmediately "yes" the notification's pushId is confirmed straight away and
        // nothing stays pending.
        deliver(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"pushId\":\"" + pushId + "\",\"confirmImmediately\":\"yes\"}");
        assertTrue(console.pending().isEmpty());

        // The relative webUrl is joined to a base ending in /mcs_teacher/, and the page opens in
        // WebBActivity.
        deliver(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"webUrl\":\"hybrid/notice.html\"}");
        assertTrue(AppHost.current() instanceof WebBActivity);
        assertTrue(AppHost.current().getIntent().getStringExtra("load web url").endsWith("/mcs_teacher/hybrid/notice.html"));
    }
}
