/*
 * Sends a GET with a 5000 timeout argument on the running thread, then reports the response's
 * accuracy array or its error text to the InfoCollector's statisticsListener.
 */
package com.bokecc.sdk.mobile.play;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.util.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class StatisticsTask implements Runnable{
	final InfoCollector infoCollector;
	final String url;

	StatisticsTask(InfoCollector infoCollector,String url){
		this.infoCollector = infoCollector;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			String result = HttpUtil.retrieve(url, 5000,null,HttpUtil.HttpMethod.GET,false);
			// A null or empty response is reported as an error with a fixed message.
			if(TextUtils.isEmpty(result)){
				if(infoCollector.statisticsListener != null){
					infoCollector.statisticsListener.onError("statistics result is null");
				}
				return;
			}
			JSONObject jsonObject = new JSONObject(result);
			// accuracy is checked first, so a response with both keys counts as success; a
			// response with neither key triggers no callback.
			if(jsonObject.has("accuracy")){
				JSONArray accuracy = jsonObject.optJSONArray("accuracy");
				if(infoCollector.statisticsListener != null){
					infoCollector.statisticsListener.onSuccess(accuracy);
				}
			}else if(jsonObject.has("error")){
				String value = jsonObject.optString("error");
				if(infoCollector.statisticsListener != null){
					infoCollector.statisticsListener.onError(value);
				}
			}
		} catch (Exception e) {
			// Parse and network exceptions are only printed; the listener is not told.
			e.printStackTrace();
		}
	}
}
