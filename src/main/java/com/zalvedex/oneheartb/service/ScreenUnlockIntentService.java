/*
 * Turns the screen broadcasts that arrive as an extra on the intent into event-log rows stamped
 * with the current time, one event type per action. An unlock also checks RuntimeService, but only
 * once the "activation finish" preference is true. Screen-on and screen-off are only logged.
 */
package com.zalvedex.oneheartb.service;

import android.content.Intent;

import com.zalvedex.oneheartb.base.BaseIntentService;
import com.zalvedex.oneheartb.bean.EventLog;
import com.zalvedex.oneheartb.receiver.ScreenUnlockReceiver;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.ServiceUtils;

/**
 * Handles the screen events that ScreenUnlockReceiver hands on: logs them and, once activated,
 * makes sure RuntimeService runs after an unlock.
 */
public class ScreenUnlockIntentService extends BaseIntentService {

    public ScreenUnlockIntentService() {
        super("ScreenUnlockIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The action comes from an extra keyed by the receiver's constant, not from
        // intent.getAction(). A null intent gives a null action, which matches no branch and logs
        // nothing.
        String action = intent == null ? null : intent.getStringExtra(ScreenUnlockReceiver.SCREEN_UNLOCK_RECEIVER_ACTION);
        if (Intent.ACTION_USER_PRESENT.equals(action)) {
            EventLogUtils.saveCurrentTimeEventLog(this, EventLog.SCREEN_UNLOCK, null);
            // Before activation completes, an unlock is still logged but no service check runs.
            if (PreferencesUtils.getBoolean(this, "activation finish", false)) {
                ServiceUtils.checkRuntimeService(this);
            }
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            EventLogUtils.saveCurrentTimeEventLog(this, EventLog.SCREEN_ON, null);
        } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            EventLogUtils.saveCurrentTimeEventLog(this, EventLog.SCREEN_LOCK, null);
        }
    }
}
