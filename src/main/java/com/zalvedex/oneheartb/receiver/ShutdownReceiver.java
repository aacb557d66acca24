package com.zalvedex.oneheartb.receiver;

import android.content.Context;
import android.content.Intent;

import com.zalvedex.oneheartb.base.BaseBroadcastReceiver;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.L;

/**
 * 手机关机监听 action="android.intent.action.ACTION_SHUTDOWN"
 */
public class ShutdownReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d(TAG, intent.getAction());
        if (intent.getAction().equals("android.intent.action.ACTION_SHUTDOWN")) {
            EventLogUtils
                    .saveCurrentTimeEventLog(context,
                            "ME", null);// 记录关机时间
            EventLogUtils.saveCurrentTimeEventLog(context,
                    "DE",
                    null);
        }

    }
}
