/*
 * Tests for the app's reactions to system broadcasts and for screens and dialogs that no flow in
 * the tests opens otherwise. Each broadcast is sent only to the app's own package, and
 * AppHost.settle then waits for the receivers and the work they start. Outcomes are read from
 * preferences, the EventLog table, RuntimeService and MApplication static fields, the current-user
 * records and the console's call log. The dialog test shows each dialog once and makes web views
 * in them fail their loads through failLoads.
 */
package com.zalvedex.oneheartb.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.student.ShowPhotoActivity;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.EventLog;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.LocationUtil;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.widget.dialog.DoughnutProgress;
import com.zalvedex.oneheartb.widget.dialog.BindWeixinDialog;
import com.zalvedex.oneheartb.widget.dialog.ConflictAppsDialog;
import com.zalvedex.oneheartb.widget.dialog.LoadingGifDialog;
import com.zalvedex.oneheartb.widget.dialog.RulesTipsDialog;
import com.zalvedex.oneheartb.widget.dialog.SplashDialog;
import com.zalvedex.oneheartb.widget.dialog.UnlockAlertDialog;
import com.zalvedex.oneheartb.widget.dialog.WebDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.Arrays;

import standin.host.AppHost;

public class SystemEventsTest extends AppTestCase {

    private void send(Intent intent) throws Exception {
        // setPackage restricts delivery to this app's receivers; settle then gives their
        // background work time to finish.
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
        AppHost.settle(800, 10000);
    }

    /**
     * Scans every stored EventLog row, so it answers whether any event of that type was ever
     * logged, not how many.
     */
    private boolean logged(String type) {
        for (EventLog log : DataUtils.queryAll(context, EventLog.class)) {
            if (type.equals(log.getEvType())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void afterABootTheGuardStartsAndTheParentIsSignedOut() throws Exception {
        Admin admin = activate();
        AppHost.reset();
        // These two entries leave the tablet as if a parent had been signed in before the reboot;
        // after the boot broadcast the last user record must become unflagged.
        PreferencesUtils.putBoolean(context, "first of login a", true);
        DataUtils.saveAvailableUserId(context, admin.getWeProtectUserId(), true);

        send(new Intent(Intent.ACTION_BOOT_COMPLETED));

        assertEquals("reboot", PreferencesUtils.getString(context, "mc_start_cause"));
        assertNotNull(RuntimeService.getInstance());
        // The sign-out is written after the receiver returns, hence the polling for up to 5000 ms.
        assertTrue(AppHost.waitFor(() -> !DataUtils.getLastUserBAvailableId(context).isFlag(), 5000));
    }

    @Test
    public void theNetworkComingBackPullsMessagesAndSyncsNewApps() throws Exception {
        activate();
        install("org.example.chess", "Chess", 5000L);
        // The first network change pulls push messages with its own source description, syncs the
        // newly installed app once and stores LOCAL_LAST_UPDATE_TIME.
        send(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));

        assertEquals("网络变化", console.calls("sys/connectToPushMessages").get(0).params.get("sourceDescription"));
        assertEquals(1, console.calls("app/syncUserAppForV40").size());
        assertTrue(PreferencesUtils.getLong(context, "LOCAL_LAST_UPDATE_TIME", 0) > 0);

        send(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        // A second change with no new install makes no further sync call.
        assertEquals(1, console.calls("app/syncUserAppForV40").size());
    }

    @Test
    public void anUnlockAndAShutdownAreLogged() throws Exception {
        activate();
        AppHost.reset();
        send(new Intent(Intent.ACTION_USER_PRESENT));
        assertTrue(logged(EventLog.SCREEN_UNLOCK));
        assertTrue(MApplication.isRuntimeService);

        send(new Intent("android.intent.action.ACTION_SHUTDOWN"));
        // The shutdown broadcast logs events of both types "ME" and "DE".
        assertTrue(logged("ME"));
        assertTrue(logged("DE"));
    }

    @Test
    public void aTimeChangeIsAcceptedOnlyNearTheNetworkTime() throws Exception {
        activate();
        // Moving the clock three hours puts device time far from network time, so the change is
        // refused: the flag is stored as false and a system time is recorded.
        ShadowSystemClock.advanceBy(Duration.ofHours(3));
        send(new Intent(Intent.ACTION_TIME_CHANGED));
        assertFalse(PreferencesUtils.getBoolean(context, "flag of time change", true));
        assertTrue(PreferencesUtils.getLong(context, "time of system", 0) > 0);
    }

    @Test
    public void theTabletShellSwitchesBetweenParentAndStudentMode() throws Exception {
        activate();
        send(new Intent("com.zalvedex.oneheartb.tablet.ADMIN_MODE"));
        assertTrue(AppHost.waitFor(() -> DataUtils.getLastUserBAvailableId(context).isFlag(), 5000));

        // Cleared first so the assertion below shows that the USER_MODE broadcast itself set the
        // flag.
        RuntimeService.filterFlag = false;
        send(new Intent("com.zalvedex.oneheartb.tablet.USER_MODE"));
        assertTrue(RuntimeService.filterFlag);
    }

    @Test
    public void aStoppedPluginIsStartedAgain() throws Exception {
        // The plugin is installed so its package resolves when the receiver starts its activity.
        install("com.zalvedex.oneheartb.plugin", "Plugin", 1000L);
        // Called directly instead of by broadcast; a restart of the plugin package must start an
        // activity of that package with the "fP" extra set to true.
        new ProtectedReceiver().onReceive(context,
                new Intent(Intent.ACTION_PACKAGE_RESTARTED, Uri.parse("package:com.zalvedex.oneheartb.plugin")));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zalvedex.oneheartb.plugin", started.getComponent().getPackageName());
        assertTrue(started.getBooleanExtra("fP", false));
    }

    @Test
    public void aPhotoIsUploadedWithItsPlace() throws Exception {
        activate();
        // With coarse location granted, LocationUtil produces an address starting with "Local
        // network 127.".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 40 by 30 bitmap is passed as the "data" extra together with the userId as a long.
        Intent intent = new Intent(context, ShowPhotoActivity.class).putExtra("userId", 1000L).putExtra("data", photo);
        Activity shown = Robolectric.buildActivity(ShowPhotoActivity.class, intent).setup().get();
        AppHost.settle(800, 10000);
        assertTrue(LocationUtil.getInstance(context).getAddress().startsWith("Local network 127."));

        ((android.widget.EditText) shown.findViewById(R.id.etRemark)).setText("homework");
        shown.findViewById(R.id.btn_upload).performClick();
        AppHost.settle(800, 10000);
        JSONObject image = console.user(PreferencesUtils.getString(context, "imei of phone")).getJSONArray("images").getJSONObject(0);
        assertEquals("homework", image.getString("remark"));
        // The upload reaches the console with the typed remark and a positive size, and the photo
        // screen finishes.
        assertTrue(Integer.parseInt(image.getString("size")) > 0);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void theDialogsThatNothingOpensShowTheirLayouts() {
        Activity host = Robolectric.buildActivity(ShowPhotoActivity.class).setup().get();
        Dialog[] dialogs = {new BindWeixinDialog(host), new RulesTipsDialog(host, 1),
                new ConflictAppsDialog(host, Arrays.asList("org.example.chess")), new UnlockAlertDialog(host),
                new LoadingGifDialog(host), new SplashDialog(host)};
        for (Dialog dialog : dialogs) {
            dialog.show();
            // The dialog's class name is the failure message, so a failure names the dialog that
            // did not show.
            assertTrue(dialog.getClass().getSimpleName(), dialog.isShowing());
            assertNotNull(dialog.getWindow().getDecorView());
            if (dialog instanceof BindWeixinDialog) {
                // The bind dialog holds a web view; its loads are made to fail so the dialog's
                // error path runs too.
                failLoads((WebView) dialog.findViewById(R.id.wb_login_parent));
            }
            dialog.dismiss();
        }
        WebDialog help = new WebDialog(host, "https://www.portal.example/mcs_teacher/help/admin.html");
        help.show();
        failLoads((WebView) ((ViewGroup) help.findViewById(R.id.fl_webview)).getChildAt(0));

        DoughnutProgress progress = new DoughnutProgress(host);
        host.addContentView(progress, new ViewGroup.LayoutParams(200, 200));
        // Idling the main looper lets the view be laid out at its fixed 200 by 200 size before it
        // is drawn onto a bitmap canvas.
        shadowOf(Looper.getMainLooper()).idle();
        progress.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // Leaving its window ends the redraw thread, which the end of the run waits for.
        ((ViewGroup) progress.getParent()).removeView(progress);
    }
}
