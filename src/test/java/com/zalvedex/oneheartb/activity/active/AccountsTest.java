/*
 * Drives the account screens end to end under Robolectric. Each test presets preferences, launches
 * the app into its guide at the login step, and taps through the screens, letting AppHost settle
 * after each tap and return the next activity. The tests then check the activity shown, the
 * preferences, the local database and the calls recorded by the console. Event codes are read from
 * the console's "try" calls, so a refused login is checked by waiting for its code rather than for
 * a screen change.
 */
package com.zalvedex.oneheartb.activity.active;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.view.View;
import android.widget.TextView;
import android.widget.EditText;

import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.student.MainInfoActivity;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.StopSoftwareService;
import com.zalvedex.oneheartb.config.WebAddress;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.db.DatabaseHelper;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.host.AppHost;

public class AccountsTest extends AppTestCase {

    /** The guide at its third step (register and log in), after the first launch. */
    private Activity loginScreen(int edition) throws Exception {
        // The preferences skip the privacy prompt and open the guide at step index 2. The edition
        // value picks the form: the tests use 1 for the personal form and 2 for the campus form.
        PreferencesUtils.putBoolean(context, "PRIVACY_POLICY", true);
        PreferencesUtils.putInt(context, "GUIDE_SETTING", 2);
        PreferencesUtils.putInt(context, "GUIDE_SETTING_VERSION_SELECT", edition);
        AppHost.launch();
        // settle returns the activity in front afterwards, which must be the guide before its
        // register-and-login button can be tapped.
        Activity guide = AppHost.settle(800, 20000);
        assertTrue(guide instanceof ExperianMainActivity);
        guide.findViewById(R.id.iv_register_login).performClick();
        Activity shown = AppHost.settle(500, 10000);
        assertTrue(shown instanceof LoginActivity);
        return shown;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Returns whatever activity is in front after the click, so a caller sees either the next
     * screen or the same one.
     */
    private Activity tap(Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        return AppHost.settle(500, 10000);
    }

    @Test
    public void aNewParentRegistersAndActivatesTheTablet() throws Exception {
        // Registration runs on two screens: the first requests and checks the code, and the second
        // takes the password. Reading the code from console.codeFor keeps the test off any real
        // message delivery.
        Activity shown = tap(loginScreen(1), R.id.ibtn_personal_register);
        assertTrue(shown instanceof RegisterAActivity);
        type(shown, R.id.et_account, "13800138000");
        tap(shown, R.id.tv_reobtain_code);
        type(shown, R.id.et_vcode, console.codeFor("13800138000"));
        shown = tap(shown, R.id.btn_obtain_vercode);
        assertTrue(shown instanceof RegisterBActivity);
        // Typed with a capital letter, while the assertion below expects the console to hold it in
        // lower case, so the app must lower-case the password before sending it.
        type(shown, R.id.et_password, "Secret88");
        shown = tap(shown, R.id.btn_go_setpassw);
        assertTrue(shown instanceof AccountSuccessActivity);
        assertEquals("secret88", console.account("13800138000").getString("password"));

        // Activating returns to the login form with the new account number already filled in.
        shown = tap(shown, R.id.btn_activate_software);
        assertTrue(shown instanceof LoginActivity);
        assertEquals("13800138000", ((EditText) shown.findViewById(R.id.et_personal_account)).getText().toString());
        // The parent's form alone shows.
        assertFalse(shown.findViewById(R.id.et_compus_account).isShown());
        assertFalse(shown.findViewById(R.id.et_student_no).isShown());
        type(shown, R.id.et_personal_name, "Ming");
        shown = tap(shown, R.id.btn_login_submit);

        assertTrue(shown instanceof MainInfoActivity);
        assertTrue(PreferencesUtils.getBoolean(context, "activation finish", false));
        String parentId = console.account("13800138000").getString("weProtectUserId");
        // The stored admin that queryAdminByUserId finds must carry the id the console gave the
        // new account.
        assertEquals(parentId, DataUtils.queryAdminByUserId(context).getWeProtectUserId());
        // The new parent has not bound the parent terminal yet.
        assertFalse(PreferencesUtils.getBoolean(context, "IS_BIND_WEXIN_SERVICE", true));
        // A new account has not paid: the stop flag is stored.
        assertEquals(1, DatabaseHelper.getHelper(context).getDao(StopSoftwareService.class).countOf());
        // The app uploads its register id exactly once during activation.
        assertEquals(1, console.calls("admin/updateJGRegisterId").size());
        // The user record is keyed by the device id the app saved in the preferences; the name
        // typed on the login form must reach it.
        String imei = PreferencesUtils.getString(context, "imei of phone");
        assertEquals("Ming", console.user(imei).getString("nickname"));
        // No grade was picked: none is uploaded.
        assertEquals("", console.user(imei).getString("grade"));
    }

    @Test
    public void aTeacherActivatesACampusTabletWithTheClassRules() throws Exception {
        // The teacher exists only on the console; the password below is typed with a capital
        // letter, unlike the stored one, as in the parent flow.
        console.addTeacher("teacher@school.example", "class2024");
        Activity shown = loginScreen(2);
        // The campus form alone shows.
        assertFalse(shown.findViewById(R.id.et_personal_account).isShown());
        assertFalse(shown.findViewById(R.id.et_personal_grade).isShown());
        type(shown, R.id.et_compus_account, "teacher@school.example");
        type(shown, R.id.et_compus_passw, "Class2024");
        type(shown, R.id.et_compus_name, "Li Hua");
        type(shown, R.id.et_student_no, "17");
        shown = tap(shown, R.id.btn_login_submit);

        assertTrue(shown instanceof MainInfoActivity);
        // Campus activation fetches the class apps and the limit times once each, and the stored
        // count must equal the limit times the console serves for a class.
        assertEquals(1, console.calls("app/syncUserAppForClass").size());
        assertEquals(1, console.calls("app/syncLimitTime").size());
        assertEquals(7, DatabaseHelper.getHelper(context).getDao(UserBLimitTime.class).countOf());
        // The student number typed on the campus form must reach the user record.
        assertEquals("17", console.user(PreferencesUtils.getString(context, "imei of phone")).getString("studentNo"));
    }

    @Test
    public void aForgottenPasswordIsResetAndFilledIn() throws Exception {
        // A parent account that already exists with an older password, so the reset path has
        // something to replace.
        console.addParent("13900139000", "old12345");
        Activity shown = tap(loginScreen(1), R.id.tv_forget_passw);
        assertTrue(shown instanceof RetrievePasswordAActivity);
        type(shown, R.id.et_account, "13900139000");
        tap(shown, R.id.tv_reobtain_code);
        type(shown, R.id.et_vcode, console.codeFor("13900139000"));
        shown = tap(shown, R.id.btn_obtain_vercode);
        assertTrue(shown instanceof RetrievePasswordBActivity);
        type(shown, R.id.et_password, "New54321");
        shown = tap(shown, R.id.btn_go_setpassw);

        assertTrue(shown instanceof AccountSuccessActivity);
        // The reset password, typed with a capital letter, is stored in lower case, as in
        // registration.
        assertEquals("new54321", console.account("13900139000").getString("password"));
        // A volume key leaves the page where it is.
        assertFalse(shown.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(shown, AppHost.settle(300, 5000));
        shown = tap(shown, R.id.btn_activate_software);
        assertTrue(shown instanceof LoginActivity);
        // Back at the login form, the new password is filled in, in its lower-case form.
        assertEquals("new54321", ((EditText) shown.findViewById(R.id.et_personal_passw)).getText().toString());
    }

    /** Submits the personal form; whether it reported the event within a few seconds. */
    private boolean submit(Activity login, String account, String password, String name, final String event) throws Exception {
        type(login, R.id.et_personal_account, account);
        type(login, R.id.et_personal_passw, password);
        type(login, R.id.et_personal_name, name);
        // Past the app's tap throttle, which counts the wall clock.
        Thread.sleep(600);
        // Counting events before the click means only codes reported by this submit count, even if
        // an earlier submit reported the same code.
        final int before = events().size();
        login.findViewById(R.id.btn_login_submit).performClick();
        // waitFor polls until the new events contain the code or 5 s pass, and gives false on
        // timeout, so the caller's assertTrue fails at that step.
        return AppHost.waitFor(() -> {
            java.util.List<String> all = events();
            return all.subList(before, all.size()).contains(event);
        }, 5000);
    }

    @Test
    public void theLoginChecksRunInOrderBeforeAnyCall() throws Exception {
        Activity login = loginScreen(1);
        // Each submit corrects the field the previous one got wrong, so the expected codes follow
        // the order of the checks: account empty, account malformed, password empty, password too
        // short, name empty, name with an emoji, name with a symbol, name too long.
        assertTrue(submit(login, "", "", "", "1203050301"));
        assertTrue(submit(login, "12345", "", "", "1203050302"));
        assertTrue(submit(login, "13800138000", "", "", "1203050303"));
        assertTrue(submit(login, "13800138000", "short", "", "1203050313"));
        assertTrue(submit(login, "13800138000", "secret88", "", "1203050314"));
        // The escape is one surrogate pair, a code point above 0xFFFF, which counts as an emoji
        // under the rule StringUtils.containsEmoji applies.
        assertTrue(submit(login, "13800138000", "secret88", "Ming\uD83D\uDE00", "1203050315"));
        assertTrue(submit(login, "13800138000", "secret88", "Ming!", "1203050316"));
        assertTrue(submit(login, "13800138000", "secret88", "abcdefghijklmnopqrstu", "1203050317"));
        // No login request reached the console, so every check above runs in the app before any
        // call.
        assertTrue(console.calls("admin/loginForV40").isEmpty());
    }

    @Test
    public void eachLoginRefusalShowsItsDialog() throws Exception {
        console.addParent("13900139000", "right123");
        console.addTeacher("t@school.example", "right123");
        Activity login = loginScreen(1);
        // An account unknown to the console, then a known account with the wrong password, each
        // reporting its own refusal code.
        assertTrue(submit(login, "13700137000", "secret88", "Ming", "1203050310"));
        assertTrue(submit(login, "13900139000", "wrong123", "Ming", "1203050309"));
        // A teacher account on the personal form is refused; its result is checked through the
        // dialog text, which asks for a parent account, not through an event code.
        submit(login, "t@school.example", "right123", "Ming", "1203050203");
        assertTrue(AppHost.waitFor(() -> AppHost.describe(login).contains("请使用家长账号登录"), 5000));
        // The refusal's button shows, and the login's loading indicator is gone.
        assertEquals(1f, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_layout).getAlpha(), 0f);
        // The indicator is polled for rather than checked once, because it need not close at the
        // same moment the dialog appears.
        assertTrue(AppHost.waitFor(() -> !((BaseActivity) login).progressDialog.isShowing(), 5000));
        // refuse makes the console answer the login endpoint with the given error code; 41099 and
        // 500 each map to their own event code.
        console.refuse("admin/loginForV40", 41099);
        assertTrue(submit(login, "13900139000", "right123", "Ming", "1203050504"));
        console.refuse("admin/loginForV40", 500);
        assertTrue(submit(login, "13900139000", "right123", "Ming", "1203050505"));
        // After every refusal the login screen is still in front.
        assertEquals(login, AppHost.current());
    }

    @Test
    public void theCodeCanBeAskedAgainOnlyAfterTheCountdown() throws Exception {
        Activity shown = tap(loginScreen(1), R.id.ibtn_personal_register);
        type(shown, R.id.et_account, "13800138000");
        tap(shown, R.id.tv_reobtain_code);
        TextView countdown = (TextView) shown.findViewById(R.id.tv_countdown);
        assertEquals(View.VISIBLE, countdown.getVisibility());
        assertTrue(countdown.getText().toString().endsWith("s 后重发"));
        // idleFor runs the main looper's delayed tasks 61 s ahead, so the countdown must end
        // within that time and hide its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(View.GONE, countdown.getVisibility());
    }

    @Test
    public void leavingTheFormalServiceGoesBackToTheTrialGuide() throws Exception {
        Activity login = loginScreen(1);
        // Back asks for confirmation; the positive button leaves the formal service for the trial
        // guide and reports its event code.
        login.findViewById(R.id.btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        Activity shown = AppHost.settle(500, 10000);
        assertTrue(shown instanceof ExperianMainActivity);
        assertTrue(events().contains("1203050405"));
    }

    @Test
    public void theAgreementAndTheRegistrationGuideOpenAsWebPages() throws Exception {
        Activity login = loginScreen(1);
        Activity shown = tap(login, R.id.ibtn_register_guide);
        assertTrue(shown instanceof WebBActivity);
        // The guide link opens WebBActivity, passing the address in the "load web url" extra.
        assertEquals(WebAddress.REGISTER_GUIDE, shown.getIntent().getStringExtra("load web url"));

        // PolicyActivity is built on its own, without a launch, and its page address must carry
        // the stored userId as a query parameter.
        Activity policy = Robolectric.buildActivity(PolicyActivity.class).setup().get();
        String userId = PreferencesUtils.getString(context, "userId");
        assertTrue(shadowOf((WebView) policy.findViewById(R.id.wb_info)).getLastLoadedUrl().contains("userId=" + userId));
        policy.findViewById(R.id.btn_privacy).performClick();
        // getNextStartedActivity only reads the intent that was sent, so this checks the target
        // class and the address without opening the privacy page.
        Intent next = shadowOf(policy).getNextStartedActivity();
        assertEquals(WebBActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("load web url").endsWith("privacy.html"));
    }
}
