/*
 * Builds EventLog rows whose time is System.currentTimeMillis() as a decimal string and saves them
 * through DataUtils. The rules helpers fix the event type and leave the extra null.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;

import com.zalvedex.oneheartb.bean.EventLog;
import com.zalvedex.oneheartb.utils.db.DataUtils;

/**
 * Writes events of the EventLog table, stamped with the current time.
 */
public class EventLogUtils {

    public static void saveCurrentTimeEventLog(Context context, String evType, String ext) {
        DataUtils.saveEventLog(context, new EventLog(evType, String.valueOf(System.currentTimeMillis()), ext));
    }

    public static void saveAppRulesEventLog(Context context) {
        saveCurrentTimeEventLog(context, EventLog.APP_RULES, null);
    }

    public static void saveTimeRulesEventLog(Context context) {
        saveCurrentTimeEventLog(context, EventLog.TIME_RULES, null);
    }
}
