package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMSQLStrings;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMPreparedStatement;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMResultSet;

/**
 * One row of the process query, used to check whether a process is still active.
 */
public class TSM5Process
{
	private String processId = null;
	private String processDesc = null;
	private String status = null;
	private String additionalData = null;
	private String additionalDataValue = null;

	/**
	 * Returns the last row read, or null when there are no rows. An error of the query is thrown,
	 * so that it is not taken for a process that has ended.
	 */
	public static TSM5Process getProcess(String asProcessId, TSM5Driver aoDriver) throws Exception
	{
		TSMPreparedStatement aoPrepStat = null;
		TSMResultSet aoTSMResultSet = null;
		TSM5Process aoProcess = null;

		try
		{
			aoPrepStat = new TSMPreparedStatement("TSM5Process",
					TSMSQLStrings.Q_PROC,
					aoDriver.props.getProperty("userId"),
					aoDriver.props.getProperty("password"),
                    aoDriver.props.getProperty("serverAddress"),
                    aoDriver.props.getProperty("serverPort"), TSM5Driver.validate,
					aoDriver.getChildThreadWatchList(), aoDriver.wasFormatExternallySet(), aoDriver.isFirstTokDd());

			// The process id binds the query's only parameter.
			aoPrepStat.setString(1, asProcessId);
			aoTSMResultSet = aoPrepStat.executeImmediate();

			while (aoTSMResultSet.next())
			{
				aoProcess = new TSM5Process();
				aoProcess.processId = aoTSMResultSet.getString(1);
				aoProcess.processDesc = aoTSMResultSet.getString(2);
				aoProcess.status = aoTSMResultSet.getString(3);
				try
				{
					aoProcess.additionalData = aoTSMResultSet.getColumn(4);
					// Drops the last character of column 4, e.g. "abc." gives "abc". An empty
					// value throws, and the raw line is stored instead.
					aoProcess.additionalDataValue = aoTSMResultSet.getString(4).substring(0,
							aoTSMResultSet.getString(4).length() - 1);
				}
				catch (Exception aoExec)
				{
					//Fall back to the raw line when the column can't be read.
					aoProcess.additionalData = aoTSMResultSet.getLine(4);
				}
			}

		}
		catch (Throwable aoThr)
		{
			//An error is thrown on, so it is not taken for an ended process.
			throw aoThr;
		}
		finally
		{
			// The statement is closed on every path, including after an error.
			if (aoPrepStat != null)
				aoPrepStat.close();
		}
		return aoProcess;
	}

	public String getProcessId()
	{
		return this.processId;
	}

	public void setProcessId(String asValue)
	{
		this.processId = asValue;
	}

	public String getProcessDesc()
	{
		return this.processDesc;
	}

	public void setProcessDesc(String asValue)
	{
		this.processDesc = asValue;
	}

	public String getStatus()
	{
		return this.status;
	}

	public void setStatus(String asValue)
	{
		this.status = asValue;
	}

	public String getAdditionalData()
	{
		return this.additionalData;
	}

	public void setAdditionalData(String asValue)
	{
		this.additionalData = asValue;
	}

	public String getAdditionalDataValue()
	{
		return this.additionalDataValue;
	}

	public void setAdditionalDataValue(String asValue)
	{
		this.additionalDataValue = asValue;
	}

	@Override
	public String toString()
	{
		StringBuffer aoStrBuf = new StringBuffer();
		aoStrBuf.append("The TSM5Process attributes -->\n");
		aoStrBuf.append("   TSM5Process.processId: " + processId +"\n");
		aoStrBuf.append("   TSM5Process.processDesc: " + processDesc +"\n");
		aoStrBuf.append("   TSM5Process.status: " + status +"\n");
		aoStrBuf.append("   TSM5Process.additionalData: " + additionalData +"\n");
		aoStrBuf.append("   TSM5Process.additionalDataValue: " + additionalDataValue +"\n");
		return aoStrBuf.toString();
	}
}
