/*
 * Shows a full-screen dialog whose only content is a WebView opened on a fixed page address. The
 * address carries the current user id, a stored admin id and a stored device id as query
 * parameters. onCreate inflates the layout and configures the WebView through setupWebView, then
 * loads the URL that buildUrl returns. The close button just dismisses the dialog. Page scripts
 * can reach a BaseWebAppInterface bound to the owning activity under the name "Android".
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.base.BaseWebAppInterface;
import com.zalvedex.oneheartb.config.WebAddress;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class BindWeixinDialog extends Dialog {


    private BaseActivity activity;

    public BindWeixinDialog(Activity context) {
        super(context, R.style.Dialog_Fullscreen_Bg_Dim1);
        // The cast means the dialog must be built with a BaseActivity; any other Activity throws
        // ClassCastException here.
        activity = (BaseActivity) context;
    }

    /**
     * Appends the query parameters to path. With no user and no stored values, "x/page" becomes
     * "x/page?&aid=1&userid=&imei=&userId=".
     */
    private String buildUrl(String path) {
        // Stays empty when there is no application instance or no current user, so both user
        // parameters are then sent with empty values.
        String userId = "";
        if (MApplication.getInstance() != null && !TextUtils.isEmpty(MApplication.getInstance().getCurrentUserId())) {
            userId = MApplication.getInstance().getCurrentUserId();
        }
        // Falls back to "1" when no admin id has been stored.
        String aid = PreferencesUtils.getString(getContext(), "ADMINID", "1");
        String imei = PreferencesUtils.getString(getContext(), "imei of phone", "");

        // Picks the separator. "a?b=2" gets "&aid=", and "a" gets "?&aid=", which leaves an empty
        // pair right after the "?".
        if (path.contains("?")) {
            path += "&aid=";
        } else {
            path += "?&aid=";
        }

        // The same user id is sent twice, under keys that differ only in case.
        path += aid + "&userid=" + userId + "&imei=" + imei
                + "&userId=" + userId;

        return path;
    }

    private void setupWebView(WebView webView) {
        // This static switch affects every WebView in the process and exists only from API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Appends the app's version name and a fixed marker to the stock user agent, so the page
        // can recognize this client.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + BuildConfig.VERSION_NAME + "_mc_oneheartsWebView");
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        webView.setBackgroundColor(0);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.clearCache(true);//清理缓存
        webView.clearHistory();//清理历史记录
        webView.clearSslPreferences();//如果访问有ssl证书验证，则清理掉已经accept的证书
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                super.onReceivedError(view, request, error);

                // A failure of the page itself swaps in the bundled error page; a failed image or
                // script leaves the page. This overload is only called on API 23 and later.
                if (request.isForMainFrame()) {
                    view.loadUrl("file:///android_asset/error.html");
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load instead of proceeding.
                handler.cancel();
            }
        });
        // Bridge objects become visible to scripts only on the next page load, so this call must
        // come before the first loadUrl.
        webView.addJavascriptInterface(new BaseWebAppInterface(activity), "Android");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_weixin);
        WebView wbLoginParent = (WebView) findViewById(R.id.wb_login_parent);
        // Must run before loadUrl so the settings, client and script bridge apply to the first
        // page.
        setupWebView(wbLoginParent);
        wbLoginParent.loadUrl(buildUrl(WebAddress.VIEW_LOGIN_PARENT_POPUP));
        ImageButton btnDismiss = (ImageButton) findViewById(R.id.btn_dismiss);
        btnDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
