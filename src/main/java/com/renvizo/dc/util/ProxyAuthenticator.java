package com.renvizo.dc.util;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * Answers the proxy's request for credentials with the configured proxy user and password.
 */
public class ProxyAuthenticator extends Authenticator {

	private final String userId;
	private final String passwd;

	public ProxyAuthenticator(String userId, String passwd) {
		this.userId = userId;
		this.passwd = passwd;
	}

	protected PasswordAuthentication getPasswordAuthentication() {
		if (getRequestorType() != RequestorType.PROXY)
			return null;
		return new PasswordAuthentication(userId, passwd == null ? new char[0] : passwd.toCharArray());
	}
}
