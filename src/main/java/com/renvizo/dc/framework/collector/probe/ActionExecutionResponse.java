package com.renvizo.dc.framework.collector.probe;

/**
 * Outcome of one workflow step: its status, the data it returned and the error, if any.
 */
public class ActionExecutionResponse {

	public enum Status {
		SUCCESS, ERROR, EMPTY
	}

	private Status status;
	private Object data;
	private Throwable exception;

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Throwable getException() {
		return exception;
	}

	public void setException(Throwable exception) {
		this.exception = exception;
	}
}
