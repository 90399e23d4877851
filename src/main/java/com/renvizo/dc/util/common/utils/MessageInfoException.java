/*
 * Checked exception that holds summary, detail and resolution beside its message and cause, all
 * fixed in the constructor and read through MessageInfo.
 */
package com.renvizo.dc.util.common.utils;

/**
 * An exception that carries the texts for the message log.
 */
public class MessageInfoException extends Exception implements MessageInfo {

	private static final long serialVersionUID = 1L;

	private final String summary;
	private final String detail;
	private final String resolution;

	public MessageInfoException(String message, String summary, String detail, String resolution, Throwable cause) {
		// Any of the texts may be null; nothing here checks or trims them.
		super(message, cause);
		this.summary = summary;
		this.detail = detail;
		this.resolution = resolution;
	}

	public String getSummary() {
		return summary;
	}

	public String getDetail() {
		return detail;
	}

	public String getResolution() {
		return resolution;
	}
}
