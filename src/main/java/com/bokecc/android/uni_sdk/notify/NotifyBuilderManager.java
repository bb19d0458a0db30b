/*
 * Shows a media-style notification with previous, play/pause and next buttons, and turns taps on
 * them into calls on a NotifyInterface. The constructor creates a MediaSessionManager and
 * registers a receiver for the three action strings. The first updateNotification call builds the
 * channel, the PendingIntents and the builder. Each later call rebuilds the actions, title and
 * cover and reposts under one fixed id. The receiver reads isMusicPlaying, stored by the last
 * update, to choose between pause and play, and cancelNotification tears the notification, the
 * receiver and the session down.
 */
package com.bokecc.android.uni_sdk.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.bokecc.android.uni_sdk.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class NotifyBuilderManager {
	private final String TAG = getClass().getSimpleName();
	/**
	 * Set once the builder exists and cleared by cancelNotification; nothing in this class starts
	 * a foreground service.
	 */
	private boolean isRunningForeground = false;
	/**
	 * The isPlaying value from the last updateNotification; it decides whether a play/pause tap
	 * means pause or play.
	 */
	private boolean isMusicPlaying = false;
	private Context mContext;

	/**
	 * 用于控制通知栏的通知管理器
	 */
	private static final int NOTIFICATION_ID = 0x123;
	/**
	 * Fetched in initNotify, so it is null until the first update; cancelNotification relies on
	 * that null check.
	 */
	private NotificationManager mNotificationManager;
	/**
	 * 在通知栏上的三个事件的pendingIntent
	 */
	private PendingIntent mPendingPre, mPendingPlay, mPendingNext;
	/**
	 * 刷新通知栏的builder
	 */
	private NotificationCompat.Builder mNotificationBuilder;
	/**
	 * Null until the first update; updateNotification uses that null to run initNotify exactly
	 * when nothing has been built yet.
	 */
	private Notification mNotification;
	private NotifyInterface notifyInterface;

	public static final String ACTION_PLAY_PAUSE = "com.idujing.play.notify.play_state";
	public static final String ACTION_PREV = "com.idujing.play.notify.prev";
	public static final String ACTION_NEXT = "com.idujing.play.notify.next";


	/**
	 * Registers one receiver, not exported, for all three actions; cancelNotification unregisters
	 * it, so call that exactly once before dropping this object.
	 */
	public NotifyBuilderManager(Context mContext, NotifyInterface notifyInterface) {
		this.mContext = mContext;
		this.notifyInterface = notifyInterface;
		// Its metadata is refreshed on every updateNotification, and its session is attached to
		// the MediaStyle so the system can show media controls.
		mSessionManager = new MediaSessionManager(mContext, null, notifyInterface);

		ccBroadcast = new CCBroadcast();
		IntentFilter prevFilter = new IntentFilter();
		prevFilter.addAction(ACTION_PREV);
		prevFilter.setPriority(999);
		ContextCompat.registerReceiver(this.mContext, ccBroadcast, prevFilter, ContextCompat.RECEIVER_NOT_EXPORTED);


		IntentFilter nextFilter = new IntentFilter();
		nextFilter.addAction(ACTION_NEXT);
		nextFilter.setPriority(999);
		ContextCompat.registerReceiver(this.mContext, ccBroadcast, nextFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

		IntentFilter playPauseFilter = new IntentFilter();
		playPauseFilter.addAction(ACTION_PLAY_PAUSE);
		playPauseFilter.setPriority(999);
		ContextCompat.registerReceiver(this.mContext, ccBroadcast, playPauseFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
	}

	private CCBroadcast ccBroadcast;

	public boolean isRunningForeground() {
		return isRunningForeground;
	}

	private MediaSessionManager mSessionManager;

	/**
	 * Must run before any builder use, because updateNotification and updateCoverSmall need the
	 * manager, builder and PendingIntents it sets. The manager is fetched first because
	 * initChannelId creates the channel through it.
	 */
	private void initNotify() {
		mNotificationManager =(NotificationManager)  mContext.getSystemService(Context.NOTIFICATION_SERVICE);

			try {
				Class.forName("具体的播放器类名");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}

			Intent intentPre = new Intent();
			intentPre.setAction(ACTION_PREV);
			// Each action gets its own request code; FLAG_IMMUTABLE is required for PendingIntents
			// in apps targeting Android 12 and later.
			mPendingPre = PendingIntent.getBroadcast(mContext, 0x0001, intentPre, PendingIntent.FLAG_IMMUTABLE);

			Intent intentPlay = new Intent();
			intentPlay.setAction(ACTION_PLAY_PAUSE);
			mPendingPlay = PendingIntent.getBroadcast(mContext, 0x0002, intentPlay, PendingIntent.FLAG_IMMUTABLE);

			Intent intentNext = new Intent();
			intentNext.setAction(ACTION_NEXT);
			mPendingNext = PendingIntent.getBroadcast(mContext, 0x0003, intentNext, PendingIntent.FLAG_IMMUTABLE);


			// Indices 0, 1, 2 point at the actions in the order updateNotification adds them
			// (previous, play/pause, next), so reordering those calls changes the compact buttons.
			androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
					.setShowActionsInCompactView(0, 1, 2)
					.setMediaSession(mSessionManager.getMediaSession());

			mNotificationBuilder = new NotificationCompat.Builder(mContext, initChannelId())
					.setSmallIcon(R.mipmap.ic_launcher)
					.setPriority(NotificationCompat.PRIORITY_MAX)//设置通知的重要程度
					.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)//锁屏显示通知
					.setStyle(style);
				isRunningForeground = true;
	}

	/**
	 * On O and later it creates a silent, low-importance channel, and that importance replaces the
	 * builder's PRIORITY_MAX, which only older versions read. Recreating an existing channel id
	 * does not duplicate it. Before O the id is returned only for the builder and is otherwise
	 * unused.
	 */
	private String initChannelId() {
		String channelName = mContext.getString(R.string.app_name);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			final String CHANNEL_ID = "music_01";
			final NotificationChannel channel = new NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_LOW);
			channel.setDescription("通知栏播放控制");
			channel.enableLights(false);
			channel.enableVibration(false);
			mNotificationManager.createNotificationChannel(channel);

			return CHANNEL_ID;
		}
		return  "music_01";
	}

	/**
	 * 取消通知
	 */
	public void cancelNotification() {
		// Null before the first update, so cancelling earlier only unregisters the receiver and
		// releases the session.
		if (null != mNotificationManager) {
			mNotificationManager.cancel(NOTIFICATION_ID);
			isRunningForeground = false;
		}
		if (ccBroadcast != null) {
			mContext.unregisterReceiver(ccBroadcast);
		}
		if (mSessionManager != null) mSessionManager.release();
	}

	/**
	 * A null or empty URL clears the large icon and posts at once. Otherwise Glide loads
	 * asynchronously, and on success it sets the bitmap and reposts under the same id, replacing
	 * the post that updateNotification makes right after this call. On failure nothing is
	 * reposted, so any earlier large icon stays on the builder.
	 */
	private void updateCoverSmall(String urlPic) {
		if (urlPic == null || urlPic.isEmpty()) {
			mNotificationBuilder.setLargeIcon((Bitmap) null);
			mNotification = mNotificationBuilder.build();
			mNotificationManager.notify(NOTIFICATION_ID, mNotification);
			return;
		}
		Glide.with(mContext)
				.asBitmap()
				.load(urlPic)
				.into(new CustomTarget<Bitmap>() {
					@Override
					public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
						// 将加载的图片设置给Notification的builder对象
						mNotificationBuilder.setLargeIcon(resource);

						// 刷新通知管理器
						mNotification = mNotificationBuilder.build();
						mNotificationManager.notify(NOTIFICATION_ID, mNotification);
					}

					@Override
					public void onLoadFailed(@Nullable Drawable errorDrawable) {
						super.onLoadFailed(errorDrawable);
					}

					@Override
					public void onLoadCleared(@Nullable Drawable placeholder) {
						// 清除资源时的回调
					}
				});
	}

	/**
	 * 刷新通知栏的播放状态、标题和封面
	 */
	public void updateNotification(boolean isPlaying, String title, long current, long duration, String path) {
		if (mNotification == null) initNotify();
		this.isMusicPlaying = isPlaying;
		// current and duration go only to the media session; the notification's own progress bar
		// does not use them.
		mSessionManager.updateMetaData(isPlaying, title, current, duration);
		if (null != mNotificationBuilder) {
			//给播放、暂停设置相应的图标
			int icon = isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play;

			// mActions is the builder's public list. Clearing it keeps each update from appending
			// three more buttons; without this, a third update would show nine.
			if (!mNotificationBuilder.mActions.isEmpty()) {
				mNotificationBuilder.mActions.clear();
			}
			// This order must match setShowActionsInCompactView(0, 1, 2).
			mNotificationBuilder.addAction(android.R.drawable.ic_media_previous, "Previous", mPendingPre)
					.addAction(icon, "Pause", mPendingPlay)
					.addAction(android.R.drawable.ic_media_next, "Next", mPendingNext);

			// 设置通知栏的标题内容
			mNotificationBuilder.setContentTitle(title);
			mNotificationBuilder.setProgress(100, 99, false);
			mNotificationBuilder.setAutoCancel(false);
			// Ongoing and not auto-cancelled, so the user cannot swipe it away; only
			// cancelNotification removes it.
			mNotificationBuilder.setOngoing(true);
			updateCoverSmall(path);
			//刷新通知管理器
			mNotification = mNotificationBuilder.build();
			mNotificationManager.notify(NOTIFICATION_ID, mNotification);
		}
	}

	/**
	 * An inner class, so it reads the outer manager's isMusicPlaying and notifyInterface at tap
	 * time.
	 */
	public class CCBroadcast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(ACTION_PLAY_PAUSE)) {
				// The toggle uses the play state from the last update rather than asking the
				// player, so call updateNotification on every play-state change.
				if (isMusicPlaying) {
					notifyInterface.ACTION_PAUSE();
				} else {
					notifyInterface.ACTION_PLAY();
				}
			} else if (action.equals(ACTION_NEXT)) {
				notifyInterface.ACTION_NEXT();
			} else if (action.equals(ACTION_PREV)) {
				notifyInterface.ACTION_PREV();
			}
		}
	}
}
