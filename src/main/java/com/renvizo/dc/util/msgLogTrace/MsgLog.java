/*
 * One entry of the collectors' message log. Constructors fill in where it came from or what it
 * says, setLogException merges a LogException into it, and toString renders every part on one line
 * for printToConsole. Level and type start at ERROR and UNKNOWN_FAILURE, so a message that is
 * never classified reports as an unknown error.
 */
package com.renvizo.dc.util.msgLogTrace;

import java.io.Serializable;

import com.renvizo.dc.util.RenvizoMessageResources;

/**
 * One message of the message log that the collectors post to the portal (msglogreceiver,
 * datareceiverservice).
 */
public class MsgLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String collectorId;
	private long hostId;
	private String childThread;
	private int vendorId;
	private long domainId;
	private String hostName;
	private String probeType;
	private MsgConstants.Level level = MsgConstants.Level.ERROR;
	private MsgConstants.MsgType type = MsgConstants.MsgType.UNKNOWN_FAILURE;
	private String summary;
	private String detail;
	private String resolution;
	private String trace;
	private String task;

	public MsgLog(String collectorId, String childThread) {
		this.collectorId = collectorId;
		this.childThread = childThread;
	}

	/**
	 * A null host id becomes 0. The two-argument constructor leaves host and vendor at 0.
	 */
	public MsgLog(String collectorId, Long hostId, String childThread, int vendorId) {
		this(collectorId, childThread);
		this.hostId = hostId == null ? 0 : hostId.longValue();
		this.vendorId = vendorId;
	}

	/**
	 * Boxes the id and delegates, so both overloads set the same fields.
	 */
	public MsgLog(String collectorId, long hostId, String childThread, int vendorId) {
		this(collectorId, Long.valueOf(hostId), childThread, vendorId);
	}

	/** A message by code: summary and resolution are the texts of code_SUMMARY and code_RESOLUTION. */
	public MsgLog(MsgConstants.Level level, String code, String detail) {
		// This constructor sets no collector, thread or host; they stay null or 0 until the
		// setters fill them.
		this.level = level;
		this.detail = detail;
		// When no summary text exists for the code, the code itself becomes the summary, so the
		// message always has one. A missing resolution stays null.
		this.summary = RenvizoMessageResources.get(code + "_SUMMARY");
		if (this.summary == null)
			this.summary = code;
		this.resolution = RenvizoMessageResources.get(code + "_RESOLUTION");
	}

	/** Takes what the exception carries for each part this message does not hold yet. */
	public void setLogException(LogException logException) {
		// Text parts the message already holds win over the exception's. A non-null level, type or
		// task from the exception overrides this message's own. Command output becomes the trace
		// only if no trace was set.
		if (logException == null)
			return;
		if (summary == null) summary = logException.getSummary();
		if (detail == null) detail = logException.getDetail();
		if (resolution == null) resolution = logException.getResolution();
		if (logException.getLevel() != null) level = logException.getLevel();
		if (logException.getType() != null) type = logException.getType();
		if (logException.getTask() != null) task = logException.getTask();
		if (trace == null && logException.getCommandOutput() != null) trace = logException.getCommandOutput();
	}

	/**
	 * Writes to standard output rather than through the log.
	 */
	public void printToConsole() {
		System.out.println(toString());
	}

	public String toString() {
		// Task and trace appear only when set; the other parts print even when null, as "null".
		return "MsgLog[" + level + "," + type + ",collector=" + collectorId + ",host=" + hostName + "(" + hostId
				+ "),vendor=" + vendorId + ",domain=" + domainId + ",thread=" + childThread + ",probe=" + probeType
				+ ",summary=" + summary + ",detail=" + detail + ",resolution=" + resolution
				+ (task == null ? "" : ",task=" + task) + (trace == null ? "" : ",trace=" + trace) + "]";
	}

	public String getCollectorId() { return collectorId; }
	public void setCollectorId(String collectorId) { this.collectorId = collectorId; }
	public String getTask() { return task; }
	public void setTask(String task) { this.task = task; }
	public long getHostId() { return hostId; }
	public void setHostId(long hostId) { this.hostId = hostId; }
	public int getVendorId() { return vendorId; }
	public void setVendorId(int vendorId) { this.vendorId = vendorId; }
	public long getDomainId() { return domainId; }
	public void setDomainId(long domainId) { this.domainId = domainId; }
	public String getHostName() { return hostName; }
	public void setHostName(String hostName) { this.hostName = hostName; }
	public void setProbeType(String probeType) { this.probeType = probeType; }
	public MsgConstants.Level getLevel() { return level; }
	public void setLevel(MsgConstants.Level level) { this.level = level; }
	public MsgConstants.MsgType getType() { return type; }
	public void setType(MsgConstants.MsgType type) { this.type = type; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getDetail() { return detail; }
	public void setDetail(String detail) { this.detail = detail; }
	public String getResolution() { return resolution; }
	public void setResolution(String resolution) { this.resolution = resolution; }
	public void setTrace(String trace) { this.trace = trace; }
}
