/*
 * A plain data holder for one RA port record read from Symmetrix CLI output. Beyond getters and
 * setters, its only behaviour is a toString that goes through ObjectUtil.toDataString.
 * EMC6SymRAPortsParser names this class in getClassName and maps output labels to these field
 * names. Its parseFormat then rewrites remoteRdfDirectorSymbolic and may copy the director fields
 * into a second instance. Fields with no entry in that attribute map stay null or 0 unless
 * parseFormat sets them.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymRAPorts;

public class EMC6SymRAPorts extends ParserObject implements EMCSymRAPorts {
	
	private String directorIdentification;
	private String directorType;
	private String directorStatus;
	private String directorSymbolicNbr;
	/**
	 * The int fields default to 0 when nothing sets them.
	 */
	private int directorNumericNbr;
	/**
	 * Set from the Director Slot Number line; parseFormat copies it unchanged into a split record.
	 */
	private int directorSlotNbr;
	private String wwnNodeName;
	private String remoteSymID;
	/**
	 * Set from the RDF (RA) Group Number line through setRdfGrpNbrText, and on the second record of
	 * a split by parseFormat; both read a value such as "12 (0B)" as 12.
	 */
	private int rdfGrpNbr;
	/**
	 * Not copied into the second record that parseFormat builds, so that record leaves it null.
	 */
	private String rdfGrpAttrb;
	private String rfdGrpType;
	private String rdfGrpName;
	private String remoteRdfGrpNbr;
	private String remoteRdfDirectorNbr;
	/**
	 * parseFormat replaces this with its first pipe-separated segment, so records returned by
	 * parseFormat never hold a pipe here.
	 */
	private String remoteRdfDirectorSymbolic;
   
	public String getDirectorIdentification() {
		return directorIdentification;
	}
	public void setDirectorIdentification(String directorIdentification) {
		this.directorIdentification = directorIdentification;
	}
	public String getDirectorType() {
		return directorType;
	}
	public void setDirectorType(String directorType) {
		this.directorType = directorType;
	}
	public String getDirectorStatus() {
		return directorStatus;
	}
	public void setDirectorStatus(String directorStatus) {
		this.directorStatus = directorStatus;
	}
	public String getDirectorSymbolicNbr() {
		return directorSymbolicNbr;
	}
	public void setDirectorSymbolicNbr(String directorSymbolicNbr) {
		this.directorSymbolicNbr = directorSymbolicNbr;
	}
	public int getDirectorNumericNbr() {
		return directorNumericNbr;
	}
	public void setDirectorNumericNbr(int directorNumericNbr) {
		this.directorNumericNbr = directorNumericNbr;
	}
	public int getDirectorSlotNbr() {
		return directorSlotNbr;
	}
	public void setDirectorSlotNbr(int directorSlotNbr) {
		this.directorSlotNbr = directorSlotNbr;
	}
	public String getWwnNodeName() {
		return wwnNodeName;
	}
	public void setWwnNodeName(String wwnNodeName) {
		this.wwnNodeName = wwnNodeName;
	}
	public String getRemoteSymID() {
		return remoteSymID;
	}
	public void setRemoteSymID(String remoteSymID) {
		this.remoteSymID = remoteSymID;
	}
	public int getRdfGrpNbr() {
		return rdfGrpNbr;
	}
	public void setRdfGrpNbr(int rdfGrpNbr) {
		this.rdfGrpNbr = rdfGrpNbr;
	}
	public void setRdfGrpNbrText(String rdfGrpNbrText) {
		this.rdfGrpNbr = Integer.parseInt(rdfGrpNbrText.split("\\(")[0].trim());
	}
	public String getRdfGrpAttrb() {
		return rdfGrpAttrb;
	}
	public void setRdfGrpAttrb(String rdfGrpAttrb) {
		this.rdfGrpAttrb = rdfGrpAttrb;
	}
	public String getRfdGrpType() {
		return rfdGrpType;
	}
	public void setRfdGrpType(String rfdGrpType) {
		this.rfdGrpType = rfdGrpType;
	}
	public String getRdfGrpName() {
		return rdfGrpName;
	}
	public void setRdfGrpName(String rdfGrpName) {
		this.rdfGrpName = rdfGrpName;
	}
	public String getRemoteRdfGrpNbr() {
		return remoteRdfGrpNbr;
	}
	public void setRemoteRdfGrpNbr(String remoteRdfGrpNbr) {
		this.remoteRdfGrpNbr = remoteRdfGrpNbr;
	}
	public String getRemoteRdfDirectorNbr() {
		return remoteRdfDirectorNbr;
	}
	public void setRemoteRdfDirectorNbr(String remoteRdfDirectorNbr) {
		this.remoteRdfDirectorNbr = remoteRdfDirectorNbr;
	}
	public String getRemoteRdfDirectorSymbolic() {
		return remoteRdfDirectorSymbolic;
	}
	public void setRemoteRdfDirectorSymbolic(String remoteRdfDirectorSymbolic) {
		this.remoteRdfDirectorSymbolic = remoteRdfDirectorSymbolic;
	}
	//in order to pretty print toString()
	public String toString() {
		return ObjectUtil.toDataString(this);
	}	
	public void parseLogicalValues() {
	
	}
}
