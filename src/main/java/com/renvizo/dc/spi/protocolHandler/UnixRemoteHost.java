package com.renvizo.dc.spi.protocolHandler;

import com.renvizo.dc.spi.util.CommandStatus;
import com.renvizo.dc.util.InvocationType;
import com.renvizo.dc.util.LogWriter;

import java.io.BufferedReader;

/**
 * A Unix RemoteHost, named by its host name and reached at its address with the protocol given.
 */
public class UnixRemoteHost extends RemoteHost {

	private final String hostName;

	public UnixRemoteHost(String hostName, String serverAddress, String domain, String userId, String password,
			Integer protocol, BufferedReader input) {
		super(serverAddress, domain, userId, password, 2, input);
		this.hostName = hostName;
		if (protocol != null)
			setProtocol(protocol.intValue());
	}

	/** Connects. */
	public void init() throws Exception {
		getSession();
	}

	/**
	 * Runs the command (invoked as it is) for at most timeout milliseconds; its exit status and
	 * output lines, whatever the status.
	 */
	public CommandStatus processCommand(InvocationType invocationType, String command, String name, long timeout)
			throws Exception {
		LogWriter.log.debug("Running " + name + " on " + hostName + ": " + command);
		return run(command, timeout);
	}
}
