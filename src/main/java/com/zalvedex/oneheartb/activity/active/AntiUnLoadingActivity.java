/*
 * Lets a parent view and change anti-uninstall protection. When the network is up, doBusiness asks
 * the server for the status. statusHandler parses the reply as PocilyAck and calls
 * applyUninstallState. An uninstall value of 1 shows the service panel, with the switch image and
 * tip set by refreshSwitchState; any other value shows the no-service panel. The open and close
 * buttons both forward to AccessibilityGuideActivity and differ only in the ACTIVATE_SETTINGS
 * value they pass. resume runs refreshSwitchState again only while the service panel is visible.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvedex.oneheartb.ParentBaseActivity;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.PocilyAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.SysEnv;
import com.zalvedex.oneheartb.handler.HttpPostHandler;
import com.zalvedex.oneheartb.utils.ImeiUtils;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PermissionUtils;

/**
 * 功能:防卸载
 */
public class AntiUnLoadingActivity extends ParentBaseActivity {
  private TextView backText;
  /**
   * refreshSwitchState leaves exactly one of the two tip layouts visible; applyUninstallState can
   * show or hide both.
   */
  private LinearLayout noServiceLayout, tipsLayoutActivated;
  private ImageView descriptionImage, switchImage;
  private LinearLayout serviceLayout, tipsLayoutInactive;

  /**
   * Reads device activation on each call. When activated, it shows the abti_unload05 switch image
   * and the activated tip; otherwise it shows abti_unload04 and the inactive tip.
   */
  private void refreshSwitchState() {
    if (PermissionUtils.isDeviceActivate(this)) {
      switchImage.setBackgroundResource(R.drawable.abti_unload05);
      tipsLayoutInactive.setVisibility(View.GONE);
      tipsLayoutActivated.setVisibility(View.VISIBLE);
    } else {
      switchImage.setBackgroundResource(R.drawable.abti_unload04);
      tipsLayoutInactive.setVisibility(View.VISIBLE);
      tipsLayoutActivated.setVisibility(View.GONE);
    }
  }

  /**
   * Only the value 1 means service is available. In that branch both tips are made visible first,
   * and refreshSwitchState then hides one, so a single tip chosen by activation remains. Any other
   * value hides the service panel and both tips.
   */
  private void applyUninstallState(int uninstall) {
    if (uninstall == 1) {
      noServiceLayout.setVisibility(View.GONE);
      serviceLayout.setVisibility(View.VISIBLE);
      tipsLayoutInactive.setVisibility(View.VISIBLE);
      tipsLayoutActivated.setVisibility(View.VISIBLE);
      refreshSwitchState();
    } else {
      noServiceLayout.setVisibility(View.VISIBLE);
      serviceLayout.setVisibility(View.GONE);
      tipsLayoutInactive.setVisibility(View.GONE);
      tipsLayoutActivated.setVisibility(View.GONE);
    }
  }

  private void requestAntiUnloadStatus() {
    Api.getAntiUnloadStatic(statusHandler);
  }

  /**
   * Created at field initialization, so it exists before doBusiness can start a request.
   */
  private HttpPostHandler statusHandler = new HttpPostHandler() {

    @Override
    public AckBase ansyJson(String json) {
      return JSONUtils.parser(json, PocilyAck.class);
    }

    @Override
    public void failure(int httpCode, int errorCode) {
      // A transport failure ends in a retry dialog without calling applyUninstallState, so the
      // panels keep their current visibility.
      showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");

    }

    @Override
    public void success(AckBase ack) {
      // A parsed reply whose status is not 200 is logged with HTTP_HTTPCODE_NOT_OK and shows the
      // same retry dialog. It returns before getData is read.
      if(ack.getStatus() != 200){
        int action_id = ActionCode.HTTP_HTTPCODE_NOT_OK;
        Api.notifyActionInfo(action_id, "", "app/getDeviceAntiUnintall"+"系统异常，请稍后重试");
        showSingleBtnBGDialog
            (R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
        return;
      }
      int uninstall = ((PocilyAck) ack).getData().getUninstall();
      // Any value other than 1, for example 0 or 3, is passed on as 2, which applyUninstallState
      // treats as no service.
      if (1 == uninstall) {
        applyUninstallState(1);
      } else {
        applyUninstallState(2);
      }
    }
  };

  @Override
  public int bindLayout() {
    return R.layout.activity_anti_unload;
  }

  @Override
  public void initView(View view) {
    backText = (TextView) findViewById(R.id.tv_back);
    noServiceLayout = ((LinearLayout) findViewById(R.id.ll_anti_n));
    descriptionImage = (ImageView) findViewById(R.id.iv_anti_description);
    serviceLayout = ((LinearLayout) findViewById(R.id.ll_anti_service));
    switchImage = (ImageView) findViewById(R.id.iv_anti_switch);
    tipsLayoutInactive = ((LinearLayout) findViewById(R.id.ll_anti_tips_y1));
    tipsLayoutActivated = ((LinearLayout) findViewById(R.id.ll_anti_tips_y2));
    Button openBtn = ((Button) findViewById(R.id.btn_open));
    Button closeBtn = ((Button) findViewById(R.id.btn_close));
    descriptionImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        /***********页面信息************/
        int item_id = ActionCode.ANTIUNLOAD_CLICK_CHANGE_SERVE;
        String page_info = "点击按钮--手机型号适配报告";//操作说明
        /***********页面提交************/
        Api.notifyActionInfo(item_id, "", page_info);

          // The report URL carries the brand and model from SysEnv, the SDK level, the UI version
          // from ImeiUtils, Build.DISPLAY and a fixed appID. It is handed to WebActivity under the
          // key "load web url".
          String url = "https://www.vendor.example/mcs_teacher/hybrid/parents_mode/recommend.jsp" + "?brand=" + SysEnv
              .DEVICE_NAME + "&model=" + SysEnv.MODEL_NUMBER + "&androidVersion="
                  + android.os.Build.VERSION.SDK_INT+ "&uiVersion=" +
                      ImeiUtils.getUIVersion() +"&sysVersion=" + android.os.Build.DISPLAY +"&appID=mc";

          getOperation()
            .addParameter("load web url", url);

        getOperation().forward(WebActivity.class);
      }
    });
    backText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        /***********页面信息************/
        int item_id = ActionCode.ANTIUNLOAD_CLICK_BACK;
        String page_info = "点击按钮--防卸载返回";//操作说明
        /***********页面提交************/
        Api.notifyActionInfo(item_id, "", page_info);
        // Finishes this activity directly instead of forwarding to another page.
        getContext().finish();
      }
    });
    openBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        /***********页面信息************/
        int item_id = ActionCode.ANTIUNLOAD_OPEN;
        String page_info = "点击按钮--防卸载-开启";//操作说明
        /***********页面提交************/
        Api.notifyActionInfo(item_id, "", page_info);
        // This value is the only difference from the close button below, which passes
        // DEVICE_MANAGER_ACTIVATE_CLOSE to the same activity.
        getOperation()
            .addParameter("ACTIVATE_SETTINGS", "DEVICE_MANAGER_ACTIVATE");

        getOperation()
            .forward(AccessibilityGuideActivity.class);
      }
    });
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        /***********页面信息************/
        int item_id = ActionCode.ANTIUNLOAD_CLOSE;
        String page_info = "点击按钮--防卸载-关闭";//操作说明
        /***********页面提交************/
        Api.notifyActionInfo(item_id, "", page_info);
        getOperation()
            .addParameter("ACTIVATE_SETTINGS", "DEVICE_MANAGER_ACTIVATE_CLOSE");

        getOperation()
            .forward(AccessibilityGuideActivity.class);
      }
    });
  }

  @Override
  public void doBusiness(Context mContext) {
    // Without a connection, no request is made and a network error dialog is shown, so
    // applyUninstallState never runs.
    if(NetworkUtils.isConnected(getContext())){
    requestAntiUnloadStatus();
    }else{
      showNetWorkErrorDialog();
    }
  }

  @Override
  public void destroy() {

  }

  /**
   * The page-load event is logged from start, while the status request is made from doBusiness.
   */
  @Override
  protected void start() {
    /***********页面信息************/
    int item_id = ActionCode.LOAD_ANTIUNLOAD_PAGE;
    String page_info = "页面载入--防卸载服务";//操作说明
    /***********页面提交************/
    Api.notifyActionInfo(item_id, "", page_info);
  }

  @Override
  protected void stop() {

  }

  @Override
  public void resume() {
    // While the service is shown unavailable, both tips stay hidden.
    if (serviceLayout.getVisibility() == View.VISIBLE) {
      // Rechecks activation so the switch image and tip reflect changes made while the page was in
      // the background.
      refreshSwitchState();
    }
  }

}
