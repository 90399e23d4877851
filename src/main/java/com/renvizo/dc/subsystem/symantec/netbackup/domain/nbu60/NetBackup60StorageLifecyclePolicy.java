/*
 * A Serializable bean for a storage lifecycle policy and its list of destinations. toString prints
 * the name, version, state, priority, classification and the whole destination list in one line.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu60;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A storage lifecycle policy as listed by nbstl, with its destinations.
 */
public class NetBackup60StorageLifecyclePolicy implements Serializable
{
	private String dataClassification;

	public String getDataClassification() {
		return dataClassification;
	}

	public void setDataClassification(String dataClassification) {
		this.dataClassification = dataClassification;
	}

	/**
	 * The list stays null until setDestinations is called; the setter stores the caller's list
	 * itself.
	 */
	private ArrayList<NetBackup60SLPDestination> destinations;

	public ArrayList<NetBackup60SLPDestination> getDestinations() {
		return destinations;
	}

	public void setDestinations(ArrayList<NetBackup60SLPDestination> destinations) {
		this.destinations = destinations;
	}

	private int duplicationJobPriority;

	public int getDuplicationJobPriority() {
		return duplicationJobPriority;
	}

	public void setDuplicationJobPriority(int duplicationJobPriority) {
		this.duplicationJobPriority = duplicationJobPriority;
	}

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	private boolean state;

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	private int version;

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * The destinations are printed through the list's toString, which calls each
	 * NetBackup60SLPDestination.toString inside brackets. A list that was never set prints "null".
	 */
	public String toString() {
		return "SLP " + name + " version " + version + " state " + state + " priority " + duplicationJobPriority + " classification " + dataClassification + " destinations " + destinations;
	}
}
