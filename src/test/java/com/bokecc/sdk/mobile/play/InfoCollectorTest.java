/*
 * Tests InfoCollector against a local HttpServer. Each request is logged into requests as method
 * and URI, and each listener report goes into reports, which the test polls with a timeout because
 * results arrive on a worker thread. The cases are a body with accuracy, one with error, an empty
 * 200, a 404, a body with neither key, and a stopped server.
 */
package com.bokecc.sdk.mobile.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InfoCollectorTest {
	/** Bodies by path; any other path answers 404. */
	private static final Map<String, String> BODIES = Map.of(
			"/accuracy", "{\"accuracy\":[0.9,0.8]}",
			"/error", "{\"error\":\"no video\"}",
			"/empty", "",
			"/neither", "{\"code\":0}");
	private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
	private final BlockingQueue<String> reports = new LinkedBlockingQueue<>();
	private HttpServer server;

	@Before
	public void serve() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
			String body = BODIES.get(exchange.getRequestURI().getPath());
			// An empty body is sent with length -1, which HttpServer takes as no body; an unknown
			// path gets 404 with no body.
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stop() {
		server.stop(0);
	}

	private String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	/** What the listener reports for the url, or null when it reports nothing within the wait. */
	private String statistics(String url, int seconds) throws InterruptedException {
		new InfoCollector().getStatistics(url, new StatisticsListener() {
			@Override
			public void onSuccess(JSONArray accuracy) {
				reports.add("success " + accuracy);
			}

			@Override
			public void onError(String message) {
				reports.add("error " + message);
			}
		});
		// poll returns null when nothing arrives in time, which is how the case with no report is
		// detected.
		return reports.poll(seconds, TimeUnit.SECONDS);
	}

	@Test
	public void statisticsReachListener() throws Exception {
		assertEquals("success [0.9,0.8]", statistics(url("/accuracy"), 5));
		assertEquals("error no video", statistics(url("/error"), 5));
		// An empty 200 and a 404 both give the same null-result error.
		assertEquals("error statistics result is null", statistics(url("/empty"), 5));
		assertEquals("error statistics result is null", statistics(url("/missing"), 5));
		// A body with neither accuracy nor error reports nothing, so a 1 s wait is enough to see
		// the null.
		assertNull(statistics(url("/neither"), 1));
	}

	@Test
	public void unreachableStatisticsReportNullResult() throws Exception {
		String url = url("/accuracy");
		// Stopping the server before the call makes the connection fail, which is reported like an
		// empty answer.
		server.stop(0);
		assertEquals("error statistics result is null", statistics(url, 5));
	}

	@Test
	public void pingSendsGet() throws Exception {
		new InfoCollector().pingUrl(url("/ping?vid=1"));
		// The ping arrives as a GET with its query string kept.
		assertEquals("GET /ping?vid=1", requests.poll(5, TimeUnit.SECONDS));
	}
}
