package com.renvizo.dc.framework.common.sender;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataEnvelope;
import com.renvizo.dc.util.LogWriter;

/**
 * Makes the DataSenders that post to the data receiver service (URL/servlet/datareceiverservice).
 * A send is an HTTP POST whose body is the envelope, serialized and gzipped; the answer is the
 * receiver's ResponseMessage, serialized. A file sender first writes the body to a temporary file
 * and posts that file with its length (for large data); the header DATA-MODE tells the receiver
 * which of the two it gets.
 */
public class DataSenders {

	public static class Builder {
		private String url;
		private boolean file = false;
		private int readTimeout = 600 * 1000;

		public Builder url(String url) {
			this.url = url;
			return this;
		}

		public Builder isFile() {
			this.file = true;
			return this;
		}

		/** In milliseconds; a value that is not a number keeps the default (10 minutes). */
		public Builder readTimeout(String millis) {
			try {
				readTimeout = Integer.parseInt(millis.trim());
			} catch (Exception e) {
				LogWriter.log.warn("Read timeout '" + millis + "' is not a number of milliseconds, using " + readTimeout);
			}
			return this;
		}

		public DataSender build() {
			return new HttpDataSender(url, file, readTimeout);
		}
	}

	private static class HttpDataSender implements DataSender {
		private final String url;
		private final boolean file;
		private final int readTimeout;

		HttpDataSender(String url, boolean file, int readTimeout) {
			this.url = url;
			this.file = file;
			this.readTimeout = readTimeout;
		}

		public String getDestination() {
			return url;
		}

		public ResponseMessage<?> send(DataEnvelope dataEnvelope) {
			File tmp = null;
			HttpURLConnection con = null;
			try {
				con = (HttpURLConnection) new URL(url).openConnection();
				con.setRequestMethod("POST");
				con.setDoOutput(true);
				con.setReadTimeout(readTimeout);
				con.setConnectTimeout(readTimeout);
				con.setRequestProperty("Content-Type", "application/octet-stream");
				con.setRequestProperty("DATA-MODE", file ? "file" : "object");
				if (file) {
					tmp = File.createTempFile("dataenvelope", ".ser.gz");
					try (OutputStream out = new FileOutputStream(tmp)) {
						write(dataEnvelope, out);
					}
					con.setFixedLengthStreamingMode(tmp.length());
					try (OutputStream out = con.getOutputStream(); InputStream in = new FileInputStream(tmp)) {
						in.transferTo(out);
					}
				} else {
					con.setChunkedStreamingMode(64 * 1024);
					try (OutputStream out = con.getOutputStream()) {
						write(dataEnvelope, out);
					}
				}
				if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
					LogWriter.log.error("Data receiver " + url + " answered HTTP " + con.getResponseCode() + " " + con.getResponseMessage());
					return null;
				}
				try (ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(con.getInputStream()))) {
					return (ResponseMessage<?>) in.readObject();
				}
			} catch (Exception e) {
				LogWriter.log.error("Could not send " + dataEnvelope + " to " + url, e);
				return null;
			} finally {
				if (con != null)
					con.disconnect();
				if (tmp != null)
					try {
						Files.deleteIfExists(tmp.toPath());
					} catch (Exception e) {
						tmp.deleteOnExit();
					}
			}
		}

		private static void write(DataEnvelope dataEnvelope, OutputStream out) throws Exception {
			GZIPOutputStream zip = new GZIPOutputStream(new BufferedOutputStream(out));
			ObjectOutputStream oos = new ObjectOutputStream(zip);
			oos.writeObject(dataEnvelope);
			oos.flush();
			zip.finish();
			zip.flush();
		}
	}
}
