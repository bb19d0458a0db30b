/*
 * Chains a MarqueeView's animations: when one ends, the next in its list starts on textView (type
 * 1) or imageView (type 2). After the last one, the sequence restarts from index 0 while loopCount
 * allows.
 */
package com.bokecc.sdk.mobile.play;

import android.view.animation.Animation;

class MarqueeAnimationListener implements Animation.AnimationListener{
	final MarqueeView marqueeView;

	MarqueeAnimationListener(MarqueeView marqueeView) {
		this.marqueeView = marqueeView;
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The bound is marqueeActions' size, so animations must hold at least that many entries.
		marqueeView.currentIndex++;
		if(marqueeView.currentIndex < marqueeView.marqueeActions.size()){
			if(marqueeView.type == 1){
				marqueeView.textView.startAnimation(marqueeView.animations.get(marqueeView.currentIndex));
			}else if(marqueeView.type == 2){
				marqueeView.imageView.startAnimation(marqueeView.animations.get(marqueeView.currentIndex));
			}
		}else{
			marqueeView.repeatCount++;
			marqueeView.currentIndex = 0;
			// -1 表示无限循环
			if(marqueeView.loopCount == -1 || marqueeView.loopCount > marqueeView.repeatCount){
				if(marqueeView.type == 1){
					marqueeView.textView.startAnimation(marqueeView.animations.get(marqueeView.currentIndex));
				}else if(marqueeView.type == 2){
					marqueeView.imageView.startAnimation(marqueeView.animations.get(marqueeView.currentIndex));
				}
			}
		}
	}
}
