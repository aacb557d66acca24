/*
 * Shows a web page full-screen in a WebView that is created in onCreate and destroyed in dismiss.
 * The constructor adds user query parameters to the URL. onCreate creates the view, configures it
 * and loads the URL. Page scripts can call backToApp through the "Android" bridge, which triggers
 * the same Back path that closes and releases the dialog.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class WebDialog extends Dialog {

    protected WebView webView;
    private String url;
    private BaseActivity activity;

    public WebDialog(Activity activity, String url) {
        super(activity, R.style.Dialog_Fullscreen_Bg_Dim1);
        this.activity = (BaseActivity) activity;
        // buildUrl reads this.activity, so the activity has to be assigned first.
        this.url = buildUrl(url);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    private String buildUrl(String url) {
        // Missing values fall back to defaults: an empty userid, an aid of "1" and an empty imei
        // from preferences.
        String userid = "";


        if (MApplication.getInstance() != null && !TextUtils.isEmpty(MApplication.getInstance().getCurrentUserId())) {
            userid = MApplication.getInstance().getCurrentUserId();
        }

        String aid = "1";
        if (MApplication.getInstance() != null && MApplication.getInstance().getAdmin() != null && !TextUtils.isEmpty(MApplication.getInstance().getAdmin().getWeProtectUserId())) {
            aid = MApplication.getInstance().getAdmin().getWeProtectUserId();
        }

        String imei = PreferencesUtils.getString(activity, "imei of phone", "");
        // "page?a=b" becomes "page?a=b&aid=1&userid=&imei=&userId=". "page" becomes
        // "page?&aid=1&userid=&imei=&userId=". The user id is added under both spellings.
        if (url.contains("?")) {
            url = url + "&aid=" + aid + "&userid=" + userid + "&imei=" + imei + "&userId=" + userid;
        } else {
            url = url + "?" + "&aid=" + aid + "&userid=" + userid + "&imei=" + imei + "&userId=" + userid;
        }
        return url;
    }

    private void initWebView() {
        FrameLayout webViewContainer = (FrameLayout) findViewById(R.id.fl_webview);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The WebView is built on the application context rather than the activity context. It
        // fills the fl_webview container.
        webView = new WebView(activity.getApplicationContext());
        webView.setLayoutParams(params);
        webViewContainer.addView(webView);
    }

    private void releaseWebView() {
        if (webView != null) {
            // The view is blanked and its history cleared before it is detached and destroyed.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            // Setting the field to null makes any later call skip the release, for example when a
            // cancel follows a dismiss.
            webView = null;
        }
    }

    protected void configureWebView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static switch applies to every WebView in the process, not just this one.
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // The app version and a fixed suffix are appended to the default user agent.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + BuildConfig.VERSION_NAME + "_mc_oneheartsWebView");

        // 开启 DOM storage 功能
        webView.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE fetches every resource from the network.
        webView.getSettings().setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);

        // 255 is the color int 0x000000FF. Its alpha byte is 0, so the background is fully
        // transparent.
        webView.setBackgroundColor(255);
        // Page JavaScript reaches the JsBridge methods as window.Android.
        webView.addJavascriptInterface(new JsBridge(), "Android");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Only a failed main page, not a failed image or script, replaces the content
                // with the bundled error.html.
                if (request.isForMainFrame()) {
                    view.loadUrl("file:///android_asset/error.html");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load.
                handler.cancel();
            }
        });
    }

    @Override
    public void dismiss() {
        // The WebView is released before the window is dismissed.
        releaseWebView();
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Api.notifyActionInfo(ActionCode.EXP_DIALOG_CHANGE_NOR, "", "页面载入--帮助页面");
        // initWebView must come first, because configureWebView and loadUrl use the webView it
        // creates.
        initWebView();
        configureWebView();
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the dialog before super handles the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Here dismiss releases the WebView. super then tracks Back and cancels on key-up, and
            // that second dismiss skips the release because webView is null.
            dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 定义JS需要调用的方法
     * 被JS调用的方法必须加入@JavascriptInterface注解
     */
    class JsBridge {

        @JavascriptInterface
        public void backToApp() {
            // Interface methods run on a WebView background thread, where sendKeyDownUpSync may be
            // called. It sends a Back press and release that reaches onKeyDown while the dialog
            // has focus.
            new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
        }

    }

}
