/*
 * setMarquee reads the marquee JSON into fields: type picks which of the two child views is
 * visible, and the actions are kept as JSONObjects. start then turns each action into an
 * AnimationSet of a parent-relative move and an alpha fade, all sharing one
 * MarqueeAnimationListener given this view, and starts the first one on the visible view. For an
 * image it also starts a MarqueeImageLoader thread, which getBitmap serves. Each call to start
 * resets currentIndex and repeatCount.
 */
package com.bokecc.sdk.mobile.play;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯：叠加在播放器上的文字或图片，按marqueeActions依次移动并改变透明度。
 * Positions in the actions are fractions of this view's width and height.
 */
public class MarqueeView extends FrameLayout {
	TextView textView;
	ImageView imageView;
	/**
	 * 1 文字，2 图片
	 */
	int type;
	/**
	 * 循环次数，-1 表示无限循环
	 */
	int loopCount;
	int currentIndex;
	int repeatCount;
	List<JSONObject> marqueeActions = new ArrayList<JSONObject>();
	/**
	 * Indexed like marqueeActions: entry i animates action i.
	 */
	List<Animation> animations = new ArrayList<Animation>();
	MarqueeListener marqueeListener;
	private String imageUrl;
	private int imageWidth;
	private int imageHeight;

	public MarqueeView(Context context) {
		this(context, null);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		textView = new TextView(context);
		imageView = new ImageView(context);
		addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setMarquee(JSONObject marquee) {
		// optInt gives 0 when loop is missing.
		loopCount = marquee.optInt("loop");
		String marqueeType = marquee.optString("type");
		// Any type other than text or image gives 0, which hides both views and makes start
		// animate nothing.
		type = "text".equals(marqueeType) ? 1 : "image".equals(marqueeType) ? 2 : 0;
		textView.setText(marquee.optString("text"));
		// parseColor takes #RRGGBB or #AARRGGBB, white when color is absent, and throws
		// IllegalArgumentException on a value it can't parse.
		textView.setTextColor(Color.parseColor(marquee.optString("color", "#FFFFFF")));
		textView.setVisibility(type == 1 ? VISIBLE : GONE);
		imageView.setVisibility(type == 2 ? VISIBLE : GONE);
		JSONObject image = marquee.optJSONObject("image");
		// Without an image object, the url and size from an earlier setMarquee are kept.
		if (image != null) {
			imageUrl = image.optString("url");
			imageWidth = image.optInt("width");
			imageHeight = image.optInt("height");
		}
		// The action list is replaced on each call; a missing array leaves it empty.
		marqueeActions = new ArrayList<JSONObject>();
		JSONArray actions = marquee.optJSONArray("actions");
		for (int i = 0; actions != null && i < actions.length(); i++) {
			marqueeActions.add(actions.optJSONObject(i));
		}
	}

	public void setMarqueeListener(MarqueeListener marqueeListener) {
		this.marqueeListener = marqueeListener;
	}

	/**
	 * 开始跑马灯；图片在新线程上下载，下载完成后显示
	 */
	public void start(Activity activity) {
		MarqueeAnimationListener listener = new MarqueeAnimationListener(this);
		animations = new ArrayList<Animation>();
		for (JSONObject action : marqueeActions) {
			JSONObject from = action.optJSONObject("start");
			JSONObject to = action.optJSONObject("end");
			AnimationSet animation = new AnimationSet(true);
			// RELATIVE_TO_PARENT makes x and y fractions of this view's size; in a 1000 px wide
			// view, x from 0.1 to 0.6 moves the child from 100 px to 600 px.
			animation.addAnimation(new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, (float) from.optDouble("x"), Animation.RELATIVE_TO_PARENT, (float) to.optDouble("x"),
					Animation.RELATIVE_TO_PARENT, (float) from.optDouble("y"), Animation.RELATIVE_TO_PARENT, (float) to.optDouble("y")));
			animation.addAnimation(new AlphaAnimation((float) from.optDouble("alpha"), (float) to.optDouble("alpha")));
			animation.setDuration(action.optLong("duration"));
			// fillAfter keeps the end position and alpha once the action finishes, so the view
			// stays there until the next animation replaces it.
			animation.setFillAfter(true);
			animation.setAnimationListener(listener);
			animations.add(animation);
		}
		currentIndex = 0;
		repeatCount = 0;
		// Needs at least one action, since animations.get(0) is read for both the text and the
		// image type.
		if (type == 1) {
			textView.startAnimation(animations.get(0));
		} else if (type == 2) {
			// The image animation starts at once, before the download ends; the loader gets this
			// view, the activity and the configured size.
			new Thread(new MarqueeImageLoader(this, imageUrl, activity, imageWidth, imageHeight)).start();
			imageView.startAnimation(animations.get(0));
		}
	}

	/**
	 * 下载并解码图片，任何失败都返回null
	 */
	Bitmap getBitmap(String url) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			// 5000 ms for connecting and again for each read; a timeout is an IOException and so
			// yields null.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			try (InputStream in = connection.getInputStream()) {
				// decodeStream returns null for data it can't decode, so a failed download and a
				// bad image both give null.
				return BitmapFactory.decodeStream(in);
			} finally {
				// Runs after the stream is closed, also when decoding throws.
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
