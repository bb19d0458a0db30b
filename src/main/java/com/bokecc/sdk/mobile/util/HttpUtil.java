/*
 * Blocking HTTP helper. retrieve opens one HttpURLConnection, applies the timeout, method,
 * redirect policy and headers, checks the status before reading, and disconnects in finally
 * whenever a connection was opened.
 */
package com.bokecc.sdk.mobile.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class HttpUtil {
	public enum HttpMethod {
		GET
	}

	/**
	 * Returns the body of a 2xx answer as UTF-8 text; any other status or an IOException gives
	 * null, so callers on worker threads can call it bare.
	 */
	public static String retrieve(String url, int timeOut, Map<String, String> headers, HttpMethod method, boolean followRedirects) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			// timeOut is in milliseconds and applies to connecting and to each read; 0 means no
			// timeout.
			connection.setConnectTimeout(timeOut);
			connection.setReadTimeout(timeOut);
			connection.setRequestMethod(method.name());
			connection.setInstanceFollowRedirects(followRedirects);
			if (headers != null) {
				for (Map.Entry<String, String> header : headers.entrySet()) {
					connection.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// getResponseCode sends the request; for example, a 404 returns null here before any
			// body is read.
			int code = connection.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					body.write(buffer, 0, n);
				}
			}
			// Bytes are decoded only after the whole body is read, so a multi-byte character split
			// across two 4096-byte reads stays intact.
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
