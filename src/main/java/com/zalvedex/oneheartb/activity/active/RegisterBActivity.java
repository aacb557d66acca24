/*
 * Second registration step: takes a password for the account that RegisterAActivity saved under
 * the "RegistAccount" preference key and submits both through Api.register. The confirm click runs
 * the same connectivity and anti-shake guards as the first step, then lowercases and validates the
 * password before handing the request to registerHandler. On status 200 the handler forwards
 * account, password and a REGISTER marker to AccountSuccessActivity; any other status shows a
 * system-error dialog.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.UploadImageAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.utils.AntiShakeUtils;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.Validator;

public class RegisterBActivity extends BaseActivity {
    private EditText passwordInput;
    /**
     * Starts empty and is replaced in initView by the preference value stored by the first step.
     */
    private String registerAccount = "";
    /**
     * Set on each confirm click and read by registerHandler on success, so the password passed
     * forward is the last one submitted.
     */
    private String registerPassword = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_register_b;
    }

    @Override
    public void initView(final View view) {
        passwordInput = (EditText) findViewById(R.id.et_password);
        Button confirmButton = (Button) findViewById(R.id.btn_go_setpassw);
        Button backButton = (Button) findViewById(R.id.btn_back);

        // Read once when the view is built, from preferences and not from the operation parameter
        // the first step also set.
        registerAccount = PreferencesUtils.getString(this, "RegistAccount");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.REGISTER_21, "", "点击按钮-填入新编的账号密码-页面返回键");
                hideKeyboard();
                // Closes this page, which returns to the first step with its code field already
                // cleared.
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected(getContext())) {
                    showNetWorkErrorDialog();
                    return;
                }

                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }

                Api.notifyActionInfo(ActionCode.REGISTER_22, "", "点击按钮-填入新编的账号密码-提交");
                //验证密码合法性
                registerPassword = passwordInput.getText().toString().trim().toLowerCase();
                if (TextUtils.isEmpty(registerPassword)) {
                    Api.notifyActionInfo(ActionCode.REGISTER_23, "", "弹窗显示-请填入密码");
                    showSingleBtnBGDialog(R.drawable.dialog_register05, "请填入密码");
                    return;
                }
                if (!Validator.isPassword(registerPassword)) {
                    Api.notifyActionInfo(ActionCode.REGISTER_24, "", "弹窗显示-账号格式与要求不符");
                    showSingleBtnBGDialog(R.drawable.dialog_register06, "密码格式与要求不符");
                    return;
                }
                // Reached only with a non-empty password that passes Validator.isPassword; the
                // reply goes to registerHandler.
                Api.register(registerAccount, registerPassword, registerHandler);
            }
        });
    }

    @Override
    public void doBusiness(Context context) {

    }

    /**
     * 设置密码
     */
    protected BaseHttpPostHandler registerHandler = new BaseHttpPostHandler() {
        @Override
        public AckBase ansyJson(String json) {
            // Parsed as UploadImageAck; success reads only its status.
            AckBase ack = JSONUtils.parser(json,
                    UploadImageAck.class);
            return ack;
        }

        @Override
        public void failure(int status, int resourceId) {
            // A transport failure is only logged; no dialog or action event follows.
            Log.d(RegisterBActivity.this.TAG, "failure: " + status + ":" + resourceId);
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }

        @Override
        public String start() {
            // Shows the loading indicator and names the registration endpoint; finish hides it
            // again through dismissProgressLoading.
            showLoading();
            return "admin/registerForV40";
        }

        @Override
        public void success(AckBase param) {
            L.d("setPassw返回：" + param.getStatus());
            // Only status 200 moves on; every other status, with no distinction between codes,
            // logs an event and shows the system-error dialog.
            if (200 == param.getStatus()) {
                getOperation().addParameter("ACCOUNT", registerAccount);
                getOperation().addParameter("PASSWORD", registerPassword);
                // The three parameters are added to getOperation before forward, so
                // AccountSuccessActivity receives the account, the lowercased password and the
                // REGISTER value.
                getOperation().addParameter("CURRENT_REGISTER_OR_RETRIEVE_PSW", "REGISTER");
                getOperation().forward(AccountSuccessActivity.class);
            } else {
                Api.notifyActionInfo(ActionCode.REGISTER_25, "", "弹窗显示-系统异常，请稍后再试");
                showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
            }
        }
    };

    @Override
    public void destroy() {
    }

    /**
     * 暂停页面时的操作
     */
    @Override
    protected void stop() {
    }


    /**
     * 重启页面时的操作
     */
    @Override
    protected void start() {
    }

    @Override
    public void resume() {
    }
}
