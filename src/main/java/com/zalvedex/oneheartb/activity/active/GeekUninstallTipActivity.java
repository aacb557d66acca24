/*
 * Shows a one-button tip screen and logs both its load and the button tap. The button forwards to
 * ParentHomeActivity and then has the application singleton prune its activity list with
 * removeExceptTop.
 */
package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.config.ActionCode;

public class GeekUninstallTipActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_geek_uninstall_tip;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void doBusiness(Context mContext) {
        Api.notifyActionInfo(ActionCode.LOAD_GEEK_UNINSTALL_TIP,"","页面载入--取消激活已完成");
    }

    @Override
    public void initView(View view) {
        Button backHomeBtn = findViewById(R.id.btn_back_home);
        backHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.GEEK_UNINSTALL_TIP_BACK,"","点击按钮--取消激活已完成-返回");
                getOperation().forward(ParentHomeActivity.class);
                // This pruning is requested only after the forward to ParentHomeActivity has been
                // issued, so the two calls must keep this order.
                getMApplication().removeExceptTop();
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }
}
