package com.renvizo.dc.spi.util;

import java.io.Serializable;
import java.util.List;

/**
 * The result of a command run against a subsystem: exit status, standard output and error lines.
 */
public class CommandStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String command;
	private int exitStatus;
	private List<String> stdout;
	private List<String> stderr;

	public CommandStatus(String command) {
		this.command = command;
	}

	public int getExitStatus() {
		return exitStatus;
	}

	public void setExitStatus(int exitStatus) {
		this.exitStatus = exitStatus;
	}

	public List<String> getStdout() {
		return stdout;
	}

	public void setStdout(List<String> stdout) {
		this.stdout = stdout;
	}

	public List<String> getStderr() {
		return stderr;
	}

	public void setStderr(List<String> stderr) {
		this.stderr = stderr;
	}

	/** The standard output as one text, a line each. */
	public String getStdData() {
		return stdout == null ? null : String.join("\n", stdout);
	}
}
