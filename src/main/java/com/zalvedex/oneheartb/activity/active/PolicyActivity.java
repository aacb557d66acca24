/*
 * Shows a web page in a configured WebView, with the user's identifiers added to its address. It
 * also has a back text that finishes the activity and a button that opens a privacy page in
 * WebBActivity. configureWebView runs before loadUrl, so the settings, client and JavaScript
 * bridge are in place for the first load.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.base.BaseWebAppInterface;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class PolicyActivity extends BaseActivity {
    private WebView infoWebView;

    private Button privacyButton;
    private TextView backText;

    @Override
    public int bindLayout() {
        return R.layout.activity_policy;
    }

    @Override
    public void initView(View parentView) {
        backText = (TextView) findViewById(R.id.tv_back);
        privacyButton = (Button) findViewById(R.id.btn_privacy);
        infoWebView = (WebView) findViewById(R.id.wb_info);

        configureWebView(infoWebView);
        infoWebView.loadUrl(appendUserParams("https://www.brightpath.example/mcs_teacher/experience_mode/customer_mc.jsp"));
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing instead of forwarding returns to whichever activity started this one.
                getContext().finish();
            }
        });
        privacyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getOperation().addParameter("load web url", "https://www.brightpath.example/mcs_teacher/hybrid/rules/privacy.html");
                getOperation().forward(WebBActivity.class);
            }
        });

    }

    @Override
    public void destroy() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void resume() {

    }

    private void configureWebView(WebView webView) {
        // Wide viewport together with overview mode honours the page's own width setting while
        // first showing it zoomed out to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollContainer(false);

        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);


        // The app version name and a fixed tag are appended after the WebView's default user agent
        // string, which stays as the prefix.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + BuildConfig.VERSION_NAME + "_mc_brightpathWebView");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不加载页面
                handler.cancel();
            }

        });
        // Page scripts reach a BaseWebAppInterface bound to this activity under the name
        // "Android", which relies on JavaScript being enabled above.
        webView.addJavascriptInterface(new BaseWebAppInterface(this), "Android");
    }

    /**
     * Uses the application's current user id, or an empty value if the application or the id is
     * missing, plus ADMINID from preferences (default "1") and the stored IMEI. If the address
     * already has "?", the values join with "&"; otherwise "?&" starts the query. Example: user
     * "42", admin "7" and IMEI "abc" turn "p.jsp" into
     * "p.jsp?&aid=7&userid=42&imei=abc&userId=42".
     */
    private String appendUserParams(String url) {
        String userId = "";
        if (null != MApplication.getInstance() && !TextUtils.isEmpty(MApplication.getInstance().getCurrentUserId())) {
            userId = MApplication.getInstance().getCurrentUserId();
        }

        String aid = PreferencesUtils.getString(getContext(), "ADMINID", "1");
        String imei = PreferencesUtils.getString(getContext(), "imei of phone", "");
        String info = "";
        if (url.contains("?")) {
            info = url + "&" + "aid=" + aid + "&userid=" + userId + "&imei=" + imei
                    + "&userId=" + userId;
        } else {
            info = url + "?&" + "aid=" + aid + "&userid=" + userId + "&imei=" + imei
                    + "&userId=" + userId;
        }
        return info;
    }
}
