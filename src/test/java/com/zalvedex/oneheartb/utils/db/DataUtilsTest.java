/*
 * Checks that DataUtils round trips work on the app's local database for user rules with their
 * apps and limit times, the admin account, the version marker and which tablet user is available.
 * Each test saves through DataUtils, reads back through the query methods and checks replacement
 * or deletion.
 */
package com.zalvedex.oneheartb.utils.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.UserVersion;
import com.zalvedex.oneheartb.utils.JSONUtils;

import org.junit.Test;

import java.util.ArrayList;

public class DataUtilsTest extends AppTestCase {

    /**
     * One user, 77, with limit times for days 1 and 2 and one app of limitType "2"; it is parsed
     * again for each save, so every save gets fresh objects.
     */
    private static final String RULE = "{\"userId\":\"77\",\"nickname\":\"小明\","
            + "\"limitTimeList\":[{\"timeId\":\"a\",\"userId\":\"77\",\"day\":1,\"startTime\":\"08:00\",\"endTime\":\"12:00\",\"type\":\"1\"},"
            + "{\"timeId\":\"b\",\"userId\":\"77\",\"day\":2,\"startTime\":\"13:00\",\"endTime\":\"15:00\",\"type\":\"1\"}],"
            + "\"userAppList\":[{\"appName\":\"Map\",\"packageName\":\"com.example.map\",\"limitType\":\"2\"}]}";

    @Test
    public void aStoredUserReadsBackWithItsAppsAndLimitTimes() {
        UserBRule rule = JSONUtils.parser(RULE, UserBRule.class);
        // The rule and its limit times are saved by separate calls, yet queryAllUserB returns the
        // rule with both limit times attached.
        assertTrue(DataUtils.saveNewUserBRules(context, rule));
        assertTrue(DataUtils.saveUserBLimitTimes(context, rule.getLimitTimeList()));

        UserBRule stored = DataUtils.queryAllUserB(context).get(0);
        assertEquals("77", stored.getUserId());
        assertEquals(2, stored.getLimitTimeList().size());
        UserBApp app = stored.getUserAppList().iterator().next();
        assertEquals("com.example.map", app.getPackageName());
        assertEquals("2", app.getLimitType());

        // A new rule for the same user replaces the old one.
        assertTrue(DataUtils.saveNewUserBRules(context, JSONUtils.parser(RULE, UserBRule.class)));
        assertEquals(1, DataUtils.queryAllUserB(context).size());
        // Only one app row remains as well, so saving the rule replaces its app list rather than
        // adding to it.
        assertEquals(1, DataUtils.queryUserBApps(context).size());

        // Deleting limit times keeps the rule but empties its list; saving an empty list still
        // reports success.
        DataUtils.deleteLimitTime(context);
        assertTrue(DataUtils.queryAllUserB(context).get(0).getLimitTimeList().isEmpty());
        assertTrue(DataUtils.saveUserBLimitTimes(context, new ArrayList<UserBLimitTime>()));
    }

    @Test
    public void theAdminAndTheVersionMarkerReadBack() {
        // With no admin stored, queryAdminFirst gives null.
        assertNull(DataUtils.queryAdminFirst(context));
        Admin admin = JSONUtils.parser("{\"username\":\"13800000000\",\"weProtectUserId\":\"9\",\"adminStatus\":\"0\"}", Admin.class);
        assertTrue(DataUtils.saveAdmin(context, admin));
        assertEquals("9", DataUtils.queryAdminFirst(context).getWeProtectUserId());
        assertEquals("13800000000", DataUtils.queryAdminByUserId(context).getUsername());
        DataUtils.deleteAllAdmin(context);
        assertNull(DataUtils.queryAdminFirst(context));

        // Before any marker is saved, findAppVersionInfo gives an empty collection, not null.
        assertTrue(DataUtils.findAppVersionInfo(context).isEmpty());
        UserVersion marker = new UserVersion();
        marker.setVersion("1000008");
        DataUtils.saveAppVersionInfo(context, marker);
        assertEquals("1000008", DataUtils.findAppVersionInfo(context).iterator().next().getVersion());
    }

    @Test
    public void theLastAvailabilityChangeIsTheCurrentUser() {
        // User 9 is saved available, then 77, then 9 unavailable. The last save decides, so the
        // current entry is 9 with its flag false, although 9 was first saved true.
        assertTrue(DataUtils.saveAvailableUserId(context, "9", true));
        assertTrue(DataUtils.saveAvailableUserId(context, "77", true));
        assertTrue(DataUtils.saveAvailableUserId(context, "9", false));
        assertEquals("9", DataUtils.getLastUserBAvailableId(context).getUserId());
        assertFalse(DataUtils.getLastUserBAvailableId(context).isFlag());
    }
}
