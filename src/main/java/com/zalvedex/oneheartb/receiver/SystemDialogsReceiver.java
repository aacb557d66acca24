package com.zalvedex.oneheartb.receiver;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.activity.lock.ScreenLockTransparentActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseBroadcastReceiver;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class SystemDialogsReceiver extends BaseBroadcastReceiver {

    final String reasonKey = "reason";
    final String recentAppsReason = "recentapps";
    final String homeKeyReason = "homekey";

    Context appContext;
    Intent blockIntent;

    public void init(Context context) {
        appContext = context;
        if (blockIntent == null) {
            blockIntent = new Intent(appContext, ScreenLockTransparentActivity.class);
            blockIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            blockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            blockIntent.putExtra("packageName", "com.android.systemui");
            blockIntent.putExtra("lastUseApp", "");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            String reason = intent.getStringExtra(reasonKey);
            if (recentAppsReason.equals(reason)) {
                RuntimeService service = RuntimeService.getInstance();
                Log.d("", "注册事件监听。。。。。。。。。。。。");
                if (service != null && !service.isUserIdFlag() && RuntimeService.filterFlag && "0".equals(PreferencesUtils.getString(appContext, "TASK_MANAGER_SWITCH", "0"))) {  //拦截开关，0 为开启
                    try {
                        L.d(TAG, "TASK BUTTON PRESSED");
                        Api.notifyActionInfo(ActionCode.BLOCK_WAY_ALERT, "",
                                "任务管理键弹出的阻挡窗");
                        appContext.startActivity(blockIntent);
                    } catch (Exception exception) {
                        Log.d(TAG, exception.getMessage());
                    }
                }

                //按下了recentApps键而启动的
                if (TextUtils.equals(intent.getStringExtra(reasonKey), "recentapps")) {
                    L.d("注册了菜单键。。。。。。。。。。。。");
                }
            }

            if (TextUtils.equals(intent.getStringExtra(reasonKey), "homekey")) {
                RuntimeService service = RuntimeService.getInstance();
                if (service != null && service.isUserIdFlag()) {
                    AppInfoGetHelper.enterUserBMode(appContext, MApplication.getInstance().getCurrentUserId().toString());
                }
            }
        }
    }
}
