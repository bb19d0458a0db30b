/*
 * Callback a MarqueeView uses to report a failed image load.
 */
package com.bokecc.sdk.mobile.play;

public interface MarqueeListener {
	void onLoadMarqueeImgFail();
}
