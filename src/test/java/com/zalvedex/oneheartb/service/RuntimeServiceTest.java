/*
 * Drives RuntimeService, the guard, under Robolectric and checks which activity it shows or
 * starts. Most tests start from an activated student tablet through studentHome. They then store
 * app rules, limit times or filter lists through DataUtils and act as the student would: a usage
 * event, an accessibility event or a system broadcast. The rule and allowToday helpers write the
 * stored state that a following open call makes the guard read. The context and console fields
 * they share come from AppTestCase. RuntimeService's static free seconds and filterFlag are
 * changed by tests, and only the free seconds are reset within their test.
 */
package com.zalvedex.oneheartb.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.accessibility.AccessibilityEvent;

import com.alibaba.fastjson.JSONObject;
import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.active.ParentHomeActivity;
import com.zalvedex.oneheartb.activity.lock.ScreenLockActivity;
import com.zalvedex.oneheartb.activity.lock.ScreenLockTransparentActivity;
import com.zalvedex.oneheartb.activity.lock.ScreenLockUploadAppActivity;
import com.zalvedex.oneheartb.activity.student.MainInfoActivity;
import com.zalvedex.oneheartb.bean.StopSoftwareService;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import standin.host.AppHost;

public class RuntimeServiceTest extends AppTestCase {

    /** An activated tablet in student mode, started again: the guard runs. */
    private Activity studentTablet() throws Exception {
        Activity home = studentHome();
        // Requiring the service instance here means every later step runs with the guard already
        // started.
        assertNotNull(RuntimeService.getInstance());
        return home;
    }

    /**
     * Stores one rule for the current user, whose userId is read from preferences, always with
     * appId 7; eachRuleOpensItsLockScreen shows what limitType "0", "1" and "2" lead to.
     */
    private void rule(String packageName, String limitType) {
        UserBApp app = JSONUtils.parser("{\"packageName\":\"" + packageName + "\",\"appId\":7,\"limitType\":\"" + limitType
                + "\",\"userId\":\"" + PreferencesUtils.getString(context, "userId") + "\"}", UserBApp.class);
        DataUtils.updateUserBApps(context, Collections.singletonList(app));
    }

    /** The student brought the app to the front a moment ago; the guard looks. */
    private Activity open(String packageName) throws Exception {
        // Adds a MOVE_TO_FOREGROUND usage event for the package, stamped one second before now, to
        // the shadow UsageStatsManager. It then advances the main looper 1.5 s, so tasks scheduled
        // within that span run and can see the event.
        UsageStatsManager usage = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        shadowOf(usage).addEvent(ShadowUsageStatsManager.EventBuilder.buildEvent().setPackage(packageName)
                .setTimeStamp(System.currentTimeMillis() - 1000).setEventType(UsageEvents.Event.MOVE_TO_FOREGROUND).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Tests treat the activity AppHost.settle returns as the one in front; where the guard
        // lets the app run, they expect the home activity back.
        return AppHost.settle(500, 10000);
    }

    /** Today's limit time, from and to the given minutes away from now. */
    private void allowToday(int fromMinutes, int toMinutes) {
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());
        // Converts Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7: Monday gives (2+5)%7+1 =
        // 1, and Sunday gives (1+5)%7+1 = 7.
        int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        // Clears earlier limit times first, so only this one window is stored.
        DataUtils.deleteLimitTime(context);
        // Start and end are HH:mm strings from clock; for example, allowToday(-60, 60) at 10:15
        // stores "09:15" to "11:15" for today.
        DataUtils.saveUserBLimitTimes(context, Collections.singletonList(JSONUtils.parser(
                "{\"timeId\":\"t\",\"day\":" + day + ",\"startTime\":\"" + clock(fromMinutes) + "\",\"endTime\":\""
                        + clock(toMinutes) + "\",\"type\":\"1\"}", UserBLimitTime.class)));
    }

    private static String clock(int minutesFromNow) {
        Calendar time = Calendar.getInstance();
        // Only hour and minute are kept, so a shift across midnight wraps: clock(120) at 23:00
        // gives "01:00", which allowToday still stores under today's day.
        time.setTimeInMillis(System.currentTimeMillis() + minutesFromNow * 60 * 1000L);
        return String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    @Test
    public void anAppTheRulesDoNotKnowIsBlockedAndItsUseCanBeRequested() throws Exception {
        studentTablet();
        install("org.example.game", "Game", 1000L);
        // Marks the parent account as bound to the parent terminal, which the request for use
        // further down relies on.
        console.setBound("13800138000");
        Activity shown = open("org.example.game");

        // No rule exists for the package, so the guard shows the request screen with the
        // newly-installed flag set.
        assertTrue(shown instanceof ScreenLockUploadAppActivity);
        assertTrue(shown.getIntent().getBooleanExtra("newInstallApp", false));
        assertTrue(AppHost.describe(shown).contains("Game"));
        // Clicking request use sends an apply to the console; settle runs before the console's
        // user record is read.
        shown.findViewById(R.id.btn_request_use).performClick();
        AppHost.settle(800, 10000);
        // The tablet's user on the console is looked up by the device id stored under the
        // preference "imei of phone"; its first apply must name the blocked package.
        JSONObject apply = console.user(PreferencesUtils.getString(context, "imei of phone")).getJSONArray("applies").getJSONObject(0);
        assertEquals("org.example.game", apply.getJSONArray("appInfos").getJSONObject(0).getString("packageName"));
    }

    @Test
    public void eachRuleOpensItsLockScreen() throws Exception {
        studentTablet();
        install("org.example.chess", "Chess", 1000L);
        install("org.example.video", "Video", 1000L);
        install("org.example.books", "Books", 1000L);
        // Rule "2" leads to MainInfoActivity and "0" to the request screen without the new-app
        // flag. Rule "1" leads to the time lock, because the window set next lies two to three
        // hours ahead.
        rule("org.example.chess", "2");
        rule("org.example.video", "0");
        rule("org.example.books", "1");
        allowToday(120, 180);

        assertTrue(open("org.example.chess") instanceof MainInfoActivity);
        Activity shown = open("org.example.video");
        assertTrue(shown instanceof ScreenLockUploadAppActivity);
        // The default of true makes this fail if the extra is missing, so it proves the flag was
        // set to false.
        assertFalse(shown.getIntent().getBooleanExtra("newInstallApp", true));
        shown = open("org.example.books");
        assertTrue(shown instanceof ScreenLockActivity);
        assertEquals("org.example.books", shown.getIntent().getStringExtra("packageName"));
    }

    @Test
    public void allowedTimesFreeTimeTheStopFlagAndParentModeLetAppsRun() throws Exception {
        Activity home = studentTablet();
        install("org.example.books", "Books", 1000L);
        install("org.example.video", "Video", 1000L);
        rule("org.example.books", "1");
        rule("org.example.video", "0");

        // A window from an hour ago to an hour ahead covers now, so the type "1" app runs and home
        // stays in front.
        allowToday(-60, 60);
        assertEquals(home, open("org.example.books"));

        // Free seconds ending ten minutes ahead let even the type "0" app run; they are reset to
        // zero right after, so the next steps are judged without them.
        RuntimeService.setCurrentFreeSeconds(600, System.currentTimeMillis() + 600 * 1000L);
        assertEquals(home, open("org.example.video"));
        RuntimeService.setCurrentFreeSeconds(0, 0);

        StopSoftwareService stop = new StopSoftwareService();
        stop.setStopOrRun("stop of stopservice");
        // While the stop flag is stored the video app runs. It is deleted afterwards, so the
        // parent-mode step depends on filterFlag alone.
        DataUtils.saveSoftwareStopFlag(context, stop);
        open(context.getPackageName());
        assertEquals(home, open("org.example.video"));
        DataUtils.deleteAll(context, StopSoftwareService.class);

        // filterFlag false is parent mode; the field is static and this test leaves it false.
        RuntimeService.filterFlag = false;
        open(context.getPackageName());
        assertEquals(home, open("org.example.video"));
    }

    /**
     * getDeclaredField looks only at the target's own class, so a field declared on a superclass
     * throws NoSuchFieldException; setAccessible lets private fields be written.
     */
    private static void set(Object target, String field, Object value) throws Exception {
        java.lang.reflect.Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }

    /** The accessibility service, bound by the system, sees the page: what it opened, or null. */
    private Intent opensOn(String packageName, String className) throws Exception {
        // What onServiceConnected reads once the system has bound the service (Robolectric's
        // service has no connection to give it its service info).
        DetectService detect = Robolectric.setupService(DetectService.class);
        set(detect, "filterMode", 0);
        set(detect, "context", detect);

        // The handler is called directly with a window-state change for the given page, the event
        // type the system sends when a window opens.
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        event.setClassName(className);
        detect.onAccessibilityEvent(event);
        // getNextStartedActivity takes the next recorded start off the application's queue, so it
        // gives null when the event started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void theAccessibilityFilterBlocksAListedPage() throws Exception {
        studentTablet();
        // Stores a one-entry filter list for the settings package, with limit_type 0 and no
        // features; its admin settings page must then be blocked.
        DataUtils.saveFilterDeviceApps(context, JSONUtils.parser(
                "{\"filterList\":[{\"app_id\":\"1\",\"package_name\":\"com.android.settings\",\"is_contain\":1,\"limit_type\":0,"
                        + "\"featureList\":[]}]}", com.zalvedex.oneheartb.bean.FilterData.class).getFilterList());
        Intent blocked = opensOn("com.android.settings", "com.android.settings.DeviceAdminSettings");
        // The block screen receives the blocked package in its "packageName" extra.
        assertEquals(ScreenLockTransparentActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals("com.android.settings", blocked.getStringExtra("packageName"));
    }

    @Test
    public void theRecentsKeyIsBlockedInStudentMode() throws Exception {
        studentTablet();
        // Android sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "recentapps" for the recents key.
        // The guard answers with the transparent lock attributed to the system UI package.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps"));
        Activity shown = AppHost.settle(500, 10000);
        assertTrue(shown instanceof ScreenLockTransparentActivity);
        assertEquals("com.android.systemui", shown.getIntent().getStringExtra("packageName"));
    }

    @Test
    public void theLockScreenRefreshesTheRules() throws Exception {
        studentTablet();
        install("org.example.books", "Books", 1000L);
        rule("org.example.books", "1");
        allowToday(120, 180);
        Activity shown = open("org.example.books");
        // The refresh button on the time lock pulls the rules again; exactly one app sync and one
        // limit-time sync must reach the console.
        shown.findViewById(R.id.ibtn_refuse_syncrules).performClick();
        AppHost.settle(1500, 20000);
        assertEquals(1, console.calls("app/syncUserAppForV40").size());
        assertEquals(1, console.calls("app/syncLimitTime").size());
        assertTrue(AppHost.describe(shown).contains("目前已更新至最新使用规则"));
        // Seven rows where allowToday had left one show that the synced limit times replaced the
        // local ones.
        assertEquals(7, DataUtils.queryAll(context, UserBLimitTime.class).size());
        // The console's filter list for this model came too: its settings page and app are blocked.
        assertEquals(ScreenLockTransparentActivity.class.getName(),
                opensOn("com.android.settings", "com.android.settings.DeviceAdminSettings").getComponent().getClassName());
        assertEquals(ScreenLockTransparentActivity.class.getName(),
                opensOn("com.android.packageinstaller", "com.android.packageinstaller.UninstallerActivity").getComponent().getClassName());
    }

    @Test
    public void theHomeKeyInParentModeGoesBackToStudentMode() throws Exception {
        studentTablet();
        // Opening the parent home must set the guard's user-id flag; it is checked through
        // AppHost.waitFor with a 5000 ms limit rather than at once.
        Robolectric.buildActivity(ParentHomeActivity.class).setup();
        final RuntimeService guard = RuntimeService.getInstance();
        assertTrue(AppHost.waitFor(() -> guard.isUserIdFlag(), 5000));

        // In parent mode the home key, sent as reason "homekey", clears the flag and turns
        // filterFlag back on.
        context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        assertTrue(AppHost.waitFor(() -> !guard.isUserIdFlag(), 5000));
        assertTrue(RuntimeService.filterFlag);
    }

    @Test
    public void eachSettingOnTheLockScreenOpensItsOwnPage() {
        Activity settings = Robolectric.buildActivity(com.zalvedex.oneheartb.activity.lock.ScreenLockSettingsItemActivity.class).setup().get();
        // Hotspot opens the settings TetherSettings page by explicit component.
        settings.findViewById(R.id.btn_hotspot).performClick();
        assertEquals("com.android.settings.TetherSettings", shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();

        settings.findViewById(R.id.btn_wifi).performClick();
        // Wi-Fi uses the implicit PICK_WIFI_NETWORK action, so no component is set.
        Intent wifi = shadowOf(settings).getNextStartedActivity();
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", wifi.getAction());
        assertEquals(null, wifi.getComponent());
    }

    @Test
    public void theHomeKeyGoesToTheOriginalLauncher() throws Exception {
        // The launcher the tablet had before is kept under this preference; AutoStartActivity must
        // send home to it with a HOME intent restricted to that package.
        PreferencesUtils.putString(context, "original default launcher", "org.example.launcher");
        Activity launcher = Robolectric.buildActivity(com.zalvedex.oneheartb.activity.common.AutoStartActivity.class).setup().get();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("org.example.launcher", home.getPackage());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The guard is revived on the way.
        assertEquals(RuntimeService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // The activity finishes itself after handing off, so it does not stay in front.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void aBlockOfTheAppItselfGoesBackToTheDesktop() {
        // A block aimed at the app's own package with an empty last-used app.
        Intent block = new Intent(context, ScreenLockTransparentActivity.class)
                .putExtra("packageName", context.getPackageName()).putExtra("lastUseApp", "");
        Activity shown = Robolectric.buildActivity(ScreenLockTransparentActivity.class, block).setup().get();
        shown.findViewById(R.id.btn_back).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        // Back starts only the home screen; a second poll of the started activities must find
        // nothing.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
