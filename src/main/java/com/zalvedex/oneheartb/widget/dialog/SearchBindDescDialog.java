/*
 * Shows the parent-login reminder prompt and sends one action event through Api.notifyActionInfo
 * when the dialog is created and another when either the remind button or the parent-login button
 * is tapped. bindMode, fixed at construction, picks the tip background and decides whether the
 * remind button is visible. Every exit path reports its code through the single ClickListener
 * passed to the constructor.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;

/**
 * Full-screen prompt. Each exit dismisses the dialog and then reports one code to the listener: 0
 * from the remind button, 1 from the parent-login button, 2 from the close button or Back.
 */
public class SearchBindDescDialog extends Dialog {

    private ClickListener listener;
    private BaseActivity activity;
    /**
     * Only 0 is tested for. Any other value takes the second layout variant.
     */
    private int bindMode; //0,1;

    public SearchBindDescDialog(Activity activity, int bindMode, ClickListener listener) {
        super(activity, R.style.Dialog_Fullscreen_Bg_Dim);
        // The cast throws ClassCastException unless the caller passes a BaseActivity.
        this.activity = (BaseActivity) activity;
        this.listener = listener;
        this.bindMode = bindMode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_binding_weixin);
        Api.notifyActionInfo(ActionCode.ALERT_BIND_WEIXIN3, "", "弹窗显示--登录家长端提醒");
        Button remindBtn = (Button) findViewById(R.id.btn_remind);
        Button parentLoginBtn = (Button) findViewById(R.id.btn_login_parent);
        LinearLayout tipLayout = (LinearLayout) findViewById(R.id.ll_bind_parent_tip);

        ImageButton imagebtn = (ImageButton) findViewById(R.id.ibtn_dismiss);
        int remindVisibility = View.VISIBLE;
        // With mode 0, the tip uses bind_parent05 and the remind button shows. With any other
        // mode, for example 1, the tip uses bind_parent07 and the remind button is GONE, so code 0
        // cannot be reported.
        if (bindMode == 0) {
            tipLayout.setBackgroundResource(R.drawable.bind_parent05);
            remindVisibility = View.VISIBLE;
        } else {
            tipLayout.setBackgroundResource(R.drawable.bind_parent07);
            remindVisibility = View.GONE;
        }


        remindBtn.setVisibility(remindVisibility);
        imagebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler calls dismiss before the callback, so the listener always runs with
                // the dialog already closed.
                dismiss();
                listener.onRemind(2);//取消
            }
        });

        remindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.ALERT_BIND_WEIXIN_SETTING3, "", "点击按钮--登录家长端提醒-下次继续提醒");
                dismiss();
                listener.onRemind(0);//下次提醒
            }
        });

        parentLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.ALERT_BIND_WEIXIN_SETTING4, "", "点击按钮--登录家长端提醒-立即登入家长端");
                dismiss();
                listener.onRemind(1);//登录
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For Back, super starts key tracking, so the dialog still cancels on key-up, and 2 is
        // reported. Other keys are left to super.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            listener.onRemind(2);//取消
        }
        return handled;
    }

    /**
     * Click and key handlers call onRemind on the UI thread. The listener must not be null,
     * because it is called without a check.
     */
    public interface ClickListener {
        void onRemind(int mode);
    }
}
