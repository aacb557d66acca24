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
import com.zalvedex.oneheartb.api.ApiAsyncHttpClient;
import com.zalvedex.oneheartb.db.DatabaseHelper;
import com.zalvedex.oneheartb.service.RuntimeService;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowService;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import standin.console.ConsoleStandIn;

/**
 * Does the host's part under Robolectric: launches the launcher activity as the system would,
 * runs the main looper while the app works, and brings up each activity and service the app
 * starts, one instance of each service as Android keeps it.
 */
public final class AppHost {
    private static ConsoleStandIn console;
    private static final List<ActivityController<? extends Activity>> started = new ArrayList<ActivityController<? extends Activity>>();
    /** The running services by class name, with the start id each was last given. */
    private static final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<String, ServiceController<? extends Service>>();
    private static final Map<String, Integer> startIds = new LinkedHashMap<String, Integer>();

    /**
     * The app's requests (loopj's and Retrofit's through RxJava's io scheduler) run here, counted
     * from the moment the app issues one until its reply has been posted to the main looper. One
     * at a time: loopj hands one HttpContext to all its requests, so two at once can take each
     * other's connection ("Connection has been shut down").
     */
    private static final AtomicInteger requestsInFlight = new AtomicInteger();
    private static final ThreadPoolExecutor requests = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>()) {
        @Override
        public void execute(Runnable command) {
            requestsInFlight.incrementAndGet();
            super.execute(command);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            requestsInFlight.decrementAndGet();
        }
    };

    private AppHost() {
    }

    /** The console stand-in, started once and pointed to by the app's settings. */
    public static synchronized ConsoleStandIn console() throws Exception {
        if (console == null) {
            console = new ConsoleStandIn();
            console.start();
        }
        console.point();
        ApiAsyncHttpClient.getHttpClient().setThreadPool(requests);
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests));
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
     * Runs the main looper until the app has been quiet for quietMillis (no request in flight, no
     * worker thread of its own alive, no call to the console, no activity or service started) or
     * maxMillis have passed; brings up what it started. Returns the newest activity.
     */
    public static Activity settle(long quietMillis, long maxMillis) throws InterruptedException {
        long quietSteps = 0;
        int calls = console == null ? 0 : console.calls().size();
        for (long step = 0; step < maxMillis / STEP_MILLIS && quietSteps < quietMillis / STEP_MILLIS; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = followStarted() || working();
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

    /** Whether a request of the app is in flight or a thread the app started is still running. */
    private static boolean working() {
        if (requestsInFlight.get() > 0) {
            return true;
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().matches("Thread-\\d+")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the services and activities the app started since the last look, ends the services
     * it stopped and destroys the activities that finished, as Android does.
     */
    private static boolean followStarted() {
        boolean any = false;
        Intent service;
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null) {
            any |= service.getComponent() != null && stopService(service.getComponent().getClassName());
        }
        for (String name : new ArrayList<String>(services.keySet())) {
            ShadowService shadow = shadowOf(services.get(name).get());
            if (shadow.isStoppedBySelf() && (shadow.getStopSelfId() == 0 || shadow.getStopSelfId() == startIds.get(name))) {
                any |= stopService(name);
            }
        }
        while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            any = true;
            startService(service);
        }
        for (ActivityController<? extends Activity> controller : new ArrayList<ActivityController<? extends Activity>>(started)) {
            if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
                any = true;
            }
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

    /** A start of a running service reaches that instance, as its onStartCommand. */
    private static void startService(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getClassName().startsWith("com.zalvedex.oneheartb.")) {
            return;
        }
        String name = intent.getComponent().getClassName();
        try {
            if (!services.containsKey(name)) {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
                services.put(name, Robolectric.buildService(cls, intent).create());
                startIds.put(name, 0);
            }
            startIds.put(name, startIds.get(name) + 1);
            services.get(name).withIntent(intent).startCommand(0, startIds.get(name));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean stopService(String name) {
        ServiceController<? extends Service> controller = services.remove(name);
        startIds.remove(name);
        if (controller != null) {
            controller.destroy();
        }
        return controller != null;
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

    /**
     * Ends a run as the app's process ends: lets what the app is doing finish, ends its services
     * and activities, and releases the app's static state.
     */
    public static void reset() throws InterruptedException {
        // What the app posted runs out, as a tap's re-enabling of the views' clicks, and its
        // requests and worker threads finish, so none writes into the next run's app; again for
        // the work that the ends of its services and activities start.
        boolean done = finishWork();
        for (String name : new ArrayList<String>(services.keySet())) {
            stopService(name);
        }
        for (ActivityController<? extends Activity> controller : started) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        done &= finishWork();
        started.clear();
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).releaseAll();
        MApplication.removeData("admin");
        MApplication.removeData("userId");
        MApplication.isRuntimeService = false;
        RuntimeService.filterFlag = false;
        RuntimeService.setCurrentFreeSeconds(0, 0);
        if (!done) {
            throw new IllegalStateException("the app was still working 20 s after the run");
        }
    }

    /** Runs the main looper until the app's work is done, for 20 s at most; whether it is. */
    private static boolean finishWork() throws InterruptedException {
        for (long step = 0; step < 20000 / STEP_MILLIS; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!working()) {
                return true;
            }
            Thread.sleep(STEP_MILLIS);
        }
        return false;
    }
}
