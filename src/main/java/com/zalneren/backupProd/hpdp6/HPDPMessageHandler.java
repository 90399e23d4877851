package com.zalneren.backupProd.hpdp6;

import com.renvizo.dc.spi.msgLogTrace.CommandResult;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.Driver;

import java.util.Vector;

/**
 * Reads the messages the Data Protector commands print instead of data: "nothing found" answers
 * (the output holds no data to parse) and errors (the cell manager or its database cannot be
 * reached), which end the collection with a LogException.
 */
public class HPDPMessageHandler {

	private static final String[] NO_DATA = { HPDP6Driver.NO_QUERY_DATA_FOUND, HPDP6Driver.NO_POOLS_FOUND,
			HPDP6Driver.NO_MEDIUM_FOUND, HPDP6Driver.NO_MEDIUM_CONFIGURED, HPDP6Driver.NO_OBJECT_FOUND };

	/**
	 * True when the output is a "nothing found" answer; a LogException when it is an error.
	 */
	public boolean checkMessageHandler(Vector vectRead, Driver backupDriver) throws LogException {
		for (int i = 0; i < vectRead.size(); i++) {
			String line = String.valueOf(vectRead.get(i));
			if (line.indexOf(HPDP6Driver.NOT_ABLE_TO_CONNECT_TO_CM) != -1) {
				throw error(MsgConstants.MsgType.CONNECTION_FAILURE, HPDP6Driver.STR_NOT_ABLE_TO_CONNECT_TO_CM, line, backupDriver);
			}
			if (line.indexOf(HPDP6Driver.CONNECT_TO_CRS_FAILED) != -1) {
				throw error(MsgConstants.MsgType.CONNECTION_FAILURE, HPDP6Driver.CONNECT_TO_CRS_FAILED_MSG, line, backupDriver);
			}
			if (line.indexOf(HPDP6Driver.CAN_NOT_OPEN_DATABASE) != -1 || line.indexOf(HPDP6Driver.LICENSE_INTERNAL_ERROR) != -1) {
				throw error(MsgConstants.MsgType.DATA_CAPTURE_FAILURE, line.trim(), line, backupDriver);
			}
		}
		return isNoData(vectRead);
	}

	/**
	 * True when the warning of the command only says that nothing was found.
	 */
	public boolean ignoreWarningHandler(CommandResult cmdResult, Driver backupDriver) {
		return isNoData(cmdResult);
	}

	private boolean isNoData(Vector lines) {
		for (int i = 0; i < lines.size(); i++) {
			for (int j = 0; j < NO_DATA.length; j++) {
				if (String.valueOf(lines.get(i)).indexOf(NO_DATA[j]) != -1) {
					return true;
				}
			}
		}
		return false;
	}

	private LogException error(MsgConstants.MsgType type, String summary, String line, Driver backupDriver) {
		LogException logException = new LogException(summary);
		logException.setType(type);
		logException.setLevel(MsgConstants.Level.ERROR);
		logException.setDetail("Cell manager " + backupDriver.getInstanceName() + ": " + line.trim());
		return logException;
	}
}
