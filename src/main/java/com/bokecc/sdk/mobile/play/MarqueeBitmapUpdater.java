/*
 * Runs on the UI thread with the bitmap MarqueeImageLoader fetched. It shows the bitmap in the
 * marquee image view at the loader's width and height, or reports a null bitmap to the marquee
 * listener as a load failure.
 */
package com.bokecc.sdk.mobile.play;

import android.graphics.Bitmap;
import android.view.ViewGroup;

class MarqueeBitmapUpdater implements Runnable{
	final MarqueeImageLoader marqueeImageLoader;
	final Bitmap bitmap;
	MarqueeBitmapUpdater(MarqueeImageLoader marqueeImageLoader,Bitmap bitmap) {
		this.marqueeImageLoader = marqueeImageLoader;
		this.bitmap = bitmap;
	}
	@Override
	public void run() {
		if(bitmap != null){
			marqueeImageLoader.marqueeView.imageView.setImageBitmap(bitmap);
			ViewGroup.LayoutParams layoutParams = marqueeImageLoader.marqueeView.imageView.getLayoutParams();
			layoutParams.width = marqueeImageLoader.width;
			layoutParams.height = marqueeImageLoader.height;
			// Setting the params again is what applies the new size; only editing the fields would
			// not trigger a layout.
			marqueeImageLoader.marqueeView.imageView.setLayoutParams(layoutParams);
		}else{
			if(marqueeImageLoader.marqueeView.marqueeListener != null){
				marqueeImageLoader.marqueeView.marqueeListener.onLoadMarqueeImgFail();
			}
		}
	}
}
