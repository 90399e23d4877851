/*
 * Plain holder for one BCV pair record: eleven String fields with getters and setters, plus a text
 * dump through ObjectUtil.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymBCVPairInfo;

/**
 * Contains the information about BCV pairs
 */
public class EMC6SymBCVPairInfo implements EMCSymBCVPairInfo {

	/**
	 * Name of the standard device associated with the BCV device
	 */
	private String strStrdDeviceName = null;

	/**
	 * Group name associated with the standard device in the BCV pair
	 */
	private String strStrdGrpName = null;

	/**
	 * CG device group name associated with the standard device in the BCV pair
	 */
	private String strStrdCGGrpname = null;

	/**
	 * BCV device name
	 */
	private String strBCVDeviceName = null;

	/**
	 * Group name associated with the BCV device in the BCV pair
	 */
	private String strBCVGrpName = null;

	/**
	 * CG device group name associated with the BCV device in the BCV pair
	 */
	private String strBCVCGGrpName = null;

	/**
	 * BCV device status
	 */
	private String strBCVDeviceStatus = null;

	/**
	 * BCV state of pair
	 */
	private String strStateOfPair = null;

	/**
	 * Time when the last BCV action was performed
	 */
	private String strTimeofLastBCVAction = null;

	
	/**
	 * percent split complete
	 */
	private String strPercentSplit = null;
	
	/**
	 * State of the BCV mirror
	 */
	private String stateOfBCVMirror = null;

	/**
	 * Gets the strStrdDeviceName
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrStrdDeviceName() {
		return strStrdDeviceName;
	}

	/**
	 * Sets the strStrdDeviceName
	 * 
	 * 
	 * @param strStrdDeviceName
	 *            The strStrdDeviceName to set
	 */
	
	public void setStrStrdDeviceName(String strStrdDeviceName) {
		// Stores the value exactly as passed, with no trimming or checking; null is accepted and
		// clears the field.
		this.strStrdDeviceName = strStrdDeviceName;
	}

	/**
	 * Gets the strStrdGrpName
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrStrdGrpName() {
		return strStrdGrpName;
	}

	/**
	 * Sets the strStrdGrpName
	 * 
	 * 
	 * @param strStrdGrpName
	 *            The strStrdGrpName to set
	 */
	
	public void setStrStrdGrpName(String strStrdGrpName) {
		this.strStrdGrpName = strStrdGrpName;
	}

	/**
	 * Gets the strStrdCGGrpname
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrStrdCGGrpname() {
		return strStrdCGGrpname;
	}

	/**
	 * Sets the strStrdCGGrpname
	 * 
	 * 
	 * @param strStrdCGGrpname
	 *            The strStrdCGGrpname to set
	 */
	
	public void setStrStrdCGGrpname(String strStrdCGGrpname) {
		this.strStrdCGGrpname = strStrdCGGrpname;
	}

	/**
	 * Gets the strBCVDeviceName
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrBCVDeviceName() {
		return strBCVDeviceName;
	}

	/**
	 * Sets the strBCVDeviceName
	 * 
	 * 
	 * @param strBCVDeviceName
	 *            The strBCVDeviceName to set
	 */
	
	public void setStrBCVDeviceName(String strBCVDeviceName) {
		this.strBCVDeviceName = strBCVDeviceName;
	}

	/**
	 * Gets the strBCVGrpName
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrBCVGrpName() {
		return strBCVGrpName;
	}

	/**
	 * Sets the strBCVGrpName
	 * 
	 * 
	 * @param strBCVGrpName
	 *            The strBCVGrpName to set
	 */
	
	public void setStrBCVGrpName(String strBCVGrpName) {
		this.strBCVGrpName = strBCVGrpName;
	}

	/**
	 * Gets the strBCVCGGrpName
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrBCVCGGrpName() {
		return strBCVCGGrpName;
	}

	/**
	 * Sets the strBCVCGGrpName
	 * 
	 * 
	 * @param strBCVCGGrpName
	 *            The strBCVCGGrpName to set
	 */
	
	public void setStrBCVCGGrpName(String strBCVCGGrpName) {
		this.strBCVCGGrpName = strBCVCGGrpName;
	}

	/**
	 * Gets the strBCVDeviceStatus
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrBCVDeviceStatus() {
		return strBCVDeviceStatus;
	}

	/**
	 * Sets the strBCVDeviceStatus
	 * 
	 * 
	 * @param strBCVDeviceStatus
	 *            The strBCVDeviceStatus to set
	 */
	
	public void setStrBCVDeviceStatus(String strBCVDeviceStatus) {
		this.strBCVDeviceStatus = strBCVDeviceStatus;
	}

	/**
	 * Gets the strStateOfPair
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrStateOfPair() {
		return strStateOfPair;
	}

	/**
	 * Sets the strStateOfPair
	 * 
	 * 
	 * @param strStateOfPair
	 *            The strStateOfPair to set
	 */
	
	public void setStrStateOfPair(String strStateOfPair) {
		// The pair state is kept as raw text and is not mapped to any fixed set of values.
		this.strStateOfPair = strStateOfPair;
	}

	/**
	 * Gets the strTimeofLastBCVAction
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrTimeofLastBCVAction() {
		return strTimeofLastBCVAction;
	}

	/**
	 * Sets the strTimeofLastBCVAction
	 * 
	 * 
	 * @param strTimeofLastBCVAction
	 *            The strTimeofLastBCVAction to set
	 */
	
	public void setStrTimeofLastBCVAction(String strTimeofLastBCVAction) {
		// The time is kept as the raw string with no date parsing, so its format is whatever the
		// caller supplies.
		this.strTimeofLastBCVAction = strTimeofLastBCVAction;
	}

	/**
	 * Gets the strPercentSplit
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStrPercentSplit() {
		return strPercentSplit;
	}

	/**
	 * Sets the strPercentSplit
	 * 
	 * 
	 * @param strPercentSplit
	 *            The strPercentSplit to set
	 */
	
	public void setStrPercentSplit(String strPercentSplit) {
		// The percentage is stored as text and never parsed, so a non-numeric value is kept
		// unchanged.
		this.strPercentSplit = strPercentSplit;
	}

	/**
	 * Gets the stateOfBCVMirror
	 * 
	 * 
	 * @return Returns a String
	 */
	
	public String getStateOfBCVMirror() {
		return stateOfBCVMirror;
	}

	/**
	 * Sets the stateOfBCVMirror
	 * 
	 * 
	 * @param stateOfBCVMirror
	 *            The stateOfBCVMirror to set
	 */
	
	public void setStateOfBCVMirror(String stateOfBCVMirror) {
		this.stateOfBCVMirror = stateOfBCVMirror;
	}
	
	/**
	 * dump the object to a data string.
	 * 
	 * @return the data string
	 */
	@Override
	public String toString() {
		// The text form is produced entirely by ObjectUtil.toDataString; no field is formatted
		// here.
		return ObjectUtil.toDataString(this);
	}	
}
