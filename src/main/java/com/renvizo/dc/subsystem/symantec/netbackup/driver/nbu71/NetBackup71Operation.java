package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu71;

import com.renvizo.dc.spi.driver.SupportedOperations;
import com.renvizo.dc.util.EnumUtils;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * The NetBackup 7.1 operations: storage lifecycle policies (nbstl) and the SLP images still in
 * progress (nbstlutil list -U), given as "id|id|..." with an optional batch size.
 */
public enum NetBackup71Operation implements SupportedOperations {

	GETSTORAGELIFECYCLEPOLICIES {
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return NetBackup71SLPParser.getStorageLifecyclePolicies((NetBackup71Driver) driverImpl);
		}
	},
	GETSLPJOBS {
		public Object execute(Object driverImpl, Object... args) throws Exception {
			return new NetBackup71SLPJobParser(args.length > 1 ? (String) args[1] : null)
					.getSlpJobList((NetBackup71Driver) driverImpl, (String) args[0]);
		}
	};

	public static Iterator getSupportedOperations() {
		return EnumSet.allOf(NetBackup71Operation.class).iterator();
	}

	public static boolean isOperationSupported(String asOperation) {
		return getEnumFromString(asOperation) != null;
	}

	public static NetBackup71Operation getEnumFromString(String asName) {
		return EnumUtils.getEnumFromString(NetBackup71Operation.class, asName);
	}
}
