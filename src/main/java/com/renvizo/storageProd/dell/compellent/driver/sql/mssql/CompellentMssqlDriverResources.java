package com.renvizo.storageProd.dell.compellent.driver.sql.mssql;

import com.renvizo.storageProd.dell.compellent.driver.sql.CompellentSqlDriverResources;

/**
 * Resources of the drivers that read an Enterprise Manager database on SQL Server.
 */
public class CompellentMssqlDriverResources extends CompellentSqlDriverResources {

	public CompellentMssqlDriverResources(CompellentMssqlDriver driver) {
		super(driver);
	}
}
