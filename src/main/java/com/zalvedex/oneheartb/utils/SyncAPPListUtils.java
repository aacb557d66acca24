/*
 * Uploads the device's installed-app list to the server, tagged with the locally stored nickname,
 * a trigger type and a remark, and logs progress through Api.notifyActionInfo. The caller's
 * handler receives the server's response.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;
import android.text.TextUtils;

import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.UserBRule;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.SyncAppHttpPostHandler;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.util.List;

public class SyncAPPListUtils {
	/**
	 * Readable labels naming sync triggers; syncAppChange forwards whatever type and remark
	 * strings it is given unchanged.
	 */
	public static final String APP_INSTALL = "应用安装";
	public static final String APP_UNINSTALL = "应用卸载";
	public static final String APP_INIT = "初始化";
	public static final String APP_UPDATE = "应用更新";
	public static final String NETWORD_CHANGE = "网络变化";
	public static final String PUSH_NOTIFACTION = "收到push";
	public static final String SYNC_SETTING_RULE = "设置应用分类页面，应用同步";
	public static final String SYNC_SETTING_SUBMIT = "设置应用分类页面，提交应用";
	public static final String TIMING_SYNC = "定时同步";
	public static final String FILTER_INSTALL_APP = "弹出阻挡窗中的新应用";

	/**
	 * Static synchronized, so concurrent calls from anywhere run one at a time on the class lock.
	 */
	public synchronized static void syncAppChange(final Context context,String type,String remark,final SyncAppHttpPostHandler handler) {
		
		Api.notifyActionInfo(ActionCode.SYNC_USER_APP_START, "", "应用开始进行同步");
		final List appListInfo = AppInfoGetHelper.getAppListInfo(context);
		Api.notifyActionInfo(ActionCode.SYNC_USER_APP_NUM, "", "待上传的应用列表数量："+appListInfo.size());
		UserBRule userBRule = DataUtils.queryUserBRule(context);
		String nickname = null;
		if(userBRule != null && !TextUtils.isEmpty(userBRule.getNickname())){//有本地用户数据。
			nickname = userBRule.getNickname();
		}
		// A missing rule and an empty nickname both end here as an empty string, so the API never
		// receives null.
		nickname = (nickname == null? "":nickname);
		Api.syncUserApp(appListInfo, nickname,type, remark,handler);
	}
}
