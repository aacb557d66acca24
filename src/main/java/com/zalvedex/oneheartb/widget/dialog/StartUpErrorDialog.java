/*
 * Shown when startup fails. It logs an event, picks its hint from the current connectivity, and
 * offers two buttons. Exit logs a second event, calls MApplication.removeAll and opens the home
 * screen. Try again relaunches the app's launch activity only if the device is online. Back
 * follows the Exit path through onKeyDown.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.bean.EventLog;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

public class StartUpErrorDialog extends Dialog {

    private Activity activity;

    public StartUpErrorDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen1);
        // The cast throws ClassCastException unless the context is an Activity, which is needed
        // for startActivity and getPackageManager.
        activity = (Activity) context;
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_start_up_error);
        // An event stamped with the current time in milliseconds is saved every time the dialog is
        // created.
        DataUtils.saveEventLog(activity, new EventLog(
                "ND", Long.toString(System.currentTimeMillis()), null));
        ImageView ibtn_exit = (ImageView) findViewById(R.id.btn_exit);
        ImageView ibtn_try_again = (ImageView) findViewById(R.id.btn_try_again);
        TextView error_hint_text = (TextView) findViewById(R.id.tv_error_tip);
        // Connectivity is checked once, at creation. Offline gives the network hint; online gives
        // the data-fetch hint.
        error_hint_text.setText(!NetworkUtils.isConnected(activity) ? "网络异常...":"服务数据未能获取，\n请再次尝试");
        ibtn_exit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                EventLogUtils.saveCurrentTimeEventLog(activity, "SS", null);
                // The order is fixed: close the dialog, log the event, clear the app through
                // removeAll, then send the user to the home screen.
                MApplication.getInstance().removeAll();
                Intent home_intent = new Intent(Intent.ACTION_MAIN);
                home_intent.addCategory(Intent.CATEGORY_HOME);
                home_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(home_intent);
            }
        });
        ibtn_try_again.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Connectivity is checked again at tap time. While offline, the dialog stays open
                // and only a toast is shown.
                if (NetworkUtils.isConnected(activity)) {
                    dismiss();
                    // The app's own launch activity. getLaunchIntentForPackage returns null if
                    // that package has no launch activity.
                    Intent mStartActivity = activity.getPackageManager()
                            .getLaunchIntentForPackage(
                                    activity.getPackageName());
                    // CLEAR_TOP finishes any activities above an existing instance of the launch
                    // activity, so the relaunch does not pile onto the stack.
                    mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(mStartActivity);
                } else {
                    Toast.makeText(activity, R.string.connect_error, Toast.LENGTH_SHORT)
                            .show();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = super.onKeyDown(keyCode, event);
        // Unlike Exit, Back does not dismiss the dialog first. All other keys are left to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same steps as the Exit button except dismiss.
            EventLogUtils.saveCurrentTimeEventLog(activity, "SS", null);
            MApplication.getInstance().removeAll();
            Intent home_intent = new Intent(Intent.ACTION_MAIN);
            home_intent.addCategory(Intent.CATEGORY_HOME);
            home_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(home_intent);
        }
        return handled;
    }
}
