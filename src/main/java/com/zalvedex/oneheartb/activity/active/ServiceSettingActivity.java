/*
 * Shows the account nickname and sends two image buttons to hybrid web pages, logging the page
 * load and each click through Api.notifyActionInfo. initView binds the views and wires the
 * listeners. doBusiness reads the stored user rule into the nickname label, so it relies on
 * nicknameView already being bound. The rule-management page opens in WebActivity and the privacy
 * page opens in WebBActivity; each gets its address under the "load web url" parameter. The back
 * label closes the screen, and the four lifecycle hooks do nothing.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvedex.oneheartb.ParentBaseActivity;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebActivity;
import com.zalvedex.oneheartb.activity.common.WebBActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.db.DataUtils;

/**
 * 使用设置界面
 */
public class ServiceSettingActivity extends ParentBaseActivity {

        private TextView backView,nicknameView;
    private ImageView ruleManagerView,policyView;
    @Override
    public int bindLayout() {
        return R.layout.activity_service_setting;
    }

    @Override
    public void initView(View view) {
        backView = (TextView) findViewById(R.id.tv_back);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        ruleManagerView = (ImageView) findViewById(R.id.iv_rule_manager);
        policyView = (ImageView) findViewById(R.id.iv_policy);
        ruleManagerView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Api.notifyActionInfo(ActionCode.SERVICE_SETTING_RULES,"","点击按钮--手机使用规则管理");
                // The address is added to the operation before forward, so the web screen receives
                // it when it is started.
                getOperation().addParameter("load web url", "https://www.guardian-app.example/mcs_teacher/hybrid/parents_mode/use_rule_controller.html");
                getOperation().forward(WebActivity.class);
            }
        });
        policyView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                Api.notifyActionInfo(ActionCode.SERVICE_SETTING_PRIVACY,"","点击按钮--用户信息保护指引");
                getOperation().addParameter("load web url", "https://www.guardian-app.example/mcs_teacher/hybrid/rules/privacy.html");
                // The privacy page uses the same parameter key but a different target screen,
                // WebBActivity.
                getOperation().forward(WebBActivity.class);
            }
        });
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Api.notifyActionInfo(ActionCode.SERVICE_SETTING_BACK,"","点击按钮--页面返回键");
                // Only this screen is finished; no result is set for the caller.
                getContext().finish();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        Api.notifyActionInfo(ActionCode.LOAD_SERVICE_SETTING,"","页面载入--使用设置");
        // The nickname is read from the returned rule without a null check, so a stored rule must
        // exist by the time this screen loads.
        UserBRule userBRule = DataUtils.queryUserBRule(mContext);
        nicknameView.setText(userBRule.getNickname());
    }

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
}
