/*
 * Shows the personal-information protection notice and routes the user's choice. A details button
 * opens the privacy page in the in-app web screen and leaves the dialog open. One button exits the
 * application, and the other records acceptance in preferences. Every path logs its action code
 * before doing anything else.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

/**
 * 隐私协议
 */
public class PrivacyPolicyDialog extends Dialog {
    private BaseActivity activity;

    private Button positiveButton;
    private Button negativeButton;


    public PrivacyPolicyDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_Bg_Dim2);
        // The context must be a BaseActivity, because its operation object is used to open the web
        // screen.
        this.activity = (BaseActivity) context;
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pricacy_policy);
        Api.notifyActionInfo(ActionCode.POLICY_ALERT, "", "弹窗显示--个人信息保护指引");
        positiveButton = (Button) this.findViewById(R.id.positiveButton);
        negativeButton = (Button) this.findViewById(R.id.negativeButton);
        Button tvService = (Button) this.findViewById(R.id.tv_service);

        // The dialog is not dismissed here, so after returning from the web screen the user still
        // has to choose.
        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.POLICY_ALERT_DESCRIPTION, "", "点击按钮--个人信息保护指引--详情");
                activity.getOperation().addParameter("load web url", "https://www.vendor.example/mcs_teacher/hybrid/rules/privacy.html");
                activity.getOperation().forward(WebBActivity.class);
            }
        });
        // Going by its logged label, this button is the decline path. It closes the dialog and
        // then clears and exits the application through MApplication.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.POLICY_ALERT_CANCEL, "", "点击按钮--个人信息保护指引--暂不使用");
                PrivacyPolicyDialog.this.dismiss();
                MApplication.getInstance().removeAll();
                MApplication.getInstance().exit(activity);
            }
        });
        // This is the accept path. The PRIVACY_POLICY flag stored here is the only record of
        // consent that this class keeps.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.POLICY_ALERT_CONFIRM, "", "点击按钮--个人信息保护指引--同意");
                PrivacyPolicyDialog.this.dismiss();
                PreferencesUtils.putBoolean(activity, "PRIVACY_POLICY", true);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The base dialog still processes the key, but this method always reports the key as not
        // consumed.
        super.onKeyDown(keyCode, event);
        return false;
    }

}
