/*
 * Runs a three-step guide screen in which a step number (0, 1 or 2) decides which of three step
 * icons reacts to taps and which background images all three show. The step number comes from the
 * intent, or else from preferences. On load it shows a privacy dialog until the stored
 * PRIVACY_POLICY flag is set, and it may offer to resume an interrupted flow, chosen by the saved
 * CURRENT_PAGE key. Step 0 asks the server for a service verdict and then opens version selection
 * or shows an explanatory dialog. Each screen load, tap and result is reported through
 * Api.notifyActionInfo. resume styles the icon fields that initView assigns, so they must be set
 * before it runs.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.activity.rules.UpdateChooseAppActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.PocilyAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.utils.AntiShakeUtils;
import com.zalvedex.oneheartb.utils.AppUtils;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.widget.dialog.PrivacyPolicyDialog;

/**
 * 指引页
 */
public class ExperianMainActivity extends BaseActivity {

    private ImageView versionChooseIcon;
    private ImageView activeSettingIcon;
    private ImageView registerLoginIcon;

    /**
     * Comes from the "activation finish" intent extra in initView, or from preferences in resume;
     * once true, a saved SETTING_END page is cleared without a dialog.
     */
    private boolean activationFinished=false;//激活完成
    /**
     * Starts at 0, so the first back press always shows the toast, because the current time minus
     * 0 far exceeds 2600 ms.
     */
    private long lastBackPressTime = 0;//上一次按返回键的时间
    /**
     * Stays -1 when the intent has no GUIDE_SETTING extra, and resume then loads the stored value
     * (default 0); only 0, 1 or 2 enable an icon.
     */
    private int guideStep = 0;  //指引步骤

    private void exitApp(){
        // Two presses within 2600 ms exit. For example, a press at 10000 ms shows the toast and
        // records the time; a press at 12000 ms (2000 later) exits; a press at 13000 ms instead
        // (3000 later) shows the toast again.
        if (System.currentTimeMillis() - lastBackPressTime > 2600L) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // A second press inside the window calls the application singleton's removeAll and
            // then sends the user to the system desktop.
            MApplication.getInstance().removeAll();
            //返回系统桌面
            AppUtils.startActivityToDesktop(getContext());
        }
    }

    /**
     * 弹框判断是否继续之前中断的激活学生模式流程？
     */
    private void showResumeFlowDialog(){
        View.OnClickListener leftClickListener;
        View.OnClickListener rightClickListener;
        // The default EXPER_HOME matches no case and falls to default, so a fresh install shows no
        // dialog.
        String current_page = PreferencesUtils.getString(getContext(),"CURRENT_PAGE","EXPER_HOME");
        switch (current_page){
            case "START_SETTING":   //激活设置页
                final int activeSteps = PreferencesUtils.getInt(ExperianMainActivity.this,"active_steps",-1);
                // A negative active_steps value (default -1) means no setting step was saved, so
                // no dialog is shown for this page.
                if(activeSteps < 0){
                    return;
                }
                Api.notifyActionInfo(ActionCode.EXIT_ABORT_INFO,"","弹窗显示-是否继续之前中断的激活学生模式流程？");
                // This button abandons the flow: it resets active_steps to -1 and the page to
                // EXPER_HOME, so the dialog will not come back on the next load.
                leftClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        Api.notifyActionInfo(ActionCode.EXIT_ABORT_INFO1,"","弹窗显示-是否继续之前中断的激活学生模式流程？-是");
                        PreferencesUtils.putInt(getContext(),"active_steps",-1);
                        PreferencesUtils.putString(getContext(),"CURRENT_PAGE","EXPER_HOME");
                    }
                };
                // This button resumes by forwarding to StartSettingActivity and leaves the saved
                // page and steps as they are.
                rightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Api.notifyActionInfo(ActionCode.EXIT_ABORT_INFO2,"","弹窗显示-是否继续之前中断的激活学生模式流程？-否");
                        dismissLoading();
                        getOperation().forward(StartSettingActivity.class);
                    }
                };
                break;
            // Unlike START_SETTING, this case does not check active_steps; a saved APP_RULES page
            // alone triggers the dialog.
            case "APP_RULES":   //APP选择及规则页
                Api.notifyActionInfo(ActionCode.EXIT_ABORT_INFO3,"","弹窗显示-是否继续之前中断的激活学生模式流程？");
                leftClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        Api.notifyActionInfo(ActionCode.EXIT_ABORT_INFO4,"","弹窗显示-是否继续之前中断的激活学生模式流程？");
                        PreferencesUtils.putInt(getContext(),"active_steps",-1);
                        PreferencesUtils.putString(getContext(),"CURRENT_PAGE","EXPER_HOME");
                    }
                };
                rightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        Api.notifyActionInfo(ActionCode.EXIT_ABORT_INFO5,"","弹窗显示-是否继续之前中断的激活学生模式流程？");
                        // The rules page opens with "rules read only" set to false.
                        getOperation().addParameter("rules read only",false);
                        getOperation().forward(UpdateChooseAppActivity.class);
                    }
                };
                break;
            case "SETTING_END":   //完成激活设置页
                Api.notifyActionInfo(ActionCode.EXIT_ABORT_INFO6,"","弹窗显示-是否继续之前中断的激活学生模式流程？");
                // The load event is logged before this check, so it is reported even when the
                // dialog is then skipped and the page key reset.
                if(activationFinished){
                    PreferencesUtils.putString(getContext(),"CURRENT_PAGE","EXPER_HOME");
                    return;}
                leftClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        Api.notifyActionInfo(ActionCode.EXIT_ABORT_INFO7,"","弹窗显示-是否继续之前中断的激活学生模式流程？-否");
                        PreferencesUtils.putInt(getContext(),"active_steps",-1);
                        PreferencesUtils.putString(getContext(),"CURRENT_PAGE","EXPER_HOME");
                    }
                };
                rightClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        Api.notifyActionInfo(ActionCode.EXIT_ABORT_INFO8,"","弹窗显示-是否继续之前中断的激活学生模式流程？-是");
                        getOperation().forward(EndSettingActivity.class);
                    }
                };
                break;
            // Any unknown key returns without a dialog, so the call below only runs after a case
            // has assigned both listeners.
            default:
                return;
        }
        showTwoBtnBGDialog(R.drawable.dialog_interrupt_continue,"是否继续之前中断的\n激活学生模式流程？",leftClickListener,rightClickListener);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_experian_main;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void doBusiness(final Context mContext) {
        Api.notifyActionInfo(ActionCode.LOAD_STEP_GUIDE,""," 页面载入-步骤指引");
        // The privacy dialog and the resume dialog can both open on the same load, because the
        // second call does not wait for the first.
        if(!PreferencesUtils.getBoolean(getContext(), "PRIVACY_POLICY", false)){
            new PrivacyPolicyDialog(getContext()).show();}
        showResumeFlowDialog();
    }

    /**
     * 获取推荐模式
     */
    public void getRecommendMode() {
        // The handler's start shows the progress dialog and returns the "app/getPocily" string,
        // ansyJson parses the response into PocilyAck, and finish dismisses the progress.
        Api.getPocily(new BaseHttpPostHandler() {
            @Override
            public AckBase ansyJson(String response) {
                return JSONUtils.parser(response, PocilyAck.class);
            }

            @Override
            public void finish() {
                dismissProgressLoading();
            }

            @Override
            public void failure(int errorCode, int code) {
                showSingleBtnDialog("没有获取信息，请再试一次");
            }

            @Override
            public String start() {
                showDHProgress("服务数据加载中");
                return "app/getPocily";
            }

            @Override
            public void success(AckBase ack) {
                // A reply other than status 200 shows the same retry dialog as a transport
                // failure.
                if (ack.getStatus() == 200) {
                    /*
                    推荐模式：设置为0,1或2，其中：
                    0：没有找到匹配的
                    1：服务可用
                    2：服务不可用
                     */
                    int recommendMode = ((PocilyAck) ack).getData().getServiceSolution();
                    String recommendModeDetail = "";
                    // This switch only builds log text; for a value outside 0 to 2 the detail
                    // stays empty, and none of the branches below shows anything.
                    switch (recommendMode){
                        case 1 :recommendModeDetail = "服务可用";break;
                        case 2:recommendModeDetail = "服务不可用";break;
                        case 0:recommendModeDetail = "未找到匹配项";break;
                        default:break;
                    }
                    Api.notifyActionInfo(ActionCode.SERVICE_MODE,"","API--服务模式："+recommendModeDetail);
                    if (1 == recommendMode) {
                        getOperation().forward(VersionSelectionActivity.class);
                    } else if (2 == recommendMode) {
                        showSingleBtnBGDialog(R.drawable.dialog02,"经过服务中心测试，此型号不支持学生平板软件使用");
                        Api.notifyActionInfo(ActionCode.SERVICE_MODE_NO_SUPPORT,"","弹窗-经过服务中心测试，此型号不支持学生平板软件使用");
                    } else if(0 == recommendMode){ //找不到匹配的
                        showSingleBtnBGDialog(R.drawable.dialog01,"此型号手机暂时没有适配数据，请在10个工作日后重新尝试");
                        Api.notifyActionInfo(ActionCode.SERVICE_MODE_TRY_AGAIN,"","弹窗-此型号手机暂时没有适配数据，请在10个工作日后重新尝试");
                    }
                } else {
                    showSingleBtnDialog("没有获取信息，请再试一次");
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        // Intent extras win; resume reads preferences only while these values are still false or
        // -1.
        activationFinished = getIntent().getBooleanExtra("activation finish",false);
        guideStep = getIntent().getIntExtra("GUIDE_SETTING",-1);    //获取上个Activity传回来的引导标识

        versionChooseIcon = findViewById(R.id.iv_version_choose);
        activeSettingIcon = (findViewById(R.id.iv_activte_setting));
        registerLoginIcon = (findViewById(R.id.iv_register_login));

        ImageButton privacyPolicyButton = findViewById(R.id.ibtn_privacy_policy);

        privacyPolicyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.TEP_GUIDE04,"","点击按钮-服务协议和隐私政策");
                getOperation().addParameter("load web url", "https://www.app.example/mcs_teacher/hybrid/rules/privacy.html");
                getOperation().forward(WebBActivity.class);
            }
        });

        versionChooseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // AntiShakeUtils filters rapid repeat taps before any network check or navigation.
                if (AntiShakeUtils.isInvalidClick(v)) return;
                if(!NetworkUtils.isConnected(getContext())){
                    showNetWorkErrorDialog();
                }else {
                    // A tap is ignored unless the guide is at step 0; each icon acts only on its
                    // own step.
                    if (0 == guideStep) {
                        Api.notifyActionInfo(ActionCode.TEP_GUIDE01,"","步骤指引页-版本选择-下一步按钮");
                        getRecommendMode();
                    }
                }
            }
        });

        activeSettingIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) return;
                if(!NetworkUtils.isConnected(getContext())){
                    showNetWorkErrorDialog();
                }else {
                    // The activation-setting icon opens StartSettingActivity only at step 1.
                    if (1 == guideStep) {
                        Api.notifyActionInfo(ActionCode.TEP_GUIDE02,"","步骤指引页-激活设置-下一步按钮");
                        getOperation().forward(StartSettingActivity.class);
                    }
                }
            }
        });

        registerLoginIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) return;
                if(!NetworkUtils.isConnected(getContext())){
                    showNetWorkErrorDialog();
                }else {
                    // The register/login icon opens LoginActivity only at step 2.
                    if (2 == guideStep) {
                        Api.notifyActionInfo(ActionCode.TEP_GUIDE03,"","步骤指引页-注册登录-下一步按钮");
                        getOperation().forward(LoginActivity.class);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK,"","点击按钮-手机返回键");
            exitApp();
            // Back is consumed here and super is not called, so the default back handling never
            // closes this screen; only exitApp can leave it.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void resume() {
        // Once true, the flag is never reread, so clearing the preference later has no effect on
        // this instance.
        if(!activationFinished)
            activationFinished = PreferencesUtils.getBoolean(getContext(),"activation finish",false);
        // Loads from preferences only when no step came from the intent. For example, a missing
        // extra gives -1, a stored 1 turns it into 1, and later resumes keep 1 without reading
        // again.
        if(guideStep < 0)
            guideStep = PreferencesUtils.getInt(getContext(),"GUIDE_SETTING",0);
        // These three ifs are separate but cannot overlap, since guideStep holds one value; any
        // other value leaves the layout's default backgrounds and logs nothing.
        if(0 == guideStep){
            versionChooseIcon.setBackgroundResource(R.drawable.step_guide02);
            activeSettingIcon.setBackgroundResource(R.drawable.step_guide04);
            registerLoginIcon.setBackgroundResource(R.drawable.step_guide07);
            Api.notifyActionInfo(ActionCode.LOAD_STEP_GUIDE01,"","页面载入-步骤指引-版本选择");
        }if(1 == guideStep){
            versionChooseIcon.setBackgroundResource(R.drawable.step_guide03);
            activeSettingIcon.setBackgroundResource(R.drawable.step_guide05);
            registerLoginIcon.setBackgroundResource(R.drawable.step_guide07);
            Api.notifyActionInfo(ActionCode.LOAD_STEP_GUIDE02,"","页面载入-步骤指引-激活设置");
        }if(2 == guideStep){
            versionChooseIcon.setBackgroundResource(R.drawable.step_guide03);
            activeSettingIcon.setBackgroundResource(R.drawable.step_guide06);
            registerLoginIcon.setBackgroundResource(R.drawable.step_guide08);
            Api.notifyActionInfo(ActionCode.LOAD_STEP_GUIDE03,"","页面载入-步骤指引-注册登录");
        }

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }
}
