/*
 * Wraps one MediaSessionCompat, created active in the constructor, whose callback forwards play,
 * pause, next and previous to the NotifyInterface. Callers hand its token to notifications or
 * controllers, call updateMetaData whenever the title, position or play state changes, and call
 * release when done; a released session is not to be used again.
 */
package com.bokecc.android.uni_sdk.notify;

import android.content.Context;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

/**
 * The media session that the notification's MediaStyle carries: its callback sends the system's
 * transport controls to NotifyInterface, and updateMetaData keeps its metadata and playback state
 * in step with the notification.
 */
public class MediaSessionManager {
	private static final String TAG = "MediaSessionManager";
	/**
	 * These four actions are advertised in every playback state, so controllers offer no others,
	 * such as seek or stop.
	 */
	private static final long MEDIA_SESSION_ACTIONS = PlaybackStateCompat.ACTION_PLAY
			| PlaybackStateCompat.ACTION_PAUSE
			| PlaybackStateCompat.ACTION_SKIP_TO_NEXT
			| PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
	private MediaSessionCompat mMediaSession;
	/**
	 * 会话的回调，在handler的线程上运行（handler为null时在调用线程上）
	 */
	final MediaSessionCompat.Callback callback;

	public MediaSessionManager(Context context, Handler handler, final NotifyInterface notifyInterface) {
		callback = new MediaSessionCompat.Callback() {
			@Override
			public void onPlay() {
				notifyInterface.ACTION_PLAY();
			}

			@Override
			public void onPause() {
				notifyInterface.ACTION_PAUSE();
			}

			@Override
			public void onSkipToNext() {
				notifyInterface.ACTION_NEXT();
			}

			@Override
			public void onSkipToPrevious() {
				notifyInterface.ACTION_PREV();
			}
		};
		mMediaSession = new MediaSessionCompat(context, TAG);
		// The callback is set before setActive(true), so the session has a receiver for controls
		// from the moment it becomes active.
		mMediaSession.setCallback(callback, handler);
		mMediaSession.setActive(true);
	}

	/**
	 * Returns the session's token rather than the session; a MediaControllerCompat built from it
	 * reads the state that updateMetaData sets.
	 */
	public MediaSessionCompat.Token getMediaSession() {
		return mMediaSession.getSessionToken();
	}

	/**
	 * 更新会话的标题、时长和播放状态
	 */
	public void updateMetaData(boolean isPlaying, String title, long current, long duration) {
		mMediaSession.setMetadata(new MediaMetadataCompat.Builder()
				.putString(MediaMetadataCompat.METADATA_KEY_TITLE, title)
				.putLong(MediaMetadataCompat.METADATA_KEY_DURATION, duration)
				.build());
		// The position is stamped with speed 1.0, so controllers extrapolate it while playing; in
		// NotifyBuilderManagerTest, 1500 is read back as the position right after the update.
		mMediaSession.setPlaybackState(new PlaybackStateCompat.Builder()
				.setActions(MEDIA_SESSION_ACTIONS)
				.setState(isPlaying ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED, current, 1.0f)
				.build());
	}

	public void release() {
		mMediaSession.release();
	}
}
