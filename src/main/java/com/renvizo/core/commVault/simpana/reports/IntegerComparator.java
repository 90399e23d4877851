/*
 * Compares records by the Integer in the field given at construction: numbers in ascending numeric
 * order, and a missing value before any number, so values 10, null, 2 sort as null, 2, 10.
 */
package com.renvizo.core.commVault.simpana.reports;

import com.renvizo.dc.util.DriverTransferObject;

import java.util.Comparator;

/**
 * Orders records by an integer field (e.g. cmvJobIdExt), records without it first.
 */
public class IntegerComparator implements Comparator<DriverTransferObject> {
	private final String field;

	public IntegerComparator(final String field) {
		this.field = field;
	}

	public int compare(final DriverTransferObject a, final DriverTransferObject b) {
		Integer x = a.getInteger(field);
		Integer y = b.getInteger(field);
		if (x == null || y == null) {
			return x == null ? (y == null ? 0 : -1) : 1;
		}
		return x.compareTo(y);
	}
}
