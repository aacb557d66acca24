/*
 * Lets the user pick one of two versions at the start of the guide. Each button logs its action
 * code, stores the choice in GUIDE_SETTING_VERSION_SELECT (2 for the campus button, 1 for the
 * personal button) and sets GUIDE_SETTING to 1, both in preferences and as a parameter passed
 * along with the forward call, then opens ExperianMainActivity. Opening the page logs its load
 * action. onKeyDown lets super run but returns false for every key.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

/**
 * 版本选择页面
 */
public class VersionSelectionActivity extends BaseActivity{

    private ImageButton campusVersionButton;
    private ImageButton personalVersionButton;

    @Override
    public int bindLayout() {
        return R.layout.activity_version_selection;
    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void doBusiness(Context mContext) {
        Api.notifyActionInfo(ActionCode.LOAD_VERSION_SELECTION,""," 页面载入-版本选择");
    }

    @Override
    public void initView(View view) {

        campusVersionButton = (ImageButton) findViewById(R.id.ibtn_campus_version);
        personalVersionButton = (ImageButton) findViewById(R.id.ibtn_persion_version);

        campusVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.VERSION_SELECTION02,"","点击按钮-版本选择-校园版");
                PreferencesUtils.putInt(getContext(), "GUIDE_SETTING_VERSION_SELECT", 2);
                PreferencesUtils.putInt(getContext(), "GUIDE_SETTING", 1);
                // The same GUIDE_SETTING value 1 goes both to preferences and to the forward
                // parameter of ExperianMainActivity.
                getOperation().addParameter("GUIDE_SETTING",Integer.valueOf(1));
                getOperation().forward(ExperianMainActivity.class);
            }
        });

        personalVersionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.VERSION_SELECTION03,"","点击按钮-版本选择-个人版");
                PreferencesUtils.putInt(getContext(), "GUIDE_SETTING_VERSION_SELECT", 1);
                PreferencesUtils.putInt(getContext(), "GUIDE_SETTING", 1);
                getOperation().addParameter("GUIDE_SETTING",Integer.valueOf(1));
                getOperation().forward(ExperianMainActivity.class);
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        // Super runs first, but its result is ignored and false is returned for every key.
        return false;
    }

    @Override
    public void resume() {

    }
}
