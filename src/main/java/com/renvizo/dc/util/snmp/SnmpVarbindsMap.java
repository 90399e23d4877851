package com.renvizo.dc.util.snmp;

import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Varbinds by OID, in OID order (the order of a walk).
 */
public class SnmpVarbindsMap {

	protected final SnmpOidFactory oidFactory;
	protected final SortedMap<SnmpOid, SnmpVarbind> varbinds = new TreeMap<SnmpOid, SnmpVarbind>();

	public SnmpVarbindsMap(SnmpOidFactory oidFactory) {
		this.oidFactory = oidFactory;
	}

	public SnmpOidFactory getOidFactory() {
		return oidFactory;
	}

	/** A varbind of an OID already held replaces it. */
	public void add(SnmpVarbind varbind) {
		varbinds.put(varbind.oid, varbind);
	}

	public boolean contains(SnmpOid oid) {
		return varbinds.containsKey(oid);
	}

	public int size() {
		return varbinds.size();
	}

	public boolean isEmpty() {
		return varbinds.isEmpty();
	}

	public SnmpVarbind get(SnmpOid oid) {
		return varbinds.get(oid);
	}

	public SnmpVarbind get(String oid) {
		return get(oidFactory.getOid(oid));
	}

	/** The varbinds of the OID and of all OIDs under it. */
	public SnmpVarbinds getTree(String oid) {
		SnmpVarbinds tree = new SnmpVarbinds(oidFactory);
		SnmpOid root = oidFactory.getOid(oid);
		for (SnmpVarbind v : varbinds.tailMap(root).values()) {
			if (!v.oid.startsWith(root))
				break;
			tree.add(v);
		}
		return tree;
	}

	/** The varbinds a line each, as a walk prints them, with the OIDs in the given format. */
	public String dump(String format) {
		StringBuilder sb = new StringBuilder();
		for (SnmpVarbind v : varbinds.values())
			sb.append(v.dump(oidFactory, format)).append('\n');
		return sb.toString();
	}
}
