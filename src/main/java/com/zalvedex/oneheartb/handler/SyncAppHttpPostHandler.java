/*
 * Handles the response of the user-app sync request and reports the outcome to an
 * OnResultListener. It parses the body into SyncUserAppAck and saves the returned app list through
 * DataUtils. Then it uploads an icon for each package named in the need-icon list. The listener
 * gets onSuccess after the save and uploads, onError(102) when the local save fails, and
 * onError(100) for a non-200 status or any HTTP or parse failure.
 */
package com.zalvedex.oneheartb.handler;

import android.content.Context;
import android.content.pm.PackageManager;

import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.AppInfoIcon;
import com.zalvedex.oneheartb.bean.SyncUserApp;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.SyncUserAppAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.PictureUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.util.List;

public class SyncAppHttpPostHandler extends BaseHttpPostHandler {

    public static final String APP_INSTALL = "应用安装";
    public static final String APP_UNINSTALL = "应用卸载";
    public static final String APP_UPDATE = "应用更新";
    public static final String APP_INIT = "初始化";
    public static final String PUSH_NOTIFACTION = "收到push";
    public static final String TIMING_SYNC = "定时同步";
    public static final String SYNC_SETTING_RULE = "设置应用分类页面，应用同步";
    public static final String SYNC_SETTING_SUBMIT = "设置应用分类页面，提交应用";
    public static final String FILTER_INSTALL_APP = "弹出阻挡窗中的新应用";
    public static final String NETWORD_CHANGE = "网络变化";

    /**
     * Every outcome calls this listener, on success and on each error path.
     */
    private OnResultListener listener;
    /**
     * Used both for the local database update and to get the PackageManager for icon lookup.
     */
    private Context context;

    public SyncAppHttpPostHandler(Context context, OnResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface OnResultListener {
        public void onSuccess();

        public void onError(int errorType);
    }

    @Override
    public String start() {
        // The base class uses this path as the label in its timing and failure reports.
        return "app/syncUserAppForV40";
    }

    @Override
    public AckBase ansyJson(String json) {
        return JSONUtils.parser(json, SyncUserAppAck.class);
    }

    @Override
    public void success(AckBase ack) {
        // Any status other than 200 ends in onError(100) without touching local data.
        if (200 == ack.getStatus()) {
            Api.notifyActionInfo(ActionCode.SYNC_USER_APP_SAVE_DATA, "", "将后台返回的应用列表信息保存至本地");
            // The cast relies on ansyJson parsing the body into SyncUserAppAck.
            SyncUserAppAck sua = (SyncUserAppAck) ack;
            SyncUserApp syncUserApp = sua.getData();
            List<UserBApp> userAppList = syncUserApp.getUserAppList();

            // Icons are uploaded only after the local list is saved. If the save returns false,
            // handling stops with onError(102).
            if (DataUtils.updateUserBApps(context, userAppList)) {
                Api.notifyActionInfo(ActionCode.SYNC_USER_UPDATE_INNER_SUCCESS, "", "用户应用列表信息更新成功");
                List<String> needIconList = syncUserApp.getNeedIconList();
                Api.notifyActionInfo(ActionCode.SYNC_USER_APP_APP, "", "后台返回的过滤后的应用列表信息数量：" + needIconList.size());
                // An empty need-icon list means no uploads are needed, so success is reported at
                // once.
                if (ListUtils.isEmpty(needIconList)) {
                    listener.onSuccess();
                } else {
                    PackageManager pm = AppInfoGetHelper.getPackageManager(context);
                    // onSuccess is called once, at the final index, whether or not that entry had
                    // an icon to upload. Entries with no app info are skipped, but the count logged
                    // is still needIconList.size(). For example, with 3 names and 1 unresolved, the
                    // log still says 3.
                    for (int i = 0; i < needIconList.size(); i++) {
                        AppInfoIcon appInfo = AppInfoGetHelper.getAppInfoByPackageName(needIconList.get(i), pm);
                        if (appInfo == null) {
                            // An unresolved package is only reported and skipped. The loop goes on
                            // to the next name.
                            Api.notifyActionInfo(ActionCode.OBTAIN_NO_PACKAGE_INFO, "", "在上传图标时，无法获取应用信息:" + needIconList.get(i));
                        } else {
                            // The icon Drawable is converted to a stream and sent with the app's
                            // version code, version name, label and package name.
                            Api.updateAppIcon(appInfo.getVersionCode(), appInfo.getVersionName(), appInfo.getAppName(), appInfo.getPackageName(), PictureUtils.Drawable2InputStream(appInfo.getAppIcon()));
                        }
                        if (i == needIconList.size() - 1) {
                            Api.notifyActionInfo(ActionCode.SYNC_USER_APP_COMPLETE, "", "应用列表同步完成，图标上传数量" + needIconList.size());
                            listener.onSuccess();
                        }
                    }
                }
            } else {
                Api.notifyActionInfo(ActionCode.SYNC_USER_UPDATE_INNER_FAILED, "", "用户应用列表信息更新失败");
                listener.onError(102);
            }

        } else {
            listener.onError(100);
        }
    }

    @Override
    public void failure(int statusCode, int errorMsg) {
        // Transport and parse failures map to the same code 100 as a non-200 status. The
        // statusCode and errorMsg are not passed to the listener.
        listener.onError(100);
    }

    @Override
    public void finish() {
    }

}
