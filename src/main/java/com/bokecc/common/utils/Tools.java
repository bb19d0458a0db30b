/*
 * Thin wrapper over android.util.Log for info-level messages.
 */
package com.bokecc.common.utils;

import android.util.Log;

public class Tools {
	/**
	 * 输出info级别的日志
	 */
	public static void logi(String tag, String msg) {
		Log.i(tag, msg);
	}
}
