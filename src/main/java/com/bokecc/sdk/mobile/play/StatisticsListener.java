package com.bokecc.sdk.mobile.play;

import org.json.JSONArray;

/**
 * Receives the result of InfoCollector.getStatistics, on its worker thread.
 */
public interface StatisticsListener {
	/**
	 * accuracy is the answer's "accuracy" array. onError gets the "error" text or "statistics
	 * result is null".
	 */
	void onSuccess(JSONArray accuracy);

	void onError(String message);
}
