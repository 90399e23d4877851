/*
 * An exception that fills the fields a MsgLog takes from it. MsgLog.setLogException copies
 * summary, detail and resolution only into parts the message lacks, and copies level, type, task
 * and command output whenever they are set here. Wrapping a cause turns its message and printed
 * stack trace into summary and detail.
 */
package com.renvizo.dc.util.msgLogTrace;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * An exception that carries what a MsgLog reports: task, type, level, summary, detail,
 * resolution and the output of the command that failed.
 */
public class LogException extends Exception {

	private static final long serialVersionUID = 1L;

	private String task;
	private MsgConstants.MsgType type;
	private MsgConstants.Level level;
	private String summary;
	private String detail;
	private String resolution;
	private String commandOutput;

	public LogException() {
	}

	/**
	 * A null cause leaves message, summary and detail null. A cause without a message gets its
	 * toString() as summary, e.g. "java.lang.NullPointerException".
	 */
	public LogException(Throwable cause) {
		super(cause == null ? null : cause.getMessage(), cause);
		if (cause != null) {
			summary = cause.getMessage() != null ? cause.getMessage() : cause.toString();
			StringWriter sw = new StringWriter();
			// The detail is the cause's whole stack trace as text, including any nested causes.
			cause.printStackTrace(new PrintWriter(sw));
			detail = sw.toString();
		}
	}

	public LogException(String summary) {
		super(summary);
		this.summary = summary;
	}

	public String getTask() { return task; }
	public void setTask(String task) { this.task = task; }
	public MsgConstants.MsgType getType() { return type; }
	public void setType(MsgConstants.MsgType type) { this.type = type; }
	public MsgConstants.Level getLevel() { return level; }
	public void setLevel(MsgConstants.Level level) { this.level = level; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getDetail() { return detail; }
	public void setDetail(String detail) { this.detail = detail; }
	public String getResolution() { return resolution; }
	public void setResolution(String resolution) { this.resolution = resolution; }
	public String getCommandOutput() { return commandOutput; }
	public void setCommandOutput(String commandOutput) { this.commandOutput = commandOutput; }
}
