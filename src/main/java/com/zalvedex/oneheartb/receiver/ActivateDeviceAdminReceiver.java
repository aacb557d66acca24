package com.zalvedex.oneheartb.receiver;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.Config;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class ActivateDeviceAdminReceiver extends DeviceAdminReceiver {

    private final String tag = this.getClass().getSimpleName();
    protected BaseHttpPostHandler ackHandler = new BaseHttpPostHandler() {

        @Override
        public AckBase ansyJson(String result) {
            return JSONUtils.parser(result, AckBase.class);
        }

        @Override
        public void success(AckBase obj) {

        }

        @Override
        public void failure(int statusCode, int code) {

        }

        @Override
        public void finish() {

        }

        @Override
        public String start() {
            return "";
        }
    };

    @Override
    public DevicePolicyManager getManager(Context context) {
        Log.i(tag, "调用了getManager()方法");
        return super.getManager(context);
    }

    @Override
    public ComponentName getWho(Context context) {
        Log.i(tag, "调用了getWho()方法");
        return super.getWho(context);
    }

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        Log.i(tag, "调用了onDisableRequested()方法");
        return super.onDisableRequested(context, intent);
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        Log.i(tag, "调用了onDisabled()方法");
        Config.IS_CLOSE_ANTI_UNLOADING = false;
        super.onDisabled(context, intent);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        if (!PreferencesUtils.getBoolean(context, "first of login a")) {
            Api.notifyActionInfo(ActionCode.OPEN_DEVICE_MANAGER_SUCCESS,
                    "", "激活设备管理器成功");
        }
        super.onEnabled(context, intent);
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        Log.i(tag, "调用了onPasswordChanged()方法");
        super.onPasswordChanged(context, intent);
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        Log.i(tag, "调用了onPasswordFailed()方法");
        super.onPasswordFailed(context, intent);
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        Log.i(tag, "调用了onPasswordSucceeded()方法");
        super.onPasswordSucceeded(context, intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(tag, "调用了onReceive()方法");
        super.onReceive(context, intent);
    }

    @Override
    public IBinder peekService(Context context, Intent intent) {
        Log.i(tag, "调用了peekService()方法");
        return super.peekService(context, intent);
    }
}
