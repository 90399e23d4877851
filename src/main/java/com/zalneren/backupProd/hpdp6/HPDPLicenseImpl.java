package com.zalneren.backupProd.hpdp6;

import java.util.Vector;

/**
 * The licenses of the cell manager (omnicc -check_licenses), as output lines.
 */
public class HPDPLicenseImpl {

	public Object getLicenseDetails(HPDP6Driver backupDriver) throws Exception {
		return ReadWriteUtil.getInstance().getLines(HPDP6Driver.CELL_MANAGER_LICENSE_DETAILS + " -server "
				+ backupDriver.getInstanceName(), HPDP6Driver.STR_UTIL_START_LICENSE, HPDP6Driver.STR_UTIL_END_LICENSE,
				backupDriver);
	}
}
