/*
 * A full-screen, dimmed dialog that tells the user the rules no longer apply. On creation it
 * reports a shown event to the Api and picks one of two tip images by its variant. Its dismiss
 * button reports a back event and then closes the dialog.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.config.ActionCode;

/**
 * 规则失效提示
 */
public class RuleLoseControlDialog extends Dialog {
    private int variant;

    public RuleLoseControlDialog(Context context, int variant) {
        super(context, R.style.Dialog_Fullscreen_Bg_Dim2);
        // Cancelable lets the back key close the dialog, but that path skips the button, so no
        // back event is reported then; an outside touch does nothing.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.variant = variant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lose_contral);
        Api.notifyActionInfo(ActionCode.ALERT_LOASE_CONTRAL, "", "弹窗显示-规则失效提示弹窗");
        ImageButton btnDismiss = (ImageButton) this.findViewById(R.id.btn_dismiss);
        ImageView ivTips = (ImageView) this.findViewById(R.id.iv_tips);

        // Variant 2 selects the seventh image; any other value, 0 included, selects the fourth.
        if(2 == variant) {
            ivTips.setImageResource(R.drawable.lose_contral07);
        } else {
            ivTips.setImageResource(R.drawable.lose_contral04);
        }

        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.ALERT_LOASE_CONTRAL_BACK, "", "点击按钮-规则失效提示弹窗--返回");
                dismiss();
            }
        });
    }

}
