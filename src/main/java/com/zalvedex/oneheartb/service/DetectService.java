/*
 * Watches accessibility events from other apps and opens ScreenLockTransparentActivity when the
 * foreground package or window class matches an entry in the filter app list. The flow runs from
 * onAccessibilityEvent through handleEvent and matchFilterApp to openProtectPage, and each block
 * is reported through Api.notifyActionInfo. Package matches can be narrowed by feature entries,
 * which matchFeatures checks against nodes under the active window's root. onServiceConnected must
 * run first, because it sets context, filterMode, lastPackageName and the reusable lock intent.
 * lastPackageName and previousPackageName carry the foreground history between events.
 */
package com.zalvedex.oneheartb.service;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.zalvedex.oneheartb.BuildConfig;
import com.zalvedex.oneheartb.activity.lock.ScreenLockTransparentActivity;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.bean.Feature;
import com.zalvedex.oneheartb.bean.FilterDeviceApp;
import com.zalvedex.oneheartb.bean.Page;
import com.zalvedex.oneheartb.bean.Setting;
import com.zalvedex.oneheartb.bean.UserBAvailableId;
import com.zalvedex.oneheartb.config.ActionCode;
import com.zalvedex.oneheartb.utils.AppInfoGetHelper;
import com.zalvedex.oneheartb.utils.AssistantUtils;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.ListUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.db.DataUtils;

import java.util.List;

/**
 * Accessibility service that checks window-state, click and content-change events against the
 * filter app list and opens the lock screen when one matches. It acts only when filter_mode is 0,
 * RuntimeService.filterFlag is set and activation is finished.
 */
public class DetectService extends AccessibilityService {
	/**
	 * Set only in onServiceConnected, so any event handling before the connection would see null
	 * here.
	 */
	private Context context;

	/* 当前在前台显示的应用 */
	private String lastPackageName = null;
	/* 切换到当前应用之前使用的应用 */
	private String previousPackageName = null;
	/**
	 * Read once when the service connects, so later changes to the stored preference are not seen
	 * until the service connects again.
	 */
	private int filterMode;
	/**
	 * One intent is reused for every block, and its extras are overwritten on each call.
	 */
	private Intent protectIntent;


	public DetectService() {
		L.d("DetectService", "DetectService created");
	}

	/**
	 * 检查当前页面是否限制使用
	 */
	private void handleEvent(AccessibilityEvent event) {
		// The checks run in a fixed order: the stored user must exist, must not be flagged, and
		// must have a usable id, and only then is the event itself inspected.
		UserBAvailableId userBAvailableId = DataUtils.getLastUserBAvailableId(context);
		/* 没有用户时不检测 */
		if (userBAvailableId == null) {
			L.d("DetectService", "user null, return");
			return;
		}
		/* A 类用户不检测 */
		if (userBAvailableId.isFlag()) {
			L.d("DetectService", "user A, return");
			return;
		}
		/* 没有可用的用户 ID 时不检测 */
		if ("have not userId to use".equals(userBAvailableId.getUserId())) {
			L.d("DetectService", "no user, return");
			return;
		}
		/* 获取当前的className和packageName */
		if (event.getPackageName() == null || event.getClassName() == null) {
			return;
		}
		String packageName = event.getPackageName().toString();
		String className = event.getClassName().toString();

		L.d("DetectService", "current app=" + packageName + ", current page class_name=" + className
				+ ", last app   =" + lastPackageName);
		/* 华为桌面弹出对话框且上一个应用为平板端应用时，执行返回 */
		if (packageName.equals("com.huawei.android.launcher") && className.equals("android.app.AlertDialog")
				&& lastPackageName.equals(BuildConfig.APPLICATION_ID)) {
			// Pressing back dismisses the launcher dialog that appears while this app was the last
			// one in front, and no filter checks run for that event.
			performGlobalAction(GLOBAL_ACTION_BACK);
			return;
		}

		/* 获取当前节点 */
		AccessibilityNodeInfo node_info = getRootInActiveWindow();
		/* 获取需要过滤的APP列表 */
		List<FilterDeviceApp> filterDeviceApps = AppInfoGetHelper.getFilterDeviceApps(context);
		// Returning here also skips the package tracking below, so with an empty filter list
		// lastPackageName and previousPackageName keep their old values.
		if (ListUtils.isEmpty(filterDeviceApps)) {
			return;
		}
		// previousPackageName changes only when the foreground package changes. Repeated events
		// from the same app keep the app used before it, which is sent as lastUseApp; it is
		// updated before the checks, so a block names the app just left.
		if (!packageName.equals(lastPackageName)) {
			previousPackageName = lastPackageName;
		}
		lastPackageName = packageName;

		// Every entry is checked without stopping at the first hit, so several matching entries
		// each send a report and start the lock page.
		for (int i = 0; i < filterDeviceApps.size(); i++) {
			FilterDeviceApp filterDeviceApp = filterDeviceApps.get(i);

			// 检验应用级判断
			matchFilterApp(packageName, className, node_info, filterDeviceApp, event);
		}
	}

	/**
	 * 弹出密码验证页面
	 */
	private void openProtectPage(String pkgName) {
		// This is a fallback in case no intent was built at connect time; it lacks the SINGLE_TOP
		// flag that onServiceConnected adds.
		if (protectIntent == null) {
			protectIntent = new Intent(context, ScreenLockTransparentActivity.class);
			protectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		protectIntent.putExtra("packageName", pkgName);
		protectIntent.putExtra("lastUseApp", previousPackageName);
		L.d("DetectService", "openProtectPage");

		Api.notifyActionInfo(
				ActionCode.BLOCK_WAY_ALERT,
				"",
				new StringBuilder().append("辅助功能页面弹出阻挡窗：").append(pkgName)
						.toString());
		startActivity(protectIntent);

	}

	private void matchFilterApp(String packageName, String className, AccessibilityNodeInfo node_info,
			FilterDeviceApp filterDeviceApp, AccessibilityEvent event) {

		if (filterDeviceApp == null) {
			return;
		}
		// Only entries with limit_type 0 are handled by this service; any other value is skipped.
		if (filterDeviceApp.getLimit_type() != 0) {
			return;
		}
		String package_name = filterDeviceApp.getPackage_name();
		if (package_name == null) {
			return;
		}

		/**
		 * 类名匹配（is_contain 为 0 时完全相等，为 1 时包含）则直接弹出阻挡页面；否则按包名匹配并检查特征列表
		 */
		if ((package_name.equals(className) && filterDeviceApp.getIs_contain() == 0)
				|| (className.contains(package_name) && filterDeviceApp.getIs_contain() == 1)) {
			// Example: with package_name "com.example.app" and is_contain 1, the class
			// "com.example.app.MainActivity" matches here and blocks without any feature check;
			// any is_contain value other than 0 or 1 matches neither branch.
			L.d("DetectService", "activity name matches ~ " + className);
		} else if ((package_name.equals(packageName) && filterDeviceApp.getIs_contain() == 0)
				|| (packageName.contains(package_name) && filterDeviceApp.getIs_contain() == 1)) {

			// 当featureList为空时，全部过滤
			List<Feature> featureList = filterDeviceApp.getFeatureList();
			// An empty feature list blocks the whole matched package.
			if (ListUtils.isEmpty(featureList)) {
				L.d("DetectService", "featureList is empty, all package is limited!");
			} else {
				boolean isMatchfeatureList = matchFeatures(node_info, featureList);
				if (!isMatchfeatureList) {
					L.d("DetectService",
							"package matches, but feature list not match!!!!!!!!!!! [packageName=" + packageName
									+ "; className=" + className + "]");
					return;
				} else {
					L.d("DetectService", "!!!!!!package and feature list all match!!!! good!!! ");
				}
			}
		} else {
			return;
		}

		// Both matching branches fall through to here, so each block produces two reports: this
		// one with the app id and the one in openProtectPage with the package.
		Api.notifyActionInfo(
				ActionCode.BLOCK_WAY_ALERT,
				"",
				new StringBuilder().append("辅助功能页面弹出阻挡窗APPID：").append(
						filterDeviceApp.getApp_id()).toString());
		openProtectPage(packageName);

	}

	/**
	 * Returns true only when every feature finds at least one node and the first node found passes
	 * the content description and checked tests. The first failing feature returns false at once.
	 */
	private boolean matchFeatures(AccessibilityNodeInfo node_info, List<Feature> featureList) {
		boolean isMatch = false;
		// 任一特征不匹配则直接返回 false
		if (!ListUtils.isEmpty(featureList)) {
			for (Feature feature : featureList) {
				String text = feature.getText();
				String resource_id = feature.getResource_id();
				String class_name = feature.getClass_name();
				String content_desc = feature.getContent_desc();
				Boolean isChecked = feature.getChecked();
				List<AccessibilityNodeInfo> list;
				// The two conditions reduce to "text contains the fixed marker", and in that case
				// the search uses two fixed labels in turn instead of the feature text.
				if (!TextUtils.isEmpty(text)
						&& (TextUtils.isEmpty(text) || text.contains("合心"))) {
					list = AssistantUtils.findNode(node_info, "学生手机", resource_id, class_name);
					if (ListUtils.isEmpty(list)) {
						list = AssistantUtils.findNode(node_info, "合心助手", resource_id, class_name);
					}
				} else {
					list = AssistantUtils.findNode(node_info, text, resource_id, class_name);
				}

				// Any feature with no node found fails the whole match.
				if (ListUtils.isEmpty(list)) {
					// Only this recents clear-all button id is logged with the root node when it
					// cannot be found.
					if ("com.android.systemui:id/clear_all_recents_image_button".equals(feature
							.getResource_id())) {
						L.d("DetectService", "can not find this feature node: " + feature + "; root_node is "
								+ node_info);
						AssistantUtils.findNode(node_info, text, resource_id, class_name);
					}
					return false;
				}

				// 如果包含多个相同的节点，暂时只判断第一个
				for (AccessibilityNodeInfo info : list) {
					if (!TextUtils.isEmpty(content_desc) && !content_desc.equals(info.getContentDescription())) {
						L.d("DetectService", "contentDescnot matche " + content_desc);
						return false;
					}
					// A null isChecked means the feature does not care about the checked state.
					if (isChecked != null && !isChecked.equals(info.isChecked())) {
						L.d("DetectService", "checked not matche " + isChecked);
						return false;
					}
					isMatch = true;
					L.d("DetectService", "this node matches feature. isMatch : " + isMatch + ", continue compare others feature...");
					break;
				}

			}
		} else {
			L.d("DetectService", "package name matches, but feature list is empty");
		}
		return isMatch;
	}

	private static DetectService instance;

	/**
	 * Uses double-checked locking on the class, so concurrent first calls create one object.
	 */
	public static DetectService getInstance() {
		if (instance == null) {
			synchronized (DetectService.class) {
				if (instance == null) {
					instance = new DetectService();
				}
			}
		}
		return instance;
	}

	/**
	 * Reopens the system accessibility settings every second for as long as the service is still
	 * enabled, and blocks the calling thread until then.
	 */
	public void disableService() {
		while (AssistantUtils.isAccessibilitySettingsOn(this)) {
			Intent intent = new Intent("android.settings.ACCESSIBILITY_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			try {
				Thread.sleep(1000);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the index of the first page in the setting's list that recognizes the node, or -1
	 * when the setting, node or list is missing or nothing matches.
	 */
	public int getPageIndexByNode(Setting setting, AccessibilityNodeInfo root_node) {
		if (setting == null) {
			return -1;
		}
		if (root_node == null) {
			return -1;
		}

		List<Page> pageList = setting.getPageList();
		if (pageList == null || pageList.isEmpty()) {
			return -1;
		}

		AccessibilityNodeInfo lastNode = root_node;
		int index = -1;
		// Makes up to five passes 100 ms apart, because the window content may still be changing.
		// Each pass after the first uses a freshly fetched root.
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < pageList.size(); j++) {
				if (pageList.get(j) != null) {
					L.d("DetectService", "检查是否 " + pageList.get(j).getPageName());
					if (pageList.get(j).isNodeOfPage(lastNode)) {
						index = j;
						return index;
					}
				}
			}
			try {
				Thread.sleep(100);
			} catch (Exception e) {

			}
			lastNode = getRootInActiveWindow();
		}
		return index;
	}

	@Override
	public void onAccessibilityEvent(AccessibilityEvent event) {
		// All three gates are checked on every event, and the activation preference is read again
		// each time.
		if (filterMode != 0) {
			return;
		}
		if (!RuntimeService.filterFlag) {
			return;
		}
		boolean activationFinished = PreferencesUtils.getBoolean(context, "activation finish", false);
		if (!activationFinished) {
			return;
		}
		int event_type = event.getEventType();
		// Only window state, click and content change events reach handleEvent; every other type
		// returns.
		switch (event_type) {
		case AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED: // 当前窗口状态改变时触发此事件
			L.d("DetectService", "TYPE_WINDOW_STATE_CHANGED");
			break;
		case AccessibilityEvent.TYPE_VIEW_CLICKED: // 收到点击事件
			L.d("DetectService", "收到事件： TYPE_VIEW_CLICKED");
			break;
		case AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED: // 窗口内容变化时触发此事件

			break;
		default:
			return;
		}
		handleEvent(event);
	}

	@Override
	public void onDestroy() {
		L.d("DetectService", "DetectService onDestory");
	}

	@Override
	public void onInterrupt() {
		L.d("DetectService", "Service Interrupt");
	}

	@Override
	public void onServiceConnected() {
		super.onServiceConnected();
		L.d("DetectService", "Service Connected");
		context = DetectService.this;
		// 仅在 filter_mode 为 0 时使用辅助功能过滤
		filterMode = PreferencesUtils.getInt(context, "filter_mode", -9);
		if (filterMode != 0) {
			stopSelf();
		}
		// SINGLE_TOP lets repeated blocks reuse a lock activity that is already on top instead of
		// stacking new ones.
		if (protectIntent == null) {
			protectIntent = new Intent(context, ScreenLockTransparentActivity.class);
			protectIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			protectIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		// 初始化lastPackageName为本应用包名。当开机启动辅助功能时，会检测不到当前启动页面的PackageName。
		lastPackageName = getPackageName();
		AccessibilityServiceInfo info = getServiceInfo();
		L.d("DetectService", "Service Info Flags=" + info.flags);
		// The service asks to be given view resource ids, because feature matching looks nodes up
		// by resource_id.
		info.flags |= AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
		setServiceInfo(info);
	}

}
