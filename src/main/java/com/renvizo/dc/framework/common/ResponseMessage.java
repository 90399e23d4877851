package com.renvizo.dc.framework.common;

import java.io.Serializable;

import com.renvizo.dc.framework.common.constant.Status;

/**
 * The data receiver's answer to a send: a status, the receiver's response text, data it returns
 * and an exception it met. For chunked data, the number and size of the chunks sent, and the
 * index in the last chunk up to which the receiver took the data.
 */
public class ResponseMessage<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private Status status;
	private String returnResponse;
	private T returnData;
	private Exception exception;
	private int chunkNumber;
	private int chunkSize;
	private int chunkIdx;

	public ResponseMessage() {
	}

	public ResponseMessage(Status status, String returnResponse, T returnData, Exception exception) {
		this.status = status;
		this.returnResponse = returnResponse;
		this.returnData = returnData;
		this.exception = exception;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getReturnResponse() {
		return returnResponse;
	}

	public T getReturnData() {
		return returnData;
	}

	public Exception getException() {
		return exception;
	}

	public int getChunkNumber() {
		return chunkNumber;
	}

	public void setChunkNumber(int chunkNumber) {
		this.chunkNumber = chunkNumber;
	}

	public int getChunkSize() {
		return chunkSize;
	}

	public void setChunkSize(int chunkSize) {
		this.chunkSize = chunkSize;
	}

	public int getChunkIdx() {
		return chunkIdx;
	}

	public void setChunkIdx(int chunkIdx) {
		this.chunkIdx = chunkIdx;
	}

	public String toString() {
		return "ResponseMessage[" + status + ", " + returnResponse + ", data=" + returnData + ", exception=" + exception
				+ ", chunks=" + chunkNumber + "x" + chunkSize + ", idx=" + chunkIdx + "]";
	}
}
