/*
 * Parses one quality's copies array into PlayUrlBean entries, keeping array order and each entry's
 * priority, and rewrites http URLs to https when that is supported. A missing array gives an empty
 * list.
 */
package com.bokecc.sdk.mobile.play;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One quality of a video or audio: its play URLs in the order in which they are tried.
 */
class VideoCopy {
	private final List<PlayUrlBean> copies = new ArrayList<PlayUrlBean>();

	VideoCopy(JSONObject copy, boolean isSupportHttps) throws JSONException {
		JSONArray urls = copy.optJSONArray("copies");
		for (int i = 0; urls != null && i < urls.length(); i++) {
			// getJSONObject throws JSONException on a non-object entry, which fails the whole
			// constructor; a missing playurl gives an empty string and a missing priority gives 0.
			JSONObject url = urls.getJSONObject(i);
			String playurl = url.optString("playurl");
			if (isSupportHttps && playurl.startsWith("http://")) {
				playurl = "https://" + playurl.substring("http://".length());
			}
			copies.add(new PlayUrlBean(playurl, url.optInt("priority")));
		}
	}

	public List<PlayUrlBean> getCopies() {
		return copies;
	}

	static class PlayUrlBean {
		private final String playurl;
		private final int priority;

		PlayUrlBean(String playurl, int priority) {
			this.playurl = playurl;
			this.priority = priority;
		}

		public String getPlayurl() {
			return playurl;
		}

		public int getPriority() {
			return priority;
		}
	}
}
