package com.renvizo.storageProd.dell.compellent.driver.sql.mssql.em14226;

import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;
import com.renvizo.storageProd.dell.compellent.driver.sql.mssql.CompellentMssqlDriverResources;
import com.renvizo.storageProd.dell.compellent.driver.sql.mssql.em6228.CompellentMssqlDriverEM6228;

/**
 * Reads the Enterprise Manager database from version 14.2.2.6 on; its own queries
 * (em14226/sql) replace those of the older schema.
 */
public class CompellentMssqlDriverEM14226 extends CompellentMssqlDriverEM6228 {

	private static final long serialVersionUID = 1L;

	public CompellentMssqlDriverEM14226() {
		super();
	}

	public CompellentMssqlDriverEM14226(CompellentDriver baseDriver) {
		super(baseDriver);
	}

	@Override
	protected CompellentMssqlDriverResources createResources() {
		return new CompellentMssqlDriverEM14226Resources(this);
	}

	@Override
	protected String getMinimumVersion() {
		return "14.2.2.6";
	}

	/**
	 * Null leaves suitsVersion without an upper bound, so every later version also suits this
	 * driver.
	 */
	@Override
	protected String getNextVersion() {
		return null;
	}
}
