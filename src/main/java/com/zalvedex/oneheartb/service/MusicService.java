/*
 * On each start, checks whether any audio is playing and, if so, requests full music-stream audio
 * focus, which under Android's focus rules asks the current player to give up playback; the
 * listener only logs focus changes.
 */
package com.zalvedex.oneheartb.service;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;

import com.zalvedex.oneheartb.base.BaseService;
import com.zalvedex.oneheartb.utils.L;

public class MusicService extends BaseService {

	private MyOnAudioFocusChangeListener focusListener;
	private AudioManager audioManager;
	/**
	 * Static, so the last value read is shared by all instances of the class.
	 */
	private static boolean isMusicActive;

	@Override
	public void onCreate() {
		super.onCreate();
		L.d("musicLog", "MusicService onCreate");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		L.d("musicLog", "MusicService onStartCommand");
		// A new listener is created on every start command, and focus is requested with whichever
		// listener is current.
		focusListener = new MyOnAudioFocusChangeListener();
		audioManager = (AudioManager) getApplicationContext().getSystemService(
				Context.AUDIO_SERVICE);
		isMusicActive = audioManager.isMusicActive();// 获取是否有其他App在播放音乐

		L.d("musicLog", "vIsActive: " + isMusicActive);
		if (isMusicActive) {
			int result = audioManager.requestAudioFocus(focusListener,
					AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				L.d("musicLog", "requestAudioFocus successfully.");
			} else {
				L.d("musicLog", "requestAudioFocus failed.");
			}
		} else {// 没有其他App播放音乐
			L.d("musicLog", "vIsActive: false");
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * 监听音频焦点改变
	 */
	public class MyOnAudioFocusChangeListener implements
			android.media.AudioManager.OnAudioFocusChangeListener {

		/**
		 * 实现监听音频焦点改变的回调方法
		 */
		public void onAudioFocusChange(int focusChange) {
			L.d("musicLog", "onAudioFocusChange : " + focusChange);
		}
	}

}
