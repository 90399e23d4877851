/*
 * Defines the three NetBackup 7.5 operations: tape drive statuses, backup policies and storage
 * lifecycle policies. Each constant casts the generic driver argument to NetBackup75Driver and
 * hands it to its parser. The static helpers let the driver test a name, resolve it to a constant
 * and list every constant, and they share one lazily built set.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75;

import com.renvizo.dc.spi.driver.SupportedOperations;
import com.renvizo.dc.util.EnumUtils;

import java.util.EnumSet;
import java.util.Iterator;

public enum NetBackup75Operation implements SupportedOperations {

    GETTAPEDRIVESTATUSES {
        @Override
        public Object execute(Object driverImpl, Object... args) throws Exception {
            // args[0] must be a String; calling with no arguments fails here, and the driver wraps
            // that failure as a DriverException.
            return NetBackup75TapeStatusParser.getTapeStatuses((NetBackup75Driver) driverImpl, (String) args[0]);
        }
    },
    GETBACKUPPOLICIES {
        @Override
        public Object execute(Object driverImpl, Object... args) throws Exception {
            return NetBackup75BackupPolicyParser.getBackupPolicies((NetBackup75Driver) driverImpl);
        }
    },
	GETSTORAGELIFECYCLEPOLICIES {
		@Override
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return NetBackup75SLPParser.getStorageLifecyclePolicies((NetBackup75Driver) driverImpl);
		}
	};

    /**
     * Built on the first call to either static method and then reused; it always holds every
     * constant.
     */
    private static EnumSet operations = null;

    /**
     * Gets the supported operations.
     */
    public static Iterator getSupportedOperations() {
        if (operations == null)
            operations = EnumSet.allOf(NetBackup75Operation.class);
        return operations.iterator();
    }

    /**
     * Checks if requested operation is supported by this class.
     */
    public static boolean isOperationSupported(String asOperation) {
        // A null result means the name did not resolve, and false is returned before the set is
        // touched.
        final NetBackup75Operation opr = NetBackup75Operation.getEnumFromString(asOperation);
        if (null == opr)
            return false;
        if (operations == null)
            operations = EnumSet.allOf(NetBackup75Operation.class);
        // The set contains all constants, so any name that resolves counts as supported.
        return operations.contains(opr);
    }

    public static NetBackup75Operation getEnumFromString(String asName) {
        return EnumUtils.getEnumFromString(NetBackup75Operation.class, asName);
    }
}
