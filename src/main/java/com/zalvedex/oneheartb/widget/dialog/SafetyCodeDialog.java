/*
 * Parent-mode login dialog that checks the typed account and password against the locally stored
 * admin record. onCreate logs the display, wires the views in initViews and then fills them in
 * loadAdmin. That order matters, because loadAdmin writes into the inputs and the click handlers
 * read the admin it loads. A match hides the keyboard, logs a version-specific success event, runs
 * the login callback and closes the dialog. A mismatch or an empty password only logs the attempt
 * and shows a toast.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.active.RetrievePasswordAActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.utils.security.MD5;

public class SafetyCodeDialog extends Dialog {
    private BaseActivity activity;

    /**
     * Runs once the credentials match, just before the dialog dismisses itself.
     */
    private CallBack loginCallBack;
    private CallBack cancelCallBack;

    private EditText accountInput;
    private EditText passwordInput;
    private Button cancelButton;
    private Button loginButton;
    private LinearLayout resetPasswordLayout;

    private Admin admin;
    /**
     * Optional prefill for the password box, supplied by the second constructor. The first
     * constructor leaves it null, so the box stays empty.
     */
    private String password;

    public SafetyCodeDialog(Context context, CallBack loginCallBack) {
        super(context, R.style.CodeDialog);
        this.activity = (BaseActivity) context;
        this.loginCallBack = loginCallBack;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    public SafetyCodeDialog(Context context, String password, CallBack loginCallBack) {
        super(context, R.style.CodeDialog);
        this.activity = (BaseActivity) context;
        this.loginCallBack = loginCallBack;
        this.password = password;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    /**
     * Reads the current user's admin record from the local database. The account field is always
     * filled with its username. The password field is filled only when a non-empty prefill was
     * passed.
     */
    private void loadAdmin() {
        admin = DataUtils.queryAdminByUserId(activity);
        accountInput.setText(admin.getUsername());
        if(!TextUtils.isEmpty(password)) {
            passwordInput.setText(password);
        }
    }

    private void initViews() {
        accountInput = (EditText) this.findViewById(R.id.et_parent_account);
        passwordInput = (EditText) this.findViewById(R.id.et_parent_passw);
        cancelButton = (Button) this.findViewById(R.id.btn_cancel);
        loginButton = (Button) this.findViewById(R.id.btn_parent_mode_login);

        ImageView ivTips = (ImageView) this.findViewById(R.id.iv_tips);
        resetPasswordLayout = (LinearLayout) findViewById(R.id.ll_reset_password);

        // The guide version defaults to 1. Only the value 2 switches to the alternate artwork and
        // hides the reset-password link; any other value gets the default look with the link
        // shown.
        final int versionSelect = PreferencesUtils.getInt(getContext(), "GUIDE_SETTING_VERSION_SELECT", 1);
        if(2 == versionSelect) {
            ivTips.setBackgroundResource(R.drawable.safetycode02);
            accountInput.setBackgroundResource(R.drawable.safetycode03);
            resetPasswordLayout.setVisibility(View.INVISIBLE);
        } else {
            ivTips.setBackgroundResource(R.drawable.safetycode07);
            accountInput.setBackgroundResource(R.drawable.safetycode08);
            resetPasswordLayout.setVisibility(View.VISIBLE);
        }

        resetPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the admin loaded by loadAdmin, so the retrieval screen opens with the
                // stored username as its account parameter.
                activity.getOperation().addParameter("ACCOUNT", admin.getUsername());
                activity.getOperation().forward(RetrievePasswordAActivity.class);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.B_MAIN_LOGIN_CANCEL, "", "点击--输入用户名和密码弹窗取消");

                // 隐藏输入法窗口
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(SafetyCodeDialog.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                // Without a cancel callback the button simply closes the dialog. With one, the
                // callback runs and the dialog stays open.
                if(cancelCallBack == null) {
                    dismiss();
                } else {
                    cancelCallBack.loginParentMode();
                }
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.B_MAIN_LOGIN_SUBMIT, "", "点击--用户名和密码信息提交");

                // Both inputs are trimmed, so "abc " and "abc" count as the same entry.
                String account = accountInput.getText().toString().trim();
                String password = passwordInput.getText().toString().trim();
                // Only the password is checked for emptiness here. An empty account just fails the
                // comparison below.
                if (TextUtils.isEmpty(password)) {
                    Api.notifyActionInfo(ActionCode.B_MAIN_LOGIN_INFO_EMPTY, "", "点击--用户名和密码信息填写不完整");

                    ToastUtils.show(activity, "密码填写有误，请重新填写。");
                    return;
                }
                try {
                    // The stored password is compared as a 32-character MD5 digest, so the input
                    // is hashed before matching.
                    password = MD5.encrypt32byte(password);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The username comparison is exact and case-sensitive, and both it and the digest
                // must match.
                if (admin.getUsername().equals(account) && password.equals(admin.getPassword())) {
                    // 隐藏输入法窗口
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.hideSoftInputFromWindow(SafetyCodeDialog.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // The success event code depends on the same guide version setting that chose
                    // the artwork.
                    if(2 == versionSelect) {
                        Api.notifyActionInfo(ActionCode.B_MAIN_LOGIN_SUCCESS, "", "点击--用户名和密码信息提交成功(校园版)");

                    } else {
                        Api.notifyActionInfo(ActionCode.B_MAIN_LOGIN_SUCCESS_1, "", "点击--用户名和密码信息提交成功(个人版)");
                    }

                    // The callback runs before dismiss, so it executes while the dialog is still
                    // showing.
                    loginCallBack.loginParentMode();
                    dismiss();
                } else {
                    Api.notifyActionInfo(ActionCode.B_MAIN_LOGIN_INFO_ERROR, "", "点击--用户名和密码信息填写有误");

                    ToastUtils.show(activity, "密码填写有误，请重新填写。");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_safety_code);
        Api.notifyActionInfo(ActionCode.B_MAIN_LOGIN_ALERT, "", "弹窗显示--输入用户名和密码");
        initViews();
        loadAdmin();
    }

    /**
     * Single-method callback used for a successful login and, when set, for the cancel button.
     */
    public interface CallBack {
        void loginParentMode();
    }

}
