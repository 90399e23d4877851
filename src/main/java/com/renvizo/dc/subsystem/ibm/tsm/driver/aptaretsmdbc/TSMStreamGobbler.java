package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.LogWriter;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains one output stream of an interactive dsmadmc session. Lines of the standard output (type
 * 0) are queued for the statement that runs on the session; error lines (type -1) are logged. The
 * first lines of either are kept for the session log.
 */
public class TSMStreamGobbler extends Thread {

	private static final int INITIAL_LINES = 20;

	private TSMSessionWrapper session;
	private InputStream stream;
	private int type;
	private BlockedQueue lines = new BlockedQueue();
	private StringBuffer initialOutput = new StringBuffer();
	private int lineCount = 0;

	public TSMStreamGobbler(TSMSessionWrapper session, InputStream stream, int type) {
		this.session = session;
		this.stream = stream;
		this.type = type;
	}

	public void run() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
			String line;
			while ((line = reader.readLine()) != null) {
				if (lineCount++ < INITIAL_LINES) {
					initialOutput.append(line).append("\n");
				}
				if (type == 0) {
					lines.insert(line);
				} else {
					LogWriter.log.warn("Session Id --> " + session.getId() + " error output: " + line);
				}
			}
		} catch (Exception e) {
			LogWriter.log.debug("Session Id --> " + session.getId() + " stream closed: " + e.getMessage());
		} finally {
			lines.close();
		}
	}

	/**
	 * The output lines not yet read by a statement; closed at end of stream.
	 */
	public BlockedQueue getLines() {
		return lines;
	}

	public String getInitialOutput() {
		return initialOutput.toString();
	}
}
