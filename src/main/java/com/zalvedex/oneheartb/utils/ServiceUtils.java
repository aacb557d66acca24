/*
 * Starts the app's background services from any Context: the runtime service only when the flag on
 * MApplication says it is not running, and the push-pulling service on request, with a
 * caller-supplied text carried in its intent.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;
import android.content.Intent;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.service.GetPushService;
import com.zalvedex.oneheartb.service.RuntimeService;

public class ServiceUtils {

    /**
     * Starts RuntimeService when it is not running.
     */
    public static void checkRuntimeService(Context context) {
        if (!MApplication.isRuntimeService) {
            startRuntimeService(context);
        }
    }

    public static void startRuntimeService(Context context) {
        context.startService(new Intent(context, RuntimeService.class));
    }

    /**
     * Starts GetPushService to pull the pending messages, saying why.
     */
    public static void startCheckService(String sourceDescription, Context context) {
        Intent intent = new Intent(context, GetPushService.class);
        // The extra key contains a space, so whatever reads it must use this exact string.
        intent.putExtra("source description", sourceDescription);
        context.startService(intent);
    }
}
