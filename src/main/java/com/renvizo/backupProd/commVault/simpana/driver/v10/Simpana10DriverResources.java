package com.renvizo.backupProd.commVault.simpana.driver.v10;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.backupProd.commVault.simpana.driver.v9.Simpana9DriverResources;

/**
 * The SQL and settings of Simpana 10; what it does not hold is read from Simpana 9.
 */
public class Simpana10DriverResources extends Simpana9DriverResources {

	public Simpana10DriverResources(SimpanaDriver driver) {
		super(driver);
	}
}
