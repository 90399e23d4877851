/*
 * Collects performance data for every host listed in a collector's server address. process() tags
 * the logging context, resets per-run state, builds the thread pool and calls
 * generatePerfDataDetails(). That method gives each host its own driver copy and a worker, then
 * runs the worker inline (standalone or install-check mode) or queues it on the pool. It then
 * waits for the pool to drain, posts pending messages and sets the status. A host failure clears
 * the shared success flag and queues a MsgLog. Subclasses change the worker type and the logging
 * tag through createWorkerThread() and mdcType().
 */
package com.renvizo.core.virtualization.vmware;

import com.renvizo.core.hostResource.ServerAddress;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.confGen.config.ThreadPoolType;
import com.renvizo.dc.framework.collector.msgLogTrace.MsgLogPoster;
import com.renvizo.dc.legacy.PostInstallCheckerReports;
import com.renvizo.dc.util.CollectorReport;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StandAloneAppStartUtil;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.BaseDriver;
import com.renvizo.driver.Driver;
import com.renvizo.driver.virtualization.vmware.VMwareDriver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.slf4j.MDC;

//--------------------------------------------------------------------
//	com.renvizo.core.virtualization.vmware.VMwarePerfDataChildThread	
//--------------------------------------------------------------------

public class VMwarePerfDataChildThread extends BaseMetaDataChildThread
{

	public static final String mailSource = "VMwarePerfData";

	/**
	 * Cleared by any host failure in generatePerfDataDetails(); reset to true at the start of
	 * each process() call. Only a run that leaves it true gets a status assigned at the end of
	 * generatePerfDataDetails().
	 */
	private boolean success = true;
	/**
	 * Read from the collector header in process() before any worker is built, because
	 * createWorkerThread() passes it to every worker.
	 */
	protected Long domainId = null;
	/**
	 * Set in process() from driverHandle and used only as a prototype: each host gets a driver
	 * from newInstance() rather than this handle.
	 */
	private VMwareDriver vmwareDriverHandle = null;
	/**
	 * Pending message logs, posted in one batch after all workers finish and then cleared; when
	 * null or empty the post is skipped.
	 */
	protected List<MsgLog> messages = null;

	VMwarePerfDataChildThread()
	{

	}

	public VMwarePerfDataChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception
	{
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public VMwarePerfDataChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive) throws Exception
	{
		this(asAppHome, asID, asParentId, ignoreIsActive, VMwarePerfDataChildThread.class);
	}

	/**
	 * Subclasses pass their own class here, so the base constructor receives the concrete class
	 * name rather than this one.
	 */
	protected VMwarePerfDataChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive,
			Class<? extends VMwarePerfDataChildThread> cls) throws Exception
	{
		super(asAppHome, asID, asParentId, ignoreIsActive, cls.getName());
	}

	public VMwarePerfDataChildThread(String asAppHome, String asID, String asParentID, Object aoConfig,
			Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception
	{
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	@Override
	protected String getReceiverURL()
	{
		return "/servlet/vmwarereceiver";
	}

	/**
	 * Suffix appended to the MDC host key in process(); subclasses override it so their log lines
	 * are tagged differently.
	 */
	protected String mdcType()
	{
		return "perf";
	}

	@Override
	protected void process() throws Exception
	{
		try
		{
			// Trailing colons are stripped before the suffix is appended, so the separator is
			// never doubled: "host1:" becomes "host1::perf", and a missing key becomes "::perf".
			String curMdc = MDC.get("mdc_hostnamekey");
			curMdc = curMdc == null ? "" : curMdc;
			while (curMdc.endsWith(":"))
				curMdc = curMdc.substring(0, curMdc.length() - 1);
			MDC.put("mdc_hostnamekey", curMdc + "::" + mdcType());

			// Must happen before initThreadPool() and worker creation, since workers copy domainId
			// when they are constructed.
			domainId = props.getMetaDataCollectorHeader().getDomainId();

			// Note that at the beginning, we should be in success.
			success = true;
			LogWriter.log.debug("VMWare Performance collection starting for Domain ID: " + domainId + ", Subsystem ID: " + ID);
			long startTime = System.currentTimeMillis();
			boolean caughtException = false;
			// Starts empty, so a run in which any host failed, or no hosts were found, reports an
			// empty status.
			status = "";
			// driverHandle must be a VMwareDriver; any other driver makes this cast throw before
			// collection starts.
			vmwareDriverHandle = (VMwareDriver) driverHandle;
			// Make thread pool
			initThreadPool();

			// Process
			// POST: No exceptions
			caughtException = false;
			// Only these three exception types are turned into an error summary; any other
			// exception leaves process() after the finally block has removed the MDC key.
			try
			{
				generatePerfDataDetails();
			}
			catch (DbError aoDbExec)
			{
				LogWriter.log.error(
						"Caught a Db Error while saving VMware performance data.", aoDbExec);
				caughtException = true;
			}
			catch (ConnectException aoConExec)
			{
				LogWriter.log.error(
						"Caught a ConnectException while saving VMware performance data.", aoConExec);
				caughtException = true;
			}
			catch (IOException aoIOExec)
			{
				LogWriter.log.error(
						"Caught a IOException while saving VMware performance data.", aoIOExec);
				caughtException = true;
			}
			long elapsed = System.currentTimeMillis() - startTime;
			if (!caughtException)
				LogWriter.log.info(
						"VMware performance data collection for Domain ID: " + domainId + ", Subsystem ID: " + ID +
								" completed with status: " + status + " in " + elapsed + "ms");
			else
			{
				String msg = "VMware performance data collection for Domain ID: " + domainId + ", Subsystem ID: " + ID + " completed with error status: " +
						status + " in " + elapsed + "ms";
				// Any return string is added to the error summary only when it is non-empty.
				if (returnString != null && !returnString.isEmpty())
					msg += " - return string: " + returnString;
				LogWriter.log.error(msg);

			}

		}
		finally
		{
			// Removed so the combined tag does not stay on this thread's logging after the run.
			MDC.remove("mdc_hostnamekey");
		}
	}

	@Override
	protected void cleanup()
	{

	}

	/**
	 * Returns the pool's max connections only when the config is a ChildThreadType that has a
	 * thread pool element; every other case yields -1.
	 */
	int getThreadPoolSize()
	{

		Object config = getConfig();

		if (config != null)
		{
			if (config instanceof ChildThreadType)
			{
				ChildThreadType c = (ChildThreadType) config;

				ThreadPoolType threadPoolType = c.getThreadPool();

				if (threadPoolType != null)
				{
					return threadPoolType.getMaxConnections();
				}
			}
		}
		return -1;
	}

	public void generatePerfDataDetails() throws DbError, Exception
	{
		String ipAddress = props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress();
		// The address may hold several hosts separated by commas, for example "a,b" gives two
		// hosts. Because the result is a Set, a repeated host gets only one worker.
		Set<String> hostSet = ServerAddress.getServerNamesSet(ipAddress, ',');

		// Returns before any worker runs and before status is set, so the run ends with the empty
		// status set in process().
		if (hostSet == null || hostSet.size() == 0)
		{
			LogWriter.log.info("IpAdress is empty" + ipAddress);
			return;
		}
		// Validate level 2 is console mode; logError() also prints there.
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
			System.out.println();

		List<VMwarePerfDataWorkerThread> workers = new ArrayList<VMwarePerfDataWorkerThread>();
		Iterator<String> itr = hostSet.iterator();
		while (itr.hasNext())
		{
			String host = itr.next();
			generateHostPerfDataDetail(host, workers);
		}

		// Now that we have processed all levels, lets wait for all threads to die.
		if (!standalone && threadPool != null)
		{
			LogWriter.log.info(
					"The threadPool queue has been filled with VM Hosts. Will now wait for queue to deplete before the next cycle can start.");
			// Wait for all queued up items to process
			threadPool.waitDone();
		}
		// Every worker has ended, inline or on the pool. A null status leaves success unchanged,
		// while any other value except the success string clears it.
		for (VMwarePerfDataWorkerThread worker : workers)
		{
			if (worker.getStatus() != null && !worker.getStatus().equals(VMwarePerfDataWorkerThread.SUCCESS))
				success = false;
		}

		// POST: At this, all worker threads are done.
		// We need to make sure any pending messages get posted.
		if (!ValidateUtil.rawDataOnlyMode)
		{
			// A posting failure is logged and swallowed so it never fails the collection. The
			// finally block clears the list either way, so the same messages are not posted again
			// on the next cycle.
			try
			{
				if (messages != null && messages.size() > 0)
				{
					MsgLogPoster.post(headerConfig.getDomainId(), messages);
				}
			}
			catch (Exception e)
			{
				LogWriter.log.info("Posting of messages failed for the payload level!", e);
			}
			finally
			{
				if (messages != null)
				{
					messages.clear();
				}
			}
		}

		// The status code is assigned only when no host failed; otherwise the status stays empty.
		if (success)
			status = "3000";

	}

	/**
	 * Hook overridden by subclasses to run a different worker type for each host; the default
	 * builds a VMwarePerfDataWorkerThread.
	 */
	protected VMwarePerfDataWorkerThread createWorkerThread(VMwareDriver vmwareDriver, String host)
	{
		return new VMwarePerfDataWorkerThread(this, masterServerId, vmwareDriver.getVendorId(), domainId, host, vmwareDriver);
	}

	private void generateHostPerfDataDetail(String host, List<VMwarePerfDataWorkerThread> workers)
	{
		// Errors are contained per host: an exception while creating, running or queueing a worker
		// marks the run failed and records a MsgLog, and the caller's loop goes on to the next
		// host.
		try
		{
			// Create a clean new instance of vmwareDriver for this object
			VMwareDriver vmwareDriver = vmwareDriverHandle.newInstance();
			// Tell the driver which child thread it runs for
			vmwareDriver.setChildThread(getClass());
			VMwarePerfDataWorkerThread worker = createWorkerThread(vmwareDriver, host);
			workers.add(worker);

			// Runs inline when standalone or when the checkinstall system property is set to any value.
			if (standalone || System.getProperty("checkinstall") != null)
			{
				worker.run();
			}
			// Otherwise the worker is queued on the thread pool.
			else
				threadPool.assign(worker);
		}
		catch (Exception e)
		{
			LogWriter.log.error(
					"Caught Exception when collecting VM data -->" + host, e);

			success = false;
			logError(host, e);
		}
	}

	private void logError(String hostName, Exception aoExec)
	{
		// The source class name is written as a literal, so subclasses report under this class
		// name, while the probe type set below comes from the runtime class.
		MsgLog msgLog = new MsgLog(
				CollectorConf.props.getID(),
				masterServerId,
				"com.renvizo.core.virtualization.vmware.VMwarePerfDataChildThread",
				driverHandle.getVendorId());

		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
		msgLog.setHostName(hostName);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);

		// ConnectException extends IOException, so the IOException test alone already covers both.
		// Only I/O failures get the connection summary, resolution and detail text.
		if (aoExec instanceof ConnectException || aoExec instanceof IOException)
		{
			msgLog.setSummary("Connection error while trying to connect to " + hostName
					+ " at https://" + hostName + "/sdk , or the Portal at " + CollectorConf.props.getURL()
					+ getReceiverURL());

			msgLog.setResolution("Please ensure that the data collector server " + localhost.getHostName()
					+ " can communicate with " + hostName + " at https://" + hostName + "/sdk . Please verify if the VM Server Address is correct. "
					+ "If problem persists even after verifying network connectivity between the data collector and NetApp Storage System, then verify if the data collector"
					+ " can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());

			msgLog.setDetail("Seems like there is a network issue preventing the data collector server " + localhost.getHostName() + " from communicating with " +
					hostName + ". Please verify if the VM Server address is correct. If problem persists even after verifying network connectivity between the data collector and NetApp Storage System, then verify if the data collector can communicate with the Portal at " + CollectorConf.props.getURL() + getReceiverURL());
		}
		// Non-LogException causes are wrapped so the MsgLog always carries a LogException.
		if (aoExec instanceof LogException)
			msgLog.setLogException((LogException) aoExec);
		else
			msgLog.setLogException(new LogException(aoExec));

		LogWriter.log.info("{}", msgLog);

		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
		{
			System.out.println("\tFAILED\n");
			msgLog.printToConsole();
		}
		// Added to the inherited threadMessages list, not to the messages field posted in
		// generatePerfDataDetails().
		threadMessages.add(msgLog);
	}

	@Override
	public String getStatus()
	{
		return this.status;
	}

	/**
	 * The return string is never parsed for an id; the method always yields -1.
	 */
	@Override
	protected long processReturnString(String sReturnString) throws DbError
	{
		return -1;
	}

	/**
	 * This collector keeps no cache: the getters return null and the setters and clear methods do
	 * nothing.
	 */
	@Override
	public synchronized Object getCache()
	{
		return null;
	}

	@Override
	public synchronized void setCache(Object serializedCache)
	{
		return;
	}

	@Override
	public void setCacheTimeout(long timeoutInSecs)
	{
		return;
	}

	@Override
	public synchronized void clearCache(String serverName)
	{
		return;
	}

	@Override
	public synchronized void clearCache()
	{
		return;
	}

	@Override
	protected String getCacheFilename()
	{
		return null;
	}

	/**
	 * Command line entry point that runs the VMware performance data
	 * collection for the configured meta data collectors.
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Runs first so the validate level is known before usage output or collection begins.
		ValidateUtil.initValidateFlag(args);
		// && binds tighter than ||, so help is shown for a single "-help" argument or for more
		// than five arguments of any kind.
		if (args.length == 1 && args[0].equalsIgnoreCase("-help") || args.length > 5)
		{
			System.out.println("Usage: ");
			System.out
					.println(
							"vmwarePerfomanceDataHistory.{sh/bat} [{startDate=Start Date} [endDate=End Date]] [verbose] [loadrawdata] [rawdataprefix=xyz]");
			System.out.println("Date needs to be \"yyyy-mm-dd hh:mm:ss\" format.");
			System.out.println("If Start and End Date are not specified, the utility");
			System.out.println("will capture data since last time or last 24 hours.");
			System.out.println("Specifying \"verbose\" will log the VMware commands called to the log file.");
			System.exit(0);
		}
		String asStartDate = null;
		String asEndDate = null;
		for (int ii = 0; ii < args.length; ii++)
		{
			if (args[ii].startsWith("startDate="))
			{
				asStartDate = args[ii].substring("startDate=".length());
			}

			if (args[ii].startsWith("endDate="))
			{
				asEndDate = args[ii].substring("endDate=".length());
			}
			if (args[ii].equals("verbose"))
			{
			}
		}
		// The end time defaults to the current time.
		if (asEndDate == null)
		{
			asEndDate = new java.sql.Timestamp(System.currentTimeMillis()).toString(); // end date = current date
		}
		// The range is pushed to the workers only when a start was set. Without one, the workers'
		// static start and end times are left as they were.
		if (asStartDate != null && asEndDate != null)
		{
			Calendar startTime = Calendar.getInstance();
			startTime.setTime(java.sql.Timestamp.valueOf(asStartDate));

			Calendar endTime = Calendar.getInstance();

			endTime.setTime(java.sql.Timestamp.valueOf(asEndDate));

			// Static fields, so every worker in this JVM shares the same range.
			VMwarePerfDataWorkerThread.startTime = startTime;
			VMwarePerfDataWorkerThread.endTime = endTime;
		}

		try
		{
			localhost = StandAloneAppStartUtil.getLocalHost();

			String meta = null;
			// When the arguments name a single child collector, args[0] is taken as its ID. Only
			// the collector whose header ID matches is run; otherwise meta stays null and every
			// collector is run.
			if (StandAloneAppStartUtil.processIndividualChildCollector(args))
			{
				init(args[0]);
				meta = args[0];

			}
			else
				init(null);

			LogWriter.log.info("The localhost is --> "+localhost);
			List<?> aoMetaDataCollectors = null;
			if (CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)
			{
				aoMetaDataCollectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
				int aiSize = aoMetaDataCollectors.size();
				for (int aiNo = 0; aiNo < aiSize; aiNo++)
				{
					mainProps = (MetaDataCollectorType) aoMetaDataCollectors.get(aiNo);
					if (meta == null || meta.equals(mainProps.getCollectorHeader().getID()))
					{
						// A minimal driver built only for the install report. Its device name is
						// the server address of the first child collector, and its vendor id is
						// the one in the collector header.
						Driver driver = new BaseDriver()
						{
							{
								this.setDeviceName(((MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
							}
	
							public int getVendorId()
							{
								return mainProps.getCollectorHeader().getVendorId();
							}
						};
						// The report reads the rawdata folder under the app home and is closed in
						// the finally block, even if constructing the child thread throws.
						CollectorReport report = PostInstallCheckerReports.installReport(new File(appHome + separator + "mbs" + separator + "rawdata"), mainProps.getCollectorHeader().getVendorId(), driver, VMwarePerfDataChildThread.class);
						try
						{
							new VMwarePerfDataChildThread(appHome, String.valueOf(mainProps.getCollectorHeader().getSubSystemId()),
									mainProps.getCollectorHeader().getID(), false);
						}
						finally
						{
							if (report != null)
								report.close();
						}
					}
	
				}
			}
		}
		catch (Throwable aoExec)
		{
			aoExec.printStackTrace();
		}
		uninit();
		System.exit(0);
	}
}
