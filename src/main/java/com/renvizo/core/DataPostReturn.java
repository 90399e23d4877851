package com.renvizo.core;

/**
 * The outcome of one post to the array performance receiver: the status code decoded from the
 * reply and, for the array-id lookup, the id (-1 otherwise).
 */
public class DataPostReturn {

	private final String status;
	private final long result;

	public DataPostReturn(String status, long result) {
		this.status = status;
		this.result = result;
	}

	public String getStatus() {
		return status;
	}

	public long getResult() {
		return result;
	}
}
