package com.renvizo.dc.util.snmp;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * A table of varbinds: the OID of a cell is the entry OID, the column number and the row index
 * (.1.3.6.1.2.1.2.2.1 .3 .5 is column ifType of row 5 of ifEntry). Rows come in index order.
 */
public class SnmpVarbindsTable implements Iterable<SnmpVarbindsTable.SnmpVarbindsTableRow> {

	/** The cells of a row by column OID. */
	public static class SnmpVarbindsTableCells {
		private final SortedMap<SnmpOid, SnmpVarbind> cells = new TreeMap<SnmpOid, SnmpVarbind>();

		public SnmpVarbind get(SnmpOid column) {
			return cells.get(column);
		}

		public SnmpVarbind get(String column) {
			return get(new SnmpOid(column));
		}
	}

	/** A row: its index (oid, also the key) and its cells. */
	public static class SnmpVarbindsTableRow implements Map.Entry<SnmpOid, SnmpVarbindsTableCells> {
		public final SnmpOid oid;
		public final SnmpVarbindsTableCells cells = new SnmpVarbindsTableCells();

		SnmpVarbindsTableRow(SnmpOid oid) {
			this.oid = oid;
		}

		public SnmpOid getKey() {
			return oid;
		}

		public SnmpVarbindsTableCells getValue() {
			return cells;
		}

		public SnmpVarbindsTableCells setValue(SnmpVarbindsTableCells value) {
			throw new UnsupportedOperationException("setValue");
		}
	}

	private final SnmpOidFactory oidFactory;
	private final SortedMap<SnmpOid, SnmpVarbindsTableRow> rows = new TreeMap<SnmpOid, SnmpVarbindsTableRow>();

	public SnmpVarbindsTable(SnmpOidFactory oidFactory, SnmpOid entry, Iterable<SnmpVarbind> varbinds) {
		this.oidFactory = oidFactory;
		int columnLength = entry.size() + 1;
		for (SnmpVarbind v : varbinds) {
			// the entry itself or a column without an index is no cell
			if (v.oid.size() <= columnLength || !v.oid.startsWith(entry))
				continue;
			SnmpOid index = v.oid.suffix(columnLength);
			SnmpVarbindsTableRow row = rows.get(index);
			if (row == null)
				rows.put(index, row = new SnmpVarbindsTableRow(index));
			row.cells.cells.put(v.oid.prefix(columnLength), v);
		}
	}

	public Iterator<SnmpVarbindsTableRow> iterator() {
		return rows.values().iterator();
	}

	/** The cells a line each, row after row. */
	public String dump(String format) {
		StringBuilder sb = new StringBuilder();
		for (SnmpVarbindsTableRow row : rows.values())
			for (SnmpVarbind v : row.cells.cells.values())
				sb.append(v.dump(oidFactory, format)).append('\n');
		return sb.toString();
	}
}
