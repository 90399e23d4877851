package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu50;

import com.renvizo.dc.spi.driver.SupportedOperations;
import com.renvizo.dc.util.EnumUtils;

import java.util.EnumSet;
import java.util.Iterator;

/**
 * The NetBackup 5.0 operation set. None of its operations has a parser here, so it holds no
 * constant and every name falls through to the next set.
 */
public enum NetBackup50Operation implements SupportedOperations {
	;

	public Object execute(Object driverImpl, Object... args) throws Exception {
		throw new UnsupportedOperationException(name());
	}

	public static Iterator getSupportedOperations() {
		return EnumSet.noneOf(NetBackup50Operation.class).iterator();
	}

	public static boolean isOperationSupported(String asOperation) {
		return getEnumFromString(asOperation) != null;
	}

	public static NetBackup50Operation getEnumFromString(String asName) {
		return EnumUtils.getEnumFromString(NetBackup50Operation.class, asName);
	}
}
