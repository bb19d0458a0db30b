/*
 * Runnable example rather than a check: it builds a NotifyBuilderManager whose player prints each
 * call and posts a playing notification. It prints each active notification's id, channel, title,
 * whether it carries a media session, and its button titles. Then it presses Next and Pause and
 * cancels the notification. Nothing is asserted; the printed lines show the flow.
 */
package com.bokecc.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import com.bokecc.android.uni_sdk.notify.NotifyBuilderManager;
import com.bokecc.android.uni_sdk.notify.NotifyInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Example: a player shows the playback notification and receives its buttons, under Robolectric.
 * Run it with: mvn -B test -Dtest=PlayerNotificationExample
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerNotificationExample {
	@Test
	public void run() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
		NotifyBuilderManager notify = new NotifyBuilderManager(context, new NotifyInterface() {
			@Override
			public void ACTION_PLAY() {
				System.out.println("player: ACTION_PLAY");
			}

			@Override
			public void ACTION_PAUSE() {
				System.out.println("player: ACTION_PAUSE");
			}

			@Override
			public void ACTION_NEXT() {
				System.out.println("player: ACTION_NEXT");
			}

			@Override
			public void ACTION_PREV() {
				System.out.println("player: ACTION_PREV");
			}
		});

		notify.updateNotification(true, "Track 1", 15000, 180000, "");
		for (StatusBarNotification posted : notificationManager.getActiveNotifications()) {
			Notification notification = posted.getNotification();
			System.out.println("posted: id 0x" + Integer.toHexString(posted.getId()) + ", channel " + notification.getChannelId()
					+ ", title '" + notification.extras.getCharSequence(Notification.EXTRA_TITLE) + "', media session "
					+ (notification.extras.getParcelable(Notification.EXTRA_MEDIA_SESSION) != null));
			for (Notification.Action action : notification.actions) {
				System.out.println("  button: " + action.title);
			}
		}

		// The buttons come in the order previous, play/pause, next, so index 2 is Next and index 1
		// is Pause while playing.
		Notification.Action[] buttons = notificationManager.getActiveNotifications()[0].getNotification().actions;
		System.out.println("pressing Next, then Pause");
		buttons[2].actionIntent.send();
		buttons[1].actionIntent.send();
		// The pending intents are broadcasts delivered on the main looper; idling it runs both
		// before the cancel, so the player prints ACTION_NEXT, then ACTION_PAUSE.
		shadowOf(Looper.getMainLooper()).idle();

		notify.cancelNotification();
		// Prints 0 once the notification has been cancelled.
		System.out.println("after cancelNotification: " + notificationManager.getActiveNotifications().length + " notifications");
	}
}
