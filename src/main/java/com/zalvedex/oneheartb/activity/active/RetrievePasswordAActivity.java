/*
 * Runs the first step of password retrieval: it takes a parent account, requests a verification
 * code for it, checks the code the user types in, and on success hands the account to
 * RetrievePasswordBActivity. The account field is prefilled and locked when the launching intent
 * carries an "ACCOUNT" extra, and that lock decides which ActionCode each click reports. The
 * request for a code goes through obtainCodeHandler, whose status-200 reply starts the 60-second
 * TimeCount that hides the resend button. The "next" click goes through verifyCodeHandler, which
 * stores the account in preferences under "RegistAccount" before forwarding.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.CheckCodeAck;
import com.zalvedex.oneheartb.bean.ack.UploadImageAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.utils.AntiShakeUtils;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.Validator;

import java.lang.ref.WeakReference;

/**
 * 功能：开启正式服务找回密码
 */
public class RetrievePasswordAActivity extends BaseActivity {
    private EditText accountEdit;
    private EditText vcodeEdit;
    private TimeCount timeCount; //计时器
    /**
     * True only when the account came from the intent extra; the back, get-code and next clicks
     * use it to choose between paired ActionCodes (03/04, 05/06, 09/10).
     */
    private boolean accountLocked;

    @Override
    public int bindLayout() {
        return R.layout.activity_retrieve_password_a;
    }

    @Override
    public void doBusiness(Context context) {

    }

    @Override
    public void initView(View view) {
        Button backBtn = (Button) findViewById(R.id.btn_back);
        accountEdit = (EditText) findViewById(R.id.et_account);
        vcodeEdit = (EditText) findViewById(R.id.et_vcode);
        ImageButton reobtainCodeBtn = (ImageButton) findViewById(R.id.tv_reobtain_code);
        TextView countdown = (TextView) findViewById(R.id.tv_countdown);
        Button obtainCodeBtn = (Button) findViewById(R.id.btn_obtain_vercode);

        // A non-empty extra means the caller already knows the account, so the field is filled and
        // disabled; otherwise the user must type it.
        String account = getIntent().getStringExtra("ACCOUNT");
        if (!TextUtils.isEmpty(account)) {
            Api.notifyActionInfo(
                    ActionCode.RETRIEVE_PASSWORD_01,
                    "",
                    "页面载入-家长设置重置密码-重置家长账号信息");
            accountEdit.setText(account);
            accountEdit.setEnabled(false);
            accountLocked = true;
        } else {
            Api.notifyActionInfo(
                    ActionCode.RETRIEVE_PASSWORD_02,
                    "",
                    "页面载入-开启正式服务找回密码-重置家长账号信息");
            accountEdit.setText("");
            accountEdit.setEnabled(true);
            accountLocked = false;
        }
        // Counts down 60000 ms in 1000 ms steps; it is only built here, and nothing starts it
        // until the server confirms a code was sent.
        timeCount = new TimeCount(reobtainCodeBtn, countdown, 60000, 1000);

        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Api.notifyActionInfo(
                        (accountLocked ? ActionCode.RETRIEVE_PASSWORD_03 : ActionCode.RETRIEVE_PASSWORD_04),
                        "",
                        "点击按钮-页面返回键");
                hideKeyboard();
                getContext().finish();
            }
        });

        reobtainCodeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The network check runs before the debounce check, so an offline tap always shows
                // the network dialog even when it comes quickly after another tap.
                if (!NetworkUtils.isConnected(getContext())) {
                    showNetWorkErrorDialog();
                    return;
                }
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                Api.notifyActionInfo(
                        (accountLocked ? ActionCode.RETRIEVE_PASSWORD_05 : ActionCode.RETRIEVE_PASSWORD_06),
                        "",
                        "点击按钮-获取验证码");
                // Requesting a code accepts only a mobile number here, while the next-step button
                // further down also lets an email address pass.
                String account = accountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Api.notifyActionInfo(
                            ActionCode.RETRIEVE_PASSWORD_07,
                            "",
                            "弹窗显示-请填入家长账号");
                    showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd01, "请填入家长账号");
                    return;
                }
                if (!Validator.isMobile(account)) {
                    Api.notifyActionInfo(
                            ActionCode.RETRIEVE_PASSWORD_08,
                            "",
                            "弹窗显示-手机号码格式错误");
                    showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd02, "手机号码格式错误");
                    return;
                }

                // The reply goes to obtainCodeHandler, which maps the server status to the
                // countdown or to a dialog.
                Api.obtainUserVerCode(account, obtainCodeHandler);
            }
        });

        // Despite its name, this button submits the account and the typed code for verification,
        // the "下一步" step.
        obtainCodeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!NetworkUtils.isConnected(getContext())) {
                    showNetWorkErrorDialog();
                    return;
                }
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                Api.notifyActionInfo(
                        (accountLocked ? ActionCode.RETRIEVE_PASSWORD_09 : ActionCode.RETRIEVE_PASSWORD_10),
                        "",
                        "点击按钮-下一步");
                String account = accountEdit.getText().toString().trim();
                String vcode = vcodeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Api.notifyActionInfo(
                            ActionCode.RETRIEVE_PASSWORD_11,
                            "",
                            "弹窗显示-请输入正确的手机号码");
                    showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd01, "请填入家长账号");
                    return;
                }
                // The empty branch means "valid": the account passes as either a mobile number or
                // an email address, and anything else shows the phone-format dialog and stops.
                if (Validator.isMobile(account) || Validator.isEmail(account)) {
                } else {
                    Api.notifyActionInfo(
                            ActionCode.RETRIEVE_PASSWORD_12,
                            "",
                            "弹窗显示-账号填写错误");
                    showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd02, "手机号码格式错误");
                    return;
                }
                if (TextUtils.isEmpty(vcode)) {
                    Api.notifyActionInfo(
                            ActionCode.RETRIEVE_PASSWORD_13,
                            "",
                            "弹窗显示-请输入验证码");
                    showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd07, "请填入验证码");
                    return;
                }
                if (!Validator.isVcode(vcode)) {
                    Api.notifyActionInfo(
                            ActionCode.RETRIEVE_PASSWORD_14,
                            "",
                            "弹窗显示-验证码填写错误");
                    showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd08, "验证码填写错误");
                    return;
                }

                // Only reached after all four checks pass (account present and well formed, code
                // present and well formed); the result arrives in verifyCodeHandler.
                Api.verUserCode(account, vcode, verifyCodeHandler);
            }
        });
    }


    /**
     * Handles the code request: start shows the loading indicator and returns the path
     * "admin/getCheckCodeForV40", the JSON reply is parsed into UploadImageAck, and finish hides
     * the progress indicator.
     */
    protected BaseHttpPostHandler obtainCodeHandler = new BaseHttpPostHandler() {
        @Override
        public String start() {
            showLoading();
            return "admin/getCheckCodeForV40";
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, UploadImageAck.class);
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }

        @Override
        public void success(AckBase ack) {
            L.d("登录返回的状态码：" + ack.getStatus());
            // Status mapping: 200 starts the countdown; 41004 means a bad phone format; 40004 or
            // 40001 means the user is not registered; 41114 means codes were requested too often;
            // any other status shows a generic failure dialog.
            if (200 == ack.getStatus()) {
                timeCount.start();
            } else if (41004 == ack.getStatus()) {
                showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd02,
                        "手机号码格式错误");
            } else if (40004 == ack.getStatus() || 40001 == ack.getStatus()) {
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_15,
                        "",
                        "弹窗显示-用户未注册");
                // Of the two listeners, the one reported as "返回" only dismisses the loading state,
                // and the one reported as "注册" opens RegisterAActivity and closes this screen.
                showTwoBtnDialog("", "重置密码", "返回", R.drawable.dialog_login09, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Api.notifyActionInfo(
                                ActionCode.RETRIEVE_PASSWORD_16,
                                "",
                                "点击按钮-用户未注册弹窗-返回");
                        dismissLoading();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Api.notifyActionInfo(
                                ActionCode.RETRIEVE_PASSWORD_17,
                                "",
                                "点击按钮-用户未注册弹窗-注册");
                        getOperation().forward(RegisterAActivity.class);
                        finish();
                    }
                });
            } else if (41114 == ack.getStatus()) {
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_18,
                        "",
                        "弹窗显示-获取验证码过于频繁，请稍后再试");
                showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd10, "获取验证码过于频繁，" +
                        "请稍后再试");
            } else {
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_19,
                        "",
                        "弹窗显示-获取验证码失败，请稍后重试");
                showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd09, "获取验证码失败，请稍后再试");
            }
        }

        @Override
        public void failure(int httpStatus, int errorCode) {
            Log.d(TAG, "failure: " + httpStatus + ":" + errorCode);
            // A transport-level failure shows a plain one-button dialog with no ActionCode report
            // and does not start the countdown.
            showSingleBtnDialog("获取验证码失败，请稍后重试");
        }
    };

    /**
     * Handles code verification: the path is "admin/verifyCheckCode" and the reply is parsed into
     * CheckCodeAck so the verified flag can be read.
     */
    protected BaseHttpPostHandler verifyCodeHandler = new BaseHttpPostHandler() {
        @Override
        public String start() {
            showLoading();
            return "admin/verifyCheckCode";
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, CheckCodeAck.class);
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }

        @Override
        public void success(AckBase ack) {
            CheckCodeAck codeAck = (CheckCodeAck) ack;
            // There are three outcomes. A 200 reply with verified false means a wrong code. A 200
            // reply with verified true moves on. A null ack or any other status shows the
            // system-error dialog.
            if (codeAck != null && 200 == codeAck.getStatus() && !codeAck.getData().isVerified()) {
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_20,
                        "",
                        "弹窗显示-验证码填写错误");
                showSingleBtnDialog("验证码填写错误");
            } else if (codeAck != null && 200 == codeAck.getStatus() && codeAck.getData().isVerified()) {
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_21,
                        "",
                        "API-验证验证码成功");
                // Step B reads the account back from this preference key rather than from the
                // forwarded parameter, so this write must happen before forward.
                PreferencesUtils.putString(getContext(), "RegistAccount", accountEdit.getText().toString().trim());
                // Clearing the code means that coming back to this screen needs the code typed
                // again.
                vcodeEdit.setText("");
                getOperation().addParameter("RegistAccount", accountEdit.getText().toString().trim());
                getOperation().forward(RetrievePasswordBActivity.class);
            } else {
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_22,
                        "",
                        "弹窗显示-设置失败。系统异常，请稍后重试");
                showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
            }
        }

        // A failed verification request is only logged; the user sees no dialog beyond the loading
        // indicator being dismissed.
        @Override
        public void failure(int httpStatus, int errorCode) {
            Log.d(TAG, "failure: " + httpStatus + ":" + errorCode);
        }
    };

    /**
     * CountDownTimer that swaps the resend button for a "(N) s" label while running. It holds both
     * views through weak references, and each callback checks mCountdown and cancels the timer
     * once that view has been collected.
     */
    class TimeCount extends CountDownTimer {
        private WeakReference<ImageButton> mReobtainCode;
        private WeakReference<TextView> mCountdown;

        /**
         * Wraps cancel() so that destroy() in the outer activity can stop the timer.
         */
        private void cancle() {
            cancel();
        }

        private TimeCount(ImageButton reobtainCode, TextView countdown, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            mReobtainCode = new WeakReference<>(reobtainCode);
            mCountdown = new WeakReference<>(countdown);
        }

        /**
         * When the count ends, the label is hidden and the resend button comes back with the
         * register20 background so a new code can be requested.
         */
        @Override
        public void onFinish() {
            if (mCountdown.get() == null) {
                cancle();
                return;
            }
            mCountdown.get().setVisibility(View.GONE);
            mReobtainCode.get().setVisibility(View.VISIBLE);
            mReobtainCode.get().setBackgroundResource(R.drawable.register20);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (mCountdown.get() == null) {
                cancle();
                return;
            }
            mReobtainCode.get().setVisibility(View.GONE);
            mCountdown.get().setVisibility(View.VISIBLE);
            mCountdown.get().setBackgroundColor(Color.parseColor("#EEEEEE"));
            mCountdown.get().setClickable(false);
            // Whole seconds come from integer division; for example, 45300 ms left gives 45300 /
            // 1000 = 45 and the text "(45) s 后重发".
            mCountdown.get().setText("(" + millisUntilFinished / 1000 + ") s 后重发");
        }
    }

    @Override
    protected void stop() {

    }

    /**
     * Cancelling the timer here stops further onTick and onFinish calls from touching the views
     * once the activity is gone.
     */
    @Override
    public void destroy() {
        obtainCodeHandler = null;
        if (timeCount != null) {
            timeCount.cancle();
            timeCount = null;
        }
    }

    @Override
    protected void start() {

    }

    @Override
    public void resume() {

    }

}
