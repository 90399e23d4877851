package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;
import com.renvizo.dc.util.iterators.Sequences;

import java.util.List;

/**
 * The storage pools are obtained by parsing the Node Statuses.
 */
public class Isilon65StoragePoolParser {
	
	/**
	 * This method will parse storage pools only if they are not parsed till the invocation. 
	 * @param driver
	 * @throws Exception
	 */
	private static void parsedStoragePools(Isilon65Driver driver) throws Exception {
		// Storage pools are filled as a side effect of parsing node statuses. The flag is set only
		// after that parse returns, so a parse that throws is retried on the next call.
		if(!driver.gotStoragePools()) {
			Isilon65NodeParser.parseNodeStatuses(driver);
			driver.setGotStoragePools();
		}
	}
	
	public static List<IsilonTier> getTiers(Isilon65Driver driver) throws Exception {
		parsedStoragePools(driver);
		return Sequences.asList(driver.getTiers());
	}

	public static List<IsilonNodePool> getNodePools(Isilon65Driver driver) throws Exception {
		parsedStoragePools(driver);
		return Sequences.asList(driver.getNodePools());
	}

	public static List<IsilonDiskPool> getDiskPools(Isilon65Driver driver) throws Exception {
		parsedStoragePools(driver);
		return Sequences.asList(driver.getDiskPools());
	}

}
