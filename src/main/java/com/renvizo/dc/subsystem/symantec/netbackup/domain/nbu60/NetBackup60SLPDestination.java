/*
 * A Serializable bean for one destination of a storage lifecycle policy. It stores each property
 * as given and returns it, and toString joins some of them into one line for logging.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu60;

import java.io.Serializable;

/**
 * One destination (operation) of a storage lifecycle policy.
 */
public class NetBackup60SLPDestination implements Serializable
{
	private String alternateReadServer;

	public String getAlternateReadServer() {
		return alternateReadServer;
	}

	public void setAlternateReadServer(String alternateReadServer) {
		this.alternateReadServer = alternateReadServer;
	}

	/**
	 * Stays false until it is set.
	 */
	private boolean preserveMultiplexing;

	public boolean getPreserveMultiplexing() {
		return preserveMultiplexing;
	}

	public void setPreserveMultiplexing(boolean preserveMultiplexing) {
		this.preserveMultiplexing = preserveMultiplexing;
	}

	/**
	 * toString prints it after the retention type as type/level, for example "Fixed/3".
	 */
	private int retentionLevel;

	public int getRetentionLevel() {
		return retentionLevel;
	}

	public void setRetentionLevel(int retentionLevel) {
		this.retentionLevel = retentionLevel;
	}

	private String retentionType;

	public String getRetentionType() {
		return retentionType;
	}

	public void setRetentionType(String retentionType) {
		this.retentionType = retentionType;
	}

	private String serverGroup;

	public String getServerGroup() {
		return serverGroup;
	}

	public void setServerGroup(String serverGroup) {
		this.serverGroup = serverGroup;
	}

	private String source;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * A boolean that toString prints as true or false.
	 */
	private boolean state;

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	private String storageUnit;

	public String getStorageUnit() {
		return storageUnit;
	}

	public void setStorageUnit(String storageUnit) {
		this.storageUnit = storageUnit;
	}

	private String useFor;

	public String getUseFor() {
		return useFor;
	}

	public void setUseFor(String useFor) {
		this.useFor = useFor;
	}

	/**
	 * toString prints this field under the label "volumePool".
	 */
	private String volumeGroup;

	public String getVolumeGroup() {
		return volumeGroup;
	}

	public void setVolumeGroup(String volumeGroup) {
		this.volumeGroup = volumeGroup;
	}

	/**
	 * The alternate read server, multiplexing flag and source are left out; a field that was never
	 * set prints as "null".
	 */
	public String toString() {
		return "useFor " + useFor + " storage " + storageUnit + " volumePool " + volumeGroup + " serverGroup " + serverGroup + " retention " + retentionType + "/" + retentionLevel + " state " + state;
	}
}
