package com.zalvedex.oneheartb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;

import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.TimeUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.util.Calendar;

/**
 * 系统时间修改广播：
 * 与网络时间相差不到5分钟时，重置调时标记并记录开机时长与系统时间
 */
public class SystemTimeReceiver extends BroadcastReceiver {

    private String logTag = getClass().getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Admin admin = DataUtils.queryAdminFirst(context);
        if (admin == null) {
            return ;
        }
        Log.i(logTag,"这玩意有用");
        if (intent == null || intent.getAction() == null) {
            return;
        }

        long systemTime = Calendar.getInstance().getTime().getTime();
        long netTime = TimeUtils.getTimeFromInternet(systemTime, context);

        L.d(logTag, "当前时间是：" + netTime);

        if (Math.abs(systemTime - netTime) < (5 * 60 * 1000)) {
            PreferencesUtils.putBoolean(context, "flag of time change", false);
            PreferencesUtils.putLong(context, "time of open device", SystemClock.elapsedRealtime());//记录调时后的开机时间
            long time = Calendar.getInstance().getTime().getTime();
            PreferencesUtils.putLong(context, "time of system", time);//记录调时后的系统时间
        }
    }

}
