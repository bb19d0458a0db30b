/*
 * Calls MarqueeView.getBitmap on whatever thread runs this, then hands the result to a
 * MarqueeBitmapUpdater on the activity's UI thread.
 */
package com.bokecc.sdk.mobile.play;

import android.app.Activity;
import android.graphics.Bitmap;

class MarqueeImageLoader implements Runnable{
	final MarqueeView marqueeView;
	final String url;
	final Activity activity;
	final int width;
	final int height;

	MarqueeImageLoader(MarqueeView marqueeView,String url, Activity activity,int width,int height){
		this.marqueeView = marqueeView;
		this.url = url;
		this.activity = activity;
		this.width = width;
		this.height = height;
	}

	@Override
	public void run() {
		final Bitmap bitmap = marqueeView.getBitmap(url);
		// When the activity is null or finishing, nothing is posted, so no failure is reported
		// either.
		if(activity != null && !activity.isFinishing()){
			activity.runOnUiThread(new MarqueeBitmapUpdater(this,bitmap));
		}
	}
}
