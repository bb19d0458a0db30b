/*
 * Sends a GET to a URL with a 5000 timeout argument and discards the response.
 */
package com.bokecc.sdk.mobile.play;

import com.bokecc.sdk.mobile.util.HttpUtil;

final class UrlPingTask implements Runnable{
	final String url;

	UrlPingTask(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		HttpUtil.retrieve(url, 5000,null,HttpUtil.HttpMethod.GET,false);
	}
}
