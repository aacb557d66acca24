/*
 * Marks the step just finished and offers the next one. It draws one numbered circle per record in
 * settingRecords, filling those up to the current mCurrentStep, then advances mCurrentStep by one,
 * capped at the list size. The next button forwards to CheckSettingsFirstActivity while steps
 * remain, otherwise to EndSettingActivity, and finishes this screen either way. Back offers to
 * redo the step just done by moving the index back one and returning to the first screen.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseCheckPermissionActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.ListUtils;

public class CheckSettingsSecondActivity extends BaseCheckPermissionActivity {

    private LinearLayout settingItemLayout;

    @Override
    public int bindLayout() {
        return R.layout.activity_setting_second;
    }

    @Override
    public void initView(View view) {
        settingItemLayout = findViewById(R.id.ll_setting_item);
        Button btnGoSetting = findViewById(R.id.btn_go_setting);
        TextView loginTitle = findViewById(R.id.tv_login_title);
        TextView tvTotalCount = findViewById(R.id.tv_total_count);
        loginTitle.setText("手机设置指引");
        // Indicators are drawn for the index before it is advanced, so the step just completed
        // shows as filled.
        addStepIndicators(mCurrentStep);
        // With 3 records, index 1 becomes 2 and index 2 becomes 3; the index never goes above the
        // list size.
        if (mCurrentStep + 1 <= settingRecords.size()) {
            mCurrentStep++;
        }
        tvTotalCount.setText(String.valueOf(settingRecords.size()));
        btnGoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.SETTING_PERMISSON23,"","点击按钮--下一步");
                // Continuing the example, index 2 leads back to CheckSettingsFirstActivity for
                // record 2, while index 3 equals the size and ends the guide.
                if (mCurrentStep<settingRecords.size()) {
                    getOperation().forward(CheckSettingsFirstActivity.class);
                    getContext().finish();
                } else {
                    getOperation().forward(EndSettingActivity.class);
                    getContext().finish();
                }
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    protected void start() {
    }

    @Override
    protected void stop() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Api.notifyActionInfo(ActionCode.SYSTEM_BACK,"","点击按钮-手机返回键");
            showTwoBtnBGDialog("重新设置本步骤？", "", "是", "否", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLoading();
                    // The index is first clamped to the list size, then lowered by one, undoing
                    // the increment in initView: index 3 with 3 records becomes 2, so the last
                    // step is shown again.
                    mCurrentStep = mCurrentStep < settingRecords.size() ? mCurrentStep : settingRecords.size();
                    mCurrentStep--;
                    getOperation().forward(CheckSettingsFirstActivity.class);
                    getContext().finish();
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissLoading();
                }
            });
        }
        // Every key, BACK included, returns false after super.onKeyDown has run.
        return false;
    }

    @Override
    public void destroy() {
        if (settingItemLayout!=null) {
            settingItemLayout.removeAllViews();
        }

    }

    @Override
    public void resume() {

    }

    private void addStepIndicators(int currentIndex) {

        if (!ListUtils.isEmpty(settingRecords)) {
            // currentIndex must be a valid index into settingRecords, since its description is
            // read before any drawing.
            Api.notifyActionInfo(ActionCode.SETTING_PERMISSON24,"","页面载入--下一步"+settingRecords.get(currentIndex).getStep_desc());
            //下面的是指定线性布局任何一边与其内容的边距
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // One params object, with a 10-pixel left margin, is shared by every indicator.
            layoutParams.setMargins(10, 0, 0, 0);
            for (int i = 0; i < settingRecords.size(); i++) {
                TextView textView = new TextView(this);
                // Steps up to and including currentIndex get white text on the checked circle;
                // later steps get gray text on the plain circle. Each indicator is numbered from
                // 1.
                if (i <= currentIndex) {
                    textView.setTextColor(Color.WHITE);
                    textView.setBackground(getResources().getDrawable(R.drawable.cricle_check));
                } else {
                    textView.setTextColor(Color.GRAY);
                    textView.setBackground(getResources().getDrawable(R.drawable.cricle));
                }
                textView.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setGravity(Gravity.CENTER);
                textView.setText(String.valueOf(i + 1));
                textView.setLayoutParams(layoutParams);
                settingItemLayout.addView(textView);
            }
        }

    }
}
