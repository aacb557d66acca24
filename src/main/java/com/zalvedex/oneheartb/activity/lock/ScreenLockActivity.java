/*
 * Blocking page shown for a restricted app named by the "packageName" intent extra. initView
 * stores that name, shows an overlay image only under certain preference values, and wires the
 * dismiss and rule-sync buttons. doBusiness then reports the event and shows the app's label. The
 * system back key is swallowed, and leaving via a user leave hint calls MApplication.removeAll and
 * returns to the desktop.
 */
package com.zalvedex.oneheartb.activity.lock;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.AppUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.SyncAPPRulesUtils;

//锁屏Activity
public class ScreenLockActivity extends BaseActivity {

    /**
     * Set in initView and read in doBusiness. A missing extra leaves it null, which gives an empty
     * label.
     */
    private String lockedPackageName;

    @Bind(R.id.app_name_tv)
    TextView appNameTv;

    @Bind(R.id.btn_back)
    ImageButton btnBack;

    @OnClick(R.id.btn_back)
    public void closePage() {
        // Reports BLOCK_LIMIT_ALERT_BACK, which differs from the dismiss frame's BLOCK_LIMIT_BACK
        // code, then goes to the desktop.
        Api.notifyActionInfo(ActionCode.BLOCK_LIMIT_ALERT_BACK, "", "点击按钮-黄名单阻挡页面-返回");
        AppUtils.startActivityToDesktop(getContext());
    }


    @Override
    public int bindLayout() {
        return R.layout.activity_screen_lock_not_inwhite;
    }

    @Override
    public void initView(View view) {
        lockedPackageName = getIntent().getStringExtra("packageName");
        L.d("ScreenLockActivity1", "packageName = " + lockedPackageName);
        // With the defaults "ACTIVATE_HOME" and false, the overlay below stays hidden.
        String currentPage = PreferencesUtils.getString(getContext(),"CURRENT_PAGE","ACTIVATE_HOME");
        boolean flag = PreferencesUtils.getBoolean(getContext(), "activation finish", false);
        //获取控件
        ImageView ivMongolia = (ImageView) findViewById(R.id.iv_mongolia);
        FrameLayout frameLayout  = (FrameLayout) findViewById(R.id.btn_dismiss);
        ImageButton ibtnSynRules = (ImageButton) findViewById(R.id.ibtn_refuse_syncrules);
        // The overlay shows only when activation has finished and the current page is not
        // "B_HOME".
        if(!currentPage.equals("B_HOME") && flag){
            // A fresh timestamp signature gives Glide a new cache key on every opening, so the
            // image is fetched again instead of reused from cache.
            String timeStamp = String.valueOf(System.currentTimeMillis());
            Glide.with(getContext())
                    .load("https://www.app-host.example/mcs_teacher/experience_mode/images_screen_lock/screen_lock_limit.png")
                    .signature(new StringSignature(timeStamp))
                    .into(ivMongolia);
            ivMongolia.setVisibility(View.VISIBLE);
        }else {
            ivMongolia.setVisibility(View.GONE);
        }

        //关闭按钮点击
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.BLOCK_LIMIT_BACK, "", "点击按钮-黄名单阻挡页面-返回");
                AppUtils.startActivityToDesktop(getContext());
            }
        });

        //同步规则
        ibtnSynRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator stays until either callback dismisses it. errorCode is not
                // inspected, so every failure shows the same message.
                showLoading();
                new SyncAPPRulesUtils(getContext(), new SyncAPPRulesUtils.OnResultListener() {
                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        showSingleBtnDialog("目前已更新至最新使用规则");
                    }

                    @Override
                    public void onError(int errorCode) {
                        dismissLoading();
                        showSingleBtnDialog("网络异常，请稍后再试");
                    }
                }).start();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext)
    {
        //添加埋点
        Api.notifyActionInfo(ActionCode.BLOCK_LIMIT_ALERT, lockedPackageName, "普通受限阻挡页面弹出：" + lockedPackageName);

        // The label stays empty when the package name is null or no ApplicationInfo is found for
        // it.
        String appLabel = "";
        if (lockedPackageName != null) {
            PackageManager pm = mContext.getPackageManager();
            ApplicationInfo info = AppInfoGetHelper.getApplicationInfoFromName(pm, lockedPackageName);
            if (info != null) {
                appLabel = info.loadLabel(pm).toString();
            }
        }
        appNameTv.setText(appLabel);
    }

    /**
     * The lifecycle hooks required by BaseActivity are left empty here.
     */
    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is reported and then consumed by returning true, so the system back button
        // cannot close this page. Other keys go to the default handling.
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // removeAll runs before the desktop is started when the user leaves through home or a task
        // switch.
        MApplication.getInstance().removeAll();
        AppUtils.startActivityToDesktop(getContext());
    }
}
