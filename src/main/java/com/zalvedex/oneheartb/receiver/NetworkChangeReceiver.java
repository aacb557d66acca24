package com.zalvedex.oneheartb.receiver;

import android.content.Context;
import android.content.Intent;

import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseBroadcastReceiver;
import com.zalvedex.oneheartb.bean.DeviceAppList;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.service.UpdateAppIconService;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.ServiceUtils;
import com.zalvedex.oneheartb.utils.SyncAPPListUtils;

import java.util.List;

/***
 * 网络变化触发的事件
 */
public class NetworkChangeReceiver extends BaseBroadcastReceiver {
    private Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        L.d(TAG, "能监听到网络变化");
        this.context = context;
        if (NetworkUtils.isConnected(context)) {
            L.d(TAG, "已连接到网络");
            ServiceUtils.startCheckService(SyncAPPListUtils.NETWORD_CHANGE, context);
            checkAppListSync();
        } else {
            L.d(TAG, "网络已断开");
        }
    }

    //App列表信息同步
    private void checkAppListSync() {
        try {
            Api.notifyActionInfo(ActionCode.SYNC_NET_APP_START, "", "网络变化-开始检查是否需要同步");
            List<DeviceAppList> deviceAppInfos = AppInfoGetHelper.getAppListInfo(context);
            long maxUpdateTime = 0;
            for (DeviceAppList appInfo : deviceAppInfos) {
                if (appInfo.getLastInstallTime() > maxUpdateTime) {
                    maxUpdateTime = appInfo.getLastInstallTime();
                }
            }
            if (maxUpdateTime > PreferencesUtils.getLong(context, "LOCAL_LAST_UPDATE_TIME", 0)) {
                PreferencesUtils.putLong(context, "LOCAL_LAST_UPDATE_TIME", maxUpdateTime);
                Intent serviceIntent = new Intent(context, UpdateAppIconService.class);
                serviceIntent.putExtra("APP_LIST_SYNC_TYPE", SyncAPPListUtils.NETWORD_CHANGE);
                serviceIntent.putExtra("APP_LIST_SYNC_PACKAGENAME", "");
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
        }
    }
}
