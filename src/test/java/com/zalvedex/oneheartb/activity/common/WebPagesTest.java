/*
 * Robolectric tests that open the web page activities with an intent carrying the page address
 * under "load web url", then reach the embedded WebView as the first child of R.id.fl_webview and
 * inspect it through its shadow. They check that the loaded address carries the stored userId, and
 * that the JavaScript object registered as "Android" drives the vibrator and reads and writes
 * local values. They also check that a page opened without an address loads nothing, that a
 * download no app can open leaves the page running, and that the parent bridge reads and replaces
 * the stored admin's security code. Each test puts what the page reads into preferences, the
 * database or MApplication before opening it.
 */
package com.zalvedex.oneheartb.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zalvedex.oneheartb.AppTestCase;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.base.BaseWebActivity;
import com.zalvedex.oneheartb.base.BaseWebAppInterface;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class WebPagesTest extends AppTestCase {

    /**
     * Runs WebActivity through create, start and resume, so the page has set up its WebView and
     * begun loading the address before the caller inspects it.
     */
    private WebActivity open(String url) {
        Intent intent = new Intent(context, WebActivity.class).putExtra("load web url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    /**
     * Relies on the WebView being the first child of the fl_webview container; any other first
     * child makes this cast throw ClassCastException.
     */
    private static WebView webView(BaseWebActivity page) {
        return (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview)).getChildAt(0);
    }

    @Test
    public void aPageGetsTheUserAndItsBridgeDoesWhatItsMethodsSay() {
        // Stored before the page opens because the loaded address checked below must carry
        // "userid=1000".
        PreferencesUtils.putString(context, "userId", "1000");
        WebActivity page = open("https://www.service.example/mcs_teacher/page.html");
        WebView webView = webView(page);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("userid=1000"));

        // The bridge is fetched by the JavaScript name "Android", so the test calls the same
        // object a page script would.
        ActivateWebAppInterface bridge = (ActivateWebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
        bridge.vibrate(80);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());

        // "1" is what the bridge returns for "rule switch" before anything is saved; the "0" saved
        // next is read back through getRulesService, so both readers see the same stored value.
        assertEquals("1", bridge.getLocalData("rule switch"));
        assertTrue(bridge.saveLocalData("rule switch", "0"));
        assertEquals("0", bridge.getRulesService("rule switch"));
        assertTrue(bridge.saveLocalNumberData("steps", 3));
        assertEquals(3, bridge.getLocalNumberData("steps"));
        assertEquals(-9, bridge.getPageMode());
    }

    @Test
    public void aPageWithoutItsAddressOrAParentOpensEmpty() {
        // A plain intent with no address extra: neither WebActivity nor WebBActivity loads any
        // URL.
        WebActivity page = Robolectric.buildActivity(WebActivity.class, new Intent(context, WebActivity.class)).setup().get();
        assertNull(shadowOf(webView(page)).getLastLoadedUrl());
        WebBActivity pageB = Robolectric.buildActivity(WebBActivity.class, new Intent(context, WebBActivity.class)).setup().get();
        assertNull(shadowOf(webView(pageB)).getLastLoadedUrl());
        // No parent has signed in: the page gets no name.
        assertNull(new BaseWebAppInterface(page).getUsername());
    }

    @Test
    public void aDownloadThatNoAppOpensLeavesThePage() {
        WebActivity page = open("https://www.service.example/mcs_teacher/page.html");
        // With checkActivities(true), Robolectric throws ActivityNotFoundException when a started
        // intent resolves to no activity, so the download below really finds no app to open it.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(webView(page)).getDownloadListener().onDownloadStart("https://www.service.example/files/report.xyz", "", "", "application/x-xyz", 10);
        // The page must handle the missing viewer itself and stay open rather than finish.
        assertFalse(page.isFinishing());
    }

    @Test
    public void theParentPageReadsAndSavesTheSecurityCode() {
        // The admin is put both in the database and in MApplication so the bridge finds it either
        // way; after saveScCode the new code is checked in the database copy.
        Admin admin = JSONUtils.parser("{\"username\":\"13800138000\",\"weProtectUserId\":\"1000\",\"securityCode\":\"1234\"}", Admin.class);
        DataUtils.saveAdmin(context, admin);
        MApplication.assignData("admin", admin);
        MainUserWebAppInterface bridge = new MainUserWebAppInterface(open("https://www.service.example/p.html"), new Handler());
        assertEquals("1234", bridge.getScCode());
        bridge.saveScCode("5678");
        assertEquals("5678", DataUtils.queryAdminFirst(context).getSecurityCode());
    }
}
