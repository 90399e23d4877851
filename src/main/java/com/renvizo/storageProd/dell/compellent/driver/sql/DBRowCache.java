package com.renvizo.storageProd.dell.compellent.driver.sql;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.utils.sql.RuntimeSQLException;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

/**
 * Database rows a driver reads once and then looks up by key. Rows are kept per query id and
 * qualifier (the storage array serial number).
 */
public class DBRowCache {

	/** Gives the key a row is cached under. */
	public interface DbRowToCacheKeygen {
		String getKey(DriverTransferObject row);
	}

	/** Keys a row by the text of one of its columns. */
	public static class PropertyKeygen implements DbRowToCacheKeygen {
		private final String field;

		public PropertyKeygen(String field) {
			this.field = field;
		}

		public String getKey(DriverTransferObject row) {
			return row.getString(field);
		}
	}

	/**
	 * The rows of a result set, one DriverTransferObject a row keyed by column label; CLOB values
	 * are read into strings. SQL errors come through as RuntimeSQLException.
	 */
	public static class ClobToStringResultSetSequence implements Iterable<DriverTransferObject> {
		private final ResultSet rs;

		public ClobToStringResultSetSequence(ResultSet rs) {
			this.rs = rs;
		}

		public Iterator<DriverTransferObject> iterator() {
			return new Iterator<DriverTransferObject>() {
				private Boolean hasNext = null;

				public boolean hasNext() {
					try {
						if (hasNext == null) {
							hasNext = Boolean.valueOf(rs.next());
						}
						return hasNext.booleanValue();
					} catch (SQLException x) {
						throw new RuntimeSQLException(x);
					}
				}

				public DriverTransferObject next() {
					if (!hasNext()) {
						throw new NoSuchElementException();
					}
					hasNext = null;
					try {
						ResultSetMetaData md = rs.getMetaData();
						DriverTransferObject row = new DriverTransferObject();
						for (int i = 1; i <= md.getColumnCount(); i++) {
							Object value = rs.getObject(i);
							if (value instanceof Clob) {
								Clob clob = (Clob) value;
								value = clob.getSubString(1, (int) clob.length());
							}
							row.put(md.getColumnLabel(i), value);
						}
						return row;
					} catch (SQLException x) {
						throw new RuntimeSQLException(x);
					}
				}

				public void remove() {
					throw new UnsupportedOperationException();
				}
			};
		}
	}

	private final CompellentDriver driver;
	private final Map<String, Map<String, DriverTransferObject>> caches = new HashMap<String, Map<String, DriverTransferObject>>();

	public DBRowCache(CompellentDriver driver) {
		this.driver = driver;
	}

	private static String cacheKey(String id, Object qualifier) {
		return id + ":" + qualifier;
	}

	public synchronized boolean cacheExists(String id, Object qualifier) {
		return caches.containsKey(cacheKey(id, qualifier));
	}

	/**
	 * Runs the statement, caches each row under its key (a later row with the same key wins) and
	 * closes the statement. Returns the number of rows read.
	 */
	public int cacheRows(PreparedStatement s, DbRowToCacheKeygen keygen, String id, Object qualifier) throws SQLException {
		Map<String, DriverTransferObject> rows = new HashMap<String, DriverTransferObject>();
		int rowcount = 0;
		try {
			for (DriverTransferObject row : new ClobToStringResultSetSequence(s.executeQuery())) {
				rows.put(keygen.getKey(row), row);
				rowcount++;
				driver.progress();
			}
		} catch (RuntimeSQLException x) {
			throw x.getCause();
		} finally {
			s.close();
		}
		synchronized (this) {
			caches.put(cacheKey(id, qualifier), rows);
		}
		return rowcount;
	}

	/** The cached row of the key, or null. */
	public synchronized DriverTransferObject loadCachedObject(String key, String id, Object qualifier) {
		Map<String, DriverTransferObject> rows = caches.get(cacheKey(id, qualifier));
		return rows == null ? null : rows.get(key);
	}
}
