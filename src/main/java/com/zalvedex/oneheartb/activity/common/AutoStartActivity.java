package com.zalvedex.oneheartb.activity.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalvedex.oneheartb.R;
import com.zalvedex.oneheartb.service.RuntimeService;
import com.zalvedex.oneheartb.utils.L;
import com.zalvedex.oneheartb.utils.PreferencesUtils;
import com.zalvedex.oneheartb.utils.StringUtils;
import com.zalvedex.oneheartb.utils.ToastUtils;

import java.util.Iterator;
import java.util.List;

public class AutoStartActivity extends Activity {
	public static final String DEFAULT_LAUNCHER_SAMSUNG = "com.sec.android.app.launcher/.activities.LauncherActivity";
	public static final String DEFAULT_LAUNCHER_SAMSUNG_PACKAGE = "com.sec.android.app.launcher";
	public static final String DEFAULT_LAUNCHER_SAMSUNG_EASY = "com.sec.android.app.easylauncher/.Launcher";
	public static final String DEFAULT_LAUNCHER_VIVO_4 = "com.bbk.launcher2/.Launcher";
	private static final String TAG = "AutoStartActivity_TAG";
	String defaultLauncher;
	private static volatile boolean packageAdded;
	public static void setPackageAdded(){
		packageAdded = true;
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_auto_start);
		if (TextUtils.isEmpty(defaultLauncher)) {
			defaultLauncher = PreferencesUtils.getString(this, "original default launcher", "");
			L.i(TAG, "[onCreate] defaultLauncher in preference = " + defaultLauncher);
			if ("".equals(defaultLauncher)) {
				defaultLauncher = this.resolveDefaultLauncher();
				PreferencesUtils.putString(this, "original default launcher", defaultLauncher);
			}
		}
	}

	
	@Override
	protected void onStart() {
		super.onStart();
		if (TextUtils.isEmpty(defaultLauncher)) {
			defaultLauncher = PreferencesUtils.getString(this, "original default launcher", "");
			L.i(TAG, "[onStart] defaultLauncher in preference = " + defaultLauncher);
			if ("".equals(defaultLauncher)) {
				defaultLauncher = this.resolveDefaultLauncher();
				PreferencesUtils.putString(this, "original default launcher", defaultLauncher);
			}
		}
		
		if (!TextUtils.isEmpty(defaultLauncher) && !TextUtils.equals(defaultLauncher, this.getPackageName())) {
			Intent mainIntent = new Intent(Intent.ACTION_MAIN);
			mainIntent.addCategory(Intent.CATEGORY_HOME);
			mainIntent.setPackage(defaultLauncher);
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			mainIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			if (packageAdded) {
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			}
			Log.d(TAG, "try to start " + defaultLauncher);

			try {
				startActivity(mainIntent);
				packageAdded = false;
				resumeRuntimeService(this);
				this.finish();
			} catch (Exception e) {
				Log.d(TAG, e.getMessage());
			}
		}
	}
	
	
	private String resolveDefaultLauncher() {
		Intent homeIntent = new Intent(Intent.ACTION_MAIN);
		homeIntent.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = this.getPackageManager();
		int i = 0;
		ResolveInfo resolveInfo = pm.resolveActivity(homeIntent, 0);
		if (resolveInfo.activityInfo == null) {
			Log.d(TAG, "resolveActivity--->activityInfo null");
		} else if (resolveInfo.activityInfo.packageName.equals("android")) {
			Log.d(TAG, "resolveActivity--->无默认设置");
		} else {
			Log.d(TAG, "默认桌面为：" + resolveInfo.activityInfo.packageName + "/." + resolveInfo.activityInfo.name);
			defaultLauncher = resolveInfo.activityInfo.packageName;
		}
		
		if (!TextUtils.isEmpty(defaultLauncher) && !TextUtils.equals(this.getPackageName(), resolveInfo.activityInfo.packageName)) {
			Log.d(TAG, "original default launcher is " + resolveInfo.activityInfo.packageName);
			return resolveInfo.activityInfo.packageName;
		}

		// No usable default home app: pick one from the installed launchers
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> homeAppList = this.getPackageManager().queryIntentActivities(intent, 0);
		if (homeAppList.isEmpty()) {
			Log.d(TAG, "original default launcher is [null]");
			return "";
		}

		Iterator<ResolveInfo> iterator = homeAppList.iterator();
		if ("SAMSUNG".equals(Build.BRAND)) {
			String lastLauncher = "";
			while (iterator.hasNext()) {
				ResolveInfo resInfo = iterator.next();
				String packageName = resInfo.activityInfo.packageName;
				if (packageName != null && !packageName.equals("android") && !packageName.equals(this.getPackageName())) {
					Log.d(TAG, "第" + i + "个可用桌面为：" + packageName);
					i++;
					if (DEFAULT_LAUNCHER_SAMSUNG_PACKAGE.equals(packageName)) {
						return packageName;
					}
					lastLauncher = packageName;
				}
			}
			Log.d(TAG, "original default launcher is [" + lastLauncher + "]");
			return lastLauncher;
		}

		while (iterator.hasNext()) {
			ResolveInfo resInfo = iterator.next();
			String packageName = resInfo.activityInfo.packageName;
			if (packageName != null && !packageName.equals("android") && !packageName.equals(this.getPackageName())) {
				Log.d(TAG, "第一个可用桌面为：" + packageName);
				return packageName;
			}
		}
		Log.d(TAG, "original default launcher is [null]");
		return "";
	}
	
	
	private void resumeRuntimeService(Context c) {
		String runtime = RuntimeService.class.getName();
		
		ActivityManager am = (ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo rsi : list) {
			if (StringUtils.isEquals(rsi.service.getClassName(), runtime)) {
				ToastUtils.show(c, "Service is working");
				return;
			}
		}

		try {
			ToastUtils.show(c, "Resume runtimeService...");
			Intent startServiceIntent = new Intent(c, RuntimeService.class);
			startServiceIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
			startServiceIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			startServiceIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			c.startService(startServiceIntent);
			RuntimeService.setFlag(true);
		} catch (Exception e) {
			L.i(TAG, e.getMessage());
		}
		
	}
	
	public static void start(Context context) {
		if (context == null)
			return;
		Intent intent = new Intent(context, AutoStartActivity.class);
		context.startActivity(intent);
		
	}
}
