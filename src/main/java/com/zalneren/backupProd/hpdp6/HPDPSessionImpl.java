/*
 * Lists the backup sessions of one cell manager from a start time, optionally up to an end time.
 * HPDPCmdOmnidb gives the sessions, then HPDPCmdOmnirptSession is called once for each of them.
 * Both get the driver's instance name and the same READ_FROM_FILE mode.
 */
package com.zalneren.backupProd.hpdp6;

import java.util.Vector;

/**
 * The backup sessions of the cell manager (omnidb -session -detail), each with its report messages (omnirpt single_session).
 */
public class HPDPSessionImpl {

	private HPDP6Driver backupDriver;

	public HPDPSessionImpl(HPDP6Driver backupDriver) {
		this.backupDriver = backupDriver;
	}

	public Vector getSessionDetails(String sSince) throws Exception {
		return getSessionDetails(sSince, null);
	}

	/**
	 * The mode is parsed once; a missing or non-numeric property throws NumberFormatException
	 * before any command runs. getSessionMessage's return value is dropped, and the vector from
	 * omnidb is returned.
	 */
	public Vector getSessionDetails(String sSince, String sUntil) throws Exception {
		int iAction = Integer.parseInt(HPDP6Driver.props.getProperty(HPDP6Driver.STR_READ_FROM_FILE));
		Vector vectSessions = new HPDPCmdOmnidb(backupDriver).getSessions(sSince, sUntil, backupDriver.getInstanceName(), iAction);
		HPDPCmdOmnirptSession report = new HPDPCmdOmnirptSession(backupDriver);
		for (int i = 0; i < vectSessions.size(); i++) {
			report.getSessionMessage(vectSessions.get(i), backupDriver.getInstanceName(), iAction);
		}
		return vectSessions;
	}
}
