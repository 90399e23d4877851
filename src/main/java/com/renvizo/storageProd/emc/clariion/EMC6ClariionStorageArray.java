/*
 * Array record that extends EMC6StorageArray with the following details. Cabinet, model type,
 * physical node, PROM revision and SP identifier are held as text. Signature, peer signature and
 * SCSI id are held as ints. Accessors are plain and do no checks.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionStorageArray;
import com.renvizo.storageProd.emc.EMC6StorageArray;

public class EMC6ClariionStorageArray extends EMC6StorageArray implements EMCClariionStorageArray
{
	private String cabinet;
	private String modelType;
	/**
	 * Int fields start at 0 when never set, so a stored 0 cannot be told apart from a value that
	 * was never filled in.
	 */
	private int peerSignature;
	private String physicalNode;
	private String promRev;
	private int scsiId;
	private int signature;
	private String spIdentifier;

	public String getCabinet() {
		return cabinet;
	}

	public void setCabinet(String cabinet) {
		this.cabinet = cabinet;
	}

	public int getPeerSignature() {
		return peerSignature;
	}

	public void setPeerSignature(int peerSignature) {
		this.peerSignature = peerSignature;
	}

	public int getSignature() {
		return signature;
	}

	public void setSignature(int signature) {
		this.signature = signature;
	}

	public String getModelType() {
		return modelType;
	}

	public void setModelType(String modelType) {
		this.modelType = modelType;
	}

	public String getPhysicalNode() {
		return physicalNode;
	}

	public void setPhysicalNode(String physicalNode) {
		this.physicalNode = physicalNode;
	}

	public String getPromRev() {
		return promRev;
	}

	public void setPromRev(String promRev) {
		this.promRev = promRev;
	}

	public int getScsiId() {
		return scsiId;
	}

	public void setScsiId(int scsiId) {
		this.scsiId = scsiId;
	}

	public String getSpIdentifier() {
		return spIdentifier;
	}

	public void setSpIdentifier(String spIdentifier) {
		this.spIdentifier = spIdentifier;
	}

}
