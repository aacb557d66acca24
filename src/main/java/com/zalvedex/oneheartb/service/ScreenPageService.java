/*
 * Asks the server for start-screen settings, sending the image URL cached from the previous run. A
 * 200 response stores the show flag, the image URL and the type. When the type is 1 and the URL
 * differs from the cached one, the image is preloaded at the display size into Glide's source disk
 * cache, so later loads of the same URL can be served from the cache.
 */
package com.zalvedex.oneheartb.service;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalvedex.oneheartb.api.Api;
import com.zalvedex.oneheartb.base.BaseService;
import com.zalvedex.oneheartb.bean.ack.AckBase;
import com.zalvedex.oneheartb.bean.ack.PocilyAck;
import com.zalvedex.oneheartb.handler.BaseHttpPostHandler;
import com.zalvedex.oneheartb.utils.JSONUtils;
import com.zalvedex.oneheartb.utils.PreferencesUtils;

public class ScreenPageService extends BaseService {

	@Override
	public void onCreate() {
		super.onCreate();
		// Read before the request, so the stored value compared later is the one from the previous
		// run, even though success overwrites it first.
		lastImageUrl = PreferencesUtils.getString(this, "START_SCREEN_PIC_URL");
		Api.getStartScreen(lastImageUrl, startScreenHandler);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private String lastImageUrl;
	private BaseHttpPostHandler startScreenHandler = new BaseHttpPostHandler() {

		@Override
		public String start() {
			return null;
		}

		@Override
		public AckBase ansyJson(String result) {
			return JSONUtils.parser(result, PocilyAck.class);
		}

		@Override
		public void success(AckBase ack) {
			if (200 == ack.getStatus()) {
				PocilyAck data = (PocilyAck) ack;
				boolean isShow = data.getData().isShow();
				String imageUrl = data.getData().getImageUrl();
				PreferencesUtils.putBoolean(mContext, "START_SCREEN_IS_SHOW", isShow);
				PreferencesUtils.putString(mContext, "START_SCREEN_PIC_URL", imageUrl);
				PreferencesUtils.putInt(mContext, "START_SCREEN_IS_DOWNLOAD", data.getData().getType());
				if (1 == data.getData().getType()) {
					// Example: a cached "a.png" and a returned "b.png" with type 1 trigger a
					// preload, while a returned "a.png" skips it.
					if (TextUtils.isEmpty(lastImageUrl) || !lastImageUrl.equals(imageUrl)) {
						// 按屏幕尺寸预先下载启动页图片
						WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
						Display display = wm.getDefaultDisplay();
						@SuppressWarnings("deprecation")
						int width = display.getWidth();
						@SuppressWarnings("deprecation")
						int height = display.getHeight();
						// The preload is sized to the default display's full width and height and
						// caches the original source data.
						Glide.with(mContext).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.preload(width, height);
						PreferencesUtils.putString(mContext, "START_SCREEN_PIC_URL", imageUrl);
					}
				}
			}
		}

		@Override
		public void failure(int statuscode, int errorcode) {
		}

		@Override
		public void finish() {
		}

	};
}
