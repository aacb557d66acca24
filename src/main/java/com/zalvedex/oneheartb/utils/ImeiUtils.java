package com.zalvedex.oneheartb.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.zalvedex.oneheartb.MApplication;

import java.lang.reflect.Method;
import java.util.UUID;

/**
 * The device's id and the ROM's system properties.
 */
public class ImeiUtils {
    private final Context context;

    public ImeiUtils(Context context) {
        this.context = context;
    }

    /**
     * The Android id, or a random UUID where the device gives none.
     */
    public String getUniqueId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            androidId = UUID.randomUUID().toString().replace("-", "");
        }
        return androidId;
    }

    /**
     * A system property's value; "" when it is not set.
     */
    public static String getProp(String name) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class, String.class);
            return (String) get.invoke(null, name, "");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The value of the UI version property stored at the first launch.
     */
    public static String getUIVersion() {
        String name = PreferencesUtils.getString(MApplication.getInstance(), "ui property");
        return TextUtils.isEmpty(name) ? "" : getProp(name);
    }
}
