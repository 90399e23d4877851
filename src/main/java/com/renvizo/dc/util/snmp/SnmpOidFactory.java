package com.renvizo.dc.util.snmp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes OIDs and prints them in the formats of SnmpConstants. For each format other than numeric
 * it needs the MIB objects translated to that format: recordOids takes the lines of a translation
 * of all objects, one a line, in the same order for every format (the numeric one included), so
 * that line i of each format names the same object. Without them OIDs print numeric.
 */
public class SnmpOidFactory {

	private final List<String> formats;
	private final Map<String, List<String>> recorded = new HashMap<String, List<String>>();
	private final Map<String, Map<SnmpOid, String>> names = new HashMap<String, Map<SnmpOid, String>>();

	public SnmpOidFactory(String[] formats) {
		this.formats = Collections.unmodifiableList(Arrays.asList(formats));
	}

	public List<String> getFormats() {
		return formats;
	}

	public SnmpOid getOid(String oid) {
		return new SnmpOid(oid);
	}

	public synchronized void recordOids(String format, Iterable<String> lines) {
		List<String> list = new ArrayList<String>();
		for (String line : lines)
			list.add(line.trim());
		recorded.put(format, list);
		names.clear();
	}

	/** The OID in the format: the name of its longest known object, followed by the rest of its arcs. */
	public synchronized String format(SnmpOid oid, String format) {
		Map<SnmpOid, String> map = getNames(format);
		for (int len = oid.size(); map != null && len > 0; len--) {
			String name = map.get(oid.prefix(len));
			if (name != null)
				return name + oid.suffix(len);
		}
		return oid.toString();
	}

	private Map<SnmpOid, String> getNames(String format) {
		List<String> numeric = recorded.get(SnmpConstants.NUMERIC_FORMAT);
		List<String> translated = recorded.get(format);
		if (SnmpConstants.NUMERIC_FORMAT.equals(format) || numeric == null || translated == null)
			return null;
		Map<SnmpOid, String> map = names.get(format);
		if (map == null) {
			map = new HashMap<SnmpOid, String>();
			for (int i = 0; i < numeric.size() && i < translated.size(); i++) {
				try {
					map.put(new SnmpOid(numeric.get(i)), translated.get(i));
				} catch (NumberFormatException e) {
					// not an OID line
				}
			}
			names.put(format, map);
		}
		return map;
	}
}
