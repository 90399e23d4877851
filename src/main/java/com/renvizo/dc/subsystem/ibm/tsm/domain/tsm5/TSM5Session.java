/*
 * Holds one session's details as mutable fields that setters fill and getters return unchanged,
 * with no validation or conversion. Numeric fields start at zero and string fields at null until
 * set. getVendorId returns a fixed value, and toString builds a multi-line text dump of the
 * fields.
 */
package com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.Session;

/**
 * Encapsulation of a TSM session.
 */
public class TSM5Session implements Session {
	//
	// members
	private long   sessionId;

	/**
	 * Kept as the raw String it was set with; nothing here parses it as a time.
	 */
	private String startTime = null; // time that the session started

	private String state = null; // the state of the session

	private long   waitTimeSeconds;
	
	/**
	 * setKbSent stores its argument unchanged, with no unit conversion, and the same holds for
	 * kbReceived.
	 */
	private long   kbSent;
	
	private long   kbReceived;

	private String sessionType = null; // the type of session

	private String clientPlatform = null; // the platform name for the client node currently in session
	
	private String clientName = null; // the name of the client
	
	//
	// methods
    
    public long getSessionId(){
    	return this.sessionId;
    }

    public void setSessionId(long sessionId){
    	this.sessionId = sessionId;
    }
    
	public String getStartTime() {
		return this.startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
    }

    public String getState() {
		return this.state;
    }
    
	public void setState(String state) {
		this.state = state;
    }

	public long getWaitTimeSeconds() {
		return this.waitTimeSeconds;
    }
    
	public void setWaitTimeSeconds(long wait_sec) {
		this.waitTimeSeconds = wait_sec;
    }

	public long getKbSent() {
		return this.kbSent;
    }
    
	public void setKbSent(long bytes_sent) {
		this.kbSent = bytes_sent;
    }

	public long getKbReceived() {
		return this.kbReceived;
    }
    
	public void setKbReceived(long bytes_recv) {
		this.kbReceived = bytes_recv;
    }

    public String getSessionType() {
    	return this.sessionType;
    }

    public void setSessionType(String sessionType) {
    	this.sessionType = sessionType;
    }

    public String getClientPlatform() {
    	return this.clientPlatform;
    }

    public void setClientPlatform(String clientPlatform){
    	this.clientPlatform = clientPlatform;
    }
    public String getClientName() {
    	return this.clientName;
    }

    public void setClientName(String clientName){
    	this.clientName = clientName;
    }

	/**
	 * Returns the constant 4, the same value that TSM5ClassClient.getVendorId returns.
	 */
	public int getVendorId() {
	    return 4;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString(){
		// Writes each field on its own line, prefixed with "TSM5Session."; string concatenation
		// turns unset string fields into the text "null" rather than throwing.
		StringBuffer aoStrBuf = new StringBuffer();
		aoStrBuf.append("TSM5Session.sessionId = " + sessionId + "\n");
		aoStrBuf.append("TSM5Session.startTime = "  + startTime + "\n");
		aoStrBuf.append("TSM5Session.waitTimeSeconds = " + waitTimeSeconds + "\n");
		aoStrBuf.append("TSM5Session.kbSent = " + kbSent + "\n");
		aoStrBuf.append("TSM5Session.kbReceived = " + kbReceived + "\n");
		aoStrBuf.append("TSM5Session.sessionType = " + sessionType + "\n");
		aoStrBuf.append("TSM5Session.clientPlatform = " + clientPlatform + "\n");
		aoStrBuf.append("TSM5Session.clientName = " + clientName + "\n");

		return aoStrBuf.toString();
	}
}
