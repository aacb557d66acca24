package com.zalvedex.oneheartb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvedex.oneheartb.activity.student.MainInfoActivity;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.db.DatabaseHelper;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Proxy;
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
        // A worker thread of an earlier test may have opened the database of that test's app.
        DatabaseHelper.getHelper(context).releaseAll();
        // Past any tap that an earlier test left in the app's tap throttle.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
    }

    @After
    public void releaseApp() throws InterruptedException {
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

    /** Installs a launchable app on the tablet. */
    protected void install(String packageName, String label, long installTime) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.firstInstallTime = installTime;
        info.lastUpdateTime = installTime;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.installPackage(info);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
    }

    /** A failed image or script leaves the page; a failed page itself shows the bundled error page. */
    protected static void failLoads(WebView page) {
        String shown = shadowOf(page).getLastLoadedUrl();
        WebViewClient client = shadowOf(page).getWebViewClient();
        WebResourceError error = new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "unreachable";
            }
        };
        client.onReceivedError(page, request(false), error);
        assertEquals(shown, shadowOf(page).getLastLoadedUrl());
        client.onReceivedError(page, request(true), error);
        assertEquals("file:///android_asset/error.html", shadowOf(page).getLastLoadedUrl());
    }

    private static WebResourceRequest request(final boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> "isForMainFrame".equals(method.getName()) ? mainFrame
                        : "getUrl".equals(method.getName()) ? Uri.parse("https://www.service.example/missing.png") : null);
    }

    /** The tablet after its first launch, activated with a paid parent's account as the console gives it. */
    protected Admin activate() throws Exception {
        PreferencesUtils.putBoolean(context, "PRIVACY_POLICY", true);
        AppHost.launch();
        AppHost.settle(800, 20000);
        console.addParent("13800138000", "secret88");
        // The parent has paid for the service: the guard may work (an unpaid account stops it).
        console.setPaid("13800138000");
        Admin admin = JSONUtils.parser(console.account("13800138000").toJSONString(), Admin.class);
        // The console keeps the password as its MD5 hex.
        admin.setPassword("e3899008b43c5932bebc50d15f2b1ea2");
        DataUtils.saveAdmin(context, admin);
        PreferencesUtils.putBoolean(context, "activation finish", true);
        return admin;
    }

    /** The activated tablet started again: the student's home. */
    protected Activity studentHome() throws Exception {
        activate();
        PreferencesUtils.putString(context, "CURRENT_PAGE", "B_HOME");
        AppHost.launch();
        Activity shown = AppHost.settle(800, 20000);
        assertTrue(shown instanceof MainInfoActivity);
        return shown;
    }
}
