package com.bokecc.android.uni_sdk.notify;

/**
 * Implemented by the player that uses the notification: receives the notification's buttons and
 * the media session's transport controls.
 */
public interface NotifyInterface {
	/**
	 * The names match the notification's buttons and the session's four transport controls.
	 */
	void ACTION_PLAY();

	void ACTION_PAUSE();

	void ACTION_NEXT();

	void ACTION_PREV();
}
