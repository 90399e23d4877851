/*
 * Collects MsgLog entries and sends them as one batch to the collector server's message log
 * receiver servlet through a DataPosterPlugin connection. Each static post method builds a fresh
 * poster, queues messages with addMsg, then calls the private post, which runs postWithRetry
 * inside a bounded retry loop. The queued list is the only state these steps share. It is cleared
 * after every post, whether the post succeeded or not.
 */
package com.renvizo.dc.framework.collector.msgLogTrace;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MsgLogPoster
{
	private List<MsgLog> msgList = null;

	// Domain ID sent along with the posted payload.
	private long domainId;

	public MsgLogPoster(long domainId)
	{
		this.domainId = domainId;
		msgList = new ArrayList<MsgLog>();
	}

	public void addMsg(MsgLog msg)
	{
		// Any domain ID the message already carries is replaced by the SC_DOMAIN_ID system
		// property. If that property is unset or not numeric, parseLong throws
		// NumberFormatException and the message is not queued.
		msg.setDomainId(Long.parseLong(System.getProperty("SC_DOMAIN_ID")));
		msgList.add(msg);
	}

	/**
	 * Calls postWithRetry up to five times and sleeps five minutes after each of the first four
	 * failures, so a batch that keeps failing blocks the caller for about twenty minutes. Nothing
	 * is thrown to the caller; the last error is only logged.
	 */
	private void post()
	{
		// number of failures.  the number of failures we will tolerate before
		// we finally error out the collection.  pretty arbitrary at this point.
		int errorCnt = 5;
		// the amount of time in milliseconds to wait between attempts.  in this case
		// we set wait time to 5 mins.
		int sleepTime = 5 * 60 * 1000;

		int numRetries = 0;
		Throwable lastError = null;

		// try to post the data.  if an error occured, retry until errorCnt tries have failed
		while (numRetries < errorCnt) {
			lastError = null;

			// try to post the data.
			try {
				postWithRetry();
			} catch (Throwable tw) {
				numRetries++;
				lastError = tw;

				// if this was the last try, stop
				if (numRetries == errorCnt)
					break;

				// Trace: the first failure logs "Retry# 1 of 5" and waits 300000 ms, printed as 5
				// mins. The fifth failure breaks out above, so it gets no warning and no sleep.
				LogWriter.log.warn("There was an issue while saving data. Retry# " + numRetries
						+ " of " + errorCnt + " Will sleep now, and retry in "
						+ (sleepTime / (60 * 1000)) + " mins. Error: ", tw);

				// An interrupt during the wait keeps the thread's interrupt status and ends the retries.
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}
			}

			// Saved ok, no need to retry
			if (null == lastError)
				break;
		}

		// reset the number of tries for next save
		numRetries = 0;

		// if an error remains after all retries, log it.
		if (lastError != null) {
			LogWriter.log.error("Caught Exception in sending HostResource Message Log.", lastError);
		}

		// The queue is emptied even when every attempt failed, so unsent messages are dropped.
		if (msgList != null)
			msgList.clear();


	}



	/**
	 * Opens a new connection on each call to the configured server URL plus
	 * /servlet/msglogreceiver, writes the whole queue, finishes the write and logs the servlet's
	 * reply. An empty queue only logs a warning and returns normally, which post counts as
	 * success. Any failure is rethrown to post, and the connection is closed in every case.
	 */
	public void postWithRetry() throws Throwable
	{
		DataPosterPlugin poster = null;

		try {
			String domainServicesRcvr = CollectorConf.props.getURL() + "/servlet/msglogreceiver";
			poster = new DataPosterPlugin(
					domainServicesRcvr,
					"MsgLog",
					true,
					"77",
					true,
					String.valueOf(domainId),
					"THISISTHEMAGICNUMBERTODO");

			LogWriter.log.info("Going to POST Message Log Message Log data.");

			long startTime = System.currentTimeMillis();

			if (msgList == null || msgList.size() == 0 ) {
				LogWriter.log.warn("Message list is empty.");
				return;
			} else
				LogWriter.log.debug("message list size-->" + msgList.size());

			// POST the message list
			poster.write(msgList);
			poster.flush();
			// Tell the servlet we're done.
			poster.finishWrite();

			LogWriter.log.info("Data posted.  Time taken --> " + (System.currentTimeMillis() - startTime));

			// POSTed payload, now we'd like to read a response from the servlet.
			LogWriter.log.info("Got output from Servlet --> " + poster.read());

		} catch (Exception e) {
			throw e;
		} finally {
			if (poster != null) {
				poster.close();
				poster = null;
			}
		}
	}

	/**
	 * API to post single MsgLog object.
	 *
	 * Easy to use static API
	 */
	public static void post(long domainId,  MsgLog msg)
	{
		MsgLogPoster poster = new MsgLogPoster(domainId);
		// addMsg overwrites this value with the SC_DOMAIN_ID system property. The domainId
		// parameter still reaches the constructor, which sends it with the payload.
		msg.setDomainId(domainId);
		poster.addMsg(msg);
		poster.post();
	}


	/**
	 * API to post a list of MsgLog objects.
	 *
	 * Easy to use static API
	 */
	public static void post(long domainId, List<MsgLog> msgList)
	{
		MsgLogPoster poster = new MsgLogPoster(domainId);
		MsgLog msg = null;

		if (msgList == null)
			return;

		int size = msgList.size();
		for (int i = 0; i < size; i++) {
			msg = msgList.get(i);
			msg.setDomainId(domainId);
			poster.addMsg(msg);
		}

		poster.post();

		// The caller's list is emptied after posting, so its contents are gone when this returns.
		if (msgList != null)
			msgList.clear();
	}

	/**
	 * Accepts a log exception and creates a Message Log.
	 * The calling child thread is taken from the current stack trace.
	 */
	public static void post(long domainId, String collectorId, long serverInstanceId, LogException logException, int vendorId)
	{
		//message context
		StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
		// getStackTrace lists the innermost frame first. The last element is therefore the
		// outermost frame, which is the current thread's entry point and not the direct caller.
		String callingClassName = stackTrace[stackTrace.length - 1].getClassName();
		LogWriter.log.info("Name of Class calling this method: " + callingClassName);
		// Keeps only the simple class name: com.example.Foo becomes Foo, and a name without a dot
		// is used unchanged.
		if (callingClassName != null && callingClassName.lastIndexOf(".") != -1)
			callingClassName = callingClassName.substring(callingClassName.lastIndexOf(".") + 1);
		LogWriter.log.debug("Calling child thread:" + callingClassName);
		MsgLog msgLog = new MsgLog(collectorId, serverInstanceId, callingClassName, vendorId);
		msgLog.setDomainId(Long.parseLong(System.getProperty("SC_DOMAIN_ID")));
		msgLog.setLogException(logException);
		post(domainId, msgLog);
	}

	public static void main(String args[])
	{
		String testInstall = "c:\\program files\\aptare";

		System.setProperty("RENVIZO_HOME", testInstall);

		LogWriter.init(testInstall + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml");
		LogWriter.resetLogLevel("DEBUG");

		try {
			CollectorConf.loadProperties(testInstall + File.separator + "mbs" + File.separator + "conf" + File.separator
					+ "collectorconfig.xml");
		} catch (Exception ex) {
			LogWriter.log.error("Caught an Exception while loading Payload Configuration Files.", ex);
		}

		MsgLog msg = new MsgLog("testcoll", "thread");
		MsgLog msg2 = new MsgLog("testcol2", "thread2");

		List<MsgLog> list = new ArrayList<MsgLog>();
		list.add(msg);
		list.add(msg2);

		post(100000l, msg);
		// This post empties list, but msg and msg2 are still referenced directly and are queued
		// again below.
		post(100000l, list);

		MsgLogPoster poster = new MsgLogPoster(100000);
		poster.addMsg(msg);
		poster.addMsg(msg2);
		poster.post();

		System.exit(0);
	}

}
