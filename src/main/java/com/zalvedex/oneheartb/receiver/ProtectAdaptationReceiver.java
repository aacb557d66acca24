package com.zalvedex.oneheartb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.ServiceUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import de.greenrobot.event.EventBus;

public class ProtectAdaptationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        L.d("lwc", "ProtectAdaptationReceiver onReceive");
        String intoModeToastMsg = "";
        if (intent != null && "com.zalvedex.oneheartb.tablet.ADMIN_MODE".equals(intent.getAction())) {

            final Admin admin = MApplication.getInstance().getAdmin();
            if (admin == null) {
                return;
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (DataUtils.saveAvailableUserId(context, admin.getWeProtectUserId(), true)) {
                        ServiceUtils.checkRuntimeService(context);
                        UserBAvailableId mUserBAvailableId = new UserBAvailableId();
                        mUserBAvailableId.setUserId(admin.getWeProtectUserId());
                        mUserBAvailableId.setFlag(true);
                        EventBus.getDefault().post(mUserBAvailableId);
                    }
                }
            }).start();
            intoModeToastMsg = "已进入家长模式";
        } else if (intent != null && "com.zalvedex.oneheartb.tablet.USER_MODE".equals(intent.getAction())) {
            AppInfoGetHelper.enterUserModeOnly(context);
            MApplication.getInstance().removeAll();
            ServiceUtils.checkRuntimeService(context);
            intoModeToastMsg = "已进入学生模式";
        } else {
            return;
        }
        ToastUtils.show(context, intoModeToastMsg);
    }
}
