/*
 * Runs the student-side home screen. It shows the nickname and build version, offers three
 * temporary-time choices of 15, 30 and 60 minutes with a submit button, and opens web pages for
 * rules, day log, message center, help and self-reminder settings. guideVersion, read from
 * preferences, picks images, visible views and page addresses; 2 gives one set and any other value
 * the other. Submit and the mode button go through verifyAdminThen, which checks the network and
 * may query the server for binding before handleMenuAction runs, and tempApplyHandler receives the
 * temp request's reply. The lifecycle hooks reset the selection and reload the bind flag and rule
 * mode, and two back presses within 2600 ms leave the app.
 */
package com.zalvedex.oneheartb.activity.student;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.active.ParentHomeActivity;
import com.zalvedex.oneheartb.activity.alert.ShowRulesChoiceActivity;
import com.zalvedex.oneheartb.activity.common.WebActivity;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.AdminLoginStatusAck;
import com.zalvedex.oneheartb.bean.ack.PocilyAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.WebAddress;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.push.handler.DataUpdate;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.AppUtils;
import com.zalvedex.oneheartb.utils.EventLogUtils;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.widget.dialog.RuleLoseControlDialog;
import com.zalvedex.oneheartb.widget.dialog.SafetyCodeDialog;
import com.zalvedex.oneheartb.widget.dialog.SearchBindDescDialog;
import com.zalvedex.oneheartb.widget.dialog.WebDialog;
import com.zalvedex.oneheartb.widget.dialog.WeixinBindTipDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */
public class MainInfoActivity extends BaseActivity implements GestureDetector.OnGestureListener{

    /**
     * These annotated fields are assigned directly by the view binder, so they must not be made
     * private.
     */
    @Bind(R.id.tv_nickname)
    TextView tvNickname;
    @Bind(R.id.tv_app_version)
    TextView tvAppVersion;
    @Bind(R.id.btn_self_rule)
    ImageButton btnSelfRule;
    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 makes the first
     * press always show the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Cached bind flag. start and doBusiness reload it from the IS_BIND_WEXIN_SERVICE preference,
     * and verifyAdminThen's success replaces it and writes it back.
     */
    boolean isBindWeixin = false;
    /**
     * Refreshed in resume. 1 lets selfRule and case 4 open the self-reminder page; any other value
     * shows the no-permission dialog.
     */
    private int ruleMode;
    private String userId;
    private String nickname;
    /**
     * Read from GUIDE_SETTING_VERSION_SELECT with default 1. Only 2 selects the school-version
     * views and addresses, and later branches assume initView has already set it.
     */
    private int guideVersion;
    /**手选临时时间选项*/
    @Bind(R.id.btn_temp_1)
    Button btnTemp1;
    /**手选临时时间选项*/
    @Bind(R.id.btn_temp_2)
    Button btnTemp2;
    /**手选临时时间选项*/
    @Bind(R.id.btn_temp_3)
    Button btnTemp3;
    /**申请按钮*/
    @Bind(R.id.btn_temp_commit)
    Button btnTempCommit;
    /**选项集合*/
    private List<Integer> tempMinuteOptions;
    /**所选临时时间*/
    private int selectedTempTime;
    /**模式选择*/
    @Bind(R.id.btn_admin_mode)
    ImageButton btnAdminMode;

    /**
     * Order matters: chooseTemp1, 2 and 3 read positions 0, 1 and 2, so button 1 gives 15 minutes,
     * button 2 gives 30 and button 3 gives 60. The list stays null until initView calls this.
     */
    private void initTempOptions(){
        tempMinuteOptions = new ArrayList<>();
        tempMinuteOptions.add(15);
        tempMinuteOptions.add(30);
        tempMinuteOptions.add(60);
    }

    /**功能验证*/
    private void verifyAdminThen(final int type) {
        // Network is checked first, so when offline nothing runs, not even the school-version
        // shortcut below.
        if (!NetworkUtils.isConnected(getContext())) {
            showNetWorkErrorDialog();
            return;
        }
        //若为学校版，直接执行
        if(2 == guideVersion){
            handleMenuAction(type);
            return;
        }
        //若已绑定微信，直接执行；否则先查询绑定微信状态
        if(isBindWeixin){
            handleMenuAction(type);
            return ;
        }
        // Reached only when guideVersion is not 2 and no bind flag is cached. The query uses the
        // admin's id, not the student's userId.
        String weProtectUserId = MApplication.getInstance().getAdmin().getWeProtectUserId();
        // The action runs only when the reply has status 200 and data, even if that data reports
        // no binding; case 1 then shows the guide first. Any other reply drops the click
        // silently and a failure shows its message, with finish() still removing the loading view.
        Api.getAdminLoginStatus(weProtectUserId, new BaseHttpPostHandler() {
            @Override
            public AckBase ansyJson(String s) {
                // The reply is parsed as AdminLoginStatusAck, which success casts back to that
                // type.
                return JSONUtils.parser(s, AdminLoginStatusAck.class);
            }

            @Override
            public void failure(int code, int msg) {
                showSingleBtnDialog(msg);
            }

            @Override
            public void finish() {
                dismissProgressLoading();
            }

            @Override
            public String start() {
                showLoading();
                // start shows the loading view before the request and returns the request path.
                return "adminInfo/getAdminLoginStatus";
            }

            @Override
            public void success(AckBase base) {
                AdminLoginStatusAck baseAck = (AdminLoginStatusAck) base;
                if (200 == base.getStatus() && baseAck.getData() != null) {
                    // The server's subscribe status replaces the cached flag and is persisted.
                    // Once it is true, later calls skip this query.
                    isBindWeixin = baseAck.getData().isSubscribeStatus();
                    PreferencesUtils.putBoolean(getContext(), "IS_BIND_WEXIN_SERVICE", isBindWeixin);
                    Api.notifyActionInfo(
                            ActionCode.B_MAIN_BIND_WEIXIN,
                            "",
                            "API-学生主页-已登入过家长端");

                    // For type 1 with guideVersion 1, a false flag here makes handleMenuAction
                    // show the guide page before the safety code dialog.
                    handleMenuAction(type);
                }
            }
        });
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_main_info;
    }

    @Override
    public void initView(View view) {
        // The label is the string resource plus the build's version name, e.g. "<app_version> 1.0.8".
        // It does not read the installed package's version.
        String versionText = this.getString(R.string.app_version) + " " + BuildConfig.VERSION_NAME;
        tvAppVersion.setText(versionText);
        // Expects a stored UserBRule. Its userId and nickname feed the title and the rules and
        // day-log addresses.
        UserBRule client = DataUtils.queryUserBRule(mContext);
        userId = client.getUserId();
        nickname = client.getNickname();
        tvNickname.setText(nickname);
        TextView margin = (TextView) findViewById(R.id.tv_margin);
        ImageButton btnMessageCenter = (ImageButton) findViewById(R.id.btn_message_center);
        guideVersion = PreferencesUtils.getInt(getContext(), "GUIDE_SETTING_VERSION_SELECT", 1);
        // Version 2 shows the margin and message-center button and uses the campus mode image. Any
        // other value hides both and uses the personal image.
        if(2 == guideVersion){
            margin.setVisibility(View.VISIBLE);
            btnMessageCenter.setVisibility(View.VISIBLE);
            btnAdminMode.setImageResource(R.drawable.btn_img_compus_mode);
        }else {
            margin.setVisibility(View.GONE);
            btnMessageCenter.setVisibility(View.GONE);
            btnAdminMode.setImageResource(R.drawable.btn_img_personal_mode);
        }
        //初始化临时时间选项
        initTempOptions();
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_softwore_description);
        /**带有安全码时直接弹出安全码对话框*/
        String password = getIntent().getStringExtra("PASSWORD");
        // A non-empty PASSWORD extra opens the safety code dialog at once, passing that value.
        // Confirming sets the login flag in preferences and forwards to ParentHomeActivity with
        // the current bind flag.
        if (!TextUtils.isEmpty(password)) {
            SafetyCodeDialog dialog = new SafetyCodeDialog(MainInfoActivity.this, password, new SafetyCodeDialog.CallBack() {

                @Override
                public void loginParentMode() {
                    PreferencesUtils.putBoolean(mContext, "flag of a or b login", true);
                    getOperation().addParameter("ALERT_NO_BIND_WEIXIN", isBindWeixin);
                    getOperation().forward(ParentHomeActivity.class);
                }
            });
            dialog.show();
        }

        // The description page opens in WebBActivity rather than WebActivity, with its address
        // chosen by guideVersion.
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(2 == guideVersion){
                    getOperation().addParameter("load web url", WebAddress.SOFTWORE_DESCRIPTION_SCHOOL);
                }else {
                    getOperation().addParameter("load web url", WebAddress.SOFTWORE_DESCRIPTION);
                }
                getOperation().forward(WebBActivity.class);
            }
        });
    }

    /**手选临时时间-1*/
    @OnClick(R.id.btn_temp_1) public void chooseTemp1() {
        // Picks the first option (15 minutes) and marks only button 1 as selected. Each choose
        // method resets the other two buttons, so at most one looks selected.
        selectedTempTime = tempMinuteOptions.get(0);
        btnTemp1.setBackground(getResources().getDrawable(R.drawable.btn_temp_selected_xml));
        btnTemp2.setBackground(getResources().getDrawable(R.drawable.btn_temp_normal_xml));
        btnTemp3.setBackground(getResources().getDrawable(R.drawable.btn_temp_normal_xml));
        btnTemp1.setTextColor(getResources().getColor(R.color.temp_time_selected));
        btnTemp2.setTextColor(getResources().getColor(R.color.temp_time_normal));
        btnTemp3.setTextColor(getResources().getColor(R.color.temp_time_normal));
    }
    /**手选临时时间-2*/
    @OnClick(R.id.btn_temp_2) public void chooseTemp2() {
        // Picks the second option (30 minutes); same look handling as chooseTemp1.
        selectedTempTime = tempMinuteOptions.get(1);
        btnTemp1.setBackground(getResources().getDrawable(R.drawable.btn_temp_normal_xml));
        btnTemp2.setBackground(getResources().getDrawable(R.drawable.btn_temp_selected_xml));
        btnTemp3.setBackground(getResources().getDrawable(R.drawable.btn_temp_normal_xml));
        btnTemp1.setTextColor(getResources().getColor(R.color.temp_time_normal));
        btnTemp2.setTextColor(getResources().getColor(R.color.temp_time_selected));
        btnTemp3.setTextColor(getResources().getColor(R.color.temp_time_normal));
    }
    /**手选临时时间-3*/
    @OnClick(R.id.btn_temp_3) public void chooseTemp3() {
        // Picks the third option (60 minutes); same look handling as chooseTemp1.
        selectedTempTime = tempMinuteOptions.get(2);
        btnTemp1.setBackground(getResources().getDrawable(R.drawable.btn_temp_normal_xml));
        btnTemp2.setBackground(getResources().getDrawable(R.drawable.btn_temp_normal_xml));
        btnTemp3.setBackground(getResources().getDrawable(R.drawable.btn_temp_selected_xml));
        btnTemp1.setTextColor(getResources().getColor(R.color.temp_time_normal));
        btnTemp2.setTextColor(getResources().getColor(R.color.temp_time_normal));
        btnTemp3.setTextColor(getResources().getColor(R.color.temp_time_selected));
    }
    /**手选临时时间-申请*/
    @OnClick(R.id.btn_temp_commit) public void chooseTempCommit() {
        // Type 6 reaches the temp request branch only if verifyAdminThen lets it through.
        verifyAdminThen(6);
    }

    @OnClick(R.id.btn_admin_mode)public void adminMode(){
        // The click is logged before verification, so it is recorded even when the network check
        // or status query stops the action.
        Api.notifyActionInfo(ActionCode.B_MAIN_SERVICE_SETTING, "", "点击按钮-服务设置");
        // Type 1 leads to the safety code dialog. When guideVersion is 1 and no binding is known,
        // the guide page comes first.
        verifyAdminThen(1);
    }

    /**临时时间使用说明*/
    @OnClick(R.id.img_temp_time) public void clickTempTimeDesc() {
        // Help needs only a network connection; unlike submit, it makes no bind check.
        if (!NetworkUtils.isConnected(getContext())) {
            showNetWorkErrorDialog();
            return;
        }
        Api.notifyActionInfo(ActionCode.B_MAIN_TEMP_USER_DESCRIPTION, "", "点击按钮-临时用用-使用说明");
        if(2 == guideVersion){
            getOperation().addParameter("load web url", WebAddress.TEMP_INSTRUCTION_COMPUS);
        }else {
            getOperation().addParameter("load web url", WebAddress.TEMP_INSTRUCTION);
        }
        getOperation().forward(WebActivity.class);
    }

    /**
     * One handler serves every temp request. Its callbacks act on this activity's submit button
     * and dialogs.
     */
    private BaseHttpPostHandler tempApplyHandler = new BaseHttpPostHandler() {

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, PocilyAck.class);
        }

        @Override
        public void failure(int status, int msg) {
            // Re-enables submit, which handleMenuAction case 6 disabled before sending; without
            // this a failed request would leave the button disabled.
            dismissLoading();
            btnTempCommit.setEnabled(true);
            showSingleBtnDialog(msg);
        }

        // finish does nothing here, so both failure and success dismiss the loading view
        // themselves.
        @Override
        public void finish() {

        }

        @Override
        public String start() {
            showLoading();
            return "limit/applyTempTime";
        }

        @Override
        public void success(AckBase base) {
            dismissLoading();
            btnTempCommit.setEnabled(true);
            // Status 200 shows the "sent" dialog and 212 and 213 show binding hints. Any other
            // status shows the server message, or an error image when the message is empty.
            if (base.getStatus() == 200) {
                int tempTimeDialog = 0;

                if(2 == guideVersion){
                    tempTimeDialog = R.drawable.dialog_temp_apply_compus_bg;
                }else {
                    tempTimeDialog = R.drawable.dialog_temp_apply_simple_bg;
                }
                showSingleBtnBGDialog(tempTimeDialog, "申请已发送");

            } else if (base.getStatus() == 212) {
                // 212: both versions show the bind tip dialog, each with its own image.
                if(2 == guideVersion){
                    new WeixinBindTipDialog(getContext(), R.drawable.bind_parent08).show();
                }else {
                    new WeixinBindTipDialog(getContext(), R.drawable.bind_parent04).show();
                }
            } else if (base.getStatus() == 213) {
                // 213: version 2 shows the same tip as 212. Otherwise a search-bind dialog opens,
                // where choice 1 forwards to the parent login page in WebActivity and any other
                // choice does nothing.
                if (2 == guideVersion) {
                    new WeixinBindTipDialog(getContext(), R.drawable.bind_parent08).show();
                } else {
                    PocilyAck ack = (PocilyAck) base;
                    new SearchBindDescDialog(getContext(), 1, new SearchBindDescDialog.ClickListener() {
                        @Override
                        public void onRemind(int relationShipOrBack) {
                            if (1 == relationShipOrBack) {
                                getOperation().addParameter("load web url", "https://www.app-service.example/mcs_teacher/hybrid/portal/view_login_parent.jsp");
                                getOperation().forward(WebActivity.class);
                            }
                        }
                    }).show();
                }
            } else {
                // TextUtils.isEmpty treats both null and "" as no message.
                if (TextUtils.isEmpty(base.getMsg())) {
                    showSingleBtnBGDialog(R.drawable.dialog_temp_apply_error, "申请发送失败，请稍后再试");
                } else {
                    showSingleBtnDialog(base.getMsg());
                }
            }
        }
    };

    @OnClick(R.id.btn_rule)
    public void showAppRules() {
        // Needs a network connection but no bind check, unlike the submit path.
        if (!NetworkUtils.isConnected(getContext())) {
            showNetWorkErrorDialog();
            return;
        }
        Api.notifyActionInfo(ActionCode.B_MAIN_RULES, "", "点击按钮-使用规则");
        // Same address as handleMenuAction case 2, with the nickname encoded as a query value.
        String newUrl = "https://www.app-service.example/mcs_teacher/hybrid/rules/schedule2.html?userid=" + userId + "&weprotecttype=child&nickname=" + Uri.encode(nickname);
        // Forwards to ShowRulesChoiceActivity rather than WebActivity, under the same "load web
        // url" key the web screens read.
        getOperation().addParameter("load web url", newUrl);
        getOperation().forward(ShowRulesChoiceActivity.class);
    }


    @OnClick(R.id.btn_day_log)
    public void showDayLog() {
        if (!NetworkUtils.isConnected(getContext())) {
            showNetWorkErrorDialog();
            return;
        }
        Api.notifyActionInfo(ActionCode.B_MAIN_RECORDS, "", "点击按钮-查看报告");
        // The day-log address puts userId as bid and the stored IMEI as read from preferences;
        // handleMenuAction case 3 builds the same address.
        String imei = PreferencesUtils.getString(getContext(), "imei of phone");
        String newUrl = "https://www.app-service.example/mcs_teacher/hybrid/logs/daylog2.jsp?bid=" + userId + "&imei=" + imei;
        getOperation().addParameter("load web url", newUrl);
        // Opens the report screen from this package, not the general WebActivity.
        getOperation().forward(UsageDayReportWebActivity.class);
    }

    @OnClick(R.id.btn_message_center)
    public void showMessage(){
        if (!NetworkUtils.isConnected(getContext())) {
            showNetWorkErrorDialog();
            return;
        }
        Api.notifyActionInfo(ActionCode.B_MAIN_MESSAGE_CENTER, "", "点击按钮-消息中心");
        // Picks the message-center address by version, as handleMenuAction case 7 does.
        if(2 == guideVersion){
            getOperation().addParameter("load web url", WebAddress.MESSAGE_CENTER_COMPUS);
        }else {
            getOperation().addParameter("load web url", WebAddress.MESSAGE_CENTER);
        }

        getOperation().forward(WebActivity.class);
    }


    @Override
    protected void start() {
        //初始化临时时间选择
        selectedTempTime = 0;
        // Puts the temp choice back at 0 and returns all three buttons to the normal look, so a
        // choice does not survive leaving and returning to the screen.
        btnTemp1.setBackground(getResources().getDrawable(R.drawable.btn_temp_normal_xml));
        btnTemp2.setBackground(getResources().getDrawable(R.drawable.btn_temp_normal_xml));
        btnTemp3.setBackground(getResources().getDrawable(R.drawable.btn_temp_normal_xml));
        btnTemp1.setTextColor(getResources().getColor(R.color.temp_time_normal));
        btnTemp2.setTextColor(getResources().getColor(R.color.temp_time_normal));
        btnTemp3.setTextColor(getResources().getColor(R.color.temp_time_normal));
        // Reloads the cached bind flag from preferences each time this hook runs.
        isBindWeixin = PreferencesUtils.getBoolean(getContext(), "IS_BIND_WEXIN_SERVICE", false);
    }

    @Override
    protected void stop() {
        // Removes any loading view still showing when the screen stops.
        dismissLoading();

    }

    @Override
    public void doBusiness(Context mContext) {
        // Records this screen as the current page in preferences before logging the page load.
        PreferencesUtils.putString(getContext(), "CURRENT_PAGE", "B_HOME");
        Api.notifyActionInfo(ActionCode.LOAD_B, "", "页面载入--学生模式主页");
        isBindWeixin = PreferencesUtils.getBoolean(getContext(), "IS_BIND_WEXIN_SERVICE", false);

        //记录上次访问用户
        saveLastUser();


        // The suspension-service flag is checked only when the bind flag is true. It is cleared
        // before the dialog shows, so each time the flag is set the dialog appears once: type 2
        // for version 2, type 1 otherwise.
        if(isBindWeixin) {
            //悬浮服务标记存在时，清除标记并弹出提示框
            if(PreferencesUtils.getBoolean(this, "isSuspensionService", false)){
                PreferencesUtils.putBoolean(this, "isSuspensionService", false);
                if(2 == guideVersion){
                    new RuleLoseControlDialog(getContext(), 2).show();
                }else {
                    new RuleLoseControlDialog(getContext(), 1).show();
                }
            }
        }

    }


    @Override
    public void resume() {
        // Sets RuntimeService's static filter flag on every resume.
        RuntimeService.filterFlag = true;
        // userId+"" turns a null userId into the string "null" instead of passing null. ruleMode
        // is refreshed here and read by selfRule and case 4.
        ruleMode = DataUpdate.getRuleMode(this, userId+"");
        updateSelfRuleIcon(ruleMode);
    }



    @Override
    public void destroy() {

    }

    /**
     * Each gesture callback in this group does nothing and returns false, so this class consumes
     * no gesture.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {

        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

        return false;
    }


    /**
     * Runs on a worker thread so the database write and event log stay off the main thread. It
     * uses the application's getCurrentUserId(), not the userId field. A UserBAvailableId with flag
     * false is posted on EventBus only when saveAvailableUserId returns true. The "BI" event log
     * entry is written either way.
     */
    private void saveLastUser() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = MApplication.getInstance().getCurrentUserId();
                L.d("lastUser", "save lastUser == " + userId);
                // The same false value is stored and set on the posted event.
                if (DataUtils.saveAvailableUserId(MainInfoActivity.this.mContext, userId, false)) {
                    UserBAvailableId data = new UserBAvailableId();
                    data.setUserId(userId);
                    data.setFlag(false);
                    EventBus.getDefault().post(data);
                }
                EventLogUtils.saveCurrentTimeEventLog(mContext, "BI", userId);
            }
        }).start();
    }

    private void updateSelfRuleIcon(int ruleMode){
        // 1 shows the normal icon and 0 or -1 the gray one; any other value keeps the current
        // image.
        if(1 == ruleMode){
            btnSelfRule.setImageResource(R.drawable.btn_img_self_rule);
        }else if(0 == ruleMode || -1 == ruleMode){
            btnSelfRule.setImageResource(R.drawable.btn_img_self_rule_gray);
        }
    }

    @OnClick(R.id.btn_self_rule)
    public void selfRule(){

        // Only mode 1 opens the self-reminder page. Without a network connection it shows a
        // connect-error toast instead. Any other mode shows the no-permission image dialog.
        if (1 == ruleMode) {
            String configureValue;
            if (1 == ruleMode) {
                configureValue = "点击按钮-自我提醒-自控正常开启";
            } else {
                configureValue = "点击按钮-自我提醒-尚未获得家长准许开启";
            }
            // Logged only in mode 1, before the network check, so offline clicks are logged too.
            Api.notifyActionInfo(
                    ActionCode.B_MAIN_REMINDS,
                    configureValue,
                    configureValue);

            if (NetworkUtils.isConnected(mContext)) {
                // The self-reminder address carries the admin's id, not the student's userId.
                String weProtectUserId = MApplication.getInstance().getAdmin().getWeProtectUserId();
                String newUrl ="https://www.app-service.example/mcs_teacher/hybrid/rules/schedule2.jsp?&appID=mc&weprotectid=" + weProtectUserId;
                getOperation().addParameter("load web url", newUrl);
                getOperation().forward(WebActivity.class);
            } else {
                ToastUtils.show(mContext, R.string.connect_error);
            }
        } else {
            showSingleBtnBGDialog(R.drawable.dialog_self_no_permission_bg, "尚未获得家长准许开启");
        }

    }


    private void handleMenuAction(int type) {
        // In this class verifyAdminThen passes 1 or 6. Cases 2, 3, 4, 5 and 7 repeat the rules,
        // day-log, self-reminder, help and message-center actions, without the network check their
        // click methods make first.
        switch (type) {
            case 1:
                // With version 1 and no binding known, the guide page shows first and the safety
                // code dialog opens once the guide is dismissed, however that happens.
                if(1 == guideVersion && !isBindWeixin){
                    final WebDialog dialog = new WebDialog(getContext(), WebAddress.LOGIN_PARENT_GUIDE);
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            SafetyCodeDialog safetyCodeDialog = new SafetyCodeDialog(MainInfoActivity.this, new SafetyCodeDialog.CallBack() {

                                @Override
                                public void loginParentMode() {
                                    PreferencesUtils.putBoolean(mContext, "flag of a or b login", true);
                                    getOperation().addParameter("ALERT_NO_BIND_WEIXIN", isBindWeixin);
                                    getOperation().forward(ParentHomeActivity.class);
                                }
                            });
                            safetyCodeDialog.show();
                        }
                    });
                    dialog.show();
                }else{
                    // Otherwise the safety code dialog opens at once, with the same confirm action
                    // as in initView.
                    SafetyCodeDialog safetyCodeDialog = new SafetyCodeDialog(MainInfoActivity.this, new SafetyCodeDialog.CallBack() {
                        @Override
                        public void loginParentMode() {
                        PreferencesUtils.putBoolean(mContext, "flag of a or b login", true);
                        getOperation().addParameter("ALERT_NO_BIND_WEIXIN", isBindWeixin);
                        getOperation().forward(ParentHomeActivity.class);
                    }
                    });
                    safetyCodeDialog.show();
                }
                break;
            case 2:
                String newUrl = "https://www.app-service.example/mcs_teacher/hybrid/rules/schedule2.html?userid=" + userId + "&weprotecttype=child&nickname=" + Uri.encode(nickname);
                getOperation().addParameter("load web url", newUrl);
                getOperation().forward(ShowRulesChoiceActivity.class);
                // case 1 breaks and the other cases return; the effect is the same because nothing
                // follows the switch.
                return;
            case 3:
                String imei = PreferencesUtils.getString(getContext(), "imei of phone");
                String url = "https://www.app-service.example/mcs_teacher/hybrid/logs/daylog2.jsp?bid=" + userId + "&imei=" + imei;
                getOperation().addParameter("load web url", url);
                getOperation().forward(UsageDayReportWebActivity.class);
                return;
            case 6:
                // 0 means no option has been chosen since start reset it. A custom toast then
                // appears at the submit button's screen position and nothing is sent.
                if (selectedTempTime == 0) {
                    int location[] = new int[2];
                    btnTempCommit.getLocationOnScreen(location);
                    int x = location[0];
                    int y = location[1];
                    ToastUtils.showCustomToast(mContext, "尚未选中时间段", x, y);
                } else {
                    // Disabled until tempApplyHandler's success or failure re-enables it, so
                    // another tap cannot send a second request in the meantime.
                    btnTempCommit.setEnabled(false);
                    Api.applyTempTime(selectedTempTime, tempApplyHandler);
                    // Logged after the request is queued, with the chosen minutes (for example 30)
                    // in both texts.
                    Api.notifyActionInfo(
                            ActionCode.B_MAIN_TEMP_USER,
                            "申请临时开放时间：" + selectedTempTime,
                            "点击按钮-发送(申请临时开放时间)-" + selectedTempTime);

                }
                return;
            case 4:
                // Same rule as selfRule, but this path has no network check before opening the
                // page.
                if(1 == ruleMode){
                    String configureValue;
                    if(1 == ruleMode){
                        configureValue = "点击按钮-自我提醒-自控正常开启";
                    }else {
                        configureValue = "点击按钮-自我提醒-尚未获得家长准许开启";
                    }
                    Api.notifyActionInfo(
                            ActionCode.B_MAIN_REMINDS,
                            configureValue,
                            configureValue);

                    String weProtectUserId = MApplication.getInstance().getAdmin().getWeProtectUserId();
                    String selfRuleUrl = "https://www.app-service.example/mcs_teacher/hybrid/rules/schedule2.jsp?&appID=mc&weprotectid=" + weProtectUserId;
                    getOperation().addParameter("load web url", selfRuleUrl);
                    getOperation().forward(WebActivity.class);
                }else {
                    showSingleBtnBGDialog(R.drawable.dialog_self_no_permission_bg, "尚未获得家长准许开启");
                }
                return;
            case 5:
                if(2 == guideVersion){
                    getOperation().addParameter("load web url", WebAddress.TEMP_INSTRUCTION_COMPUS);
                }else {
                    getOperation().addParameter("load web url", WebAddress.TEMP_INSTRUCTION);
                }
                getOperation().forward(WebActivity.class);
                return;
            case 7:
                if(2 == guideVersion){
                    getOperation().addParameter("load web url", WebAddress.MESSAGE_CENTER_COMPUS);
                }else {
                    getOperation().addParameter("load web url", WebAddress.MESSAGE_CENTER);
                }
                getOperation().forward(WebActivity.class);
                return;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        // super runs first for every key. Back returns false after handling; every other key
        // returns super's answer.
        boolean handled = super.onKeyDown(keyCode, event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Api.notifyActionInfo(
                        ActionCode.SYSTEM_BACK,
                        "",
                        "点击按钮-手机返回键");
                handleBackPress();
                // The back key reports false after the exit check, whatever super returned.
                return false;

        }

        return handled;

    }

    private void handleBackPress() {
        // Example: presses at 10000 ms and 12000 ms are 2000 ms apart, which is not above 2600, so
        // the second press exits. A press 3000 ms after the toast shows the toast again and
        // restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2600) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序",
                    Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            // A second press within the window calls the application's removeAll and then
            // AppUtils.startActivityToDesktop; lastBackPressTime is left unchanged.
            MApplication.getInstance().removeAll();
            AppUtils.startActivityToDesktop(getContext());
        }
    }

}
