/*
 * Maps operation names from the workflow onto AvamarDriver retrieve calls that need arguments.
 * Each constant casts the driver object and passes its arguments converted with String.valueOf.
 * getEnumFromString turns a name into a constant, and isOperationSupported and
 * getSupportedOperations share one set of all constants, built on first use.
 */
package com.renvizo.dc.subsystem.emc.avamar.driver;

import com.renvizo.dc.spi.driver.SupportedOperations;
import com.renvizo.dc.util.EnumUtils;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * Defines the Avamar operations that take arguments from the workflow (the last collection time
 * and, for activities, the end time). The driver's no-argument retrieve methods are called by
 * name.
 */
public enum AvamarOperation implements SupportedOperations {

	GETNODEUTILIZATION {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			// args[0] is the last collection time; a null argument becomes the text "null", and a
			// missing one fails with an index error before the driver is called.
			return ((AvamarDriver) driverImpl).retrieveNodeUtilization(String.valueOf(args[0]));
		}
	},
	GETNODESPACEDATA {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return ((AvamarDriver) driverImpl).retrieveNodeSpaceData(String.valueOf(args[0]));
		}
	},
	GETEVENTS {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return ((AvamarDriver) driverImpl).retrieveEvents(String.valueOf(args[0]));
		}
	},
	GETDPNSTATISTICS {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return ((AvamarDriver) driverImpl).retrieveDpnStatistics(String.valueOf(args[0]));
		}
	},
	GETGCSTATUS {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return ((AvamarDriver) driverImpl).retrieveGCStatus(String.valueOf(args[0]));
		}
	},
	GETACTIVITYEVENTS {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			// Takes two arguments in order: args[0] the last collection time and args[1] the end
			// time.
			return ((AvamarDriver) driverImpl).retrieveActivityEvents(String.valueOf(args[0]), String.valueOf(args[1]));
		}
	};

	/**
	 * Set lazily by either static method; as it holds every constant, contains is true for any
	 * constant it is asked about.
	 */
	private static EnumSet operations = null;

	/**
	 * Gets the supported operations.
	 */
	public static Iterator getSupportedOperations() {
		if (operations == null)
			operations = EnumSet.allOf(AvamarOperation.class);
		return operations.iterator();
	}

	/**
	 * Checks if requested operation is supported by this class.
	 */
	public static boolean isOperationSupported(String asOperation) {
		final AvamarOperation opr = AvamarOperation.getEnumFromString(asOperation);
		// A name that gives no constant is unsupported, decided before the set is built.
		if (null == opr)
			return false;
		if (operations == null)
			operations = EnumSet.allOf(AvamarOperation.class);
		return operations.contains(opr);
	}

	public static AvamarOperation getEnumFromString(String asName) {
		return EnumUtils.getEnumFromString(AvamarOperation.class, asName);
	}
}
