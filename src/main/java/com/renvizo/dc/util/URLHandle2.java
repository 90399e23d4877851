package com.renvizo.dc.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Base64;

/**
 * Posts a request to a device's HTTP service with basic authentication and gives the answer as
 * text. A refused request fails with an IOException whose message holds the response code
 * (e.g. "Server returned HTTP response code: 401").
 */
public class URLHandle2 {

	public static Object postWithAuth(String asURL, String asData, String userName, String password, String contentType)
			throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(asURL).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", contentType);
		con.setRequestProperty("Authorization", "Basic "
				+ Base64.getEncoder().encodeToString((userName + ":" + password).getBytes("UTF-8")));
		try (OutputStream out = con.getOutputStream()) {
			out.write(asData.getBytes("UTF-8"));
		}
		try (InputStream in = con.getInputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			return new String(buf.toByteArray(), "UTF-8");
		} finally {
			con.disconnect();
		}
	}
}
