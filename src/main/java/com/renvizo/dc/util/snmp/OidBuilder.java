package com.renvizo.dc.util.snmp;

/**
 * Builds OIDs from parts.
 */
public class OidBuilder {

	/** The OID of a table cell: its column OID followed by the row index, e.g. .1.3.6.1.2.1.2.2.1.3 and .5. */
	public static String oid(String column, SnmpOid index) {
		return column + index;
	}
}
