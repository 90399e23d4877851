package com.renvizo.storageProd.dell.compellent.driver.sql.mssql.em14226;

import com.renvizo.storageProd.dell.compellent.driver.sql.mssql.CompellentMssqlDriverResources;

/**
 * Resources of the driver for Enterprise Manager 14.2.2.6 and later.
 */
public class CompellentMssqlDriverEM14226Resources extends CompellentMssqlDriverResources {

	public CompellentMssqlDriverEM14226Resources(CompellentMssqlDriverEM14226 driver) {
		super(driver);
	}
}
