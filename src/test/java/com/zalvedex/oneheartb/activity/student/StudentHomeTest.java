/*
 * End-to-end tests of the student side of the tablet, driven through AppHost, which launches the
 * app, lets queued work and server replies finish in settle and returns the activity in front. The
 * console answers the app's requests, records each call by path and keeps a per-tablet record
 * keyed by the imei that launch stores in preferences. The tests cover the app sync and category
 * page, a sync reply that is not JSON, a category page destroyed while it loads, key handling,
 * temporary time, parent mode sign-in and return, the rules page, and the password reset reached
 * from the safety code dialog. Each test builds its state step by step, so the order of clicks and
 * settles matters.
 */
package com.zalvedex.oneheartb.activity.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.active.AccountSuccessActivity;
import com.zalvedex.oneheartb.activity.active.ExperianMainActivity;
import com.zalvedex.oneheartb.activity.alert.ShowRulesChoiceActivity;
import com.zalvedex.oneheartb.activity.active.ParentHomeActivity;
import com.zalvedex.oneheartb.activity.active.RetrievePasswordAActivity;
import com.zalvedex.oneheartb.activity.rules.UpdateChooseAppActivity;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.db.DatabaseHelper;
import com.zalvedex.oneheartb.handler.SyncAppHttpPostHandler;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.widget.dialog.SearchBindDescDialog;
import com.zalvedex.oneheartb.widget.dialog.WeixinBindTipDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.host.AppHost;

public class StudentHomeTest extends AppTestCase {

    @Test
    public void theTabletsAppsAreSyncedSortedInCategoriesAndUploaded() throws Exception {
        // Chess gets the later install time (2000 against 1000), which is why it must be listed
        // first further down.
        install("org.example.chess", "Chess", 2000L);
        install("org.example.video", "Video", 1000L);
        PreferencesUtils.putBoolean(context, "PRIVACY_POLICY", true);
        AppHost.launch();
        AppHost.settle(800, 20000);
        // Launch stores the imei; it keys this tablet's record on the console for every later
        // check.
        String imei = PreferencesUtils.getString(context, "imei of phone");

        // "rules read only" false opens the category page in editable mode, which is what lets the
        // test pick a category and confirm.
        Activity shown = Robolectric.buildActivity(UpdateChooseAppActivity.class,
                new Intent(context, UpdateChooseAppActivity.class).putExtra("rules read only", false)).setup().get();
        AppHost.settle(800, 20000);
        // Opening the page uploads both installed apps to the console and sends one updateAppIcon
        // call per app, hence two of each.
        assertEquals(2, console.user(imei).getJSONArray("userAppList").size());
        assertEquals(2, console.calls("app/updateAppIcon").size());
        ListView list = (ListView) shown.findViewById(R.id.lv_apps_restriction);
        assertEquals(2, list.getAdapter().getCount());
        // Makes the ListView create its row views so the first row's radio button can be clicked.
        shadowOf(list).populateItems();
        // Newest install first.
        assertTrue(AppHost.describe(shown).indexOf("Chess") < AppHost.describe(shown).indexOf("Video"));

        // The first row is Chess; its second radio button is the choice that the console later
        // stores as limitType "2".
        list.getChildAt(0).findViewById(R.id.apps_restriction_radio_btn2).performClick();
        shown.findViewById(R.id.layout_bt_comfirm).performClick();
        // Confirming syncs the choice and moves on; settle returns the screen now in front,
        // expected to be ExperianMainActivity.
        Activity next = AppHost.settle(800, 20000);

        assertTrue(next instanceof ExperianMainActivity);
        assertEquals(2, PreferencesUtils.getInt(context, "GUIDE_SETTING", 0));
        JSONObject chess = console.user(imei).getJSONArray("userAppList").getJSONObject(0);
        assertEquals("org.example.chess", chess.getString("packageName"));
        assertEquals("2", chess.getString("limitType"));
    }

    @Test
    public void anAppTheTabletNoLongerHasStillEndsTheSync() throws Exception {
        install("org.example.chess", "Chess", 2000L);
        PreferencesUtils.putBoolean(context, "PRIVACY_POLICY", true);
        AppHost.launch();
        AppHost.settle(800, 20000);
        Intent categories = new Intent(context, UpdateChooseAppActivity.class).putExtra("rules read only", false);
        Robolectric.buildActivity(UpdateChooseAppActivity.class, categories).setup();
        AppHost.settle(800, 20000);
        // The console still lists an app without its icon that the tablet no longer has.
        JSONObject user = console.user(PreferencesUtils.getString(context, "imei of phone"));
        // An entry on the console with an empty iconUrl for a package that is not installed; the
        // sync has to get past it rather than stall.
        JSONObject gone = new JSONObject();
        gone.put("appId", 900);
        gone.put("packageName", "org.example.gone");
        gone.put("appName", "Gone");
        gone.put("limitType", "0");
        gone.put("iconUrl", "");
        gone.put("userId", user.getString("userId"));
        user.getJSONArray("userAppList").add(gone);

        // Opening the page again with the same intent repeats the sync against the changed console
        // record; only the one installed app may appear.
        Activity shown = Robolectric.buildActivity(UpdateChooseAppActivity.class, categories).setup().get();
        AppHost.settle(800, 20000);
        assertEquals(1, ((ListView) shown.findViewById(R.id.lv_apps_restriction)).getAdapter().getCount());
    }

    @Test
    public void anUnreadableSyncReplyIsAnError() {
        final List<Integer> errors = new ArrayList<Integer>();
        SyncAppHttpPostHandler handler = new SyncAppHttpPostHandler(context, new SyncAppHttpPostHandler.OnResultListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int errorType) {
                errors.add(errorType);
            }
        });
        // A 200 reply whose body is HTML instead of JSON must reach onError once, with error type
        // 100, instead of throwing.
        handler.onSuccess(200, null, "<html>busy</html>".getBytes());
        assertEquals(1, errors.size());
        assertEquals(100, (int) errors.get(0));
    }

    @Test
    public void theCategoriesLeftWhileTheyLoadStayClosed() throws Exception {
        ActivityController<UpdateChooseAppActivity> page;
        // The page's worker waits for the database until the page has been destroyed.
        synchronized (DatabaseHelper.class) {
            page = Robolectric.buildActivity(UpdateChooseAppActivity.class,
                    new Intent(context, UpdateChooseAppActivity.class).putExtra("rules read only", true)).setup();
            page.pause().stop().destroy();
        }
        // Once the lock is released the worker runs against the destroyed page; the settle lets it
        // finish, and the page must still count as destroyed afterwards.
        AppHost.settle(300, 10000);
        assertTrue(page.get().isDestroyed());
    }

    @Test
    public void keysOtherThanBackAreLeftToTheTablet() throws Exception {
        Activity home = studentHome();
        KeyEvent volume = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP);
        // Returning false from onKeyDown leaves the volume key to the system; this holds for the
        // home, the photo screen and the dialog below.
        assertFalse(home.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        Activity photo = Robolectric.buildActivity(ShowPhotoActivity.class).setup().get();
        assertFalse(photo.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));

        final List<Integer> answers = new ArrayList<Integer>();
        // The dialog is opened with mode 1, and its listener records every mode passed to
        // onRemind.
        SearchBindDescDialog tip = new SearchBindDescDialog(home, 1, new SearchBindDescDialog.ClickListener() {
            @Override
            public void onRemind(int mode) {
                answers.add(mode);
            }
        });
        tip.show();
        assertFalse(tip.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, volume));
        assertTrue(answers.isEmpty());
        // Only back is consumed: it returns true and reports mode 2, while the volume key before
        // it reported nothing.
        assertTrue(tip.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(2, (int) answers.get(0));
    }

    @Test
    public void temporaryTimeNeedsTheBoundParentTerminal() throws Exception {
        Activity home = studentHome();
        // The chosen option stays selected for both commits below; it is what makes the console
        // record "30".
        home.findViewById(R.id.btn_temp_2).performClick();
        AppHost.settle(100, 1000);
        home.findViewById(R.id.btn_temp_commit).performClick();
        AppHost.settle(800, 10000);
        // With no parent bound yet, the commit shows the bind tip dialog instead of applying.
        assertTrue(ShadowDialog.getLatestDialog() instanceof WeixinBindTipDialog);

        // After binding on the console the same commit goes through and the app also stores
        // IS_BIND_WEXIN_SERVICE as true.
        console.setBound("13800138000");
        home.findViewById(R.id.btn_temp_commit).performClick();
        AppHost.settle(800, 10000);
        String imei = PreferencesUtils.getString(context, "imei of phone");
        assertEquals("30", console.user(imei).getString("tempTimeApplied"));
        assertTrue(PreferencesUtils.getBoolean(context, "IS_BIND_WEXIN_SERVICE", false));
    }

    /** The student's home, the parent bound, asks the safety code for parent mode. */
    private Dialog safetyCode() throws Exception {
        Activity home = studentHome();
        console.setBound("13800138000");
        home.findViewById(R.id.btn_admin_mode).performClick();
        AppHost.settle(800, 10000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theParentsPasswordOpensTheParentHome() throws Exception {
        Dialog safety = safetyCode();
        ((EditText) safety.findViewById(R.id.et_parent_account)).setText("13800138000");
        ((EditText) safety.findViewById(R.id.et_parent_passw)).setText("wrong");
        safety.findViewById(R.id.btn_parent_mode_login).performClick();
        // A wrong password leaves the safety dialog open.
        assertTrue(safety.isShowing());

        ((EditText) safety.findViewById(R.id.et_parent_passw)).setText("secret88");
        safety.findViewById(R.id.btn_parent_mode_login).performClick();
        Activity shown = AppHost.settle(800, 10000);
        assertTrue(shown instanceof ParentHomeActivity);
        // waitFor polls for up to 5000 ms because the parent-mode flag on the last available-user
        // record is written after the screen change.
        assertTrue(AppHost.waitFor(() -> DataUtils.getLastUserBAvailableId(context).isFlag(), 5000));

        // Back to student mode: the student is stored as a student, no one as the parent, blocking
        // is on and the parent's screen has closed.
        shown.findViewById(R.id.gifim_student_model).performClick();
        AppHost.settle(300, 10000);
        String student = PreferencesUtils.getString(context, "userId");
        // Both the student's own record and the last record must end unflagged once student mode
        // returns.
        assertFalse(DatabaseHelper.getHelper(context).getDao(UserBAvailableId.class).queryForEq(UserBAvailableId.USER_ID, student).get(0).isFlag());
        assertFalse(DataUtils.getLastUserBAvailableId(context).isFlag());
        assertTrue(RuntimeService.filterFlag);
        assertTrue(shown.isFinishing());
    }

    @Test
    public void theRulesLeadToThePageOrTheCategoriesReadOnly() throws Exception {
        Activity home = studentHome();
        // The home screen shows its version label among its texts.
        assertTrue(AppHost.describe(home).contains("[版本信息: 1.0.8]"));
        home.findViewById(R.id.btn_rule).performClick();
        Activity shown = AppHost.settle(800, 10000);
        assertTrue(shown instanceof ShowRulesChoiceActivity);
        // The rules page address is built with the signed-in student's userid.
        assertTrue(shown.getIntent().getStringExtra("load web url").contains("userid=" + PreferencesUtils.getString(context, "userId")));

        shown.findViewById(R.id.btn_app_rules).performClick();
        shown = AppHost.settle(800, 10000);
        assertTrue(shown instanceof UpdateChooseAppActivity);
        // Opened from the rules page the category page is read-only and makes no syncUserAppForV40
        // call.
        assertTrue(console.calls("app/syncUserAppForV40").isEmpty());
    }

    @Test
    public void theParentResetsTheForgottenPasswordFromTheSafetyCode() throws Exception {
        safetyCode().findViewById(R.id.ll_reset_password).performClick();
        Activity shown = AppHost.settle(800, 10000);
        assertTrue(shown instanceof RetrievePasswordAActivity);
        EditText account = (EditText) shown.findViewById(R.id.et_account);
        // The account comes prefilled with the bound parent's number and cannot be edited.
        assertEquals("13800138000", account.getText().toString());
        assertFalse(account.isEnabled());

        shown.findViewById(R.id.tv_reobtain_code).performClick();
        AppHost.settle(500, 10000);
        ((EditText) shown.findViewById(R.id.et_vcode)).setText(console.codeFor("13800138000"));
        shown.findViewById(R.id.btn_obtain_vercode).performClick();
        shown = AppHost.settle(500, 10000);
        ((EditText) shown.findViewById(R.id.et_password)).setText("newpass1");
        shown.findViewById(R.id.btn_go_setpassw).performClick();
        shown = AppHost.settle(500, 10000);
        assertTrue(shown instanceof AccountSuccessActivity);

        shown.findViewById(R.id.btn_activate_software).performClick();
        shown = AppHost.settle(800, 10000);
        assertTrue(shown instanceof MainInfoActivity);
        assertEquals("newpass1", shown.getIntent().getStringExtra("PASSWORD"));
        // The new password travels to MainInfoActivity as the "PASSWORD" extra and is also what
        // the console now holds for the account.
        assertEquals("newpass1", console.account("13800138000").getString("password"));
    }
}
