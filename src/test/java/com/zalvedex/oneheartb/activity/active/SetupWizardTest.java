/*
 * Drives the activation wizard through its screens under Robolectric. startSetting reaches the
 * activation-settings step from a fresh launch, and parentHome stores an admin and the
 * activation-finished flag, then builds the parent home. The static helpers grant device admin,
 * usage access or accessibility through shadows or secure settings. Each step follows a fixed
 * order: goSet finishes the step's guide page, taps its button and captures the started intent.
 * The test then grants the matching permission, back delivers onActivityResult with that step's
 * request code, and next taps the following screen's button. After each action AppHost.settle
 * returns the activity then on top.
 */
package com.zalvedex.oneheartb.activity.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebActivity;
import com.zalvedex.oneheartb.activity.rules.UpdateChooseAppActivity;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.config.WebAddress;
import com.zalvedex.oneheartb.receiver.ActivateDeviceAdminReceiver;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.service.DetectService;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import androidx.test.platform.app.InstrumentationRegistry;
import standin.host.AppHost;

public class SetupWizardTest extends AppTestCase {

    /** The guide at its second step (activation settings), after the first launch. */
    private Activity startSetting() throws Exception {
        // Usage access starts refused so that the wizard keeps its usage-access step; the
        // first-activation test grants it only when that step comes up.
        setUsageAccess(context, false);
        PreferencesUtils.putBoolean(context, "PRIVACY_POLICY", true);
        // GUIDE_SETTING 1 is the value the edition choice stores, so the launched guide behaves as
        // if that first step were already done.
        PreferencesUtils.putInt(context, "GUIDE_SETTING", 1);
        AppHost.launch();
        Activity guide = AppHost.settle(800, 20000);
        assertTrue(guide instanceof ExperianMainActivity);
        Activity shown = tap(guide, R.id.iv_activte_setting);
        assertTrue(shown instanceof StartSettingActivity);
        return shown;
    }

    /**
     * Returns whatever activity is shown once things settle, which can be the same screen if the
     * click opened nothing.
     */
    private Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return AppHost.settle(500, 10000);
    }

    /** The step's guide page finishes loading, which enables its button, and the user taps it. */
    private Intent goSet(Activity step) throws Exception {
        // The step's guide page is taken to be the last child of ll_sketch_map.
        ViewGroup sketch = (ViewGroup) step.findViewById(R.id.ll_sketch_map);
        WebView page = (WebView) sketch.getChildAt(sketch.getChildCount() - 1);
        // Calling onPageFinished with the shadow's last loaded URL completes the load by hand,
        // because no real page loads under Robolectric.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        step.findViewById(R.id.btn_go_setting).performClick();
        // peekNextStartedActivity reads the intent without removing it from the shadow's queue,
        // and it is read straight after the click, before settling.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        AppHost.settle(300, 10000);
        return opened;
    }

    /** The user comes back from the screen that the step opened. */
    private Activity back(Activity step, int requestCode) throws Exception {
        ((SettingsFirstActivity) step).onActivityResult(requestCode, Activity.RESULT_OK, null);
        return AppHost.settle(500, 10000);
    }

    /** SettingsSecondActivity's next button. */
    private Activity next(Activity second) throws Exception {
        // Checks that the in-between SettingsSecondActivity is shown before tapping its button,
        // which uses the same btn_go_setting id as the step screens.
        assertTrue(second instanceof SettingsSecondActivity);
        return tap(second, R.id.btn_go_setting);
    }

    static void grantDeviceAdmin(Context context) {
        // Registers ActivateDeviceAdminReceiver as an active admin in the shadow
        // DevicePolicyManager, so the app's device-admin checks see it as granted.
        shadowOf((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE))
                .setActiveAdmin(new ComponentName(context, ActivateDeviceAdminReceiver.class));
    }

    static void setUsageAccess(Context context, boolean granted) {
        // Sets the GET_USAGE_STATS op for this uid and package: MODE_ALLOWED when granted,
        // otherwise MODE_ERRORED.
        shadowOf((AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName(),
                        granted ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    static void grantAccessibility(Context context) {
        // Overwrites the enabled accessibility services setting with the single entry
        // "package/DetectService class name", replacing any value written before.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                context.getPackageName() + "/" + DetectService.class.getName());
    }

    /**
     * The step title is how these tests tell which wizard step is on screen.
     */
    private String title(Activity step) {
        return ((TextView) step.findViewById(R.id.tv_setting_title)).getText().toString();
    }

    @Test
    public void aFirstActivationWalksEveryStepAndGoesOnToTheAppChoice() throws Exception {
        Activity shown = tap(startSetting(), R.id.btn_start_setting);
        assertTrue(shown instanceof SettingsFirstActivity);
        // The first step opens WebActivity rather than a system screen, and it is answered with
        // request code 100002.
        assertEquals("More settings", title(shown));
        Intent opened = goSet(shown);
        assertEquals(WebActivity.class.getName(), opened.getComponent().getClassName());
        shown = next(back(shown, 100002));

        assertEquals("Activate the device administrator", title(shown));
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, goSet(shown).getAction());
        // Granting before back mirrors the user turning the permission on in the settings screen
        // that the step opened.
        grantDeviceAdmin(context);
        shown = next(back(shown, 100));

        assertEquals("Allow usage access", title(shown));
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, goSet(shown).getAction());
        setUsageAccess(context, true);
        shown = next(back(shown, 101));

        assertEquals("Turn on accessibility", title(shown));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, goSet(shown).getAction());
        grantAccessibility(context);
        shown = next(back(shown, 102));

        assertEquals("Keep the app from being stopped", title(shown));
        assertEquals(GifShowActivity.class.getName(), goSet(shown).getComponent().getClassName());
        Activity second = back(shown, 106);
        // The last step's screen made again (as after a rotation) still shows.
        Robolectric.buildActivity(SettingsSecondActivity.class).setup();
        // next taps the SettingsSecondActivity that was shown before the rebuild, not the rebuilt
        // copy.
        shown = next(second);

        assertTrue(shown instanceof UpdateChooseAppActivity);
        // The back test shows 0 on "More settings" and -1 once the wizard is abandoned; here all
        // five steps are done and the count reads 5.
        assertEquals(5, PreferencesUtils.getInt(context, "active_steps", 0));
        // Finishing the wizard sends setSecurityCode to the console exactly once and stores the
        // device code locally.
        assertEquals(1, console.calls("app/setSecurityCode").size());
        assertEquals("robolectric-default", PreferencesUtils.getString(context, "device code"));
    }

    /** A tablet activated by a parent, shown the parent's home as the safety code opens it. */
    private Activity parentHome() throws Exception {
        // The admin's weProtectUserId of 1000 comes back later as the aid parameter of the
        // re-activation page address.
        Admin admin = JSONUtils.parser("{\"username\":\"13800138000\",\"weProtectUserId\":\"1000\"}", Admin.class);
        DataUtils.saveAdmin(context, admin);
        // With activation finish set, the parent home is built directly instead of going through a
        // launch.
        PreferencesUtils.putBoolean(context, "activation finish", true);
        Activity home = Robolectric.buildActivity(ParentHomeActivity.class).setup().get();
        AppHost.settle(300, 5000);
        return home;
    }

    @Test
    public void aReactivationEndsWithTheCheckThatLoopsUntilUsageAccessIsOn() throws Exception {
        // Nothing refuses usage access here; it is taken away only before the end button, to drive
        // the check loop.
        setUsageAccess(context, true);
        grantAccessibility(context);
        Activity shown = tap(parentHome(), R.id.ll_preservate_setting);
        assertTrue(shown instanceof StartSettingActivity);
        WebView page = (WebView) shown.findViewById(R.id.wb_activate_start);
        // The start page loads the parent re-activation address, carrying the stored admin's id as
        // aid=1000.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(WebAddress.PARENT_RE_ACTIVATE));
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("aid=1000&"));
        // The page's loading shows the loading indicator until it is done.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 50);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shown = tap(shown, R.id.btn_start_setting);
        // Only the adaptation step is left on a re-activation with both permissions on.
        assertEquals("Keep the app from being stopped", title(shown));
        goSet(shown);
        shown = next(back(shown, 106));
        // After its single step, a re-activation goes straight to the end screen, which uses the
        // same loading indicator.
        assertTrue(shown instanceof EndSettingActivity);
        page = (WebView) shown.findViewById(R.id.wb_activate_end);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 50);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // With usage access off, the end button opens the permission check, which counts one
        // missing item and then leads into the usage-access check step.
        setUsageAccess(context, false);
        shown = tap(shown, R.id.btn_end_setting);
        assertTrue(shown instanceof ChecksettingPermissActivity);
        assertEquals("1", ((TextView) shown.findViewById(R.id.tv_item_count)).getText().toString());
        shown = tap(shown, R.id.btn_activate_software2);
        assertTrue(shown instanceof CheckSettingsFirstActivity);
        assertEquals("Allow usage access", title(shown));
        shown.findViewById(R.id.btn_go_setting).performClick();
        // The permission is on before the result with code 101 arrives, so the check moves on to
        // its second screen and then back to the end screen.
        setUsageAccess(context, true);
        ((CheckSettingsFirstActivity) shown).onActivityResult(101, Activity.RESULT_OK, null);
        shown = AppHost.settle(500, 10000);
        assertTrue(shown instanceof CheckSettingsSecondActivity);
        shown = tap(shown, R.id.btn_go_setting);
        assertTrue(shown instanceof EndSettingActivity);

        // With every permission on, the end button returns to the parent home, keeps the
        // activation-finished flag and sets RuntimeService.filterFlag.
        shown = tap(shown, R.id.btn_end_setting);
        assertTrue(shown instanceof ParentHomeActivity);
        assertTrue(PreferencesUtils.getBoolean(context, "activation finish", false));
        assertTrue(RuntimeService.filterFlag);
    }

    @Test
    public void theParentTurnsOnTheAntiUninstallGuard() throws Exception {
        parentHome();
        Activity shown = Robolectric.buildActivity(AntiUnLoadingActivity.class).setup().get();
        AppHost.settle(500, 10000);
        // The anti-uninstall screen shows its service block for an activated parent, and its open
        // button leads to the device-admin guide with its own reason text.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_anti_service).getVisibility());
        shown = tap(shown, R.id.btn_open);
        assertTrue(shown instanceof AccessibilityGuideActivity);
        assertEquals("Activate the device administrator", title(shown));
        assertEquals("Stops the app being uninstalled", ((TextView) shown.findViewById(R.id.tv_setting_reason)).getText().toString());

        shown.findViewById(R.id.btn_go_setting).performClick();
        // The button starts the system add-device-admin action, and granting admin before result
        // code 100 leads on to the tip screen.
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getAction());
        grantDeviceAdmin(context);
        ((AccessibilityGuideActivity) shown).onActivityResult(100, Activity.RESULT_OK, null);
        shown = AppHost.settle(500, 10000);
        assertTrue(shown instanceof AntiUnLoadTipActivity);
        // A volume key leaves the page where it is.
        assertFalse(shown.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // No new screen opens after the volume key.
        assertEquals(shown, AppHost.settle(300, 5000));
        shown = tap(shown, R.id.btn_back);
        assertTrue(shown instanceof ParentHomeActivity);
    }

    @Test
    public void goingBackReturnsAStepAndAtTheFirstStepAbandons() throws Exception {
        Activity shown = tap(startSetting(), R.id.btn_start_setting);
        goSet(shown);
        shown = next(back(shown, 100002));
        assertEquals("Activate the device administrator", title(shown));

        // Back on a step asks for confirmation first, and the dialog's positive button confirms
        // it.
        shown.findViewById(R.id.btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        assertEquals("More settings", title(shown));
        // The -2 default tells a missing key apart from the stored 0, which marks the first step.
        assertEquals(0, PreferencesUtils.getInt(context, "active_steps", -2));

        // A second confirmed back on the first step leaves the wizard for the start screen,
        // storing -1 and leaving filterFlag off.
        shown.findViewById(R.id.btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        shown = AppHost.settle(500, 10000);
        assertTrue(shown instanceof StartSettingActivity);
        assertEquals(-1, PreferencesUtils.getInt(context, "active_steps", -2));
        assertFalse(RuntimeService.filterFlag);
    }

    @Test
    public void theUninstallGuideDeactivatesTheDeviceAdmin() throws Exception {
        parentHome();
        grantDeviceAdmin(context);
        // The controller is kept so that the same guide can be paused and resumed after the tip
        // screen.
        ActivityController<GeekUninstallerActivity> guide = Robolectric.buildActivity(GeekUninstallerActivity.class).setup();
        Activity shown = guide.get();
        AppHost.settle(500, 10000);
        // The device admin is active: the service tip shows, not the activation tip.
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_anti_service).getVisibility());
        assertEquals(View.GONE, shown.findViewById(R.id.ll_anti_tips_y1).getVisibility());
        shown = tap(shown, R.id.btn_cancel_activate);
        assertTrue(shown instanceof AccessibilityGuideActivity);
        assertEquals("Deactivate the device administrator", title(shown));

        shown.findViewById(R.id.btn_go_setting).performClick();
        // Deactivation opens the system device-admin settings screen by component class name, not
        // by action.
        assertEquals("com.android.settings.DeviceAdminSettings",
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        ((DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE)).removeActiveAdmin(new ComponentName(context, ActivateDeviceAdminReceiver.class));
        ((AccessibilityGuideActivity) shown).onActivityResult(100, Activity.RESULT_OK, null);
        shown = AppHost.settle(500, 10000);
        assertTrue(shown instanceof GeekUninstallTipActivity);

        // Back on the guide, the activation tip takes the service tip's place.
        guide.pause().resume();
        assertEquals(View.GONE, guide.get().findViewById(R.id.ll_anti_service).getVisibility());
        assertEquals(View.VISIBLE, guide.get().findViewById(R.id.ll_anti_tips_y1).getVisibility());
    }

    @Test
    public void aModelWithoutTheUninstallGuardShowsNoTipOnReturn() throws Exception {
        parentHome();
        // With the default model's uninstall value set to 0, a pause and resume leaves only
        // ll_anti_n visible and hides both the service tip and the activation tip.
        console.models.getJSONObject("default").put("uninstall", 0);
        ActivityController<GeekUninstallerActivity> guide = Robolectric.buildActivity(GeekUninstallerActivity.class).setup();
        AppHost.settle(500, 10000);
        guide.pause().resume();
        assertEquals(View.VISIBLE, guide.get().findViewById(R.id.ll_anti_n).getVisibility());
        assertEquals(View.GONE, guide.get().findViewById(R.id.ll_anti_service).getVisibility());
        assertEquals(View.GONE, guide.get().findViewById(R.id.ll_anti_tips_y1).getVisibility());
    }

    @Test
    public void theHomeScreenStepGoesOnOnceWhenTheUserComesBack() throws Exception {
        setUsageAccess(context, true);
        grantAccessibility(context);
        // Replaces the default model's adaptation pages with one step whose packageName and
        // activityName are both "launcher", so the wizard shows only the home-screen step.
        console.models.getJSONObject("default").getJSONObject("pages").put("adaptation", JSON.parseArray(
                "[{\"step_order\":\"2130\",\"step_desc\":\"Choose the home screen\",\"settingReason\":\"\",\"helpUrl\":\"\","
                + "\"images\":[],\"packageName\":\"launcher\",\"activityName\":\"launcher\"}]"));
        Activity step = tap(tap(parentHome(), R.id.ll_preservate_setting), R.id.btn_start_setting);
        assertEquals("Choose the home screen", title(step));
        // This step's button opens an intent in the home category.
        assertTrue(goSet(step).hasCategory(Intent.CATEGORY_HOME));
        // This step moves on from onResume rather than from onActivityResult, so resuming it
        // through instrumentation brings up SettingsSecondActivity.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(step);
        Activity second = AppHost.settle(500, 10000);
        assertTrue(second instanceof SettingsSecondActivity);

        // Coming back to the step later opens no second screen again.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(step);
        assertEquals(second, AppHost.settle(500, 10000));
    }

    @Test
    public void withoutTheAppListPermissionTheCategoriesLeadToItsGuide() throws Exception {
        PreferencesUtils.putBoolean(context, "PRIVACY_POLICY", true);
        AppHost.launch();
        AppHost.settle(800, 20000);
        // The rule editor opens with read-only set to false, and confirming its dialog sends the
        // user to the app-list permission guide.
        Robolectric.buildActivity(UpdateChooseAppActivity.class,
                new Intent(context, UpdateChooseAppActivity.class).putExtra("rules read only", false)).setup();
        AppHost.settle(800, 20000);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Activity shown = AppHost.settle(800, 10000);
        assertTrue(shown instanceof AccessibilityGuideActivity);
        assertEquals("Allow reading the app list", title(shown));

        shown.findViewById(R.id.btn_go_setting).performClick();
        // The guide opens the system app-list settings screen by its component class name.
        assertEquals("com.android.settings.Settings$AppListActivity",
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
        // An app is installed before the result with code 107, and the guide then returns to the
        // rule editor.
        install("org.example.chess", "Chess", 1000L);
        ((AccessibilityGuideActivity) shown).onActivityResult(107, Activity.RESULT_OK, null);
        shown = AppHost.settle(800, 10000);
        assertTrue(shown instanceof UpdateChooseAppActivity);
    }
}
