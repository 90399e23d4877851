/*
 * Holds one EF director record: four text fields and two int fields, filled by
 * EMC6SymEFPortsParser through its attribute-to-field map, which names these fields. Extending
 * ParserObject lets the parse framework create and fill it; toString dumps it through ObjectUtil.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymEFPorts;

public class EMC6SymEFPorts extends ParserObject implements EMCSymEFPorts {

	private String directorIdentification;
	private String directorType;
	private String directorStatus;
	private String directorSymbolicNbr;
	/**
	 * The numeric fields default to 0 when the source never supplies them, so 0 cannot be told
	 * apart from a missing value.
	 */
	private int directorNumericNbr;
	private int directorSlotNbr;
	
	/**
	 * @return the directorIdentification
	 */
	public String getDirectorIdentification() {
		return directorIdentification;
	}
	/**
	 * @param directorIdentification the directorIdentification to set
	 */
	public void setDirectorIdentification(String directorIdentification) {
		this.directorIdentification = directorIdentification;
	}
	/**
	 * @return the directorType
	 */
	public String getDirectorType() {
		return directorType;
	}
	/**
	 * @param directorType the directorType to set
	 */
	public void setDirectorType(String directorType) {
		this.directorType = directorType;
	}
	/**
	 * @return the directorStatus
	 */
	public String getDirectorStatus() {
		return directorStatus;
	}
	/**
	 * @param directorStatus the directorStatus to set
	 */
	public void setDirectorStatus(String directorStatus) {
		this.directorStatus = directorStatus;
	}
	/**
	 * @return the directorSymbolicNbr
	 */
	public String getDirectorSymbolicNbr() {
		return directorSymbolicNbr;
	}
	/**
	 * @param directorSymbolicNbr the directorSymbolicNbr to set
	 */
	public void setDirectorSymbolicNbr(String directorSymbolicNbr) {
		this.directorSymbolicNbr = directorSymbolicNbr;
	}
	/**
	 * @return the directorNumericNbr
	 */
	public int getDirectorNumericNbr() {
		return directorNumericNbr;
	}
	/**
	 * @param directorNumericNbr the directorNumericNbr to set
	 */
	public void setDirectorNumericNbr(int directorNumericNbr) {
		this.directorNumericNbr = directorNumericNbr;
	}
	/**
	 * @return the directorSlotNbr
	 */
	public int getDirectorSlotNbr() {
		return directorSlotNbr;
	}
	/**
	 * @param directorSlotNbr the directorSlotNbr to set
	 */
	public void setDirectorSlotNbr(int directorSlotNbr) {
		this.directorSlotNbr = directorSlotNbr;
	}
	
	/**
	 * dump the object to a data string.
	 * 
	 * @return the data string
	 */
	@Override
	public String toString() {
		return ObjectUtil.toDataString(this);
	}
	
	/**
	 * Leaves every field as it was set; no values are derived here.
	 */
	public void parseLogicalValues() {

	}
}
