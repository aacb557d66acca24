/*
 * Pulls pending push messages from the server, processes them on a worker thread and confirms the
 * handled ones. onStartCommand sends the fetch through pushMessageHandler, whose success path
 * hands the list to handlePushMessages. Sync messages start a request and then poll a volatile
 * status field every second until syncUserAppHandler or syncLimitTimeHandler sets it to 1 for
 * success or 2 for failure. Every other title goes to DataHandler. Messages that succeed are
 * collected as PushIds and sent through confirmHandler, and the service stops itself when a fetch
 * returns nothing, when retries run out, or when confirmation is done or skipped.
 */
package com.zalvedex.oneheartb.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.PushIds;
import com.zalvedex.oneheartb.bean.PushMsg;
import com.zalvedex.oneheartb.bean.SyncUserApp;
import com.zalvedex.oneheartb.bean.UserBApp;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.bean.UserBLimitTime;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.PushMsgAck;
import com.zalvedex.oneheartb.bean.ack.SyncUserAppAck;
import com.zalvedex.oneheartb.bean.ack.SyncUserTimeAck;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.push.config.Config;
import com.zalvedex.oneheartb.push.handler.DataHandler;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.NetworkUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GetPushService extends Service {

	public static final String TAG = "GetPushService";
	/**
	 * Set to this in onCreate and used as the Context for database and network calls.
	 */
	public GetPushService getPushService;
	private String sourceDescription;

	/** [user apps 是否更新 status; 0:未更新;1:成功;2:失败] */
	private volatile int syncUserAppStatus = 0;
	/** [限制时间是否更新 status; 0:未更新;1:成功;2:失败] */
	private volatile int syncLimitTimeStatus = 0;
	/**
	 * Reset on every start command. Failures 1 to 3 retry, so a fetch gets at most four attempts
	 * before the service stops.
	 */
	private int retryCount = 0;

	private BaseHttpPostHandler pushMessageHandler = new BaseHttpPostHandler() {

		@Override
		public String start() {
			return "sys/connectToPushMessages";
		}

		@Override
		public AckBase ansyJson(String result) {
			return JSONUtils.gsonParser(result, PushMsgAck.class);
		}

		@Override
		public void success(AckBase ackBase) {
			L.d(TAG, "通知服务器成功");
			int status = ackBase.getStatus();
			// A status other than 200 does nothing here, so neither processing nor a stop happens
			// on that path.
			if (status == 200) {
				List<PushMsg> msgs = ((PushMsgAck) ackBase).getData();
				if (ListUtils.isEmpty(msgs)) {
					stopService();
					return;
				}
				handlePushMessages(msgs);
			}
		}

		@Override
		public void failure(int statuscode, int errorcode) {
			L.d(TAG, "ack.getStatus() = " + statuscode);
			retryCount++;
			if (retryCount <= 3) {
				// Each retry appends a suffix to the source description sent with the request.
				Api.noticeService(sourceDescription + "-重试", pushMessageHandler);
			} else {
				stopService();
			}
		}

		@Override
		public void finish() {

		}
	};

	private void handlePushMessages(final List<PushMsg> msgs) {
		// 开启一个新的线程处理消息，处理完毕后向服务器发送回执
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				boolean flag = false;
				// Makes sure the stored limit times are deleted at most once per user id within
				// one batch.
				List<String> hasBeenHandleUserId = new ArrayList<String>();
				List<PushIds> list = new ArrayList<PushIds>();
				for (PushMsg pushMsg : msgs) {
					String title = pushMsg.getTitle();
					L.d(TAG, "titile=" + title);
					Object obj = pushMsg.getExtras();
					// 通知限制时间更新之后，删除数据库表中限制时间字段
					if (pushMsg.getUserId() != null && !hasBeenHandleUserId.contains(pushMsg.getUserId())
							&& title.equals(Config.TYPE_UPDATE_LIMIT_TIME)) {
						hasBeenHandleUserId.add(pushMsg.getUserId());
						DataUtils.deleteLimitTime(getPushService);
					}
					// 同步用户应用
					if (title.equals(Config.TYPE_SYNC_USER_APP_FOR_CLASS)) {
						// Within one batch, once a sync has succeeded, later messages of the same
						// type reuse that success without sending a new request; the status is
						// reset after the batch.
						if (syncUserAppStatus != 1) { // 本轮尚未同步成功
							syncUserAppStatus = 0;
							boolean isStart = false;
							// The status is written by the handler callback on another thread,
							// which is why the fields are volatile.
							while (syncUserAppStatus == 0) {
								if (!isStart) {
									isStart = true;
									/* 执行获取数据的请求 */
									Api.syncUserAppForClass(syncUserAppHandler);
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

						if (syncUserAppStatus != 1) {
							flag = false;
						} else {
							flag = true;
						}
					} else if (title.equals(Config.TYPE_SYNC_USER_TIME_FOR_CLASS)) { // 同步用户时间
						if (syncLimitTimeStatus != 1) {
							syncLimitTimeStatus = 0;
							boolean isStart = false;
							while (syncLimitTimeStatus == 0) {
								if (!isStart) {
									isStart = true;
									Api.syncUserTimeForClass(syncLimitTimeHandler);
								}
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						if (syncLimitTimeStatus != 1) {
							flag = false;
						} else {
							flag = true;
						}
					} else {
						// 处理通知
						flag = DataHandler.handler(getPushService, pushMsg.getTitle(), obj.toString(),
								new PushIds(pushMsg.getPushId()));
					}

					// flag holds only the result for the current message. Failed messages are
					// reported and left out of the confirmation list.
					if (flag) {
						list.add(new PushIds(pushMsg.getPushId()));
					} else {
						Api.notifyActionInfo(
								ActionCode.CONNECTION_PUSH_ERROR,
								"",
								new StringBuilder().append("可能出错的消息处理: title为").append(title).append(",pushId为")
										.append(pushMsg.getPushId()).toString());
					}
				}
				// Resetting both statuses here makes the next batch sync again.
				syncUserAppStatus = 0;
				syncLimitTimeStatus = 0;
				UserBAvailableId lastUser = DataUtils.getLastUserBAvailableId(getPushService);
				if (lastUser != null) {
					// Posting the stored user lets subscribers refresh after the data changes.
					EventBus.getDefault().post(lastUser);
				}
				/* 回执确认 */
				if (NetworkUtils.isConnected(getPushService) && !ListUtils.isEmpty(list)) {
					Api.notificationConfirm(JSON.toJSONString(list), confirmHandler);
				} else {
					// When there is no network or nothing to confirm, the service stops without
					// sending a receipt.
					stopService();
				}
			}
		});
		thread.start();
	}

	protected BaseHttpPostHandler confirmHandler = new BaseHttpPostHandler() {

		@Override
		public String start() {
			return "notification/mobileControlNotificationConfirm";
		}

		@Override
		public AckBase ansyJson(String result) {
			return JSONUtils.parser(result, AckBase.class);
		}

		@Override
		public void success(AckBase ackBase) {
			if (ackBase.getStatus() == 200) {
				L.d(TAG, "消息回执处理成功");
			} else {
				L.d(TAG, "消息回执处理失败");
			}

		}

		@Override
		public void failure(int statuscode, int errorcode) {

		}

		@Override
		public void finish() {
			// The service stops in finish(), whatever status the confirmation returned.
			stopService();
		}

	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		getPushService = this;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		retryCount = 0;
		if (NetworkUtils.isConnected(getPushService)) {
			// A null intent, as after a system restart, is sent with a fixed description instead
			// of the extra.
			sourceDescription = intent == null ? "未知情况下获取" : intent.getStringExtra("source description");
			Api.noticeService(sourceDescription, pushMessageHandler);
		} else {
			stopService();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public void stopService() {
		stopSelf();
	}

	private BaseHttpPostHandler syncUserAppHandler = new BaseHttpPostHandler() {

		@Override
		public String start() {
			return "app/syncUserAppForClass";
		}

		@Override
		public AckBase ansyJson(String result) {
			return JSONUtils.parser(result, SyncUserAppAck.class);
		}

		@Override
		public void success(AckBase ack) {
			if (200 == ack.getStatus()) {
				SyncUserApp data = ((SyncUserAppAck) ack).getData();
				List<UserBApp> UserBApps = data.getUserAppList();
				// Success needs both a 200 status and a successful database update; every other
				// outcome sets 2 and ends the worker's wait.
				if (DataUtils.updateUserBApps(getPushService, UserBApps)) {
					syncUserAppStatus = 1;
					return;
				}
			}
			syncUserAppStatus = 2;
		}

		@Override
		public void failure(int statuscode, int errorcode) {
			syncUserAppStatus = 2;
		}

		@Override
		public void finish() {

		}
	};

	private BaseHttpPostHandler syncLimitTimeHandler = new BaseHttpPostHandler() {

		@Override
		public String start() {
			return "app/syncLimitTime";
		}

		@Override
		public AckBase ansyJson(String result) {
			return JSONUtils.parser(result, SyncUserTimeAck.class);
		}

		@Override
		public void success(AckBase ack) {
			if (200 == ack.getStatus()) {
				List<UserBLimitTime> data = ((SyncUserTimeAck) ack).getData();
				// An empty list counts as success and leaves the stored limit times untouched.
				if (ListUtils.isEmpty(data)) {
					syncLimitTimeStatus = 1;
					return;
				}
				// 清空数据库中限制时间，重新添加
				DataUtils.deleteLimitTime(getPushService);
				if (DataUtils.saveUserBLimitTimes(getPushService, data)) {
					syncLimitTimeStatus = 1;
					return;
				}
			}
			syncLimitTimeStatus = 2;
		}

		@Override
		public void failure(int statuscode, int errorcode) {
			syncLimitTimeStatus = 2;
		}

		@Override
		public void finish() {
		}

	};
}
