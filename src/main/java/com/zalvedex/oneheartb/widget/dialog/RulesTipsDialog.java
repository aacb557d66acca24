/*
 * Help dialog built from one layout with three sections. The variant passed at construction picks
 * which section is visible and which display event is logged. Each section's image logs its own
 * click event and then closes the dialog.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.config.ActionCode;

/**
 * 应用帮助说明
 */
public class RulesTipsDialog extends Dialog {
    /**
     * Meaningful values are 1, 2 and 3. Any other value logs nothing and leaves all three sections
     * at the visibility set in the layout.
     */
    private int variant;

    public RulesTipsDialog(Activity activity, int variant) {
        super(activity, R.style.Dialog_Fullscreen_Bg_Dim);
        this.variant = variant;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rules_description);

        LinearLayout llForUpdate = (LinearLayout) this.findViewById(R.id.ll_for_update);
        ImageView ivForUpdateRules = (ImageView) this.findViewById(R.id.iv_guide);

        LinearLayout llForSee = (LinearLayout) this.findViewById(R.id.ll_for_see);
        ImageView ivForSeeRules = (ImageView) this.findViewById(R.id.iv_guide1);

        LinearLayout llForBindWeixin = (LinearLayout) this.findViewById(R.id.ll_for_bind_weixin);
        ImageView ivForBindWeixin = (ImageView) this.findViewById(R.id.iv_guide2);

        // These are three independent checks, but variant is fixed, so at most one of them
        // matches. For example, variant 2 shows only the update section and logs the setting-help
        // event.
        if (variant == 1) {
            Api.notifyActionInfo(ActionCode.APPLICATION_RULE_FIND_HELP, "", "弹窗显示-查看应用分类-帮助说明");
            llForUpdate.setVisibility(View.GONE);
            llForSee.setVisibility(View.VISIBLE);
            llForBindWeixin.setVisibility(View.GONE);
        }
        if (variant == 2) {
            Api.notifyActionInfo(ActionCode.APPLICATION_RULE_SETTING_HELP, "", "弹窗显示-设置应用分类-帮助说明");
            llForUpdate.setVisibility(View.VISIBLE);
            llForSee.setVisibility(View.GONE);
            llForBindWeixin.setVisibility(View.GONE);
        }
        if (variant == 3) {
            Api.notifyActionInfo(ActionCode.APPLICATION_RULE_NO_BIND, "", "弹窗显示-无法接收学生端申请提醒");
            llForUpdate.setVisibility(View.GONE);
            llForSee.setVisibility(View.GONE);
            llForBindWeixin.setVisibility(View.VISIBLE);
        }

        // Listeners are attached to all three images whatever the variant. An image inside a
        // section set to GONE receives no taps.
        ivForUpdateRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.BTN_APPLICATION_RULE_SETTING_HELP, "", "点击按钮-设置应用分类-帮助说明-返回");
                dismiss();
            }
        });
        ivForSeeRules.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.BTN_APPLICATION_RULE_FIND_HELP, "", "点击按钮-查看应用分类-帮助说明-返回");
                dismiss();
            }
        });
        ivForBindWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Api.notifyActionInfo(ActionCode.BTN_APPLICATION_RULE_NO_BIND, "", "点击按钮-无法接收学生端申请提醒-返回");
                dismiss();
            }
        });
    }

}
