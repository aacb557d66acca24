package com.zalvedex.oneheartb.push.handler;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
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
import com.zalvedex.oneheartb.db.DatabaseHelper;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * Applies what a push message changes to the stored data. Each returns whether it was stored,
 * and false for a null argument.
 */
public class DataUpdate {

    private static <T> Dao<T, Integer> dao(Context context, Class<T> clazz) throws SQLException {
        return DatabaseHelper.getHelper(context).getDao(clazz);
    }

    /** Stores the row in place of the rows with the same value in the column. */
    private static <T> boolean replace(Context context, Class<T> clazz, String column, Object value, T row) {
        try {
            Dao<T, Integer> dao = dao(context, clazz);
            dao.delete(dao.queryForEq(column, value));
            dao.create(row);
            return true;
        } catch (SQLException e) {
            L.e("DataUpdate " + clazz.getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }

    private static UserBRule rule(Context context, String userId) throws SQLException {
        List<UserBRule> rules = dao(context, UserBRule.class).queryForEq(UserBRule.USER_ID, userId);
        return rules.isEmpty() ? null : rules.get(0);
    }

    /** An app's rule (its category) changed. */
    public static boolean updateUserBAppRule(Context context, UserBApp app) {
        return app != null && DataUtils.updateUserBApps(context, Collections.singletonList(app));
    }

    public static boolean updateUserBAppInstallNotice(Context context, AppInstallNotice notice) {
        return notice != null && replace(context, AppInstallNotice.class, "userId", notice.getUserId(), notice);
    }

    /** A time rule added, changed ("1"/"2") or deleted ("3"), by its timeId. */
    public static boolean changeUserBLimitTime(Context context, UserBLimitTime time) {
        if (time == null) {
            return false;
        }
        try {
            Dao<UserBLimitTime, Integer> timeDao = dao(context, UserBLimitTime.class);
            timeDao.delete(timeDao.queryForEq("timeId", time.getTimeId()));
            if ("3".equals(time.getUpdType())) {
                return true;
            }
            return DataUtils.saveUserBLimitTimes(context, Collections.singletonList(time));
        } catch (SQLException e) {
            L.e("DataUpdate.changeUserBLimitTime: " + e.getMessage());
            return false;
        }
    }

    public static boolean setUserBTempTime(Context context, UserBTempTime tempTime) {
        return tempTime != null && replace(context, UserBTempTime.class, UserBTempTime.USER_ID, String.valueOf(tempTime.getUserId()), tempTime);
    }

    public static boolean setLimitMode(Context context, UserBLimitMode limitMode) {
        return limitMode != null && replace(context, UserBLimitMode.class, UserBLimitMode.USER_ID, String.valueOf(limitMode.getUserId()), limitMode);
    }

    public static boolean setRuleMode(Context context, UserBRuleMode ruleMode) {
        return ruleMode != null && replace(context, UserBRuleMode.class, UserBRuleMode.USER_ID, String.valueOf(ruleMode.getUserId()), ruleMode);
    }

    /** The user's stored rule mode; 0 when none is stored. */
    public static int getRuleMode(Context context, String userId) {
        try {
            List<UserBRuleMode> modes = dao(context, UserBRuleMode.class).queryForEq(UserBRuleMode.USER_ID, userId);
            return modes.isEmpty() ? 0 : modes.get(0).getRuleMode();
        } catch (SQLException e) {
            L.e("DataUpdate.getRuleMode: " + e.getMessage());
            return 0;
        }
    }

    /** The student's security code. */
    public static boolean updateUserBScCode(Context context, UserBRule pushed) {
        if (pushed == null) {
            return false;
        }
        try {
            UserBRule rule = rule(context, pushed.getUserId());
            if (rule == null) {
                return false;
            }
            rule.setScCode(pushed.getScCode());
            return dao(context, UserBRule.class).update(rule) == 1;
        } catch (SQLException e) {
            L.e("DataUpdate.updateUserBScCode: " + e.getMessage());
            return false;
        }
    }

    /** The parent's security code. */
    public static boolean updateAminScCode(Context context, UserA userA) {
        if (userA == null) {
            return false;
        }
        Admin admin = DataUtils.queryAdminFirst(context);
        if (admin == null) {
            return false;
        }
        admin.setSecurityCode(userA.getScCode());
        return updateAdminInfo(context, admin);
    }

    public static boolean saveDisconnectBean(Context context, Disconnect disconnect) {
        return disconnect != null && replace(context, DisconnectBean.class, DisconnectBean.USER_ID,
                String.valueOf(disconnect.getUserId()), new DisconnectBean(disconnect));
    }

    public static boolean deleteDisconnectBean(Context context, String userId) {
        if (userId == null) {
            return false;
        }
        try {
            Dao<DisconnectBean, Integer> disconnectDao = dao(context, DisconnectBean.class);
            disconnectDao.delete(disconnectDao.queryForEq(DisconnectBean.USER_ID, userId));
            return true;
        } catch (SQLException e) {
            L.e("DataUpdate.deleteDisconnectBean: " + e.getMessage());
            return false;
        }
    }

    /** The student's nickname. */
    public static boolean changeUserBName(Context context, UserBChangeName changeName) {
        if (changeName == null) {
            return false;
        }
        try {
            UserBRule rule = rule(context, changeName.getUserId());
            if (rule == null) {
                return false;
            }
            rule.setNickname(changeName.getNickname());
            return dao(context, UserBRule.class).update(rule) == 1;
        } catch (SQLException e) {
            L.e("DataUpdate.changeUserBName: " + e.getMessage());
            return false;
        }
    }

    /** The parent's nickname. */
    public static boolean changeAdminName(Context context, ChangeName changeName) {
        if (changeName == null) {
            return false;
        }
        Admin admin = DataUtils.queryAdminFirst(context);
        if (admin == null) {
            return false;
        }
        admin.setNickname(changeName.getNickname());
        return updateAdminInfo(context, admin);
    }

    /** The account's status (service time out, payment). */
    public static boolean updateAdminStatus(Context context, Admin pushed) {
        if (pushed == null) {
            return false;
        }
        Admin admin = DataUtils.queryAdminFirst(context);
        if (admin == null) {
            return false;
        }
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
        return updateAdminInfo(context, admin);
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
