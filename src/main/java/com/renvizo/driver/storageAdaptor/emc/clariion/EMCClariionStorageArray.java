/*
 * Adds array identity details: model type, physical node, prom revision, SCSI id, Sp identifier,
 * cabinet, and int signature and peer signature. The three ints cannot be null, so an unset value
 * cannot be told apart from a real 0 unless implementations track it separately.
 */
package com.renvizo.driver.storageAdaptor.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.EMCStorageArray;

public abstract interface EMCClariionStorageArray extends EMCStorageArray {
	public abstract String getModelType();

	public abstract void setModelType(String modelType);

	public abstract String getPhysicalNode();

	public abstract void setPhysicalNode(String physicalNode);

	public abstract String getPromRev();

	public abstract void setPromRev(String promRev);

	public abstract int getScsiId();

	public abstract void setScsiId(int scsiId);

	public abstract String getSpIdentifier();

	public abstract void setSpIdentifier(String spIdentifier);

	public abstract String getCabinet();

	public abstract void setCabinet(String cabinet);

	public abstract int getPeerSignature();

	public abstract void setPeerSignature(int peerSignature);

	public abstract int getSignature();

	public abstract void setSignature(int signature);
}
