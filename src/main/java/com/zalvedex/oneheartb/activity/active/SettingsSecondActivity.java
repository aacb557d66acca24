/*
 * One step screen of a multi-step activation flow, with progress kept in the preference
 * "active_steps" rather than in the activity. initView reads that counter, draws one numbered
 * indicator per entry of settingItemRecord with the finished ones highlighted, and then advances
 * the counter without letting it pass the item count. "Next" goes back to SettingsFirstActivity
 * while steps remain. Once the counter reaches the count, it goes to EndSettingActivity if
 * "activation finish" is set, and otherwise to UpdateChooseAppActivity. The on-screen back button
 * and the hardware back key both open a confirm dialog. Its "yes" button rolls the counter back
 * and returns to SettingsFirstActivity.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.rules.UpdateChooseAppActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class SettingsSecondActivity extends BaseActivity{

    /**
     * Receives one TextView per setting item from showStepIndicators and is emptied again in
     * destroy.
     */
    private LinearLayout stepContainer;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting_second;
    }

    @Override
    public void initView(View view) {
        stepContainer = (LinearLayout) findViewById(R.id.ll_setting_item);
        View btnNext = findViewById(R.id.btn_go_setting);
        View btnReturn = findViewById(R.id.btn_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_login_title);
        TextView tvTotal = (TextView)findViewById(R.id.tv_total_count);

        // Indicators are drawn from the value read here, before the increment. For example, with 3
        // items and a stored 1, indicators 1 and 2 are highlighted and 2 is saved.
        int steps = PreferencesUtils.getInt(this, "active_steps", 0);
        showStepIndicators(steps);
        // This caps the counter at the item count. With 3 items and a stored 3, 4 <= 3 fails and 3
        // stays.
        if(steps+1 <= settingItemRecord.size()){
            PreferencesUtils.putInt(this, "active_steps", steps+1);
        }
        // A set "activation finish" flag means activation has been completed before, so the title
        // switches to the re-activation wording.
        if (PreferencesUtils.getBoolean(getContext(),"activation finish",false)){
            tvTitle.setText("重新激活设置");
        }
        tvTotal.setText(String.valueOf(settingItemRecord.size()));
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.NEXT_SETTING, "", "点击按钮--下一步");
                // The counter is re-read here, so this is the value initView already advanced.
                // With 3 items, opening the screen at 2 stores 3, and this click then takes the
                // else branch.
                int steps = PreferencesUtils.getInt(SettingsSecondActivity.this, "active_steps", 0);
                if(steps < settingItemRecord.size()){
                    getOperation().forward(SettingsFirstActivity.class);
                    getContext().finish();
                }else{
                    boolean b = PreferencesUtils.getBoolean(SettingsSecondActivity.this, "activation finish", false);
                    Log.d(TAG, "onClick: "+b);
                    // This branch is reached only after every step is counted. The finish flag
                    // then decides between the end screen and the app chooser.
                    if(b){
                        getOperation().forward(EndSettingActivity.class);
                        getContext().finish();
                    }else{
                        getOperation()
                        .addParameter("rules read only", false);
                        getOperation().forward(UpdateChooseAppActivity.class);
                        MApplication.getInstance().removeExceptTop();
                        getContext().finish();
                    }
                }
            }
        });

        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Api.notifyActionInfo(ActionCode.NEXT_SETTING_BACK, "", "点击按钮--页面返回键");
                showResetConfirmDialog();
            }
        });
    }

    /**
     * 点击返回确认对话框
     */
    private void showResetConfirmDialog() {
        Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_TIPS2, "", "弹窗显示-重新设置本步骤？");
        showTwoBtnBGDialog("重新设置本步骤？", "", "是","否", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissLoading();
                Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_TIPS3, "", "弹窗显示-重新设置本步骤？-是");
                // The "yes" button undoes this screen's advance. With 3 items, a stored 2 becomes
                // 1, and a counter at 3 (advanced or capped) becomes 2, so SettingsFirstActivity
                // repeats the last step.
                int curStep = PreferencesUtils.getInt(SettingsSecondActivity.this, "active_steps", 0);
                if(curStep < settingItemRecord.size()){
                    PreferencesUtils.putInt(SettingsSecondActivity.this, "active_steps", curStep-1);
                }else{
                    PreferencesUtils.putInt(SettingsSecondActivity.this, "active_steps", settingItemRecord.size()-1);
                }
                getOperation().forward(SettingsFirstActivity.class);
                getContext().finish();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Api.notifyActionInfo(ActionCode.FIRST_ACTIVITY_SERVICE_TIPS4, "", "弹窗显示-重新设置本步骤？-否"  );
                dismissLoading();
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {

    }

    /**
     * Draws the indicator row for every item in settingItemRecord. The first stepNo+1 entries are
     * highlighted.
     */
    private void showStepIndicators(int stepNo) {
        // With an empty list there is nothing to report or draw, and get(stepNo) is skipped. A
        // step past the last one (the screen made again after the last advance) reports the last.
        if (ListUtils.isEmpty(settingItemRecord)) return;
        // Logs the description of the step at stepNo, clamped to the last index.
        Api.notifyActionInfo(ActionCode.LOAD_NEXT_SETTING, "", "页面载入--下一步"+settingItemRecord.get(Math.min(stepNo, settingItemRecord.size() - 1)).getStep_desc());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams object with a 10 px left margin is shared by every indicator to space
        // them out.
        layoutParams.setMargins(10, 0, 0, 0);
        for (int i = 0; i < settingItemRecord.size(); i++) {
            TextView item = new TextView(this);
            // For example, stepNo 1 gives "1" and "2" white on cricle_check, and the later numbers
            // gray on cricle.
            if(i <= stepNo){
                item.setTextColor(Color.WHITE);
                item.setBackground(getResources().getDrawable(R.drawable.cricle_check));
            }else{
                item.setTextColor(Color.GRAY);
                item.setBackground(getResources().getDrawable(R.drawable.cricle));
            }
            item.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            item.setGravity(Gravity.CENTER);
            item.setText(String.valueOf(i + 1));
            item.setLayoutParams(layoutParams);
            stepContainer.addView(item);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown runs for every key before the back check, and false is returned in every
        // case.
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 进入返回确认对话框
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK, "", "点击按钮-手机返回键");
            showResetConfirmDialog();
        }
        return false;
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
        // Removes the indicator views added in showStepIndicators. The null check covers a destroy
        // before initView has bound the container.
        if(stepContainer != null)
            stepContainer.removeAllViews();
    }
}
