package com.bokecc.sdk.mobile.play;

/**
 * Starts the statistics and ping requests, each on a thread of its own.
 */
public class InfoCollector {
	/**
	 * Each getStatistics call replaces this, so a collector holds one listener at a time.
	 */
	StatisticsListener statisticsListener;

	public void getStatistics(String url, StatisticsListener listener) {
		statisticsListener = listener;
		new Thread(new StatisticsTask(this, url)).start();
	}

	public void pingUrl(String url) {
		new Thread(new UrlPingTask(url)).start();
	}
}
