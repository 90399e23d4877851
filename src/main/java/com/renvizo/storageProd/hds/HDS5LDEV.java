/*
 * Keeps one LDEV element: its identifiers, device number and size from attributes, object IDs
 * pointing to its array group and logical unit, and lists of MFVolumeInfo and VolumeConnection
 * children that DataParser appends through the list getters.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.hds.HDSLDEV;
import java.util.ArrayList;

/**
 * LDEV element of the Device Manager replies.
 */
public class HDS5LDEV extends ParserObject implements HDSLDEV {
	private String objectID;
	/**
	 * Set from the devNum attribute through Integer.valueOf; non-decimal text or a value outside
	 * int range is dropped and leaves 0.
	 */
	private int devNum;
	private long sizeInKB;
	/**
	 * The upper-case MF prefix in the accessors matters because DataParser builds the getter name
	 * getMFVolumeInfos from the child element name exactly.
	 */
	private ArrayList MFVolumeInfos;
	private ArrayList volumeConnections;
	private String arrayGroupObjectID;
	private String logicalUnitObjectID;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public int getDevNum() {
		return devNum;
	}

	public void setDevNum(int devNum) {
		this.devNum = devNum;
	}

	public long getSizeInKB() {
		return sizeInKB;
	}

	public void setSizeInKB(long sizeInKB) {
		this.sizeInKB = sizeInKB;
	}

	public ArrayList getMFVolumeInfos() {
		return MFVolumeInfos;
	}

	public void setMFVolumeInfos(ArrayList MFVolumeInfos) {
		this.MFVolumeInfos = MFVolumeInfos;
	}

	public ArrayList getVolumeConnections() {
		return volumeConnections;
	}

	public void setVolumeConnections(ArrayList volumeConnections) {
		this.volumeConnections = volumeConnections;
	}

	public String getArrayGroupObjectID() {
		return arrayGroupObjectID;
	}

	public void setArrayGroupObjectID(String arrayGroupObjectID) {
		this.arrayGroupObjectID = arrayGroupObjectID;
	}

	public String getLogicalUnitObjectID() {
		return logicalUnitObjectID;
	}

	public void setLogicalUnitObjectID(String logicalUnitObjectID) {
		this.logicalUnitObjectID = logicalUnitObjectID;
	}

	public String toString() {
		return ObjectUtil.toDataString(this);
	}
}
