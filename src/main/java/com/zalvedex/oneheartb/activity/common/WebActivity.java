/*
 * Shows a web page whose address arrives as the "load web url" operation parameter, after adding
 * user identifiers to its query string. initView builds the address, then either configures the
 * inherited webview and loads it, or, when offline, shows the network error dialog and keeps the
 * finished address in intent_url. A JavaScript bridge named "Android" is added whenever settings
 * are applied. Once activation has finished, leaving the screen can switch the device into student
 * mode through openStudentMode, using the static flags MApplication.isSettingStudent and
 * RuntimeService.filterFlag.
 */
package com.zalvedex.oneheartb.activity.common;

import android.text.TextUtils;
import android.view.View;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.base.BaseWebActivity;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.StringUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.util.List;

public class WebActivity extends BaseWebActivity {


    /**
     * Adds aid, userid, imei and userId parameters, with userid and userId carrying the same
     * value. aid falls back to "1" when there is no application instance, admin or admin id.
     * userid falls back to an empty string, and imei to the stored preference default "". For
     * example, "page" with nothing set becomes "page?&aid=1&userid=&imei=&userId=".
     */
    private String appendUserParams(String url)
    {
        String userId = "";
        if (MApplication.getInstance() != null && !TextUtils.isEmpty(MApplication.getInstance().getCurrentUserId())){
            userId = MApplication.getInstance().getCurrentUserId();
        }
        String weProtectId = "1";
        if (MApplication.getInstance() != null && MApplication.getInstance().getAdmin() != null && !TextUtils.isEmpty(MApplication.getInstance().getAdmin().getWeProtectUserId())){
            weProtectId = MApplication.getInstance().getAdmin().getWeProtectUserId();
        }
        String imei = PreferencesUtils.getString(getContext(), "imei of phone", "");
        // An existing query is continued with "&". Otherwise "?" is added, followed directly by
        // "&".
        if (url.contains("?")) {
            url = url + "&aid=" + weProtectId +"&userid="+userId+"&imei="+imei+"&userId="+userId;
        } else {
            url = url + "?&aid=" + weProtectId + "&userid="+userId+"&imei="+imei+"&userId="+userId;
        }
        return url;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        String url = (String) getOperation().getParameters("load web url");
        // A blank or missing address leaves the webview unloaded and unconfigured.
        if (!StringUtils.isBlank(url)) {
            url = appendUserParams(url);
            if (NetworkUtils.isConnected(mContext)) {
                // Settings and the client are applied only on the connected path, just before
                // loading. The offline branch only stores the address.
                setWebViewSettings();
                setWebClient();
                webview.loadUrl(url);
            } else {
                showNetWorkErrorDialog();
                intent_url = url;
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // After activation, a hint with isSettingStudent already true opens student mode. Either
        // way the flag ends true, so a false flag skips student mode exactly once.
        if (PreferencesUtils.getBoolean(mContext, "activation finish", false)) {
            if (MApplication.isSettingStudent) {
                openStudentMode();
            }
            MApplication.isSettingStudent = true;
        }
    }


    /**
     * 直接进入学生模式
     */
    public void openStudentMode(){
        // filterFlag is set before the user id is resolved, so it is set even when no id is found.
        RuntimeService.filterFlag = true;
        String userId =  (String) getOperation().getGlobalAttribute("userId");
        // With no global "userId", the first stored UserBRule supplies it. If none are stored, the
        // empty or null id is passed on unchanged.
        if(TextUtils.isEmpty(userId)) {
            List<UserBRule> userBRules = DataUtils.queryAllUserB(mContext);
            if(!ListUtils.isEmpty(userBRules)){
                UserBRule userBRule = userBRules.get(0);
                userId = userBRule.getUserId();
            }
        }
        AppInfoGetHelper.enterUserBMode(mContext,userId);
    }

    @Override
    protected void setWebViewSettings() {
        super.setWebViewSettings();
        // The bridge receives this activity and myHandler. It is added again each time settings
        // are applied.
        webview.addJavascriptInterface(new ActivateWebAppInterface(this, myHandler), "Android");
    }
}
