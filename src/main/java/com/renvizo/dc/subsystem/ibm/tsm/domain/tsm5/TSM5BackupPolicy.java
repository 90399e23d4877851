/*
 * Holds one client schedule as a mutable bean behind the BackupPolicy interface. Its domain,
 * schedule name, action, start time and period are kept as plain Strings next to a numeric domain
 * ID, and none of them are parsed or checked.
 */
package com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.BackupPolicy;

/**
 * A TSM client schedule, the policy of the backup events it starts.
 */
public class TSM5BackupPolicy implements BackupPolicy {

	/**
	 * Primitive long, so it defaults to 0 when never set.
	 */
	private long domainId;
	private String policyDomain = null;
	private String scheduleName = null;
	private String action = null;
	/**
	 * Start time and period stay as text, so any unit or time format is left to whoever reads
	 * them.
	 */
	private String startTime = null;
	private String period = null;

	public long getDomainId() {
		return domainId;
	}

	public void setDomainId(long domainId) {
		this.domainId = domainId;
	}

	public String getPolicyDomain() {
		return policyDomain;
	}

	public void setPolicyDomain(String policyDomain) {
		this.policyDomain = policyDomain;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	/**
	 * Returns the same constant 4 as TSM5BackupEvent.getVendorId.
	 */
	public int getVendorId() {
		return 4;
	}

	/**
	 * Joins domain and schedule with "/". With domain STANDARD, schedule DAILY, action BACKUP and
	 * no times set, it prints "TSM5BackupPolicy STANDARD/DAILY BACKUP at null every null".
	 */
	public String toString() {
		return "TSM5BackupPolicy " + policyDomain + "/" + scheduleName + " " + action + " at " + startTime + " every "
				+ period;
	}
}
