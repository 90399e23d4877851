package com.renvizo.dc.util.snmp;

import java.util.Arrays;

/**
 * A numeric OID such as .1.3.6.1.2.1.1.5.0, or a part of one (the index of a table row, e.g. .5).
 * OIDs order by their numbers, arc by arc, as an SNMP walk returns them.
 */
public class SnmpOid implements Comparable<SnmpOid> {

	private final long[] numeric;

	public SnmpOid(long[] numeric) {
		this.numeric = numeric;
	}

	/** Parses the dotted form; a leading dot is optional. */
	public SnmpOid(String oid) {
		String s = oid.trim();
		if (s.startsWith("."))
			s = s.substring(1);
		String[] arcs = s.length() == 0 ? new String[0] : s.split("\\.");
		numeric = new long[arcs.length];
		for (int i = 0; i < arcs.length; i++)
			numeric[i] = Long.parseLong(arcs[i]);
	}

	public long[] getNumeric() {
		return numeric.clone();
	}

	public int size() {
		return numeric.length;
	}

	public boolean startsWith(SnmpOid prefix) {
		if (prefix.numeric.length > numeric.length)
			return false;
		for (int i = 0; i < prefix.numeric.length; i++)
			if (numeric[i] != prefix.numeric[i])
				return false;
		return true;
	}

	/** The arcs from index from on, e.g. the row index of a cell OID after its column. */
	public SnmpOid suffix(int from) {
		return new SnmpOid(Arrays.copyOfRange(numeric, from, numeric.length));
	}

	public SnmpOid prefix(int length) {
		return new SnmpOid(Arrays.copyOf(numeric, length));
	}

	public int compareTo(SnmpOid o) {
		for (int i = 0; i < numeric.length && i < o.numeric.length; i++)
			if (numeric[i] != o.numeric[i])
				return numeric[i] < o.numeric[i] ? -1 : 1;
		return numeric.length - o.numeric.length;
	}

	public boolean equals(Object o) {
		return o instanceof SnmpOid && Arrays.equals(numeric, ((SnmpOid) o).numeric);
	}

	public int hashCode() {
		return Arrays.hashCode(numeric);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (long arc : numeric)
			sb.append('.').append(arc);
		return sb.toString();
	}
}
