package com.renvizo.dc.spi.msgLogTrace;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

/**
 * The message log of the current probe thread (threads it starts inherit it): fills in what the
 * probe knows (domain, vendor, collector, task) and hands each message to the poster.
 */
public class MsgLogListener {

	private static IMsgLogPoster msgLogPoster = null;

	private static final InheritableThreadLocal<MsgLogListener> instance = new InheritableThreadLocal<MsgLogListener>() {
		protected MsgLogListener initialValue() {
			return new MsgLogListener();
		}
	};

	private long domainId;
	private int vendorId;
	private String taskId;
	private String collectorId;
	private final ThreadLocal<String> task = new ThreadLocal<String>();

	public static MsgLogListener getInstance() {
		return instance.get();
	}

	public static void remove() {
		instance.remove();
	}

	public static void setMsgLogPoster(IMsgLogPoster poster) {
		msgLogPoster = poster;
	}

	public void init(long domainId, int vendorId, String taskId, String collectorId) {
		this.domainId = domainId;
		this.vendorId = vendorId;
		this.taskId = taskId;
		this.collectorId = collectorId;
	}

	/** The task (job) the current thread works on; it names the messages of that thread. */
	public void setTask(String task) {
		this.task.set(task);
	}

	public void removeTask() {
		task.remove();
	}

	public void pushMsg(MsgLog msgLog) {
		if (msgLog.getDomainId() == 0)
			msgLog.setDomainId(domainId);
		if (msgLog.getVendorId() == 0)
			msgLog.setVendorId(vendorId);
		if (msgLog.getCollectorId() == null)
			msgLog.setCollectorId(collectorId);
		if (msgLog.getTask() == null)
			msgLog.setTask(task.get() != null ? task.get() : taskId);
		if (msgLogPoster == null) {
			LogWriter.log.warn("No message log poster, message not posted: " + msgLog);
			return;
		}
		msgLogPoster.pushMsg(msgLog);
	}
}
