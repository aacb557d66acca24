package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.db.DatabaseHelper;
import com.zalvedex.oneheartb.service.RuntimeService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.console.ConsoleStandIn;

/**
 * Does the host's part under Robolectric: launches the launcher activity as the system would,
 * runs the main looper while the app works, and brings up each activity and service the app
 * starts.
 */
public final class AppHost {
    private static ConsoleStandIn console;
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();

    private AppHost() {
    }

    /** The console stand-in, started once and pointed to by the app's settings. */
    public static synchronized ConsoleStandIn console() throws Exception {
        if (console == null) {
            console = new ConsoleStandIn();
            console.start();
        }
        console.point();
        return console;
    }

    /** Launches the launcher activity with the launcher's intent. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return start(intent);
    }

    private static Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
            started.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final long STEP_MILLIS = 20;

    /**
     * Runs the main looper until the app has been quiet for quietMillis (no call to the console,
     * no activity or service started) or maxMillis have passed; brings up what it started.
     * Returns the newest activity. Time is counted in steps, as the app's clock is Robolectric's.
     */
    public static Activity settle(long quietMillis, long maxMillis) throws InterruptedException {
        long quietSteps = 0;
        int calls = console == null ? 0 : console.calls().size();
        for (long step = 0; step < maxMillis / STEP_MILLIS && quietSteps < quietMillis / STEP_MILLIS; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = followStarted();
            int now = console == null ? 0 : console.calls().size();
            if (now != calls) {
                busy = true;
                calls = now;
            }
            quietSteps = busy ? 0 : quietSteps + 1;
            Thread.sleep(STEP_MILLIS);
        }
        return current();
    }

    /** Runs the main looper until the condition holds or maxMillis have passed. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> condition, long maxMillis) throws Exception {
        for (long step = 0; step < maxMillis / STEP_MILLIS; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            followStarted();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(STEP_MILLIS);
        }
        return condition.call();
    }

    /** Creates the services and activities the app started since the last look. */
    private static boolean followStarted() {
        boolean any = false;
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            any = true;
            startService(service);
        }
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return any;
        }
        String name = next.getComponent().getClassName();
        if (name.startsWith("com.zalvedex.oneheartb.")) {
            start(next);
        }
        return true;
    }

    private static void startService(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("com.zalvedex.oneheartb.")) {
            return;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(cls, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The newest activity that is not finishing. */
    public static Activity current() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity activity = started.get(i).get();
            if (!activity.isFinishing()) {
                return activity;
            }
        }
        return started.isEmpty() ? null : started.get(started.size() - 1).get();
    }

    /** A screen's class and the texts it shows. */
    public static String describe(Activity activity) {
        StringBuilder text = new StringBuilder(activity.getClass().getSimpleName());
        texts(activity.getWindow().getDecorView(), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            text.append(" | dialog ").append(dialog.getClass().getSimpleName());
            texts(dialog.getWindow().getDecorView(), text);
        }
        return text.toString();
    }

    private static void texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence shown = ((TextView) view).getText();
            if ((shown == null || shown.length() == 0) && view instanceof EditText) {
                shown = ((EditText) view).getHint();
            }
            if (shown != null && shown.length() > 0) {
                into.append(" [").append(shown).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }

    /** Ends a run: forgets the activities and releases the app's static state. */
    public static void reset() throws InterruptedException {
        // What the app posted runs out, as a tap's re-enabling of the views' clicks.
        shadowOf(Looper.getMainLooper()).idle();
        started.clear();
        // The app's worker threads finish first, so none writes into the next run's app.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && thread.getName().startsWith("Thread-")) {
                thread.join(3000);
            }
        }
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).releaseAll();
        MApplication.removeData("admin");
        MApplication.removeData("userId");
        MApplication.isRuntimeService = false;
        RuntimeService.fliterFlag = false;
        RuntimeService.setCurrentFreeSeconds(0, 0);
    }
}
