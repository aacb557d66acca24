package com.zalvedex.oneheartb.receiver;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zalvedex.oneheartb.base.BaseBroadcastReceiver;
import com.zalvedex.oneheartb.service.ScreenUnlockIntentService;

/***
 * 屏幕解锁广播，将收到的 action 交给 ScreenUnlockIntentService 处理
 */
public class ScreenUnlockReceiver extends BaseBroadcastReceiver {
	public static final String SCREEN_UNLOCK_RECEIVER_ACTION = "screen unlock receiver action";

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("ScreenUnlock", "ScreenUnlockReceiver -> onReceive() :"
				+ intent);
		if (intent != null) {
			Intent screenUnlockIntent = new Intent(context,
					ScreenUnlockIntentService.class);
			screenUnlockIntent.putExtra(SCREEN_UNLOCK_RECEIVER_ACTION,
					intent.getAction());
			context.startService(screenUnlockIntent);
			Log.d("ScreenUnlock","onReceive: start ScreenUnlockIntentService");
		}

	}

}
