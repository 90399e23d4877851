/*
 * Both calls make a fresh HPDPCmdOmnimm for the driver and pass it the instance name plus the
 * STR_READ_FROM_FILE setting parsed as an int.
 */
package com.zalneren.backupProd.hpdp6;

import java.util.Vector;

/**
 * The media pools of the cell manager and the media of a pool (omnimm).
 */
public class HPDPMediaImpl {

	private HPDP6Driver backupDriver;

	public HPDPMediaImpl(HPDP6Driver backupDriver) {
		this.backupDriver = backupDriver;
	}

	/**
	 * The setting is read from HPDP6Driver.props on every call; a missing or non-numeric value
	 * makes Integer.parseInt throw NumberFormatException.
	 */
	public Vector getMediaPools() throws Exception {
		return new HPDPCmdOmnimm(backupDriver).getMediaPoolList(backupDriver.getInstanceName(),
				Integer.parseInt(HPDP6Driver.props.getProperty(HPDP6Driver.STR_READ_FROM_FILE)));
	}

	public Vector getMediaDetails(String sMediaPool) throws Exception {
		return new HPDPCmdOmnimm(backupDriver).getMedias(backupDriver.getInstanceName(),
				Integer.parseInt(HPDP6Driver.props.getProperty(HPDP6Driver.STR_READ_FROM_FILE)), sMediaPool);
	}
}
