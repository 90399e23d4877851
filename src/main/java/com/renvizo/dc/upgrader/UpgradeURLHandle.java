/*
 * Sends a text request by HTTP POST and returns the trimmed UTF-8 response. post_withRetry makes
 * up to three attempts, 10 seconds apart, and if all of them fail it throws the last exception.
 */
package com.renvizo.dc.upgrader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the upgrade manager's messages (plain text) to the portal's servlets and returns the
 * answer as text, trying again a few times when the portal can't be reached.
 */
public class UpgradeURLHandle {

	private static final int RETRY_CNT = 3;
	private static final int RETRY_DELAY = 10; // secs

	public static Object post_withRetry(String asURL, String asRequest) throws Exception {
		Exception lastException = null;
		// At worst three failures wait 20 seconds in total, because no sleep follows the last try.
		for (int aiTry = 0; aiTry < RETRY_CNT; aiTry++) {
			try {
				return post(asURL, asRequest);
			} catch (Exception e) {
				lastException = e;
				UpgradeLogger.log.error("Post to " + asURL + " failed (" + e.getMessage() + "), try " + (aiTry + 1) + " of " + RETRY_CNT);
				if (aiTry + 1 < RETRY_CNT) {
					Thread.sleep(RETRY_DELAY * 1000L);
				}
			}
		}
		throw lastException;
	}

	private static String post(String asURL, String asRequest) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(asURL).openConnection();
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(asRequest.getBytes("UTF-8"));
		out.close();
		// getInputStream throws on an HTTP error status, so such answers count as failures and are
		// retried.
		InputStream in = connection.getInputStream();
		ByteArrayOutputStream response = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) > 0) {
			response.write(buffer, 0, len);
		}
		in.close();
		// Trimmed so that leading or trailing whitespace and line breaks in the answer do not
		// reach the caller.
		return new String(response.toByteArray(), "UTF-8").trim();
	}
}
