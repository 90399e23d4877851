/*
 * Extends the base logical unit with its LDEV children, the object ID of its array group, and the
 * internal and path attributes.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.driver.storageAdaptor.hds.HDSLogicalUnit;
import com.renvizo.storageProd.BaseLogicalUnit;
import java.util.ArrayList;

/**
 * Logical unit element of the Device Manager replies with its LDEVs.
 */
public class HDS5LogicalUnit extends BaseLogicalUnit implements HDSLogicalUnit {
	private ArrayList LDEVs;
	private String arrayGroupObjectID;
	/**
	 * DataParser sets it with Boolean.valueOf, so only the text "true", in any case, gives true.
	 */
	private boolean internal;
	private int path;

	public ArrayList getLDEVs() {
		return LDEVs;
	}

	public void setLDEVs(ArrayList LDEVs) {
		this.LDEVs = LDEVs;
	}

	public String getArrayGroupObjectID() {
		return arrayGroupObjectID;
	}

	public void setArrayGroupObjectID(String arrayGroupObjectID) {
		this.arrayGroupObjectID = arrayGroupObjectID;
	}

	public boolean isInternal() {
		return internal;
	}

	public void setInternal(boolean internal) {
		this.internal = internal;
	}

	public int getPath() {
		return path;
	}

	public void setPath(int path) {
		this.path = path;
	}
}
