package com.renvizo.driver.cli;

import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Runs command-line commands of a device, over SSH or on this machine. With validate 2 each output
 * is also saved under the raw-data directory; with validate 3 the saved output is read instead and
 * the device is not reached. Over SSH the device's key must be listed in ~/.ssh/known_hosts.
 */
public class CLIClient {

	public enum OS { Unix, Windows }

	public enum Protocol { SSH, Local }

	private final String childThread;
	private final String host;
	private final String username;
	private final String password;
	private final Integer port;
	private final OS os;
	private final Protocol protocol;
	private Session session = null;

	public CLIClient(String childThread, String host, String username, String password, Integer port, OS os, Protocol protocol) {
		this.childThread = childThread;
		this.host = host;
		this.username = username;
		this.password = password;
		this.port = port;
		this.os = os;
		this.protocol = protocol;
	}

	/** The output of the command; recorded with validate 2, replayed with validate 3. */
	public Reader execute(String command) throws Exception {
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
			return getReplayReader(command);
		String output = run(command);
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			File file = new File(getRawdataDirectory(), getRawdataFilename(command));
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			try {
				out.write(output.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			LogWriter.log.info("RAWFILE: " + file);
		}
		return new StringReader(output);
	}

	/** The saved output of the command. */
	public Reader getReplayReader(String command) throws Exception {
		return new InputStreamReader(new FileInputStream(new File(getRawdataDirectory(), getRawdataFilename(command))), "UTF-8");
	}

	protected String run(String command) throws Exception {
		InputStream in;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (protocol == Protocol.SSH) {
			if (session == null || !session.isConnected()) {
				JSch jsch = new JSch();
				jsch.setKnownHosts("~/.ssh/known_hosts");
				session = jsch.getSession(username, host, port == null ? 22 : port);
				session.setPassword(password);
				session.setConfig("StrictHostKeyChecking", "yes");
				session.connect();
			}
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			channel.setCommand(command);
			channel.setErrStream(out);
			in = channel.getInputStream();
			channel.connect();
			try {
				copy(in, out);
			} finally {
				channel.disconnect();
			}
		} else {
			Process process = new ProcessBuilder(os == OS.Windows ? new String[] { "cmd", "/c", command } : new String[] { "sh", "-c", command })
					.redirectErrorStream(true).start();
			copy(process.getInputStream(), out);
			process.waitFor();
		}
		return out.toString("UTF-8");
	}

	private static void copy(InputStream in, ByteArrayOutputStream out) throws Exception {
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) != -1;)
			out.write(buf, 0, n);
	}

	/** RENVIZO_HOME/mbs/rawdata/<child thread>/<host> */
	protected File getRawdataDirectory() {
		return FileUtils.makePath(System.getProperty("RENVIZO_HOME"), "mbs", "rawdata", childThread, host);
	}

	/**
	 * <command name>/<arguments, each other character than a letter or digit made '_'>.out, relative
	 * to the raw-data directory ("-.out" when there are no arguments, the MD5 of the arguments when
	 * they are longer than 100 characters).
	 */
	protected String getRawdataFilename(String command) {
		String[] parts = command.trim().split("\\s+", 2);
		String args = parts.length > 1 ? parts[1].replaceAll("[^A-Za-z0-9]", "_") : "-";
		if (args.length() > 100) {
			try {
				args = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(parts[1].getBytes("UTF-8"))));
			} catch (Exception x) {
				throw new IllegalStateException(x);
			}
		}
		return parts[0] + File.separator + args + ".out";
	}

	public void close() {
		if (session != null) {
			session.disconnect();
			session = null;
		}
	}
}
