/*
 * Shows a full-screen sign-out notice. Its confirm button and the Back key take the same path:
 * close the dialog, then call MApplication.removeAll.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.base.BaseActivity;

public class SignoutDialog extends Dialog {

    private BaseActivity activity;

    public SignoutDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen_Bg_Dim1);
        // The constructor throws ClassCastException unless the context is a BaseActivity.
        activity = (BaseActivity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_out);
        ImageButton confirmBtn = (ImageButton) findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // removeAll runs after dismiss, so the dialog window is already closed when the
                // application-wide call runs.
                MApplication.getInstance().removeAll();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only Back closes the dialog; every other key gets super's answer.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            MApplication.getInstance().removeAll();
        }
        return handled;
    }
}
