/*
 * Helpers for workflow steps run under a probe: error reporting to the log and to MsgLogListener,
 * a test step that logs its arguments, and a timestamp source.
 */
package com.renvizo.dc.framework.collector.util;

import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Timestamp;

public class WorkflowUtil {

	/**
	 * Set from the probe name; it is used both as the suffix of error messages and as the message
	 * host name.
	 */
	String serverName;

	public WorkflowUtil(String probeName) {
		this.serverName = probeName;
	}

	public void reportError(Object[] args) {
		String errMsg = "";
		// Parts are joined with no separator: args {"Failed on ", "disk"} with serverName "p1"
		// give "Failed on diskp1". Any other length logs at info and sends nothing.
		if (args.length == 2) {
			errMsg = errMsg + args[0] + args[1] + serverName;
		} else if (args.length == 1)
			errMsg += args[0] + serverName;
		else {
			LogWriter.log.info("Do nothing, just return.");
			return;
		}
		LogWriter.log.error(errMsg);
		logMsg(serverName, errMsg);
	}

	private void logMsg(String serverAddress, String errMsg) {
		MsgLog logMsg = new MsgLog(MsgConstants.Level.ERROR, "PROBE_FAILURE",
				"Error condition while executing workflow. " + errMsg);
		// With a null probe name the local host is used instead. InetAddress.toString gives the
		// "name/address" form, and a failed lookup still sends the message without a host name.
		if (serverAddress != null)
			logMsg.setHostName(serverAddress);
		else {
			try {
				logMsg.setHostName(InetAddress.getLocalHost().toString());
			} catch (UnknownHostException e) {
				LogWriter.log.error("Error while getting hostname ", e);
			}
		}
		MsgLogListener.getInstance().pushMsg(logMsg);

	}

	// dummy step for testing purpose
	public void dummyStep(Object[] args) {
		LogWriter.log.info("This is a dummy step for testing.");
		if (args != null)
			for (Object o : args)
				LogWriter.log.debug("Printing the data passed to test step : "
						+ o);
	}

	public Timestamp getCurrentTimestamp() {
		LogWriter.log.info("Returning current time");
		return new Timestamp(System.currentTimeMillis());
	}

}
