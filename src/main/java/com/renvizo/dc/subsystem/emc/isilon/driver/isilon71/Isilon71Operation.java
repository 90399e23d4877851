/*
 * Maps operation names to calls on the 7.1 storage pool parser. The driver's getData checks
 * isOperationSupported, resolves the constant with getEnumFromString, and calls execute. execute
 * casts the driver object and returns a list of tiers, node pools or disk pools.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon71;

import com.renvizo.dc.spi.driver.SupportedOperations;
import com.renvizo.dc.util.EnumUtils;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Defines operations supported by the iSilon v7.1 system.
 */
public enum Isilon71Operation implements SupportedOperations {
	
	GETTIERS {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return Isilon71StoragePoolParser.getTiers(getDriver(driverImpl));
		}
	},
	GETNODEPOOLS {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return Isilon71StoragePoolParser.getNodePools(getDriver(driverImpl));
		}
	},
	GETDISKPOOLS {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return Isilon71StoragePoolParser.getDiskPools(getDriver(driverImpl));
		}
	};
	/**
	 * Built lazily on first use by either static method and then shared. It always holds every
	 * constant, so support depends only on whether the name resolves.
	 */
	private static EnumSet<Isilon71Operation> operations = null;

	public static Iterator getSupportedOperations() {
		if (operations == null) {
			operations = EnumSet.allOf(Isilon71Operation.class);
		}
		return operations.iterator();
	}

	public static boolean isOperationSupported(String operation) {
		Isilon71Operation opr = getEnumFromString(operation);
		if (opr == null) {
			return false;
		}
		if (operations == null) {
			operations = EnumSet.allOf(Isilon71Operation.class);

		}
		return operations.contains(opr);
	}

	public static Isilon71Operation getEnumFromString(String name) {
		return EnumUtils.getEnumFromString(Isilon71Operation.class, name);
	}
	

	/**
	 * A driver object that is not an Isilon71Driver causes a ClassCastException.
	 */
	public static Isilon71Driver getDriver(Object driverImpl) {
		return (Isilon71Driver) driverImpl;
	}	
}
