/*
 * Holds one session report message as four strings, each null until set. There are setters only,
 * so toString is the only way the values are read back.
 */
package com.zalneren.backupProd.hpdp6;

import java.io.Serializable;

/**
 * A message of a session report (omnirpt single_session).
 */
public class HPDPSessionMessageVO implements Serializable {

	private String client = null;
	private String message = null;
	private String sessionID = null;
	private String psMessageType = null;

	public void setClient(String client) {
		this.client = client;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	/**
	 * The setter keeps the field's lower-case prefix, so callers must use the name
	 * setpsMessageType exactly.
	 */
	public void setpsMessageType(String psMessageType) {
		this.psMessageType = psMessageType;
	}

	public String toString() {
		return "HPDPSessionMessageVO [" + "client=" + client + ", message=" + message + ", sessionID=" + sessionID + ", psMessageType=" + psMessageType + "]";
	}
}
