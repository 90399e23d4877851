package com.renvizo.core;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

/**
 * Posts array performance objects to the portal's ArrayPerfReceiver servlet for the worker
 * threads that are not child threads, and decodes the reply as the performance child threads do.
 */
public class PerfDataPostUtil {

	public static final String mailSource = "EMC";

	public static DataPostReturn postObjects(long domainId, long masterServerId, Object[] oaData, String objectType)
			throws DbError, Exception {
		return postObjects(oaData, objectType, domainId, masterServerId);
	}

	/**
	 * Writes the master server id, then each payload object, and reads the reply.
	 */
	public static DataPostReturn postObjects(Object[] oaData, String objectType, long domainId, long masterServerId)
			throws DbError, Exception {
		long startTime = System.currentTimeMillis();
		DataPosterPlugin post = null;
		try {
			post = new DataPosterPlugin(CollectorConf.props.getURL() + "/servlet/ArrayPerfReceiver", mailSource,
					true, objectType, true, domainId + "", "THISISTHEMAGICNUMBERTODO");
			LogWriter.log.info("Going to POST postObjects. Type: " + objectType);
			post.write(Long.valueOf(masterServerId));
			for (int i = 0; i < oaData.length; i++) {
				ValidateUtil.printObjectContents(oaData[i]);
				post.write(oaData[i]);
			}
			post.finishWrite();
			LogWriter.log.info("Time taken --> " + (System.currentTimeMillis() - startTime));
			return processReturnString(post.read());
		} finally {
			if (post != null) {
				post.close();
			}
		}
	}

	/**
	 * Replies are matched by substring in a fixed order; only the array-id reply gives a result
	 * other than -1, and a reply with SQLException throws DbError.
	 */
	static DataPostReturn processReturnString(String sReturnString) throws DbError {
		LogWriter.log.info("Got output from Servlet --> " + sReturnString);
		long result = -1L;
		String status;
		if (sReturnString.indexOf("SUCCESS_RETRIEVING_STORAGE_ARRAY_ID") != -1) {
			status = "7001";
			String[] tokens = sReturnString.split("\\|");
			if (tokens.length > 1) {
				try {
					result = Long.parseLong(tokens[1].trim());
				} catch (NumberFormatException e) {
					LogWriter.log.error("could not parse string value into a long : " + tokens[1]);
				}
			}
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_START_TRANS_ARRAY_PERF_LUN") != -1) {
			status = "7002";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_FINISH_TRANS_ARRAY_PERF_LUN") != -1) {
			status = "7003";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_START_TRANS_ARRAY_PERF_PORT") != -1) {
			status = "7004";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_FINISH_TRANS_ARRAY_PERF_PORT") != -1) {
			status = "7005";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_ARRAY_PERF_LUN") != -1) {
			status = "7006";
		} else if (sReturnString.indexOf("SUCCESS_PERSISTING_ARRAY_PERF_PORT") != -1) {
			status = "7007";
		} else if (sReturnString.indexOf("SQLException") != -1) {
			throw new DbError("999");
		} else {
			status = "ARRAY_PERF_UNKNOWN_RESPONSE";
		}
		return new DataPostReturn(status, result);
	}
}
