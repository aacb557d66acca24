/*
 * Tests the splash start-up under Robolectric, judging each launch path by the console's recorded
 * calls, the reported event codes and what is stored locally. A stored app version record
 * separates a first launch from a later one. A first launch calls cleanUserData, getUiPropertyName
 * and addUserInitForV40 before getStartScreen, while a later launch only fetches the start screen.
 * The stored page, activation flag and user rules choose the next screen. Refused console calls
 * must show StartUpErrorDialog and leave the local store empty.
 */
package com.zalvedex.oneheartb.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.active.ExperianMainActivity;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.UserVersion;
import com.zalvedex.oneheartb.activity.student.MainInfoActivity;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.widget.dialog.StartUpErrorDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.console.ConsoleStandIn;
import standin.host.AppHost;

public class SplashActivityTest extends AppTestCase {

    /**
     * True only while a StartUpErrorDialog is the latest dialog and is showing; used as the
     * condition that AppHost.waitFor polls.
     */
    private static boolean startErrorShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof StartUpErrorDialog && dialog.isShowing();
    }

    /**
     * Keeps the console calls in order but drops "try" and "logError", so the assertions compare
     * only the start-up requests.
     */
    private List<String> apis() {
        List<String> apis = new ArrayList<String>();
        for (ConsoleStandIn.Call call : console.calls()) {
            if (!call.api.equals("try") && !call.api.equals("logError")) {
                apis.add(call.api);
            }
        }
        return apis;
    }

    /**
     * "1000008" is the version record that a first launch saves, so storing it beforehand makes
     * the launch take the later-launch path.
     */
    private void storeMarker() {
        UserVersion marker = new UserVersion();
        marker.setVersion("1000008");
        DataUtils.saveAppVersionInfo(context, marker);
    }

    @Test
    public void firstLaunchCreatesTheStudentAndOpensTheGuide() throws Exception {
        AppHost.launch();
        Activity shown = AppHost.settle(800, 20000);

        assertTrue(shown instanceof ExperianMainActivity);
        assertEquals("1207160528", events().get(0));
        assertEquals(
                java.util.Arrays.asList("sys/cleanUserData", "app/getUiPropertyName", "admin/addUserInitForV40", "app/getStartScreen"),
                apis());
        // The console's student is found by the imei the app stored, and its userId must match
        // both the preference and the saved rule, which carries 7 limit-time entries.
        String imei = PreferencesUtils.getString(context, "imei of phone");
        String userId = console.user(imei).getString("userId");
        assertEquals(userId, PreferencesUtils.getString(context, "userId"));
        UserBRule rule = DataUtils.queryUserBRule(context);
        assertEquals(userId, rule.getUserId());
        assertEquals(7, rule.getLimitTimeList().size());
        assertEquals("1000008", DataUtils.findAppVersionInfo(context).iterator().next().getVersion());
    }

    @Test
    public void laterLaunchRoutesByTheStoredPageWithoutTheFirstLaunchCalls() throws Exception {
        storeMarker();
        PreferencesUtils.putString(context, "CURRENT_PAGE", "START_SETTING");

        AppHost.launch();
        Activity shown = AppHost.settle(800, 20000);

        assertTrue(shown instanceof ExperianMainActivity);
        // A stored page of START_SETTING still opens the guide, passing the activation-finish
        // extra, and reports a different first event.
        assertTrue(shown.getIntent().hasExtra("activation finish"));
        assertEquals("1207160529", events().get(0));
        assertEquals(java.util.Collections.singletonList("app/getStartScreen"), apis());
    }

    @Test
    public void anActivatedTabletStartsTheGuardAndOpensTheStudentHome() throws Exception {
        storeMarker();
        DataUtils.saveNewUserBRules(context, JSONUtils.parser("{\"userId\":\"1000\",\"nickname\":\"Ming\"}", UserBRule.class));
        PreferencesUtils.putString(context, "userId", "1000");
        PreferencesUtils.putBoolean(context, "activation finish", true);

        AppHost.launch();
        Activity shown = AppHost.settle(800, 20000);

        assertTrue(shown instanceof MainInfoActivity);
        assertTrue(MApplication.isRuntimeService);
        assertTrue(RuntimeService.filterFlag);
        // The guard was not running before this start: the abnormal stop is reported.
        assertEquals(1, console.calls("app/addAbortRecord").size());
    }

    @Test
    public void launchWithPagesButNoMarkerReportsTheOverwriteInstallAndSavesTheMarker() throws Exception {
        // Pages are stored but no version record: the overwrite-install event follows the
        // first-launch event, cleanUserData is skipped, and exactly one version record is saved.
        PreferencesUtils.putString(context, "CURRENT_PAGE", "EXPER_HOME");

        AppHost.launch();
        Activity shown = AppHost.settle(800, 20000);

        assertTrue(shown instanceof ExperianMainActivity);
        assertEquals(java.util.Arrays.asList("1207160528", "1207160532"), events().subList(0, 2));
        assertFalse(apis().contains("sys/cleanUserData"));
        assertEquals(1, DataUtils.findAppVersionInfo(context).size());
    }

    @Test
    public void aRefusedOrFailedStepShowsTheStartErrorAndStoresNothing() throws Exception {
        // A refused cleanUserData stops the start: the error dialog shows, no version record is
        // saved, and the failure event is reported.
        console.refuse("sys/cleanUserData", 40001);
        AppHost.launch();
        assertTrue(AppHost.waitFor(SplashActivityTest::startErrorShown, 20000));
        assertTrue(DataUtils.findAppVersionInfo(context).isEmpty());
        assertTrue(events().contains("1207160539"));
    }

    @Test
    public void aFailedRequestShowsTheStartError() throws Exception {
        // A status 500 from the user-creation call also shows the error dialog and leaves no user
        // stored.
        console.refuse("admin/addUserInitForV40", 500);
        AppHost.launch();
        assertTrue(AppHost.waitFor(SplashActivityTest::startErrorShown, 20000));
        assertTrue(DataUtils.queryAllUserB(context).isEmpty());
    }

    @Test
    public void theStartScreenButtonGoesOnToTheStartPage() throws Exception {
        storeMarker();
        // A stored start-screen image with its show flag set keeps the splash open until its
        // button is pressed.
        PreferencesUtils.putString(context, "START_SCREEN_PIC_URL", console.baseUrl() + "start.png");
        PreferencesUtils.putBoolean(context, "START_SCREEN_IS_SHOW", true);

        Activity splash = AppHost.launch();
        assertFalse(splash.isFinishing());
        splash.findViewById(R.id.btn_start_actrieve).performClick();

        // getNextStartedActivity takes the intent from the application shadow's queue, which shows
        // the button started the guide and finished the splash.
        Intent next = shadowOf(context.getApplicationContext() instanceof android.app.Application
                ? (android.app.Application) context : null).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ExperianMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
