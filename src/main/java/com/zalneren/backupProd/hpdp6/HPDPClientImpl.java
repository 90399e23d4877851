package com.zalneren.backupProd.hpdp6;

import java.util.Vector;

/**
 * The cell of the cell manager and its clients (omnicellinfo -cell), as output lines.
 */
public class HPDPClientImpl {

	public Object getClientsAndCellInfo(HPDP6Driver backupDriver) throws Exception {
		Vector lines = ReadWriteUtil.getInstance().getLines(HPDP6Driver.CLIENT_CELL_MANAGER_DETAILS + " -server "
				+ backupDriver.getInstanceName(), HPDP6Driver.STR_UTIL_START_CLIENT, HPDP6Driver.STR_UTIL_END_CLIENT,
				backupDriver);
		return lines.isEmpty() ? null : lines;
	}
}
