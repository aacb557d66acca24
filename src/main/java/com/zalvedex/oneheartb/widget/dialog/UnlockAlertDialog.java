/*
 * Builds a password alert in code, a message above a numeric field. The caller supplies the
 * buttons through setOnClickListeners and reads the typed code with getSccode. The dialog cannot
 * be cancelled, so the supplied buttons are the only way to close it, and each close goes through
 * the dismiss override, which hides the keyboard.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvedex.oneheartb.R;

public class UnlockAlertDialog extends AlertDialog {

    private Context context;
    private EditText passwordInput;

    public UnlockAlertDialog(Context context) {
        super(context, R.style.AlertDialog);
        this.context = context;
        TextView message = new TextView(this.context);
        message.setText("请输入家长模式安全码");
        message.setTextSize(20);
        message.setPadding(0, 40, 0, 40);
        passwordInput = new EditText(this.context);
        passwordInput.setHint("四位数字");
        passwordInput.setBackground(this.context.getResources().getDrawable(R.drawable.et_bg));
        passwordInput.setCursorVisible(false);
        // The number class with the password variation masks the digits and asks for a numeric
        // keyboard.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordInput.setWidth(550);
        passwordInput.setTextSize(18);
        passwordInput.setGravity(Gravity.CENTER);
        // The LengthFilter caps input at 4 characters. A fifth digit typed after "1234" is
        // dropped.
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        passwordInput.setHintTextColor(this.context.getResources().getColor(R.color.grey));

        LinearLayout layout = new LinearLayout(this.context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(message);
        layout.addView(passwordInput);
        layout.setPadding(100, 0, 100, 40);
        setView(layout);

        // With cancelling turned off, neither Back nor a touch outside closes the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        // The focused view is read before super.dismiss, while its window token is still valid for
        // hiding the soft keyboard. EditText is a TextView, so the code field matches.
        View v = getCurrentFocus();
        if (v instanceof TextView) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Returns the raw text, from 0 to 4 digits. It can be empty, and it is not checked.
     */
    public String getSccode() {
        String password = passwordInput.getText().toString();
        return password;
    }

    /**
     * Labels and listeners go straight to setButton. AlertDialog closes itself after calling a
     * button's listener.
     */
    public void setOnClickListeners(String str_button_positive, OnClickListener listener_positive, String str_button_negative, OnClickListener listener_negative) {
        this.setButton(BUTTON_POSITIVE, str_button_positive, listener_positive);
        this.setButton(BUTTON_NEGATIVE, str_button_negative, listener_negative);
    }

    public void setOnClickListeners(String str_button_positive, OnClickListener listener_positive, String str_button_negative, OnClickListener listener_negative, String str_button_neutral, OnClickListener listener_neutral) {
        this.setButton(BUTTON_POSITIVE, str_button_positive, listener_positive);
        this.setButton(BUTTON_NEGATIVE, str_button_negative, listener_negative);
        this.setButton(BUTTON_NEUTRAL, str_button_neutral, listener_neutral);
    }
}
