package com.zalvedex.oneheartb.activity.active;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.rules.UpdateChooseAppActivity;
import com.zalvedex.oneheartb.activity.student.MainInfoActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.base.BaseWebAppInterface;
import com.zalvedex.oneheartb.bean.SettingItemRecord;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.AdaptionPagesRecordSingleAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.event.BaseEvent;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.service.BaseSettingsService;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.AppUtils;
import com.zalvedex.oneheartb.utils.AssistantUtils;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PermissionUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 无障碍引导界面
 */

public class AccessibilityGuideActivity extends BaseActivity {

    private TextView titleView; // 标题
    private TextView reasonView; // 提示信息
    private LinearLayout goSettingButton, helpButton;
    private WebView webView; // 显示html页的一个web控键
    private LinearLayout sketchMapLayout, errorTipLayout;
    String activateType;// 已传递过来的激活设置的事项
    SettingItemRecord settingItem;
    private static String usageActivityFlagKey = "isStartUsageActivity";// KEY 判断使用访问情况的开启动作状态
    private static String accessibilityActivityFlagKey = "isStartAccessibilityActiviyty";// KEY 判断无障碍的开启动作状态
    private boolean awaitingDeviceManagerResult; // 跳转设置前设备管理器的激活状态
    private boolean geekUninstallMode = false; // 为真时，设备管理器状态变化后进入极客卸载提示页面

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_accessibility_guide;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    public void initView(View view) {
        EventBus.getDefault().register(this); // 注册
        activateType = getIntent().getStringExtra("ACTIVATE_SETTINGS");
        // The code value "DEVICE_MANAGER_ACTIVATE1" is rewritten to the close flow here, so every
        // later check sees "DEVICE_MANAGER_ACTIVATE_CLOSE". geekUninstallMode is the only record
        // of the original value, and result 100 uses it to choose the tip page.
        if ("DEVICE_MANAGER_ACTIVATE1".equals(activateType)) {
            geekUninstallMode = true;
            activateType = "DEVICE_MANAGER_ACTIVATE_CLOSE";
        }
        titleView = (TextView) findViewById(R.id.tv_setting_title);
        goSettingButton = (LinearLayout) findViewById(R.id.btn_go_setting);
        reasonView = (TextView) findViewById(R.id.tv_setting_reason);
        sketchMapLayout = (LinearLayout) findViewById(R.id.ll_sketch_map);
        errorTipLayout = (LinearLayout) findViewById(R.id.ll_error_tip);
        helpButton = (LinearLayout) findViewById(R.id.ibtn_help);
        // The button stays disabled until the guide page finishes loading. Both loadStepPictures
        // and resetGuideView load the page, so the button is enabled on the success path and on
        // the error path.
        goSettingButton.setEnabled(false);
        initWebView();

        goSettingButton.setOnClickListener(new View.OnClickListener() { // 去设置模块
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.LOAD_SINGAL_SETTING5, "", "点击按钮--单项设置页面-去设置");
                if ("DEVICE_MANAGER_ACTIVATE".equals(activateType)) {
                    // The stored value is false, so result 100 treats a now-active device manager
                    // as a change.
                    awaitingDeviceManagerResult = false;
                    PermissionUtils.setDeviceManager1(AccessibilityGuideActivity.this); // 跳转激活设备管理器
                } else if ("DEVICE_MANAGER_ACTIVATE_CLOSE".equals(activateType)) {
                    // The stored value is true, so result 100 treats deactivation as the change.
                    // The request code 100 must match the case in onActivityResult.
                    awaitingDeviceManagerResult = true;
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.DeviceAdminSettings"));
                    intent.setAction(Intent.ACTION_VIEW);
                    startActivityForResult(intent, 100);
                } else //  跳转对应的页面去设置
                {

                    if ("USAGE_ACTIVATE".equals(activateType)) {
                        if (PermissionUtils.isSwitchOn(AccessibilityGuideActivity.this)) {
                            ToastUtils.show(AccessibilityGuideActivity.this, "可访问量权限已开启");
                            goToNextPage();
                        } else {
                            // The flag is written before leaving so resume() can check the
                            // permission on return. resume() and result 101 both clear it, so the
                            // check runs at most once per trip.
                            PreferencesUtils.putBoolean(AccessibilityGuideActivity.this, usageActivityFlagKey, true);
                            PermissionUtils.setUsage1(AccessibilityGuideActivity.this); // 跳转使用访问授权页
                        }
                    } else if ("ACCESSIBILITY_ACTIVATE".equals(activateType)) {
                        if (PermissionUtils.isAccessibilitySettingsOn(AccessibilityGuideActivity.this)) {
                            ToastUtils.show(AccessibilityGuideActivity.this, "无障碍权限已开启");
                            goToNextPage();
                        } else {
                            // Same pattern as the usage flag. resume() and result 102 clear it.
                            PreferencesUtils.putBoolean(AccessibilityGuideActivity.this, accessibilityActivityFlagKey, true);
                            PermissionUtils.setAccessibility1(AccessibilityGuideActivity.this); // 跳转无障碍授权页
                        }
                    } else if ("OBTAIN_APP_LIST".equals(activateType)) // 读取应用列表权限情况
                    {
                        // settingItem stays null until the adaption request returns data.
                        if (settingItem == null) {// 数据为空，说明服务器配置数据异常
                            Api.notifyActionInfo(ActionCode.GUIDE_SKIP_DATA_ERROR, "", "需要检查服务器单项设置项数据");
                        } else {
                            try {
                                Intent intent = new Intent();
                                intent.setComponent(new ComponentName(settingItem.getPackageName(), settingItem.getActivityName()));
                                // The package and activity names come from the server item. A
                                // missing target throws, which is reported below instead of
                                // crashing. The request code 107 is handled in onActivityResult.
                                startActivityForResult(intent, 107);
                            } catch (Exception e) {
                                Api.notifyActionInfo(ActionCode.GUIDE_SKIP_ERROR, "", "设置引导页面跳转错误，需要检查服务器数据");
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void doBusiness(final Context mContext) {
        // If activateType matches none of the types, pageType stays 0 and is still sent to the
        // server.
        int pageType = 0;
        if ("ACCESSIBILITY_ACTIVATE".equals(activateType)) {
            Api.notifyActionInfo(ActionCode.LOAD_SINGAL_SETTING1, "", "页面载入--单项设置页面-无障碍");
            pageType = 32;
        }
        if ("USAGE_ACTIVATE".equals(activateType)) {
            Api.notifyActionInfo(ActionCode.LOAD_SINGAL_SETTING2, "", "页面载入--单项设置页面-有权访问权限");
            pageType = 31;
        }
        if ("DEVICE_MANAGER_ACTIVATE".equals(activateType)) {
            Api.notifyActionInfo(ActionCode.LOAD_SINGAL_SETTING3, "", "页面载入--单项设置页面-激活设备管理器");
            pageType = 30;
        }
        if ("DEVICE_MANAGER_ACTIVATE_CLOSE".equals(activateType)) {
            Api.notifyActionInfo(ActionCode.LOAD_SINGAL_SETTING6, "", "页面载入--单项设置页面-关闭激活设备管理器");
            pageType = 34;
        }
        if ("OBTAIN_APP_LIST".equals(activateType)) {
            Api.notifyActionInfo(ActionCode.LOAD_SINGAL_SETTING4, "", "页面载入--单项设置页面-读取应用列表权限");
            pageType = 9;
        }

        Api.getAdaptionPagesBySingle(pageType, adaptionPagesHandler);// 根据权限配置项目拿取向导页面的文字与图片资源链接

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.d(TAG, "currentRequestCode=" + requestCode);
        switch (requestCode) {
            case 102:
                // The flag is cleared before the permission check. onActivityResult is delivered
                // before onResume, so resume() will not call goToNextPage a second time.
                PreferencesUtils.putBoolean(AccessibilityGuideActivity.this, accessibilityActivityFlagKey, false);// 共享存储，判定是否会跳转无障碍开启页面
                try {
                    if (AssistantUtils.isAccessibilitySettingsOn(AccessibilityGuideActivity.this)) {
                        goToNextPage();
                    } else {
                        showSingleBtnBGDialog(R.drawable.back_12, "操作没有完成");
                    }
                } catch (Exception e) {
                    ToastUtils.show(AccessibilityGuideActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                }
                break;
            case 100:
                // This forwards only when the activation state differs from the value stored
                // before leaving, meaning the user changed it. Example for the close flow: the
                // stored value is true and isDeviceActivate now returns false, so the states
                // differ and the tip page opens. If the user comes back without deactivating, both
                // are true and nothing happens.
                if (awaitingDeviceManagerResult != PermissionUtils.isDeviceActivate(getContext())) {
                    if (geekUninstallMode) {
                        getOperation().forward(GeekUninstallTipActivity.class);
                    } else {
                        getOperation().forward(AntiUnLoadTipActivity.class);
                    }
                }
                break;
            case 101:
                // The flag is cleared here so the following resume() skips its own check.
                PreferencesUtils.putBoolean(AccessibilityGuideActivity.this, usageActivityFlagKey, false);// 共享存储，判定是否会跳转使用访问情况开启页面
                try {
                    if (PermissionUtils.isSwitchOn(AccessibilityGuideActivity.this)) {
                        goToNextPage();
                    } else {
                        showSingleBtnBGDialog(R.drawable.back_12, "操作没有完成");
                    }
                } catch (Exception e) {
                    ToastUtils.show(AccessibilityGuideActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                }
                break;
            case 107: // 判断读取应用列表的权限开启情况
                // The next page opens only when the app-list permission is granted, and it is
                // passed "rules read only" = false.
                if (PermissionUtils.isUserApplication(AccessibilityGuideActivity.this)) {
                    PreferencesUtils.getBoolean(getContext(), "activation finish", false); // 读取初始化是否完成
                    getOperation().addParameter("rules read only", false);
                    getOperation().forward(UpdateChooseAppActivity.class);
                } else {
                    ToastUtils.show(this, "获取应用列表权限未开启");
                }
                break;
        }
    }

    @Override
    public void destroy() {
        // resume() sets this to false while the page is shown. It is set back to true here.
        RuntimeService.filterFlag = true; // 还原拦截标识
        EventBus.getDefault().unregister(this); // 注销
        // The settings service is stopped whenever this page is destroyed.
        stopService(new Intent(AccessibilityGuideActivity.this, BaseSettingsService.class));
        sketchMapLayout.removeView(webView);
        webView.destroy();
    }

    @Override
    public void resume() {
        RuntimeService.filterFlag = false; // 拦截遍历再次打开
        // The flag is read and cleared before the permission check. If the user returns without
        // granting, later resumes do not check again.
        if (PreferencesUtils.getBoolean(AccessibilityGuideActivity.this, usageActivityFlagKey, false)) {
            PreferencesUtils.putBoolean(AccessibilityGuideActivity.this, usageActivityFlagKey, false);
            // 判断使用访问情况是否开启
            if (PermissionUtils.isSwitchOn(AccessibilityGuideActivity.this)) {
                goToNextPage();
            }
        }
        if (PreferencesUtils.getBoolean(AccessibilityGuideActivity.this, accessibilityActivityFlagKey, false)) {
            PreferencesUtils.putBoolean(AccessibilityGuideActivity.this, accessibilityActivityFlagKey, false);
            if (AssistantUtils.isAccessibilitySettingsOn(AccessibilityGuideActivity.this)) {
                goToNextPage();
            }
        }
    }

    /**
     * 创建H5页面放置WEB视图
     */
    private WebView createWebView() {
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(layout);
        // sketchMapLayout must already be found, so initWebView has to run after the findViewById
        // calls.
        sketchMapLayout.addView(webView);// 添加WebView
        return webView;
    }


    private void initWebView() {
        sketchMapLayout.setVisibility(View.VISIBLE);// 先显示
        errorTipLayout.setVisibility(View.GONE);// 先隐藏
        webView = createWebView();// 创建WebView
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);// 设置能够解析Javascript

        webView.getSettings().setDisplayZoomControls(false); // 屏蔽掉缩放按钮
        webView.getSettings().setSupportZoom(true); // 是否可以缩放
        webView.getSettings().setBuiltInZoomControls(true); // 启用内置缩放
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollContainer(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " " + BuildConfig.VERSION_NAME + "_mc_sampleWebView");//适配的版本号
        webView.getSettings().setDomStorageEnabled(true);// 开启DOM存储
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 默认缓存模式
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) { // 页面载入完毕
                super.onPageFinished(view, url);
                dismissProgressLoading();
                goSettingButton.setEnabled(true); // 可以跳转到设置页面
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书无效时不加载
            }

        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        // The pages loaded later can reach BaseWebAppInterface through the JavaScript object
        // "Android".
        webView.addJavascriptInterface(new BaseWebAppInterface(this), "Android");
    }


    public void onEventMainThread(BaseEvent event) {
        if (event.getWhat() == BaseEvent.EVENT_DEVICE_MANAGE1) {
            ToastUtils.show(AccessibilityGuideActivity.this, "设备管理器已激活");
        }
        if (event.getWhat() == BaseEvent.EVENT_USAGE1) {
            L.e("event.getWhat():" + event.getWhat());
            ToastUtils.show(AccessibilityGuideActivity.this, "使用访问情况已开启");
        }
        if (event.getWhat() == BaseEvent.EVENT_ASSISTANT1) {
            L.e("event.getWhat():" + event.getWhat());
            ToastUtils.show(AccessibilityGuideActivity.this, "无障碍功能已开启");
        }
        // Every event ends by forwarding to this activity, whatever its what value. Values 5, 6
        // and 7 only add a toast first.
        getOperation().forward(AccessibilityGuideActivity.class);
    }


    private BaseHttpPostHandler adaptionPagesHandler = new BaseHttpPostHandler() {

        @Override
        public String start() {
            return "app/getAdaptionPagesToAppSingle";
        }

        @Override
        public void success(AckBase ack) {
            // ansyJson parses into AdaptionPagesRecordSingleAck, which is what makes this cast
            // hold.
            AdaptionPagesRecordSingleAck _ack = (AdaptionPagesRecordSingleAck) ack;
            if (200 == ack.getStatus()) { // 加载成功
                if (_ack.getData() != null) {
                    settingItem = _ack.getData();
                    if (settingItem != null) { // data获取到了
                        loadStepPictures(settingItem.getStep_desc(), settingItem.getImages());
                        return;
                    }
                }
            }
            // This is reached when the status is not 200 or the data is null. settingItem keeps
            // its previous value, which starts as null.
            resetGuideView();
        }

        @Override
        public void failure(int statusCode, int errorNo) {
            resetGuideView();
            showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
        }

        @Override
        public void finish() {
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, AdaptionPagesRecordSingleAck.class);
        }
    };

    private void loadStepPictures(String title, List<String> list) {
        titleView.setText(title);// 设置文字
        showReason();
        webView.clearCache(true);// 清除网页缓存
        webView.clearHistory();// 清除网页访问记录
        webView.clearSslPreferences();
        List<String> urlList = new ArrayList<String>();

        // A null list yields an empty urlList, so "[]" is stored. Each image name gets the image
        // base path prepended, so two names give two full links.
        for (int i = 0; list != null && i < list.size(); i++) { // 拼接示意图链接
            urlList.add("https://images.example/adaptation/" + list.get(i));
        }
        // The guide page is loaded only when the preference write reports success.
        if (PreferencesUtils.putString(this, "SchematicData", new Gson().toJson(urlList))) {
            L.e("datdatdatdtadta;" + new Gson().toJson(urlList));
            webView.loadUrl("https://pages.example/activate_page/loadPicture.html");
        }
    }

    // The reason is hidden when settingItem is null or its reason is null or empty.
    private void showReason() {
        String reason = settingItem == null ? null : settingItem.getSettingReason();
        if (TextUtils.isEmpty(reason)) {
            reasonView.setVisibility(View.GONE); // 没传值就隐藏
        } else {
            reasonView.setVisibility(View.VISIBLE); // 设置文字可见
            reasonView.setText(reason);
        }
    }

    // 网络请求出错时的处理
    private void resetGuideView() {
        webView.clearCache(true);// 清除网页缓存
        webView.clearHistory();// 清除网页访问记录
        webView.clearSslPreferences();// 清除ssl
        helpButton.setVisibility(View.INVISIBLE);
        List<String> urlList = new ArrayList<String>();

        if ("ACCESSIBILITY_ACTIVATE".equals(activateType)) {
            titleView.setText("开启无障碍");
        }
        if ("USAGE_ACTIVATE".equals(activateType)) {
            titleView.setText("开启有权访问权限");
        }
        if ("DEVICE_MANAGER_ACTIVATE".equals(activateType)) {
            titleView.setText("激活设备管理器");
        }
        if ("DEVICE_MANAGER_ACTIVATE_CLOSE".equals(activateType)) {
            titleView.setText("取消激活设备管理器");
        }
        if ("OBTAIN_APP_LIST".equals(activateType)) {
            titleView.setText("读取应用列表权限");
        }
        showReason();
        // The empty list is stored before loadUrl, so the page finds an empty image list.
        PreferencesUtils.putString(this, "SchematicData", new Gson().toJson(urlList));// 将空集合传递到html中
        L.e("datdatdatdtadta;" + new Gson().toJson(urlList));
        webView.loadUrl("https://pages.example/activate_page/loadPicture.html");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // These checks apply to Back; other keys, as volume, are left to super.
        boolean handled = super.onKeyDown(keyCode, event);
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return handled;
        }
        // While no server item has been loaded, Back is consumed.
        if (settingItem == null) {
            return true;
        } // 服务器拉取数据错误，无法使用正常的返回键功能

        if ("ACCESSIBILITY_ACTIVATE".equals(activateType)) {
            // For the accessibility type, all pages are closed and the desktop is shown. The
            // method then returns false.
            MApplication.getInstance().removeAll();// 关闭所有界面并回到桌面
            AppUtils.startActivityToDesktop(getContext());
        }

        // Both device-manager types consume the key, so the page cannot be left this way.
        if ("DEVICE_MANAGER_ACTIVATE".equals(activateType)) {
            return true;
        }
        if ("DEVICE_MANAGER_ACTIVATE_CLOSE".equals(activateType)) {
            return true;
        }
        return false;

    }

    private void goToNextPage() { // 从当前界面跳转到下一个界面去
        // The default is "ACTIVATE_HOME". Only "B_HOME" leads to MainInfoActivity, and every other
        // value goes to ExperianMainActivity.
        String currentPage = PreferencesUtils.getString(getContext(), "CURRENT_PAGE", "ACTIVATE_HOME");// 读取下个界面的转跳
        // The tip stays empty for the close and app-list types.
        String tipStr = "";
        if ("ACCESSIBILITY_ACTIVATE".equals(activateType)) {
            tipStr = "\"无障碍\"功能  已开启";
        }
        if ("USAGE_ACTIVATE".equals(activateType)) {
            tipStr = "\"有权访问权限\"功能  已开启";
        }
        if ("DEVICE_MANAGER_ACTIVATE".equals(activateType)) {
            tipStr = "\"激活设备管理器\"功能  已开启";
        }
        getOperation().addParameter("TIP_SETTING_INFO", tipStr);// 向下传递参数
        if (currentPage.equals("B_HOME")) {
            getOperation().forward(MainInfoActivity.class);
        } else {
            getOperation().forward(ExperianMainActivity.class);
        }
        // The page finishes after forwarding, so it is not left in the back stack.
        getContext().finish(); // 当前界面关闭，不留在返回栈里面
    }

}
