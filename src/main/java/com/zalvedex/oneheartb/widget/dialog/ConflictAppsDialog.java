/*
 * Shows a horizontal row of apps, given by package name, each with its icon and label, plus a
 * button that closes the dialog. The constructor stores the package names. onCreate sets the
 * layout, and initView looks each name up through AppInfoGetHelper. ConflictAppAdapter then binds
 * the resulting DeviceAppList entries into AppViewHolder rows. The list is built once, in
 * onCreate, and is not changed afterwards.
 */
package com.zalvedex.oneheartb.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.base.BaseActivity;
import com.zalvedex.oneheartb.bean.DeviceAppList;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;

import java.util.ArrayList;
import java.util.List;

public class ConflictAppsDialog extends Dialog {


    private BaseActivity activity;
    private List<String> appPackageNames;
    //冲突App列表
    private RecyclerView recyclerView;
    private Button dismissButton;
    //recyclerView的adapter;
    ConflictAppAdapter adapter;

    /**
     * 冲突App对话框dialog
     *
     * @param context         上下文
     * @param appPackageNames 冲突APP的包名List
     */
    public ConflictAppsDialog(Context context, List<String> appPackageNames) {
        super(context, R.style.CodeDialog);
        // The cast requires the context to be a BaseActivity.
        activity = (BaseActivity) context;
        this.appPackageNames = appPackageNames;

        // The back key closes the dialog, but touches outside it do not.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        dismissButton = (Button) findViewById(R.id.btn_dismiss);
        List<DeviceAppList> deviceAppInfos = new ArrayList<>();
        // Adds one entry per package name, in order, so a repeated name gives a repeated row.
        for (int i = 0; i < appPackageNames.size(); i++) {
            // Logs the whole list again on every pass, at error level.
            Log.e("ceshi", "initView: " + appPackageNames);
            deviceAppInfos.add(AppInfoGetHelper.getAppInfoByPackageName(activity, appPackageNames.get(i), true));
        }
        adapter = new ConflictAppAdapter(activity, deviceAppInfos);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Allowed because the adapter's list keeps its size once the view is built.
        recyclerView.setHasFixedSize(true);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConflictAppsDialog.this.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_conflict_apps);

        initView();
    }

    // 冲突App列表adapter
    public class ConflictAppAdapter extends RecyclerView.Adapter<AppViewHolder> {
        private LayoutInflater inflater;
        private List<DeviceAppList> apps;

        public ConflictAppAdapter(Context context, List<DeviceAppList> apps) {
            this.apps = apps;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getItemCount() {
            // Matches the number of package names passed to the dialog.
            return apps.size();
        }

        @Override
        public void onBindViewHolder(AppViewHolder holder, final int position) {
            holder.name.setText(apps.get(position).getAppName());
            // The icon is set as the background, so the drawable stretches to the ImageView's
            // bounds instead of following its scale type.
            holder.icon.setBackground(apps.get(position).getDrawable());
        }

        @Override
        public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Not attached here, because RecyclerView adds the row itself.
            View inflate = inflater.inflate(R.layout.item_conflict_app_list, parent, false);
            AppViewHolder holder = new AppViewHolder(inflate);

            return holder;
        }
    }


    /**
     * Looks up the icon and label views once per inflated row, so binding only sets their
     * contents.
     */
    class AppViewHolder extends RecyclerView.ViewHolder {

        private ImageView icon;
        private TextView name;


        private AppViewHolder(View inflate) {
            super(inflate);
            icon = (ImageView) inflate.findViewById(R.id.iv_app);
            name = (TextView) inflate.findViewById(R.id.tv_app_name);
        }
    }

}
