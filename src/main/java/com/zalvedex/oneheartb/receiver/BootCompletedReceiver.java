package com.zalvedex.oneheartb.receiver;

import android.content.Context;
import android.content.Intent;

import com.zalvedex.oneheartb.base.BaseBroadcastReceiver;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.ServiceUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 开机自启动广播；
 * 更改动作请更改AndroidManifest的配置文件
 */
public class BootCompletedReceiver extends BaseBroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        L.d(TAG, intent.getAction());

        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            PreferencesUtils.putString(context,
                    "mc_start_cause", "reboot");// 保存最近一次开机启动的原因
            //获取是否已完成激活
            boolean isFinish = PreferencesUtils.getBoolean(context, "activation finish", false);
            if (PreferencesUtils.getBoolean(context, "first of login a") && isFinish) {
                ServiceUtils.checkRuntimeService(context);
                L.d(TAG, "开机自启动服务成功");
            }
            UserBAvailableId flag = DataUtils.getLastUserBAvailableId(context);
            if (flag != null && flag.isFlag() && PreferencesUtils.getBoolean(context, "activation finish", false)) {
                saveLastUser(context);
            }
        }
    }

    private void saveLastUser(final Context context) {
        if (!PreferencesUtils.getBoolean(context, "first of login a")) {
            PreferencesUtils.putBoolean(context,
                    "first of login a", true);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<UserBRule> allUsers = DataUtils.queryAllUserB(context);
                //查询拥有的用户数
                if (allUsers != null && 1 == allUsers.size()) {
                    String lastUserId = allUsers.get(0).getUserId();
                    L.d("lastUser", "save lastUser == " + lastUserId);
                    if (DataUtils.saveAvailableUserId(context, lastUserId, false)) {
                        UserBAvailableId mUserBAvailableId = new UserBAvailableId();
                        mUserBAvailableId.setUserId(lastUserId);
                        mUserBAvailableId.setFlag(false);
                        EventBus.getDefault().post(mUserBAvailableId);
                    }
                    //记录日志
                    EventLogUtils.saveCurrentTimeEventLog(context, "BI", lastUserId);
                } else {
                    L.d("userUpdate", "users is more than one,  do not update ");
                }
            }
        }).start();

    }
}
