/*
 * Walks the user through one step of the inherited settingRecords list, chosen by the inherited
 * mCurrentStep index: it shows the step's title, reason and help link, and loads a picture page
 * into a WebView built in code. The go-setting button stays disabled until that page finishes
 * loading. Pressing it opens the system usage-access or accessibility settings; if the permission
 * is already on, or the step is unknown, it forwards to CheckSettingsSecondActivity instead. A
 * return from settings is detected through onActivityResult and through preference flags checked
 * in resume, and both paths forward on success. Back moves the index down by one or, at step 0,
 * offers to abandon to EndSettingActivity.
 */
package com.zalvedex.oneheartb.activity.active;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseCheckPermissionActivity;
import com.zalvedex.oneheartb.base.BaseWebAppInterface;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.event.BaseEvent;
import com.zalvedex.oneheartb.service.BaseSettingsService;
import com.zalvedex.oneheartb.utils.AntiShakeUtils;
import com.zalvedex.oneheartb.utils.AssistantUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.PermissionUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.widget.dialog.WebDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CheckSettingsFirstActivity extends BaseCheckPermissionActivity {

    /**
     * Preference key set true just before the usage-access settings screen is opened; resume and
     * onActivityResult reset it to false, so a true value means a return from that screen has not
     * yet been checked.
     */
    private static String usageStartedKey = "isStartUsageActivity";
    /**
     * Same role as usageStartedKey, for the accessibility settings screen.
     */
    private static String accessibilityStartedKey = "isStartAccessibilityActiviyty";
    private LinearLayout btnGoSettingLayout;
    private WebView webView;
    private LinearLayout ll_sketch_map;
    private LinearLayout ll_error_tip;
    private LinearLayout btnHelpLayout;
    private TextView tv_login_title;
    private TextView tvSettingTitle;
    private TextView tvSettingReason;
    /**
     * Set false in initView; resume forwards to the second page whenever it is true.
     */
    private boolean isUserClickBtn;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting_first;
    }

    @Override
    public void initView(View view) {
        // Pairs with the unregister in destroy; without it onEventMainThread receives no events.
        EventBus.getDefault().register(this);
        tvSettingTitle = findViewById(R.id.tv_setting_title);
        tvSettingReason = findViewById(R.id.tv_setting_reason);
        btnGoSettingLayout = findViewById(R.id.btn_go_setting);
        ll_sketch_map = findViewById(R.id.ll_sketch_map);
        ll_error_tip = findViewById(R.id.ll_error_tip);
        btnHelpLayout = findViewById(R.id.ibtn_help);
        tv_login_title = findViewById(R.id.tv_login_title);
        isUserClickBtn = false;
        // Stays disabled until the WebViewClient's onPageFinished enables it, so the step cannot
        // be acted on before its picture page has loaded.
        btnGoSettingLayout.setEnabled(false);
        tv_login_title.setText("手机设置指引");
        initWebView();

        btnHelpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The help link is a path relative to the portal base below; an empty value means
                // the step has no help page, and a toast is shown instead.
                String helpHref = settingRecords.get(mCurrentStep).getHelpUrl();
                // Clicks that AntiShakeUtils.isInvalidClick rejects do nothing.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                if (!TextUtils.isEmpty(helpHref)) {
                    String href = "https://www.portal.example/mcs_teacher/"+ helpHref;
                    new WebDialog(getContext(), href).show();
                } else {
                    ToastUtils.show(getContext(), "请绑定“示例服务”微信公众号");
                }

            }
        });

        btnGoSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转后要修改的设计项
                String stepOrder = settingRecords.get(mCurrentStep).getStep_order();
                // Every click is reported with the step description before the code branches on
                // the step order.
                Api.notifyActionInfo(ActionCode.SETTING_PERMISSON11,settingRecords.get(mCurrentStep).getStep_desc(),"点击按钮-去设置"+settingRecords.get(mCurrentStep).getStep_desc());

                if ("31".equals(stepOrder)) { //31为使用访问权限，32为无障碍权限
                    // If usage access is already granted there is nothing to open, so the guide
                    // skips ahead. Otherwise the flag is saved before settings opens, so resume
                    // can check the permission on return.
                    if (PermissionUtils.isSwitchOn(CheckSettingsFirstActivity.this)) {
                        ToastUtils.show(CheckSettingsFirstActivity.this, "可访问量权限已开启");
                        goToSecondPage();
                    } else {
                        PreferencesUtils.putBoolean(CheckSettingsFirstActivity.this, usageStartedKey, true);
                        PermissionUtils.setUsage(CheckSettingsFirstActivity.this);
                    }

                } else if ("32".equals(stepOrder)) {
                    // Same pattern for accessibility: if it is already on, go forward; else mark
                    // the flag and open the settings screen.
                    if (PermissionUtils.isAccessibilitySettingsOn(CheckSettingsFirstActivity.this)) {
                        ToastUtils.show(CheckSettingsFirstActivity.this, "无障碍权限已开启");
                        goToSecondPage();
                    } else {
                        PreferencesUtils.putBoolean(CheckSettingsFirstActivity.this, accessibilityStartedKey, true);
                        PermissionUtils.setAccessibility(CheckSettingsFirstActivity.this);
                    }
                } else {
                    // A step order other than 31 or 32 has no settings screen to open; it is
                    // reported as an error and the guide moves on rather than stalling on it.
                    Api.notifyActionInfo(ActionCode.SETTING_PERMISSON12,settingRecords.get(mCurrentStep).getStep_desc(),"异常上报--无效页面无法跳转"+settingRecords.get(mCurrentStep).getStep_desc());
                    ToastUtils.show(CheckSettingsFirstActivity.this, "无效页面无法跳转");
                    goToSecondPage();
                }

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    /**
     * EventBus delivers posted events to this method on the main thread. Each known event code
     * only adds a toast.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event.getWhat() == BaseEvent.EVENT_DEVICE_MANAGE) {
            ToastUtils.show(CheckSettingsFirstActivity.this, "设备管理器已激活");
        }
        if (event.getWhat() == BaseEvent.EVENT_USAGE) {
            L.e("event.getWhat():" + event.getWhat());
            ToastUtils.show(CheckSettingsFirstActivity.this, "使用访问情况已开启");
        }
        if (event.getWhat() == BaseEvent.EVENT_ASSISTANT) {
            L.e("event.getWhat():" + event.getWhat());
            ToastUtils.show(CheckSettingsFirstActivity.this, "无障碍功能已开启");
        }

        // Runs for every event, including codes not matched above, and forwards to
        // CheckSettingsFirstActivity itself.
        getOperation().forward(CheckSettingsFirstActivity.class);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // BACK returns false and every other key returns super's answer.
        boolean handled = super.onKeyDown(keyCode, event);
        // super.onKeyDown has already run for BACK too, before the dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK,"","点击按钮-手机返回键");
            // At step 0 there is no earlier step, so back offers to abandon the guide instead of
            // stepping back.
            if (mCurrentStep == 0) {
                Api.notifyActionInfo(ActionCode.SETTING_PERMISSON14,"","弹窗显示-设置未完成，服务未开启");
                showTwoBtnBGDialog(R.drawable.back_11, "设置未完成，服务未开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Api.notifyActionInfo(ActionCode.SETTING_PERMISSON15,"","点击按钮-设置未完成，服务未开启弹窗-放弃激活");
                        dismissLoading();
                        // The index is set to -1 before leaving for EndSettingActivity;
                        // showCurrentStep clamps any negative index back to 0 if this screen is
                        // shown again.
                        mCurrentStep = -1;
                        getOperation().forward(EndSettingActivity.class);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Api.notifyActionInfo(ActionCode.SETTING_PERMISSON16,"","点击按钮-设置未完成，服务未开启弹窗-继续设置");
                        dismissLoading();
                    }
                });

            } else {
                Api.notifyActionInfo(ActionCode.SETTING_PERMISSON17,"","弹窗显示-是否返回上一步重新设置？");
                showTwoBtnBGDialog(R.drawable.back_01, "是否返回上一步重新设置？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Api.notifyActionInfo(ActionCode.SETTING_PERMISSON18,"","点击按钮-是否返回上一步重新设置-是");
                        dismissLoading();
                        // For example, at step 2 "yes" sets the index to 1 and showCurrentStep
                        // redraws record 1 in place, without leaving this activity.
                        mCurrentStep--;
                        showCurrentStep();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Api.notifyActionInfo(ActionCode.SETTING_PERMISSON19,"","点击按钮-是否返回上一步重新设置-否");
                        dismissLoading();
                    }
                });
            }
            return false;
        } else {
            return handled;
        }

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    /**
     * 用于监听使用访问权限及无障碍权限设置是否成功
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.d(TAG, "currentRequestCode=" + requestCode);
        // Request code 101 is treated as the return from usage-access settings and 102 as the
        // return from accessibility settings. Each clears its flag first, so resume does not check
        // the same return again.
        switch (requestCode) {
            case 101:
                PreferencesUtils.putBoolean(CheckSettingsFirstActivity.this, usageStartedKey, false);
                try {
                    if (PermissionUtils.isSwitchOn(CheckSettingsFirstActivity.this)) {
                        //用户已开启使用权限
                        goToSecondPage();
                    } else {
                        Api.notifyActionInfo(ActionCode.SETTING_PERMISSON20,"","弹窗显示-有权访问操作没有完成");
                        showSingleBtnBGDialog(R.drawable.back_12, "操作没有完成");
                    }
                } catch (Exception e) {
                    // A failing permission check is shown to the user as a long toast of the
                    // exception message instead of propagating.
                    ToastUtils.show(CheckSettingsFirstActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                }
                break;
            case 102:
                PreferencesUtils.putBoolean(CheckSettingsFirstActivity.this, accessibilityStartedKey, false);
                try {
                    if (AssistantUtils.isAccessibilitySettingsOn(CheckSettingsFirstActivity.this)) {
                        //用户已开启无障碍权限
                        goToSecondPage();
                    } else {
                        Api.notifyActionInfo(ActionCode.SETTING_PERMISSON21,"","弹窗显示-无障碍操作没有完成");
                        showSingleBtnBGDialog(R.drawable.back_12, "操作没有完成");
                    }
                } catch (Exception e) {
                    ToastUtils.show(CheckSettingsFirstActivity.this, e.getMessage(), Toast.LENGTH_LONG);
                }
                break;
            // Any other request code forwards to the second page without checking a permission.
            default:
                goToSecondPage();
        }

    }


    @Override
    public void destroy() {
        // Undoes the register in initView, so events stop reaching this activity once it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        Intent stopIntent = new Intent(CheckSettingsFirstActivity.this, BaseSettingsService.class);
        // Stops BaseSettingsService when this screen is destroyed.
        stopService(stopIntent);
        // The WebView is detached from its parent before destroy() is called on it.
        ll_sketch_map.removeView(webView);
        webView.destroy();
    }

    @Override
    public void resume() {
        // The current step is redrawn and its picture page reloaded on every resume, not just the
        // first.
        showCurrentStep();
        if (isUserClickBtn) {
            goToSecondPage();
        }
        // Covers returns from settings that do not arrive through onActivityResult. The flag is
        // cleared before the check, so a later resume will not forward again for the same visit.
        // If onActivityResult already handled that return, the flag is false here and this block
        // is skipped.
        if (PreferencesUtils.getBoolean(CheckSettingsFirstActivity.this, usageStartedKey, false)) {
            PreferencesUtils.putBoolean(CheckSettingsFirstActivity.this, usageStartedKey, false);
            if (PermissionUtils.isSwitchOn(CheckSettingsFirstActivity.this)) {
                goToSecondPage();
            }
        }
        if (PreferencesUtils.getBoolean(CheckSettingsFirstActivity.this, accessibilityStartedKey, false)) {
            PreferencesUtils.putBoolean(CheckSettingsFirstActivity.this, accessibilityStartedKey, false);
            if (AssistantUtils.isAccessibilitySettingsOn(CheckSettingsFirstActivity.this)) {
                goToSecondPage();
            }
        }
    }

    /**
     * 根据mCurrentStep去显示对应设置项的内容
     */
    private void showCurrentStep() {
        Log.e(TAG, "resume: 03currentStep;" + mCurrentStep);
        // Nothing is drawn when the list is empty or the index is at or past its end, e.g. index 3
        // with 3 records. A negative index, such as the -1 set on abandoning, is clamped to 0.
        if (!ListUtils.isEmpty(settingRecords) && mCurrentStep < settingRecords.size()) {
            if (mCurrentStep <= 0) {
                mCurrentStep = 0;
            }
            Api.notifyActionInfo(ActionCode.SETTING_PERMISSON22,settingRecords.get(mCurrentStep).getStep_desc(),"页面载入--去设置"+settingRecords.get(mCurrentStep).getStep_desc());
            tvSettingTitle.setText(settingRecords.get(mCurrentStep).getStep_desc());
            String descText = settingRecords.get(mCurrentStep).getSettingReason();
            if (TextUtils.isEmpty(descText)) {
                tvSettingReason.setVisibility(View.GONE);
            } else {
                tvSettingReason.setVisibility(View.VISIBLE);
                tvSettingReason.setText(descText);
            }
            if (TextUtils.isEmpty(settingRecords.get(mCurrentStep).getHelpUrl())){
                btnHelpLayout.setVisibility(View.INVISIBLE);
            } else {
                btnHelpLayout.setVisibility(View.VISIBLE);
            }

            Log.e(TAG, "resume: 04");
            //拼url
            List<String> newList = new ArrayList();
            List<String> list = settingRecords.get(mCurrentStep).getImages();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    if (list != null) {
                        String url = "https://media.example/mcs/m/adaptation/" + list.get(i);
                        if(list.get(i).toString().contains("appRule_img")||list.get(i).toString().contains("timeRule_img")){
                            url = list.get(i);
                        }
                        newList.add(url);
                    }
                }
            }

            // Cache, history and SSL choices are cleared before each load, so the page is fetched
            // afresh for the new step.
            webView.clearCache(true);
            webView.clearHistory();
            webView.clearSslPreferences();
            Gson gson = new Gson();
            String str = gson.toJson(newList);
            // The image list is saved as JSON under "SchematicData". The progress dialog is shown
            // and the page loaded only when that write reports success; otherwise the previous
            // page and the button state stay as they were.
            if (PreferencesUtils.putString(CheckSettingsFirstActivity.this, "SchematicData", str)) {
                L.e("datdatdatdtadta;" + gson.toJson(newList));
                showDHProgress(null, "说明书加载中");
                String targetUrl = "https://www.portal.example/mcs_teacher/activate_page/loadPicture.html";
                webView.loadUrl(targetUrl);
            }
        }

    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {

        ll_sketch_map.setVisibility(View.VISIBLE);
        ll_error_tip.setVisibility(View.GONE);
        LinearLayout.LayoutParams rlp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Built with the application context and added in code, filling ll_sketch_map; destroy
        // removes it from there again.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(rlp);
        ll_sketch_map.addView(webView);

        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true);
        // JavaScript must be on for the page to call the interface registered at the end of this
        // method.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDisplayZoomControls(false);
        webSetting.setSupportZoom(true);//支持缩放
        webSetting.setBuiltInZoomControls(true);
        webSetting.setLoadWithOverviewMode(true);
        // A space, the app version name and the suffix _mc_clientWebView are appended to the
        // default user agent.
        String userAgent = webSetting.getUserAgentString() + " " + BuildConfig.VERSION_NAME + "_mc_clientWebView";
        webSetting.setUserAgentString(userAgent);
        webSetting.setDomStorageEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置网页的缓存模式
        WebViewClient wvclient = new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Finishing any page load hides the progress dialog and enables the go-setting
                // button that initView disabled.
                dismissProgressLoading();
                btnGoSettingLayout.setEnabled(true);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();//证书有误时不再继续加载
            }
        };
        webView.setWebViewClient(wvclient);
        // Page scripts reach the BaseWebAppInterface object under the name Android.
        webView.addJavascriptInterface(new BaseWebAppInterface(CheckSettingsFirstActivity.this), "Android");

    }


    /**
     * Leaves the index unchanged; CheckSettingsSecondActivity advances mCurrentStep in its
     * initView.
     */
    private void goToSecondPage() {
        getOperation().forward(CheckSettingsSecondActivity.class);

    }


}
