/*
 * Keeps the objectID, numeric journalPoolID and capacity in KB of a JournalPool element; the
 * numbers are converted by DataParser from attribute text, so a non-numeric value leaves them at
 * 0.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.APTStorage;

/**
 * Journal pool element of the Device Manager replies.
 */
public class HDS5JournalPool extends ParserObject implements APTStorage {
	private String objectID;
	private int journalPoolID;
	private long capacityInKB;

	public String getObjectID() {
		return objectID;
	}

	public void setObjectID(String objectID) {
		this.objectID = objectID;
	}

	public int getJournalPoolID() {
		return journalPoolID;
	}

	public void setJournalPoolID(int journalPoolID) {
		this.journalPoolID = journalPoolID;
	}

	public long getCapacityInKB() {
		return capacityInKB;
	}

	public void setCapacityInKB(long capacityInKB) {
		this.capacityInKB = capacityInKB;
	}

	/**
	 * Text is built by ObjectUtil.toDataString from this object.
	 */
	public String toString() {
		return ObjectUtil.toDataString(this);
	}
}
