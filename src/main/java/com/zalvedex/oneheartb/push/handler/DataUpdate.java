package com.zalvedex.oneheartb.push.handler;

import android.content.Context;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.AppInstallNotice;
import com.zalvedex.oneheartb.bean.ChangeName;
import com.zalvedex.oneheartb.bean.Disconnect;
import com.zalvedex.oneheartb.bean.DisconnectBean;
import com.zalvedex.oneheartb.bean.StopSoftwareService;
import com.zalvedex.oneheartb.bean.UserA;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBChangeName;
import com.zalvedex.oneheartb.bean.UserBLimitMode;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.UserBRuleMode;
import com.zalvedex.oneheartb.bean.UserBTempTime;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.util.Collections;
import java.util.List;

/**
 * Applies what a push message changes to the stored data. Each returns whether it was stored,
 * and false for a null argument.
 */
public class DataUpdate {

    /** What a push message sets on a stored row. */
    private interface Change<T> {
        void apply(T row);
    }

    /** Sets the change on the user's stored rule; false when none is stored. */
    private static boolean changeRule(Context context, String userId, Change<UserBRule> change) {
        List<UserBRule> rules = DataUtils.queryForEq(context, UserBRule.class, UserBRule.USER_ID, userId);
        if (rules.isEmpty()) {
            return false;
        }
        change.apply(rules.get(0));
        return DataUtils.update(context, UserBRule.class, rules.get(0));
    }

    /** Sets the change on the stored admin; false when none is stored. */
    private static boolean changeAdmin(Context context, Change<Admin> change) {
        Admin admin = DataUtils.queryAdminFirst(context);
        if (admin == null) {
            return false;
        }
        change.apply(admin);
        return updateAdminInfo(context, admin);
    }

    /** An app's rule (its category) changed. */
    public static boolean updateUserBAppRule(Context context, UserBApp app) {
        return app != null && DataUtils.updateUserBApps(context, Collections.singletonList(app));
    }

    public static boolean updateUserBAppInstallNotice(Context context, AppInstallNotice notice) {
        return notice != null && DataUtils.replace(context, AppInstallNotice.class, AppInstallNotice.USER_ID, notice.getUserId(), notice);
    }

    /** A time rule added, changed ("1"/"2") or deleted ("3"), by its timeId. */
    public static boolean changeUserBLimitTime(Context context, UserBLimitTime time) {
        if (time == null || !DataUtils.delete(context, UserBLimitTime.class, "timeId", time.getTimeId())) {
            return false;
        }
        return "3".equals(time.getUpdType()) || DataUtils.saveUserBLimitTimes(context, Collections.singletonList(time));
    }

    public static boolean setUserBTempTime(Context context, UserBTempTime tempTime) {
        return tempTime != null && DataUtils.replace(context, UserBTempTime.class, UserBTempTime.USER_ID, String.valueOf(tempTime.getUserId()), tempTime);
    }

    public static boolean setLimitMode(Context context, UserBLimitMode limitMode) {
        return limitMode != null && DataUtils.replace(context, UserBLimitMode.class, UserBLimitMode.USER_ID, String.valueOf(limitMode.getUserId()), limitMode);
    }

    public static boolean setRuleMode(Context context, UserBRuleMode ruleMode) {
        return ruleMode != null && DataUtils.replace(context, UserBRuleMode.class, UserBRuleMode.USER_ID, String.valueOf(ruleMode.getUserId()), ruleMode);
    }

    /** The user's stored rule mode; 0 when none is stored. */
    public static int getRuleMode(Context context, String userId) {
        List<UserBRuleMode> modes = DataUtils.queryForEq(context, UserBRuleMode.class, UserBRuleMode.USER_ID, userId);
        return modes.isEmpty() ? 0 : modes.get(0).getRuleMode();
    }

    /** The student's security code. */
    public static boolean updateUserBScCode(Context context, final UserBRule pushed) {
        return pushed != null && changeRule(context, pushed.getUserId(), rule -> rule.setScCode(pushed.getScCode()));
    }

    /** The parent's security code. */
    public static boolean updateAdminScCode(Context context, final UserA userA) {
        return userA != null && changeAdmin(context, admin -> admin.setSecurityCode(userA.getScCode()));
    }

    public static boolean saveDisconnectBean(Context context, Disconnect disconnect) {
        return disconnect != null && DataUtils.replace(context, DisconnectBean.class, DisconnectBean.USER_ID,
                String.valueOf(disconnect.getUserId()), new DisconnectBean(disconnect));
    }

    public static boolean deleteDisconnectBean(Context context, String userId) {
        return userId != null && DataUtils.delete(context, DisconnectBean.class, DisconnectBean.USER_ID, userId);
    }

    /** The student's nickname. */
    public static boolean changeUserBName(Context context, final UserBChangeName changeName) {
        return changeName != null && changeRule(context, changeName.getUserId(), rule -> rule.setNickname(changeName.getNickname()));
    }

    /** The parent's nickname. */
    public static boolean changeAdminName(Context context, final ChangeName changeName) {
        return changeName != null && changeAdmin(context, admin -> admin.setNickname(changeName.getNickname()));
    }

    /** The account's status (service time out, payment). */
    public static boolean updateAdminStatus(final Context context, final Admin pushed) {
        return pushed != null && changeAdmin(context, admin -> {
            admin.setAdminStatus(pushed.getAdminStatus());
            // As at login: status "1" or "2" stops the protection service, any other lifts the stop.
            if ("1".equals(admin.getAdminStatus()) || "2".equals(admin.getAdminStatus())) {
                if (DataUtils.queryAll(context, StopSoftwareService.class).isEmpty()) {
                    StopSoftwareService stop = new StopSoftwareService();
                    stop.setStopOrRun("stop of stopservice");
                    DataUtils.saveSoftwareStopFlag(context, stop);
                }
            } else {
                DataUtils.deleteAll(context, StopSoftwareService.class);
            }
        });
    }

    /** Stores the admin and refreshes the cached one. */
    public static boolean updateAdminInfo(Context context, Admin admin) {
        if (admin == null) {
            return false;
        }
        boolean stored = DataUtils.updateAdmin(context, admin);
        if (stored && MApplication.gainData("admin") != null) {
            MApplication.assignData("admin", admin);
        }
        return stored;
    }
}
