/*
 * Base for parent-mode screens. It marks the admin's protected user as available while a screen is
 * open and as unavailable when the user leaves or the screen is destroyed. Both changes are
 * written to the database on a background thread and announced as UserBAvailableId events on the
 * default EventBus. Leaving the app, through onUserLeaveHint, also enters student mode unless
 * parentsDesktop has just cleared isSettingStudentMode. Each instance also registers a receiver
 * for the close-system-dialogs broadcast for its lifetime.
 */
package com.zalvedex.oneheartb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.receiver.SystemDialogsReceiver;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.ServiceUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public abstract class ParentBaseActivity extends BaseActivity {

    /**
     * Read once in onCreate; when it is null or has no protected user id, both mode-setting
     * methods do nothing.
     */
    public Admin mAdmin;
    /**
     * 是否返回 设置为 学生模式
     */
    public boolean isSettingStudentMode = true;

    // 关闭系统对话框广播接收者
    private SystemDialogsReceiver systemDialogsReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before parentModeSetting, which reads mAdmin.
        mAdmin = MApplication.getInstance().getAdmin();
        parentModeSetting();

        // 注册关闭系统对话框广播接收者
        if (systemDialogsReceiver == null) {
            // Created and registered once per instance and unregistered in onDestroy, where the
            // field is cleared.
            systemDialogsReceiver = new SystemDialogsReceiver();
            systemDialogsReceiver.init(this);
            IntentFilter systemDialogsFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(systemDialogsReceiver, systemDialogsFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Skipped only while parentsDesktop's opt-out is still in effect; otherwise destroying a
        // parent screen marks the user unavailable again.
        if (isSettingStudentMode) {
            studentModeSetting();
        }
        if (systemDialogsReceiver != null) {
            unregisterReceiver(systemDialogsReceiver);
            systemDialogsReceiver = null;
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();

        if (isSettingStudentMode) {
            openStudentMode();
        }
        // Resets after every leave, so a parentsDesktop opt-out covers only the next leave.
        isSettingStudentMode = true;
    }

    /**
     * 进入学生模式
     */
    public void openStudentMode() {
        // Static flag on RuntimeService, set before the mode switch.
        RuntimeService.filterFlag = true;
        // Takes the global user id first and falls back to the first stored user rule; if neither
        // exists, an empty or null id is still passed to enterUserBMode.
        String mUserId = (String) getOperation().getGlobalAttribute("userId");
        if (TextUtils.isEmpty(mUserId)) {
            List<UserBRule> userList = DataUtils.queryAllUserB(mContext);
            if (!ListUtils.isEmpty(userList)) {
                mUserId = userList.get(0).getUserId();

            }
        }
        AppInfoGetHelper.enterUserBMode(mContext, mUserId);

    }

    /**
     * 家长模式设置：将管理员对应用户标记为可用
     */
    public void parentModeSetting() {
        // The database write runs off the main thread; the service check and the event happen only
        // when the save reports success.
        if (mAdmin != null && !TextUtils.isEmpty(mAdmin.getWeProtectUserId())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (DataUtils.saveAvailableUserId(mContext, mAdmin.getWeProtectUserId(), true)) {
                        // 开启运行服务
                        ServiceUtils.checkRuntimeService(mContext);
                        UserBAvailableId userBAvailableId = new UserBAvailableId();
                        userBAvailableId.setUserId(mAdmin.getWeProtectUserId());
                        userBAvailableId.setFlag(true);
                        EventBus.getDefault().post(userBAvailableId);
                    }

                }
            }).start();
        }
    }

    /**
     * 进入桌面，不切换到学生模式
     */
    public void parentsDesktop(Activity activity) {
        try {


            // Cleared before the launcher starts, so the onUserLeaveHint this triggers skips
            // student mode and then sets the flag back to true.
            isSettingStudentMode = false;
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(intent);
            // Reached only when startActivity did not throw.
            ServiceUtils.checkRuntimeService(this);
        } catch (ActivityNotFoundException e) {
            //应用启动失败
            ToastUtils.show(activity, "请按Home键进入桌面");
        }
    }

    /**
     * 学生模式设置：将管理员对应用户标记为不可用并记录事件
     */
    public void studentModeSetting() {
        if (mAdmin != null && !TextUtils.isEmpty(mAdmin.getWeProtectUserId())) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The event is posted only on a successful save, but the event log below is
                    // written either way.
                    if (DataUtils.saveAvailableUserId(mContext, mAdmin.getWeProtectUserId(), false)) {
                        UserBAvailableId userBAvailableId = new UserBAvailableId();
                        userBAvailableId.setUserId(mAdmin.getWeProtectUserId());
                        userBAvailableId.setFlag(false);
                        EventBus.getDefault().post(userBAvailableId);
                    }

                    EventLogUtils.saveCurrentTimeEventLog(mContext, "BI", mAdmin.getWeProtectUserId());
                }
            }).start();
            // Runs on the calling thread right after the worker starts, so it may run before the
            // database write has finished.
            ServiceUtils.checkRuntimeService(mContext);
        }
    }

}
