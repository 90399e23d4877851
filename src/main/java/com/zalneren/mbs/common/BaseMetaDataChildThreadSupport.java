/*
 * Fills in the cache, return-string and cleanup hooks of BaseMetaDataChildThread with no-ops, and
 * builds the MsgLog entries a child thread reports. handleException turns a failure into an
 * UNKNOWN_FAILURE error, lets handleSpecificException fill in its text and queues it in
 * threadMessages. logGenericMessage builds a DATA_CAPTURE_FAILURE message at a level the caller
 * chooses and adds it to a vector the caller supplies. Both tag the message with the collector ID
 * from CollectorConf, and use -1 when no server id is known.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.MessageInfo;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.util.Vector;

/**
 * A BaseMetaDataChildThread for child threads that keep no cache and read no return string: the
 * cache and return string hooks are filled in, and the messages the thread posts are built here.
 */
public abstract class BaseMetaDataChildThreadSupport extends BaseMetaDataChildThread {

	public BaseMetaDataChildThreadSupport(String asAppHome, String asID, String asDataCollectorId, boolean ignoreIsActive,
			String childType, String payloadId, String task) throws Exception {
		super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType, payloadId, task);
	}

	public BaseMetaDataChildThreadSupport(String asParentID, String asDataCollectorId, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asParentID, asDataCollectorId, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public BaseMetaDataChildThreadSupport(String asAppHome, String asID, String asDataCollectorId, boolean ignoreIsActive,
			String childType) throws Exception {
		super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType);
	}

	public BaseMetaDataChildThreadSupport(String asAppHome, String asID, String asParentID, Object aoConfig,
			Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	/**
	 * The return string is ignored and 0 is always reported.
	 */
	protected long processReturnString(String returnString) throws Exception {
		return 0;
	}

	protected void cleanup() {
	}

	/**
	 * No cache is ever held: getCache returns null, and the setters below discard what they
	 * receive.
	 */
	protected Object getCache() {
		return null;
	}

	protected void setCache(Object serializedCache) {
	}

	protected void setCacheTimeout(long timeoutSeconds) {
	}

	protected void clearCache(String idToClear) {
	}

	protected void clearCache() {
	}

	protected String getCacheFilename() {
		return null;
	}

	/** Host name the thread's messages carry. */
	protected String getMessageHostName() {
		// When localhost is unset, the host name is null instead of a NullPointerException.
		return localhost == null ? null : localhost.getHostName();
	}

	/** Records the failure as an error message of this thread. */
	@SuppressWarnings("unchecked")
	protected void handleException(Exception e) {
		// The vendor id comes from the driver when one is attached; otherwise it comes from the
		// collector header of mainProps.
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId == null ? -1L : masterServerId.longValue(),
				getClass().getName(), driverHandle != null ? driverHandle.getVendorId() : mainProps.getCollectorHeader().getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass().getName()));
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.UNKNOWN_FAILURE);
		msgLog.setHostName(getMessageHostName());
		// Level and type are set before this call, so an override may change them. The summary is
		// read afterwards for the log line.
		handleSpecificException(msgLog, e);
		LogWriter.log.error(msgLog.getSummary(), e);
		// The message is only queued here; this method does not send it anywhere.
		threadMessages.add(msgLog);
	}

	/** Fills the message from the exception; a subclass reads its own exceptions. */
	protected void handleSpecificException(MsgLog msgLog, Exception e) {
		// The checks below fill summary and resolution only if they are still null after copy, so
		// anything copy took from the exception wins.
		MessageInfo.CopyMessageInfo.copy(e, msgLog);
		if (msgLog.getSummary() == null) {
			// Example: new Exception() has a null message, so the summary becomes its toString,
			// "java.lang.Exception".
			msgLog.setSummary(e.getMessage() != null ? e.getMessage() : e.toString());
		}
		if (msgLog.getResolution() == null) {
			msgLog.setResolution("Verify the configuration settings and if error continues, contact Customer Support");
		}
	}

	protected void logGenericMessage(String summary, String resolution, String detail, MsgConstants.Level level,
			String hostName, Long serverId, int vendorId, String className, String ID, Vector<MsgLog> messages) {
		// Unlike handleException, the server id, vendor id, class name and host come from the
		// caller, and the type is fixed.
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), serverId == null ? -1L : serverId.longValue(), className, vendorId);
		msgLog.setProbeType(MsgConstants.getProbeTypeName(className));
		msgLog.setLevel(level);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(hostName);
		msgLog.setSummary(summary);
		msgLog.setResolution(resolution);
		msgLog.setDetail(detail);
		// The line is logged at warn whatever level is passed; only the MsgLog carries the given
		// level.
		LogWriter.log.warn(ID + ": " + summary + " - " + resolution);
		// messages must not be null; a null vector throws NullPointerException after the warning
		// has already been logged.
		messages.add(msgLog);
	}
}
