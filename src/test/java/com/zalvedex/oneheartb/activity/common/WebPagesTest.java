package com.zalvedex.oneheartb.activity.common;

import static org.junit.Assert.assertEquals;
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
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebPagesTest extends AppTestCase {

    private WebActivity open(String url) {
        Intent intent = new Intent(context, WebActivity.class).putExtra("load web url", url);
        return Robolectric.buildActivity(WebActivity.class, intent).setup().get();
    }

    @Test
    public void aPageGetsTheUserAndItsBridgeDoesWhatItsMethodsSay() {
        PreferencesUtils.putString(context, "userId", "1000");
        WebActivity page = open("https://www.service.example/mcs_teacher/page.html");
        WebView webView = (WebView) ((ViewGroup) page.findViewById(R.id.fl_webview)).getChildAt(0);
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("userid=1000"));

        ActivateWebAppInterface bridge = (ActivateWebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
        bridge.vibrate(80);
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(80, shadowOf(vibrator).getMilliseconds());

        assertEquals("1", bridge.getLocalData("rule switch"));
        assertTrue(bridge.saveLocalData("rule switch", "0"));
        assertEquals("0", bridge.getRulesService("rule switch"));
        assertTrue(bridge.saveLocalNumberData("steps", 3));
        assertEquals(3, bridge.getLocalNumberData("steps"));
        assertEquals(-9, bridge.getPageMode());
    }

    @Test
    public void theParentPageReadsAndSavesTheSecurityCode() {
        Admin admin = JSONUtils.parser("{\"username\":\"13800138000\",\"weProtectUserId\":\"1000\",\"securityCode\":\"1234\"}", Admin.class);
        DataUtils.saveAdmin(context, admin);
        MApplication.assignData("admin", admin);
        MainUserWebAppInterface bridge = new MainUserWebAppInterface(open("https://www.service.example/p.html"), new Handler());
        assertEquals("1234", bridge.getScCode());
        bridge.saveScCode("5678");
        assertEquals("5678", DataUtils.queryAdminFirst(context).getSecurityCode());
    }
}
