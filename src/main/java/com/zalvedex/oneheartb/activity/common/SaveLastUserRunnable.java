/*
 * Records the application's current user id as an available user. It saves the id through
 * DataUtils with a false flag, and posts a matching UserBAvailableId event on the default EventBus
 * only when that save succeeds. In every case it then logs a "BI" time event for the same id.
 */
package com.zalvedex.oneheartb.activity.common;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import de.greenrobot.event.EventBus;

class SaveLastUserRunnable implements Runnable
{
    /**
     * Its mContext is used for both the save and the event log.
     */
    final SplashActivity splashActivity;

    SaveLastUserRunnable(SplashActivity splashActivity)
    {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run()
    {
        final String lastUser = MApplication.getInstance().getCurrentUserId();
        L.d("lastUser", "save lastUser == " + lastUser);
        boolean isSuccess = DataUtils.saveAvailableUserId(splashActivity.mContext, lastUser, false);
        if (isSuccess) {
            UserBAvailableId event = new UserBAvailableId();
            event.setUserId(lastUser);
            event.setFlag(false);
            EventBus.getDefault().post(event);
        }
        EventLogUtils.saveCurrentTimeEventLog(splashActivity.mContext, "BI", lastUser);
    }
}
