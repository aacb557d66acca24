/*
 * Shows the start page of the setting guide in a WebView and decides where the user goes next from
 * a server list of setting items. doBusiness fetches that list and the device app filter on a
 * worker thread. The pages handler stores the list in settingItemRecord and calls
 * forwardByActiveSteps, which compares it with the "active_steps" preference. currentMode, read in
 * initView and restored in resume, picks the page URL, the logged action codes and the back
 * target. activationFinished ("activation finish") switches collection and navigation between
 * first activation and reactivation. WebView progress reaches the loading dialog through EventBus
 * events handled in onEventMainThread.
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
import com.zalvedex.oneheartb.activity.rules.UpdateChooseAppActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.base.BaseWebAppInterface;
import com.zalvedex.oneheartb.bean.AdaptionPagesRecord;
import com.zalvedex.oneheartb.bean.SettingItemRecord;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.AdaptionPagesRecordAck;
import com.zalvedex.oneheartb.bean.ack.FilterDeviceAppsAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.Config;
import com.zalvedex.oneheartb.config.WebAddress;
import com.zalvedex.oneheartb.event.BaseEvent;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PermissionUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 开始设置指导界面
 */
public class StartSettingActivity extends BaseActivity {

    /**
     * Set in initView from the intent and saved to preferences, so resume can restore it if it is
     * empty.
     */
    private String currentMode;
    /**false:未完成激活过程 true：已完成*/
    private boolean activationFinished = false;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting_start;
    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void doBusiness(Context mContext) {
        // All three requests start from a worker thread, so any UI work in their handlers cannot
        // be assumed to run on the main thread from this code alone.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Api.getAdaptionPages(adaptionPagesHandler);
                Api.getFilters(filterAppsHandler, "");
                // The device-info flag is set right after setSecurityCode is called, whatever its
                // outcome, so the call is made at most once while the flag stays true and only
                // when the network is connected.
                if (NetworkUtils.isConnected(getContext())
                        && !PreferencesUtils.getBoolean(getContext(),
                        Config.IS_UPLOAD_DEVICE_INFO)) {
                    Api.setSecurityCode(handler_nothing);
                    PreferencesUtils.putBoolean(getContext(),
                            Config.IS_UPLOAD_DEVICE_INFO, true);
                }
            }
        }).start();

    }

    @Override
    public void initView(View view) {

        // Decides the title text and whether setting items are collected and navigated as a first
        // activation (mode 1) or a reactivation (mode 2).
        activationFinished = PreferencesUtils.getBoolean(getContext(),
                "activation finish", false);
        /**currentMode区分是重新激活模式、体验版模式
         * EXP_ACTIVATE_MODE     激活
         ACTIVATE_MODE         激活
         KEEP_ALIVE_MODE       重新激活
         EXP_KEEP_ALIVE_MODE   重新激活
         ***/
        currentMode = getIntent().getStringExtra("CURRENT_ACTIVE_MODE");
        // A missing or empty extra falls back to EXP_ACTIVATE_MODE, so the later equals calls
        // never see null from this path.
        if(TextUtils.isEmpty(currentMode)){
          currentMode = "EXP_ACTIVATE_MODE";
        }
        PreferencesUtils.putString(getContext(),
                "CURRENT_ACTIVE_MODE", currentMode);
        // CURRENT_PAGE is recorded only for the two activation modes; the keep-alive modes leave
        // its previous value.
        if (currentMode.equals("ACTIVATE_MODE") || currentMode.equals("EXP_ACTIVATE_MODE")) {
            PreferencesUtils.putString(getContext(),
                    "CURRENT_PAGE", "START_SETTING");
        }

        RuntimeService.filterFlag = false;
        TextView tv_activate_title = (TextView) this.findViewById(R.id.tv_activate_title01);
        Button btn_back = (Button) findViewById(R.id.btn_back);
        WebView wb_activate_start = (WebView) this.findViewById(R.id.wb_activate_start);
        Button btn_start_setting = (Button) this.findViewById(R.id.btn_start_setting);
        // Registered here and unregistered in destroy; onEventMainThread receives the progress
        // events the WebView clients post.
        EventBus.getDefault().register(this);
        // The WebView is configured before any URL is loaded below, so the clients and the
        // JavaScript interface are in place for the first page.
        setupWebView(wb_activate_start);
        //设置按钮高度 10%
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // The start button is sized to one tenth of the screen height, e.g. 1920 px gives 192 px.
        btn_start_setting.setHeight((int) (outMetrics.heightPixels * 0.1));

        // At most one of these three blocks runs; a mode outside the four known values logs
        // nothing and loads no page.
        if (currentMode.equals("EXP_ACTIVATE_MODE") || currentMode.equals("ACTIVATE_MODE")) {//激活
            Api.notifyActionInfo(ActionCode.EXP_ACTIVE_PROCESS, "", "页面载入-开始设置页面");
            String url = buildUrlWithParams(WebAddress.EXP_START_ACTIVATE);
            wb_activate_start.loadUrl(url);
        }
        if (currentMode.equals("EXP_KEEP_ALIVE_MODE")) {//重新激活
            Api.notifyActionInfo(ActionCode.EXP_KEEP_ALIVE_PROCESS_1, "", "页面载入-体验模式-重新激活-开始设置页面");
            String url = buildUrlWithParams(WebAddress.EXP_RE_ACTIVATE);
            wb_activate_start.loadUrl(url);
        }
        if (currentMode.equals("KEEP_ALIVE_MODE")) {//父母重新激活流程
            Api.notifyActionInfo(ActionCode.KEEP_ALIVE_PROCESS_1, "", "页面载入-服务设置-重新激活-开始设置页面");
            String url = buildUrlWithParams(WebAddress.PARENT_RE_ACTIVATE);
            wb_activate_start.loadUrl(url);
        }

        // The title depends only on activationFinished, not on currentMode.
        tv_activate_title.setText(activationFinished ? "重 新 激 活"
                : "激 活 学 生 模 式");

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only KEEP_ALIVE_MODE returns to ParentHomeActivity; both other branches go to
                // ExperianMainActivity. removeExceptTop runs after the forward call in every case.
                if (currentMode.equals("KEEP_ALIVE_MODE")) {
                    //重新激活返回父母服务
                    getOperation().forward(ParentHomeActivity.class);
                } else if (currentMode.equals("EXP_KEEP_ALIVE_MODE")) {
                    getOperation().forward(ExperianMainActivity.class);
                } else {
                    getOperation().forward(ExperianMainActivity.class);
                }
                MApplication.getInstance().removeExceptTop();
            }
        });

        btn_start_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each mode logs its own action code before the shared goToNextPage call; an
                // unknown mode logs nothing.
                if (currentMode.equals("EXP_ACTIVATE_MODE")||currentMode.equals("ACTIVATE_MODE")) {
                    Api.notifyActionInfo(ActionCode.SET_EXP_ACTIVE_PROCESS, "", "点击按钮-体验服务-开始设置");
                }
                if(currentMode.equals("KEEP_ALIVE_MODE")) {
                    Api.notifyActionInfo(ActionCode.SET_KEEP_ALIVE_PROCESS, "", "点击按钮-服务设置-重新激活-设置开始");
                }
                if(currentMode.equals("EXP_KEEP_ALIVE_MODE")) {
                    Api.notifyActionInfo(ActionCode.SET_EXP_KEEP_ALIVE_PROCESS, "", "点击按钮-体验服务-重新激活-设置开始");
                }

                goToNextPage();
            }
        });
    }

    protected BaseHttpPostHandler adaptionPagesHandler = new BaseHttpPostHandler() {
        // Holds the request start time from start() until success() overwrites it with the elapsed
        // time.
        private long takeTime;

        @Override
        public AckBase ansyJson(String response) {
            return JSONUtils.parser(response, AdaptionPagesRecordAck.class);
        }

        @Override
        public void failure(int statusCode, int resourceId) {
            L.d(TAG, "failure: " + statusCode + ":" + resourceId);
            Api.notifyActionInfo(ActionCode.INTERFACE_REQ_WARING,
                    "", "getAdaptionPagesToApp请求异常 statusCode：" + statusCode + "resourceId:" + resourceId);
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }

        @Override
        public String start() {
            showLoading();
            // Paired with success: start at 1000 ms and success at 1350 ms gives takeTime 350.
            takeTime = System.currentTimeMillis();
            return "ohconsole/v3/ws/app/getAdaptionPagesToApp";
        }

        @Override
        public void success(AckBase result) {
            takeTime = System.currentTimeMillis() - takeTime;
            Api.notifyActionInfo(ActionCode.INTERFACE_TAKE_TIME,
                    "", "getAdaptionPagesToApp花费的时间：" + takeTime + "返回码：" + result.getStatus() + "提示信息：" + result.getMsg());
            // Only status 200 saves the data and navigates; other statuses only get the timing
            // report above.
            if (200 == result.getStatus()) {
                AdaptionPagesRecord data = ((AdaptionPagesRecordAck) result).getData();
                DataUtils.saveFilterData(getContext(), data);
                // The same rule as forwardByActiveSteps: a finished activation is collected as
                // reactivation (2), otherwise as first activation (1).
                int mode = activationFinished ? 2 : 1;
                int settingItemMount = collectSettingItems(data, mode);
                forwardByActiveSteps(settingItemMount);
            }
        }
    };


    /**
     * Replaces settingItemRecord with a new list on each call and returns its size. Example for
     * mode 1: 2 rules, 3 settings, 1 adaptation and 0 special settings give 6.
     */
    private int collectSettingItems(AdaptionPagesRecord data, int mode) {
        settingItemRecord = new ArrayList<SettingItemRecord>();

        // With step orders "31" and "32" both off, both items are added. Rules are never included
        // in mode 2, and other step orders are skipped.
        if (mode == 2) {// 重新激活时只加入尚未开启的权限设置项
            for (int i = 0; i < data.getSetting().size(); i++) {
                SettingItemRecord settingItem = data.getSetting().get(i);
                if (settingItem.getStep_order().equals("32")
                        && !PermissionUtils.isAccessibilitySettingsOn(this)) {
                    settingItemRecord.add(settingItem);
                }
                if (settingItem.getStep_order().equals("31")
                        && !PermissionUtils.isSwitchOn(this)) {
                    settingItemRecord.add(settingItem);
                }
            }
        } else {
            settingItemRecord.addAll(data.getRules());
            settingItemRecord.addAll(data.getSetting());
        }
        // Adaptation and special-setting items are added in both modes, after the mode-specific
        // items.
        settingItemRecord.addAll(data.getAdaptation());
        settingItemRecord.addAll(data.getSpecialSetting());
        return settingItemRecord.size();
    }

    private BaseHttpPostHandler filterAppsHandler = new BaseHttpPostHandler() {
        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, FilterDeviceAppsAck.class);
        }

        @Override
        public void failure(int statusCode, int resourceId) {
            Api.notifyActionInfo(ActionCode.INTERFACE_REQ_WARING,
                    "", "getDeviceAppFilter请求异常 statusCode：" + statusCode + "resourceId:" + resourceId);
        }

        @Override
        public void finish() {

        }

        @Override
        public String start() {
            return "app/getDeviceAppFilter";
        }

        @Override
        public void success(AckBase result) {

            // Status 200 stores device_admin, filter_mode and device code, then the filter list; a
            // failed list save only logs and leaves the earlier values written.
            if (200 == result.getStatus()) {
                FilterDeviceAppsAck ack = (FilterDeviceAppsAck) result;
                PreferencesUtils.putBoolean(getContext(),
                        "device_admin", ack.getData().getDeviceAdmin());
                PreferencesUtils.putInt(getContext(),
                        "filter_mode", ack.getData().getPageMode());
                PreferencesUtils.putString(getContext(),
                        "device code", ack.getData().getDeviceCode());
                // 获取并且保存需要过滤的设备app
                if (DataUtils.saveFilterDeviceApps(getContext(),
                        ack.getData().getFilterList())) {
                    L.d("TAG", "保存过滤app名单成功");
                    // Runs only after the new filter list is saved.
                    AppInfoGetHelper.getFilterDeviceApps(getContext()).clear();
                } else {
                    L.d("TAG", "保存过滤app名单失败");
                }

            }

        }

    };

    /**
     * An empty item count is only reported; the step check below still runs.
     */
    private void forwardByActiveSteps(int settingItemMount) {
        if (settingItemMount <= 0) {
            Api.notifyActionInfo(ActionCode.EXP_EXCEPTION_ACTIVASTE,
                    "设置流程获取数据异常", "API-无法获取到任何配置项");

        }
        //过程步骤存储
        int steps = PreferencesUtils.getInt(this,
                "active_steps", -999);
        int mode = activationFinished ? 2 : 1;
//        step=-999 默认赋值
//        step=-1  重置后的赋值

        if (mode == 2 || -999 == steps || -1 == steps) {
            PreferencesUtils.putInt(this,
                    "active_steps", -1);
        } else {
            // In this branch mode is always 1. With 6 items, a stored step of 6 or more goes to
            // UpdateChooseAppActivity, while 3, or 0 as written by goToNextPage, goes to
            // SettingsFirstActivity.
            if (mode == 1 && steps > 0 && steps >= settingItemMount) {
                getOperation().forward(UpdateChooseAppActivity.class);
            } else {
                getOperation().forward(SettingsFirstActivity.class);
            }
        }
    }

    /**
     * 初始化webView
     */
    private void setupWebView(final WebView wb_activate_start) {
        wb_activate_start.getSettings().setUseWideViewPort(true);

        wb_activate_start.getSettings().setJavaScriptEnabled(true);
        wb_activate_start.getSettings().setDisplayZoomControls(false);
        wb_activate_start.getSettings().setSupportZoom(true);
        wb_activate_start.getSettings().setBuiltInZoomControls(true);
        wb_activate_start.getSettings().setLoadWithOverviewMode(true);
        // The app version name and a fixed suffix are appended to the default user agent.
        wb_activate_start.getSettings().setUserAgentString(
                wb_activate_start.getSettings().getUserAgentString()
                        + " " + BuildConfig.VERSION_NAME + "_mc_oneheartsWebView");
        wb_activate_start.getSettings().setDomStorageEnabled(true);
        wb_activate_start.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);

        wb_activate_start.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressLoading();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // A failed load of the page itself shows the bundled error page instead; a failed
                // image or script leaves the page. Code 9 is posted to end the loading state.
                if (!request.isForMainFrame()) {
                    return;
                }
                view.loadUrl("file:///android_asset/error.html");
                EventBus.getDefault().post(new BaseEvent(BaseEvent.EVENT_ALERT_DISMISS));
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels the load rather than proceeding.
                handler.cancel();
            }
        });

        wb_activate_start.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                L.d(TAG, "onProgressChanged=" + newProgress);
                // Each progress update posts an event: 100 hides the loading dialog, any lower
                // value shows it.
                if (newProgress == 100) {
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EVENT_ALERT_DISMISS));

                } else {
                    EventBus.getDefault().post(new BaseEvent(BaseEvent.EVENT_ALERT_SHOW));
                }
            }
        });
        // Pages loaded here can call BaseWebAppInterface through the JavaScript name "Android".
        wb_activate_start.addJavascriptInterface(
                new BaseWebAppInterface(this), "Android");
    }

    /**
     * Appends aid, userid, imei and userId to the URL; the user id is sent under both key
     * spellings. With aid "1", user 42 and no stored imei, "page" becomes
     * "page?&aid=1&userid=42&imei=&userId=42", and "page?x=1" becomes
     * "page?x=1&aid=1&userid=42&imei=&userId=42".
     */
    private String buildUrlWithParams(String url) {

        String userId = "";
        if (MApplication.getInstance() != null
                && !TextUtils.isEmpty(MApplication.getInstance().getCurrentUserId())) {
            userId = MApplication.getInstance().getCurrentUserId();
        }
        // aid falls back to "1" and imei to an empty string when the preferences hold nothing.
        String aid = PreferencesUtils.getString(getContext(), "ADMINID", "1");
        String imei = PreferencesUtils.getString(getContext(), "imei of phone", "");
        String params = (url.contains("?") ? url + "&aid=" : url + "?&aid=")
                + aid + "&userid=" + userId + "&imei=" + imei + "&userId=" + userId;
        return params;
    }

    /**
     * greenrobot EventBus calls this on the main thread for each posted BaseEvent, so the dialog
     * calls here run on the UI thread.
     */
    public void onEventMainThread(BaseEvent event) {
        // 如果是加载网页事件，显示进度框，否则隐藏进度框
        if (event.getWhat() == BaseEvent.EVENT_ALERT_SHOW) {
            showLoading();
        }
        if (event.getWhat() == BaseEvent.EVENT_ALERT_DISMISS) {
            dismissLoading();
        }
    }

    /**
     * Without a connection only the network error dialog is shown and nothing is written.
     */
    private void goToNextPage() {
        if (NetworkUtils.isConnected(getContext())) {
            //有待设置项时从第一步开始设置
            if (settingItemRecord != null && settingItemRecord.size() > 0) {
                // Step 0 marks the start of the setting sequence; forwardByActiveSteps later
                // treats 0 as not finished and goes to SettingsFirstActivity.
                PreferencesUtils.putInt(getContext(),
                        "active_steps", 0);
                getOperation().forward(SettingsFirstActivity.class);
            } else {
                // With no items, a reactivation goes to EndSettingActivity. A first activation
                // stores NO_NEED_SETTING as the mode and opens app selection with rules editable.
                if (activationFinished) {//重新激活
                    getOperation().forward(EndSettingActivity.class);
                } else {//体验版
                    // 没有需要设置的项，直接进入选择应用页面
                    PreferencesUtils.putString(mContext,
                            "CURRENT_ACTIVE_MODE", "NO_NEED_SETTING");
                    getOperation().addParameter("rules read only", false);
                    getOperation().forward(UpdateChooseAppActivity.class);
                }
            }

        } else {
            showNetWorkErrorDialog();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The super call always runs first. Back navigates away and returns false; every other key
        // returns super's answer.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
            // The same targets as the on-screen back button, plus a SYSTEM_BACK log.
            if (currentMode.equals("KEEP_ALIVE_MODE")) {
                //重新激活返回父母服务
                getOperation().forward(ParentHomeActivity.class);
            } else if (currentMode.equals("EXP_KEEP_ALIVE_MODE")) {
                getOperation().forward(ExperianMainActivity.class);
            } else {
                getOperation().forward(ExperianMainActivity.class);
            }
            MApplication.getInstance().removeExceptTop();
            return false;
        }
        // Every key other than Back reports true here after super has run.
        return true;
    }

    @Override
    public void resume() {
        // currentMode is restored from the value initView saved if it is empty here.
        if(TextUtils.isEmpty(currentMode)){
            currentMode = PreferencesUtils.getString(getContext(),"CURRENT_ACTIVE_MODE");
        }
        //已有设置项时按记录的步骤跳转
        if (settingItemRecord != null && settingItemRecord.size() > 0) {
            forwardByActiveSteps(settingItemRecord.size());
        }

    }

}
