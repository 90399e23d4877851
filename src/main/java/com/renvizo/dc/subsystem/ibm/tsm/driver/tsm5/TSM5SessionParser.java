/*
 * Runs the SESSIONS query with no bound values and maps each row to a TSM5Session. The id, start
 * time, state, wait, bytes sent and received, type, platform and client are read by column
 * position.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5Session;
import com.renvizo.dc.subsystem.ibm.tsm.driver.TSMSQLStrings;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMResultSet;
import com.renvizo.dc.util.LogWriter;

import java.util.ArrayList;

/**
 * Reads the sessions table into TSM5Session objects.
 */
public class TSM5SessionParser {

	/**
	 * Returns the sessions read; on an error, those read before it (possibly none).
	 */
	public static ArrayList getSessions(TSM5Driver aoDriver) {
		ArrayList aoSessions = new ArrayList();
		TSMResultSet aoResultSet = null;
		try {
			aoResultSet = TSM5Operation.query("TSM5SessionParser", TSMSQLStrings.SESSIONS, aoDriver);
			while (aoResultSet.next()) {
				TSM5Session aoSession = new TSM5Session();
				aoSession.setSessionId(TSM5Operation.toLong(aoResultSet.getString(1)));
				aoSession.setStartTime(aoResultSet.getString(2));
				aoSession.setState(aoResultSet.getString(3));
				aoSession.setWaitTimeSeconds(TSM5Operation.toLong(aoResultSet.getString(4)));
				// Integer division by 1024 turns bytes into whole kilobytes and rounds down; for
				// example, 2047 gives 1.
				aoSession.setKbSent(TSM5Operation.toLong(aoResultSet.getString(5)) / 1024);
				aoSession.setKbReceived(TSM5Operation.toLong(aoResultSet.getString(6)) / 1024);
				aoSession.setSessionType(aoResultSet.getString(7));
				aoSession.setClientPlatform(aoResultSet.getString(8));
				aoSession.setClientName(aoResultSet.getString(9));
				aoSessions.add(aoSession);
			}
		} catch (Throwable aoThr) {
			LogWriter.log.error("Caught an Exception while capturing sessions...", aoThr);
		} finally {
			// The result set is null when the query itself failed.
			if (aoResultSet != null)
				aoResultSet.close();
		}
		return aoSessions;
	}
}
