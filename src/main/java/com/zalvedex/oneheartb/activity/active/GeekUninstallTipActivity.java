package com.zalvedex.oneheartb.activity.active;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;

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
        Api.notifyActionInfo(1206120102,"","页面载入--取消激活已完成");
    }

    @Override
    public void initView(View view) {
        Button backHomeBtn = findViewById(R.id.btn_back_home);
        backHomeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(1206120204,"","点击按钮--取消激活已完成-返回");
                getOperation().forward(ParentHomeActivity.class);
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
