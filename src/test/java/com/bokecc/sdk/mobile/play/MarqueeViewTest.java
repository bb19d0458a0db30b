/*
 * Robolectric tests for MarqueeView: a text marquee stepping through two actions over two loops,
 * an image marquee loaded from a local HttpServer and shown at its configured size, and an image
 * URL with nothing listening that reports one failure to the MarqueeListener. The JSON uses single
 * quotes, which org.json accepts.
 */
package com.bokecc.sdk.mobile.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarqueeViewTest {
	/**
	 * Two actions that go there and back: 1000 ms from (0.1, 0.1) fully opaque to (0.6, 0.8) at
	 * half alpha, then 2000 ms back again.
	 */
	private static final String ACTIONS = "'actions':["
			+ "{'duration':1000,'start':{'x':0.1,'y':0.1,'alpha':1.0},'end':{'x':0.6,'y':0.8,'alpha':0.5}},"
			+ "{'duration':2000,'start':{'x':0.6,'y':0.8,'alpha':0.5},'end':{'x':0.1,'y':0.1,'alpha':1.0}}]";
	/**
	 * setup().visible() gives a resumed, attached activity in which the view can animate.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
	private final MarqueeView marqueeView = new MarqueeView(activity);
	private int failures;

	private void start(String marquee) throws Exception {
		// The view is attached and configured and the listener is set before start, so the
		// listener is in place before the loader thread can fail.
		activity.setContentView(marqueeView);
		marqueeView.setMarquee(new JSONObject(marquee));
		marqueeView.setMarqueeListener(() -> failures++);
		marqueeView.start(activity);
	}

	/** Lets the image loader's thread and the main looper run until done holds, for at most 5 s. */
	private static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 250 rounds of 20 ms cap the wait at about 5 s.
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void textRunsEachActionForEveryLoop() throws Exception {
		start("{'loop':2,'type':'text','text':'user 42','color':'#FF0000'," + ACTIONS + "}");
		assertEquals("user 42", marqueeView.textView.getText().toString());
		assertEquals(Color.RED, marqueeView.textView.getCurrentTextColor());
		assertEquals(View.GONE, marqueeView.imageView.getVisibility());
		List<Integer> played = new ArrayList<>();
		Animation last = null;
		// Each runOneTask advances one main-looper task; a new animation object on the text view
		// marks the next action, recorded by its index in animations.
		for (int frame = 0; frame < 5000; frame++) {
			Animation current = marqueeView.textView.getAnimation();
			if (current != last) played.add(marqueeView.animations.indexOf(current));
			last = current;
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// Loop 2 with two actions gives 0, 1, 0, 1, and the last animation must have ended, so no
		// third loop starts.
		assertEquals(List.of(0, 1, 0, 1), played);
		assertTrue(last.hasEnded());
	}

	@Test
	public void imageShowsAtGivenSize() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The PNG is 30x10, but the view must take the 120x40 given in the JSON.
		ImageIO.write(new BufferedImage(30, 10, BufferedImage.TYPE_INT_RGB), "png", png);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/logo.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			exchange.getResponseBody().write(png.toByteArray());
			exchange.close();
		});
		server.start();
		try {
			start("{'loop':1,'type':'image','image':{'url':'http://127.0.0.1:" + server.getAddress().getPort()
					+ "/logo.png','width':120,'height':40}," + ACTIONS + "}");
			idleUntil(() -> marqueeView.imageView.getDrawable() != null);
		} finally {
			server.stop(0);
		}
		assertNotNull(marqueeView.imageView.getDrawable());
		assertEquals(120, marqueeView.imageView.getLayoutParams().width);
		assertEquals(40, marqueeView.imageView.getLayoutParams().height);
		assertEquals(View.VISIBLE, marqueeView.imageView.getVisibility());
		assertTrue(marqueeView.animations.contains(marqueeView.imageView.getAnimation()));
		assertEquals(0, failures);
	}

	@Test
	public void unreachableImageReportsFailure() throws Exception {
		// Creating and then stopping a server yields a port that refuses connections.
		HttpServer closed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		closed.stop(0);
		start("{'loop':1,'type':'image','image':{'url':'http://127.0.0.1:" + closed.getAddress().getPort()
				+ "/logo.png','width':120,'height':40}," + ACTIONS + "}");
		idleUntil(() -> failures > 0);
		// The failure must be reported once.
		assertEquals(1, failures);
	}
}
