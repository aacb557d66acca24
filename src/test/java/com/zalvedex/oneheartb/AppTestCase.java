package com.zalvedex.oneheartb;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import standin.console.ConsoleStandIn;
import standin.host.AppHost;

/**
 * Runs each test on a fresh app against the console stand-in, as the host runs the app.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ConsoleStandIn console;
    protected Context context;

    @Before
    public void startConsole() throws Exception {
        console = AppHost.console();
        console.reset();
        context = RuntimeEnvironment.getApplication();
        // Past any tap that an earlier test left in the app's tap throttle.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
    }

    @After
    public void releaseApp() {
        AppHost.reset();
    }

    /** The codes of the events the app reported, in order. */
    protected java.util.List<String> events() {
        java.util.List<String> codes = new java.util.ArrayList<String>();
        for (ConsoleStandIn.Call call : console.calls("try")) {
            codes.add(call.params.get("actionCode"));
        }
        return codes;
    }
}
