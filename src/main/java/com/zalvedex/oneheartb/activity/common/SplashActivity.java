/*
 * Splash screen that chooses a startup path on each launch and then the first screen to open.
 * doBusiness first drops duplicate launcher starts and stops when the user id is missing.
 * checkVersionAndStart then compares the stored version records with BuildConfig.VERSION_CODE. A
 * matching record goes straight to loadStartScreen. No records and no saved page run a chain of
 * server calls: first-launch sync, server data clean, UI property lookup, then user init. Any
 * other case runs a shorter pair of first-launch and reinstall reports. Each handler starts the
 * next step only on status 200, and every failure ends in showStartError. loadStartScreen either
 * shows an optional start picture or calls forwardToStartPage, which picks the activity from the
 * CURRENT_PAGE and "activation finish" preferences.
 */
package com.zalvedex.oneheartb.activity.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.active.ExperianMainActivity;
import com.zalvedex.oneheartb.activity.student.MainInfoActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.AbortRecord;
import com.zalvedex.oneheartb.bean.UIProperty;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.UserVersion;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.UIPropertyAck;
import com.zalvedex.oneheartb.bean.ack.UserRuleAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.service.ScreenPageService;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.ImeiUtils;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.ServiceUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.widget.dialog.SignoutDialog;
import com.zalvedex.oneheartb.widget.dialog.StartUpErrorDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class SplashActivity extends BaseActivity {
    private ImageView startScreenImage;
    private Button startButton;
    /**
     * The update branches of checkVersionAndStart clear this, so on those launches
     * openMainPageWithDiedAlert skips its abort report; on every other path it stays true.
     */
    private boolean checkDiedAlert = true;
    /**
     * Messages for showStartError: the plain names are used when a step's response status is not
     * 200, the _REQ names when the request itself fails, and ERROR_INIT_USER_LOCAL when the user
     * rules or limit times can't be saved locally.
     */
    public static final String ERROR_SAVE_UI = "API“保存UI版本信息”，返回结果非200";
    public static final String ERROR_INIT_USER = "API“初始化用户userId信息”，返回结果非200";
    public static final String ERROR_FIRST_LAUNCH = "API“APP第一次启动”，返回结果非200";
    public static final String ERROR_CLEAR_DATA = "API“清理服务器数据”，返回结果非200";

    public static final String ERROR_SAVE_UI_REQ = "API“保存UI版本信息”，请求结果返回异常";
    public static final String ERROR_INIT_USER_REQ = "API“初始化用户userId信息”，请求结果返回异常";
    public static final String ERROR_FIRST_LAUNCH_REQ = "API“APP第一次启动”，请求结果返回异常";
    public static final String ERROR_CLEAR_DATA_REQ = "API“清理服务器数据”，请求结果返回异常";
    public static final String ERROR_INIT_USER_LOCAL = "本地“初始化用户userId信息”，保存失败";
    public static final String ERROR_RE_LAUNCHER = "API“覆盖安装时”埋点，请求结果返回异常";
    public static final String ERROR_RE_FIRST_LAUNCHER_REQ = "API“覆盖安装时APP第一次启动”埋点，保存失败";
    public static final String ERROR_RE_LAUNCHER_REQ = "API“覆盖安装时”埋点，保存失败";
    public static final String ERROR_RE_FIRST_LAUNCHER = "API“覆盖安装时APP第一次启动”埋点，请求结果返回异常";

    @Override
    public int bindLayout() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView(View view) {
        startScreenImage = (ImageView) findViewById(R.id.iv_start_screen);
        startButton = findViewById(R.id.btn_start_actrieve);
        // The button goes on to the start page, as the no-picture branch does; it is shown up
        // front when the start-screen flag is already set.
        if (PreferencesUtils.getBoolean(this, "START_SCREEN_IS_SHOW", false)) {
            startButton.setVisibility(View.VISIBLE);
        } else {
            startButton.setVisibility(View.GONE);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forwardToStartPage();
                // Finishing right after forwarding takes the splash off the back stack, the same
                // pairing used by every forward in this class.
                getContext().finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

        // When activities already sit below this one in the task and the start came from the
        // launcher icon (MAIN plus LAUNCHER), the splash closes itself, so the existing task is
        // shown again instead of restarting the startup chain.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }
        // The device id is generated once through ImeiUtils and kept under "imei of phone";
        // forwardToStartPage repeats the same check.
        String imeiStr = PreferencesUtils.getString(this, "imei of phone");
        if (TextUtils.isEmpty(imeiStr)) {
            ImeiUtils imeiUtils = new ImeiUtils(getContext());
            String imei = imeiUtils.getUniqueId();
            PreferencesUtils.putString(getContext(), "imei of phone", imei);
        }
        // When a package with this name is installed and no current user id is set, a
        // SignoutDialog is shown and the version check below never runs.
        boolean isPackageInstalled = isPackageInstalled(getContext(), "com.zalvedex.oneheartb");
        if (isPackageInstalled) {   //获取userId
            String userId = MApplication.getInstance().getCurrentUserId();
            if (TextUtils.isEmpty(userId)) {
                SignoutDialog signoutDialog = new SignoutDialog(getContext());
                signoutDialog.show();
                return;
            }
        }
        checkVersionAndStart();
    }

    /**
     * Chooses the startup path from the stored version records. Example with VERSION_CODE 40:
     * records holding "40" go to loadStartScreen; records holding only "38", or no records with
     * CURRENT_PAGE saved, take the first-launch and reinstall report pair; no records and no
     * CURRENT_PAGE run syncFirstLaunch.
     */
    private void checkVersionAndStart() {
        boolean uiPathUpdate = true;
        Collection<UserVersion> versionInfos = DataUtils.findAppVersionInfo(getContext());
        // A null result is treated like an empty one, so uiPathUpdate stays true.
        if (versionInfos != null) {
            for (UserVersion uv : versionInfos) {
                // Versions are compared as strings, so a stored "40" matches VERSION_CODE 40.
                if (uv.getVersion().equals(String.valueOf(BuildConfig.VERSION_CODE))) {
                    uiPathUpdate = false;
                    break;
                }
            }
        }
        if (uiPathUpdate) {
            if (versionInfos == null || versionInfos.size() == 0) {
                String currentPage = PreferencesUtils.getString(getContext(), "CURRENT_PAGE");
                if (TextUtils.isEmpty(currentPage)) {
                    syncFirstLaunch();
                } else {
                    // checkDiedAlert is cleared before the request, so forwardToStartPage, reached
                    // later through reinstallLaunchHandler, skips the abort report.
                    checkDiedAlert = false;
                    Api.notifyActionInfo(ActionCode.APP_FIRST_LAUNCHER, "APP第一次启动", firstLaunchHandler);
                }
            } else {
                // 覆盖安装
                checkDiedAlert = false;
                Api.notifyActionInfo(ActionCode.APP_FIRST_LAUNCHER, "APP第一次启动", firstLaunchHandler);
            }
        } else {
            // The stored record matches this build, so the launch is only reported and the start
            // screen loads without waiting for any server reply.
            Api.notifyActionInfo(ActionCode.APP_LAUNCHER, "", "APP启动");
            loadStartScreen();
        }
    }

    /**
     * Second step of the syncFirstLaunch chain. On status 200 it resets the in-memory user id,
     * deletes the stored apps, admin and limit-time data, and removes CURRENT_PAGE and "activation
     * finish". Only after all of that does it request the UI property names. After this chain
     * forwardToStartPage therefore opens EXPER_HOME unless something sets those values again.
     */
    protected BaseHttpPostHandler cleanUserDataHandler = new BaseHttpPostHandler() {

        @Override
        public String start() {
            return "sys/cleanUserData";
        }

        @Override
        public void success(AckBase ackObj) {
            if (200 == ackObj.getStatus()) {
                Api.notifyActionInfo(ActionCode.END_CLEAR_USER_DATA_SERVICE, "", "服务器清理完成");
                MApplication.getInstance().setUserId("");
                DataUtils.deleteAllUserBApps(getContext());
                DataUtils.deleteAllAdmin(getContext());
                DataUtils.deleteLimitTime(getContext());
                PreferencesUtils.remove(getContext(), "CURRENT_PAGE");
                PreferencesUtils.remove(getContext(), "activation finish");
                Api.notifyActionInfo(ActionCode.END_CLEAR_USER_DATA_LOCAL, "", "本地数据清理完成");
                Api.notifyActionInfo(ActionCode.API_SAVE_UI_INFO, "", "API-保存UI信息");
                Api.getUiPropertyName(uiPropertyHandler);
            } else {
                showStartError(ERROR_CLEAR_DATA);
            }
        }

        @Override
        public void finish() {
        }

        @Override
        public void failure(int statusCode, int resourceId) {
            showStartError(ERROR_CLEAR_DATA_REQ);
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, AckBase.class);
        }
    };

    /**
     * Third step of the chain: reads the list of property names from the server, stores the first
     * one that has a value, reports it, and then requests user init.
     */
    private BaseHttpPostHandler uiPropertyHandler = new BaseHttpPostHandler() {

        @Override
        public String start() {
            return "app/getUiPropertyName";
        }

        @Override
        public void success(AckBase ackObj) {
            if (ackObj.getStatus() == 200) {
                UIProperty data = ((UIPropertyAck) ackObj).getData();
                List<String> uiPropertyNameList = data.getUiPropertyNameList();
                String uiPropertyValue = "";
                String uiPropertyName = "";
                // Takes the first name whose value from ImeiUtils.getProp is not empty. Example:
                // names [a, b] with a empty and b "x" give name b and value x. If every value is
                // empty, both stay "" and "" is stored as "ui property".
                for (int i = 0; i < uiPropertyNameList.size(); i++) {
                    uiPropertyValue = ImeiUtils.getProp(uiPropertyNameList.get(i));
                    if (!TextUtils.isEmpty(uiPropertyValue)) {
                        uiPropertyName = uiPropertyNameList.get(i);
                        break;
                    }
                }
                String summary = "[{uiVersionKey：" + uiPropertyName + "},{uiVersionValue : " + uiPropertyValue + "}]";
                PreferencesUtils.putString(getContext(), "ui property", uiPropertyName);
                // The summary goes only into the report; the preference keeps just the property
                // name.
                Api.notifyActionInfo(ActionCode.UI_VERSION_INFO, "", "UI版本信息保存成功：" + summary);
                Api.notifyActionInfo(ActionCode.API_INIT_USER_INFO, "", "API-初始化用户userId信息 ");
                Api.notifyActionInfo(ActionCode.SYNC_APP_INIT_USER, "", "初始化保存用户的userId");
                Api.addUserInit(addUserInitHandler);
            } else {
                showStartError(ERROR_SAVE_UI);
            }
        }

        @Override
        public void finish() {

        }

        @Override
        public void failure(int statusCode, int resourceId) {
            Api.notifyActionInfo(ActionCode.INTERFACE_REQ_WARING, "", "app/getUiPropertyName 请求异常 statusCode：" + statusCode + "resourceId:" + resourceId);
            showStartError(ERROR_SAVE_UI_REQ);
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, UIPropertyAck.class);
        }
    };

    /**
     * Last step of the syncFirstLaunch chain: stores the returned user id, then saves the user
     * rules and their limit times before loading the start screen.
     */
    protected BaseHttpPostHandler addUserInitHandler = new BaseHttpPostHandler() {

        @Override
        public String start() {
            return "admin/addUserInitForV40";
        }

        @Override
        public void success(AckBase ackObj) {
            if (200 == ackObj.getStatus()) {
                UserRuleAck apps = (UserRuleAck) ackObj;
                UserBRule apr = apps.getData();
                String userId = apr.getUserId();
                // The id goes into both MApplication stores before the local saves, so it stays
                // set even when those saves fail.
                MApplication.assignData("userId", userId);
                MApplication.getInstance().setUserId(userId);
                boolean savesSuccess = DataUtils.saveNewUserBRules(getContext(), apr);
                // The && short-circuit saves limit times only after the rules were saved, so
                // savesLimitTime is false whenever savesSuccess is.
                boolean savesLimitTime = savesSuccess && DataUtils.saveUserBLimitTimes(getContext(), apr.getLimitTimeList());
                if (savesSuccess && savesLimitTime) {
                    Api.notifyActionInfo(ActionCode.SYNC_APP_SAVE_SUCCESS, "", "本地-用户信息保存成功");
                    // The version record is written only after both local saves succeed; on any
                    // failure this version code has no record, so the next launch takes an update
                    // branch again.
                    UserVersion uv = new UserVersion();
                    uv.setVersion(String.valueOf(BuildConfig.VERSION_CODE));
                    DataUtils.saveAppVersionInfo(getContext(), uv);
                    loadStartScreen();
                } else {
                    showStartError(ERROR_INIT_USER_LOCAL);
                }
            } else {
                showStartError(ERROR_INIT_USER);
            }
        }

        @Override
        public void finish() {

        }

        @Override
        public void failure(int statusCode, int resourceId) {
            showStartError(ERROR_INIT_USER_REQ);
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, UserRuleAck.class);
        }
    };
    /**
     * First step of the update path. On status 200 it reports what is stored locally and passes
     * reinstallLaunchHandler to the next report.
     */
    protected BaseHttpPostHandler firstLaunchHandler = new BaseHttpPostHandler() {

        @Override
        public String start() {
            return "try";
        }

        @Override
        public void success(AckBase ackObj) {
            if (200 == ackObj.getStatus()) {
                String localData = "";
                Collection<UserVersion> versionInfos = DataUtils.findAppVersionInfo(getContext());
                // Stored records are sent as JSON text; with none, the current code is sent
                // instead, e.g. "40" for VERSION_CODE 40.
                if (versionInfos != null && versionInfos.size() > 0) {
                    localData = JSON.toJSONString(versionInfos);
                } else {
                    localData = String.valueOf(BuildConfig.VERSION_CODE);
                }
                Api.notifyActionInfo(ActionCode.APP_LAUNCHER_UNINSTALL, "APP覆盖安装启动:" + localData, reinstallLaunchHandler);
            } else {
                showStartError(ERROR_RE_FIRST_LAUNCHER);
            }
        }

        @Override
        public void finish() {

        }

        @Override
        public void failure(int statusCode, int resourceId) {
            showStartError(ERROR_RE_FIRST_LAUNCHER_REQ);
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, AckBase.class);
        }
    };

    /**
     * Second step of the update path. On status 200 it records the current version code, so later
     * launches of this build take the plain APP_LAUNCHER branch, and then loads the start screen.
     */
    protected BaseHttpPostHandler reinstallLaunchHandler = new BaseHttpPostHandler() {

        @Override
        public String start() {
            return "try";
        }

        @Override
        public void success(AckBase ackObj) {
            if (200 == ackObj.getStatus()) {
                UserVersion uv = new UserVersion();
                uv.setVersion(String.valueOf(BuildConfig.VERSION_CODE));
                DataUtils.saveAppVersionInfo(getContext(), uv);
                loadStartScreen();
            } else {
                showStartError(ERROR_RE_LAUNCHER);
            }
        }

        @Override
        public void finish() {

        }

        @Override
        public void failure(int statusCode, int resourceId) {
            showStartError(ERROR_RE_LAUNCHER_REQ);
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, AckBase.class);
        }
    };

    /**
     * Reports the message and then shows the error dialog; no caller starts a further step after
     * this, so the startup chain stops here.
     */
    private void showStartError(String error) {
        Api.notifyActionInfo(ActionCode.API_INIT_OPERATION_EXPECTION, "", "API-第一次初始化异常：" + error);
        StartUpErrorDialog startupErrorDialog = new StartUpErrorDialog(getContext());
        startupErrorDialog.show();
    }

    /**
     * Acts only when the runtime service flag was false on entry to forwardToStartPage and
     * checkDiedAlert is still true. It then resets RuntimeService.isExceptionStopService, drops
     * the "StartByBootCompletedReceiver" extra from this activity's intent, clears
     * "mc_start_cause", sets "isSuspensionService" and reports an abort record.
     */
    private void openMainPageWithDiedAlert(boolean isRuntimeService) {
        Intent intent = getIntent();
        if (!isRuntimeService && checkDiedAlert) {    //判断是否异常杀死
            RuntimeService.isExceptionStopService = false;
            intent.removeExtra("StartByBootCompletedReceiver");
            PreferencesUtils.putString(mContext, "mc_start_cause", "");
            PreferencesUtils.putBoolean(this, "isSuspensionService", true);
            L.d(TAG, "openMainPageWithDiedAlert");
            reportAbortRecord();
        }
    }

    /**
     * 查看相应包名是否存在
     */
    private boolean isPackageInstalled(Context context, String pkgName) {
        // A null or empty name returns false without asking the PackageManager; an unknown package
        // throws NameNotFoundException, which is caught and also gives false.
        if (pkgName == null || pkgName.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            packageInfo = null;
        }
        return packageInfo != null;
    }

    /**
     * Starts ScreenPageService when a network is connected, then decides whether the splash stays.
     * With no saved picture URL it forwards at once. With a URL and "START_SCREEN_IS_SHOW" set, it
     * shows the picture and the button. With a URL and the flag unset, it forwards at once.
     */
    private void loadStartScreen() {
        String picURL = PreferencesUtils.getString(this, "START_SCREEN_PIC_URL");
        boolean isShow = PreferencesUtils.getBoolean(this, "START_SCREEN_IS_SHOW", false);
        if (NetworkUtils.isConnected(getContext())) {
            // Any exception from startService is swallowed, so the start screen still loads.
            try {
                startService(new Intent(getContext(), ScreenPageService.class));
            } catch (Exception e) {
            }
        }
        if (TextUtils.isEmpty(picURL)) {//无启动页图片
            forwardToStartPage();
            getContext().finish();
            return;
        }
        if (isShow) {//有图片，在展示活动
            startScreenImage.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            // While the picture is shown the splash stays open until the button is tapped; only a
            // failed load forwards automatically.
            Glide.with(getContext())
                    .load(picURL)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            forwardToStartPage();
                            getContext().finish();
                            // Both callbacks return false, so Glide still applies its own error
                            // handling and puts the loaded drawable into startScreenImage.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromCache, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .fitCenter()
                    .into(startScreenImage);
        } else {//有图片，无活动展示
            if (!isShow) {
                forwardToStartPage();
                getContext().finish();
            }
        }
    }

    private void forwardToStartPage() {
        String currentPage = PreferencesUtils.getString(getContext(), "CURRENT_PAGE");
        boolean activation_finish = PreferencesUtils.getBoolean(getContext(), "activation finish", false);
        // Read before the runtime service is started below, so openMainPageWithDiedAlert sees the
        // flag as it was on entry.
        boolean isRuntimeService = MApplication.isRuntimeService;
        String imeiStr = PreferencesUtils.getString(this, "imei of phone");
        if (TextUtils.isEmpty(imeiStr)) {
            ImeiUtils imeiUtils = new ImeiUtils(getContext());
            String imei = imeiUtils.getUniqueId();
            PreferencesUtils.putString(getContext(), "imei of phone", imei);
        }
        // Only an activated install starts the runtime service, applies student mode settings and
        // sets RuntimeService.filterFlag.
        if (activation_finish) {
            // 如果A端已激活，B版Activity开启后，RuntimeServce被异常杀死，则上报异常
            openMainPageWithDiedAlert(isRuntimeService);
            //开启保护服务
            ServiceUtils.startRuntimeService(getContext());
            AppInfoGetHelper.studentModeSetting(getContext());
            RuntimeService.filterFlag = true;
        }
        // TextUtils.isEmpty also covers null, so the switch always gets a non-null page. Example:
        // no saved page and "activation finish" false give EXPER_HOME, which opens
        // ExperianMainActivity with the flag.
        if (TextUtils.isEmpty(currentPage)) {//第一次进入应用
            if (activation_finish) {
                currentPage = "B_HOME";
            } else {
                currentPage = "EXPER_HOME";
            }
        }
        // Every case opens ExperianMainActivity except B_HOME, which opens MainInfoActivity; the
        // default branch, reached by unrecognised page names, leaves out the "activation finish"
        // parameter.
        switch (currentPage) {
            case "EXPER_HOME"://测试页面
            case "APP_RULES":
            case "START_SETTING":
            case "FIRST_SETTING":
                getOperation().addParameter("activation finish", activation_finish);
                getOperation().forward(ExperianMainActivity.class);
                break;
            case "B_HOME"://用户首页
                getOperation().forward(MainInfoActivity.class);
                break;
            case "SETTING_END":
                getOperation().addParameter("activation finish", activation_finish);
                getOperation().forward(ExperianMainActivity.class);
                break;
            default://当前所处页面名拼错或不存在
                getOperation().forward(ExperianMainActivity.class);
                break;
        }

    }

    /**
     * When online, a list holding one AbortRecord stamped with the current time is sent as JSON
     * together with the "weProtectUserId" operation parameter. When offline, only that time is
     * stored under "mc died before".
     */
    private void reportAbortRecord() {
        if (NetworkUtils.isConnected(mContext)) {
            List<AbortRecord> abortRecords = new ArrayList<AbortRecord>();
            AbortRecord abortRecord;
            abortRecord = new AbortRecord(System.currentTimeMillis());
            abortRecords.add(abortRecord);
            Api.addAbortRecord((String) getOperation().getParameters("weProtectUserId"), JSON.toJSONString(abortRecords), handler_nothing);
        } else {
            long deadTime = System.currentTimeMillis();
            PreferencesUtils.putLong(mContext, "mc died before", deadTime);
        }
    }

    @Override
    protected void start() {
    }

    /**
     * First step of the chain for a launch with no version records and no saved page. It uses an
     * Observer rather than a BaseHttpPostHandler, and on status 200 it starts cleanUserData.
     */
    private void syncFirstLaunch() {
        Api.notifySyncActionInfo(ActionCode.APP_FIRST_LAUNCHER, "APP第一次启动", new Observer<AckBase>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(AckBase ackObj) {
                if (200 == ackObj.getStatus()) {
                    Api.notifyActionInfo(ActionCode.API_CLEAR_DATA, "", "API-清理服务器数据");
                    Api.cleanUserData(cleanUserDataHandler);
                } else {
                    showStartError(ERROR_FIRST_LAUNCH);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A request error ends the chain through showStartError, just as the handlers'
                // failure callbacks do.
                showStartError(ERROR_FIRST_LAUNCH_REQ);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void stop() {
    }
}
