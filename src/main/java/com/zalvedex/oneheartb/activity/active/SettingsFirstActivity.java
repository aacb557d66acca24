package com.zalvedex.oneheartb.activity.active;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.base.BaseWebAppInterface;
import com.zalvedex.oneheartb.bean.SettingItemRecord;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.Config;
import com.zalvedex.oneheartb.event.BaseEvent;
import com.zalvedex.oneheartb.service.BaseSettingsService;
import com.zalvedex.oneheartb.utils.AntiShakeUtils;
import com.zalvedex.oneheartb.utils.AssistantUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.PermissionUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.StringUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.widget.dialog.WebDialog;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机设置页步骤页面
 */

public class SettingsFirstActivity extends BaseActivity {

    private TextView titleText;
    private TextView reasonText;
    private LinearLayout goSettingButton;
    private WebView webView;
    private LinearLayout sketchMapLayout;
    private LinearLayout errorTipLayout;
    private TextView loginTitle;
    private LinearLayout helpButton;

    private boolean launcherPending;
    private boolean activationFinished = false;


    /**
     * These strings are preference keys. The writers in the click handler and the readers in
     * resume()/onActivityResult must use the same key.
     */
    private static String usageStartFlag = "isStartUsageActivity";
    private static String accessibilityStartFlag = "isStartAccessibilityActiviyty";



    @Override
    public void initView(View view) {
        //注册事件
        EventBus.getDefault().register(this);

        titleText = (TextView) findViewById(R.id.tv_setting_title);
        reasonText = (TextView) findViewById(R.id.tv_setting_reason);
        goSettingButton = (LinearLayout) findViewById(R.id.btn_go_setting);
        sketchMapLayout = (LinearLayout) findViewById(R.id.ll_sketch_map);
        errorTipLayout = (LinearLayout) findViewById(R.id.ll_error_tip);
        helpButton = (LinearLayout) findViewById(R.id.ibtn_help);
        loginTitle = (TextView) findViewById(R.id.tv_login_title);
        Button button = (Button) findViewById(R.id.btn_back);

        launcherPending = false;

        //禁掉跳转按钮,加载说明书后再开启
        goSettingButton.setEnabled(false);

        initWebView();

        //判断是否已完成过激活
        activationFinished = PreferencesUtils.getBoolean(getContext(), "activation finish", false);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //计入统计
                Api.notifyActionInfo(ActionCode.PHONE_BACK, "", "点击按钮-页面返回键");

                // Step 0 offers to abandon activation; any later step offers to go back one step.
                // onKeyDown mirrors this logic with different statistics codes.
                int currentSetStep = PreferencesUtils.getInt(getContext(), "active_steps", 0);
                if (currentSetStep == 0) {
                    //计入统计
                    Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_OPEN, "", "弹窗显示-设置未完成，服务未开启");

                    int messageDrawableId = activationFinished ? R.drawable.back_13 : R.drawable.back_11;
                    showTwoBtnBGDialog(messageDrawableId, "设置未完成，服务未开启", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //计入统计
                            Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_OPEN1, "", "点击按钮-设置未完成，服务未开启弹窗-放弃激活");
                            dismissLoading();

                            //清除当前的流程步骤为 -1
                            PreferencesUtils.putInt(getContext(), "active_steps", -1);

                            //把当前的激活方式传给下一个页面
                            String activationMode = PreferencesUtils.getString(getContext(), "CURRENT_ACTIVE_MODE");
                            getOperation().addParameter("CURRENT_ACTIVE_MODE", activationMode);
                            getOperation().forward(StartSettingActivity.class);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //计入统计
                            Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_OPEN2, "", "点击按钮-设置未完成，服务未开启弹窗-继续设置");

                            dismissLoading();
                        }
                    });
                } else {
                    //计入统计
                    Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_RESETTING, "", "弹窗显示-是否返回上一步重新设置");
                    showTwoBtnBGDialog(R.drawable.back_01, "是否返回上一步重新设置？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //计入统计
                            Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_RESETTING1, "", "点击按钮-是否返回上一步重新设置-是");

                            dismissLoading();
                            // Re-read rather than reuse the outer value, since the stored step may
                            // have changed while the dialog was open.
                            int currentSetStep = PreferencesUtils.getInt(getContext(), "active_steps", 0);//获取最新的 currentSetStep;
                            currentSetStep -= 1;
                            loadStep(currentSetStep);//退回到上一步
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //计入统计
                            Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_RESETTING2, "", "点击按钮-是否返回上一步重新设置-否");
                            dismissLoading();
                        }
                    });
                }
            }
        });

        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The step index comes from preferences and is used directly as a list index into
                // settingItemRecord.
                int currentStep = PreferencesUtils.getInt(SettingsFirstActivity.this, "active_steps", 0);
                String helpUrl = settingItemRecord.get(currentStep).getHelpUrl();

                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }

                // helpUrl is a path appended to the help site base; an empty value shows a toast
                // instead of opening a dialog.
                if (!TextUtils.isEmpty(helpUrl)) {
                    WebDialog webDialog = new WebDialog(getContext(), "https://www.service.example/mcs_teacher/" + helpUrl);
                    webDialog.show();
                } else {
                    ToastUtils.show(getContext(), "请绑定“家长助手”微信公众号");
                }
            }
        });

        //点击进行相应设置的跳转
        goSettingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set to false on every tap; resume() sets it back to true.
                awaitingResume = false;

                int currentSetStep = PreferencesUtils.getInt(SettingsFirstActivity.this, "active_steps", 0);
                String step_order = settingItemRecord.get(currentSetStep).getStep_order();

                //计入统计
                Api.notifyActionInfo(ActionCode.SETTING_NEXT, settingItemRecord.get(currentSetStep).getStep_desc(), "点击按钮-去设置" + settingItemRecord.get(currentSetStep).getStep_desc());

                // The step_order codes below are compared as strings, and each branch returns, so
                // exactly one action runs per tap. An unknown code is reported and then skips
                // ahead to the second page instead of blocking the user.
                if ("6".equals(step_order)) {
                    getOperation().addParameter("load web url", "https://filter.service.example/mcs/activate_page/more_set_tips.html");
                    // Request 100002 has no case of its own in onActivityResult, so it falls to
                    // the default branch and always advances, whatever the page returned.
                    getOperation().forwardForResult(WebActivity.class, 100002);
                    return;
                }

                if ("9".equals(step_order)) {

                    if (PermissionUtils.isUserApplication(SettingsFirstActivity.this)) {
                        ToastUtils.show(SettingsFirstActivity.this, "获取应用权限列表已开启");
                        goToSecondPage();
                    } else {
                        Intent intent = new Intent();
                        // The settings screen is opened by explicit component taken from the step
                        // record; the result is checked under request 107.
                        intent.setComponent(new ComponentName(settingItemRecord.get(currentSetStep).getPackageName(), settingItemRecord.get(currentSetStep).getActivityName()));
                        startActivityForResult(intent, 107);
                    }
                    return;
                }

                if ("2130".equals(step_order) || "7080".equals(step_order)) {
                    showCustomerPage(settingItemRecord.get(currentSetStep));
                    return;
                }

                if ("30".equals(step_order)) {
                    if (PermissionUtils.isDeviceActivate(SettingsFirstActivity.this)) {
                        ToastUtils.show(SettingsFirstActivity.this, "设备激活管理器已开启");
                        goToSecondPage();
                    } else {
                        // No flag is set for this step, so only onActivityResult, not resume(),
                        // can advance after the device manager screen.
                        PermissionUtils.setDeviceManager(SettingsFirstActivity.this);
                    }
                    return;
                }

                if ("31".equals(step_order)) {
                    if (PermissionUtils.isSwitchOn(SettingsFirstActivity.this)) {
                        ToastUtils.show(SettingsFirstActivity.this, "可访问量权限已开启");
                        goToSecondPage();
                    } else {
                        //跳转到设置页之前把标志设为true(用于跳转回来的时候判断是否已打开)。
                        PreferencesUtils.putBoolean(SettingsFirstActivity.this, usageStartFlag, true);

                        PermissionUtils.setUsage(SettingsFirstActivity.this);
                    }
                    return;
                }

                if ("32".equals(step_order)) {
                    if (PermissionUtils.isAccessibilitySettingsOn(SettingsFirstActivity.this)) {
                        ToastUtils.show(SettingsFirstActivity.this, "无障碍权限已开启");
                        goToSecondPage();
                    } else {
                        //跳转到设置页之前把标志设为true(用于跳转回来的时候判断是否已打开)。
                        PreferencesUtils.putBoolean(SettingsFirstActivity.this, accessibilityStartFlag, true);

                        PermissionUtils.setAccessibility(SettingsFirstActivity.this);
                    }
                    return;
                }

                if ("33".equals(step_order)) {
                    if (PermissionUtils.isSDPermission(SettingsFirstActivity.this)) {
                        ToastUtils.show(SettingsFirstActivity.this, "SD 卡读写权限已开启");
                        goToSecondPage();
                    } else {
                        PermissionUtils.setSDPermission(SettingsFirstActivity.this);
                    }
                    return;
                }

                Api.notifyActionInfo(ActionCode.SKIP_ERROR_BY_ID, settingItemRecord.get(currentSetStep).getStep_desc(), "本地判断-无效的step_order:" + settingItemRecord.get(currentSetStep).getStep_desc());
                ToastUtils.show(SettingsFirstActivity.this, "无效页面无法跳转");
                goToSecondPage();
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_setting_first;
    }

    @Override
    protected void start() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void stop() {
    }

    @Override
    public void destroy() {
        //注销监听事件
        EventBus.getDefault().unregister(this);
        //关闭服务
        Intent intent = new Intent(SettingsFirstActivity.this, BaseSettingsService.class);
        stopService(intent);
    }

    /**
     * 接收当前界面控件所发送过来的EventType返回状态并作出处理
     *
     * @param event
     */
    public void onEventMainThread(BaseEvent event) {

        if (event.getWhat() == BaseEvent.EVENT_DEVICE_MANAGE) {
            ToastUtils.show(this, "设备管理器已激活");
        }

        if (event.getWhat() == BaseEvent.EVENT_USAGE) {
            L.e("event.getWhat():" + event.getWhat());
            ToastUtils.show(this, "使用访问情况已开启");
        }

        if (event.getWhat() == BaseEvent.EVENT_ASSISTANT) {
            L.e("event.getWhat():" + event.getWhat());
            ToastUtils.show(this, "无障碍功能已开启");
        }

        getOperation().forward(SettingsFirstActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        L.d(TAG, "currentRequestCode=" + requestCode);
        switch (requestCode) {
            case 101:
                // Clearing the flag here, before resume() reads it, keeps the usage check from
                // running a second time and forwarding to the second page twice.
                PreferencesUtils.putBoolean(this, usageStartFlag, false);
                try {
                    if (PermissionUtils.isSwitchOn(this)) {
                        goToSecondPage();
                    } else {
                        //计入统计
                        Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_TIPS, "", "弹窗显示-有权访问操作没有完成");
                        showSingleBtnBGDialog(R.drawable.back_12, "操作没有完成");
                    }
                } catch (Exception e) {
                    ToastUtils.show(this, e.getMessage(), Toast.LENGTH_LONG);
                }

                break;
            case 102:
                // Same as case 101: clearing the flag first stops resume() from repeating the
                // accessibility check.
                PreferencesUtils.putBoolean(this, accessibilityStartFlag, false);
                try {
                    if (AssistantUtils.isAccessibilitySettingsOn(this)) {
                        goToSecondPage();
                    } else {
                        //计入统计
                        Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_TIPS1, "", "弹窗显示-无障碍操作没有完成");
                        showSingleBtnBGDialog(R.drawable.back_12, "操作没有完成");
                    }
                } catch (Exception e) {
                    ToastUtils.show(this, e.getMessage(), Toast.LENGTH_LONG);
                }

                break;
            case 107:
                if (PermissionUtils.isUserApplication(this)) {
                    goToSecondPage();
                } else {
                    ToastUtils.show(this, "获取应用列表权限未开启");
                }
                break;
            case 100:
                if (PermissionUtils.isDeviceActivate(this)) {
                    goToSecondPage();
                } else {
                    ToastUtils.show(this, "设备管理器未激活");
                }
                break;
            default:
                // Every request code without its own case advances unconditionally. This includes
                // 0 from startActivityByUri/startActivityByComponent, 106 from GifShowActivity and
                // 100002 from the tips page. For those steps, coming back counts as done without
                // any check.
                goToSecondPage();
                break;
        }
    }

    /**
     * 去第二步
     */
    private void goToSecondPage() {
        getOperation().forward(SettingsSecondActivity.class);
    }

    //带有 Uri 参数的意图跳转
    private void startActivityByUri(String scheme, String ssp, String fragment, String action) {
        // Same failure handling as startActivityByComponent: the error is reported and logged, and
        // nothing else happens.
        try {
            Uri uri;
            uri = Uri.fromParts(scheme, ssp, fragment);
            Intent intent = new Intent(action, uri);
            this.startActivityForResult(intent, 0);
        } catch (Exception e) {
            //计入统计
            Api.notifyActionInfo(ActionCode.UVALID_SETTING, "", "异常上报--无效页面无法跳转");
            L.d(TAG, e.getMessage());
        }
    }

    //组件方式 意图跳转
    private void startActivityByComponent(String action, String packageName, String activityName, String[] category) {

        // A launch failure, such as a component missing on this device, is caught and reported,
        // and the user stays on the current step.
        try {

            Intent intent = new Intent(action);
            ComponentName componentName = new ComponentName(packageName, activityName);
            intent.setComponent(componentName);

            if (category != null && category.length > 0) {
                for (String s : category) {
                    intent.addCategory(s);
                }
            }
            this.startActivityForResult(intent, 0);
        } catch (Exception e) {
            //计入统计
            Api.notifyActionInfo(ActionCode.UVALID_SETTING, "", "异常上报--无效页面无法跳转");
            L.d(TAG, e.getMessage());
        }

    }


    private boolean awaitingResume = true;

    /**
     * 重新判断设置到了第几步
     */
    @Override
    public void resume() {

        // Always re-reads the stored step. A stored -1, written when activation is abandoned, is
        // clamped to 0, so the page restarts at the first step.
        awaitingResume = true;

        int currentSetStep = PreferencesUtils.getInt(this, "active_steps", 0);
        if (currentSetStep <= 0) {
            currentSetStep = 0;
        }
        //加载说明书
        Log.e(TAG, "resume: 01");
        loadStep(currentSetStep);

        //从桌面设置返回后进入下一步
        if (launcherPending) {
            launcherPending = false;
            goToSecondPage();
        }

        //有权使用访问判断
        if (PreferencesUtils.getBoolean(SettingsFirstActivity.this, usageStartFlag, false)) {
            //防止继续进去判断
            PreferencesUtils.putBoolean(this, usageStartFlag, false);
            if (PermissionUtils.isSwitchOn(SettingsFirstActivity.this)) {
                goToSecondPage();
            }
        }
        //无障碍判断
        if (PreferencesUtils.getBoolean(SettingsFirstActivity.this, accessibilityStartFlag, false)) {
            //防止继续进去判断
            PreferencesUtils.putBoolean(this, accessibilityStartFlag, false);
            if (AssistantUtils.isAccessibilitySettingsOn(SettingsFirstActivity.this)) {
                goToSecondPage();
            }
        }

    }

    /**
     * 根据步骤，加载说明书图片
     *
     * @param currentStep
     */
    private void loadStep(int currentStep) {
        Log.e(TAG, "resume: " + "02" + "currentStep;" + currentStep);
        // An out-of-range step returns before anything is stored or shown. Going back from step 0
        // (0 - 1 = -1) therefore leaves both the page and the stored step unchanged.
        if (ListUtils.isEmpty(settingItemRecord) || currentStep < 0 || currentStep >= settingItemRecord.size()) {
            return;
        }

        Context context = getContext();
        if (PreferencesUtils.getBoolean(context, "activation finish", false)) {
            loginTitle.setText("重 新 激 活");
        }

        Log.e(TAG, "resume: " + "02" + ";" + settingItemRecord.size());
        Log.e(TAG, "resume: " + "03");

        //开启设置页面步骤
        Api.notifyActionInfo(ActionCode.LOAD_SETTING, settingItemRecord.get(currentStep).getStep_desc(), "页面载入--去设置" + settingItemRecord.get(currentStep).getStep_desc());
        //记录当前的步骤
        PreferencesUtils.putInt(this, "active_steps", currentStep);

        //设置页面对应的标题
        titleText.setText(settingItemRecord.get(currentStep).getStep_desc());
        //设置页面原因描述tip
        String reason = settingItemRecord.get(currentStep).getSettingReason();
        if (TextUtils.isEmpty(reason)) {
            reasonText.setVisibility(View.GONE);
        } else {
            reasonText.setVisibility(View.VISIBLE);
            reasonText.setText(reason);
        }
        if (TextUtils.isEmpty(settingItemRecord.get(currentStep).getHelpUrl())) {
            helpButton.setVisibility(View.INVISIBLE);
        } else {
            helpButton.setVisibility(View.VISIBLE);
        }

        Log.e(TAG, "resume: " + "04");
        //加载本步骤需要的说明书
        List<Object> schematicData = new ArrayList<>();
        List<?> images = settingItemRecord.get(currentStep).getImages();
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                if (images == null)
                    break;
                // Entries containing appRule_img or timeRule_img are kept as given. Any other
                // entry is treated as a file name and prefixed with the adaptation base URL, e.g.
                // "a.png" becomes base + "a.png".
                schematicData.add(images.get(i).toString().contains("appRule_img") || images.get(i).toString().contains("timeRule_img") ? images.get(i) : "https://filter.service.example/mcs/m/adaptation/" + images.get(i));
            }
        }
        //clear the cache.
        webView.clearCache(true);
        //clear the history.
        webView.clearHistory();
        //clear the authentication preferences.
        webView.clearSslPreferences();
        // The page is opened only when the image list was stored as JSON under "SchematicData"; if
        // the write fails, nothing is loaded and the go-setting button stays as it was.
        if (PreferencesUtils.putString(this, "SchematicData", new Gson().toJson(schematicData))) {
            L.e("datdatdatdtadta;"+new Gson().toJson(schematicData));
            showDHProgress(null, "说明书加载中");
            webView.loadUrl("https://www.service.example/mcs_teacher/activate_page/loadPicture.html");
        }

    }

    /**
     * 展示相应客服页面
     *
     * @param itemRecord
     */
    public void showCustomerPage(SettingItemRecord itemRecord) {
        String packageName = itemRecord.getPackageName();
        String activityName = itemRecord.getActivityName();
        String action = itemRecord.getAction();
        String category = itemRecord.getCategory();
        // Both names are required; a blank one is reported and nothing is launched.
        if (StringUtils.isBlank(packageName) || StringUtils.isBlank(activityName)) {
            //计入统计
            Api.notifyActionInfo(ActionCode.UVALID_SETTING, "", "异常上报--无效页面无法跳转");
            ToastUtils.show(this, "页面信息缺失，无法打开");
            return;
        }

        //判断当前的 packageName 和 activityName为本应用，则弹出系统应用管理
        boolean isSamePackage = "oneheartb".equals(packageName);
        boolean isSameActivity = "oneheartb".equals(activityName);
        if (isSamePackage && isSameActivity) {
            startActivityByUri("package", getPackageName(), null, "android.settings.APPLICATION_DETAILS_SETTINGS");
            return;
        }

        boolean isSamePackage1 = "onehearta".equals(packageName);
        boolean isSameActivity1 = "onehearta".equals(activityName);
        if (isSamePackage1 && isSameActivity1) {
            startActivityByUri("package", "com.zalvedex.oneheartac", null, "android.settings.APPLICATION_DETAILS_SETTINGS");
            return;
        }

        boolean isSamePackage2 = "plugin".equals(packageName);
        boolean isSameActivity2 = "plugin".equals(activityName);
        if (isSamePackage2 && isSameActivity2) {
            startActivityByUri("package", "com.zalvedex.oneheartb.plugin", null, "android.settings.APPLICATION_DETAILS_SETTINGS");
            return;
        }

        if ("launcher".equals(packageName) && "launcher".equals(activityName)) {
            // Set before leaving for the home screen, so resume() forwards to the next step on
            // return.
            launcherPending = true;
            Intent launcher = new Intent(Intent.ACTION_MAIN);
            launcher.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcher.addCategory(Intent.CATEGORY_HOME);
            startActivity(launcher);
            return;
        }

        // For these marker package values the activity name is not a class; it is passed on as the
        // parameter for GifShowActivity.
        if ("防止程序中止".equals(packageName) || "xia01".equals(packageName) || "dian01".equals(packageName) || "dian02".equals(packageName) || "xian+dian01".equals(packageName)) {
            getOperation().addParameter(Config.PREVENTING_SUSPENSION, activityName);
            getOperation().forwardForResult(GifShowActivity.class, 106);
            return;
        }

        //组件方式去打开页面
        String[] categoryArray = new String[]{};
        if (!TextUtils.isEmpty(category)) {
            categoryArray = category.split(",");
        }
        startActivityByComponent(action, packageName, activityName, categoryArray);
    }

    /**
     * 拦截返回键，弹窗确认是否放弃设置或返回上一步
     *
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // The back key always opens one of the two confirmation dialogs; the step change itself
        // only happens through the dialog buttons.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            //计入统计
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");

            int currentSetStep = PreferencesUtils.getInt(this, "active_steps", 0);
            if (currentSetStep == 0) {
                //计入统计
                Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_OPEN3, "", "弹窗显示-设置未完成，服务未开启");
                int messageDrawableId = activationFinished ? R.drawable.back_13 : R.drawable.back_11;
                showTwoBtnBGDialog(messageDrawableId, "设置未完成，服务未开启", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //计入统计
                        Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_OPEN4, "", "点击按钮-设置未完成，服务未开启弹窗-放弃激活");

                        dismissLoading();
                        //清除当前的流程步骤为 -1
                        PreferencesUtils.putInt(getContext(), "active_steps", -1);

                        //把当前的激活方式传给下一个页面
                        String activationMode = PreferencesUtils.getString(getContext(), "CURRENT_ACTIVE_MODE");
                        getOperation().addParameter("CURRENT_ACTIVE_MODE", activationMode);
                        getOperation().forward(StartSettingActivity.class);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //计入统计
                        Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_OPEN5, "", "点击按钮-设置未完成，服务未开启弹窗-继续设置");
                        dismissLoading();
                    }
                });
            } else {
                //计入统计
                Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_RESETTING3, "", "弹窗显示-是否返回上一步重新设置？");
                showTwoBtnBGDialog(R.drawable.back_01, "是否返回上一步重新设置？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //计入统计
                        Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_RESETTING4, "", "点击按钮-是否返回上一步重新设置-是");

                        dismissLoading();
                        loadStep(PreferencesUtils.getInt(getContext(), "active_steps", 0) - 1);//退回到上一步
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //计入统计
                        Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_RESETTING5, "", "点击按钮-是否返回上一步重新设置-否");
                        dismissLoading();
                    }
                });
            }
            return false;
        }
        return true;
    }

    /**
     * 通过 WebView 加载 html 页面展示图片说明书
     */
    private void initWebView() {

        sketchMapLayout.setVisibility(View.VISIBLE);
        errorTipLayout.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The WebView is built in code and added to the sketch map layout rather than taken from
        // the layout file.
        webView = new WebView(getApplicationContext());
        webView.setLayoutParams(params);
        sketchMapLayout.addView(webView);

        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);

        // The suffix is appended to the default user agent, so the default part is kept.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " " + BuildConfig.VERSION_NAME + "_mc_oneheartsWebView"
        );

        // 设置可以使用localStorage
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setWebViewClient(new WebViewClient() {
            //页面加载完成后关闭加载框并启用跳转按钮
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressLoading();
                // Fires when any page load ends, which is what lets the go-setting button be used.
                goSettingButton.setEnabled(true);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时不继续加载
                handler.cancel();
            }

        });
        // Pages loaded here can call BaseWebAppInterface under the name "Android"; this works
        // because JavaScript is enabled above.
        webView.addJavascriptInterface(new BaseWebAppInterface(this), "Android");
    }
}
