/*
 * Tests, run under Robolectric, for how MediaInfo reads a JSON array of quality entries, picks a
 * current definition for each media mode, builds play URLs with an optional https scheme, and
 * steps through each quality's copies in priority order. They also cover how switching definition
 * or mode resets that stepping, and what an empty array yields.
 */
package com.bokecc.sdk.mobile.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaInfoTest {
	/** Video in qualities 10 and 20, each with two URLs in fallback order; audio in quality 1. */
	private static final String COPIES = "["
			+ "{'quality':20,'mediatype':'1','copies':[{'playurl':'http://v/20a','priority':1},{'playurl':'http://v/20b','priority':2}]},"
			+ "{'quality':10,'mediatype':'1','copies':[{'playurl':'http://v/10a','priority':1},{'playurl':'http://v/10b','priority':3}]},"
			+ "{'quality':1,'mediatype':'2','copies':[{'playurl':'http://a/1a','priority':5}]}]";

	/**
	 * Parses COPIES afresh on each call, so no test sees another's cursor state.
	 */
	private static MediaInfo mediaInfo(Integer definition, MediaMode mode, boolean https) throws Exception {
		return new MediaInfo(new JSONArray(COPIES), definition, mode, https);
	}

	@Test
	public void playUrlsFollowDefinitionAndFallBackInOrder() throws Exception {
		MediaInfo info = mediaInfo(20, MediaMode.VIDEO, true);
		assertEquals(20, info.getCurrentDefinition());
		assertEquals("https://v/20a", info.getVideoUrl());
		assertEquals(1, info.getVideoPriority());
		assertEquals("https://v/20b", info.nextVideoUrl());
		assertEquals(2, info.getVideoPriority());
		// After the last copy (priority 2), the next call wraps back to the first.
		assertEquals("https://v/20a", info.nextVideoUrl());
		info.setMediaMode(MediaMode.AUDIO);
		assertEquals("https://a/1a", info.getAudioUrl());
		assertEquals(5, info.getAudioPriority());
		// With only one audio copy, stepping returns that same URL.
		assertEquals("https://a/1a", info.nextAudioUrl());
	}

	@Test
	public void currentDefinitionIsChosenPerMode() throws Exception {
		// A null or unmatched definition (30) gives 10 in video mode, while audio mode always
		// gives 1 here.
		assertEquals(10, mediaInfo(null, MediaMode.VIDEO, false).getCurrentDefinition());
		assertEquals(1, mediaInfo(0, MediaMode.AUDIO, false).getCurrentDefinition());
		assertEquals(10, mediaInfo(30, MediaMode.VIDEO, false).getCurrentDefinition());
		assertEquals(1, mediaInfo(20, MediaMode.AUDIO, false).getCurrentDefinition());
		JSONArray videoOnly = new JSONArray(COPIES);
		videoOnly.remove(2);
		MediaInfo noAudio = new MediaInfo(videoOnly, 20, MediaMode.AUDIO, false);
		// With no audio entries, audio mode keeps the requested 20 and has no audio URL.
		assertEquals(20, noAudio.getCurrentDefinition());
		assertNull(noAudio.getAudioUrl());
	}

	@Test
	public void switchingDefinitionOrModeRestartsTheFallbacks() throws Exception {
		MediaInfo info = mediaInfo(20, MediaMode.VIDEO, false);
		assertEquals("http://v/20b", info.nextVideoUrl());
		// Setting the definition already in use leaves the cursor on 20b.
		info.setCurrentDefinition(20);
		assertEquals("http://v/20b", info.getVideoUrl());
		info.setCurrentDefinition(10);
		assertEquals("http://v/10a", info.getVideoUrl());
		info.nextVideoUrl();
		info.setMediaMode(MediaMode.AUDIO);
		assertEquals(1, info.getCurrentDefinition());
		// Returning to video restores definition 10 and restarts at its first copy.
		info.setMediaMode(MediaMode.VIDEO);
		assertEquals(10, info.getCurrentDefinition());
		assertEquals("http://v/10a", info.getVideoUrl());
	}

	@Test
	public void emptyArrayHasNoMedia() throws Exception {
		MediaInfo info = new MediaInfo(new JSONArray(), 20, MediaMode.VIDEO, false);
		assertFalse(info.hasVideo());
		assertFalse(info.hasAudio());
		assertNull(info.getVideoUrl());
		assertNull(info.getAudioUrl());
		// With no copy to point at, the priority is 0.
		assertEquals(0, info.getVideoPriority());
		assertEquals(0, info.getAudioPriority());
	}
}
