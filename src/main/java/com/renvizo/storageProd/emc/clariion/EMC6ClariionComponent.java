/*
 * Holds the reported state text of the storage processors and of the fans, power supplies and SPS
 * units and their cabling, as read by EMC6ClariionComponentParser from naviseccli getcrus output.
 * Each field has a getter and setter, and the parser's attribute map names these fields, so a
 * rename must be made in both places. Every field is a String that stays null when the output gave
 * no value. toString delegates to ObjectUtil.toDataString, and parseLogicalValues does nothing.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.ParserObject;
import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionComponent;

public class EMC6ClariionComponent extends ParserObject implements EMCClariionComponent {

	/**
	 * The fan, power and SPS fields are filled only from the Bus 0 Enclosure 0 labels in the
	 * parser's map, so they describe that one enclosure.
	 */
	private String fanAState;
	private String fanBState;
	private String powerAState;
	private String powerBState;
	private String spAState;
	private String spBState;
	private String spsACablingState;
	private String spsAState;
	private String spsBCablingState;
	private String spsBState;

	/**
	 * @return the fanAState
	 */
	public String getFanAState() {
		return fanAState;
	}

	/**
	 * @param fanAState
	 *            the fanAState to set
	 */
	public void setFanAState(String fanAState) {
		this.fanAState = fanAState;
	}

	/**
	 * @return the fanBState
	 */
	public String getFanBState() {
		return fanBState;
	}

	/**
	 * @param fanBState
	 *            the fanBState to set
	 */
	public void setFanBState(String fanBState) {
		this.fanBState = fanBState;
	}

	/**
	 * @return the powerAState
	 */
	public String getPowerAState() {
		return powerAState;
	}

	/**
	 * @param powerAState
	 *            the powerAState to set
	 */
	public void setPowerAState(String powerAState) {
		this.powerAState = powerAState;
	}

	/**
	 * @return the powerBState
	 */
	public String getPowerBState() {
		return powerBState;
	}

	/**
	 * @param powerBState
	 *            the powerBState to set
	 */
	public void setPowerBState(String powerBState) {
		this.powerBState = powerBState;
	}

	/**
	 * @return the spAState
	 */
	public String getSpAState() {
		return spAState;
	}

	/**
	 * @param spAState
	 *            the spAState to set
	 */
	public void setSpAState(String spAState) {
		this.spAState = spAState;
	}

	/**
	 * @return the spBState
	 */
	public String getSpBState() {
		return spBState;
	}

	/**
	 * @param spBState
	 *            the spBState to set
	 */
	public void setSpBState(String spBState) {
		this.spBState = spBState;
	}

	/**
	 * @return the spsACablingState
	 */
	public String getSpsACablingState() {
		return spsACablingState;
	}

	/**
	 * @param spsACablingState
	 *            the spsACablingState to set
	 */
	public void setSpsACablingState(String spsACablingState) {
		this.spsACablingState = spsACablingState;
	}

	/**
	 * @return the spsAState
	 */
	public String getSpsAState() {
		return spsAState;
	}

	/**
	 * @param spsAState
	 *            the spsAState to set
	 */
	public void setSpsAState(String spsAState) {
		this.spsAState = spsAState;
	}

	/**
	 * @return the spsBCablingState
	 */
	public String getSpsBCablingState() {
		return spsBCablingState;
	}

	/**
	 * @param spsBCablingState
	 *            the spsBCablingState to set
	 */
	public void setSpsBCablingState(String spsBCablingState) {
		this.spsBCablingState = spsBCablingState;
	}

	/**
	 * @return the spsBState
	 */
	public String getSpsBState() {
		return spsBState;
	}

	/**
	 * @param spsBState
	 *            the spsBState to set
	 */
	public void setSpsBState(String spsBState) {
		this.spsBState = spsBState;
	}

	/**
	 * Delegates to ObjectUtil.toDataString rather than listing the ten fields by hand.
	 */
	public String toString() {
		return ObjectUtil.toDataString(this);
	}
	
	/**
	 * Empty because every value is kept as the raw state string; nothing is derived after parsing.
	 */
	public void parseLogicalValues(){		
	}
}
