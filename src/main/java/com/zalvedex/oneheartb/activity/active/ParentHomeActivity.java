/*
 * Acts as the settings home page. It fills in the account name and version, picks one of two
 * visual modes from a stored preference, and wires each entry to its action. Web entries check the
 * connection, log an action and forward to WebActivity with a "load web url" parameter. The
 * protection entry first asks the server for a policy before entering the keep-alive setting flow.
 * The student-mode icon, the parent-desktop confirmation and the key handler lead to
 * openStudentMode or the parent desktop.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.ParentBaseActivity;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.PocilyAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.config.WebAddress;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

/**
 * 服务设置主页
 */
public class ParentHomeActivity extends ParentBaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_parent_home;
    }

    @Override
    public void initView(View parentView) {
        TextView userTv = (TextView) findViewById(R.id.tv_user_account);//账号
        TextView versionTv = (TextView) findViewById(R.id.tv_version_info);//版本信息
        LinearLayout preservateSettingLayout = (LinearLayout) findViewById(R.id.ll_preservate_setting);//保护设置
        ImageView studentModeIv = (ImageView) findViewById(R.id.gifim_student_model);
        //家长模式
        LinearLayout parentModeLayout = (LinearLayout) findViewById(R.id.ll_login_parent_model);
        LinearLayout uninstallLayout = (LinearLayout) findViewById(R.id.ll_uninstall_app);//卸载软件
        LinearLayout openParentsLayout = (LinearLayout) findViewById(R.id.ll_open_parent);//开启家长端
        LinearLayout privacyPolicyLayout = (LinearLayout) findViewById(R.id.ll_privacy_policy);//信息保护
        ImageView headIv = (ImageView) findViewById(R.id.iv_tips);//模式标题
        ImageView userImgIv = (ImageView) findViewById(R.id.iv_user_img);//头像

        // The student-mode button animates a bundled drawable as a GIF, with SOURCE disk caching
        // of its raw data.
        Glide.with(getContext()).load(R.drawable.btn_open).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(studentModeIv);
        // getAdmin() is dereferenced directly here, so it has to return an admin by the time this
        // page is built.
        userTv.setText(MApplication.getInstance().getAdmin().getUsername());
        versionTv.setText("版本信息: " + BuildConfig.VERSION_NAME);

        // A stored value of 2 selects mode 2. Anything else, including the default 1 when nothing
        // is stored, selects mode 1. In either branch exactly one of the privacy and open-parent
        // entries is visible.
        if (2 == PreferencesUtils.getInt(getContext(), "GUIDE_SETTING_VERSION_SELECT", 1)) {
            headIv.setImageResource(R.drawable.title_mode2);
            userImgIv.setImageResource(R.drawable.userimg_active_compus);
            openParentsLayout.setVisibility(View.GONE);
            privacyPolicyLayout.setVisibility(View.VISIBLE);
        } else {
            headIv.setImageResource(R.drawable.title_mode1);
            userImgIv.setImageResource(R.drawable.userimg_active);
            openParentsLayout.setVisibility(View.VISIBLE);
            privacyPolicyLayout.setVisibility(View.GONE);
        }

        privacyPolicyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each web entry logs and navigates only when connected. When offline it shows the
                // network error dialog and logs nothing.
                if (NetworkUtils.isConnected(getContext())) {
                    Api.notifyActionInfo(ActionCode.MORE_PRIVACY_POLICY, "", "点击按钮--信息保护提示");
                    // "load web url" is the key every entry here uses to hand the page address to
                    // WebActivity.
                    getOperation().addParameter("load web url", WebAddress.APPLICATION_PRIVACY_POLICY);
                    getOperation().forward(WebActivity.class);
                } else {
                    showNetWorkErrorDialog();
                }
            }
        });

        openParentsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getContext())) {
                    Api.notifyActionInfo(ActionCode.MORE_OPEN_PARENT, "", "点击按钮--开启家长端");
                    getOperation().addParameter("load web url",
                            "https://www.brightpath.example/mcs_teacher/hybrid/parents_mode/open_parent_terminal.jsp");
                    getOperation().forward(WebActivity.class);
                } else {
                    showNetWorkErrorDialog();
                }
            }
        });

        //保护设置
        preservateSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtils.isConnected(getContext())) {
                    Api.notifyActionInfo(ActionCode.PARENT_KEEPALIVE, "", "点击按钮-重新激活");
                    // The policy decides whether the device needs any settings. Only a no-need
                    // answer stops here; otherwise the keep-alive setting flow starts with
                    // RuntimeService.filterFlag cleared first.
                    Api.getPocily(new BaseHttpPostHandler() {
                        @Override
                        public AckBase ansyJson(String jsonResponse) {
                            return JSONUtils.parser(jsonResponse, PocilyAck.class);
                        }

                        @Override
                        public void success(AckBase ack) {
                            // Only status 200 is read. The cast works because ansyJson above
                            // parses the reply into a PocilyAck.
                            if (ack.getStatus() == 200) {
                                PocilyAck pocilyAck = (PocilyAck) ack;
                                if (pocilyAck.getData().isServiceNoNeedSet()) {
                                    showSingleBtnDialog("此手机无需做任何适配设置");
                                } else {
                                    RuntimeService.filterFlag = false;
                                    getOperation().addParameter("CURRENT_ACTIVE_MODE", "KEEP_ALIVE_MODE");
                                    getOperation().forward(StartSettingActivity.class);
                                }
                            }
                        }


                        @Override
                        public void failure(int status, int errorType) {
                            showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
                        }

                        // start shows the loading indicator and returns the request path
                        // "app/getPocily", and finish hides the indicator again.
                        @Override
                        public String start() {
                            showLoading();
                            return "app/getPocily";
                        }

                        @Override
                        public void finish() {
                            dismissProgressLoading();
                        }
                    });
                } else {
                    showNetWorkErrorDialog();
                }
            }
        });

        // Unlike the web entries, this icon opens student mode without any connection check.
        studentModeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.PARENT_OPEN_B_MODE, "", "点击按钮--返回学生模式");
                openStudentMode();
            }
        });

        parentModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Two actions are logged for one click: the click itself and the reminder dialog
                // about to be shown.
                Api.notifyActionInfo(ActionCode.MORE_SETTING_OPEN_A_MODE, "", "点击按钮--登入家长桌面");
                Api.notifyActionInfo(ActionCode.MORE_SETTING_OPEN_A, "", "弹窗显示--登入家长桌面-使用提醒");
                showTwoBtnBGDialog(R.drawable.gn_30, "使用提醒", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Api.notifyActionInfo(ActionCode.MORE_SETTING_OPEN_A_CANCEL, "", "点击按钮--登入家长桌面-使用提醒-返回");
                        dismissLoading();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both dialog buttons call dismissLoading first. Only this confirm button
                        // goes on to parentModeSetting and then parentsDesktop, in that order.
                        Api.notifyActionInfo(ActionCode.MORE_SETTING_OPEN_A_CONFIRM, "", "点击按钮--登入家长桌面-使用提醒-登入");
                        dismissLoading();
                        parentModeSetting();
                        parentsDesktop(getContext());
                    }
                });

            }
        });

        uninstallLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isConnected(getContext())) {
                    Api.notifyActionInfo(ActionCode.MORE_SETTING_SEE_UNINSTALL, "", "点击按钮--卸载软件");
                    getOperation().addParameter("load web url", WebAddress.APPLICATION_UNINSTALL_DESCRIPT);
                    getOperation().forward(WebActivity.class);
                } else {
                    showNetWorkErrorDialog();
                }
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void doBusiness(Context mContext) {
        // Only logs the page load. All content on this page is set up in initView.
        Api.notifyActionInfo(ActionCode.LOAD_PARENT_PAGE, "", "页面载入--服务设置主页");
    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void resume() {

    }
    /**
     * super.onKeyDown runs for every key, but its result is discarded. Back logs, shows the
     * enter-student-mode dialog and returns false. Every other key, for example volume up, calls
     * openStudentMode at once and returns true.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK,"","点击按钮-手机返回键");
            // The first dialog button only closes the dialog. The second closes it and then opens
            // student mode.
            showTwoBtnBGDialog(R.drawable.dialog_enter_student_mode_bg, null, true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissLoading();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissLoading();
                            openStudentMode();
                        }
                    });
            return false;
        } else {
            openStudentMode();
        }
        return true;
    }
}
