/*
 * Robolectric tests for the notification package: NotifyBuilderManager posting, updating and
 * cancelling the media notification and its buttons reaching a NotifyInterface,
 * MediaSessionManager's playback state and callbacks, and AudioAndFocusManager's focus request.
 * The player stub records each call's name in calls, so tests check the order by comparing that
 * list. The cover test serves a generated PNG from a local HttpServer and polls the main looper,
 * because the image arrives from another thread.
 */
package com.bokecc.android.uni_sdk.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import com.bokecc.android.uni_sdk.R;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.awt.image.BufferedImage;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class NotifyBuilderManagerTest {
	private final Application context = RuntimeEnvironment.getApplication();
	private final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
	private final List<String> calls = new ArrayList<>();
	private final NotifyInterface player = new NotifyInterface() {
		@Override
		public void ACTION_PLAY() {
			calls.add("play");
		}

		@Override
		public void ACTION_PAUSE() {
			calls.add("pause");
		}

		@Override
		public void ACTION_NEXT() {
			calls.add("next");
		}

		@Override
		public void ACTION_PREV() {
			calls.add("prev");
		}
	};

	/**
	 * Notification id 0x123 from the shadow NotificationManager; null once it has been cancelled.
	 */
	private Notification posted() {
		return shadowOf(notificationManager).getNotification(0x123);
	}

	@Test
	public void updatePostsMediaNotificationWithCoverFromUrl() throws Exception {
		// An 8x8 PNG built in memory; port 0 lets the system choose a free port, read back later
		// with getAddress().getPort().
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/cover.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			NotifyBuilderManager manager = new NotifyBuilderManager(context, player);
			manager.updateNotification(true, "Track 1", 1000, 60000,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/cover.png");

			Notification notification = posted();
			// The channel must be music_01 and named after the app_name string.
			assertEquals("music_01", notification.getChannelId());
			assertEquals(context.getString(R.string.app_name), notificationManager.getNotificationChannel("music_01").getName());
			assertEquals("Track 1", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
			assertNotNull(notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION));
			// Three buttons, previous, play/pause and next, in that order; while playing, the
			// middle one shows pause.
			assertEquals(3, notification.actions.length);
			assertEquals(android.R.drawable.ic_media_previous, notification.actions[0].getIcon().getResId());
			assertEquals(android.R.drawable.ic_media_pause, notification.actions[1].getIcon().getResId());
			assertEquals(android.R.drawable.ic_media_next, notification.actions[2].getIcon().getResId());
			// The cover is fetched off the main thread, so the test sleeps 20 ms and drains the
			// main looper up to 200 times, about 4 s, until the large icon appears.
			for (int i = 0; i < 200 && posted().getLargeIcon() == null; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertNotNull(posted().getLargeIcon());

			// With an empty cover URL the large icon is dropped, and in paused state the middle
			// button switches to play.
			manager.updateNotification(false, "Track 1", 1000, 60000, "");
			assertNull(posted().getLargeIcon());
			assertEquals(android.R.drawable.ic_media_play, posted().actions[1].getIcon().getResId());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void buttonsReachPlayerUntilCancelled() throws Exception {
		NotifyBuilderManager manager = new NotifyBuilderManager(context, player);
		// Before any update the manager is not in the foreground, and every receiver registered so
		// far must carry RECEIVER_NOT_EXPORTED.
		assertFalse(manager.isRunningForeground());
		for (ShadowApplication.Wrapper receiver : shadowOf(context).getRegisteredReceivers()) {
			assertEquals(Context.RECEIVER_NOT_EXPORTED, receiver.flags & Context.RECEIVER_NOT_EXPORTED);
		}
		manager.updateNotification(true, "Track 1", 0, 60000, null);
		assertTrue(manager.isRunningForeground());
		// Pressing all three buttons while playing gives prev, pause and next; after the update to
		// paused, the middle button sends play.
		for (Notification.Action action : posted().actions) {
			action.actionIntent.send();
		}
		// Broadcasts are delivered on the main looper, so it must be idled before calls is read.
		shadowOf(Looper.getMainLooper()).idle();
		manager.updateNotification(false, "Track 1", 0, 60000, null);
		posted().actions[1].actionIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("prev", "pause", "next", "play"), calls);

		// After cancelling, the id has no notification, foreground is off, and a raw ACTION_NEXT
		// broadcast no longer reaches the player, so calls stays at four.
		manager.cancelNotification();
		assertNull(posted());
		assertFalse(manager.isRunningForeground());
		context.sendBroadcast(new Intent(NotifyBuilderManager.ACTION_NEXT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, calls.size());
	}

	@Test
	public void sessionCarriesPlaybackStateAndSendsControlsToPlayer() {
		MediaSessionManager session = new MediaSessionManager(context, null, player);
		session.updateMetaData(true, "Track 1", 1500, 60000);
		// The controller reads state through the session token, so this checks that updateMetaData
		// sets both the state and the position.
		MediaControllerCompat controller = new MediaControllerCompat(context, session.getMediaSession());
		assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.getPlaybackState().getState());
		assertEquals(1500, controller.getPlaybackState().getPosition());
		session.updateMetaData(false, "Track 1", 2000, 60000);
		assertEquals(PlaybackStateCompat.STATE_PAUSED, controller.getPlaybackState().getState());
		assertEquals(2000, controller.getPlaybackState().getPosition());

		// The callbacks are invoked directly rather than through the controller, so only their
		// mapping to the player is checked.
		session.callback.onPlay();
		session.callback.onPause();
		session.callback.onSkipToNext();
		session.callback.onSkipToPrevious();
		assertEquals(List.of("play", "pause", "next", "prev"), calls);
		session.release();
	}

	@Test
	public void audioFocusIsRequestedAndAbandonedWithOneListener() {
		ShadowAudioManager audioManager = shadowOf(context.getSystemService(AudioManager.class));
		AudioAndFocusManager focus = new AudioAndFocusManager(context);
		// The request must ask for AUDIOFOCUS_GAIN, and abandoning must pass back the very
		// listener it was requested with.
		focus.requestAudioFocus();
		ShadowAudioManager.AudioFocusRequest request = audioManager.getLastAudioFocusRequest();
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, request.audioFocusRequest.getFocusGain());
		focus.abandonAudioFocus();
		assertNotNull(audioManager.getLastAbandonedAudioFocusListener());
		assertEquals(request.listener, audioManager.getLastAbandonedAudioFocusListener());
	}
}
