/*
 * Simpana 9 resources for a driver, which Simpana 10 extends; anything missing here falls back to
 * the base driver package.
 */
package com.renvizo.backupProd.commVault.simpana.driver.v9;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriverResources;

/**
 * The SQL and settings of Simpana 9.
 */
public class Simpana9DriverResources extends SimpanaDriverResources {

	public Simpana9DriverResources(SimpanaDriver driver) {
		super(driver);
	}
}
