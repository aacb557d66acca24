package com.zalvedex.oneheartb.config;

import android.os.Build;

/**
 * The device's maker and model, read once.
 */
public class SysEnv {
    public static String DEVICE_NAME = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
    public static String MODEL_NUMBER = Build.MODEL == null ? "" : Build.MODEL;
}
