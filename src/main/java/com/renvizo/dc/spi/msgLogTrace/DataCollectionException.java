/*
 * Signals a failed data collection and tags it with a message type; only the four-argument
 * constructor also records a failed command's error output and exit status.
 */
package com.renvizo.dc.spi.msgLogTrace;

import com.renvizo.dc.util.msgLogTrace.MsgConstants;

/**
 * Collecting data from a subsystem failed. Carries the message type and, for a command that
 * failed, its error output and exit status.
 */
public class DataCollectionException extends Exception {

	private static final long serialVersionUID = 1L;

	private MsgConstants.MsgType errType;
	private String cmdErrorOutput;
	/**
	 * The other constructors leave this at 0 and cmdErrorOutput at null, so callers cannot tell an
	 * exception built without a command from a command whose exit status was 0.
	 */
	private int cmdExitStatus;

	public DataCollectionException(MsgConstants.MsgType errType, String message) {
		super(message);
		this.errType = errType;
	}

	public DataCollectionException(MsgConstants.MsgType errType, String message, Throwable cause) {
		super(message, cause);
		this.errType = errType;
	}

	public DataCollectionException(MsgConstants.MsgType errType, Throwable cause) {
		super(cause);
		this.errType = errType;
	}

	public DataCollectionException(MsgConstants.MsgType errType, String message, String cmdErrorOutput, int cmdExitStatus) {
		super(message);
		this.errType = errType;
		this.cmdErrorOutput = cmdErrorOutput;
		this.cmdExitStatus = cmdExitStatus;
	}

	public MsgConstants.MsgType getErrType() {
		return errType;
	}

	public String getCmdErrorOutput() {
		return cmdErrorOutput;
	}

	public int getCmdExitStatus() {
		return cmdExitStatus;
	}
}
