/*
 * Requests and gives up audio focus with gain: on API 26 and later through an AudioFocusRequest,
 * before that through the stream-based call on the music stream. The focus listener ignores every
 * change, so the result of each call is only logged.
 */
package com.bokecc.android.uni_sdk.notify;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.util.Log;

public class AudioAndFocusManager {
	private static final String TAG = "AudioAndFocusManager";
	/**
	 * Does nothing on focus changes, so losing focus to another app pauses nothing here. The same
	 * instance is passed to both request and abandon so the system can match them.
	 */
	private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = focusChange -> {
	};
	private AudioManager mAudioManager;

	public AudioAndFocusManager(Context context){
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}
	/**
	 * 获取播放焦点
	 */
	public void requestAudioFocus() {


		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			AudioFocusRequest audioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
					.setOnAudioFocusChangeListener(audioFocusChangeListener)
					.build();
			int res = mAudioManager.requestAudioFocus(audioFocusRequest);
			if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
				Log.e(TAG, "res=true");
			}
		} else {
			// Only the initializer assigns this field, so as shown this check always passes.
			if (audioFocusChangeListener != null) {
				boolean res = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.requestAudioFocus(audioFocusChangeListener,
						AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
				Log.e(TAG, "requestAudioFocus result=" + res);
			}
		}
	}

	/**
	 * 释放焦点
	 */
	public void abandonAudioFocus() {
		if (audioFocusChangeListener != null) {
			// Abandons by listener on every API level, also when focus was requested through an
			// AudioFocusRequest.
			boolean res = AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(audioFocusChangeListener);
			Log.e(TAG, "abandonAudioFocus result=" + res);
		}
	}
}
