/*
 * Shows the account and password passed in by the previous screen after a parent account is
 * registered or its password is reset, and logs page events through Api.notifyActionInfo. initView
 * reads the intent extras into the three fields and picks the title and step image from the mode.
 * doBusiness and onKeyDown then read those same fields, so initView must run first. The button and
 * the Back key leave the same way. With a logged-in admin holding a non-empty WeProtectUserId,
 * MainInfoActivity opens with the credentials. Otherwise the credentials are saved to preferences
 * and LoginActivity opens.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.student.MainInfoActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class AccountSuccessActivity extends BaseActivity {
    /**
     * Filled from the launching intent in initView and read later by the click handler, doBusiness
     * and onKeyDown.
     */
    private String account;
    private String password;
    private String registerOrRetrieveMode;
    @Override
    public int bindLayout() {
        return R.layout.activity_account_success;
    }

    @Override
    public void initView(View view) {

        TextView mTextViewAccount = (TextView) findViewById(R.id.tv_account);
        TextView mTextViewPassword = (TextView) findViewById(R.id.tv_password);
        Button mButtonSoftWare = (Button) findViewById(R.id.btn_activate_software);
        ImageView mImageViewTips = (ImageView) findViewById(R.id.iv_tips);
        TextView tvTitle = (TextView) findViewById(R.id.tv_login_title);
        /*************************录入数据（点击提交按钮跳转到此页）相应Activity共有的参数************************/
        account = this.getIntent().getStringExtra("ACCOUNT");//获取上一个Activity 传来的Account参数

        password = this.getIntent().getStringExtra("PASSWORD");//获取上一个Activity传来的password
        registerOrRetrieveMode = this.getIntent().getStringExtra("CURRENT_REGISTER_OR_RETRIEVE_PSW");
        /*************************进行本页面需要的操作******************************************/
        Drawable d ;
        // Only the exact string REGISTER picks the registration title and image; any other value,
        // including other letter case, takes the reset-password branch.
        if (registerOrRetrieveMode.equals("REGISTER")){
            tvTitle.setText("家长账号 注册");
            // 注册步骤流程图片
            d = this.getResources().getDrawable(R.drawable.register_success01);
        }else {
            tvTitle.setText("重置密码");
            // 重置密码步骤图片
            d = this.getResources().getDrawable(R.drawable.register_success04);

        }

        mImageViewTips.setImageDrawable(d);

        mTextViewAccount.setText("家长账号："+account);
        mTextViewPassword.setText("账号密码："+password);
        // A logged-in admin with a non-empty WeProtectUserId overrides the mode-based title and
        // image chosen above, so in that case the page always shows as a password reset and the
        // button gets a return label.
        if (MApplication.getInstance()!=null&&MApplication.getInstance().getAdmin()!=null&&!TextUtils.isEmpty(MApplication.getInstance().getAdmin().getWeProtectUserId())){
            mButtonSoftWare.setText("返     回");
            tvTitle.setText("重 置 密 码");
            // 重置密码步骤图片
            d = this.getResources().getDrawable(R.drawable.register_success04);
            mImageViewTips.setImageDrawable(d);
        }
        mButtonSoftWare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//按钮点击，跳转到主信息界面或登录界面
                // The admin check is evaluated again at click time rather than reused from
                // initView, so it reflects the admin state when the button is pressed.
                if (MApplication.getInstance()!=null&&MApplication.getInstance().getAdmin()!=null&&!TextUtils.isEmpty(MApplication.getInstance().getAdmin().getWeProtectUserId())){
                    // Calls removeExceptTop on the application before forwarding, with the account
                    // and password added as parameters.
                    MApplication.getInstance().removeExceptTop();
                    getOperation().addParameter("ACCOUNT",account);
                    getOperation().addParameter("PASSWORD",password);
                    getOperation().forward(MainInfoActivity.class);

                }else {
                    Api.notifyActionInfo(ActionCode.REGIST_LOGIN, "", "点击按钮--立即登录");

                    // Saves the credentials in preferences under the keys ACCOUNT and PASSWORD,
                    // then opens LoginActivity with HIDDEN_REGISTE as both the parameter key and
                    // its value.
                    PreferencesUtils.putString(getContext(),"ACCOUNT",account);

                    PreferencesUtils.putString(getContext(),"PASSWORD",password);
                    getOperation().addParameter("HIDDEN_REGISTE", "HIDDEN_REGISTE");
                    getOperation().forward(LoginActivity.class);
                }


            }
        });

    }

    /**
     * 页面渲染
     */
    @Override
    public void doBusiness(Context mContext) {
        /***********页面信息************/
        int item_id = 0;//操作项ID(默认0)
        String page_info = "";//操作说明
        // Uses the same mode test as initView: REGISTER logs the registration-success code,
        // anything else the reset-success code. The admin override in initView does not change
        // which code is logged here.
        if (registerOrRetrieveMode.equals("REGISTER")){
            item_id = ActionCode.LOAD_REGIST_TRANSITION;
            page_info = "页面载入-家长账号已注册成功";

        }else {
            item_id = ActionCode.LOAD_REGIST_RETRI_PASSW_SUCCESS;
            page_info = "页面载入-密码重置成功";

        }
        /***********页面提交************/
        Api.notifyActionInfo(item_id, "", page_info);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super runs for every key first, and its result is what non-Back keys return.
        boolean handled = super.onKeyDown(keyCode, event);
        // Only Back leaves the page; other keys, as volume, are left to super.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return handled;
        }
        /***********页面信息************/
        int item_id = ActionCode.LOAD_REGIST_SYSTEM_BACK;//操作项ID
        String page_info = "点击按钮--手机返回键";//操作说明
        /***********页面提交************/
        Api.notifyActionInfo(item_id, "", page_info);
        // Same branching and parameters as the button handler, so Back and the button lead to the
        // same screen.
        if (MApplication.getInstance()!=null&&MApplication.getInstance().getAdmin()!=null&&!TextUtils.isEmpty(MApplication.getInstance().getAdmin().getWeProtectUserId())){
            MApplication.getInstance().removeExceptTop();
            getOperation().addParameter("ACCOUNT",account);
            getOperation().addParameter("PASSWORD",password);
            getOperation().forward(MainInfoActivity.class);

        }else {
            PreferencesUtils.putString(getContext(),"ACCOUNT",account);

            PreferencesUtils.putString(getContext(),"PASSWORD",password);
            getOperation().addParameter("HIDDEN_REGISTE", "HIDDEN_REGISTE");
            getOperation().forward(LoginActivity.class);
        }
        // Returns false after Back has been handled here and the forward has already been started.
        return false;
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
    public void resume() {

    }

}
