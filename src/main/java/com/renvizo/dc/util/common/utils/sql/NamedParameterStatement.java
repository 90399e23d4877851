/*
 * Rewrites SQL that uses :name placeholders into a JDBC query with ? markers, then binds values by
 * name. parse reads the text once and copies it, putting ? in place of each named parameter. It
 * also records, for every name, the 1-based positions the name now fills, counting any ? already
 * in the text. The constructor passes the rewritten query to the superclass and keeps the
 * name-to-positions map. Each named setter looks the name up through getIndexes and calls the
 * positional setter of the same kind once per position, so a name used twice gets the value twice.
 */
package com.renvizo.dc.util.common.utils.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class NamedParameterStatement extends AbstractPreparedStatement
{
	/**
	 * Carries the position map out of the super(...) argument expression, because no local
	 * variable can be declared before the superclass constructor runs. The constructor reads it
	 * back and clears it. LinkedHashMap keeps names in order of first appearance, and toString
	 * shows them in that order.
	 */
	private static final ThreadLocal<Map<String, List<Integer>>> THREAD_LOCAL_INDEX_MAP = new ThreadLocal<Map<String, List<Integer>>>()
	{
		@Override
		protected Map<String, List<Integer>> initialValue()
		{
			return new LinkedHashMap<>();
		}
	};
	
	/**
	 * Receives the rewritten query text during the super(...) call, for the same reason as the map
	 * above; the constructor turns it into parsedQuery and removes it.
	 */
	private static final ThreadLocal<StringBuilder> THREAD_LOCAL_PARSED_QUERY = new ThreadLocal<StringBuilder>()
	{
		@Override
		protected StringBuilder initialValue()
		{
			return new StringBuilder();
		}
	};

	/**
	 * Maps each name to every 1-based ? position it was rewritten into, as filled by parse.
	 */
	private final Map<String, List<Integer>> indexMap;
	private final String parsedQuery;
	private final String originalQuery;

	public NamedParameterStatement(final Connection conn, final String query)
			throws SQLException
	{
		// The arguments are evaluated before super runs, so parse has filled both thread-local
		// values before the lines below read them on the same thread.
		super(conn, parse(query, freshParsedQuery(), freshIndexMap()));
		
		this.originalQuery = query;
		this.parsedQuery = THREAD_LOCAL_PARSED_QUERY.get().toString();
		this.indexMap = THREAD_LOCAL_INDEX_MAP.get();
		// Removing the values means the builder and map do not stay attached to the thread; this
		// object keeps its own references to the map and the string.
		THREAD_LOCAL_PARSED_QUERY.remove();
		THREAD_LOCAL_INDEX_MAP.remove();
	}
	
	/**
	 * Clearing whatever is on the thread first gives an empty builder, even if an earlier
	 * construction threw inside super before its cleanup lines ran.
	 */
	private static StringBuilder freshParsedQuery()
	{
		THREAD_LOCAL_PARSED_QUERY.remove();
		return THREAD_LOCAL_PARSED_QUERY.get();
	}
	
	private static Map<String, List<Integer>> freshIndexMap()
	{
		// Same reset for the map, so positions from an earlier failed construction cannot mix into
		// this one.
		THREAD_LOCAL_INDEX_MAP.remove();
		return THREAD_LOCAL_INDEX_MAP.get();
	}
	
	/**
	 * For callers that only need the rewritten text and the positions, collected in their own map;
	 * a name already in that map gets new positions appended to its list.
	 */
	public static final String parse(String query, Map<String, List<Integer>> paramMap)
	{
		StringBuilder parsedQuery = new StringBuilder();
		return parse(query, parsedQuery, paramMap);
	}

	/**
	 * Works as a single pass with a small state machine: text inside '...', inside "..." or from
	 * -- to the end of the line is copied untouched, so a :name there is left alone. Example: "a =
	 * :id OR b = ? OR c = :id" becomes "a = ? OR b = ? OR c = ?" with id mapped to [1, 3].
	 */
	static final String parse(String query, StringBuilder parsedQuery,
			Map<String, List<Integer>> paramMap)
	{
		int length = query.length();
		boolean inSingleQuote = false;
		boolean inDoubleQuote = false;
		boolean maybeInComment = false;
		boolean inComment = false;
		// Holds the next 1-based JDBC parameter position; plain ? markers and rewritten names both
		// advance it.
		int index = 1;

		for (int i = 0; i < length; i++)
		{
			char c = query.charAt(i);
			if (inComment)
			{
				// A comment runs until either line-break character, and the break itself is still
				// copied.
				if (c == '\r' || c == '\n')
				{
					inComment = false;
				}
			}
			else if (maybeInComment && c == '-')
			{
				// A second '-' straight after one seen outside quotes starts a comment.
				inComment = true;
				maybeInComment = false;
			}
			else if (inSingleQuote)
			{
				if (c == '\'')
				{
					inSingleQuote = false;
				}
			}
			else if (inDoubleQuote)
			{
				if (c == '"')
				{
					inDoubleQuote = false;
				}
			}
			else
			{
				// Remembering a lone '-' lets the next character decide whether a comment starts;
				// any other character resets the flag.
				maybeInComment = c == '-';
				if (c == '\'')
				{
					inSingleQuote = true;
				}
				else if (c == '"')
				{
					inDoubleQuote = true;
				}
				else if (c == '?')
				{
					// Each existing positional marker takes a slot so that named positions after
					// it line up, as with b in the example above.
					index++;
				}
				else if (c == ':' && i + 1 < length && (i == 0 || query.charAt(i - 1) != ':')
						&& Character.isJavaIdentifierStart(query.charAt(i + 1)))
				{
					// Reached only for a colon that is followed by an identifier start and not
					// preceded by another colon. So a double-colon cast such as x::int passes
					// through untouched: its first colon is followed by ':' and its second is
					// preceded by one. The name runs over identifier characters from i + 1.
					int j = i + 2;
					while (j < length && Character.isJavaIdentifierPart(query.charAt(j)))
					{
						j++;
					}
					String name = query.substring(i + 1, j);
					// The colon goes out as ? through the shared append below. Moving i forward by
					// the name length lets the loop's own i++ land on the first character after
					// the name: for :id with the colon at 10, i becomes 12 and the next read is
					// 13.
					c = '?'; // replace the parameter with a question mark
					i += name.length(); // skip past the end of the parameter

					// Every occurrence appends its position, so a repeated name gets one list
					// entry per use.
					List<Integer> indexList = paramMap.get(name);
					if (indexList == null)
					{
						indexList = new LinkedList<>();
						paramMap.put(name, indexList);
					}
					indexList.add(index);

					index++;
				}
			}
			// Every input character is copied except the letters of a parameter name, so the
			// output keeps the input's spacing and quoting.
			parsedQuery.append(c);
		}

		return parsedQuery.toString();
	}

	/**
	 * Returns the ? form handed to the driver, not the text passed to the constructor.
	 */
	public String getQuery()
	{
		return parsedQuery;
	}
	
	public String getOriginalQuery()
	{
		return originalQuery;
	}

	/**
	 * Used by all named setters. A name that never appeared in the query outside quotes or
	 * comments is rejected here, before any value is set.
	 */
	List<Integer> getIndexes(String name) throws SQLException
	{
		List<Integer> indexes = indexMap.get(name);
		if (indexes == null)
		{
			throw new SQLException("Invalid parameter " + name);
		}
		return indexes;
	}

	/**
	 * The named setters below all follow this pattern: look up the positions, then call the
	 * inherited positional overload for each one in turn.
	 */
	public void setArray(String parameterName, Array x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setArray(i, x);
		}
	}

	/**
	 * For stream and reader arguments, the same object is passed to every position of the name.
	 */
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setAsciiStream(i, x);
		}
	}

	public void setAsciiStream(String parameterName, InputStream x, int length)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setAsciiStream(i, x, length);
		}
	}

	public void setAsciiStream(String parameterName, InputStream x, long length)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setAsciiStream(i, x, length);
		}
	}

	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setBigDecimal(i, x);
		}
	}

	public void setBinaryStream(String parameterName, InputStream x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setBinaryStream(i, x);
		}
	}

	public void setBinaryStream(String parameterName, InputStream x, int length)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setBinaryStream(i, x, length);
		}
	}

	public void setBinaryStream(String parameterName, InputStream x, long length)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setBinaryStream(i, x, length);
		}
	}

	public void setBlob(String parameterName, Blob x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setBlob(i, x);
		}
	}

	public void setBlob(String parameterName, InputStream inputStream) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setBlob(i, inputStream);
		}
	}

	public void setBlob(String parameterName, InputStream inputStream, long length)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setBlob(i, inputStream, length);
		}
	}

	public void setBoolean(String parameterName, boolean x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setBoolean(i, x);
		}
	}

	public void setByte(String parameterName, byte x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setByte(i, x);
		}
	}

	public void setBytes(String parameterName, byte[] x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setBytes(i, x);
		}
	}

	public void setCharacterStream(String parameterName, Reader reader) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setCharacterStream(i, reader);
		}
	}

	public void setCharacterStream(String parameterName, Reader reader, int length)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setCharacterStream(i, reader, length);
		}
	}

	public void setCharacterStream(String parameterName, Reader reader, long length)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setCharacterStream(i, reader, length);
		}
	}

	public void setClob(String parameterName, Clob x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setClob(i, x);
		}
	}

	public void setClob(String parameterName, Reader reader) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setClob(i, reader);
		}
	}

	public void setClob(String parameterName, Reader reader, long length) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setClob(i, reader, length);
		}
	}

	public void setDate(String parameterName, Date x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setDate(i, x);
		}
	}

	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setDate(i, x, cal);
		}
	}

	public void setDouble(String parameterName, double x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setDouble(i, x);
		}
	}

	public void setFloat(String parameterName, float x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setFloat(i, x);
		}
	}

	public void setInt(String parameterName, int x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setInt(i, x);
		}
	}

	public void setLong(String parameterName, long x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setLong(i, x);
		}
	}

	public void setNCharacterStream(String parameterName, Reader value) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setNCharacterStream(i, value);
		}
	}

	public void setNCharacterStream(String parameterName, Reader value, long length)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setNCharacterStream(i, value, length);
		}
	}

	public void setNClob(String parameterName, NClob value) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setNClob(i, value);
		}
	}

	public void setNClob(String parameterName, Reader reader) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setNClob(i, reader);
		}
	}

	public void setNClob(String parameterName, Reader reader, long length) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setNClob(i, reader, length);
		}
	}

	public void setNString(String parameterName, String value) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setNString(i, value);
		}
	}

	/**
	 * Marks every position of the name as SQL NULL of the given type code.
	 */
	public void setNull(String parameterName, int sqlType) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setNull(i, sqlType);
		}
	}

	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setNull(i, sqlType, typeName);
		}
	}

	public void setObject(String parameterName, Object x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setObject(i, x);
		}
	}

	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setObject(i, x, targetSqlType);
		}
	}

	public void setObject(String parameterName, Object x, int targetSqlType, int scaleOrLength)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setObject(i, x, targetSqlType, scaleOrLength);
		}
	}

	public void setRef(String parameterName, Ref x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setRef(i, x);
		}
	}

	public void setRowId(String parameterName, RowId x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setRowId(i, x);
		}
	}

	public void setSQLXML(String parameterName, SQLXML xmlObject) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setSQLXML(i, xmlObject);
		}
	}

	public void setShort(String parameterName, short x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setShort(i, x);
		}
	}

	public void setString(String parameterName, String x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setString(i, x);
		}
	}

	public void setTime(String parameterName, Time x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setTime(i, x);
		}
	}

	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setTime(i, x, cal);
		}
	}

	public void setTimestamp(String parameterName, Timestamp x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setTimestamp(i, x);
		}
	}

	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setTimestamp(i, x, cal);
		}
	}

	public void setURL(String parameterName, URL x) throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setURL(i, x);
		}
	}

	/**
	 * Calls the positional setUnicodeStream for each position and is marked deprecated like that
	 * JDBC method.
	 */
	@Deprecated
	public void setUnicodeStream(String parameterName, InputStream x, int length)
			throws SQLException
	{
		for (int i : getIndexes(parameterName))
		{
			setUnicodeStream(i, x, length);
		}
	}
	
	/**
	 * Joins the superclass text, the wrapped statement's own text and the name-to-positions map,
	 * for example "... -> <statement> {id=[1, 3]}".
	 */
	@Override
	public String toString()
	{
		return super.toString() + " -> " + getStatement().toString() + " " + indexMap;
	}
}
