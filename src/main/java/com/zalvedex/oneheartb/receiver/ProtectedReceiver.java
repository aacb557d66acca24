package com.zalvedex.oneheartb.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvedex.oneheartb.utils.L;

public class ProtectedReceiver extends BroadcastReceiver {

    private static final String logTag = "ProtectedReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction() != null) {
            if (intent.getAction().equals(Intent.ACTION_PACKAGE_RESTARTED)) {
                String packageName = intent.getDataString().replace("package:", "");
                if (packageName.equals("com.zalvedex.oneheartb.plugin")) {
                    try {
                        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.zalvedex.oneheartb.plugin");
                        launchIntent.putExtra("fP", true);
                        context.startActivity(launchIntent);
                        L.d(logTag, "尝试打开插件服务");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    L.d(logTag, packageName + "被打开了");
                }
            }
        }
    }
}
