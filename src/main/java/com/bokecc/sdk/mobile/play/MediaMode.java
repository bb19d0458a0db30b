/*
 * Two constants, VIDEO then AUDIO, in that ordinal order.
 */
package com.bokecc.sdk.mobile.play;

/**
 * 播放模式：视频或音频
 */
public enum MediaMode {
	VIDEO,
	AUDIO
}
