package com.renvizo.dc.util.snmp;

/**
 * The varbinds of SNMP walks, read as scalars (an OID ending in .0) or as tables.
 */
public class SnmpVarbinds extends SnmpVarbindsMap {

	public SnmpVarbinds(SnmpOidFactory oidFactory) {
		super(oidFactory);
	}

	public SnmpOid getOid(String oid) {
		return oidFactory.getOid(oid);
	}

	/** The varbind of the scalar OID, or null. */
	public SnmpVarbind getScalar(String oid) {
		return get(oid);
	}

	/** The table under the OID of its entry (e.g. ifEntry): its rows by index, their cells by column. */
	public SnmpVarbindsTable getTable(String entryOid) {
		return new SnmpVarbindsTable(oidFactory, getOid(entryOid), getTree(entryOid).varbinds.values());
	}
}
