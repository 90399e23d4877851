/*
 * Adds the disk fields of Symmetrix output to EMC6PDEV, each as a plain getter and setter that
 * stores its value unchanged. Everything else comes from EMC6PDEV: the shared disk fields,
 * toString and the empty parseLogicalValues.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.storageProd.emc.EMC6PDEV;

/**
 * A Symmetrix disk as "symdisk list -v" reports it; EMC6SymPDEVParser fills it by property name.
 */
public class EMC6SymPDEV extends EMC6PDEV {
	private String directorName;
	private String interfaceId;
	private String driveType;
	/**
	 * Stays 0 when the output gives no speed, which cannot be told apart from a reported 0.
	 */
	private int speedInRPM;
	/**
	 * The spare flag is kept as the raw text, not turned into a boolean, so callers must compare
	 * the strings themselves.
	 */
	private String strSpareDisk;
	/**
	 * Kept as raw text, the same way as strSpareDisk.
	 */
	private String strHotSpare;
	private String productId;

	public String getDirectorName() {
		return directorName;
	}

	public void setDirectorName(String directorName) {
		this.directorName = directorName;
	}

	public String getInterfaceId() {
		return interfaceId;
	}

	public void setInterfaceId(String interfaceId) {
		this.interfaceId = interfaceId;
	}

	public String getDriveType() {
		return driveType;
	}

	public void setDriveType(String driveType) {
		this.driveType = driveType;
	}

	public int getSpeedInRPM() {
		return speedInRPM;
	}

	public void setSpeedInRPM(int speedInRPM) {
		this.speedInRPM = speedInRPM;
	}

	public String getStrSpareDisk() {
		return strSpareDisk;
	}

	public void setStrSpareDisk(String strSpareDisk) {
		this.strSpareDisk = strSpareDisk;
	}

	public String getStrHotSpare() {
		return strHotSpare;
	}

	public void setStrHotSpare(String strHotSpare) {
		this.strHotSpare = strHotSpare;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}
}
