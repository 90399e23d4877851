/*
 * Keeps the attributes of one PDEV element as DataParser converts them: strings for identity and
 * vendor data, an int array group number and a long capacity in KB. DataParser attaches the object
 * to a PDEVs list of an enclosing object such as HDS5ArrayGroup.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.hds.HDSPDEV;

/**
 * PDEV element of the Device Manager replies.
 */
public class HDS5PDEV extends ParserObject implements HDSPDEV {
	private String objectID;
	private String name;
	private String serialNumber;
	private String vendor;
	/**
	 * The array group as a number, while arrayGroupObjectID holds its string object ID; the two
	 * come from separate attributes and are not checked against each other.
	 */
	private int arrayGroup;
	private long capacityInKB;
	private String arrayGroupObjectID;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = vendor;
	}

	public int getArrayGroup() {
		return arrayGroup;
	}

	public void setArrayGroup(int arrayGroup) {
		this.arrayGroup = arrayGroup;
	}

	public long getCapacityInKB() {
		return capacityInKB;
	}

	public void setCapacityInKB(long capacityInKB) {
		this.capacityInKB = capacityInKB;
	}

	public String getArrayGroupObjectID() {
		return arrayGroupObjectID;
	}

	public void setArrayGroupObjectID(String arrayGroupObjectID) {
		this.arrayGroupObjectID = arrayGroupObjectID;
	}

	public String toString() {
		return ObjectUtil.toDataString(this);
	}
}
