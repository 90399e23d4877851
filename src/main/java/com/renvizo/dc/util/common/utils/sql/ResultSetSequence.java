/*
 * Presents the rows of a JDBC ResultSet as a sequence of DriverTransferObject maps, one per row,
 * keyed by column label. ResultSetIterator reads the labels once from the metadata and moves the
 * cursor only when an element is needed. It wraps SQLException in the unchecked
 * RuntimeSQLException so that it fits the Iterator contract.
 */
package com.renvizo.dc.util.common.utils.sql;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.iterators.IteratorSequence;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class ResultSetSequence extends IteratorSequence<DriverTransferObject>
{
	static class ResultSetIterator implements Iterator<DriverTransferObject>
	{
		private final ResultSet rs;
		protected final List<String> columnNames;
		private boolean hasNext = true;
		/**
		 * True while the cursor has not yet been moved for the next element. Starting true makes
		 * the first hasNext or next call rs.next(). hasNext clears it, so repeated hasNext calls
		 * do not skip rows.
		 */
		private boolean nextCalled = true;

		ResultSetIterator(final ResultSet rs) throws SQLException
		{
			this.rs = rs;

			ResultSetMetaData rsmd = rs.getMetaData();
			int columnCount = rsmd.getColumnCount();
			List<String> columnNames = new ArrayList<String>(columnCount);
			for (int i = 0; i < columnCount; ++i)
			{
				columnNames.add(rsmd.getColumnLabel(i + 1));
			}
			this.columnNames = Collections.unmodifiableList(columnNames);
		}

		@Override
		public boolean hasNext()
		{
			if (nextCalled)
			{
				try
				{
					hasNext = rs.next();
					nextCalled = false;
				}
				catch (SQLException x)
				{
					throw new RuntimeSQLException(x);
				}
			}
			
			return hasNext;
		}

		@Override
		public DriverTransferObject next()
		{
			try
			{
				if (nextCalled)
				{
					hasNext = rs.next();
				}
				nextCalled = true;
	
				if (!hasNext)
				{
					throw new NoSuchElementException();
				}
	
				DriverTransferObject dto = new DriverTransferObject();
	
				// Each value is copied out with getObject, so the row's map keeps its contents
				// after the cursor moves on.
				for (String name : columnNames)
				{
					Object o = rs.getObject(name);
					dto.put(name, o);
				}
	
				return dto;
			}
			catch (SQLException x)
			{
				throw new RuntimeSQLException(x);
			}
		}

		@Override
		public void remove()
		{
			throw new UnsupportedOperationException();
		}
	}

	public ResultSetSequence(ResultSet rs) throws SQLException
	{
		super(new ResultSetIterator(rs));
	}
}
