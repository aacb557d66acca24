/*
 * The generic helpers fetch an ORMLite Dao per bean class from the shared DatabaseHelper and wrap
 * query, delete, create and update. The typed methods for admins, user rules, apps, limit times,
 * availability records, versions, stop flags, event logs and filter lists either call those
 * helpers or open their own Daos. Replacing is done as a delete followed by inserts, with no
 * transaction around them. If the inserts fail, the old rows are already gone. Several lookups
 * fall back to the first stored row when the preferred one is not found.
 */
package com.zalvedex.oneheartb.utils.db;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.j256.ormlite.dao.Dao;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.bean.AdaptionPagesRecord;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.EventLog;
import com.zalvedex.oneheartb.bean.FilterDeviceApp;
import com.zalvedex.oneheartb.bean.StopSoftwareService;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.UserVersion;
import com.zalvedex.oneheartb.db.DatabaseHelper;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's stored data, over DatabaseHelper's ORMLite tables. Failures are logged and give
 * false, null or an empty list.
 */
public class DataUtils {

    /**
     * Every helper goes through this one lookup, and the id type is fixed at Integer for every
     * bean class.
     */
    private static <T> Dao<T, Integer> dao(Context context, Class<T> clazz) throws SQLException {
        return DatabaseHelper.getHelper(context).getDao(clazz);
    }

    public static <T> List<T> queryAll(Context context, Class<T> clazz) {
        try {
            // Returning a new empty list on failure lets callers such as queryAdminFirst call
            // isEmpty without a null check.
            return dao(context, clazz).queryForAll();
        } catch (SQLException e) {
            L.e("DataUtils.queryAll " + clazz.getSimpleName() + ": " + e.getMessage());
            return new ArrayList<T>();
        }
    }

    public static <T> List<T> queryForEq(Context context, Class<T> clazz, String column, Object value) {
        try {
            // The column is a database column name matched by equality; the typed methods pass
            // constants such as Admin.USER_ID.
            return dao(context, clazz).queryForEq(column, value);
        } catch (SQLException e) {
            L.e("DataUtils.queryForEq " + clazz.getSimpleName() + ": " + e.getMessage());
            return new ArrayList<T>();
        }
    }

    public static <T> boolean deleteAll(Context context, Class<T> clazz) {
        try {
            // A DeleteBuilder with no where clause deletes every row of the table.
            dao(context, clazz).deleteBuilder().delete();
            return true;
        } catch (SQLException e) {
            L.e("DataUtils.deleteAll " + clazz.getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }

    /** Deletes the rows with the value in the column. */
    public static <T> boolean delete(Context context, Class<T> clazz, String column, Object value) {
        try {
            Dao<T, Integer> dao = dao(context, clazz);
            // Finds the matching rows first, then deletes those objects by their ids.
            dao.delete(dao.queryForEq(column, value));
            return true;
        } catch (SQLException e) {
            L.e("DataUtils.delete " + clazz.getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }

    private static <T> boolean create(Context context, Class<T> clazz, T row) {
        try {
            // create reports how many rows were inserted, so true means exactly one row went in.
            return dao(context, clazz).create(row) == 1;
        } catch (SQLException e) {
            L.e("DataUtils.create " + clazz.getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }

    /** Stores the row in place of the rows with the same value in the column. */
    public static <T> boolean replace(Context context, Class<T> clazz, String column, Object value, T row) {
        // The && order makes the create run only after the delete returned true. When the create
        // then fails, no row is left for that value.
        return delete(context, clazz, column, value) && create(context, clazz, row);
    }

    public static <T> boolean update(Context context, Class<T> clazz, T row) {
        try {
            // update finds the row by its id; a bean whose id is not stored changes 0 rows and
            // gives false.
            return dao(context, clazz).update(row) == 1;
        } catch (SQLException e) {
            L.e("DataUtils.update " + clazz.getSimpleName() + ": " + e.getMessage());
            return false;
        }
    }

    public static Admin queryAdminFirst(Context context) {
        List<Admin> admins = queryAll(context, Admin.class);
        // "First" is whatever order queryForAll returns, since no ordering is applied.
        return admins.isEmpty() ? null : admins.get(0);
    }

    /**
     * The stored admin whose weProtectUserId the app holds (the cached admin's), else the first.
     */
    public static Admin queryAdminByUserId(Context context) {
        // Comes from MApplication's data map under the key "admin"; any other type stored there
        // makes the cast throw. If the cached admin's id has no stored row, the method falls
        // through to the first stored admin.
        Admin cached = (Admin) MApplication.gainData("admin");
        if (cached != null && cached.getWeProtectUserId() != null) {
            List<Admin> admins = queryForEq(context, Admin.class, Admin.USER_ID, cached.getWeProtectUserId());
            if (!admins.isEmpty()) {
                return admins.get(0);
            }
        }
        return queryAdminFirst(context);
    }

    public static boolean saveAdmin(Context context, Admin admin) {
        // The id is written to the preferences before the insert, and it stays there even if the
        // insert fails.
        PreferencesUtils.putString(context, "ADMINID", admin.getWeProtectUserId());
        return create(context, Admin.class, admin);
    }

    public static boolean updateAdmin(Context context, Admin admin) {
        try {
            // createOrUpdate inserts when the row's id is not stored and updates otherwise; either
            // way, one changed line gives true.
            return dao(context, Admin.class).createOrUpdate(admin).getNumLinesChanged() == 1;
        } catch (SQLException e) {
            L.e("DataUtils.updateAdmin: " + e.getMessage());
            return false;
        }
    }

    public static boolean deleteAllAdmin(Context context) {
        return deleteAll(context, Admin.class);
    }

    public static List<UserBRule> queryAllUserB(Context context) {
        return queryAll(context, UserBRule.class);
    }

    /**
     * The rule of the current user, else the first stored one.
     */
    public static UserBRule queryUserBRule(Context context) {
        List<UserBRule> rules = queryAllUserB(context);
        MApplication app = MApplication.getInstance();
        // With no application instance or no current user id, the loop matches nothing, and the
        // first stored rule is returned.
        String userId = app == null ? null : app.getCurrentUserId();
        for (UserBRule rule : rules) {
            if (userId != null && userId.equals(rule.getUserId())) {
                return rule;
            }
        }
        return rules.isEmpty() ? null : rules.get(0);
    }

    /**
     * Stores the rule in place of any earlier rule of the same user, with its apps.
     */
    public static boolean saveNewUserBRules(Context context, UserBRule rule) {
        try {
            Dao<UserBRule, Integer> ruleDao = dao(context, UserBRule.class);
            Dao<UserBApp, Integer> appDao = dao(context, UserBApp.class);
            // Each old rule's apps are deleted before the rule itself, so no app row is left
            // pointing at a removed rule.
            for (UserBRule old : ruleDao.queryForEq(UserBRule.USER_ID, rule.getUserId())) {
                appDao.delete(old.getUserAppList());
                ruleDao.delete(old);
            }
            // The app list is read before the insert, and each app is linked to the rule after the
            // rule is created, so the app rows store the new rule's id.
            Collection<UserBApp> apps = rule.getUserAppList();
            ruleDao.create(rule);
            if (apps != null) {
                for (UserBApp app : apps) {
                    app.setUserRule(rule);
                    appDao.create(app);
                }
            }
            return true;
        } catch (SQLException e) {
            L.e("DataUtils.saveNewUserBRules: " + e.getMessage());
            return false;
        }
    }

    public static Collection<UserBApp> queryUserBApps(Context context) {
        return queryAll(context, UserBApp.class);
    }

    /**
     * Replaces each given app (by package name) under the current rule.
     */
    public static boolean updateUserBApps(Context context, Collection<UserBApp> apps) {
        if (apps == null) {
            return false;
        }
        try {
            Dao<UserBApp, Integer> appDao = dao(context, UserBApp.class);
            // Looked up once for the whole batch. It is null when no rule is stored, and apps
            // without a rule of their own are then saved with none.
            UserBRule rule = queryUserBRule(context);
            for (UserBApp app : apps) {
                // Old rows are matched by package name across all rules, not only the current
                // rule.
                List<UserBApp> old = appDao.queryForEq(UserBApp.PACKAGE_NAME, app.getPackageName());
                appDao.delete(old);
                if (app.getUserRule() == null) {
                    app.setUserRule(rule);
                }
                appDao.create(app);
            }
            return true;
        } catch (SQLException e) {
            L.e("DataUtils.updateUserBApps: " + e.getMessage());
            return false;
        }
    }

    public static boolean deleteAllUserBApps(Context context) {
        return deleteAll(context, UserBApp.class);
    }

    /**
     * Stores the limit times, each under its user's rule; nothing to store counts as stored.
     */
    public static boolean saveUserBLimitTimes(Context context, Collection<UserBLimitTime> times) {
        if (times == null) {
            return true;
        }
        try {
            Dao<UserBLimitTime, Integer> timeDao = dao(context, UserBLimitTime.class);
            Dao<UserBRule, Integer> ruleDao = dao(context, UserBRule.class);
            for (UserBLimitTime time : new ArrayList<UserBLimitTime>(times)) {
                // A limit time that already has a rule, or that has no user id, is stored as
                // given.
                if (time.getUserRule() == null && time.getUserId() != null) {
                    List<UserBRule> rules = ruleDao.queryForEq(UserBRule.USER_ID, time.getUserId());
                    if (!rules.isEmpty()) {
                        // With several rules for the user, the first one returned is used; a user
                        // with no stored rule leaves the limit time without a rule.
                        time.setUserRule(rules.get(0));
                    }
                }
                // Inserts only: earlier limit times stay unless deleteLimitTime clears them.
                timeDao.create(time);
            }
            return true;
        } catch (SQLException e) {
            L.e("DataUtils.saveUserBLimitTimes: " + e.getMessage());
            return false;
        }
    }

    public static boolean deleteLimitTime(Context context) {
        return deleteAll(context, UserBLimitTime.class);
    }

    /**
     * Sets the user's availability flag, as the newest record; true when it is stored.
     */
    public static boolean saveAvailableUserId(Context context, String userId, boolean flag) {
        UserBAvailableId available = new UserBAvailableId();
        available.setUserId(userId);
        available.setFlag(flag);
        // Deletes the user's older records and inserts a fresh one, so the newest change gets a
        // new id. Example: users A and B are set, then A again; A's record now has the largest id,
        // so getLastUserBAvailableId returns A.
        return replace(context, UserBAvailableId.class, UserBAvailableId.USER_ID, userId, available);
    }

    /**
     * The user whose flag was changed last: while it is available, the tablet is in that user's
     * mode.
     */
    public static UserBAvailableId getLastUserBAvailableId(Context context) {
        try {
            // Sorts by the id column descending and keeps one row, taking the largest id as the
            // latest change.
            List<UserBAvailableId> found = dao(context, UserBAvailableId.class).queryBuilder()
                    .orderBy("id", false).limit(1L).query();
            return found.isEmpty() ? null : found.get(0);
        } catch (SQLException e) {
            L.e("DataUtils.getLastUserBAvailableId: " + e.getMessage());
            return null;
        }
    }

    public static Collection<UserVersion> findAppVersionInfo(Context context) {
        return queryAll(context, UserVersion.class);
    }

    public static boolean saveAppVersionInfo(Context context, UserVersion version) {
        return create(context, UserVersion.class, version);
    }

    public static boolean saveSoftwareStopFlag(Context context, StopSoftwareService flag) {
        return create(context, StopSoftwareService.class, flag);
    }

    public static boolean saveEventLog(Context context, EventLog eventLog) {
        return create(context, EventLog.class, eventLog);
    }

    /**
     * Keeps the adaptation pages as JSON in the preferences.
     */
    public static boolean saveFilterData(Context context, AdaptionPagesRecord record) {
        // The record is serialised with fastjson and stored under the key "adaption pages"; the
        // result is whatever putString reports.
        return PreferencesUtils.putString(context, "adaption pages", JSON.toJSONString(record));
    }

    /**
     * Replaces the stored filter list.
     */
    public static boolean saveFilterDeviceApps(Context context, List<FilterDeviceApp> apps) {
        if (apps == null) {
            return false;
        }
        try {
            Dao<FilterDeviceApp, Integer> filterDao = dao(context, FilterDeviceApp.class);
            // All old rows go before the inserts, so a failure partway leaves only the rows
            // inserted so far.
            filterDao.deleteBuilder().delete();
            for (FilterDeviceApp app : apps) {
                filterDao.create(app);
            }
            return true;
        } catch (SQLException e) {
            L.e("DataUtils.saveFilterDeviceApps: " + e.getMessage());
            return false;
        }
    }

    public static List<FilterDeviceApp> queryFilterDeviceApps(Context context) {
        return queryAll(context, FilterDeviceApp.class);
    }
}
