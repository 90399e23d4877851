package com.renvizo.storageProd.emc.vnx;

/**
 * One HTTP answer of the VNX XML API: status line and body.
 */
public class EMC6VNXResponse {

	private int statusCode;
	private String statusString;
	private byte[] content;

	public EMC6VNXResponse(int aiStatusCode, String asStatusString, byte[] aoContent) {
		statusCode = aiStatusCode;
		statusString = asStatusString;
		content = aoContent;
	}

	public byte[] getContent() {
		return content;
	}
}
