package com.zalvedex.oneheartb.config;

import com.zalvedex.oneheartb.BuildConfig;

/**
 * App-wide settings and keys, kept as reassignable statics like WebAddress's.
 */
public class Config {
    /** The app id sent as "appID"; the hand-built console URLs use appID=mc. */
    public static String FLAG_OF_MC = "mc";
    /** The key sent as "appkey". */
    public static String APPKEY = BuildConfig.APPLICATION_ID;
    /** Preference key: the device info was reported once. */
    public static String IS_UPLOAD_DEVICE_INFO = "is upload device info";
    /** Parameter key carrying the guide GIF's URL to GifShowActivity. */
    public static String PREVENTING_SUSPENSION = "preventing suspension";
    /** Set while the menu key was pressed on the guide GIF page. */
    public static boolean ACTION_IS_CLICK_MENU = false;
    /** Set when the anti-uninstall protection is switched off. */
    public static boolean IS_CLOSE_ANTI_UNLOADING = false;
}
