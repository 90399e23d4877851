/*
 * Stand-in for the XML API of a VNX (Celerra) control station, for the capture run of EMC6VNXDriver
 * (its main, which records with -Dvalidate=2). It is no copy of the device: an HTTPS server that takes
 * the login form (POST /Login, answered with a Ticket cookie) and the XML API posts (POST
 * /servlets/CelerraManagementServices), and answers each query with the recorded answer
 * <dir>/<host>_<data type>[_<parameters>].out, the file the driver itself reads back with
 * -Dvalidate=3; a query without such a file gets 404. Its TLS key is made with the JDK's keytool on
 * first start. Settings (system properties): vnx.port (default 8443), vnx.dir (default
 * home/mbs/rawdata), vnx.host (default 127.0.0.1).
 */
package vnxapi;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class VnxXmlApiStandIn {

	private static final Map<String, String> CLARIION_TYPES = new HashMap<String, String>();
	static {
		CLARIION_TYPES.put("ClariionGeneralConfig", "ClariionConfig");
		CLARIION_TYPES.put("ClariionSp", "ClariionSPConfig");
		CLARIION_TYPES.put("ClariionDisk", "ClariionDiskConfig");
		CLARIION_TYPES.put("ClariionRaidGroup", "ClariionRaidGroupConfig");
		CLARIION_TYPES.put("ClariionDevice", "ClariionDeviceConfig");
	}

	private final File dir;
	private final String host;

	public VnxXmlApiStandIn(File dir, String host) {
		this.dir = dir;
		this.host = host;
	}

	public static void main(String[] args) throws Exception {
		int port = Integer.getInteger("vnx.port", 8443);
		File keyStore = new File(System.getProperty("java.io.tmpdir"), "vnx-standin.jks");
		if (!keyStore.exists())
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "vnx", "-keyalg",
					"RSA", "-keystore", keyStore.getPath(), "-storepass", "standin", "-keypass", "standin", "-dname",
					"CN=localhost", "-validity", "3650").inheritIO().start().waitFor();
		KeyStore ks = KeyStore.getInstance("JKS");
		try (InputStream in = new FileInputStream(keyStore)) {
			ks.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, "standin".toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		SSLServerSocket server = (SSLServerSocket) ctx.getServerSocketFactory().createServerSocket(port);
		VnxXmlApiStandIn standIn = new VnxXmlApiStandIn(new File(System.getProperty("vnx.dir", "home/mbs/rawdata")),
				System.getProperty("vnx.host", "127.0.0.1"));
		System.out.println("VNX XML API stand-in on port " + port + ", answering from " + standIn.dir.getAbsolutePath());
		while (true) {
			Socket socket = server.accept();
			Thread t = new Thread(() -> standIn.serve(socket));
			t.setDaemon(true);
			t.start();
		}
	}

	/** Answers the requests of one connection until it is closed or asks to disconnect. */
	void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = new BufferedInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			for (String request; (request = readLine(in)) != null;) {
				if (request.isEmpty())
					continue;
				int length = 0;
				boolean disconnect = false;
				for (String header; (header = readLine(in)) != null && !header.isEmpty();) {
					if (header.toLowerCase().startsWith("content-length:"))
						length = Integer.parseInt(header.substring(15).trim());
					disconnect |= header.contains("DISCONNECT");
				}
				byte[] body = in.readNBytes(length);
				if (request.contains("/Login")) {
					out.write("HTTP/1.1 200 OK\r\nSet-Cookie: Ticket=standin; Path=/\r\nContent-Length: 0\r\n\r\n"
							.getBytes(StandardCharsets.US_ASCII));
				} else if (disconnect) {
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
					out.flush();
					return;
				} else {
					File file = new File(dir, host + "_" + dataName(new String(body, StandardCharsets.UTF_8)) + ".out");
					byte[] answer = file.exists() ? Files.readAllBytes(file.toPath()) : new byte[0];
					out.write(((file.exists() ? "HTTP/1.1 200 OK" : "HTTP/1.1 404 Not Found") + "\r\nContent-Type: text/xml\r\n"
							+ "Content-Length: " + answer.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
					out.write(answer);
				}
				out.flush();
			}
		} catch (IOException e) {
			// connection dropped by the driver
		}
	}

	/** The data type and parameters under which the driver records the answer to this request. */
	static String dataName(String request) {
		Matcher m = Pattern.compile("<Query>\\s*<(\\w+)").matcher(request);
		String query = m.find() ? m.group(1) : "";
		String type = query.replace("QueryParams", "");
		if (query.equals("MoverStats"))
			return "MoverResourceUsage_" + attribute(request, "mover");
		if (type.equals("TreeQuota"))
			return "TreeSettings";
		if (type.equals("Volume") && request.contains("hasAvailableSpace"))
			return "Volume_FreeVol";
		if (type.equals("Mount") && request.contains("MoverOrVdm"))
			return "Mount_" + attribute(request, "mover");
		if (type.equals("FileSystem")) {
			if (request.contains("fileSystemCapacityInfos"))
				return "FileSystemCapacityInfo";
			if (request.contains("fileSystemCheckpointInfos"))
				return "FileSystemCheckpointInfo";
			return request.contains("fileSystems=") ? "FileSystem_FileSystems" : "FileSystemCapabilities_Capabilities";
		}
		if (CLARIION_TYPES.containsKey(type)) {
			String name = CLARIION_TYPES.get(type) + "_" + attribute(request, "clariion");
			return request.contains("deviceRange") ? name + "_" + attribute(request, "start") + "_" + attribute(request, "size") : name;
		}
		return type;
	}

	private static String attribute(String request, String name) {
		Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(request);
		return m.find() ? m.group(1) : "";
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n')
			if (b != '\r')
				line.write(b);
		return b == -1 && line.size() == 0 ? null : line.toString("UTF-8");
	}
}
