/*
 * Activity base that ensures the static settingRecords list exists once any subclass is created.
 * Both the list and mCurrentStep are static, so they outlive individual activities.
 */
package com.zalvedex.oneheartb.base;

import android.os.Bundle;

import com.zalvedex.oneheartb.bean.SettingItemRecord;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCheckPermissionActivity extends BaseActivity {
    /**
     * StaticObjectField.
     */
    public static List<SettingItemRecord> settingRecords = null;

    public static int mCurrentStep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only once; later activities reuse the same list along with its earlier entries.
        if(settingRecords == null){
            settingRecords = new ArrayList<SettingItemRecord>();
        }
    }

}
