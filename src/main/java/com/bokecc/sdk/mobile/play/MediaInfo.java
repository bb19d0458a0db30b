/*
 * Holds the playable copies of one media item, split into audio and video maps keyed by quality.
 * It also holds the selected quality and an index into that quality's list of playback URLs. The
 * constructor picks the starting quality from the requested one and the mode. The URL getters read
 * the entry at the index, and the next methods advance it to try another URL, wrapping to 0 past
 * the end. Switching mode, or switching to a different quality, resets the index.
 */
package com.bokecc.sdk.mobile.play;

import android.text.TextUtils;

import com.bokecc.common.utils.Tools;

import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 媒体信息，包含了标清高清信息
 */
class MediaInfo{
	private static final String TAG = "MediaInfo";
	/**
	 * A TreeMap sorted by quality, so firstEntry is the lowest number; a repeated quality
	 * overwrites the earlier copy.
	 */
	private TreeMap<Integer, VideoCopy> videoCopies = new TreeMap<Integer, VideoCopy>();
	private TreeMap<Integer, VideoCopy> audioCopies = new TreeMap<Integer, VideoCopy>();
	private int currentDefinition;//当前清晰度
	private MediaMode mediaMode;
	/**
	 * One index shared by the audio and video URL lists.
	 */
	private int currentIndex = 0;

	/**
	 * @param defaultDefinition : 指定最优先的清晰度
	 * @param defaultMediaMode : 指定最优先的视频模式
	 */
	public MediaInfo(JSONArray videoCopiesArray, Integer defaultDefinition, MediaMode defaultMediaMode, boolean isSupportHttps) throws JSONException{
		Tools.logi(TAG, "MediaInfo jsonObject:" + videoCopiesArray.toString());
		Tools.logi(TAG, "MediaInfo defaultDefinition:" + defaultDefinition);
		Tools.logi(TAG, "MediaInfo defaultMode:" + defaultMediaMode);
		Tools.logi(TAG, "MediaInfo isHttps:" + isSupportHttps);
		for(int i=0;i<videoCopiesArray.length();i++){
			JSONObject videoCopyObject = videoCopiesArray.getJSONObject(i);
			VideoCopy videoCopy = new VideoCopy(videoCopyObject, isSupportHttps);
			String mediatype = videoCopyObject.optString("mediatype");
			// Only mediatype "2" counts as audio; any other value, or a missing one, goes to
			// video. A missing quality makes getInt throw out of the constructor.
			if("2".equals(mediatype)){
				audioCopies.put(videoCopyObject.getInt("quality"), videoCopy);
			}else{
				videoCopies.put(videoCopyObject.getInt("quality"), videoCopy);
			}
		}

		//设置默认值
		mediaMode = defaultMediaMode;
		// Example with video qualities {10, 20, 30}: requesting null or 0 gives 10, 20 gives 20,
		// and 25 gives 10, the lowest rather than the nearest. If the chosen map is empty, this
		// branch leaves 0, while the other branch keeps the requested value.
		if(defaultDefinition == null || defaultDefinition == 0){//不指定清晰度,或者指定清晰度为0,取最小的值
			if(mediaMode == MediaMode.AUDIO){
				if(audioCopies.size() > 0){
					currentDefinition = audioCopies.firstEntry().getKey();
				}
			}else{
				if(videoCopies.size() > 0){
					currentDefinition = videoCopies.firstEntry().getKey();
				}
			}
		}else{
			if(mediaMode == MediaMode.AUDIO){//设置为音质优先时
				if(audioCopies.size() > 0){//有音频时
					if(audioCopies.containsKey(defaultDefinition)){//包含指定的清晰度
						currentDefinition = defaultDefinition;
					}else{
						currentDefinition = audioCopies.firstEntry().getKey();
					}
				}else{
					currentDefinition = defaultDefinition;
				}
			}else{//画面优先模式或其他模式
				if(videoCopies.size() > 0){//有视频时
					if(videoCopies.containsKey(defaultDefinition)){//包含指定的清晰度
						currentDefinition = defaultDefinition;
					}else{
						currentDefinition = videoCopies.firstEntry().getKey();
					}
				}else{
					currentDefinition = defaultDefinition;
				}
			}
		}
	}

	/**
	 * 切换画面模式
	 */
	public void setMediaMode(MediaMode mediaMode){
		// Always drops to the lowest quality of the new mode; if that map is empty, the previous
		// quality stays.
		this.mediaMode = mediaMode;
		//根据画面模式取当前清晰度
		if(mediaMode == MediaMode.AUDIO){
			if(audioCopies.size() > 0){
				currentDefinition = audioCopies.firstEntry().getKey();
			}
		}else{
			if(videoCopies.size() > 0){
				currentDefinition = videoCopies.firstEntry().getKey();
			}
		}
		currentIndex = 0;
	}

	public int getCurrentDefinition(){
		return currentDefinition;
	}

	/**
	 * 是否有AUDIO
	 */
	public boolean hasAudio(){
		return audioCopies != null && audioCopies.size() > 0;
	}

	/**
	 * 是否有Video
	 */
	public boolean hasVideo(){
		return videoCopies != null && videoCopies.size() > 0;
	}

	/**
	 * 返回音频当前使用的播放地址的优先级
	 */
	public int getAudioPriority() {
		if (!hasAudio()) {
			return 0;
		}
		// The current quality may exist only in the video map, giving null here and a priority of
		// 0.
		VideoCopy videoCopy = audioCopies.get(currentDefinition);
		if (videoCopy == null) {
			return 0;
		}
		List<VideoCopy.PlayUrlBean> copies = videoCopy.getCopies();
		// A priority of 0 therefore also stands for a missing list, a missing entry or an empty
		// URL.
		if(copies == null || copies.size() <= 0
				|| copies.get(currentIndex) == null
				|| TextUtils.isEmpty(copies.get(currentIndex).getPlayurl())) {
			return 0;
		}
		return copies.get(currentIndex).getPriority();
	}

	/**
	 * 设置当前清晰度
	 */
	public void setCurrentDefinition(int currentDefinition){
		/**
		 * 当两次调用setCurrentDefinition值不同的时候才把currentIndex设置为0
		 */
		if (this.currentDefinition != currentDefinition) {
			currentIndex = 0;
		}
		this.currentDefinition = currentDefinition;
	}

	/**
	 * 获取当前的音频播放地址
	 */
	public String getAudioUrl(){
		if (!hasAudio()) {
			return null;
		}
		VideoCopy videoCopy = audioCopies.get(currentDefinition);
		if(videoCopy == null){
			return null;
		}

		List<VideoCopy.PlayUrlBean> copies = videoCopy.getCopies();
		if(copies == null || copies.size() <= 0){
			return null;
		}
		// Example: with 3 URLs, a fourth nextAudioUrl moves the index to 3, which wraps to 0.
		// Retrying cycles through the list without end, so callers must count their attempts.
		if(copies.size() <= currentIndex) currentIndex = 0;
		// An empty URL at the index yields null rather than moving on to the next entry.
		if(copies.get(currentIndex) == null
				|| TextUtils.isEmpty(copies.get(currentIndex).getPlayurl())){
			return null;
		}
		return copies.get(currentIndex).getPlayurl();
	}

	/**
	 * Returns the map itself, so changes made by the caller affect every lookup here.
	 */
	public TreeMap<Integer, VideoCopy> getAudioCopies(){
		return audioCopies;
	}

	/**
	 * 切换到下一个音频播放地址
	 */
	public String nextAudioUrl(){
    	// Increments first and lets getAudioUrl wrap: with 2 URLs at index 1, the index goes to 2
    	// and then back to 0.
    	currentIndex++;
    	return  getAudioUrl();
	}

	/**
	 * 切换到下一个视频播放地址
	 */
	public String nextVideoUrl(){
		// Advances the same index the audio methods use.
		currentIndex++;
		return getVideoUrl();
	}

	/**
	 * 返回视频当前使用的播放地址的优先级
	 */
	public int getVideoPriority() {
		if (!hasVideo()) {
			return 0;
		}
		VideoCopy videoCopy = videoCopies.get(currentDefinition);
		if (videoCopy == null) {
			return 0;
		}
		List<VideoCopy.PlayUrlBean> copies = videoCopy.getCopies();
		if(copies == null || copies.size() <= 0
				|| copies.get(currentIndex) == null
				|| TextUtils.isEmpty(copies.get(currentIndex).getPlayurl())) {
			return 0;
		}
		return copies.get(currentIndex).getPriority();
	}

	/**
	 * 获取当前的视频播放地址
	 */
	public String getVideoUrl(){
		if (!hasVideo()) {
			return null;
		}
		VideoCopy videoCopy = videoCopies.get(currentDefinition);
		if(videoCopy == null){
			return null;
		}
		List<VideoCopy.PlayUrlBean> copies = videoCopy.getCopies();
		if(copies == null || copies.size() <= 0){
			return null;
		}
		// Same wrap as the audio getter: an index past the end restarts at 0.
		if(copies.size() <= currentIndex) currentIndex = 0;
		if(copies.get(currentIndex) == null
				|| TextUtils.isEmpty(copies.get(currentIndex).getPlayurl())){
			return null;
		}
		return copies.get(currentIndex).getPlayurl();
	}

	public TreeMap<Integer, VideoCopy> getVideoCopies(){
		return videoCopies;
	}
}
