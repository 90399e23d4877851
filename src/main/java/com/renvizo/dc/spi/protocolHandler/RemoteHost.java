package com.renvizo.dc.spi.protocolHandler;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.util.CommandStatus;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs commands on a remote host over SSH (protocol 1), connecting on first use; close() ends the
 * connection. User id and password may be given plain or in StringConv's converted form. The
 * operating system is 1 for Windows (reached through a WMI proxy, which this collector does not
 * hold, unless SSH is set) or 2 for Unix. A command that ends with a non-zero exit status gives a
 * DataCollectionException holding its error output and exit status. The host's key must be listed
 * in ~/.ssh/known_hosts.
 */
public class RemoteHost {

	private static final int SSH_PORT = 22;
	private static final int CONNECT_TIMEOUT = 60000;

	private final String serverAddress;
	private final String domain;
	private final String userId;
	private final String password;
	private final int operatingSystem;
	private final BufferedReader input;
	private int protocol = 0;
	private String wmiServer = null;
	private Session session = null;
	private String inputText = null;

	/**
	 * @param input
	 *           lines given to each command's standard input (none when null)
	 */
	public RemoteHost(String serverAddress, String domain, String userId, String password, int operatingSystem,
			BufferedReader input) {
		this.serverAddress = serverAddress;
		this.domain = domain;
		this.userId = StringConv.plainText(userId);
		this.password = StringConv.plainText(password);
		this.operatingSystem = operatingSystem;
		this.input = input;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public void setWmiServer(String wmiServer) {
		this.wmiServer = wmiServer;
	}

	protected Session getSession() throws Exception {
		if (session != null && session.isConnected())
			return session;
		if (protocol != 1)
			throw new DataCollectionException(MsgConstants.MsgType.CONNECTION_FAILURE, "No SSH access to " + serverAddress
					+ (operatingSystem == 1 ? " (a WMI proxy " + wmiServer + " is not supported by this collector)" : ""));
		String user = domain == null || domain.length() == 0 ? userId : domain + "\\" + userId;
		LogWriter.log.debug("Connecting over SSH to " + user + "@" + serverAddress);
		JSch jsch = new JSch();
		jsch.setKnownHosts("~/.ssh/known_hosts");
		session = jsch.getSession(user, serverAddress, SSH_PORT);
		session.setPassword(password);
		session.setConfig("StrictHostKeyChecking", "yes");
		session.connect(CONNECT_TIMEOUT);
		return session;
	}

	/**
	 * Runs the command to its end (or until timeout milliseconds passed, when above 0; the exit
	 * status is then -1) and gives its exit status and output lines.
	 */
	protected CommandStatus run(String command, long timeout) throws Exception {
		ChannelExec channel = (ChannelExec) getSession().openChannel("exec");
		try {
			channel.setCommand(command);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			channel.setOutputStream(out);
			channel.setErrStream(err);
			if (input != null) {
				if (inputText == null) {
					StringBuilder text = new StringBuilder();
					for (String line; (line = input.readLine()) != null;)
						text.append(line).append('\n');
					inputText = text.toString();
				}
				channel.setInputStream(new ByteArrayInputStream(inputText.getBytes()));
			}
			channel.connect(CONNECT_TIMEOUT);
			long end = timeout > 0 ? System.currentTimeMillis() + timeout : Long.MAX_VALUE;
			while (!channel.isClosed() && System.currentTimeMillis() < end)
				Thread.sleep(100);
			CommandStatus status = new CommandStatus(command);
			status.setExitStatus(channel.isClosed() ? channel.getExitStatus() : -1);
			status.setStdout(lines(out.toString()));
			status.setStderr(lines(err.toString()));
			if (status.getExitStatus() == -1)
				LogWriter.log.warn("Command timed out after " + timeout + " ms on " + serverAddress + ": " + command);
			return status;
		} finally {
			channel.disconnect();
		}
	}

	private static List<String> lines(String text) {
		return text.length() == 0 ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(text.split("\r?\n")));
	}

	private CommandStatus runChecked(String command) throws Exception {
		CommandStatus status = run(command, 0);
		if (status.getExitStatus() != 0) {
			String errors = String.join("\n", status.getStderr().isEmpty() ? status.getStdout() : status.getStderr());
			throw new DataCollectionException(MsgConstants.MsgType.DATA_CAPTURE_FAILURE, "Command failed on " + serverAddress
					+ " with exit status " + status.getExitStatus() + ": " + command, errors, status.getExitStatus());
		}
		return status;
	}

	/** The standard output of the command. */
	public BufferedReader execute(String command) throws Exception {
		return new BufferedReader(new StringReader(String.join("\n", runChecked(command).getStdout())));
	}

	/** The output lines of the command; a path given is put before it. */
	public List<String> getResults(String commandPath, String command) throws Exception {
		if (commandPath != null && commandPath.length() > 0)
			command = commandPath + (commandPath.endsWith("/") ? "" : "/") + command;
		return runChecked(command).getStdout();
	}

	/**
	 * Starts the command in the background, its standard output and error going to the given files
	 * on the remote host, and gives its handle.
	 */
	public RemoteCommandAsync executeAsync(String command, final String stdoutFile, final String stderrFile) throws Exception {
		final ChannelExec channel = (ChannelExec) getSession().openChannel("exec");
		channel.setCommand("( " + command + " ) > '" + stdoutFile + "' 2> '" + stderrFile + "'");
		channel.connect(CONNECT_TIMEOUT);
		return new RemoteCommandAsync() {
			private ChannelExec output = null;

			public boolean isAlive() {
				return !channel.isClosed();
			}

			public InputStream getOutput() throws Exception {
				if (channel.getExitStatus() != 0)
					LogWriter.log.warn("Command ended with exit status " + channel.getExitStatus() + " on " + serverAddress);
				output = (ChannelExec) getSession().openChannel("exec");
				output.setCommand("cat '" + stdoutFile + "'");
				InputStream in = output.getInputStream();
				output.connect(CONNECT_TIMEOUT);
				return in;
			}

			public void close() throws Exception {
				channel.disconnect();
				if (output != null)
					output.disconnect();
				run("rm -f '" + stdoutFile + "' '" + stderrFile + "'", 0);
				RemoteHost.this.close();
			}
		};
	}

	/** Ends the connection. */
	public void close() {
		if (session != null)
			session.disconnect();
		session = null;
	}
}
