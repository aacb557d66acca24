/*
 * Formats a millisecond time as local date text, and reads the current time from a web server's
 * Date header. The network read falls back to the caller's system time when there is no
 * connection, when the request fails or times out, or when no date comes back. The fetch runs on a
 * one-off single-thread executor, so the caller blocks for at most five seconds.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class TimeUtils {
    /** The server whose Date header gives the network time. */
    public static String TIME_URL = "https://www.portal.example/";

    public static String getTime(long timeInMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(timeInMillis));
    }

    /**
     * The network time, from TIME_URL's Date header, fetched off the calling thread; the system
     * time when it cannot be had.
     */
    public static long getTimeFromInternet(long systemTime, Context context) {
        if (!NetworkUtils.isConnected(context)) {
            return systemTime;
        }
        // A new executor on each call; shutdownNow in the finally block interrupts the worker if
        // the wait below gave up early.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            Future<Long> future = executor.submit(new Callable<Long>() {
                @Override
                public Long call() throws Exception {
                    HttpURLConnection connection = (HttpURLConnection) new URL(TIME_URL).openConnection();
                    connection.setConnectTimeout(3000);
                    connection.setReadTimeout(3000);
                    try {
                        connection.connect();
                        return connection.getDate();
                    } finally {
                        connection.disconnect();
                    }
                }
            });
            // Connect and read may each take up to 3 s, 6 s in all, so a slow server can hit this
            // 5 s limit first and end in a TimeoutException.
            long netTime = future.get(5, TimeUnit.SECONDS);
            return netTime > 0 ? netTime : systemTime;
        } catch (Exception e) {
            L.e("getTimeFromInternet: " + e.getMessage());
            return systemTime;
        } finally {
            executor.shutdownNow();
        }
    }
}
