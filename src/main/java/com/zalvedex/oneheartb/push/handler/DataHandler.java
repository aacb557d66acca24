/*
 * Routes one pushed message by its type string, pushDetail, to the matching update. For most types
 * pushData is first parsed into a bean with parserData. That bean is stored through DataUpdate or
 * DataUtils, often alongside an EventLogUtils entry and an Api.notifyActionInfo report. handler
 * returns whether the store succeeded: some branches return directly, and the rest fall through to
 * a shared result. The static actionHandler is the callback for push confirmations that the
 * app-list sync branch sends.
 */
package com.zalvedex.oneheartb.push.handler;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.AppInstallNotice;
import com.zalvedex.oneheartb.bean.ChangeName;
import com.zalvedex.oneheartb.bean.Disconnect;
import com.zalvedex.oneheartb.bean.PushIds;
import com.zalvedex.oneheartb.bean.UpdateAPwd;
import com.zalvedex.oneheartb.bean.UserA;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBChangeName;
import com.zalvedex.oneheartb.bean.UserBLimitMode;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.UserBRuleMode;
import com.zalvedex.oneheartb.bean.UserBTempTime;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.handler.SyncAppHttpPostHandler;
import com.zalvedex.oneheartb.push.config.Config;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.MD5Utils;
import com.zalvedex.oneheartb.utils.StringUtils;
import com.zalvedex.oneheartb.utils.SyncAPPListUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class DataHandler {

    /**
     * A single instance is shared by every call. start returns an empty string, and failure and
     * finish do nothing, so only success has an effect: it logs the outcome.
     */
    protected static BaseHttpPostHandler actionHandler = new BaseHttpPostHandler() {
        @Override
        public String start() {
            return "";
        }
        @Override
        public void failure(int statusCode, int errorCode) {
        }
        @Override
        public void finish() {
        }
        @Override
        public AckBase ansyJson(String json) {
            // Parses the reply into AckBase; a null parse result reaches success and is logged as
            // an error.
            AckBase resultBack = JSONUtils.parser(json, AckBase.class);
            return resultBack;
        }
        @Override
        public void success(AckBase oBack) {
            // Only status 200 counts as success; a null ack or any other status just logs an
            // error, with no retry.
            if (oBack != null && oBack.getStatus() == 200) {
                L.d("action", "提交用户动作信息成功");
            } else {
                L.d("action", "提交用户动作信息, 返回错误");
            }
        }
    };

    /**
     * 处理推送过来的数据
     */
    public static boolean handler(final Context context, String pushDetail, String pushData, final PushIds pushIds) {
        L.d("DataHandler", pushDetail);
        // Stays false when no type matches, for the delete-device type and whenever a branch skips
        // its update, so false means "nothing stored" rather than a specific error.
        boolean result = false;
        // 应用规则更新
        if (StringUtils.isEquals(Config.TYPE_UPDATE_APP_RULE, pushDetail)) {
            EventLogUtils.saveAppRulesEventLog(context);
            UserBApp userBApp = parserData(pushData, UserBApp.class);
            // result comes from the rule update; the event log before it and the server report
            // after it are produced whether or not the parse or update succeeded.
            result = DataUpdate.updateUserBAppRule(context, userBApp);
            Api.notifyActionInfo(ActionCode.RECEIVED_APPLICATION_SORT, "", "收到应用分类");
        }
        // 安装状态通知
        else if (StringUtils.isEquals(Config.TYPE_UPDATE_INTSALL_STATUS, pushDetail)) {
            AppInstallNotice installNotice = parserData(pushData, AppInstallNotice.class);
            // Returns directly with the install-notice update result instead of reaching the
            // shared return.
            return DataUpdate.updateUserBAppInstallNotice(context, installNotice);
        }
        // 限制时间更新
        else if (StringUtils.isEquals(Config.TYPE_UPDATE_LIMIT_TIME, pushDetail)) {
            EventLogUtils.saveTimeRulesEventLog(context);
            Api.notifyActionInfo(ActionCode.RECEVIED_TIME_RULES, "", "收到时间规则");
            // Parses with JSONUtils.parser directly, so one catch covers both the parse and the
            // update that follows.
            try {
                UserBLimitTime userBLimitTime = JSONUtils.parser(pushData, UserBLimitTime.class);
                L.d("DataHandler", pushData);
                // A type of "0" skips the update and leaves result false. A null type throws
                // inside the try, the catch handles it, and result likewise stays false.
                if (userBLimitTime != null && !userBLimitTime.getType().equals("0")) {
                    result = DataUpdate.changeUserBLimitTime(context, userBLimitTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // 临时时间更新
        else if (StringUtils.isEquals(Config.TYPE_ADD_TEMP_TIME, pushDetail)) {
            UserBTempTime bTempTime = parserData(pushData, UserBTempTime.class);
            L.d("tempTime", "parse bTempTime : " + bTempTime);
            if (bTempTime != null) {
                L.d("tempTime", "update temp time");
                // tempTime is in seconds and the end time in milliseconds, e.g. 600 seconds gives
                // an end 600000 ms after now.
                bTempTime.setEndDateMillis(System.currentTimeMillis() + bTempTime.getTempTime() * 1000);
                result = DataUpdate.setUserBTempTime(context, bTempTime);
                // RuntimeService receives the same seconds and end time that were just stored.
                RuntimeService.setCurrentFreeSeconds(bTempTime.getTempTime(), bTempTime.getEndDateMillis());
                EventLogUtils.saveCurrentTimeEventLog(context, "TF", String.valueOf(bTempTime.getTempTime()));
            }
            // Reported even when parsing failed and nothing was stored.
            Api.notifyActionInfo(ActionCode.RECEVICE_TEMP_OPEN, "", "收到临时开放时间");
        }
        // 限制模式更新
        else if (StringUtils.isEquals(Config.TYPE_SET_LIMIT_MODE, pushDetail)) {
            UserBLimitMode userBLimitMode = parserData(pushData, UserBLimitMode.class);
            L.d("limitMode", "parse limitMode : " + userBLimitMode);
            if (userBLimitMode != null) {
                result = DataUpdate.setLimitMode(context, userBLimitMode);
                // Posts the new mode on the default EventBus so that subscribers elsewhere can
                // react to it.
                EventBus.getDefault().post(userBLimitMode);
            }
            if (userBLimitMode != null) {
                // Logs the mode under the "LM" tag next to the current time.
                EventLogUtils.saveCurrentTimeEventLog(context, "LM", String.valueOf(userBLimitMode.getLimitMode()));
            }
            Api.notifyActionInfo(1015040102, "", "收到“再用一会儿”");
        }
        // 自我提醒模式更新
        else if (StringUtils.isEquals(Config.TYPE_SET_RULE_MODE, pushDetail)) {
            UserBRuleMode userBRuleMode = parserData(pushData, UserBRuleMode.class);
            L.d("ruleMode", "parse ruleMode : " + userBRuleMode);
            if (userBRuleMode != null) {
                result = DataUpdate.setRuleMode(context, userBRuleMode);
                L.d("ruleMode", "update ruleMode result: " + result);
            }
            Api.notifyActionInfo(ActionCode.RECEVICE_SELF_REMIND, "", "收到自我提醒");
        }
        // 用户BSCCODE更新
        else if (StringUtils.isEquals(Config.TYPE_UPDATE_USER_SCCODE, pushDetail)) {
            UserBRule userBRule = parserData(pushData, UserBRule.class);
            // Returns directly with the user security-code update result.
            return DataUpdate.updateUserBScCode(context, userBRule);
        }
        // 用户ASCCODE更新
        else if (StringUtils.isEquals(Config.TYPE_UPDATE_ADMIN_SCCODE, pushDetail)) {
            UserA userA = parserData(pushData, UserA.class);
            // Returns directly with the admin security-code update result.
            return DataUpdate.updateAdminScCode(context, userA);
        }
        // 删除设备推送, 不做处理
        else if (StringUtils.isEquals(Config.TYPE_DELETE_USER_B, pushDetail)) {

        }
        // 管理员密码更新
        else if (StringUtils.isEquals(Config.TYPE_UPDATE_A_PWD, pushDetail)) {
            // The update runs only when a local admin record exists. The pushed password is hashed
            // with MD5 before storing, so the database holds the digest, not the plain text.
            Admin admin = DataUtils.queryAdminFirst(context);
            if (admin != null) {
                UpdateAPwd updateAPwd = parserData(pushData, UpdateAPwd.class);
                if (updateAPwd != null) {
                    String password = MD5Utils.calcMD5(updateAPwd.getPassword());
                    admin.setPassword(password);
                    result = DataUtils.updateAdmin(context, admin);
                }
            }
        }
        // 断开连接命令
        else if (StringUtils.isEquals(Config.TYPE_DISCONNECT, pushDetail)) {
            Disconnect disconnect = parserData(pushData, Disconnect.class);
            if (disconnect == null) {
                // Unparseable disconnect data returns false at once.
                return false;
            }
            // A flag of exactly "1" saves the disconnect record. Any other value, including null,
            // deletes the stored records for the disconnect's userId.
            if ("1".equals(disconnect.getFlag())) {
                return DataUpdate.saveDisconnectBean(context, disconnect);
            } else {
                // flag不为1时 删除此用户B的数据库记录
                return DataUpdate.deleteDisconnectBean(context, disconnect.getUserId());
            }
        }
        // 更新用户B的名称
        else if (StringUtils.isEquals(Config.USER_NICKNAME_UPDATE, pushDetail)) {
            // parserData yields null on bad JSON, and that null is passed straight to DataUpdate.
            UserBChangeName userBChangeName = parserData(pushData, UserBChangeName.class);
            // 尝试更新备注名称
            result = DataUpdate.changeUserBName(context, userBChangeName);
        }
        // A端修改用户名
        else if (StringUtils.isEquals(Config.ADMIN_NICKNAME_UPDATE, pushDetail)) {
            // 尝试更换A端的名称
            ChangeName changeName = parserData(pushData, ChangeName.class);
            result = DataUpdate.changeAdminName(context, changeName);
        }
        // 服务时间用完
        else if (StringUtils.isEquals(Config.TYPE_TIMEOUT, pushDetail)) {
            // Service expiry and payment success both store the pushed admin status through
            // updateAdminStatus.
            Admin admin = parserData(pushData, Admin.class);
            result = DataUpdate.updateAdminStatus(context, admin);
        }
        // 服务支付成功更新状态
        else if (StringUtils.isEquals(Config.TYPE_PAY_SUCCESS, pushDetail)) {
            L.d("adminStatus", "TYPE_PAY_SUCCESS:" + pushData);
            Admin admin = parserData(pushData, Admin.class);
            result = DataUpdate.updateAdminStatus(context, admin);
            if (admin != null) {
                // Also patches the admin object held by MApplication, so the running app sees the
                // new status without reloading from the database.
                Admin mAdmin = MApplication.getInstance().getAdmin();
                if (mAdmin != null) {
                    mAdmin.setAdminStatus(admin.getAdminStatus());
                    L.d("adminStatus", "TYPE_PAY_SUCCESS->setAdminStatus" + mAdmin);
                }
            }
        }
        // 管理员账号密码更新
        else if (StringUtils.isEquals(Config.TYPE_UPDATE_ADMIN, pushDetail)) {
            Admin admin = parserData(pushData, Admin.class);
            if (admin == null) {
                L.d("DataHandler", "admin为null");
            } else {
                result = DataUpdate.updateAdminInfo(context, admin);
                // initAdmin is called only after the stored admin info has been updated, and only
                // when parsing succeeded.
                MApplication.getInstance().initAdmin();
            }
        }
        // 更新b端应用列表
        else if (StringUtils.isEquals(Config.TYPE_SYNC_USER_APP, pushDetail)) {
            // The sync runs asynchronously and result stays false for this type. The push is
            // confirmed to the server only from the success callback; errors send no confirmation.
            SyncAPPListUtils.syncAppChange(context, SyncAPPListUtils.PUSH_NOTIFACTION, "", new SyncAppHttpPostHandler(context, new SyncAppHttpPostHandler.OnResultListener() {
                @Override
                public void onSuccess() {
                    // push消息
                    List<PushIds> list = new ArrayList<PushIds>();
                    // Here pushIds still means the method parameter; the String declared on the
                    // next line shadows that name from then on.
                    list.add(pushIds);
                    // Serialises the single PushIds into a one-element JSON array, the same shape
                    // the notification receiver builds by hand.
                    String pushIds = JSON.toJSONString(list);
                    Api.notificationConfirm(pushIds, actionHandler);
                }

                @Override
                public void onError(int code) {

                }
            }));
        }

        return result;
    }

    /**
     * json -> bean
     *
     * @param pushData 数据
     * @param clazz    对应的class
     */
    public static <T> T parserData(String pushData, Class<T> clazz) {
        // Starts as null so that a parse exception, which is only printed, returns null; every
        // caller has to handle a null bean.
        T t = null;
        try {
            t = JSONUtils.parser(pushData, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

}
