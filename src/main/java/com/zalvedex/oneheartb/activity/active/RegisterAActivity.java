/*
 * First step of account registration: the user enters a phone number, asks for a verification code
 * and then submits number and code for checking. Each button click passes a connectivity check and
 * the AntiShakeUtils guard, logs an action event through Api.notifyActionInfo, validates the input
 * locally and only then calls Api with one of two BaseHttpPostHandler fields. The code-request
 * handler starts a 60-second TimeCount on status 200, which swaps the re-obtain button for a
 * countdown label until it runs out. The verify handler, on a verified code, stores the account in
 * preferences and as an operation parameter, then forwards to RegisterBActivity.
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

public class RegisterAActivity extends BaseActivity {
    private EditText accountInput;
    private EditText vcodeInput;
    /**
     * Created once in initView and restarted by each successful code request; destroy cancels and
     * nulls it so no tick touches the views after the page is gone.
     */
    private TimeCount countTimer;

    @Override
    public int bindLayout() {
        return R.layout.activity_register_a;
    }

    @Override
    public void initView(final View view) {
        Button backButton = (Button) findViewById(R.id.btn_back);
        accountInput = (EditText) findViewById(R.id.et_account);
        vcodeInput = (EditText) findViewById(R.id.et_vcode);
        final ImageButton reobtainButton = (ImageButton) findViewById(R.id.tv_reobtain_code);
        final TextView countdownView = (TextView) findViewById(R.id.tv_countdown);
        Button obtainButton = (Button) findViewById(R.id.btn_obtain_vercode);
        //计时器
        countTimer = new TimeCount(reobtainButton, countdownView, 60000, 1000);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //埋点
                Api.notifyActionInfo(ActionCode.REGISTER_01, "", "点击按钮-家长账号注册-页面返回键");
                hideKeyboard();
                // Closes this page after the keyboard is hidden, returning to whatever screen
                // opened it.
                getContext().finish();
            }
        });

        /**
         * 重新获取验证码
         */
        reobtainButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Checked before anything else, so an offline tap neither logs an event nor sends
                // a request.
                if (!NetworkUtils.isConnected(getContext())) {
                    showNetWorkErrorDialog();
                    return;
                }

                // Taps that AntiShakeUtils rejects stop here, before any event is logged or
                // request is sent.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                //埋点
                Api.notifyActionInfo(ActionCode.REGISTER_02, "", "点击按钮-家长账号注册-获取验证码");
                String account = accountInput.getText().toString().trim();
                if (TextUtils.isEmpty(account)) {
                    Api.notifyActionInfo(ActionCode.REGISTER_03, "", "弹窗显示-请填入家长账号");
                    showSingleBtnBGDialog(R.drawable.dialog_register01, "请填入家长账号");
                    return;
                }
                //手机号合法性校验
                if (!Validator.isMobile(account)) {
                    Api.notifyActionInfo(ActionCode.REGISTER_04, "", "弹窗显示-手机号码格式错误");
                    showSingleBtnBGDialog(R.drawable.dialog_register02, "手机号码格式错误");
                    return;
                }
                // Only a non-empty mobile number reaches this request; the reply goes to
                // vcodeRequestHandler, which starts the countdown on status 200.
                Api.getVCode(account, vcodeRequestHandler);
            }
        });
        obtainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected(getContext())) {
                    showNetWorkErrorDialog();
                    return;
                }

                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                //埋点
                Api.notifyActionInfo(ActionCode.REGISTER_05, "", "点击按钮-家长账号注册-下一步");
                String account = accountInput.getText().toString().trim();
                String vcode = vcodeInput.getText().toString().trim();
                //验证账号和验证码合法性
                if (TextUtils.isEmpty(account)) {
                    Api.notifyActionInfo(ActionCode.REGISTER_06, "", "弹窗显示-请输入正确的手机号码");
                    showSingleBtnBGDialog(R.drawable.dialog_register01, "请填入家长账号");
                    return;
                }

                // Unlike the re-obtain button, this step accepts an email address as well as a
                // mobile number.
                if (!Validator.isMobile(account) && !Validator.isEmail(account)) {
                    Api.notifyActionInfo(ActionCode.REGISTER_07, "", "弹窗显示-账号填写错误");
                    showSingleBtnBGDialog(R.drawable.dialog_register02, "手机号码格式错误");
                    return;
                }
                if (TextUtils.isEmpty(vcode)) {
                    Api.notifyActionInfo(ActionCode.REGISTER_08, "", "弹窗显示-请输入验证码");
                    showSingleBtnBGDialog(R.drawable.dialog_register07, "请填入验证码");
                    return;
                }
                //验证码合法性校验
                if (!Validator.isVcode(vcode)) {
                    Api.notifyActionInfo(ActionCode.REGISTER_09, "", "弹窗显示-验证码填写错误");
                    showSingleBtnBGDialog(R.drawable.dialog_register08, "验证码填写错误");
                    return;
                }
                // The code is only checked locally for emptiness and format; the server's decision
                // arrives in verifyCodeHandler.
                Api.verUserCodeForRegister(account, vcode, verifyCodeHandler);
            }
        });
    }

    @Override
    public void doBusiness(Context context) {
        //埋点
        Api.notifyActionInfo(ActionCode.REGISTER_10, "", "页面载入-家长账号注册");
    }

    /**
     * 获取验证码回调
     */
    protected BaseHttpPostHandler vcodeRequestHandler = new BaseHttpPostHandler() {
        @Override
        public AckBase ansyJson(String json) {
            // The reply is parsed as UploadImageAck, but success reads only the status from it.
            AckBase ack = (AckBase) JSONUtils.parser(
                    json, UploadImageAck.class);
            return ack;
        }

        @Override
        public void failure(int status, int resourceId) {
            Log.d(RegisterAActivity.this.TAG, "failure: " + status + ":" + resourceId);
            // Unlike a reply with a non-200 status, a transport failure shows a plain
            // single-button dialog and logs no action event.
            showSingleBtnDialog("获取验证码失败，请稍后重试");
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }

        @Override
        public String start() {
            // Shows the loading indicator and names the endpoint path; finish later dismisses the
            // indicator through dismissProgressLoading.
            showLoading();
            return "admin/getCheckCode";
        }

        @Override
        public void success(AckBase code) {
            L.d("登录返回的状态码：" + code.getStatus());
            // Status 200 starts the countdown; 42007 and 42006 share the already-registered
            // dialog; 41115, 41004 and 41114 each get their own dialog; every other status falls
            // through to the generic failure dialog.
            if (200 == code.getStatus()) {
                //计时器
                countTimer.start();
            } else if (42007 == code.getStatus() ||
                    42006 == code.getStatus()) {
                Api.notifyActionInfo(ActionCode.REGISTER_11, "", "弹窗显示-手机号码已被注册");
                // The first listener only closes the dialog and leaves the user on this page; the
                // second opens LoginActivity and finishes this page so Back does not return to it.
                showTwoBtnBGDialog(R.drawable.dialog_register12, "手机号码已被注册", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Api.notifyActionInfo(ActionCode.REGISTER_12, "", "点击按钮-手机号码已被注册-返回");
                        dismissLoading();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //界面跳转
                        dismissLoading();
                        Api.notifyActionInfo(ActionCode.REGISTER_13, "", "点击按钮-手机号码已被注册-立即登录");
                        getOperation().forward(LoginActivity.class);
                        getContext().finish();
                    }
                });
            } else if (41115 == code.getStatus()) {
                Api.notifyActionInfo(ActionCode.REGISTER_14, "", "弹窗显示-无效的手机号码");
                showSingleBtnBGDialog(R.drawable.dialog_register03, "无效的手机号码");
            } else if (41004 == code.getStatus()) {
                Api.notifyActionInfo(ActionCode.REGISTER_15, "", "弹窗显示-手机号码格式错误");
                showSingleBtnBGDialog(R.drawable.dialog_register02, "手机号码格式错误");
            } else if (41114 == code.getStatus()) {
                Api.notifyActionInfo(ActionCode.REGISTER_16, "", "弹窗显示-获取验证码过于频繁");
                showSingleBtnBGDialog(R.drawable.dialog_register10, "获取验证码过于频繁，请稍后再试");
            } else {
                Api.notifyActionInfo(ActionCode.REGISTER_17, "", "弹窗显示-获取验证码失败");
                showSingleBtnBGDialog(R.drawable.dialog_register09, "获取验证码失败，请稍后再试");
            }
        }
    };


    /**
     * Holds the two views through WeakReference so the running timer does not keep them alive;
     * each callback cancels the timer once the countdown view has been cleared.
     */
    class TimeCount extends CountDownTimer {

        private WeakReference<TextView> mCountdown;
        private WeakReference<ImageButton> mReobtainCode;

        /**
         * With the values from initView, 60000 ms in total and 1000 ms per step, onTick fires
         * about once a second and onFinish runs after a minute.
         */
        private TimeCount(ImageButton reobtainCode, TextView countdown,
                         long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
            mReobtainCode = new WeakReference<ImageButton>(reobtainCode);
            mCountdown = new WeakReference<TextView>(countdown);
        }

        /**
         * Lets destroy stop the timer through this private wrapper.
         */
        private void cancle() {
            this.cancel();
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // Only the countdown reference is tested; a cleared countdown view is taken as the
            // signal to stop.
            if (mCountdown.get() == null) {
                cancle();
                return;
            }
            mCountdown.get().setVisibility(View.GONE);
            mReobtainCode.get().setVisibility(View.VISIBLE);
            // The re-shown button gets the register20 background once the countdown ends.
            mReobtainCode.get().setBackgroundResource(R.drawable.register20);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (mCountdown.get() == null) {
                cancle();
                return;
            }
            // Every tick hides the re-obtain button and shows the grey, unclickable countdown
            // label, so a new code cannot be requested while the timer runs.
            mReobtainCode.get().setVisibility(View.GONE);
            mCountdown.get().setVisibility(View.VISIBLE);
            mCountdown.get().setBackgroundColor(
                    Color.parseColor("#EEEEEE"));
            mCountdown.get().setClickable(false);
            // Integer division truncates: with 45300 ms left the label reads "(45) s 后重发".
            mCountdown.get().setText("(" + millisUntilFinished / 1000 + ") s 后重发");
        }
    }


    @Override
    protected void stop() {
    }

    @Override
    protected void start() {
    }

    /**
     * 验证验证码
     */
    protected BaseHttpPostHandler verifyCodeHandler = new BaseHttpPostHandler() {

        @Override
        public AckBase ansyJson(String json) {
            AckBase ack = (AckBase) JSONUtils.parser(json, CheckCodeAck.class);
            return ack;
        }

        @Override
        public void failure(int status, int resourceId) {
            Log.d(RegisterAActivity.this.TAG, "failure: " + status + ":" + resourceId);
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }

        @Override
        public String start() {
            showLoading();
            return "admin/verifyCheckCode";
        }

        @Override
        public void success(AckBase result) {
            CheckCodeAck ack = (CheckCodeAck) result;
            // Three outcomes: status 200 with an unverified code shows the wrong-code dialog;
            // status 200 with a verified code moves on; a null ack or any other status reaches the
            // system-error dialog at the end.
            if (null != ack && 200 == ack.getStatus() && !ack.getData().isVerified()) {
                Api.notifyActionInfo(ActionCode.REGISTER_18, "", "弹窗显示-验证码填写错误");
                showSingleBtnBGDialog(R.drawable.dialog_register08, "验证码填写错误");
                return;
            } else if (null != ack && 200 == ack.getStatus() && ack.getData().isVerified()) {
                //埋点
                Api.notifyActionInfo(ActionCode.REGISTER_20, "", "API-验证验证码成功");
                // RegisterBActivity reads the account back from the "RegistAccount" preference
                // key; the same value also goes out as an operation parameter.
                PreferencesUtils.putString(getContext(), "RegistAccount", accountInput.getText().toString().trim());
                // Clearing the code means that returning from the next step shows an empty code
                // field.
                vcodeInput.setText("");
                getOperation().addParameter("RegistAccount", accountInput.getText().toString().trim());
                getOperation().forward(RegisterBActivity.class);
                return;
            }
            // Reached only when the ack is null or its status is not 200.
            Api.notifyActionInfo(ActionCode.REGISTER_19, "", "弹窗显示-系统异常，请稍后再试");
            showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
        }
    };

    @Override
    public void destroy() {
        vcodeRequestHandler = null;
        if (null != countTimer) {
            countTimer.cancle();
            countTimer = null;
        }
    }

    @Override
    public void resume() {
    }
}
