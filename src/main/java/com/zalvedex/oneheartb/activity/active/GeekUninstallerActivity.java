/*
 * Shows whether anti-uninstall protection is supported on this device and, when it is, whether
 * device management is activated. doBusiness asks the server for the status through
 * antiUninstallHandler, and its answer picks which layouts show via updateLayoutByStatus. resume
 * re-reads the local activation state each time the page comes back. Three back controls log an
 * action and go to the home page, while the cancel-activation button opens the accessibility guide
 * with a parameter.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvedex.oneheartb.ParentBaseActivity;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.PocilyAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.HttpPostHandler;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PermissionUtils;

/**
 * 显示禁止卸载的标志(页面)
 */
public class GeekUninstallerActivity extends ParentBaseActivity {
    /*不支持防卸载时显示的布局*/
    private LinearLayout layoutAntiN;
    /*设备管理器已激活时显示的布局*/
    private LinearLayout layoutAntiService;
    /*设备管理器未激活时显示的提示语*/
    private LinearLayout layoutAntiTips;

    @Override
    public int bindLayout() {
        return R.layout.activity_geek_uninstall;

    }

    @Override
    public void initView(View parentView) {
        TextView backTv = (TextView) findViewById(R.id.tv_back);//返回
        Button backBtn = (Button) findViewById(R.id.btn_back);//返回
        Button activeCancelBtn = (Button) findViewById(R.id.btn_cancel_activate);//取消激活
        Button backHomeBtn = (Button) findViewById(R.id.btn_back_home);//返回主页

        layoutAntiN = (LinearLayout) findViewById(R.id.ll_anti_n);
        layoutAntiService = (LinearLayout) findViewById(R.id.ll_anti_service);
        layoutAntiTips = (LinearLayout) findViewById(R.id.ll_anti_tips_y1);

        // The back text, the back button and the back-home button behave the same: log, forward to
        // ParentHomeActivity, then removeExceptTop. They differ only in the action code and text
        // they log.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.GEEK_UNINSTALL_BACK, "", "点击按钮--页面返回键");
                getOperation().forward(ParentHomeActivity.class);
                getMApplication().removeExceptTop();
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.GEEK_UNINSTALL_BACK1, "", "点击按钮--防卸载不支持-返回");
                getOperation().forward(ParentHomeActivity.class);
                getMApplication().removeExceptTop();
            }
        });

        backHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.GEEK_UNINSTALL_BACK2, "", "点击按钮--防卸载支持(已取消激活)-返回");
                getOperation().forward(ParentHomeActivity.class);
                getMApplication().removeExceptTop();
            }
        });

        activeCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the three back handlers, this one skips removeExceptTop. It adds the
                // ACTIVATE_SETTINGS parameter before calling forward.
                Api.notifyActionInfo(ActionCode.GEEK_UNINSTALL_BACK2, "", "点击按钮--防卸载支持-取消激活");
                getOperation().addParameter("ACTIVATE_SETTINGS", "DEVICE_MANAGER_ACTIVATE1");
                getOperation().forward(AccessibilityGuideActivity.class);
            }
        });

    }

    @Override
    public void destroy() {

    }

    @Override
    public void doBusiness(Context mContext) {
        Api.notifyActionInfo(ActionCode.LOAD_GEEK_UNINSTALL, "", "页面载入--查看卸载说明");
        // With no connection the status request is never sent, so updateLayoutByStatus does not
        // run and only the network error dialog is shown.
        if (NetworkUtils.isConnected(getContext())) {
            requestAntiUninstallStatus();
        } else {
            showNetWorkErrorDialog();
        }
    }


    private void requestAntiUninstallStatus() {
        Api.getAntiUnloadStatic(antiUninstallHandler);
    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    /**
     * This runs on every return to the page, so the shown tip follows any activation change made
     * on the guide page; while anti-uninstall is shown unsupported, neither tip shows.
     */
    @Override
    public void resume() {
        if (layoutAntiN.getVisibility() != View.VISIBLE) {
            refreshActivateTips();
        }
    }

    /**
     * 已激活:显示服务提示
     * 未激活:显示激活提示
     * 显示的tip需要会根据当前的激活状态更新
     */
    private void refreshActivateTips() {
        // This turns exactly one of the two layouts visible and hides the other.
        if (PermissionUtils.isDeviceActivate(this)) {
            layoutAntiService.setVisibility(View.VISIBLE);
            layoutAntiTips.setVisibility(View.GONE);
        } else {
            layoutAntiTips.setVisibility(View.VISIBLE);
            layoutAntiService.setVisibility(View.GONE);
        }
    }

    /**
     * A status of 1 hides the unsupported layout and lets refreshActivateTips pick one tip. Any
     * other value, such as the 2 the handler passes, shows only the unsupported layout. After each
     * call exactly one of the three layouts is visible.
     */
    private void updateLayoutByStatus(int status) {
        // Status = 1为 成功
        if (status == 1) {//success
            layoutAntiN.setVisibility(View.GONE);
            refreshActivateTips();
        } else {
            layoutAntiN.setVisibility(View.VISIBLE);
            layoutAntiService.setVisibility(View.GONE);
            layoutAntiTips.setVisibility(View.GONE);
        }
    }

    /**
     * ansyJson parses the reply body as PocilyAck, which is the type success casts to. success
     * treats status 200 as usable data.
     */
    private HttpPostHandler antiUninstallHandler = new HttpPostHandler() {
        @Override
        public void success(AckBase ack) {
            // Only status 200 is read. Any other status logs HTTP_HTTPCODE_NOT_OK and shows a
            // retry dialog, and the layouts are not touched.
            if (ack.getStatus() == 200) {
                PocilyAck actionTokenAck = (PocilyAck) ack;
                // An uninstall value of 1 means supported. Any other value, for example 0 or 2,
                // ends in updateLayoutByStatus(2), the unsupported view.
                if (1 == actionTokenAck.getData().getUninstall()) {
                    updateLayoutByStatus(1);
                } else {
                    updateLayoutByStatus(2);
                }
            } else {
                /*提示用户*/
                Api.notifyActionInfo(ActionCode.HTTP_HTTPCODE_NOT_OK, "", "app/getDeviceAntiUnintall系统异常，请稍后重试");
                showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
            }
        }

        // On failure neither status nor errorType is inspected. The same retry dialog shows and
        // the layouts stay as they were.
        @Override
        public void failure(int status, int errorType) {
            /*提示用户*/
            showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
        }

        @Override
        public AckBase ansyJson(String jsonResponse) {
            return JSONUtils.parser(jsonResponse, PocilyAck.class);
        }
    };

}
