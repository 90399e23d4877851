/*
 * Mutable record of one subsystem's result, with status starting at SUCCESS. The three-argument
 * constructor and setStatus replace all three fields together, and toString joins them as
 * name:status:description.
 */
package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.framework.common.constant.Status;

/**
 * Status of a probe run against one subsystem (server), with its message.
 */
public class SubSystemProcessingStatus {

	private String subSystemName;
	private String statusDescription;
	private Status status = Status.SUCCESS;

	public SubSystemProcessingStatus() {
	}

	/**
	 * Goes through setStatus, so both ways of filling the record set the same fields.
	 */
	public SubSystemProcessingStatus(String subSystemName, String statusDescription, Status status) {
		setStatus(status, subSystemName, statusDescription);
	}

	public void setStatus(Status status, String subSystemName, String statusDescription) {
		this.status = status;
		this.subSystemName = subSystemName;
		this.statusDescription = statusDescription;
	}

	public Status getStatus() {
		return status;
	}

	public String getSubSystemName() {
		return subSystemName;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public String toString() {
		return subSystemName + ":" + status + ":" + statusDescription;
	}
}
