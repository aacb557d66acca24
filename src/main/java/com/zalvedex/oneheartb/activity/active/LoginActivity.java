/*
 * Runs the login screen that activates the device. It shows a teacher-account form when the stored
 * GUIDE_SETTING_VERSION_SELECT value is 2 and a parent-account form otherwise, checks the input,
 * and starts a chain of server calls. A 200 or 211 reply to Api.login saves the admin locally and
 * then sends Api.uploadNewProtageUserInfo, whose reply goes to onStudentAdded to store the
 * returned rules. For value 2 the chain goes on through syncAppHandler and syncTimeHandler before
 * activation completes; for any other value activation completes right after the rules are saved.
 * The fields versionSelect, name, grade, school and studentNo are shared by the click handler and
 * the response callbacks, so they must be set before the login request goes out.
 */
package com.zalvedex.oneheartb.activity.active;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.activity.student.MainInfoActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.Admin;
import com.zalvedex.oneheartb.bean.StopSoftwareService;
import com.zalvedex.oneheartb.bean.SyncUserApp;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.AdminAck;
import com.zalvedex.oneheartb.bean.ack.SyncUserAppAck;
import com.zalvedex.oneheartb.bean.ack.SyncUserTimeAck;
import com.zalvedex.oneheartb.bean.ack.UserRuleAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.WebAddress;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.AntiShakeUtils;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.StringUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.utils.Validator;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LoginActivity extends BaseActivity {
    private EditText campusAccountEdit;// 学校用户名
    private EditText campusPasswordEdit;// 学校密码
    private EditText campusNameEdit;// 真实姓名
    private ImageButton personalRegisterButton;// 个人注册按钮
    private EditText personalAccountEdit;// 个人用户名
    private EditText personalPasswordEdit;// 个人密码
    private Button forgetPasswordButton;// 忘记密码按钮
    private EditText personalNameEdit;// 个人真实姓名
    private Button gradeButton;// 年级按钮
    private EditText schoolEdit;// 学校
    private Button submitButton;// 登录提交按钮
    /**
     * Built only by initGrade, which runs only in the parent-form branch of initView, so it stays
     * null while the teacher form is shown; index 0 holds the placeholder entry.
     */
    private List<String> gradeList;
    /**
     * Index of the checked row in the grade dialog; it stays 0 until a row other than the
     * placeholder is picked.
     */
    private int gradeIndex;
    private EditText studentNoEdit;// 学号
    /**
     * Read once in initView from preferences and never changed afterwards. The value 2 selects the
     * teacher form and the class-side requests, and any other value selects the parent form. The
     * same value is passed to Api.login and Api.uploadNewProtageUserInfo and is checked again in
     * every response callback.
     */
    private int versionSelect ;


    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void doBusiness(Context mContext) {
        // Only reports the page load through Api.notifyActionInfo; no data is fetched here.
        Api.notifyActionInfo(ActionCode.LOAD_ACCOUNT_AND_USERB, "", "页面载入--用户登记");
    }

    @Override
    public void initView(View view) {
        Button btn_back = (Button) this.findViewById(R.id.btn_back);// 返回按钮

        // 适用于校园版个人的输入空间
        campusAccountEdit = (EditText) this.findViewById(R.id.et_compus_account);//教师账号
        campusPasswordEdit = (EditText) this.findViewById(R.id.et_compus_passw);
        campusNameEdit = (EditText) this.findViewById(R.id.et_compus_name);
        personalRegisterButton = (ImageButton) this.findViewById(R.id.ibtn_personal_register);
        // 适用于个人版个人的输入空间
        personalAccountEdit = (EditText) this.findViewById(R.id.et_personal_account);
        personalPasswordEdit = (EditText) this.findViewById(R.id.et_personal_passw);
        forgetPasswordButton = (Button) this.findViewById(R.id.tv_forget_passw);// 忘记密码按钮
        personalNameEdit = (EditText) this.findViewById(R.id.et_personal_name);
        gradeButton = (Button) this.findViewById(R.id.et_personal_grade);
        schoolEdit = (EditText) this.findViewById(R.id.et_personal_school);

        submitButton = (Button) this.findViewById(R.id.btn_login_submit);// 提交按钮

        // Only one of these two included layouts is made visible, chosen from versionSelect below.
        final LinearLayout compusView = (LinearLayout) this.findViewById(R.id.include_compus);
        final LinearLayout personalView = (LinearLayout) this.findViewById(R.id.include_personal);
        final ImageButton ib_question = (ImageButton) this.findViewById(R.id.ibtn_register_guide);
        studentNoEdit = (EditText) findViewById(R.id.et_student_no);
        //根据学校版本或个人版本引导页选择界面：
        final ImageView login_tips = (ImageView) findViewById(R.id.login_tips);
        // The default 1 applies when nothing is stored; only the exact value 2 picks the teacher
        // layout, so values such as 0 or 3 also get the parent form.
        versionSelect = PreferencesUtils.getInt(getContext(),"GUIDE_SETTING_VERSION_SELECT", 1);//页面初始化默认为家长版
        //查看是否保存账户信息
        String NICKNAME = PreferencesUtils.getString(getContext(), "NICK_NAME","");
        String account = PreferencesUtils.getString(getContext(), "ACCOUNT","");
        String password = PreferencesUtils.getString(getContext(), "PASSWORD","");

        if (2 == versionSelect){
            compusView.setVisibility(View.VISIBLE);
            personalView.setVisibility(View.GONE);
            campusNameEdit.setText(NICKNAME);
            campusAccountEdit.setText(account);
            campusPasswordEdit.setText(password);
        }else{
            compusView.setVisibility(View.GONE);
            personalView.setVisibility(View.VISIBLE);
            // This is the only call that builds gradeList, so the grade dialog has its entries
            // only when the parent form is chosen.
            initGrade();
            personalNameEdit.setText(NICKNAME);
            personalAccountEdit.setText(account);
            personalPasswordEdit.setText(password);

            // The intent extra must equal the literal string HIDDEN_REGISTE to pick the alternate
            // tip image; a missing extra gives null and falls to the default image.
            if("HIDDEN_REGISTE".equals(getIntent().getStringExtra("HIDDEN_REGISTE"))){
                login_tips.setImageResource(R.drawable.alogin14);
            }else{
                login_tips.setImageResource(R.drawable.alogin11);

            }


        }
        //设置返回键
        btn_back.setOnClickListener(new View.OnClickListener() {//返回键设置
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.ACCOUNT_LOGIN_BACK, "", "点击按钮-页面返回键");
                // The on-screen back button does not close the screen; it opens the same confirm
                // dialog as the hardware back key.
                showNoFormalServiceDialog();
            }
        });

        // 忘记密码按钮
        forgetPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.ACCOUNT_FORGET_PASSW, "", "点击按钮--用户登记--忘记密码");
                getOperation().forward(RetrievePasswordAActivity.class);
            }
        });

        // 注册按钮
        personalRegisterButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.ACCOUNT_REGISTER, "", "点击按钮--用户登记--新用户注册");
                getOperation().forward(RegisterAActivity.class);
            }
        });

        //新用户注册指引
        ib_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns early when AntiShakeUtils flags the click as invalid, before the network
                // check or any page switch.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                if (!NetworkUtils.isConnected(LoginActivity.this.getContext())) {
                    showNetWorkErrorDialog();
                    return;
                }
                Api.notifyActionInfo(ActionCode.ACCOUNT_REGISTRT_GUIDE, "", "点击按钮-新用户注册指引");
                // The guide URL is passed to WebBActivity as a parameter under the key load web
                // url before forwarding.
                getOperation().addParameter("load web url",WebAddress.REGISTER_GUIDE);
                getOperation().forward(WebBActivity.class);
            }
        });


        // 登录按钮
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flagged repeat clicks and the offline case both stop here, before anything is
                // checked or sent, so no login request goes out without a connection.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                if (!NetworkUtils.isConnected(LoginActivity.this.getContext())) {
                    showNetWorkErrorDialog();
                    return;
                }
                Api.notifyActionInfo(ActionCode.ACCOUNT_SUBMIT, "", "点击按钮--用户登记-提交");
                // Both forms are read on every submit, whichever one is visible; versionSelect
                // decides which set of values is used.
                String loginAccount = campusAccountEdit.getText().toString().trim();// 用户账号
                String campusPassword = campusPasswordEdit.getText().toString().trim();// 用户密码
                String campusName = campusNameEdit.getText().toString().trim();// 昵称
                String account = personalAccountEdit.getText().toString().trim();// 用户账号
                String password = personalPasswordEdit.getText().toString().trim();// 用户密码
                String personalName = personalNameEdit.getText().toString().trim();// 昵称

                // grade, school and studentNo go into fields rather than locals because
                // loginHandler reads them later to send the student information. They are read
                // from the parent-form widgets in both modes.
                grade = gradeButton.getText().toString().trim();
                school = schoolEdit.getText().toString().trim();
                studentNo = studentNoEdit.getText().toString().trim();
                if(2 == versionSelect){
                    // The password is lowercased before any check and before it is sent, so Abc123
                    // and abc123 are treated the same.
                    password = campusPassword.toLowerCase();
                    name = campusName;
                    if(TextUtils.isEmpty(loginAccount)) {
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR1_1, "",
                                "弹窗显示-请填入老师账号");
                        showSingleBtnBGDialog(R.drawable.dialog_login14,
                                "请填入老师账号");
                        return;
                    }
                }else{
                    password = password.toLowerCase();
                    name = personalName;
                    if (TextUtils.isEmpty(account)) {
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR1, "",
                                "弹窗显示-请填入家长账号");
                        showSingleBtnBGDialog(R.drawable.dialog_login01,
                                "请填入家长账号");
                        return;
                    }
                    // The personal account is copied into loginAccount so the shared format check
                    // below and Api.login use one variable for both forms.
                    loginAccount = account;
                }


                // 手机号,邮箱验证
                if (!Validator.isMobile(loginAccount) && !Validator.isEmail(loginAccount)) {
                    // Reached when the account passes neither Validator.isMobile nor
                    // Validator.isEmail; for the teacher form this is the campus account, and for
                    // the parent form it is the copied personal account.
                    Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR2, "",
                            "弹窗显示-账号填写错误");
                    showSingleBtnBGDialog(R.drawable.dialog_login02,
                            "账号填写错误");
                    return;
                }

                // This check runs after trimming and lowercasing, so a password made only of
                // spaces counts as empty.
                if (TextUtils.isEmpty(password)) {
                    Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR3, "",
							"弹窗显示-请填入密码");
                    showSingleBtnBGDialog(R.drawable.dialog_login04,
                            "请填入密码");
                    return;
                }

               //校验密码
                if(!Validator.isPassword(password)){
                    Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR16, "",
                            "弹窗显示-密码填写错误");
                    // The same failure shows a different hint for each form: teacher-form users
                    // are told to ask a teacher, and parent-form users are told to follow the
                    // reset flow.
                    if(2 == versionSelect){
                        showSingleBtnBGDialog(R.drawable.dialog_login20, "密码填写错误,若忘记密码，请咨询老师");
                    }else{
                        showSingleBtnBGDialog(R.drawable.dialog_login05, "密码填写错误,若忘记密码，请根据流程重置");
                    }
                    return;
                }

                // Both branches run the same four name checks in the same order (empty, emoji,
                // character set, length) and differ only in action codes, dialog images and
                // wording.
                if(2 == versionSelect){
                    //校验学生姓名
                    if (TextUtils.isEmpty(name)) {
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR4, "",
								"弹窗显示-请填入学生姓名");
                        showSingleBtnBGDialog(R.drawable.dialog_login15,
                                "请填入学生姓名");
                        return;
                    }
                    if (StringUtils.containsEmoji(name)) {
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR5, "",
								"弹窗显示-学生姓名不能包含Emoji表情");
                        showSingleBtnBGDialog(R.drawable.dialog_login16,
                                "学生姓名不能包含Emoji表情");
                        return;
                    }
                    // The pattern admits only CJK characters from U+4E00 to U+9FA5, ASCII digits
                    // and letters, and whitespace, with at least one character. So 小明 2 passes,
                    // while Tom_ fails on the underscore.
                    if (!name.matches("^[\\u4E00-\\u9FA50-9a-zA-Z\\s]+$")) {// \u4e00-\u9fa5
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR6, "",
								"弹窗显示-学生姓名格式错误");
                        showSingleBtnBGDialog(R.drawable.dialog_login17,
                                "学生姓名格式错误");
                        return;
                    }
                    // The pattern above admits only single UTF-16 units, so length() equals the
                    // visible character count here; 20 characters pass and 21 are rejected.
                    if (name.length() > 20) {
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR7, "",
								"弹窗显示-学生姓名不能超过20个字符");
                        showSingleBtnBGDialog(R.drawable.dialog_login18,
                                "学生姓名不能超过20个字符");
                        return;
                    }
                }else{
                    //昵称校验
                    if (TextUtils.isEmpty(name)) {
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR4_1, "",
								"弹窗显示-请输入学生昵称");
                        showSingleBtnBGDialog(R.drawable.dialog_login06,
                                "请输入学生昵称");
                        return;
                    }
                    if (StringUtils.containsEmoji(name)) {
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR5_1, "",
								"弹窗显示-昵称不能包含Emoji表情");
                        showSingleBtnBGDialog(R.drawable.dialog_login07,
                                "昵称不能包含Emoji表情");
                        return;
                    }
                    if (!name.matches("^[\\u4E00-\\u9FA50-9a-zA-Z\\s]+$")) {// \u4e00-\u9fa5
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR6_1, "",
								"弹窗显示-请输入学生昵称,用户昵称格式错误");
                        showSingleBtnBGDialog(R.drawable.dialog_login13,
                                "请输入学生昵称,用户昵称格式错误");
                        return;
                    }
                    if (name.length() > 20) {
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR7_1, "",
								"弹窗显示-昵称不能超过20个字符");
                        showSingleBtnBGDialog(R.drawable.dialog_login08,
                                "昵称不能超过20个字符");
                        return;
                    }
                }

                //学校校验
                if (school.length() > 30) {
                    // Only the upper bound is checked, so an empty school passes; a 31-character
                    // name is rejected.
                    Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR8, "",
							"弹窗显示-学校名不能超过30个字符");
                    showSingleBtnBGDialog(R.drawable.dialog_login12,
                            "学校名不能超过30个字符");
                    return;
                }

                // 登录
                Api.login(loginAccount,password,versionSelect,loginHandler);
            }
        });


        gradeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleSelectGradeAlertDialog();
            }
        });
    }
    /**
     * Written by the submit click just before Api.login and read by loginHandler to build the
     * student upload. name holds the teacher-form or parent-form name, according to versionSelect.
     */
    String name;
    String grade;
    String school;
    String studentNo;

    // *** 登录接口的回调
    protected BaseHttpPostHandler loginHandler = new BaseHttpPostHandler() {

        // Receives the reply to Api.login that the submit click sends after all local checks pass.
        @Override
        public String start() {
            showLoading();
            // Returns a label for this request. finish() clears the loading indicator shown here.
            return "admin/loginForV40|admin/loginForClass";
        }

        @Override
        public AckBase ansyJson(String json) {
            // The reply is parsed as AdminAck, so success can cast the AckBase to AdminAck to read
            // the Admin data.
            return JSONUtils.parser(json, AdminAck.class);
        }

        @Override
        public void success(AckBase base) {
            // Statuses 200 and 211 both save the admin and go on to upload the student. They
            // differ only in IS_BIND_WEXIN_SERVICE: 200 always sets it true, while 211 sets it
            // true for the teacher form and false for the parent form. Every other status ends the
            // chain with a dialog.
            if (200 == base.getStatus()) {
                //登录成功
                int actionId;
                String des;
                if(2==versionSelect){
                    actionId = ActionCode.ACCOUNT_TIP_API1;
                    des = "API-老师账号登录成功";
                }else{
                    actionId = ActionCode.ACCOUNT_TIP_API1_1;
                    des = "API-家长账号登录成功,已绑定家长端";
                }
				Api.notifyActionInfo(actionId,"",des);
                // 本地保存管理员及设置,设置所有相关数据
                Admin admin = ((AdminAck) base).getData();
                // 删除退出登录后的用户家长
                DataUtils.deleteAllAdmin(getContext());
                // Existing admins are deleted first, so only the admin from this reply stays
                // stored; saveAdmin also sets up the push alias and tags.
                saveAdmin(getContext(), admin);
                PreferencesUtils.putBoolean(getContext(), "IS_BIND_WEXIN_SERVICE", true);
                //提交学生信息
                Api.uploadNewProtageUserInfo(name,school,grade,studentNo, versionSelect,addStudentHandler);
            } else if (211 == base.getStatus()) {
                int actionId;
                String des;
                if (2 == versionSelect) {
                    PreferencesUtils.putBoolean(getContext(), "IS_BIND_WEXIN_SERVICE", true);
                    actionId = ActionCode.ACCOUNT_TIP_API3;
                    des = "API-老师账号登录成功(211)";
                } else {
                    PreferencesUtils.putBoolean(getContext(), "IS_BIND_WEXIN_SERVICE", false);
                    actionId = ActionCode.ACCOUNT_TIP_API3_1;
                    des = "API-家长账号登录成功,未绑定家长端";
                }
                Api.notifyActionInfo(actionId,"",des);
                // 本地保存管理员及设置,设置所有相关数据
                Admin admin = ((AdminAck) base).getData();
                // 删除退出登录后的用户家长
                DataUtils.deleteAllAdmin(getContext());
                saveAdmin(getContext(), admin);
                Api.uploadNewProtageUserInfo(name,school,grade,studentNo, versionSelect,addStudentHandler);

            } else if (40006 == base.getStatus()) {// 账户或密码错误
                Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR9,"",
                        "弹窗显示-账户或密码错误(API)");
                if(2 == versionSelect){
                    showSingleBtnBGDialog(R.drawable.dialog_login20,
                            "密码填写错误,若忘记密码，请咨询老师");
                }else{
                    showSingleBtnBGDialog(R.drawable.dialog_login05,
                            "密码填写错误,若忘记密码，请根据流程重置");
                }
            }else if(40004 == base.getStatus() || 50001 == base.getStatus()){
                //账号尚未注册
                Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR10,"",
                        "弹窗显示-账号尚未注册(API-40004)");
                // The teacher form only shows the unregistered-account dialog; the parent form
                // adds a second button that opens RegisterAActivity.
                if(2 == versionSelect){
                    showSingleBtnBGDialog(R.drawable.dialog_login19,
                            "账号尚未注册");
                }else{
                    showTwoBtnBGDialog(R.drawable.dialog_login09, "账号尚未注册", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR11,"",
                                    "按钮点击-账号尚未注册-返回");
							// Both buttons close the dialog through dismissLoading.
							dismissLoading();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR12,"",
                                    "按钮点击-账号尚未注册-注册");
                            dismissLoading();
                            getOperation().forward(RegisterAActivity.class);
                        }
                    });
                }

            }else if(41005 == base.getStatus()){
                // Statuses 41005 to 41008 only show a dialog and report no action event, unlike
                // the branches above.
                showSingleBtnDialog("请使用老师账号登录");
            }else if(41006 == base.getStatus()){
                showSingleBtnDialog("请使用家长账号登录");
            }else if(41007 == base.getStatus()){
                showSingleBtnBGDialog(R.drawable.dialog_login10,"用户数量超限");
            }else if(41008 == base.getStatus()){
                showSingleBtnDialog("用户数量超限");
            }else {
                //服务数据未能获取
                Api.notifyActionInfo(ActionCode.ACCOUNT_LOGIN_SUBMIT_API01,"",
                        "API-登录请求，返回结果非200");
                // Any status not listed above lands here, including values the branches do not
                // name.
                showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
            }
        }

        @Override
        public void failure(int errorCode, int httpStatusCode) {
            // Transport-level failures log both codes and show the same retry dialog as an unknown
            // status, but report a different action code.
            Log.d(TAG, "failure: "+errorCode+":"+httpStatusCode);
            //服务数据未能获取
            showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
            Api.notifyActionInfo(ActionCode.ACCOUNT_LOGIN_SUBMIT_API02,"",
                    "API-登录请求，请求结果返回异常");
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }
    };
    //添加学生请求的回调
    protected BaseHttpPostHandler addStudentHandler = new BaseHttpPostHandler() {

        // Receives the reply to Api.uploadNewProtageUserInfo, which loginHandler sends after a 200
        // or 211 login.
        @Override
        public String start() {
            showLoading();
            return "admin/addUserForV40 | addUserForClass";
        }

        @Override
        public AckBase ansyJson(String json) {
            // Parsed as UserRuleAck so the 200 branch can read the UserBRule that onStudentAdded
            // stores.
            return JSONUtils.parser(json, UserRuleAck.class);
        }

        @Override
        public void success(AckBase ackBase) {
            // Every reply is reported with its status and message before the branches below,
            // whatever the status.
            Api.notifyActionInfo(ActionCode.INTERFACE_TAKE_TIME,"",
                    "返回码："+ackBase.getStatus()+"提示信息："+ackBase.getMsg());
            if (200 == ackBase.getStatus()) {
                Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_API2,"",
                        "API-学生信息保存成功");
                UserBRule rule = ((UserRuleAck) ackBase).getData();
                onStudentAdded(rule);
            }else if(105 == ackBase.getStatus()){
                // Status 105 is the only specific error handled here. The user can correct
                // studentNo and submit again, which repeats the whole login.
                showSingleBtnBGDialog(R.drawable.dialog_login21,
                        "学号格式错误");
            }else{
                //服务数据未能获取
                showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
                Api.notifyActionInfo(ActionCode.ACCOUNT_LOGIN_SUBMIT_API03,"",
                        "API-添加学生请求，返回结果非200");
            }

        }

        @Override
        public void failure(int errorCode, int httpStatusCode) {
            //服务数据未能获取
            showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
            Api.notifyActionInfo(ActionCode.ACCOUNT_LOGIN_SUBMIT_API04,"",
                    "API-添加学生请求，请求结果返回异常");
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }
    };


    public void initGrade() {
        // A new list is built on each call and gradeIndex is reset with it. The order here fixes
        // the indexes the dialog reports, with index 0 as the placeholder and index 14 as the last
        // entry.
        gradeList = new ArrayList<>();
        gradeList.add("年级（选填）");
        gradeList.add("学龄前儿童");
        gradeList.add("一年级");
        gradeList.add("二年级");
        gradeList.add("三年级");
        gradeList.add("四年级");
        gradeList.add("五年级");
        gradeList.add("六年级");
        gradeList.add("初一");
        gradeList.add("初二");
        gradeList.add("初三");
        gradeList.add("高一");
        gradeList.add("高二");
        gradeList.add("高三");
        gradeList.add("其它");

        gradeIndex = 0;// 默认选中的项
    }

    private void showSingleSelectGradeAlertDialog() {
        AlertDialog.Builder gradeDialog = new AlertDialog.Builder(this);
        gradeDialog.setTitle("请选择学生年级");
        gradeDialog.setIcon(R.drawable.user_b_new);

        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR13, "", "弹窗显示-请选择学生年级");

        // gradeIndex marks the checked row, so reopening the dialog shows the last real grade
        // picked.
        gradeDialog.setSingleChoiceItems(gradeList.toArray(new String[gradeList.size()]), gradeIndex,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing the placeholder at index 0 empties the button text, so an empty
                        // grade is sent; gradeIndex is updated only for the other rows.
                        if (which != 0) {
                            gradeIndex = which;
                            gradeButton.setText(gradeList.get(which));

                        }else{
                            gradeButton.setText("");
                        }
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR14, "",
                                "点击按钮-请选择学生年级--确认");
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only reports the event. The AlertDialog closes itself on a
                        // negative button, and the button text and gradeIndex stay unchanged.
                        Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_ERROR15, "",
                                "点击按钮-显示请选择学生年级--取消");
                    }
                }).show();
    }

    /*
     * 添加学生完成之后的操作
     */
    private void onStudentAdded(final UserBRule rule) {
        // showLoading is paired with the dismissLoading after the local save, which runs before
        // either the class sync or the direct switch to student mode.
        showLoading();
        PreferencesUtils.remove(getContext(), "NICK_NAME");
        //沿用本地已有应用的限制类型
        Collection<UserBApp> sysApps = DataUtils
                .queryUserBApps(getContext());
        // Each incoming app whose package name matches a locally stored app takes that local limit
        // type, so restrictions already set on the device survive the new rules. The nested loops
        // compare every pair, so if several local entries share a package name, the last match
        // wins.
        Collection<UserBApp> newApps = rule.getUserAppList();
        for (UserBApp newApp : newApps) {
            for (UserBApp sysApp : sysApps) {
                if (newApp.getPackageName().equals(sysApp.getPackageName())) {
                    newApp.setLimitType(sysApp.getLimitType());
                }
            }
        }
        // A failed save is reported and shown, and activation stops there.
        boolean result = DataUtils.saveNewUserBRules(getContext(),rule);
        if(result) {
            String theUserId = rule.getUserId();
            // The user id is stored both as a global attribute and on MApplication before any
            // further request is made.
            getOperation().addGlobalAttribute("userId",theUserId);//保存学生的数据库id
            MApplication.getInstance().setUserId(theUserId);
            Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_LOCAL2, "",
                    "本地-新建用户提交成功");
        }else{
            Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_LOCAL3, "",
                    "本地-新建用户提交失败");
        }
        dismissLoading();
        if (!result) {
            showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
            return;
        }
        // Only the teacher form goes on to sync apps and time limits from the server; the parent
        // form finishes activation here with the rules just saved.
        if(2 == versionSelect){
            Api.syncUserAppForClass(syncAppHandler);
        }else{
            Api.notifyActionInfo(ActionCode.ACCOUNT_LOGIN_SUBMIT_API12, "",
                    "本地-信息保存成功");
            // These completion steps match those in syncTimeHandler: removeExceptTop runs, the
            // activation flag is set, RuntimeService.filterFlag is turned on and student mode is
            // applied before MainInfoActivity opens.
            MApplication.getInstance().removeExceptTop();
            //激活完成标志
            PreferencesUtils.putBoolean(getContext(), "activation finish", true);
            //切换至学生模式下
            RuntimeService.filterFlag = true;
            AppInfoGetHelper.studentModeSetting(getContext());
            getOperation().forward(MainInfoActivity.class);
        }
    }

    /**
     * Used only by the teacher form, from onStudentAdded; a successful local update chains
     * straight into syncTimeHandler.
     */
    private BaseHttpPostHandler syncAppHandler = new BaseHttpPostHandler() {
        @Override
        public String start() {
            showLoading();
            return "app/syncUserAppForClass";
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, SyncUserAppAck.class);
        }

        @Override
        public void success(AckBase base) {
            int actionId;
            String des;
            if (200 == base.getStatus()) {
                SyncUserApp app = ((SyncUserAppAck) base).getData();
                List<UserBApp> apps = app.getUserAppList();
                // updateUserBApps returns whether the local app list was updated; only true moves
                // on to the time-limit request.
                boolean flag = DataUtils.updateUserBApps(getContext(), apps);
                if (flag) {
                    Api.syncUserTimeForClass(syncTimeHandler);
                    // This early return skips the shared report at the end, where actionId and des
                    // would be unassigned on this path; Java's definite-assignment rule needs
                    // every other path to set both.
                    return;
                } else {
                    actionId = ActionCode.ACCOUNT_LOGIN_SUBMIT_API06;
                    des = "本地-同步应用规则，规则无法更新成功";
                    showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
                }
            } else {
                actionId = ActionCode.ACCOUNT_LOGIN_SUBMIT_API07;
                des = "API-同步应用规则请求，返回结果非200";
                showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
            }
            Api.notifyActionInfo(actionId, "", des);
        }

        @Override
        public void failure(int statusCode, int resourceId) {
            int actionId;
            String des;
            actionId = ActionCode.ACCOUNT_LOGIN_SUBMIT_API05;
            des = "API-同步应用规则请求，请求结果返回异常";
            Api.notifyActionInfo(actionId, "", des);
            showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }
    };
    /**
     * Last link of the teacher-form chain; the teacher form completes activation only from this
     * handler.
     */
    private BaseHttpPostHandler syncTimeHandler = new BaseHttpPostHandler() {
        @Override
        public String start() {
            showLoading();
            return "app/syncLimitTime";
        }

        @Override
        public AckBase ansyJson(String json) {
            return JSONUtils.parser(json, SyncUserTimeAck.class);
        }

        @Override
        public void success(AckBase base) {
            int actionId;
            String des;
            if (200 == base.getStatus()) {
                // Local time rules are deleted before the new list is checked or saved, so an
                // empty reply or a failed save leaves no time rules stored on the device.
                List<UserBLimitTime> times = ((SyncUserTimeAck) base).getData();
                //先删除本地时间次数限制规则数据
                DataUtils.deleteLimitTime(getContext());
                // A list that ListUtils.isEmpty reports as empty counts as success: activation
                // completes with no time rules.
                if(ListUtils.isEmpty(times)) {
                    actionId = ActionCode.ACCOUNT_LOGIN_SUBMIT_API08;
                    des = "API-同步时间规则请求，规则为空，无需同步";
                    Api.notifyActionInfo(actionId, "", des);
                    //保存结果
                    Api.notifyActionInfo(ActionCode.ACCOUNT_LOGIN_SUBMIT_API13,"",
                            "本地-信息保存成功");
                    MApplication.getInstance().removeExceptTop();
                    //激活完成标志
                    PreferencesUtils.putBoolean(getContext(), "activation finish", true);
                    //切换至学校版学生模式下
                    RuntimeService.filterFlag = true;
                    AppInfoGetHelper.studentModeSetting(getContext());
                    getOperation().forward(MainInfoActivity.class);
                    return;
                }

                // Only a successful save completes activation; a failed save shows the retry
                // dialog and is reported below.
                boolean flag = DataUtils.saveUserBLimitTimes(getContext(), times);
                if (flag) {
                    actionId = ActionCode.ACCOUNT_LOGIN_SUBMIT_API14;
                    des = "本地-信息保存成功";
                    Api.notifyActionInfo(actionId, "", des);
                    MApplication.getInstance().removeExceptTop();
                    //激活完成标志
                    PreferencesUtils.putBoolean(getContext(), "activation finish", true);
                    //切换至学校版学生模式下
                    RuntimeService.filterFlag = true;
                    AppInfoGetHelper.studentModeSetting(getContext());
                    getOperation().forward(MainInfoActivity.class);
                    return;
                } else {
                    actionId = ActionCode.ACCOUNT_LOGIN_SUBMIT_API11;
                    des = "本地-同步时间规则请求，无法保存";
                    showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
                }
            } else {
                actionId = ActionCode.ACCOUNT_LOGIN_SUBMIT_API09;
                des = "API-同步时间规则请求，返回结果非200";
                showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
            }
            Api.notifyActionInfo(actionId, "", des);
        }

        @Override
        public void failure(int statusCode, int resourceId) {
            showSingleBtnBGDialog(R.drawable.dialog_system,"服务数据未能获取，\n请再次尝试");
            int actionId;
            String des;
            actionId = ActionCode.ACCOUNT_LOGIN_SUBMIT_API10;
            des = "API-同步时间规则请求，请求结果返回异常";
            Api.notifyActionInfo(actionId, "", des);
        }

        @Override
        public void finish() {
            dismissProgressLoading();
        }
    };

    /**
     * Used by both the on-screen back button and the hardware back key. Confirming forwards to
     * ExperianMainActivity and then calls MApplication.removeExceptTop; declining calls
     * dismissLoading to close the dialog.
     */
    private void showNoFormalServiceDialog() {
        Api.notifyActionInfo(ActionCode.BACK_ALERT,"",
                "弹窗显示-暂不开启正式服务");
        showTwoBtnBGDialog(R.drawable.dialog_login11, "暂不开启正式服务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.BACK_ALERT_CONFIEM,"",
                        "点击按钮-暂不开启正式服务-是");
                getOperation().forward(ExperianMainActivity.class);
                MApplication.getInstance().removeExceptTop();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.BACK_ALERT_CANCEL,"",
                        "点击按钮-暂不开启正式服务-否");
                dismissLoading();
            }
        });
    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {
        // Saves whichever name field is not empty as NICK_NAME so it is prefilled next time. Both
        // fields exist whichever form is shown, and when both hold text the teacher-form name is
        // written last and kept. Empty fields leave the stored value untouched.
        if (personalNameEdit!=null) {
            String nickname = personalNameEdit.getText().toString().trim();
            if(!TextUtils.isEmpty(nickname)){
                PreferencesUtils.putString(getContext(),"NICK_NAME",nickname);
            }
        }
        if(campusNameEdit!=null){
            String nickname = campusNameEdit.getText().toString().trim();
            if(!TextUtils.isEmpty(nickname)){
                PreferencesUtils.putString(getContext(),"NICK_NAME",nickname);
            }
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void resume() {

    }

    /**
     * 保存家长信息
     * @param context 上下文
     * @param admin 家长对象
     */
    public void saveAdmin(Context context, Admin admin) {
        //设置数据库新记录的可用性
        if(DataUtils.saveAvailableUserId(context, admin.getWeProtectUserId(),false)){
            // Posted on EventBus only when saveAvailableUserId reports true, carrying the id from
            // getWeProtectUserId with flag false.
            UserBAvailableId availableId = new UserBAvailableId();
            availableId.setUserId(admin.getWeProtectUserId());
            availableId.setFlag(false);
            EventBus.getDefault().post(availableId);
        }
        // The security code is blanked before the admin is written to the database.
        admin.setSecurityCode("");
        boolean result = DataUtils.saveAdmin(context, admin);
        if (result) {
            // After a successful save the admin is read back from the database and replaces the
            // reply object for the rest of the method. If the read-back is null, a toast is shown
            // and the push setup below is skipped.
            admin = DataUtils.queryAdminByUserId(context);
            if (admin != null) {
                //存储已经设置强制停机并且开启的服务
                StopSoftwareService stopSoftwareService = new StopSoftwareService();
                stopSoftwareService.setStopOrRun("stop of stopservice");
                // The stop flag is saved only when getAdminStatus is the string 1 or 2; any other
                // value, null included, skips it.
                if ("1".equals(admin.getAdminStatus()) || "2".equals(admin.getAdminStatus())) {
                    DataUtils.saveSoftwareStopFlag(context, stopSoftwareService);
                }
                getOperation().addGlobalAttribute("admin",admin);
                DataUtils.saveAvailableUserId(context,admin.getWeProtectUserId(),false);
            } else {
                ToastUtils.show(context, "因安装失败，请卸载后重新安装", Toast.LENGTH_LONG);
                return;
            }

        } else {
            // A failed save is only reported; the method goes on to the push setup with the admin
            // from the server reply.
            Api.notifyActionInfo(ActionCode.ACCOUNT_TIP_LOCAL1, "",
                    "本地-家长信息保存失败");
        }
        //得到手机的IMEI号
        String imeiNo = PreferencesUtils.getString(context,"imei of phone");
        //设置别名：使用IMEI号码
        JPushInterface.setAlias(context,1, imeiNo);
        //设置标签：使用用户的账号
        Set<String> tagSet = new HashSet<String>();
        // The tag set holds one entry, the user id, and 1 is passed as the sequence argument to
        // both the alias call and the tag call.
        tagSet.add(admin.getWeProtectUserId());
        JPushInterface.setTags(context,1, tagSet);

        // Sends the JPush registration id, the value stored under imei of phone and the user id to
        // the server; handler_nothing receives the reply.
        Api.updateJGRegisterId(JPushInterface.getRegistrationID(getContext()),
                imeiNo,admin.getWeProtectUserId(),handler_nothing);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown runs first and its result is discarded; the back key also opens the exit
        // dialog, and false is returned for every key.
        super.onKeyDown(keyCode, event);
        if(keyCode == KeyEvent.KEYCODE_BACK){
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
            showNoFormalServiceDialog();
        }
        return false;
    }
}
