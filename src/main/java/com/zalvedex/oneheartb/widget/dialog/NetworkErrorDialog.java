/*
 * Shows a full-screen dialog and records an event log entry each time the dialog is created. One
 * image button logs a second event and closes the dialog. The other button closes it only once the
 * device reports a connection.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.bean.EventLog;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

public class NetworkErrorDialog extends Dialog {
    private Activity activity;

    public NetworkErrorDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        // The context must be an Activity, or this cast fails when the dialog is constructed.
        this.activity = (Activity) context;
        this.setCancelable(true);
        // Back can close the dialog, but touches outside it cannot.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_network_error);

        // The timestamp is stored as a string of epoch milliseconds, with no extra data.
        DataUtils.saveEventLog(activity, new EventLog("ND", Long.toString(System.currentTimeMillis()), null));

        ImageView btnExit = (ImageView) this.findViewById(R.id.btn_exit);
        ImageView btnTryAgain = (ImageView) this.findViewById(R.id.btn_try_again);

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkErrorDialog.this.dismiss();
                EventLogUtils.saveCurrentTimeEventLog(activity, "SS", null);
                NetworkErrorDialog.this.dismiss();
            }
        });
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the device is offline the dialog stays up and shows a toast, so the user
                // can retry any number of times until a connection appears.
                if(NetworkUtils.isConnected(activity)) {
                    dismiss();
                } else {
                    Toast.makeText(activity, R.string.connect_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
