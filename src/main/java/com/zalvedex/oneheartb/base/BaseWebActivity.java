/*
 * Hosts a WebView, built in code inside the fl_webview container of activity_web, and gives
 * subclasses helpers to configure it, attach clients and load URLs. initView only creates the view
 * and the loading dialog, so settings and clients take effect only once a subclass calls
 * setWebViewSettings and setWebClient. Page progress from the chrome client becomes messages 1 and
 * 2 on a static Handler, which shows or hides one static loading dialog shared by all instances.
 * When offline, link clicks and back presses show a network error dialog instead of navigating and
 * keep the URL in intent_url. destroy dismisses that shared dialog and tears the WebView down.
 */
package com.zalvedex.oneheartb.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.widget.dialog.ProgressDialog;

public class BaseWebActivity extends BaseActivity {

    /**
     * Created in createWebView and set back to null in destroyWebView, so any later call through
     * it would hit null.
     */
    protected WebView webview;
    /**
     * Filled only while offline, by shouldOverrideUrlLoading with the blocked link or by onKeyDown
     * with the current page, and read back through getIntent_url.
     */
    protected String intent_url;
    //双击时间间隔
    protected static final int DOUBLE_PRESS_DURATION_MAX = 2600;
    /**
     * Static, so one dialog is shared by every instance and by the static handler; it is created
     * by the first initView with that activity as its context.
     */
    public static ProgressDialog webLoadingDialog;

    @Override
    public int bindLayout() {
        return R.layout.activity_web;
    }

    @Override
    public void initView(View view) {
        // The dialog below is created only when none exists, so a second instance reuses the
        // dialog bound to the first one.
        createWebView();
        if (webLoadingDialog == null) {
            webLoadingDialog = new ProgressDialog(this);
            webLoadingDialog.setMessage("加速中...");
        }
    }

    @Override
    public void resume() {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void doBusiness(Context mContext) {

    }

    @Override
    public void destroy() {
        destroyWebView();
        // Because the dialog is shared, destroying any instance dismisses it and drops it for all
        // of them; the next initView builds a new one.
        if (webLoadingDialog != null) {
            webLoadingDialog.dismiss();
            webLoadingDialog = null;
        }
    }

    /**
     * 遮罩进度条
     */
    public static Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 shows the dialog as cancelable unless it is already showing, message 2
            // dismisses it, and any other code is ignored.
            switch (msg.what) {
                case 1:
                    if (webLoadingDialog != null && !webLoadingDialog.isShowing()) {
                        webLoadingDialog.setCancelable(true);
                        webLoadingDialog.show();
                    }
                    break;
                case 2:
                    if (webLoadingDialog != null) {
                        webLoadingDialog.dismiss();
                    }
                    break;
            }
        }
    };

    public String getIntent_url() {
        return intent_url;
    }

    /**
     * 设置web要加载的url
     */
    public void loadUrl(final String url) {
        // Posting queues the load on the view's UI thread, so this may be called from a non-UI
        // thread such as a JavaScript bridge call.
        webview.post(new Runnable() {
            @Override
            public void run() {
                webview.loadUrl(url);
            }
        });
    }

    /**
     * 设置webview设置项
     */
    @SuppressLint("SetJavaScriptEnabled")
    protected void setWebViewSettings() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // This static call covers every WebView in the process, not just this one, and is made
            // only on API 19 and later.
            WebView.setWebContentsDebuggingEnabled(false);
        }

        webview.getSettings().setUseWideViewPort(true);// 设置此属性，可任意比例缩放。
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDisplayZoomControls(false);//隐藏缩放控制
        webview.getSettings().setSupportZoom(true);
        webview.getSettings().setBuiltInZoomControls(true);
        webview.getSettings().setLoadWithOverviewMode(true);//网页自适应屏幕大小
        webview.getSettings().setTextZoom(100);
        webview.getSettings().setMediaPlaybackRequiresUserGesture(false);
        // Appends the version name and a fixed marker to the default agent, so served pages can
        // tell they run inside this app.
        webview.getSettings().setUserAgentString(webview.getSettings().getUserAgentString() + " " + BuildConfig.VERSION_NAME + "_mc_oneheartsWebView");//设置UA标识
        webview.getSettings().setDomStorageEnabled(true);
        webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Downloads are passed to another app through MyWebViewDownLoadListener instead of being
        // saved here.
        webview.setDownloadListener(new MyWebViewDownLoadListener());
        webview.setBackgroundColor(255);// 设置背景色
    }

    /**
     * 设置WebChromeClient 和 WebViewClient
     */
    protected void setWebClient() {
        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                L.d(TAG, "onProgressChanged=" + progress);
                // Every step below 100 sends 1, and repeated shows are no-ops while the dialog is
                // up; for progress 10, 60, 100 the dialog shows, stays, then is dismissed.
                if (progress == 100) {
                    Message msg = new Message();
                    msg.what = 2;
                    myHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = 1;
                    myHandler.sendMessage(msg);
                }
            }
        });

        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load the link itself; returning true cancels
                // it, which happens only offline after the URL is saved for a retry.
                if (NetworkUtils.isConnected(mContext)) {
                    return false;
                } else {
                    showNetWorkErrorDialog();
                    intent_url = url;
                    return true;
                }
            }
        });
    }

    /**
     * 动态添加webview
     */
    private void createWebView() {
        FrameLayout webViewParent = (FrameLayout) findViewById(R.id.fl_webview);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Built with the application context rather than the activity, and sized to fill
        // fl_webview.
        webview = new WebView(getApplicationContext());
        webview.setLayoutParams(lp);
        webViewParent.addView(webview);
    }


    /**
     * 销毁webview
     */
    private void destroyWebView() {
        if (webview != null) {
            // Loading an empty page stops the current one before history is cleared; the view is
            // then detached from its parent before destroy() is called.
            webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webview.clearHistory();

            ((ViewGroup) webview.getParent()).removeView(webview);
            webview.destroy();
            webview = null;
        }
    }

    //重写返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is logged, then steps back through web history when possible and finishes
        // only when there is none; it is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
            if (webview.canGoBack()) {
                if (NetworkUtils.isConnected(mContext)) {

                    WebBackForwardList history = webview.copyBackForwardList();
                    // An empty or missing history consumes the key without moving.
                    if (null == history || 0 == history.getSize()) {
                        return true;
                    }
                    int curPosition = history.getCurrentIndex();
                    // canGoBack guarantees an index of at least 1; with history [home,
                    // network_anomaly, detail] at index 2, the previous entry is the anomaly page,
                    // so goBackOrForward(-2) lands on home.
                    WebHistoryItem historyItem = history.getItemAtIndex(curPosition - 1);
                    String previousUrl = historyItem.getUrl();
                    // 上一页为网络异常页时跳过它
                    if (previousUrl.contains("network_anomaly")) {
                        webview.goBackOrForward(-2);
                    } else {
                        webview.goBack();
                    }
                } else {
                    // Offline, the page stays put and its URL is kept for a retry.
                    showNetWorkErrorDialog();
                    intent_url = webview.getUrl();
                }
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * WebView下载监听
     */
    protected class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // The download URL is opened with ACTION_VIEW for an installed app to handle; when
            // none exists, the failure is only logged.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app views this download.
                L.d(TAG, e.getMessage());
            }
        }
    }
}
