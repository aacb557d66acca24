/*
 * Shows a dimmed full-screen tip with a caller-chosen image. It sends one action event when
 * created and another when its back button closes it.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.config.ActionCode;

public class WeixinBindTipDialog extends Dialog {
    /**
     * A drawable resource id shown in the tip ImageView. It is not checked.
     */
    private int imageResId;

    public WeixinBindTipDialog(Activity activity, int imageResId) {
        super(activity, R.style.Dialog_Fullscreen_Bg_Dim);
        this.imageResId = imageResId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_binding_weixin_alert);
        Api.notifyActionInfo(ActionCode.ALERT_BIND_WEIXIN2, "", "弹窗显示--暂停发送申请");
        ImageView backBtn = (ImageView) findViewById(R.id.btn_dismiss);

        ImageView tipIv = (ImageView) findViewById(R.id.iv_pause_sending);

        tipIv.setImageResource(this.imageResId);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click is logged before dismiss. The back button is the only view in this
                // dialog with a handler.
                Api.notifyActionInfo(ActionCode.ALERT_BIND_WEIXIN_SETTING2, "", "点击按钮--暂停发送申请-返回");
                dismiss();
            }
        });
    }
}
