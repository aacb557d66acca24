/*
 * Starting screen of the permission guide. It takes the list of setting records passed in the
 * intent, resets the step index to 0 and shows how many steps there are. Its button forwards to
 * CheckSettingsFirstActivity to begin with the first record. The page load and button clicks are
 * reported through Api.notifyActionInfo.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseCheckPermissionActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.ListUtils;

import java.util.List;

public class ChecksettingPermissActivity extends BaseCheckPermissionActivity {
    private TextView tv_item_count;
    private Button btn_activate_software;
    @Override
    public int bindLayout() {
        return R.layout.activity_checksetting_permiss;
    }

    @Override
    public void initView(View view) {
        // Any earlier list is emptied before the field is replaced with the one passed as
        // "CHECK_PERMISSION_SETTING", and the guide starts again at its first step.
        if(!ListUtils.isEmpty(settingRecords)){
            settingRecords.clear();
        }
        settingRecords = (List) getIntent().getSerializableExtra("CHECK_PERMISSION_SETTING");
        mCurrentStep = 0;
        tv_item_count = (TextView) findViewById(R.id.tv_item_count);
        btn_activate_software = (Button) findViewById(R.id.btn_activate_software2);
        // The count is shown only when the list is non-empty and the layout contains that view.
        if (!ListUtils.isEmpty(settingRecords)&&tv_item_count!=null){
            tv_item_count.setText(settingRecords.size()+"");
        }
        Api.notifyActionInfo(ActionCode.SETTING_PERMISSON04,"","检查设置项权限 开始页面设置项个数："+settingRecords.size());
        btn_activate_software.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.SETTING_PERMISSON03,"","点击按钮-重新开启");
                // This screen is not finished here, unlike the forwards in
                // CheckSettingsSecondActivity.
                getOperation().forward(CheckSettingsFirstActivity.class);
            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        Api.notifyActionInfo(ActionCode.SETTING_PERMISSON02,"","页面载入-检查设置项权限 开始页面");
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
