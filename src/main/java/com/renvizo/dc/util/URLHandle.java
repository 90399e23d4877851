package com.renvizo.dc.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

/**
 * Posts requests (text) and files to the portal's servlets and gives back the answer as text. The
 * host header variants name this host (header hostname) and, for uploads, the request key (key).
 * open(url, key): a null key means no host header, "" a host header without key.
 */
public class URLHandle {

	public static Object post(String asURL, String asData) throws Exception {
		return post(asURL, asData, false, false, false);
	}

	/**
	 * compress gzips the request, isObject sends it as a serialized String, verbose logs request
	 * and answer.
	 */
	public static Object post(String asURL, String asData, boolean compress, boolean isObject, boolean verbose)
			throws Exception {
		if (verbose)
			LogWriter.log.info("Posting to " + asURL + ": " + asData);
		HttpURLConnection con = open(asURL, null);
		try {
			OutputStream out = con.getOutputStream();
			try {
				if (compress)
					out = new GZIPOutputStream(out);
				if (isObject) {
					ObjectOutputStream oos = new ObjectOutputStream(out);
					oos.writeObject(asData);
					oos.flush();
				} else {
					out.write(asData.getBytes("UTF-8"));
				}
			} finally {
				out.close();
			}
		} catch (Exception e) {
			con.disconnect();
			throw e;
		}
		String answer = read(con);
		if (verbose)
			LogWriter.log.info("Answer from " + asURL + ": " + answer);
		return answer;
	}

	/** Posts the request and writes the answer (e.g. a bundle) to the file fileLocation, making its folder. */
	public static void post(String asURL, String asData, String fileLocation) throws Exception {
		new File(fileLocation).getAbsoluteFile().getParentFile().mkdirs();
		HttpURLConnection con = open(asURL, null);
		try (OutputStream out = con.getOutputStream()) {
			out.write(asData.getBytes("UTF-8"));
		}
		try (InputStream in = con.getInputStream(); OutputStream file = new FileOutputStream(fileLocation)) {
			in.transferTo(file);
		}
		con.disconnect();
	}

	public static Object postWithHostHeader(String asURL, String asData) throws Exception {
		HttpURLConnection con = open(asURL, "");
		try (OutputStream out = con.getOutputStream()) {
			out.write(asData.getBytes("UTF-8"));
		}
		return read(con);
	}

	/** Posts the file's bytes; gives the answer. */
	public static String upload(String asURL, String filePath) throws Exception {
		return send(open(asURL, null), filePath);
	}

	public static String uploadWithHostHeader(String key, String asURL, String filePath) throws Exception {
		return send(open(asURL, key), filePath);
	}

	private static String send(HttpURLConnection con, String filePath) throws Exception {
		con.setFixedLengthStreamingMode(new File(filePath).length());
		try (OutputStream out = con.getOutputStream()) {
			Files.copy(new File(filePath).toPath(), out);
		}
		return read(con);
	}

	private static HttpURLConnection open(String asURL, String key) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(asURL).openConnection();
		con.setRequestMethod("POST");
		con.setDoOutput(true);
		con.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		if (key != null)
			con.setRequestProperty("hostname", InetAddress.getLocalHost().getHostName());
		if (key != null && key.length() > 0)
			con.setRequestProperty("key", key);
		return con;
	}

	private static String read(HttpURLConnection con) throws Exception {
		try (InputStream in = con.getInputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			return new String(buf.toByteArray(), "UTF-8").trim();
		} finally {
			con.disconnect();
		}
	}
}
