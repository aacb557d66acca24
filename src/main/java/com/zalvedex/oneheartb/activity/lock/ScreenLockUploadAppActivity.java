/*
 * Blocking screen for a launched app, logged as a red-list block page. It reads the blocked
 * package from the intent, shows that app's label, and offers three actions: return to the
 * desktop, refresh the app rules, or submit a usage request. initView must run before doBusiness,
 * because it sets packageName and creates the appInfos list that doBusiness fills. The request
 * posts appInfos as JSON, and applyHandler branches on the response status, the stored current
 * page and the activation flag.
 */
package com.zalvedex.oneheartb.activity.lock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebActivity;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.AppInfos;
import com.zalvedex.oneheartb.bean.ApplyId;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.ApplyIdAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.handler.SyncAppHttpPostHandler;
import com.zalvedex.oneheartb.utils.AntiShakeUtils;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.AppUtils;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.SyncAPPListUtils;
import com.zalvedex.oneheartb.utils.SyncAPPRulesUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.widget.dialog.SearchBindDescDialog;
import com.zalvedex.oneheartb.widget.dialog.WeixinBindTipDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ScreenLockUploadAppActivity extends BaseActivity {
    @Bind(R.id.btn_back)
    FrameLayout btnOne;
    @Bind(R.id.app_name_tv)
    TextView appNameTv;
    @Bind(R.id.btn_request_use)
    ImageButton btnRequestUse;
    /**
     * Filled in doBusiness with package info for packageName, and serialised whole as the request
     * body in onClick.
     */
    private List<AppInfos> appInfos;
    private String packageName;
    private String appName;
    private String nickname;
    private String currentPage;

    /**
     * Both values are read from preferences in initView. Together with currentPage they decide the
     * image visibility and which branch success() takes for a non-200 reply.
     */
    private boolean activationFinished;
    private boolean newInstallApp;

    @Override
    public int bindLayout() {
        return R.layout.activity_screen_lock_not_avillable;
    }

    /**
     * Relies on initView having run first, since packageName and appInfos are assigned there; a
     * null appInfos would make the addAll below throw.
     */
    @Override
    public void doBusiness(Context mContext) {
        UserBRule userRule = DataUtils.queryUserBRule(mContext);
        if (null != userRule) {
            nickname = userRule.getNickname();
        } else {
            nickname = "";
        }
        if (packageName != null) {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo info = AppInfoGetHelper.getApplicationInfoFromName(pm, packageName);
            // A package that AppInfoGetHelper cannot resolve gives an empty label, which is also
            // what appName carries into the tips URL later.
            appName = info != null ? info.loadLabel(pm).toString() : "";
            appNameTv.setText(appName);
        }
        L.d("ScreenLockUploadAppActivity", "传过来的packageName = " + packageName);
        appInfos.addAll(AppInfoGetHelper.getPackageInfoFromName(getPackageManager(), packageName));
        Api.notifyActionInfo(ActionCode.BLOCK_REFUSE_ALERT, packageName, "红名单阻挡页面弹出：" + packageName);
    }

    @Override
    public void initView(View view) {
        packageName = getIntent().getStringExtra("packageName");
        newInstallApp = getIntent().getBooleanExtra("newInstallApp", false);
        appInfos = new ArrayList<>();
        // Defaults to ACTIVATE_HOME when unset, so only an explicitly stored B_HOME selects the
        // B_HOME behaviour below and in success().
        currentPage = PreferencesUtils.getString(getContext(), "CURRENT_PAGE", "ACTIVATE_HOME");
        activationFinished = PreferencesUtils.getBoolean(getContext(), "activation finish", false);

        ImageView noAvailableImg = (ImageView) findViewById(R.id.iv_mongolia);
        ImageButton refuseRulesBtn = (ImageButton) findViewById(R.id.ibtn_refuse_syncrules);
        // The current time as a Glide signature changes the cache key on each load, so the image
        // is fetched again rather than served from cache.
        String time = String.valueOf(System.currentTimeMillis());
        Glide.with(getContext()).load("https://www.vendor-portal.example/mcs_teacher/experience_mode/images_screen_lock/screen_lock_refuse.png")
                .signature(new StringSignature(time)).into(noAvailableImg);
        // Example: with currentPage B_HOME, or with activation not finished, the image is hidden.
        // It shows only when activation is finished and the page is anything other than B_HOME.
        noAvailableImg.setVisibility(currentPage.equals("B_HOME") || !activationFinished ? View.GONE : View.VISIBLE);
        btnOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMApplication().removeAll();
                AppUtils.startActivityToDesktop(getContext());
            }
        });
        refuseRulesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps judged invalid by AntiShakeUtils return before the loading indicator is
                // shown or a rule sync starts.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                showLoading();
                SyncAPPRulesUtils syncAPPRulesUtils = new SyncAPPRulesUtils(getContext(), new SyncAPPRulesUtils.OnResultListener() {
                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        showSingleBtnDialog("目前已更新至最新使用规则");
                    }

                    @Override
                    public void onError(int errorCode) {
                        // The error code is not used; every failure shows the same network
                        // message.
                        dismissLoading();
                        showSingleBtnDialog("网络异常，请稍后再试");
                    }
                });
                syncAPPRulesUtils.start();
            }
        });
    }

    @OnClick(R.id.btn_request_use)
    public void onClick() {
        // Disabled to block duplicate submissions. It is re-enabled by applyHandler.finish(), or
        // straight away when there is no network.
        btnRequestUse.setEnabled(false);
        if (NetworkUtils.isConnected(mContext)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String applyTime = simpleDateFormat.format(System.currentTimeMillis());
            // The response goes to applyHandler, whose ansyJson parses it as an ApplyIdAck before
            // success or failure runs.
            Api.uploadUserAddApply(JSON.toJSONString(appInfos), applyTime, null, applyHandler);
            EventLogUtils.saveCurrentTimeEventLog(mContext, "PA", packageName);
            Api.notifyActionInfo(ActionCode.BLOCK_CLICK_APPLY, packageName, "点击申请使用");
        } else {
            ToastUtils.show(ScreenLockUploadAppActivity.this, R.string.connect_error);
            btnRequestUse.setEnabled(true);
        }
    }

    /**
     * Handles the addApply response: it parses the body, shows failures in a dialog, and
     * re-enables the request button in finish().
     */
    protected BaseHttpPostHandler applyHandler = new BaseHttpPostHandler() {

        @Override
        public AckBase ansyJson(String jsonStr) {
            return JSONUtils.parser(jsonStr, ApplyIdAck.class);
        }

        @Override
        public void failure(int code, int msg) {
            showSingleBtnDialog(msg);
        }

        @Override
        public void finish() {
            btnRequestUse.setEnabled(true);
        }

        @Override
        public String start() {
            return "user/addApply";
        }

        @Override
        public void success(AckBase ack) {
            dismissLoading();
            ApplyIdAck applyIdAck = (ApplyIdAck) ack;
            // A null ack ends handling here without any message.
            if (applyIdAck == null) {
                return;
            }
            // Status 200 means the request was accepted; every other status falls to the else
            // branch below.
            if (applyIdAck.getStatus() == 200) {
                ToastUtils.show(ScreenLockUploadAppActivity.this.mContext, "提交使用申请成功");
                getMApplication().removeAll();
                AppUtils.startActivityToDesktop(getContext());
            } else {
                // For a newly installed app, a non-200 reply also reports the install through
                // syncAppChange. Its listener is empty, so the outcome of that sync is ignored.
                if (newInstallApp) {
                    SyncAppHttpPostHandler syncAppHttpPostHandler = new SyncAppHttpPostHandler(mContext, new SyncAppHttpPostHandler.OnResultListener() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onError(int errorCode) {
                        }
                    });
                    SyncAPPListUtils.syncAppChange(mContext, SyncAPPListUtils.FILTER_INSTALL_APP, packageName, syncAppHttpPostHandler);
                }
                ApplyId applyId = applyIdAck.getData();
                // Outside B_HOME, a returned applyId array leads to the tips web page, and this
                // activity then finishes. The URL is built from the encoded nickname and app name,
                // the current time in milliseconds and the first applyId element.
                if (!currentPage.equals("B_HOME") && applyId != null && applyId.getApplyId() != null) {
                    String url = "https://www.vendor-portal.example/mcs_teacher/experience_mode/screenlock_tips.jsp?" +
                            "userName=" + Uri.encode(nickname)
                            + "&appName=" + Uri.encode(appName)
                            + "&applyTime=" + System.currentTimeMillis()
                            + "&applyId=" + applyId.getApplyId()[0];
                    getOperation().addParameter("load web url", url);
                    getOperation().forward(WebBActivity.class);
                    getContext().finish();
                } else {
                    // Defaults to 1; only a stored value of 2 switches the dialogs below to the
                    // bind_parent08 image.
                    int guideVersionSelect = PreferencesUtils.getInt(getContext(), "GUIDE_SETTING_VERSION_SELECT", 1);
                    // Status 212 or 213 gets a binding prompt only on B_HOME with activation
                    // finished. Example: status 212 with guide version 1 shows bind_parent04,
                    // while status 213 with guide version 1 opens SearchBindDescDialog.
                    if (currentPage.equals("B_HOME") && activationFinished && applyIdAck.getStatus() == 212) {
                        if (2 == guideVersionSelect) {
                            new WeixinBindTipDialog(ScreenLockUploadAppActivity.this, R.drawable.bind_parent08).show();
                        } else {
                            new WeixinBindTipDialog(ScreenLockUploadAppActivity.this, R.drawable.bind_parent04).show();
                        }
                    } else if (currentPage.equals("B_HOME") && activationFinished && applyIdAck.getStatus() == 213) {
                        if (2 == guideVersionSelect) {
                            new WeixinBindTipDialog(ScreenLockUploadAppActivity.this, R.drawable.bind_parent08).show();
                        } else {
                            new SearchBindDescDialog(ScreenLockUploadAppActivity.this, 1, (int clickType) -> {
                                // Only clickType 1 opens the parent login page in WebActivity;
                                // other click types do nothing here.
                                if (1 == clickType) {
                                    getOperation().addParameter("load web url",
                                            "https://www.vendor-portal.example/mcs_teacher/hybrid/vendor/view_login_parent.jsp");
                                    getOperation().forward(WebActivity.class);
                                }
                            }).show();
                        }
                    } else {
                        // Reached for a non-200 status that matches none of the cases above, for
                        // example status 212 outside B_HOME with no applyId.
                        showSingleBtnDialog(ack.getMsg());
                    }
                }
            }
        }
    };

    /**
     * Lifecycle hooks required by BaseActivity are left empty, so this screen does nothing extra
     * on start, resume, stop or destroy.
     */
    @Override
    protected void start() {

    }


    @Override
    public void resume() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The back key is logged and consumed by returning true, so the hardware back button
        // cannot leave this screen; all other keys get the default handling.
        if (KeyEvent.KEYCODE_BACK == keyEvent.getKeyCode()) {
            //手机返回键
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
            return true;
        } else {
            return super.onKeyDown(keyCode, keyEvent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
