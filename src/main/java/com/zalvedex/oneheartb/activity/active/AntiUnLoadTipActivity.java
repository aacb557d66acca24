/*
 * Shows one of two status images, depending on whether PermissionUtils.isDeviceActivate reports
 * the device as activated. Both the on-screen back button and the hardware Back key return to
 * ParentHomeActivity. The image is chosen in initView and again in resume, so a change in
 * activation made while the page was hidden shows when it returns. The page load and each exit
 * send their own action code through Api.notifyActionInfo.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.PermissionUtils;

public class AntiUnLoadTipActivity extends BaseActivity {


    /**
     * Kept as a field because resume updates it after initView has set it.
     */
    private ImageView tipImage;

    @Override
    public int bindLayout() {
        return R.layout.activity_anti_un_load_tip;
    }

    @Override
    public void initView(View view) {
        tipImage = ((ImageView) findViewById(R.id.iv_anti_unload_tip));
        Button backBtn = ((Button) findViewById(R.id.btn_back));
        if (PermissionUtils.isDeviceActivate(this)) {
            tipImage.setBackgroundResource(R.drawable.abti_unload08);
        } else {
            tipImage.setBackgroundResource(R.drawable.abti_unload09);
        }
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int item_id = ActionCode.LOAD_ANTI_UNLOAD_TIP_BACK;
                String page_info = "点击按钮--防卸载状态显示页面-返回";//操作说明
                /***********页面提交************/
                Api.notifyActionInfo(item_id, "", page_info);
                // The forward is issued before removeExceptTop; the hardware Back key uses the
                // same order but logs a different action code.
                getOperation().forward(ParentHomeActivity.class);
                getMApplication().removeExceptTop();

            }
        });
    }

    @Override
    public void doBusiness(Context mContext) {
        /***********页面信息************/
        int item_id = ActionCode.LOAD_ANTI_UNLOAD_TIP;
        String page_info = "页面载入--防卸载状态显示页面";//操作说明
        /***********页面提交************/
        Api.notifyActionInfo(item_id, "", page_info);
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
        // Repeats the check from initView so the image matches the current activation state each
        // time the page resumes.
        if (PermissionUtils.isDeviceActivate(this)) {
            tipImage.setBackgroundResource(R.drawable.abti_unload08);
        } else {
            tipImage.setBackgroundResource(R.drawable.abti_unload09);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Non-Back keys return whatever super returned.
        boolean handled = super.onKeyDown(keyCode, event);
        // Only Back leaves the page; other keys, as volume, are left to super.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return handled;
        }
        int item_id = ActionCode.LOAD_ANTI_UNLOAD_TIP_BACK1;
        String page_info = "点击按钮--防卸载状态显示页面-手机返回键";//操作说明
        /***********页面提交************/
        Api.notifyActionInfo(item_id, "", page_info);
        getOperation().forward(ParentHomeActivity.class);
        getMApplication().removeExceptTop();
        return  false;
    }




}
