/*
 * Abstract base for a pooled task that collects data from one device and posts it to a receiver.
 * run() tags the logging context with the device address, calls the subclass's
 * collectDeviceData(), turns any failure into a MsgLog through CollectorThreadUtils, and unloads
 * the driver in every case. Subclasses send data through startTransaction, sendRows and
 * endTransaction: sendRows posts the object chunk by chunk, and the transaction calls post it
 * whole. Both paths end in postDataChunk, which checks the stop flag, refreshes the activity
 * timestamp, posts through a fresh DataPosterPlugin and parses each reply into the result object
 * it returns.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ThreadPoolRunnable;
import com.renvizo.dc.util.ThreadPoolThreadMonitor;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.ImposterException;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;
import com.renvizo.dc.util.dataProtocol.CollectorTransactionObject;
import com.renvizo.dc.util.dataProtocol.CollectorTransferObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.ActivityNotifier;
import com.renvizo.driver.BaseDriver;

import java.net.InetAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.slf4j.MDC;

/**
 * This class represents the core class for data collection
 */
public abstract class CollectorMetaDataWorkerThread implements ThreadPoolRunnable, ActivityNotifier {

	/**
	 * Supplies the domain id, instance name, vendor id and activity marking, and is unloaded when
	 * run() ends.
	 */
	protected BaseDriver      driverHandle    = null;
	/**
	 * Created with the construction time; markActive() moves its timestamp forward on every send.
	 */
	private ThreadPoolThreadMonitor threadMonitor = null;
	protected long            collectorServerId;
	protected long            domainId;
	/**
	 * List supplied by the caller; failures in run() append one MsgLog each to it.
	 */
	protected Vector<MsgLog>  threadMessages  = null;
	protected String          deviceAddress   = null;
	protected String          receiverURL;
	protected String          ID;
	protected InetAddress     localhost;
	protected String          domainName=null;

	/**
	 * Reset to true at the start of each run() and set to false by any Exception or Error that
	 * collection throws.
	 */
	protected boolean         success = true;
	/**
	 * Volatile because stop() is called from another thread while postDataChunk reads it on the
	 * worker thread.
	 */
	private volatile boolean  stop    = false;

	protected static final int DEFAULT_SEND_ROW_COUNT  = 1000;


	@Override
	public ThreadPoolThreadMonitor getMonitor() {
		return threadMonitor;
	}

	@Override
	public void stop() {
		// This only sets the flag; the next chunk post checks it and aborts collection.
		stop = true;
	}

	@Override
	public String getName() {
		// Returns null when there is no driver or when the driver throws while giving its name.
		if (driverHandle != null) {
			try {
				return driverHandle.getInstanceName();
			} catch (Exception e) {
				LogWriter.log.error("Driver InstanceName is invalid!", e);
			}
		}
		return null;
	}

	@Override
	public void markActive() {
		// The pool takes a task silent past its timeout for hung and stops it; each send counts as activity.
		threadMonitor.setTimestamp(System.currentTimeMillis());
		// Relies on a non-null driver; the constructor already dereferences it, so a null driver
		// fails at construction instead.
		driverHandle.markActive();
	}

	public CollectorMetaDataWorkerThread(InetAddress localhost, BaseDriver driverHandle, String deviceAddress, long masterServerId, String receiverURL, String ID, Vector<MsgLog> threadMessages) {
		this(localhost, driverHandle, deviceAddress, masterServerId, receiverURL, ID, "xx", threadMessages);
	}

	protected CollectorMetaDataWorkerThread(InetAddress localhost, BaseDriver driverHandle, String deviceAddress, long masterServerId, String receiverURL, String ID, String domainName, Vector<MsgLog> threadMessages) {
		this.driverHandle      = driverHandle;
		this.deviceAddress     = deviceAddress;
		this.collectorServerId    = masterServerId;
		// The domain id comes from the driver, not from the arguments, so a null driver throws a
		// NullPointerException here.
		this.domainId          = driverHandle.getDomainId();
		this.receiverURL       = receiverURL;
		this.ID                = ID;
		this.localhost         = localhost;
		this.domainName        = domainName;
		this.threadMessages    = threadMessages;
		threadMonitor = new ThreadPoolThreadMonitor(System.currentTimeMillis());
	}

	public boolean getStatusSuccess() {
		return success;
	}

	/**
	 * Logs every exception the receiver returned, unwrapped to its original cause, and returns how
	 * many there were; a reply holding two exceptions returns 2. postDataChunk ignores the count,
	 * so server-side exceptions never fail a send.
	 */
	protected int handleServerExceptions(ReceiverCollectorObject results) throws Exception {

		int count = 0;

		List<Throwable> exceptions = results.getExceptions();
		for (Throwable exception : exceptions) {
			count++;

			exception = ImposterException.getOriginalException(exception);
			String trace = ImposterException.toLog(null, exception);
			// Uses the formatted trace when one can be built, and falls back to logging the
			// throwable itself.
			if (trace != null) {
				LogWriter.log.error(trace);
			} else {
				LogWriter.log.error(null, exception);
			}
		}

		return count;
	}

	protected ReceiverCollectorObject sendRows(CollectorReceiverObject rows) throws Exception {
		// Marks activity before posting, so a long chunked send starts from a fresh timestamp.
		markActive();
		// These checks run only when assertions are enabled; otherwise a missing type or state
		// reaches the receiver.
		assert rows.getTransactionType() != null;
		assert rows.getTransactionState() != null;

		return postDataChunked(rows);
	}

	@Deprecated
	protected ReceiverCollectorObject sendRows( String transactionType, CollectorReceiverObject rows ) throws Exception {
		// Sets the type on the caller's own object before delegating.
		rows.setTransactionType(transactionType);

		return sendRows(rows);
	}

	private ReceiverCollectorObject sendTransaction( CollectorTransferObject.TransactionState transactionState,  CollectorReceiverObject obj ) throws Exception {
		CollectorTransactionObject tx = new CollectorTransactionObject(transactionState, obj);
		// Transaction start and end messages are posted whole, not chunked.
		return postData(tx);
	}

	private ReceiverCollectorObject sendTransaction( CollectorTransferObject.TransactionState transactionState, String transactionType, Long serverId, Long domainId, Long instanceId, Long storageSystemId ) throws Exception {
		CollectorTransactionObject tx = new CollectorTransactionObject(transactionState, transactionType, serverId, domainId, instanceId, storageSystemId);
		return postData(tx);
	}

	protected ReceiverCollectorObject startTransaction( CollectorReceiverObject obj ) throws Exception {
		return sendTransaction(CollectorTransferObject.TransactionState.START_TRANSACTION, obj);
	}

	protected ReceiverCollectorObject startTransaction( String transactionType, Long serverId, Long domainId, Long instanceId, Long storageSystemId ) throws Exception {
		return sendTransaction(CollectorTransferObject.TransactionState.START_TRANSACTION, transactionType, serverId, domainId, instanceId, storageSystemId);
	}

	protected ReceiverCollectorObject endTransaction( CollectorReceiverObject obj ) throws Exception {
		return sendTransaction(CollectorTransferObject.TransactionState.END_TRANSACTION, obj);
	}

	protected ReceiverCollectorObject endTransaction( String transactionType, Long serverId, Long domainId, Long instanceId, Long storageSystemId ) throws Exception {
		return sendTransaction(CollectorTransferObject.TransactionState.END_TRANSACTION, transactionType, serverId, domainId, instanceId, storageSystemId);
	}

	protected void postDataToReceiver(ReceiverCollectorObject results, String data) throws Exception {

		// A new plugin is built for every post, for the stream type the result object expects.
		DataPosterPlugin plugin = getXMLDataPoster(results.getStreamType());

		plugin.write(data);
		// The write must be finished before read() returns the receiver's reply.
		plugin.finishWrite();

		String xml = plugin.read();

		results.fromXml(xml);
	}

	protected void postDataChunk(ReceiverCollectorObject results, String data) throws Exception {

		// Checked before every chunk, so a stop during a chunked send throws at the next chunk;
		// chunks already posted stay posted, and run() records the failure.
		if (stop) {
			throw new Exception("Collection stopped for device: " + deviceAddress);
		}

		markActive();

		postDataToReceiver(results, data);

		LogWriter.log.debug("Received " + results);
		handleServerExceptions(results);
	}

	protected ReceiverCollectorObject postData(CollectorReceiverObject data) throws Exception {

		assert data.getTransactionType() != null;
		// The result is keyed by the same transaction id and type as the request.
		ReceiverCollectorObject results = new ReceiverCollectorObject(data.getTransactionId(), data.getTransactionType());

		if (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			LogWriter.log.debug("Sending: " + data);
			// The raw-data verbose level also writes the outgoing object to a file.
			if ( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) data.toFile();
		}

		postDataChunk(results, data.toXml());

		return results;
	}

	protected ReceiverCollectorObject postDataChunked(CollectorReceiverObject data) throws Exception {

		assert data.getTransactionType() != null;
		ReceiverCollectorObject results = new ReceiverCollectorObject(data.getTransactionId(), data.getTransactionType());

		if (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			LogWriter.log.debug("Sending: " + data);
			if ( ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) data.toFile();
		}

		int laps = 0;
		// Iterating the object yields its XML chunks; each reply is parsed into the same result,
		// and the first failing chunk aborts the rest. An object that yields no chunks posts
		// nothing and returns a result holding only the id and type.
		for(String nextChunkL : data){
			LogWriter.log.debug("sender loop "+ laps++);
			LogWriter.log.debug("nextChunk="+nextChunkL);
			postDataChunk(results, nextChunkL);
		}

		return results;
	}

	private Map<String, Object> sendSubset(String objectType, CollectorReceiverObject rows, int bufferSize) throws Exception {

		return null;
	}

	/**
	 * Subclasses override this to change the batch size from the default of 1000.
	 */
	protected int getSendRowCount() {
		return DEFAULT_SEND_ROW_COUNT;
	}
	protected DataPosterPlugin getXMLDataPoster(String asDataType) throws Exception {
		// The target URL is the configured base URL followed by receiverURL; server and domain ids
		// travel as strings.
		return new DataPosterPlugin(CollectorConf.props.getURL() + receiverURL, String.valueOf(collectorServerId),
				true, asDataType, false,
				String.valueOf(this.domainId), "THISISTHEMAGICNUMBERTODO");
	}

	protected Map<String, Object> getContext() {
		// A new map on each call, so callers may change it freely.
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("hostID", collectorServerId);
		context.put("groupId", domainId);
		return context;
	}

	protected Long getServerId(ReceiverCollectorObject results) throws Exception {
		List<Map<String, Object>> outputs = results.getOutputs();
		LogWriter.log.debug("results="+results+" outputs="+outputs+" size="+ (outputs != null? outputs.size():-1));
		// Only the first output row is read; an empty or missing list, or a missing key, means the
		// receiver returned no id.
		if(outputs == null || outputs.size() == 0 || outputs.get(0).get("hostID") == null) {
			throw new Exception("No server id returned from data receiver");
		}
		// The value must be a numeric String: "42" gives 42L, a non-String throws
		// ClassCastException and a non-numeric one throws NumberFormatException.
		return new Long((String)outputs.get(0).get("hostID"));
	}

	protected Long getInstanceId( ReceiverCollectorObject results ) throws Exception  {
		List<Map<String, Object>> outputs = results.getOutputs();

		// Same rules as getServerId, applied to the instance id key of the first output row.
		if(outputs == null || outputs.size() == 0 || outputs.get(0).get("serverInstanceID") == null) {
			throw new Exception("No instance id returned from data receiver");
		}
		return new Long((String)outputs.get(0).get("serverInstanceID"));
	}

	/**
	 * Core data collection logic per supported objects
	 * @throws Exception
	 */
	protected abstract void collectDeviceData() throws Exception;


	/**
	 * Function hooked into from the thread pool executor to run data collection
	 */
	@Override
	public void run() {

		Stopwatch timer2 = new Stopwatch();

		MDC.put("mdc_hostnamekey", deviceAddress);

		// Reset so that a reused instance reports only the current run.
		success = true;

		try {

			collectDeviceData();

		} catch (Exception e) {

			// The exception is recorded and swallowed, so the pool sees a normal return and the
			// caller learns of failure through getStatusSuccess().
			success = false;
			CollectorThreadUtils.handleException(ImposterException.getWrapped(e), localhost.getHostName(), collectorServerId,
												 driverHandle.getVendorId(), this.getClass().getName(), receiverURL, ID,
												 MsgConstants.MsgType.UNKNOWN_FAILURE, threadMessages);

		} catch (Error e) {

			success = false;
			CollectorThreadUtils.handleException(ImposterException.getWrapped(e), localhost.getHostName(), collectorServerId,
												 driverHandle.getVendorId(), this.getClass().getName(), receiverURL, ID,
												 MsgConstants.MsgType.UNKNOWN_FAILURE, threadMessages);
			// Errors are recorded the same way but rethrown after the message is added.
			throw e;

		} finally {

			// Unload failures are caught so that the timing log and the context cleanup below
			// still run.
			try {
				if (driverHandle != null) driverHandle.unload(); // safety-net
			} catch (Exception e) {
				LogWriter.log.error("Unloading worker thread driver caused exception", e);
			}

			MemUsage.show("Done capturing data for device: "+ deviceAddress );
			LogWriter.log.info("Time Taken to capture data for: " + deviceAddress + " is " + timer2.stop() );
			MDC.get("mdc_hostnamekey");
			// Removed so that a pooled thread does not carry this device's address into its next
			// task's log lines.
			MDC.remove("mdc_hostnamekey");
		}
	}
}
