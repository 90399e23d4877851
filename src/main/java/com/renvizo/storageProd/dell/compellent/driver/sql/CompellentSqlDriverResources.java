package com.renvizo.storageProd.dell.compellent.driver.sql;

import com.renvizo.storageProd.dell.compellent.driver.CompellentDriverResources;

/**
 * Resources of the drivers that read the Enterprise Manager database.
 */
public class CompellentSqlDriverResources extends CompellentDriverResources {

	protected final CompellentSqlDriver driver;

	public CompellentSqlDriverResources(CompellentSqlDriver driver) {
		this.driver = driver;
	}
}
