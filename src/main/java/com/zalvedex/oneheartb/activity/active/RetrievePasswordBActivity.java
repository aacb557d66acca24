/*
 * Runs the second step of password retrieval: the user enters a new password for the account that
 * step A saved in preferences under "RegistAccount". After network and debounce checks, the
 * password is trimmed, lowercased and validated, then sent with that account through Api.setPassw.
 * setPasswordHandler reads the status; on 200 it forwards the account, the password and a
 * retrieve-mode flag to AccountSuccessActivity, and otherwise it shows a system-error dialog.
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

/**
 * 功能：设置新密码
 */
public class RetrievePasswordBActivity extends BaseActivity {
    private EditText passwordEdit;
    /**
     * Read from preferences in initView; the account is never typed on this screen.
     */
    private String account = "";
    /**
     * Holds the last submitted password so that the success handler can forward the same value.
     */
    private String password = "";

    @Override
    public int bindLayout() {
        return R.layout.activity_retrieve_password_b;
    }

    @Override
    public void doBusiness(Context context) {
        Api.notifyActionInfo(
                ActionCode.RETRIEVE_PASSWORD_27,
                "",
                "页面载入-重置密码-填入新编的账号密码");
    }

    @Override
    public void initView(View view) {
        passwordEdit = (EditText) findViewById(R.id.et_password);
        Button commitBtn = (Button) findViewById(R.id.btn_go_setpassw);
        Button backBtn = (Button) findViewById(R.id.btn_back);
        // This relies on RetrievePasswordAActivity having written "RegistAccount" before
        // forwarding here.
        account = PreferencesUtils.getString(this, "RegistAccount");

        backBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_23,
                        "",
                        "点击按钮-填入新编的账号密码-页面返回键");
                hideKeyboard();
                RetrievePasswordBActivity.this.finish();
            }
        });

        commitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!NetworkUtils.isConnected(getContext())) {
                    showNetWorkErrorDialog();
                    return;
                }
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_24,
                        "",
                        "点击按钮-填入新编的账号密码-提交");
                // Lowercasing happens before validation and submission, so "AbC123" is checked and
                // stored as "abc123".
                password = RetrievePasswordBActivity.this.passwordEdit.getText().toString().trim().toLowerCase();
                if (TextUtils.isEmpty(password)) {
                    Api.notifyActionInfo(
                            ActionCode.RETRIEVE_PASSWORD_25,
                            "",
                            "弹窗显示-请输入密码");
                    showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd05, "请输入密码");
                    return;
                }
                if (!Validator.isPassword(password)) {
                    Api.notifyActionInfo(
                            ActionCode.RETRIEVE_PASSWORD_26,
                            "",
                            "弹窗显示-密码格式与要求不符");
                    showSingleBtnBGDialog(R.drawable.dialog_retrieve_passwprd06, "密码格式与要求不符");
                    return;
                }
                // The reply is handled by setPasswordHandler.
                Api.setPassw(account, password, setPasswordHandler);
            }
        });

    }


    /**
     * Sends to the path "adminInfo/retrievePwd" and parses the reply into UploadImageAck; only the
     * status field is read.
     */
    protected BaseHttpPostHandler setPasswordHandler = new BaseHttpPostHandler() {
        @Override
        public String start() {
            showLoading();
            return "adminInfo/retrievePwd";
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
            L.d("setPassw返回：" + ack.getStatus());
            if (200 == ack.getStatus()) {
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_29,
                        "",
                        "API-密码设置成功");
                // The account and the new password are passed on together with
                // "RETRIEVE_PASSWORD", which tells AccountSuccessActivity that this is the
                // retrieval flow rather than registration.
                RetrievePasswordBActivity.this.getOperation().addParameter("ACCOUNT", account);
                RetrievePasswordBActivity.this.getOperation().addParameter("PASSWORD", password);
                RetrievePasswordBActivity.this.getOperation().addParameter("CURRENT_REGISTER_OR_RETRIEVE_PSW",
                        "RETRIEVE_PASSWORD");
                RetrievePasswordBActivity.this.getOperation().forward(AccountSuccessActivity.class);
            } else {
                Api.notifyActionInfo(
                        ActionCode.RETRIEVE_PASSWORD_28,
                        "",
                        "弹窗显示-设置失败。系统异常，请稍后重试");
                showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
            }
        }

        @Override
        public void failure(int httpStatus, int errorCode) {
            Log.d(TAG, "failure: " + httpStatus + ":" + errorCode);
            // A transport failure shows the same system dialog as a non-200 status, but it is not
            // reported with an ActionCode.
            showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
        }
    };

    @Override
    protected void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void start() {

    }

    @Override
    public void resume() {

    }
}
