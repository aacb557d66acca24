/*
 * Shows the last page of the setting flow for the mode stored under "CURRENT_ACTIVE_MODE".
 * initView titles the screen, sizes the button and loads a mode-specific web page with user
 * parameters appended. Pressing the button reports the mode on a background thread and requests
 * the adaption pages. adaptionPagesHandler then either forwards any still-missing "31"/"32"
 * permission records to ChecksettingPermissActivity or calls finishActivation. Page load progress
 * travels as EventBus events to onEventMainThread, which shows or hides loading, so the register
 * in initView must be paired with the unregister in destroy.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.base.BaseWebAppInterface;
import com.zalvedex.oneheartb.bean.SettingItemRecord;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.AdaptionPagesRecordAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.WebAddress;
import com.zalvedex.oneheartb.event.BaseEvent;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.PermissionUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EndSettingActivity extends BaseActivity {

    /**
     * Read once in initView, defaulting to "ACTIVATE_MODE". The click thread, the handler and
     * finishActivation all branch on it, so it is set before the button can be pressed.
     */
    private String activeMode;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting_end;
    }

    @Override
    protected void start() {
    }

    @Override
    protected void stop() {
    }

    @Override
    public void destroy() {
        // Pairs with the register in initView. Without it, greenrobot EventBus keeps this finished
        // activity subscribed and keeps delivering progress events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void resume() {
    }

    @Override
    public void doBusiness(Context mContext) {
        MApplication.getInstance().removeExceptTop();
    }

    @Override
    public void initView(View view) {
        activeMode = PreferencesUtils.getString(this, "CURRENT_ACTIVE_MODE", "ACTIVATE_MODE");
        // Only ACTIVATE_MODE, EXP_ACTIVATE_MODE and NO_NEED_SETTING store "SETTING_END" as the
        // current page. The two keep-alive modes leave "CURRENT_PAGE" unchanged.
        if (activeMode.equals("ACTIVATE_MODE") || activeMode.equals("EXP_ACTIVATE_MODE") || activeMode.equals("NO_NEED_SETTING")) {
            PreferencesUtils.putString(this, "CURRENT_PAGE", "SETTING_END");
        }

        // Cleared while this page is shown; finishActivation sets it back to true.
        RuntimeService.filterFlag = false;
        TextView tvActiveTitle = (TextView) findViewById(R.id.tv_activate_title);
        WebView webView = (WebView) findViewById(R.id.wb_activate_end);
        Button btnExpStartActivation = (Button) findViewById(R.id.btn_end_setting);

        // Registered before any loadUrl so the progress events posted by the WebChromeClient
        // already have a subscriber.
        EventBus.getDefault().register(this);

        setupWebView(webView);
        // NO_NEED_SETTING and EXP_ACTIVATE_MODE get the student-mode title. Every other mode,
        // including the default ACTIVATE_MODE, gets the re-activate title.
        if (activeMode.equals("NO_NEED_SETTING") || activeMode.equals("EXP_ACTIVATE_MODE")) {
            tvActiveTitle.setText("激 活 学 生 模 式");
        } else {
            tvActiveTitle.setText("重 新 激 活");
        }

        int height;
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        height = outMetrics.heightPixels;
        // The button is a tenth of the screen height, truncated to whole pixels; for example, 1920
        // px gives 192 px.
        btnExpStartActivation.setHeight((int) (height * 0.1));

        //无需设置
        if (activeMode.equals("NO_NEED_SETTING")) {
            // Each of the four branches reports its own load action and page. The default
            // ACTIVATE_MODE matches none of them, so no URL is loaded for it.
            Api.notifyActionInfo(ActionCode.LOAD_ACTIVATE_PAGE, "", "页面载入--无需设置设置结束页面");
            webView.loadUrl(appendUserParams(WebAddress.EXP_NO_SETTING_END));
        }

        //开始体验
        if (activeMode.equals("EXP_ACTIVATE_MODE")) {
            Api.notifyActionInfo(ActionCode.LOAD_EXP_ACTIVATE_PAGE, "", "页面载入-激活设置-开始设置结束");
            webView.loadUrl(appendUserParams(WebAddress.EXP_START_ACTIVATE_END));
        }
        if (activeMode.equals("EXP_KEEP_ALIVE_MODE")) {
            Api.notifyActionInfo(ActionCode.LOAD_EXP_KEEPALIVE_PAGE, "", "页面载入-重新激活-开始设置结束");
            webView.loadUrl(appendUserParams(WebAddress.EXP_RE_ACTIVATE_END));
        }
        if (activeMode.equals("KEEP_ALIVE_MODE")) {
            Api.notifyActionInfo(ActionCode.LOAD_KEEPALIVE_PAGE, "", "页面载入--保活设置结束");
            webView.loadUrl(appendUserParams(WebAddress.PARENT_RE_ACTIVATE_END));
        }

        btnExpStartActivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler's finish later calls dismissProgressLoading once the request ends.
                showDHProgress();

                // The Api calls run off the main thread. Whatever the mode, both requests are
                // issued in this order after the mode-specific report.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (activeMode.equals("NO_NEED_SETTING")) {
                            Api.notifyActionInfo(ActionCode.EXP_NO_NEED_SETTING, "", "点击按钮--无需设置-返回首页");
                        }
                        if (activeMode.equals("EXP_ACTIVATE_MODE")) {
                            Api.notifyActionInfo(ActionCode.EXP_START_SETTING, "", "点击按钮--返回首页");
                        }
                        if (activeMode.equals("EXP_KEEP_ALIVE_MODE")) {
                            Api.notifyActionInfo(ActionCode.EXP_KEEPALIVE_SETTING, "", "点击按钮--开始设置");
                        }
                        if (activeMode.equals("KEEP_ALIVE_MODE")) {
                            Api.notifyActionInfo(ActionCode.KEEPALIVE_A_MODE, "", "点击按钮-保活设置家长模式");
                        }
                        Api.updateSysAlertStatus(handler_nothing);
                        Api.getAdaptionPages(adaptionPagesHandler);
                    }
                }).start();
            }
        });
    }

    private BaseHttpPostHandler adaptionPagesHandler = new BaseHttpPostHandler() {


        @Override
        public String start() {
            showLoading();
            // showLoading runs before the returned relative path is used for the request.
            return "ohconsole/v3/ws/app/getAdaptionPagesToApp";
        }


        @Override
        public void success(AckBase baseAck) {
            // Any status other than 200 does nothing here, so the flow neither forwards nor
            // finishes and the user stays on this page.
            if (200 == baseAck.getStatus()) {
                final List<SettingItemRecord> records = ((AdaptionPagesRecordAck) baseAck).getData().getSetting();
                List<SettingItemRecord> permitList = new ArrayList<>();

                int actionId;
                String res;

                // With no setting records there is nothing to check, so the flow reports
                // SETTING_PERMISSON09 and goes straight to finishActivation.
                if (ListUtils.isEmpty(records)) {
                    actionId = ActionCode.SETTING_PERMISSON09;
                    res = "没有设置项，无需检查";
                } else {
                    // Only step orders "31" and "32" are checked, each against its own
                    // PermissionUtils test. A record is kept only when that check returns false,
                    // and no record can be added twice because its step order cannot equal both
                    // values.
                    for (int i = 0; i < records.size(); i++) {
                        String record = records.get(i).getStep_order();
                        if ("31".equals(record) && !PermissionUtils.isSwitchOn(mContext)) {
                            permitList.add(records.get(i));
                        }
                        if ("32".equals(record) && !PermissionUtils.isAccessibilitySettingsOn(mContext)) {
                            permitList.add(records.get(i));
                        }
                    }

                    if (!ListUtils.isEmpty(permitList)) {
                        //有设置项权限未开启
                        Api.notifyActionInfo(ActionCode.SETTING_PERMISSON01, "", "检查设置项权限流程-未开启项个数：" + permitList.size());
                        // The missing records are handed to the next activity as a Serializable
                        // parameter. The return skips finishActivation, so "activation finish" is
                        // not stored on this path.
                        getOperation().addParameter("CHECK_PERMISSION_SETTING", (Serializable) permitList);
                        getOperation().forward(ChecksettingPermissActivity.class);
                        return;
                    } else {
                        //设置项设置全部通过
                        actionId = ActionCode.SETTING_PERMISSON08;
                        res = "设置项权限都已开启";
                    }
                }
                // Reached only when nothing is missing; it reports SETTING_PERMISSON08 or
                // SETTING_PERMISSON09 before finishing.
                Api.notifyActionInfo(actionId, "", res);
                finishActivation();
            }
        }

        @Override
        public AckBase ansyJson(String json) {
            // Parsing into AdaptionPagesRecordAck is what lets success cast baseAck to that type.
            return JSONUtils.parser(json, AdaptionPagesRecordAck.class);
        }

        @Override
        public void failure(int errorCode, int errorInt) {
            L.d(TAG, "failure: " + errorCode + ":" + errorInt);
            // Only the error is reported. The activity stays put, and pressing the button again
            // repeats both requests.
            Api.notifyActionInfo(ActionCode.SETTING_PERMISSON10, "", "获取设置项数据时出错了");
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }
    };

    /**
     * greenrobot EventBus calls a method with this name on the main thread. Only the two _END
     * events posted by onProgressChanged are handled here.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.getWhat() == BaseEvent.EVENT_ALERT_SHOW_END) {
            showLoading();
        }
        if (event.getWhat() == BaseEvent.EVENT_ALERT_DISMISS_END) {
            dismissLoading();
        }
    }


    private void setupWebView(WebView webView) {
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        //隐藏缩放控件
        webSettings.setDisplayZoomControls(false);
        //设置支持缩放
        webSettings.setSupportZoom(true);
        //支持双指缩放
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        // Appends the app's version name and a fixed marker to the default user agent, so loaded
        // pages can read both.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + BuildConfig.VERSION_NAME + "_mc_oneheartsWebView");
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            //页面加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // This override also fires for failed sub-resources such as images or scripts;
                // only a failed page itself is replaced with the bundled error page.
                if (!request.isForMainFrame()) {
                    return;
                }
                // A failed main-frame load is replaced with the bundled asset page, and
                // EVENT_ALERT_DISMISS is posted. onEventMainThread here reacts only to the _END
                // events.
                view.loadUrl("file:///android_asset/error.html");
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EVENT_ALERT_DISMISS));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // cancel stops the WebView from loading a resource whose certificate failed.
                handler.cancel();
            }


        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                L.d(TAG, "onProgressChanged=" + newProgress);
                // Every progress value below 100 posts SHOW_END, so loading stays visible until
                // the page reports 100.
                if (newProgress == 100) {
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EVENT_ALERT_DISMISS_END));
                } else {
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EVENT_ALERT_SHOW_END));
                }
            }
        });


        //js与android交互
        webView.addJavascriptInterface(new BaseWebAppInterface(this), "Android");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown runs first for every key. Back is then reported as not consumed after
        // logging, and all other keys get super's answer.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
            return false;
        }
        return handled;
    }

    private String appendUserParams(String url) {
        String userId = "";
        String aid = "";
        // userId stays empty unless the application has a current user id. aid falls back to "1",
        // and the device id falls back to empty from the "imei of phone" preference.
        if (MApplication.getInstance() != null && !TextUtils.isEmpty(MApplication.getInstance().getCurrentUserId())) {
            userId = MApplication.getInstance().getCurrentUserId();
        }
        //aid 使用 WeProtectUserId，缺省为 "1"
        if (MApplication.getInstance() != null && MApplication.getInstance().getAdmin() != null && !TextUtils.isEmpty(MApplication.getInstance().getAdmin().getWeProtectUserId())) {
            aid = MApplication.getInstance().getAdmin().getWeProtectUserId();
        } else {
            aid = "1";
        }
        String deviceId = PreferencesUtils.getString(getContext(), "imei of phone", "");

        if (url.contains("?")) {
            url = url + "&aid=" + aid + "&userid=" + userId + "&imei=" + deviceId + "&userId=" + userId;
        } else {
            url = url + "?&aid=" + aid + "&userid=" + userId + "&imei=" + deviceId + "&userId=" + userId;
        }
        return url;
    }

    /**
     * 激活流程完成，跳转到对应首页
     */
    private void finishActivation() {
        // The finished flag and filterFlag are set for every mode before branching. ACTIVATE_MODE
        // matches neither branch, so it stays on this page with both flags set.
        PreferencesUtils.putBoolean(getContext(), "activation finish", true);
        RuntimeService.filterFlag = true;
        if (activeMode.equals("NO_NEED_SETTING") || activeMode.equals("EXP_ACTIVATE_MODE") || activeMode.equals("EXP_KEEP_ALIVE_MODE")) {
            // The three experience modes apply the student-mode setting and pass "activation
            // finish" to ExperianMainActivity. KEEP_ALIVE_MODE below goes to ParentHomeActivity
            // without that parameter.
            AppInfoGetHelper.studentModeSetting(getContext());
            getOperation().addParameter("activation finish", true);
            getOperation().forward(ExperianMainActivity.class);
            MApplication.getInstance().removeExceptTop();
        }

        if (activeMode.equals("KEEP_ALIVE_MODE")) {
            getOperation().forward(ParentHomeActivity.class);
            getMApplication().removeExceptTop();
        }


    }

}
