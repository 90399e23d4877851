package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.framework.common.constant.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Status of one probe run: the overall status, which only rises, and the status of each
 * subsystem (server) that did not succeed.
 */
public class ProbeProcessingStatus {

	private Status overallStatus = Status.SUCCESS;

	private List<SubSystemProcessingStatus> subSystemProcessingStatuses = new ArrayList<SubSystemProcessingStatus>();

	public void setOverallStatus(Status status) {
		if (status.getStatusLevel() > overallStatus.getStatusLevel()) {
			overallStatus = status;
		}
	}

	public void setOverallStatus(Status status, SubSystemProcessingStatus subSystemProcessingStatus) {
		setOverallStatus(status);
		subSystemProcessingStatuses.add(subSystemProcessingStatus);
	}

	public Status getOverallStatus() {
		return overallStatus;
	}

	public List<SubSystemProcessingStatus> getSubSystemProcessingStatuses() {
		return subSystemProcessingStatuses;
	}
}
