/*
 * Pulls three rule sets from the server in parallel requests (app rules, time-limit rules and
 * device-app filters). Once all three requests have finished, it writes them to the local database
 * and reports one result. Each request's handler stores its payload in a shared field on success,
 * sets its done flag in finish, then calls completeSync, which does nothing until all three flags
 * are set. The cycle starts from syncAppChange, directly or via run, and the listener gets
 * onSuccess only when both app and time rules returned status 200.
 */
package com.zalvedex.oneheartb.utils;

import android.content.Context;

import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.FilterData;
import com.zalvedex.oneheartb.bean.FilterDeviceApp;
import com.zalvedex.oneheartb.bean.SyncUserApp;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.FilterDeviceAppsAck;
import com.zalvedex.oneheartb.bean.ack.SyncUserAppAck;
import com.zalvedex.oneheartb.bean.ack.SyncUserTimeAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SyncAPPRulesUtils extends Thread {
	private OnResultListener resultListener;
	private Context context;
	/**
	 * The Done flags mean a request finished in any way; the Synced flags mean it returned status
	 * 200.
	 */
	private boolean timeRulesDone;
	private boolean appRulesDone;
	private boolean filterRulesDone;
	private boolean timeRulesSynced;
	private boolean appRulesSynced;
	private List<FilterDeviceApp> filterApps;
	private Collection<UserBApp> userApps;
	private List<UserBLimitTime> limitTimes;

	public SyncAPPRulesUtils(Context context, OnResultListener resultListener) {
		this.resultListener = resultListener;
		this.context = context;
	}

	/**
	 * Runs its body only for the last of the three finish callbacks; earlier calls fall through.
	 * Because success stores data and finish sets the flag, it relies on success running before
	 * finish for the same request.
	 */
	private synchronized void completeSync() {
		if (timeRulesDone && appRulesDone && filterRulesDone) {
			Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG08, "", "同步规则-Local-开始处理本地数据");
			if (!ListUtils.isEmpty(limitTimes)) {// 保存时间规则
				// Time rules are replaced wholesale: old rows are deleted before the new list is
				// saved, and only when the new list is non-empty, so an empty reply keeps the old
				// rules.
				DataUtils.deleteLimitTime(context);
				DataUtils.saveUserBLimitTimes(context, limitTimes);
				Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG09, "", "同步规则-Local-时间规则保存成功");
			} else {
				Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG10, "", "同步规则-Local-时间规则无需保存");
			}

			if (userApps != null && userApps.size() > 0) {// 保存应用规则
				DataUtils.updateUserBApps(context, userApps);
				Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG16, "", "同步规则-Local-应用规则保存成功");
			} else {
				Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG11, "", "同步规则-Local-应用规则无需保存");
			}

			if (!ListUtils.isEmpty(filterApps)) {// 保存过滤规则
				boolean isFilter = DataUtils.saveFilterDeviceApps(context, filterApps);
				if (isFilter) {
					// A successful save empties the filter list held by AppInfoGetHelper.
					AppInfoGetHelper.getFilterDeviceApps(context).clear();
				}
				Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG12, "", "同步规则-Local-Filter规则保存成功");
			} else {
				Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG13, "", "同步规则-Local-Filter规则保存成功");
			}

			// 回调通知
			if (timeRulesSynced) {
				if (appRulesSynced) {
					resultListener.onSuccess();
				} else {
					Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG15, "", "同步规则-API-应用规则同步失败");
					resultListener.onError(0);
				}
			} else {
				Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG14, "", "同步规则-API-时间规则同步失败");
				resultListener.onError(0);
			}
		}
	}

	/**
	 * Offline, the listener gets code 101 at once and no request is sent. Otherwise flags and
	 * lists are reset so a reused instance starts each cycle fresh and saves no data from an
	 * earlier run.
	 */
	public synchronized void syncAppChange() {
		if (!NetworkUtils.isConnected(context)) {
			resultListener.onError(101);
			return;
		}
		Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG01, "", "同步规则-规则同步开始");
		timeRulesDone = false;
		appRulesDone = false;
		filterRulesDone = false;
		timeRulesSynced = false;
		appRulesSynced = false;

		// Empty lists stay in place unless a status-200 reply replaces them; otherwise
		// completeSync sees them empty and skips saving.
		filterApps = new ArrayList<FilterDeviceApp>();
		userApps = new ArrayList<UserBApp>();
		limitTimes = new ArrayList<UserBLimitTime>();

		final List appListInfo = AppInfoGetHelper.getAppListInfo(context);
        Api.syncUserApp(appListInfo,"", "阻挡窗页面的查看","", appRulesHandler);
		Api.syncUserTimeForClass(timeRulesHandler);
		Api.getFilters(filterHandler, "");
	}

	private BaseHttpPostHandler filterHandler = new BaseHttpPostHandler() {
		@Override
		public String start() {
			return "app/getDeviceAppFilter";
		}

		@Override
		public void finish() {
			Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG04, "", "同步规则-API-Filter规则列表请求结束");
			filterRulesDone = true;
			completeSync();
		}

		@Override
		public void success(AckBase ack) {
			FilterDeviceAppsAck filterAck = (FilterDeviceAppsAck) ack;
			if (filterAck != null && filterAck.getStatus() == 200) {
				if (filterAck.getData() != null) {
					// Filters are taken only when the status is 200 and the payload is present;
					// filterRulesDone is set in finish regardless.
					filterApps = ((FilterData) filterAck.getData()).getFilterList();
					Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG05, "", "同步规则-Local-Filter规则列表请求结束");
				}
			}
		}

		@Override
		public AckBase ansyJson(String data) {
			return JSONUtils.parser(data, FilterDeviceAppsAck.class);
		}

		@Override
		public void failure(int twoStyleErrorCode, int HttpCode) {
		}
	};

	private BaseHttpPostHandler appRulesHandler = new BaseHttpPostHandler() {
		@Override
		public String start() {
			return "app/syncUserAppForClass";
		}

		@Override
		public void finish() {
			Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG02, "", "同步规则-API-应用规则列表请求结束");
			appRulesDone = true;
			completeSync();
		}

		@Override
		public void success(AckBase ack) {
			if (200 == ack.getStatus()) {
				appRulesSynced = true;
				SyncUserApp data = ((SyncUserAppAck) ack).getData();
				// Replaces the empty list; a null list here is caught by the null check in
				// completeSync.
				userApps = data.getUserAppList();
				Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG06, "", "同步规则-Local-应用规则列表请求结束");
			}
		}

		@Override
		public AckBase ansyJson(String data) {
			return JSONUtils.parser(data, SyncUserAppAck.class);
		}

		@Override
		public void failure(int twoStyleErrorCode, int HttpCode) {
		}
	};

	private BaseHttpPostHandler timeRulesHandler = new BaseHttpPostHandler() {
		@Override
		public String start() {
			return "app/syncLimitTime";
		}

		@Override
		public void finish() {
			Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG03, "", "同步规则-API-时间规则列表请求结束");
			timeRulesDone = true;
			completeSync();
		}

		@Override
		public void success(AckBase ack) {
			if (200 == ack.getStatus()) {
				timeRulesSynced = true;
				List<UserBLimitTime> data = (List<UserBLimitTime>) ((SyncUserTimeAck) ack).getData();
				limitTimes = data;
				Api.notifyActionInfo(ActionCode.SYNC_SERVICE_MSG07, "", "同步规则-Local-时间规则列表请求结束");
			}
		}

		@Override
		public AckBase ansyJson(String data) {
			return JSONUtils.parser(data, SyncUserTimeAck.class);
		}

		@Override
		public void failure(int twoStyleErrorCode, int HttpCode) {
		}
	};

	/**
	 * When started as a thread, the sync runs on that thread; the request callbacks then drive
	 * completion.
	 */
	@Override
	public void run() {
		super.run();
		syncAppChange();
	}

	public interface OnResultListener {
		void onSuccess();

		/**
		 * Receives 101 when there is no network and 0 when time or app rules did not sync.
		 */
		void onError(int twoStyleErrorCode);
	}
}
