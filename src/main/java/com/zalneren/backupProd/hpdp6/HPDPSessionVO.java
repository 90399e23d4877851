/*
 * Holds one backup session as a mutable bean, plus the report messages gathered for it. String
 * fields start null and numbers start at zero until set. getSessionID is the only getter, so the
 * other fields, the message list included, are seen only through toString. toString prints all
 * nineteen fields in declaration order.
 */
package com.zalneren.backupProd.hpdp6;

import java.io.Serializable;
import java.util.Vector;

/**
 * A backup session (omnidb -session -detail) with its messages.
 */
public class HPDPSessionVO implements Serializable {

	private String backupSpecification = null;
	private String cellManager = null;
	private String clinetName = null;
	private String endTime = null;
	private String group = null;
	private int noOfErrors;
	private int noOfMediaUsed;
	private int noOfWarnings;
	private String sessionBackupType = null;
	private String sessionExecutionDuration = null;
	private String sessionID = null;
	private String sessionQueueDuration = null;
	private String sessionStatus = null;
	private String sessionType = null;
	/**
	 * A float keeps about seven significant digits, so a written size of 123456789 is stored as
	 * 123456792; larger sizes lose more.
	 */
	private float sessionWrittenSize;
	private String startTime = null;
	/**
	 * An unset percentage reads as 0, the same as a session that really reached 0%.
	 */
	private int successPercentage;
	private String user = null;
	/**
	 * Each instance creates its own list, and the list is never replaced. addSessionMessage only
	 * takes HPDPSessionMessageVO, which is Serializable, so serializing a session carries its
	 * messages along.
	 */
	private Vector sessionMessages = new Vector();

	public void setBackupSpecification(String backupSpecification) {
		this.backupSpecification = backupSpecification;
	}

	public void setCellManager(String cellManager) {
		this.cellManager = cellManager;
	}

	public void setClinetName(String clinetName) {
		this.clinetName = clinetName;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public void setNoOfErrors(int noOfErrors) {
		this.noOfErrors = noOfErrors;
	}

	public void setNoOfMediaUsed(int noOfMediaUsed) {
		this.noOfMediaUsed = noOfMediaUsed;
	}

	public void setNoOfWarnings(int noOfWarnings) {
		this.noOfWarnings = noOfWarnings;
	}

	public void setSessionBackupType(String sessionBackupType) {
		this.sessionBackupType = sessionBackupType;
	}

	public void setSessionExecutionDuration(String sessionExecutionDuration) {
		this.sessionExecutionDuration = sessionExecutionDuration;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public void setSessionQueueDuration(String sessionQueueDuration) {
		this.sessionQueueDuration = sessionQueueDuration;
	}

	public void setSessionStatus(String sessionStatus) {
		this.sessionStatus = sessionStatus;
	}

	public void setSessionType(String sessionType) {
		this.sessionType = sessionType;
	}

	public void setSessionWrittenSize(float sessionWrittenSize) {
		this.sessionWrittenSize = sessionWrittenSize;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setSuccessPercentage(int successPercentage) {
		this.successPercentage = successPercentage;
	}

	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * Messages are kept in call order; duplicates stay, and a null is accepted, because Vector
	 * allows null elements.
	 */
	public void addSessionMessage(HPDPSessionMessageVO message) {
		sessionMessages.add(message);
	}

	/**
	 * The message list prints through Vector's own format, "[" followed by each message's toString
	 * separated by ", ".
	 */
	public String toString() {
		return "HPDPSessionVO [" + "backupSpecification=" + backupSpecification + ", cellManager=" + cellManager + ", clinetName=" + clinetName + ", endTime=" + endTime + ", group=" + group + ", noOfErrors=" + noOfErrors + ", noOfMediaUsed=" + noOfMediaUsed + ", noOfWarnings=" + noOfWarnings + ", sessionBackupType=" + sessionBackupType + ", sessionExecutionDuration=" + sessionExecutionDuration + ", sessionID=" + sessionID + ", sessionQueueDuration=" + sessionQueueDuration + ", sessionStatus=" + sessionStatus + ", sessionType=" + sessionType + ", sessionWrittenSize=" + sessionWrittenSize + ", startTime=" + startTime + ", successPercentage=" + successPercentage + ", user=" + user + ", sessionMessages=" + sessionMessages + "]";
	}
}
