/*
 * Stand-in for the portal's receiving servlets (<URL>/servlet/...) that the collectors post to.
 * It is no copy of the portal: it takes each post, writes what it received to files under a
 * folder, and answers in the form the posting code reads:
 *  - DataSender posts (header DATA-MODE: object|file; body = gzipped serialized DataEnvelope) get a
 *    serialized ResponseMessage with status SUCCESS (chunkIdx = last index of the posted list) and
 *    the line for "<servlet>.<dataId>.<n>" (the n-th post of that data id since the start),
 *    "<servlet>.<dataId>" or "<servlet>": its text up to the first "|" is the return response
 *    (none when empty, no line or an empty list posted: all data taken), the text after it the
 *    return data (a String, as the callers read it);
 *  - DataPosterPlugin posts (header lines, then a gzipped or plain object stream or text) get the
 *    line for "<servlet>.<dataId>.<TYPE>", "<servlet>.<dataId>" or "<servlet>" in
 *    <folder>/replies.properties, else "SUCCESS";
 *  - other posts (plain text "a|b|...|z" of URLHandle, or an uploaded file) get the line for
 *    "<servlet>.<z>" (the last field: a message type), "<servlet>.<a>" (the first field) or
 *    "<servlet>", else "SUCCESS".
 * An answer "@file:<name>" sends the bytes of the file <folder>/<name> instead (a collector
 * configuration, an upgrade bundle).
 * Settings (system properties): receiver.port (default 8765), receiver.dir (default
 * ./receiver-data). Run with the build's classpath, so that posted objects can be read.
 */
package receiver;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.framework.common.dataPackager.DataEnvelope;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ReceiverStandIn {

	private final File dir;
	private final AtomicInteger seq = new AtomicInteger();
	private final Map<String, AtomicInteger> posts = new ConcurrentHashMap<String, AtomicInteger>();
	private HttpServer server;

	public ReceiverStandIn(File dir) {
		this.dir = dir;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("receiver.port", 8765);
		File dir = new File(System.getProperty("receiver.dir", "receiver-data"));
		new ReceiverStandIn(dir).start(port);
		System.out.println("Receiver stand-in on port " + port + ", writing to " + dir.getAbsolutePath());
	}

	public void start(int port) throws IOException {
		dir.mkdirs();
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String servlet = path.substring(path.lastIndexOf('/') + 1);
		File out = new File(new File(dir, servlet.isEmpty() ? "root" : servlet), String.format("%05d", seq.incrementAndGet()));
		out.getParentFile().mkdirs();
		try (InputStream in = new BufferedInputStream(ex.getRequestBody())) {
			String mode = ex.getRequestHeaders().getFirst("DATA-MODE");
			if (mode != null) {
				ResponseMessage<Object> reply = receiveEnvelope(servlet, in, mode, out);
				ByteArrayOutputStream buf = new ByteArrayOutputStream();
				try (ObjectOutputStream oos = new ObjectOutputStream(buf)) {
					oos.writeObject(reply);
				}
				answer(ex, buf.toByteArray());
			} else {
				String r = reply(servlet, receiveLegacy(in, out), "SUCCESS");
				answer(ex, r.startsWith("@file:") ? Files.readAllBytes(new File(dir, r.substring(6)).toPath())
						: (r + "\n").getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			try (PrintWriter w = new PrintWriter(new File(out.getPath() + ".error.txt"), "UTF-8")) {
				e.printStackTrace(w);
			}
			byte[] msg = ("Exception: " + e).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(500, msg.length);
			ex.getResponseBody().write(msg);
			ex.close();
		}
	}

	private static void answer(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** A DataSender post: one gzipped serialized DataEnvelope. */
	private ResponseMessage<Object> receiveEnvelope(String servlet, InputStream in, String mode, File out) throws Exception {
		DataEnvelope env;
		try (ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(in))) {
			env = (DataEnvelope) ois.readObject();
		}
		int last = -1;
		boolean list = false;
		File file = new File(out.getPath() + "-" + env.getMetaData().getDataId() + ".txt");
		try (PrintWriter w = new PrintWriter(file, "UTF-8")) {
			w.println("mode: " + mode);
			w.println("metadata: " + env.getMetaData());
			for (Map.Entry<String, Object> e : env.getData().entrySet()) {
				if (e.getValue() instanceof Collection) {
					list = true;
					Collection<?> c = (Collection<?>) e.getValue();
					w.println(e.getKey() + ": " + c.size() + " items");
					for (Object o : c)
						w.println("  " + o);
					last = c.size() - 1;
				} else {
					w.println(e.getKey() + ": " + e.getValue());
				}
			}
		}
		String dataId = env.getMetaData().getDataId();
		int n = posts.computeIfAbsent(servlet + "." + dataId, k -> new AtomicInteger()).incrementAndGet();
		// an empty list is all taken: nothing in it can be missing a policy or a client node
		String[] r = (list && last < 0 ? "" : reply(servlet, new String[] { dataId + "." + n, dataId }, "")).split("\\|", 2);
		ResponseMessage<Object> reply = new ResponseMessage<Object>(Status.SUCCESS, r[0].isEmpty() ? null : r[0], r.length > 1 ? r[1] : null, null);
		reply.setChunkIdx(last);
		return reply;
	}

	/** A DataPosterPlugin post (header lines, then the data) or another post; gives the keys of its answer. */
	private String[] receiveLegacy(InputStream in, File out) throws Exception {
		in.mark(1 << 24);
		List<String> header = new ArrayList<String>();
		String first = readLine(in);
		header.add(first);
		for (int i = 0; first != null && first.matches("\\d+") && i < 12; i++)
			header.add(readLine(in));
		if (header.size() < 13 || header.get(5) == null || !header.get(5).startsWith("TYPE=")) {
			// plain text post (its first line may be only digits)
			in.reset();
			byte[] body = in.readAllBytes();
			Files.write(new File(out.getPath() + ".txt").toPath(), body);
			String text = new String(body, StandardCharsets.UTF_8).trim();
			return new String[] { text.substring(text.lastIndexOf('|') + 1), text.split("\\|", 2)[0] };
		}
		// debug length, verbose, host length, host, COMP=, TYPE=, data id length, data id, key
		// length, key, domain id length, domain id, OBJS=
		String host = header.get(3), comp = header.get(4), type = header.get(5), dataId = header.get(7);
		String domainId = header.get(11), objs = header.get(12);
		String meta = "host: " + host + "\n" + comp + "\n" + type + "\ndataId: " + dataId + "\ndomainId: " + domainId + "\n" + objs;
		InputStream body = "COMP=1".equals(comp) ? new GZIPInputStream(in) : in;
		File file = new File(out.getPath() + "-" + dataId + ".txt");
		if ("OBJS=1".equals(objs)) {
			try (PrintWriter w = new PrintWriter(file, "UTF-8")) {
				w.println(meta);
				ObjectInputStream ois = new ObjectInputStream(body);
				try {
					while (true)
						w.println("object: " + ois.readObject());
				} catch (EOFException end) {
					// all objects read
				}
			}
		} else {
			writeText(body, file, meta);
		}
		return new String[] { dataId + "." + type.substring(type.indexOf('=') + 1), dataId };
	}

	private static void writeText(InputStream in, File file, String meta) throws IOException {
		try (OutputStream os = new java.io.FileOutputStream(file)) {
			if (meta != null)
				os.write((meta + "\n").getBytes(StandardCharsets.UTF_8));
			in.transferTo(os);
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n')
			buf.write(b);
		if (b == -1 && buf.size() == 0)
			return null;
		return buf.toString("UTF-8").trim();
	}

	private String reply(String servlet, String[] keys, String otherwise) throws IOException {
		Properties replies = new Properties();
		File file = new File(dir, "replies.properties");
		if (file.exists())
			try (InputStream in = new FileInputStream(file)) {
				replies.load(in);
			}
		for (String key : keys)
			if (replies.getProperty(servlet + "." + key) != null)
				return replies.getProperty(servlet + "." + key);
		return replies.getProperty(servlet, otherwise);
	}
}
