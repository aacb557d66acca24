/*
 * Small helpers over the MApplication singleton and the system: the app's label, its version name,
 * the default locale's language code, and a jump to the home screen.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.zalvedex.oneheartb.MApplication;

import java.util.Locale;

public class AppUtils {

    public static String getAppName() {
        MApplication app = MApplication.getInstance();
        // Returns "" while no application instance is set.
        return app == null ? "" : String.valueOf(app.getApplicationInfo().loadLabel(app.getPackageManager()));
    }

    public static String getVersionName() {
        MApplication app = MApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return "";
        }
    }

    public static String getLanguage() {
        // The lower-case language code of the default locale, such as "en".
        return Locale.getDefault().getLanguage();
    }

    /**
     * Brings the home screen forward.
     */
    public static void startActivityToDesktop(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // NEW_TASK lets a service or application context start the activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
