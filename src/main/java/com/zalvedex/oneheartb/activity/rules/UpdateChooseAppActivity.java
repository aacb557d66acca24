/*
 * Shows the apps recorded for the user, each with a three-way limit choice, and submits the chosen
 * limits. Each resume clears the list and reloads it: in read-only mode straight from the local
 * database on a worker thread, otherwise after a server sync that then runs the same load.
 * loadUserApps keeps installed apps whose limit type is 0, 1 or 2, sorts them newest first and
 * hands them to showUserApps, which fills AppsRestrictionAdapter on the UI thread and makes the
 * confirm button clickable. Confirm either runs a submit sync (guide version 2) or maps each row
 * to its server app id and uploads the limits through uploadHandler. Both success paths mark the
 * guide finished and move to ExperianMainActivity.
 */
package com.zalvedex.oneheartb.activity.rules;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.zalvedex.oneheartb.MApplication;
import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.activity.active.ExperianMainActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.DeviceApp;
import com.zalvedex.oneheartb.bean.LimitAppInfo;
import com.zalvedex.oneheartb.bean.SyncUserApp;
import com.zalvedex.oneheartb.bean.UserAppInfo;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.SyncUserAppAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.handler.SyncAppHttpPostHandler;
import com.zalvedex.oneheartb.utils.AntiShakeUtils;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.SyncAPPListUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;
import com.zalvedex.oneheartb.widget.dialog.PermissionTipDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 设置应用分类页面
 */
public class UpdateChooseAppActivity extends BaseActivity {
    private ArrayList<UserAppInfo> userAppList;
    private AppsRestrictionAdapter appsAdapter;
    private Button confirmButton;
    /**
     * True when the page only displays the categories; set from the intent in initView and read by
     * resume, the confirm handler, the adapter and onKeyDown.
     */
    private boolean readOnly;
    /**
     * Guide variant read from preferences, default 1; only the value 2 changes behaviour (rules
     * image, submit path, hidden radio groups).
     */
    private int guideSettingVersion;

    @Override
    public int bindLayout() {
        return R.layout.activity_update_app_details;
    }

    @Override
    public void initView(View view) {
        confirmButton = (Button) findViewById(R.id.layout_bt_comfirm);
        TextView titleTextView = (TextView) findViewById(R.id.tv_tips);
        ListView appsRestrictionListView = (ListView) findViewById(R.id.lv_apps_restriction);
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);

        ImageView imgRules = (ImageView) findViewById(R.id.img_colors_rules);

        // The "rules read only" extra picks the mode; without it the page runs as a step of the
        // setup guide.
        readOnly = getIntent().getBooleanExtra("rules read only", false);
        if (readOnly) {
            titleTextView.setText("应 用 分 类");
            confirmButton.setVisibility(View.GONE);
            tvBack.setVisibility(View.VISIBLE);
            ivBack.setVisibility(View.VISIBLE);

            imgRules.setImageResource(R.drawable.img_colors_rules);
        } else {
            titleTextView.setText("激 活 学 生 模 式");
            // Records this page as the current setup step, which the success paths later replace
            // with EXPER_HOME.
            PreferencesUtils.putString(getContext(), "CURRENT_PAGE", "APP_RULES");
            // Stays unclickable until showUserApps has put a loaded list in the adapter, so an
            // empty list cannot be submitted.
            confirmButton.setClickable(false);
            tvBack.setVisibility(View.GONE);
            ivBack.setVisibility(View.GONE);

            guideSettingVersion = PreferencesUtils.getInt(getContext(), "GUIDE_SETTING_VERSION_SELECT", 1);
            int drawResource;
            if (2 == guideSettingVersion) {
                drawResource = R.drawable.img_colors_rules3;
            } else {
                drawResource = R.drawable.img_colors_rules1;
            }
            imgRules.setImageResource(drawResource);
        }
        userAppList = new ArrayList<>();
        // The adapter starts out sharing userAppList; after the first setDeviceList it holds its
        // own copy.
        appsAdapter = new AppsRestrictionAdapter(this, userAppList);
        appsRestrictionListView.setAdapter(appsAdapter);

        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                if (!NetworkUtils.isConnected(mContext)) {
                    ToastUtils.show(mContext, R.string.connect_error);
                    // Re-enables the button so the user can retry once connected.
                    confirmButton.setEnabled(true);
                    return;
                }
                // Guide version 2 in setup mode hides the radio groups, so there are no per-app
                // choices to send; the server is told of the submission through a sync instead.
                if (2 == guideSettingVersion && !readOnly) {
                    showLoading();
                    SyncAppHttpPostHandler syncAppHttpPostHandler = new SyncAppHttpPostHandler(mContext, new SyncAppHttpPostHandler.OnResultListener() {
                        @Override
                        public void onError(int errorCode) {
                            dismissProgressLoading();
                            showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
                        }

                        @Override
                        public void onSuccess() {
                            dismissLoading();
                            //结束除栈顶外的页面
                            MApplication.getInstance().removeExceptTop();
                            //标记引导设置完成
                            PreferencesUtils.putInt(getContext(), "GUIDE_SETTING", 2);
                            getOperation().addParameter("GUIDE_SETTING", 2);
                            //把当前页面设置为 EXPER_HOME
                            PreferencesUtils.putString(getContext(), "CURRENT_PAGE", "EXPER_HOME");
                            getOperation().forward(ExperianMainActivity.class);
                        }
                    });
                    // Same sync helper as syncUserApps but with the submit kind; the listener
                    // above handles the result.
                    SyncAPPListUtils.syncAppChange(mContext, SyncAPPListUtils.SYNC_SETTING_SUBMIT, "", syncAppHttpPostHandler);
                } else {
                    //按列表中的分类提交应用
                    Collection<UserBApp> bAppsList = DataUtils.queryUserBApps(getContext());
                    List<LimitAppInfo> limitAppInfoList = new ArrayList<>();
                    // Matches each row to the stored apps by package name to get the server app
                    // id; a package stored twice yields two entries, and a row with no stored
                    // match is left out.
                    for (int i = 0; i < appsAdapter.getDatas().size(); i++) {
                        for (UserBApp bApp : bAppsList) {
                            if (bApp.getPackageName().equals(appsAdapter.getDatas().get(i).getPackageName())) {
                                LimitAppInfo limitAppInfo = new LimitAppInfo();
                                limitAppInfo.setAppId(bApp.getAppId());
                                // Takes the limit type from the adapter's rows, which the radio
                                // groups have been updating.
                                limitAppInfo.setLimitType(appsAdapter.getDatas().get(i).getLimitType());
                                limitAppInfoList.add(limitAppInfo);
                            }
                        }
                    }
                    Api.notifyActionInfo(ActionCode.APPLICATION_RULE, "", "点击按钮-提交应用分类");
                    Api.uploadAppInfo(limitAppInfoList, uploadHandler);
                }
            }
        });
    }

    @Override
    public void resume() {
        //activity处于前台
        showLoading();
        // Empties both lists before reloading so stale rows do not show while the new list loads.
        userAppList.clear();
        if (appsAdapter != null) {
            appsAdapter.clearDeviceList();
        }
        if (readOnly) {
            // The database and package-manager reads in loadUserApps run off the UI thread;
            // showUserApps posts the result back.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadUserApps();
                }
            }).start();
        } else {
            // In setup mode the local data is refreshed from the server first and loadUserApps
            // runs only when the sync succeeds.
            syncUserApps();
        }
    }

    @Override
    public void doBusiness(Context context) {
        Api.notifyActionInfo(ActionCode.LOAD_APP_RULE, "", "页面载入-应用分类");
    }

    @Override
    public void destroy() {
        dismissLoading();
        // Nulling the adapter is what makes a later UI-thread post in showUserApps return without
        // touching views.
        userAppList = null;
        appsAdapter = null;
    }

    @Override
    protected void start() {

    }

    @Override
    protected void stop() {

    }

    /**
     * 同步用户应用列表，成功后加载应用
     */
    private void syncUserApps() {
        SyncAppHttpPostHandler syncAppHttpPostHandler = new SyncAppHttpPostHandler(mContext, new SyncAppHttpPostHandler.OnResultListener() {
            @Override
            public void onError(int errorCode) {
                dismissProgressLoading();
                // The dialog's button restarts the sync, so failures can be retried any number of
                // times.
                showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissLoading();
                        //重新发起请求
                        showLoading();
                        syncUserApps();
                    }
                });
            }

            // Loads from the database that the sync has just updated, on a worker thread like the
            // read-only path.
            @Override
            public void onSuccess() {
                //同步用户app列表成功
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadUserApps();
                    }
                }).start();
            }
        });
        SyncAPPListUtils.syncAppChange(mContext, SyncAPPListUtils.SYNC_SETTING_RULE, "", syncAppHttpPostHandler);
    }


    /**
     * Runs on a worker thread and builds a fresh list instead of filling userAppList, which the UI
     * thread owns.
     */
    private void loadUserApps() {
        List<UserAppInfo> mList_appInfo = new ArrayList<>();
        PackageManager packageManager = AppInfoGetHelper.getPackageManager(mContext);
        Collection<UserBApp> userBApps = DataUtils.queryUserBApps(getContext());
        for (UserBApp userBApp : userBApps) {
            // Limit types other than "0", "1" and "2" are skipped, so Integer.valueOf below only
            // sees those three strings.
            if (userBApp.getLimitType().equals("0") || userBApp.getLimitType().equals("1") || userBApp.getLimitType().equals("2")) {
                DeviceApp deviceApp = AppInfoGetHelper.getDeviceAppByPackageName(packageManager, userBApp.getPackageName());
                // Apps stored for the user but not installed on this device are left out.
                if (deviceApp == null) continue;
                mList_appInfo.add(new UserAppInfo(userBApp.getPackageName(),
                        userBApp.getAppName(),
                        userBApp.getAppVersionName(),
                        deviceApp.getVersionCode(),
                        Integer.valueOf(userBApp.getLimitType()),
                        deviceApp.getAppIcon(),
                        deviceApp.getInstallTime()));
            }
        }
        // 按安装时间倒序
        Collections.sort(mList_appInfo, new Comparator<UserAppInfo>() {
            @Override
            public int compare(UserAppInfo o1, UserAppInfo o2) {
                // Long.compare with the arguments swapped sorts by descending install time, e.g.
                // times 200 and 100 give the 200 app first, without the overflow a subtraction
                // could cause.
                return Long.compare(o2.getInstallTime(), o1.getInstallTime());
            }
        });
        // The cast holds because the list was created as an ArrayList above.
        showUserApps((ArrayList<UserAppInfo>) mList_appInfo);
    }

    /**
     * Called from a worker thread. All view and adapter changes are posted to the UI thread, where
     * they are dropped if the page has been destroyed meanwhile.
     */
    private void showUserApps(final ArrayList<UserAppInfo> mListUserApp) {
        try {
            getContext().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (appsAdapter == null) {
                        return;
                    }
                    //显示应用列表
                    userAppList = mListUserApp;
                    appsAdapter.setDeviceList(userAppList);
                    // The first point at which confirm can act in setup mode.
                    confirmButton.setClickable(true);
                    dismissProgressLoading();
                    //如果获取不到一个安装在手机里的应用
                    if (userAppList == null || userAppList.size() == 0) {
                        new PermissionTipDialog(UpdateChooseAppActivity.this).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Handles the upload started by the confirm button: start shows loading and names the
     * endpoint, ansyJson parses the reply, success or failure reports the result, and finish hides
     * loading and re-enables confirm.
     */
    protected BaseHttpPostHandler uploadHandler = new BaseHttpPostHandler() {

        @Override
        public String start() {
            showLoading();
            return "app/updateUserAppCategoryNative";
        }

        @Override
        public AckBase ansyJson(String jsonObject) {
            // Parses into SyncUserAppAck so success can cast the response back to that type.
            SyncUserAppAck SyncUserAppsRep = JSONUtils.parser(jsonObject, SyncUserAppAck.class);
            return SyncUserAppsRep;

        }

        @Override
        public void success(AckBase response) {
            L.d(TAG, "提交app数据成功");
            if (response.getStatus() == 200) {
                SyncUserAppAck appsRep = (SyncUserAppAck) response;
                // The reply carries the updated app list, which replaces the local records before
                // the page moves on.
                List<UserBApp> userBApps = ((SyncUserApp) appsRep.getData()).getUserAppList();
                boolean upSuccess = DataUtils.updateUserBApps(getContext(), userBApps);
                // Leaves the page only if the database write succeeded; otherwise it stays so the
                // user can submit again.
                if (upSuccess) {
                    MApplication.getInstance().removeExceptTop();
                    //标记引导设置完成
                    PreferencesUtils.putInt(getContext(), "GUIDE_SETTING", 2);
                    getOperation().addParameter("GUIDE_SETTING", 2);
                    //把当前页面设置为 EXPER_HOME
                    PreferencesUtils.putString(getContext(), "CURRENT_PAGE", "EXPER_HOME");
                    getOperation().forward(ExperianMainActivity.class);
                    L.d(TAG, "数据库更新app数据成功");
                } else {
                    showSingleBtnBGDialog(R.drawable.dialog_system, "服务数据未能获取，\n请再次尝试");
                    L.d(TAG, "数据库更新app数据失败");
                }
            } else {
                // A reply with any status other than 200 shows the server's message.
                showSingleBtnDialog(response.getMsg());
            }
        }

        @Override
        public void failure(int status, int msg) {
            showSingleBtnDialog(msg);
        }

        @Override
        public void finish() {
            dismissProgressLoading();
            confirmButton.setEnabled(true);
        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is always called first. The return value is false during setup and super's in
        // read-only mode.
        boolean handled = super.onKeyDown(keyCode, event);
        if (!readOnly)
            return false;//back键不可用
        return handled;
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissLoading();
    }

    /**
     * Binds each row to its app's icon, name and limit-type radio group; in setup mode, radio
     * changes are written back into the row's UserAppInfo.
     */
    class AppsRestrictionAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<UserAppInfo> mList_appInfo;
        /**
         * False while getView sets the radio check for a row, true once the row's listener is in
         * place; listeners ignore check changes while it is false.
         */
        private boolean flag;

        private AppsRestrictionAdapter(Context context, List<UserAppInfo> mList_appInfo) {
            inflater = LayoutInflater.from(context);
            this.mList_appInfo = mList_appInfo;
        }

        public List<UserAppInfo> getDatas() {
            return mList_appInfo;
        }

        public void setDeviceList(ArrayList<UserAppInfo> list) {
            if (list != null) {
                // The adapter keeps a copy, so later changes to the caller's list do not alter the
                // rows until setDeviceList is called again.
                this.mList_appInfo = (ArrayList<UserAppInfo>) list.clone();
                notifyDataSetChanged();
            }
        }

        public void clearDeviceList() {
            // Also clears userAppList while the two still share one list.
            if (mList_appInfo != null) mList_appInfo.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList_appInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return mList_appInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cleared first so that check() below, which can fire the listener left on a recycled
            // row for its old position, does not overwrite that other row's limit type.
            flag = false;
            UserAppInfo appinfo = userAppList.get(position);
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_listview_app_restriction, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.appIconImageview.setImageDrawable(appinfo.getAppIcon());
            holder.appNameTextview.setText(appinfo.getAppName());

            // Guide version 2 in setup mode shows only the icon and name and skips all radio
            // handling.
            if (2 == guideSettingVersion && !readOnly) {
                holder.appsRestrictionRadiogroup.setVisibility(View.GONE);
                return convertView;
            }

            // Limit types 0 to 2 map to buttons 0 to 2 by the UserAppInfo constants; any other
            // value leaves the group's previous check as is.
            int type = mList_appInfo.get(position).getLimitType();
            if (type == UserAppInfo.FORBID_USE)
                holder.appsRestrictionRadiogroup.check(holder.appsRestrictionRadioBtn0.getId());
            else if (type == UserAppInfo.LIMIT_USE)
                holder.appsRestrictionRadiogroup.check(holder.appsRestrictionRadioBtn1.getId());
            else if (type == UserAppInfo.WHITE_USE)
                holder.appsRestrictionRadiogroup.check(holder.appsRestrictionRadioBtn2.getId());

            if (!readOnly) {
                final RadioGroup radioGroup = holder.appsRestrictionRadiogroup;
                // Replaces any listener from the row's previous use, so only the current position
                // is updated.
                holder.appsRestrictionRadiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Writes the chosen type into the adapter's row, which the confirm handler
                        // reads when submitting.
                        if (group == radioGroup && flag)
                            switch (checkedId) {
                                case R.id.apps_restriction_radio_btn0:
                                    mList_appInfo.get(position).setLimitType(UserAppInfo.FORBID_USE);
                                    break;
                                case R.id.apps_restriction_radio_btn1:
                                    mList_appInfo.get(position).setLimitType(UserAppInfo.LIMIT_USE);
                                    break;
                                case R.id.apps_restriction_radio_btn2:
                                    mList_appInfo.get(position).setLimitType(UserAppInfo.WHITE_USE);
                                    break;

                            }
                        L.d(TAG, "limitType = " + userAppList.get(position).getLimitType() + "      id = " + mList_appInfo.get(position).getLimitType());
                    }
                });
                flag = true;
            } else {
                // In read-only mode the buttons show the stored type but cannot be changed.
                holder.appsRestrictionRadioBtn0.setClickable(false);
                holder.appsRestrictionRadioBtn1.setClickable(false);
                holder.appsRestrictionRadioBtn2.setClickable(false);
            }
            return convertView;
        }

        /**
         * Holds the six row widgets so recycled rows skip the view lookups.
         */
        class ViewHolder {
            @Bind(R.id.app_icon_imageview)
            ImageView appIconImageview;
            @Bind(R.id.app_name_textview)
            TextView appNameTextview;
            @Bind(R.id.apps_restriction_radio_btn0)
            RadioButton appsRestrictionRadioBtn0;
            @Bind(R.id.apps_restriction_radio_btn1)
            RadioButton appsRestrictionRadioBtn1;
            @Bind(R.id.apps_restriction_radio_btn2)
            RadioButton appsRestrictionRadioBtn2;
            @Bind(R.id.apps_restriction_radiogroup)
            RadioGroup appsRestrictionRadiogroup;

            ViewHolder(View view) {
                // Fills the annotated fields through the generated ViewBinder for this holder.
                ButterKnife.bind(this, view);
            }
        }
    }
}
