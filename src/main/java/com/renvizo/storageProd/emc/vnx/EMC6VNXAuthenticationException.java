package com.renvizo.storageProd.emc.vnx;

/**
 * The VNX refused the login or the login expired; carries the user name tried.
 */
public class EMC6VNXAuthenticationException extends Exception {

	private static final long serialVersionUID = 1L;

	private String loginDetails;

	public EMC6VNXAuthenticationException(String asMessage) {
		super(asMessage);
	}

	public EMC6VNXAuthenticationException(String asMessage, String asLoginDetails) {
		super(asMessage);
		loginDetails = asLoginDetails;
	}

	public String getLoginDetails() {
		return loginDetails;
	}
}
