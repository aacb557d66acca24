/*
 * A process-wide singleton that init installs as the default uncaught-exception handler. It logs
 * the thread name and stack trace, then passes the exception to whichever handler was the default
 * before init, so the platform's usual crash handling still runs.
 */
package com.zalvedex.oneheartb.utils.security;

import android.content.Context;

import com.zalvedex.oneheartb.utils.ExceptionUtils;
import com.zalvedex.oneheartb.utils.L;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler instance = new CrashHandler();
    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Without this check, a second init would save this handler as its own predecessor, and
        // uncaughtException would call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        L.e("CrashHandler " + thread.getName() + ": " + ExceptionUtils.getStackTraceInfo(ex));
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
