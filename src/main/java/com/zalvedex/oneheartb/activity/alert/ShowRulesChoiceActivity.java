/*
 * Shows a screen with three buttons. Two of them forward to another screen through the activity's
 * Operation after setting that screen's extras, and the back button ends this screen. The
 * lifecycle hooks are left empty, so the screen does no work of its own.
 */
package com.zalvedex.oneheartb.activity.alert;

import android.content.Context;
import android.view.View;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.common.WebActivity;
import com.zalvedex.oneheartb.activity.rules.UpdateChooseAppActivity;
import com.zalvedex.oneheartb.base.BaseActivity;

/**
 * The student's rules: a choice between the rules page (the "load web url" it was given) and the
 * app categories, shown read-only.
 */
public class ShowRulesChoiceActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_show_rules_choice;
    }

    @Override
    public void initView(View view) {
        findViewById(R.id.btn_time_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the incoming "load web url" extra onto the next intent, because forward
                // sends only parameters added since the last forward. When this screen has no such
                // extra, getParameters gives null and addParameter adds nothing, so WebActivity
                // then gets no url.
                getOperation().addParameter("load web url", getOperation().getParameters("load web url"));
                getOperation().forward(WebActivity.class);
            }
        });
        findViewById(R.id.btn_app_rules).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as a boolean extra. Operation's Boolean branch puts it before the
                // Serializable case is reached.
                getOperation().addParameter("rules read only", true);
                getOperation().forward(UpdateChooseAppActivity.class);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends only this screen, so the screen it was opened from shows again.
                finish();
            }
        });
    }

    /**
     * Nothing is loaded here, because the screen is the layout plus the listeners set in initView.
     */
    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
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
}
