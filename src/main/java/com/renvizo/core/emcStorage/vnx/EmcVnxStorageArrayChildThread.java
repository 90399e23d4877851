/*
 * Collects EMC VNX storage array data for one collector configuration and posts it to the portal's
 * VNX receiver. process() calls generateStorageArrayDetails, which reads the configured array
 * addresses, posts a start record ("500"), runs one worker per array through the thread pool or
 * inline, waits for the pool and then posts an end record ("501"). processReturnString handles the
 * reply text, setting status and returnString, which getStatus and the error loggers read.
 * Failures become MsgLog entries in the shared threadMessages list, and caching is switched off.
 * main creates one instance per configured collector, or one for the collector named in the
 * arguments.
 */
package com.renvizo.core.emcStorage.vnx;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionInitException;
import com.renvizo.dc.util.RENVIZODatarcvrConnectionWriteException;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.storageAdaptor.emc.vnx.EMCVNXDriver;
import com.renvizo.switchProd.CIMUtil;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EmcVnxStorageArrayChildThread extends BaseMetaDataChildThread{
	
	/**
	 * Passed as the source tag on every postObjects call.
	 */
	public static final String mailSource = "EMCVNX";
	/**
	 * Set from the inherited driverHandle in process; workers never use it directly, since each
	 * one gets its own newInstance copy.
	 */
	private EMCVNXDriver emcVnxDriverHandle = null;
	/**
	 * Set only on the inline path, when a worker reports failure; in validation mode it makes
	 * status null at the end.
	 */
	private boolean overallStatusFailed = false;

	public EmcVnxStorageArrayChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle)  throws Exception
	{
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}
	
	public EmcVnxStorageArrayChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive) throws Exception {
		super(asAppHome, asID, asParentId, ignoreIsActive, EmcVnxStorageArrayChildThread.class.getName());
	}

	public EmcVnxStorageArrayChildThread(String asAppHome,String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle)  throws Exception
	{
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);

	}

	@Override
	protected String getReceiverURL() {
	    // Appended to the portal URL; logError also repeats it in its connection messages.
	    return "/servlet/vnxreceiver";
	}
	
	@Override
    protected void process() throws Exception
	{
		LogWriter.log.debug(ID + " Entering.");
		long startTime = System.currentTimeMillis();
		// driverHandle must be an EMCVNXDriver; otherwise the cast throws before the try block and
		// the exception propagates.
		this.emcVnxDriverHandle = (EMCVNXDriver) driverHandle;
		boolean caughtException = false;
		// Reset so that a status from an earlier cycle cannot be reported for this one.
		status = "";
		// Must run before generateStorageArrayDetails, which assigns workers to threadPool.
		initThreadPool();

		// ConnectException extends IOException, so it has to be caught first; exception types not
		// listed here propagate out of process.
		try
		{
			generateStorageArrayDetails();
		}
		catch (DbError aoDbExec)
		{
			// logDbError builds its detail from returnString, not from the wrapped exception.
			logDbError(new Exception(aoDbExec));    	 
			LogWriter.log.error("Caught a Db Error while saving EMC VNX StorageArray Details.", aoDbExec);
			caughtException = true;
		}
		catch (ConnectException aoConExec)
		{
			logError(aoConExec);
			LogWriter.log.error("Caught a ConnectException while saving EMC VNX StorageArray Details.", aoConExec);
			caughtException = true;
		}
		catch (IOException aoIOExec)
		{
			logError(aoIOExec);
			LogWriter.log.error("Caught a IOException while saving EMC VNX StorageArray Details.", aoIOExec);
			caughtException = true;
		}
		catch (RENVIZODatarcvrConnectionWriteException aoIOExec)
		{
			logError(aoIOExec);
			LogWriter.log.error("Caught a RENVIZODatarcvrConnectionWriteException while saving EMC VNX StorageArray Details.", aoIOExec);
			caughtException = true;
		}
		catch (RENVIZODatarcvrConnectionInitException aoIOExec)
		{
			logError(aoIOExec);
			LogWriter.log.error("Caught a RENVIZODatarcvrConnectionInitException while saving EMC VNX StorageArray Details.", aoIOExec);
			caughtException = true;
		}

		if(!caughtException)
		{
			LogWriter.log.info("Done StorageArray Details Generation!!! "+status);
		}
		else
		{
			LogWriter.log.info("The system encountered an issue while generating EMC VNX StorageArray Details. Will try again later!!! "+status);
			// returnString holds the last trimmed reply seen by processReturnString.
			LogWriter.log.error("Return String if any --> "+returnString);
		}
		LogWriter.log.debug(ID + " Exit." + (System.currentTimeMillis() - startTime));
	}

	@Override
    protected void cleanup() {}
	
	public void generateStorageArrayDetails() throws DbError,Exception
	{
		Stopwatch timer1 = new Stopwatch();

		MemUsage.show("Starting to capture all EMC VNX Array Data");

		ArrayList emcVnxStorageArrayList = null;

		HashMap objVNXObjects = new HashMap();

		Object[] oaObj = new Object[2];


		String connectionName = props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress();
		// An empty list only raises a warning; the start and end records are still posted, with no
		// workers in between.
		emcVnxStorageArrayList = CIMUtil.getIPAddresses(connectionName);
		if(emcVnxStorageArrayList.size() == 0) {
			logGenericMessage("The Data Collector did not discover any EMC VNX Arrays to probe for data. The configured EMC VNX Array list is: "+connectionName, null, null, MsgConstants.Level.WARN);
		}
		// At this point only slot 0 is filled, so the start record carries the device manager id
		// and a null second slot.
		objVNXObjects.put("EMC_VNX_DEV_MGR_ID",masterServerId);
		oaObj[0] = objVNXObjects;
		postObjects(oaObj,"500",mailSource);

		// A validate value of 1 or 2 means console output mode, which is also checked below.
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) System.out.println();

		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) { System.out.print("\tThis process may take a few minutes..."); System.out.println();}

		EmcVnxStorageArrayWorkerThread worker1 = null;
		String arrayName = null;

		for (int aiNo = 0; aiNo < emcVnxStorageArrayList.size(); aiNo++)
		{
			arrayName = (String) emcVnxStorageArrayList.get(aiNo);
			// each worker gets its own driver instance
			EMCVNXDriver driverCopy = this.emcVnxDriverHandle.newInstance();

			worker1 = new EmcVnxStorageArrayWorkerThread(arrayName,masterServerId,driverCopy,threadMessages, localhost, headerConfig.getDomainId());

			// Workers go to the pool only when the collector is not standalone and the
			// checkinstall system property is unset.
			if(!standalone && System.getProperty("checkinstall") == null)
			{
				threadPool.assign(worker1);
			}
			else
			{
				// standalone or install check: run synchronously in this thread
				worker1.run();
				// Each inline worker overwrites status, so with three arrays the third worker's
				// status is the one kept.
				status = worker1.getStatus();
				if(worker1.isOverallStatusFailed())
					overallStatusFailed = true;
			}
		}

		if(!standalone && threadPool != null)
		{
			LogWriter.log.info("The worker threads have been started for collecting array information . Wait for completion of all threads before next cycle.");
			// Blocks until every assigned worker finishes, so the end record is never posted while
			// arrays are still being collected.
			threadPool.waitDone();
			LogWriter.log.info("All threads in pool have completed processing.");
		}
		// The end record reuses the same array, with the device manager map in slot 0 and the id
		// in slot 1.
		oaObj[1] = masterServerId;

		postObjects(oaObj,"501",mailSource);

		LogWriter.log.info("Time taken to capture all EMC VNX Storage Systems: "+timer1.stop());

		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
		{
			System.out.print("\nValidation completed for job --> "+getClass().getName());
			if(overallStatusFailed)
				status = null;
		}
		MemUsage.show("Done capturing all Array Data");
	}

	@Override
	public String getStatus()
	{
		return status;
	}

	private void logGenericMessage(String summary, String resolution, 
			String detail, MsgConstants.Level level) {
		// The message type is always DATA_CAPTURE_FAILURE, even when the level is WARN.
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), masterServerId, EmcVnxStorageArrayChildThread.class.getName(), driverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(this.getClass()));
		msgLog.setLevel(level);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(localhost.getHostName());
		// A null argument leaves that field unset.
		if(summary != null)
			msgLog.setSummary(summary);
		if(resolution != null)
			msgLog.setResolution(resolution);
		if(detail != null)
			msgLog.setDetail(detail);
		LogWriter.log.info("{}",msgLog);

		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			System.out.print("FAILED\n");
			msgLog.printToConsole();
		}
		// The same threadMessages list is handed to every worker, so messages from this class and
		// from the workers end up together.
		threadMessages.add(msgLog);
	}

	private void logError(Exception aoExec) {
		// Exceptions that are not IOException or data-receiver connection exceptions produce no
		// message here and are only logged by process.
		if(aoExec instanceof ConnectException || aoExec instanceof IOException
				|| aoExec instanceof RENVIZODatarcvrConnectionInitException
				|| aoExec instanceof RENVIZODatarcvrConnectionWriteException) {
			String strSummary = "Connection error while trying to connect to the Portal at " + CollectorConf.props.getURL()+getReceiverURL();
			String resolution = "Please ensure that the data collector server " + localhost.getHostName() + " can communicate with the Portal at "+CollectorConf.props.getURL()+getReceiverURL();
			String detail = "Seems like there is a network issue preventing the data collector server " + localhost.getHostName() + " from communicating with the Portal at "+CollectorConf.props.getURL()+getReceiverURL();
			logGenericMessage(strSummary, resolution, detail, MsgConstants.Level.ERROR);
		}
	}

	private void logDbError(Exception aoExec) {
		String strSummary = "Caught a database error while saving data";
		String resolution = "There was a database error while saving data. Resolution UNKNOWN";
		String detail = "The Data Collector encountered the following database error \"" + returnString + "\" while saving data";
		logGenericMessage(strSummary, resolution, detail, MsgConstants.Level.ERROR);
	}
	
	@Override
	protected long processReturnString(String sReturnString) throws DbError
	{
		LogWriter.log.info("Got output from Servlet --> "+sReturnString);

		// Trimmed before storing, so status and returnString hold the reply without surrounding
		// whitespace.
		sReturnString = sReturnString.trim();

		this.returnString = sReturnString;

		// For example, a reply containing SUCCESS_PERSISTING_START_TRANS_EMC_VNX_DEV_MGR becomes
		// status. A reply containing SQLException sets status to "999" and throws DbError, which
		// process catches. Any other reply leaves status as it was. The method always returns -1.
		if(sReturnString.indexOf("SUCCESS_PERSISTING_START_TRANS_EMC_VNX_DEV_MGR") != -1)
		{
			status = sReturnString;
		}
		else if(sReturnString.indexOf("SQLException") != -1)
		{
			status = "999";
			throw new DbError(status);
		}
		return -1;
	}
	
	@Override
	protected String getCacheFilename() {
		// With no cache file and empty cache methods, every cycle starts from scratch.
		return null;
	}

	@Override
	public synchronized Object getCache()
	{
		/** Do Nothing - No caching **/
		return null;
	}

	@Override
	public synchronized void setCache(Object serializedCache)
	{
		/** Do Nothing - No caching **/
	}

	@Override
	public synchronized void clearCache(String serverName)
	{
		/** Do Nothing - No caching **/
	}

	@Override
	public void setCacheTimeout(long timeoutInSecs)
	{
		/** Do Nothing - No caching **/
	}

	@Override
	public synchronized void clearCache()
	{
		/** Do Nothing - No caching **/
	}

	public static void main(String[] args) 
	{
		// Must run first, because the validate flag controls console output everywhere below.
		ValidateUtil.initValidateFlag(args);

		try
		{
			localhost = StandAloneAppStartUtil.getLocalHost();
			// In single-collector mode args[0] is the parent id and args[1] the id. Otherwise one
			// instance is created per configured collector. The constructor is the only call made
			// on each instance here.
			if(StandAloneAppStartUtil.processIndividualChildCollector(args))
			{
				init(args[0]);
				LogWriter.log.info("The localhost is --> "+localhost);

				new EmcVnxStorageArrayChildThread(appHome, args[1], args[0], false);
			}
			else
			{
				init(null);
				LogWriter.log.info("The localhost is --> "+localhost);

				List collectors = null;
				if(CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)
				{
					collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();

					int aiSize = collectors.size();

					for(int aiNo=0; aiNo < aiSize; aiNo++)
					{
						mainProps = (MetaDataCollectorsType.MetaDataCollectorType) collectors.get(aiNo);

						// The id is the subsystem id turned into a string, and the parent is the
						// header ID.
						new EmcVnxStorageArrayChildThread(appHome, mainProps.getCollectorHeader().getSubSystemId()+"", mainProps.getCollectorHeader().getID(), false);
					}
				}
			}
		}
		catch(Throwable aoExec)
		{
			// Any Throwable is only printed, and uninit and System.exit(0) still run, so the exit
			// code is 0 even after a failure.
			aoExec.printStackTrace();
		}

		uninit();
		System.exit(0);
	}
} // end public class EmcVnxStorageArrayChildThread
