/*
 * Serves as the JavaScript bridge for the web pages, exposing build and device details, account
 * data, preference storage and navigation actions such as going home or launching apps. The
 * constructor takes a one-time snapshot of the logged-in admin and of a single stored user B, and
 * the admin getters return that snapshot while getNickname queries again on each call. Nearly
 * every method works through mWebActivity for context, system services and starting activities.
 * Preference reads fall back to defaults, "1" for strings and 0 for numbers, unless a method names
 * its own. The WebView invokes these methods on a background thread rather than the UI thread.
 */
package com.zalvedex.oneheartb.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.Config;
import com.zalvedex.oneheartb.config.SysEnv;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.ImeiUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.ServiceUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BaseWebAppInterface {
    /**
     * Set only when the constructor gets a BaseActivity; otherwise it stays null and methods that
     * call on it directly, such as backToApp, fail, while vibrate catches and logs the error.
     */
    protected BaseActivity mWebActivity;
    public final String TAG = getClass().getSimpleName();
    protected Admin mAdmin;
    protected String mNickName;
    /**
     * Parsed from the admin's WeProtectUserId; stays 0 with no admin or a non-numeric id.
     */
    protected long mAdminId;
    /**
     * Stays 0 unless exactly one user B record is stored and its id parses.
     */
    protected long mUserId;
    protected String mAdminType;

    public BaseWebAppInterface(Context context) {
        if (context instanceof BaseActivity) {
            mWebActivity = (BaseActivity) context;
        }
        // Defaults are set first so a missing admin or a failed parse leaves 0 in place.
        this.mAdminId = 0;
        mAdmin = MApplication.getInstance().getAdmin();
        if (mAdmin != null) {
            this.mAdminType = mAdmin.getWeProtectUserType();
            try {
                this.mAdminId = Long.parseLong(mAdmin.getWeProtectUserId());
            } catch (Exception e) {
                L.d(TAG, e.getMessage());
            }
        }
        this.mNickName = "学生手机";
        this.mUserId = 0L;
        try {
            List<UserBRule> userBs = DataUtils.queryAllUserB(mWebActivity);
            // Zero or several records keep the defaults; if the nickname is set but parseLong then
            // throws, the new nickname stays and mUserId remains 0.
            if (userBs != null && 1 == userBs.size()) {
                this.mNickName = userBs.get(0).getNickname();
                this.mUserId = Long.parseLong(userBs.get(0).getUserId());
            }
        } catch (Exception e) {
            L.d(TAG, e.getMessage());
        }

    }

    @JavascriptInterface
    public void vibrate(long milliseconds) {
        try {
            // Any failure here, including a missing service or a SecurityException, is only
            // logged.
            Vibrator vibrator = (Vibrator) mWebActivity.getSystemService(mWebActivity.VIBRATOR_SERVICE);
            vibrator.vibrate(milliseconds);
        } catch (Exception e) {
            L.d(TAG, e.toString());
        }
    }

    /**
     * 显示编译版本文件
     */
    @JavascriptInterface
    public void showApkVersion() {
        ToastUtils.show(mWebActivity, BuildConfig.VERSION_NAME + " build at " + BuildConfig.releaseTime, Toast.LENGTH_LONG);
    }

    /**
     * 获取apk编译时间
     */
    @JavascriptInterface
    public String getApkBuildTime() {
        return BuildConfig.releaseTime;
    }

    /**
     * 获取ui详细的版本号
     */
    @JavascriptInterface
    public String getUiVersion() {
        return ImeiUtils.getUIVersion();
    }

    @JavascriptInterface
    public void backToApp() {
        mWebActivity.finish();
    }

    /**
     * 上滑返回
     */
    @JavascriptInterface
    public void slideBackToApp() {
        mWebActivity.finish();
        mWebActivity.overridePendingTransition(R.anim.base_slide_up_in, R.anim.base_slide_bottom_out);
    }

    /**
     * 获取系统版本号
     */
    @JavascriptInterface
    public String getSysVersion() {
        return Build.DISPLAY;
    }

    /**
     * 获取手机品牌
     */
    @JavascriptInterface
    public String getBrand() {
        return SysEnv.DEVICE_NAME;
    }

    /**
     * 获取手机型号
     */
    @JavascriptInterface
    public String getModel() {
        return SysEnv.MODEL_NUMBER;
    }

    /**
     * 获取apk版本号
     */
    @JavascriptInterface
    public String getApkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    /**
     * 获取apk版本号code
     */
    @JavascriptInterface
    public long getAppVersion() {
        // A constant, not read from BuildConfig, unlike getApkVersion.
        return 1000008L;
    }

    @JavascriptInterface
    public String getDeviceName() {
        return SysEnv.DEVICE_NAME + " | " + SysEnv.MODEL_NUMBER;
    }

    /**
     * 获取管理员id
     */
    @JavascriptInterface
    public long getAdminId() {
        return mAdminId;
    }

    /**
     * 获取管理员用户名
     */
    @JavascriptInterface
    public String getUsername() {
        // null while no admin is logged in.
        return mAdmin != null ? mAdmin.getUsername() : null;
    }

    /**
     * 用户类型：孩子：child
     */
    @JavascriptInterface
    public String getUserType() {
        return "child";
    }

    /**
     * 跳转到桌面
     */
    @JavascriptInterface
    public void jumpToDesktop() {
        // Does nothing unless an admin with a non-empty user id is loaded.
        if (mAdmin != null && !TextUtils.isEmpty(mAdmin.getWeProtectUserId())) {
            // The save and event post run on a separate thread, and the home launch below does not
            // wait for them, so the launcher may appear first; the service check runs both there
            // on success and after starting home.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 用户B重新授权一次
                    if (DataUtils.saveAvailableUserId(mWebActivity, mAdmin.getWeProtectUserId(), true)) {
                        ServiceUtils.checkRuntimeService(mWebActivity); // 启动运行服务
                        // 发送用户B变更消息
                        UserBAvailableId eb = new UserBAvailableId();
                        eb.setUserId(mAdmin.getWeProtectUserId());
                        eb.setFlag(true);
                        EventBus.getDefault().post(eb);
                    }
                }
            }).start();
            // Cleared before the launch attempt, so it is false even when no home activity exists.
            MApplication.getInstance().isSettingStudent = false;
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);
                mWebActivity.startActivity(intent);
                ServiceUtils.checkRuntimeService(mWebActivity); // 启动运行服务
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(mWebActivity, "请按Home键进入桌面");
            }
        }
    }

    /**
     * 获取imei
     */
    @JavascriptInterface
    public String getImei() {
        // An empty string when no IMEI has been stored under this key.
        return PreferencesUtils.getString(mWebActivity, "imei of phone", "");
    }

    /**
     * 获取设备id
     */
    @JavascriptInterface
    public long getDeviceCode() {
        long deviceCode = 0l;
        try {
            // Yields 0 both when the key is missing (default "0") and when the stored text is not
            // a number.
            deviceCode = Long.parseLong(PreferencesUtils.getString(mWebActivity, "device code", "0"));
        } catch (Exception e) {

        }
        return deviceCode;
    }

    /**
     * 获取svc的相关属性
     */
    @JavascriptInterface
    public String getRulesService(String key) {
        // Missing keys read as "1", which setRulesService treats as on.
        return PreferencesUtils.getString(mWebActivity, key, "1");
    }

    /**
     * 设置svc的相关属性
     */
    @JavascriptInterface
    public boolean setRulesService(String key, String value) {
        // Only exactly "1" counts as on, any other value is reported as off, and a null value
        // throws before anything is stored; the report is sent before the write, so it goes out
        // even if the write fails.
        String appTypeName = value.equals("1") ? "开启" : "关闭";
        Api.notifyActionInfo(ActionCode.SERVICE_SETTING_LOCAK, appTypeName + "", "使用设置-规则开关：" + appTypeName);
        return PreferencesUtils.putString(mWebActivity, key, value);
    }

    /**
     * 保存数据
     */
    @JavascriptInterface
    public boolean saveLocalData(String key, String value) {
        return PreferencesUtils.putString(mWebActivity, key, value);
    }

    /**
     * 获取数据
     */
    @JavascriptInterface
    public String getLocalData(String key) {
        // Same store and same "1" default as getRulesService, so both read one key identically.
        return PreferencesUtils.getString(mWebActivity, key, "1");
    }

    /**
     * <p>打开可用的浏览器</p>
     * <p>若当前没有可用浏览器，弹dialog提示用户</p>
     *
     * @param url：url
     */
    @JavascriptInterface
    public void loadUrlWithBrowser(String url) {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mWebActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(mWebActivity, "手机上未安装浏览器，无法打开");
            // Besides the toast, the URL is shown in a one-button dialog.
            mWebActivity.showSingleBtnDialog(url);
            L.d(TAG, e.getMessage());
        }

    }

    /**
     * 移除所有页面并返回桌面
     */
    @JavascriptInterface
    public void ensureSkipAlert() {
        // removeAll on the application runs before the home launch, and it still runs when no home
        // activity exists.
        MApplication.getInstance().removeAll();
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            mWebActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(mWebActivity, "请按Home键进入桌面");
        }
    }

    /**
     * 获取昵称
     */
    @JavascriptInterface
    public String getNickname() {
        try {
            List<UserBRule> userBs = DataUtils.queryAllUserB(mWebActivity);
            // Unlike the constructor, any non-empty list works and the first record is used; "学生"
            // is returned when the list is empty or the query throws.
            if (!ListUtils.isEmpty(userBs)) {
                return userBs.get(0).getNickname();
            }
        } catch (Exception e) {

            L.d(TAG, e.toString());
        }

        return "学生";
    }

    /**
     * 获取过滤模式
     *
     * @return 不存在此键值时为-9，读取失败时为1
     */
    @JavascriptInterface
    public int getPageMode() {
        // 1 is returned only if getInt throws; a missing key gives -9.
        int pageMode = 1;
        try {
            pageMode = PreferencesUtils.getInt(mWebActivity, "filter_mode", -9);
        } catch (Exception e) {

        }
        return pageMode;
    }

    /**
     * 保存本地int整型数据数据
     */
    @JavascriptInterface
    public boolean saveLocalNumberData(String key, int value) {
        return PreferencesUtils.putInt(mWebActivity, key, value);
    }

    /**
     * 获取本地数值int整型类型数据
     */
    @JavascriptInterface
    public int getLocalNumberData(String key) {
        return PreferencesUtils.getInt(mWebActivity, key, 0);
    }

    /**
     * 打开指定包名的应用
     */
    @JavascriptInterface
    public void launchApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            ToastUtils.show(mWebActivity, "包名为空");
            return;
        }
        // Null when the package is not installed or has no launcher entry.
        Intent i = mWebActivity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i != null) {
            // NEW_TASK starts the app in its own task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mWebActivity.startActivity(i);
        } else {
            ToastUtils.show(mWebActivity, "找不到此应用");
        }
    }

    /**
     * apk的appid
     */
    @JavascriptInterface
    public String getAppID() {
        return Config.FLAG_OF_MC;
    }

    /**
     * 进入用户B模式
     */
    @JavascriptInterface
    public void openStudentMode() {
        PreferencesUtils.putInt(mWebActivity, "active_steps", 100);
        // Falls back to the first stored user B when no global userId exists; the id may still be
        // null or empty when passed on.
        String userId = (String) mWebActivity.getOperation().getGlobalAttribute("userId");
        if (TextUtils.isEmpty(userId)) {
            List<UserBRule> userBRules = DataUtils.queryAllUserB(mWebActivity);
            if (!ListUtils.isEmpty(userBRules)) {
                userId = userBRules.get(0).getUserId();
            }
        }
        AppInfoGetHelper.enterUserBMode(mWebActivity, userId);
    }


    /**
     * 跳转bactivity
     */
    @JavascriptInterface
    public void jumpWebActivity(String pageUrl) {
        // pageUrl is appended unencoded to a fixed base, so callers pass a path and any query
        // themselves, e.g. "a.html?x=1" lands right after the base's final slash.
        String url = "https://www.service.example/mcs_teacher/" + pageUrl;
        Api.notifyActionInfo(ActionCode.WEB_JUMP_APP_PAGE, "", "页面载入-" + pageUrl);
        // WebBActivity receives the full URL under the "load web url" parameter before forward
        // opens it.
        mWebActivity.getOperation().addParameter("load web url", url);
        mWebActivity.getOperation().forward(WebBActivity.class);
    }

}
