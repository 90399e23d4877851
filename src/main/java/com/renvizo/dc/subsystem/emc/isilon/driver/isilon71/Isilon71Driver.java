package com.renvizo.dc.subsystem.emc.isilon.driver.isilon71;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon70.Isilon70Driver;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonDiskPool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNodePool;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonTier;
import com.renvizo.dc.util.LogWriter;

import java.util.Collection;
import java.util.Iterator;

/**
 * Isilon SPI Driver that scrapes the command line console data using isi and other commands.
 */
@SuppressWarnings("PMD.CloseResource")
public class Isilon71Driver extends Isilon70Driver {

	/**
	 * Returns a list of Operations supported by this driver.
	 */
	@Override
	public Iterator<?> getSupportedOperations(DriverConfig objDriverConfig) {
		return Isilon71Operation.getSupportedOperations();
	}
	
	/**
	 * Returns data. Specify the operation as a String to be interpreted by the
	 * implementing SDC Driver.
	 */
	@Override
	public Object getData(String operationType, Object... args) throws DriverException {
		
		// 7.1 operations are handled here, and all others fall through to the 7.0 driver.
		if (Isilon71Operation.isOperationSupported(operationType)) {
			LogWriter.log.info("Getting Data for: " + operationType);
			try {
				return Isilon71Operation.getEnumFromString(operationType).execute(this, args);
			} catch (final Exception e) {
				// Any exception that throwKnownDriverException does not throw is wrapped in a
				// DriverException.
				throwKnownDriverException(e);
				throw new DriverException(e);
			}
		}
		return super.getData(operationType, args);	
	}
	/**
	 * These overrides only delegate. They make the protected getters reachable from this package,
	 * where Isilon71StoragePoolParser calls them.
	 */
	@Override
	protected Collection<IsilonTier> getTiers() {
		return super.getTiers();
	}
	@Override
	protected Collection<IsilonNodePool> getNodePools() {
		return super.getNodePools();
	}
	@Override
	protected Collection<IsilonDiskPool> getDiskPools() {
		return super.getDiskPools();
	}
	@Override
	protected String getDiskPoolMembers(String diskPoolName) {
		return super.getDiskPoolMembers(diskPoolName);
	}
}
