/*
 * Reuses the 7.0 storage pool parsing but runs the storagepool health command in place of
 * smartpools. Each getter triggers that parse and then returns the matching driver collection as a
 * list. Because the run-once flag lives on the driver, the health command runs at most once until
 * a parse completes.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon71;

import com.renvizo.dc.subsystem.emc.isilon.driver.isilon70.Isilon70Driver;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon70.Isilon70StoragePoolParser;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;
import com.renvizo.dc.util.iterators.Sequences;

import java.util.List;

public class Isilon71StoragePoolParser {
	
	// iSilon storage pool health command.
	private final static String[] ISI_STORAGEPOOL_HEALTH_COMMAND =  {"sudo", "isi", "storagepool", "health", "--verbose"};

	/**
	 * Goes through the public overload so the driver's run-once guard and node status parsing
	 * still apply.
	 */
	private static void parseStoragePools(Isilon70Driver driver) throws Exception {
		Isilon70StoragePoolParser.parseStoragePools(driver, ISI_STORAGEPOOL_HEALTH_COMMAND);
	}
	
	/**
	 * Same pattern as the other two getters: parse if needed, then copy the collection.
	 */
	public static List<IsilonTier> getTiers(Isilon71Driver driver) throws Exception {
		parseStoragePools(driver);
		return Sequences.asList(driver.getTiers());
	}
	
	public static List<IsilonNodePool> getNodePools(Isilon71Driver driver) throws Exception {
		parseStoragePools(driver);
		return Sequences.asList(driver.getNodePools());
	}
	
	public static List<IsilonDiskPool> getDiskPools(Isilon71Driver driver) throws Exception {
		parseStoragePools(driver);
		return Sequences.asList(driver.getDiskPools());
	}
}
