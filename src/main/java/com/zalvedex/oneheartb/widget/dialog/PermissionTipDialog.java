/*
 * Shows a dim-background prompt and logs that it was displayed. Its single confirm button logs the
 * click and closes the dialog. It then opens the accessibility guide screen with a parameter that
 * asks it to set up the app-list setting.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.active.AccessibilityGuideActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;

/**
 * 重新设置读取应用列表权限的提示
 */
public class PermissionTipDialog extends Dialog {
    private BaseActivity activity;

    public PermissionTipDialog(BaseActivity activity) {
        super(activity, R.style.Dialog_Fullscreen_Bg_Dim);
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_tip);
        Api.notifyActionInfo(ActionCode.BACK_ALERT_CONFIEM2, "", "弹窗显示-重新设置“读取已安装应用列表”权限");
        Button btnConfirm = (Button) this.findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.BACK_ALERT_CANCEL3, "", "点击按钮--重新设置“读取已安装应用列表”权限-设置");
                dismiss();
                // Parameters are queued on the activity's operation before forward is called. The
                // guide screen is opened with this key and value.
                activity.getOperation().addParameter("ACTIVATE_SETTINGS", "OBTAIN_APP_LIST");
                activity.getOperation().forward(AccessibilityGuideActivity.class);

            }
        });
    }
}
