/*
 * Renders a throwable's full stack trace, causes included, into one string, as printStackTrace
 * would print it.
 */
package com.zalvedex.oneheartb.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtils {

    public static String getStackTraceInfo(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
