/*
 * Registers one EMC storage array with the receiver servlet and posts its components to it, one
 * typed payload per request. run() sets logging context and calls processArray(). processArray()
 * first posts the array itself to get a numeric storage array ID, then fetches each component list
 * from the driver and posts it with a type code; later payloads carry that ID in place of the
 * array object. Every post goes through postObjects(), which builds a fresh DataPosterPlugin and
 * hands the reply to processReturnString(). Failures become MsgLog entries added under lock to the
 * threadMessages list supplied by the caller, and they set overallStatusFailed.
 */
package com.renvizo.core.emcStorage;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.MemUsage;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ThreadPoolRunnable;
import com.renvizo.dc.util.ThreadPoolThreadMonitor;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.storageProd.emc.EMC6StorageArray;
import com.renvizo.storageProd.emc.clariion.EMC6ClariionDriver;
import com.renvizo.storageProd.emc.symmetrix.EMC6SymDriver;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.MDC;

/**
 * Captures the data of a single EMC storage array through the storage driver
 * and posts it to the Portal's storage receiver servlet.
 */

public class EmcStorageArrayWorkerThread implements ThreadPoolRunnable
{
	public static final String mailSource = "EMC";
	/**
	 * Supplies every component list, the instance name used as the message host name, and the
	 * vendor id that picks the probe type.
	 */
	protected StorageDriver emcStorageDriverHandle;
	/**
	 * Built with the construction time in milliseconds and handed out by getMonitor().
	 */
	protected ThreadPoolThreadMonitor threadMonitor = null;
	private String strProductType; // i.e.ProductName
	/**
	 * Written as the first value of every post and stored in every MsgLog.
	 */
	protected long masterServerId;
	/**
	 * Holds "1000" to "1009" after a recognized success marker and "999" after an SQLException
	 * reply; an unrecognized reply leaves the previous value.
	 */
	protected String status = null; // status code of the last servlet reply
	/**
	 * Turned into a string and passed as the poster id on each post.
	 */
	protected long domainId;
	protected EMC6StorageArray stgArray;
	/**
	 * Last trimmed servlet reply; logDbErrorForArray quotes it in the message detail.
	 */
	protected String returnString = null;
	/**
	 * Set to true by the catch blocks in run() and by each logging helper, and never set back to
	 * false, so one logged failure marks the whole array as failed.
	 */
	protected boolean overallStatusFailed = false;
	/**
	 * Adds to this list are synchronized on the list object itself, so other code that reads or
	 * writes it must lock the same object.
	 */
	protected List threadMessages = null;
	/**
	 * Supplies the collector host name for generic messages and for the connection failure detail.
	 */
	protected InetAddress localhost = null;

	private boolean stop = false;
	
	//Symmteric Arrays are holding in memory all the paths which create problem for postManager. 
	//In order to free some memory we swill split path list in chunk and post it.
	private static int chunkSize = 20000; 

	/**
	 * Constructor to intialize the object
	 */
	public EmcStorageArrayWorkerThread(StorageDriver aoDriver, List threadMessages,
			String aProductType, EMC6StorageArray astgArray, long maSrvID,
			long domainId, InetAddress localhost)
	{
		this.emcStorageDriverHandle = aoDriver;
		this.strProductType = aProductType;
		this.stgArray = astgArray;
		this.masterServerId = maSrvID;
		this.domainId = domainId;
		this.threadMessages = threadMessages;
		this.localhost = localhost;
		// The monitor's start time is taken when the worker is built, not when run() begins.
		threadMonitor = new ThreadPoolThreadMonitor(System.currentTimeMillis());
	}

	/**
	 * public void run()
	 * 
	 * @link Thread#run
	 */
	public void run()
	{
		// Elapsed time is read in the finally block, so it is logged on both success and failure.
		Stopwatch timer = new Stopwatch();
		
		// The log context key uses the server name when it is not blank and the object id
		// otherwise; the finally block removes it so a pooled thread does not carry it into its
		// next task.
		if (stgArray.getServer() != null
				&& stgArray.getServer().trim().length() > 0)
		{
			MDC.put("mdc_hostnamekey", stgArray.getServer());
		}
		else
		{
			MDC.put("mdc_hostnamekey", stgArray.getObjectID());
		}

		// Stays null if getInstanceName() throws, in which case the catch blocks log with a null
		// host name.
		String strInstanceNm = null;

		String strArrayname = stgArray.getName();
		MemUsage.show("Starting to capture data for array "
				+ strArrayname);

		try
		{
			strInstanceNm = emcStorageDriverHandle.getInstanceName();
			processArray();
			// processArray() catches and logs most errors itself without throwing, so this flag,
			// not the absence of an exception, is the real success check.
			if (overallStatusFailed)
			{
				System.out.println("Failed");
			}
			else
			{
				// "SUCCESS" is printed only in the two verbose validation modes, while "Failed" is
				// printed in every mode.
				if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
					System.out.println("SUCCESS");
			}
		}
		catch (DbError dbError)
		{
			overallStatusFailed = true;
			LogWriter.log.error("Caught a database error ( "
					+ dbError.getMessage()
					+ ") while persisting for "
					+ strArrayname
					+ ". Will move on to capture data for the next array.",
					dbError);
			// The DbError is wrapped so it can be passed as an Exception; the message detail comes
			// from returnString, which still holds the reply that carried "SQLException".
			logDbErrorForArray(strInstanceNm, stgArray.getServer(), new Exception(
					dbError));

			// The finally block still runs after these returns, so the memory report, the context
			// removal and the timing log always happen.
			return;
		}
		catch (Exception aoE)
		{
			overallStatusFailed = true;
			LogWriter.log.error("Encountered an error ( " + aoE.getMessage()
					+ ") while trying to save data for " + strArrayname
					+ ". Will move on to capture data for the next array.", aoE);
			logErrorForArray(strInstanceNm, stgArray.getServer(), aoE);

			return;
		}
		finally
		{
			MemUsage.show("Done capturing data for Array: "
					+ strArrayname);
			MDC.remove("mdc_hostnamekey");
			LogWriter.log.info("Time Taken to capture data for: "
					+ strArrayname + " is " + timer.stop());
		}
	}

	/**
	 * @throws Exception
	 * @throws DbError
	 *             protected void processArray() This method reads the
	 *             elements of the array from the driver and posts them to
	 *             the Portal
	 */

	protected void processArray() throws Exception, DbError
	{
		long lStorageArrayID;
		String strArrNm = stgArray.getName();
		// First element of the posted Object[] is the vendor id,
		// second the array (or its id) and so on.
		Object[] arrayData = new Object[3];
		// Same layout as arrayData, but slot 2 holds a component list or a single array group and
		// slot 3 holds a flag; slot 3 is null until it is set to false before the journal pool
		// post and then stays false for every later list post.
		Object[] listData = new Object[4];

		// Any product type other than "Symmetrix" (compared ignoring case) gets the Clariion
		// vendor id.
		if (strProductType.equalsIgnoreCase("Symmetrix"))
		{
			arrayData[0] = new Integer(EMC6SymDriver.VENDOR_ID);
			listData[0] = new Integer(EMC6SymDriver.VENDOR_ID);
		}
		else
		{
			arrayData[0] = new Integer(EMC6ClariionDriver.VENDOR_ID);
			listData[0] = new Integer(EMC6ClariionDriver.VENDOR_ID);
		}

		arrayData[1] = stgArray;
		arrayData[2] = new Boolean(false);

		// Posts type "100" with the full array object in slot 1; the servlet's reply is parsed
		// into the array ID.
		lStorageArrayID = getStorageArrayID(arrayData);
		// Both -1 and 0 stop processing; getStorageArrayID has already logged a warning, which
		// also marks the run as failed.
		if (lStorageArrayID == -1 || lStorageArrayID == 0)
		{
			return;
		}

		try
		{
			// From here on slot 1 carries the numeric ID rather than the array object.
			arrayData[1] = new Long(lStorageArrayID);
			listData[1] = new Long(lStorageArrayID);

			postObjects(arrayData, "114");

			ArrayList oPortList = emcStorageDriverHandle
					.getAllPorts(stgArray.getObjectID());
			listData[2] = oPortList;
			postObjects(listData, "102"); // add ports
			// References are dropped right after each post so that each list can be garbage
			// collected before the next one is fetched.
			listData[2] = null;
			oPortList = null;

			ArrayList oArrayGrList = emcStorageDriverHandle
					.getAllArrayGroups(stgArray.getObjectID());
			
			postObjects(arrayData, "116");
			// Array groups are sent one element per request with type "106", between the "116" and
			// "117" array posts; a null list throws here and skips to the outer catch, abandoning
			// the remaining steps.
			Iterator oIte = oArrayGrList.iterator();
	
			while (oIte.hasNext())
			{
				listData[2] = oIte.next();

				postObjects(listData, "106");
			}
			postObjects(arrayData, "117");
			listData[2] = null;
			oArrayGrList = null;

			// save pool data here
			ArrayList oSavePoolList = emcStorageDriverHandle
					.getSavePool(stgArray.getObjectID());
			listData[2] = oSavePoolList;
			postObjects(listData, "135"); // add storpools
			listData[2] = null;
			oSavePoolList = null;
			
			// The path list is fetched here but not posted until after the storage group steps, so
			// it stays in memory through them.
			ArrayList oPathList = emcStorageDriverHandle
					.getAllPaths(stgArray.getObjectID());
			ArrayList oLogicalUnitsList = emcStorageDriverHandle
					.getAllLogicalUnits(stgArray.getObjectID());
			ArrayList oStoragePoolList = emcStorageDriverHandle
					.getAllJournalPools(stgArray.getObjectID());
			postObjects(arrayData, "126");
			listData[2] = oStoragePoolList;
			// Slot 3 is set once here and never cleared, so every later post of listData also
			// carries false.
			listData[3] = new Boolean(false);
			postObjects(listData, "125");
			postObjects(arrayData, "127");
			listData[2] = null;
			oStoragePoolList = null;
			postObjects(arrayData, "120");
			listData[2] = oLogicalUnitsList;
			postObjects(listData, "107");
			postObjects(arrayData, "121");
			listData[2] = null;
			oLogicalUnitsList = null;
			// save pdev data here
			ArrayList oPDEVList = emcStorageDriverHandle
					.getAllPDEVs(stgArray.getObjectID());
			postObjects(arrayData, "118");
			listData[2] = oPDEVList;
			postObjects(listData, "109"); // add pdevs
			postObjects(arrayData, "119");
			listData[2] = null;
			oPDEVList = null;

			// save wwn data here
			ArrayList oWWNList = emcStorageDriverHandle
					.getAllWWNs(stgArray.getObjectID());
			listData[2] = oWWNList;
			postObjects(listData, "105");
			if(oWWNList!=null){oWWNList.clear();}
			oWWNList = null;

			listData[1] = new Long(lStorageArrayID);

			// Host infos are fetched for every product but posted only when the product type is
			// exactly "clariion".
			ArrayList oHostInfoList = null;
			// save HostInfo data here
			oHostInfoList = emcStorageDriverHandle
					.getAllHostInfos(stgArray.getObjectID());

			ArrayList oStorageGrList = emcStorageDriverHandle
					.getAllStorageGroups(stgArray.getObjectID());
			listData[2] = oStorageGrList;
			postObjects(listData, "103"); // add storage-groups
			listData[2] = null;
			if(oStorageGrList != null){oStorageGrList.clear();}
			oStorageGrList = null;
			
			if(strProductType.equalsIgnoreCase("Symmetrix"))
			{
				// A failure here is logged and marks the run failed, but the remaining steps still
				// run.
				try{
					//Collecting Storage Group Data
					ArrayList stgGroup = null;
					stgGroup = emcStorageDriverHandle.getStorageGroup(stgArray.getObjectID());
					listData[2] = stgGroup;
					postObjects(listData , "133");
				} catch(Exception e) {
					LogWriter.log.warn("Not able to Capture StorageGroup data" 
							+"/StorageGroup may not present in the array." + stgArray.getObjectID());
					logErrorForArray(emcStorageDriverHandle.getInstanceName(), stgArray.getServer(), e);
				}
			}
			listData[2] = null;
			postObjects(arrayData, "122");

			// Stays 0 for non-Symmetrix arrays, where postPaths() is not called.
			int microCodeVersion=0;

			
			listData[2] = oPathList;
			// Chunking stays on for a null list too; numberOfPaths is then 0, so the loop adds
			// nothing and no path post is made. A list of exactly 20000 paths is posted in one
			// request.
			boolean isChunkRequired = true;
			if(oPathList != null && oPathList.size()<= chunkSize){
				isChunkRequired =false; 
			}

			if (strProductType.equalsIgnoreCase("Symmetrix"))
			{
				String strMicroCodeVer = stgArray.getMicrocodeVersion();

				// A non-numeric microcode version throws NumberFormatException, which the outer
				// catch logs before returning and skipping all remaining steps.
				microCodeVersion = Integer.parseInt(strMicroCodeVer);
				//Post Sym Path list in one go if it is not bigger than the chunk size
				ArrayList tmpPaths = new ArrayList(chunkSize);
				int numberOfPaths = 0;
				if(oPathList != null){
					numberOfPaths= oPathList.size();
				}
				LogWriter.log.info("Number of paths " + numberOfPaths);
				int begin = 0;
				if(isChunkRequired){
					// begin counts the items in the current chunk and always equals
					// tmpPaths.size(); when it reaches chunkSize the chunk is posted and both are
					// reset.
					for(int i=0;i<numberOfPaths; i++){

						tmpPaths.add(oPathList.get(i));

						begin = begin + 1;

						if(begin >= chunkSize){
							listData[2] = null;
							listData[2] = tmpPaths;
							LogWriter.log.info("Posting Sym Paths in chunk" +
									" with size : " + tmpPaths.size());
							postPaths(microCodeVersion, listData);
							begin = 0;
							tmpPaths.clear();
						}
					}

					// Posts the remainder; with 45000 paths this is the final 5000.
					if(tmpPaths.size() != 0){
						listData[2] = null;
						listData[2] = tmpPaths;	
						LogWriter.log.info("Posting last chunk for Sym Paths" +
								" with size : " + tmpPaths.size());
						postPaths(microCodeVersion, listData);
					}
				}else{
					postPaths(microCodeVersion, listData);
				}

			}

			// This check is case-sensitive, so only the exact lowercase "clariion" sends the whole
			// path list as type "104", without chunking.
			if (strProductType.equals("clariion"))
			{
				postObjects(listData, "104");
			}

			// Posted for every product type, even when no path data was sent.
			postObjects(arrayData, "123");
			listData[2] = null;
			if(oPathList != null){
			oPathList.clear();
			}
			oPathList = null;
			
			if (strProductType.equals("clariion"))
			{
				listData[2] = oHostInfoList;
				postObjects(listData, "124"); // add hostinfos posted to the
				// servlet
				listData[2] = null;
			}
		}
		catch (Exception aoExec)
		{
			// Any failure in the main section ends processArray() here, skipping the Symmetrix
			// extras and the revalidation step.
			LogWriter.log.error("Not able to get the information for array "
							+ strArrNm);

			logErrorForArray(emcStorageDriverHandle.getInstanceName(), stgArray.getServer(), aoExec);

			return;
		}

		// Exact-case match, so a type such as "SYMMETRIX" gets chunked path posting above but none
		// of these extra steps.
		if (strProductType.equals("Symmetrix"))
		{

			// Each optional data set has its own try block, so a failure in one is logged and the
			// remaining ones are still attempted.
			try
			{
				ArrayList oRAportList = emcStorageDriverHandle
						.getAllSymRAPorts(stgArray.getObjectID());
				listData[2] = oRAportList;
				postObjects(listData, "128");
				listData[2] = null;
				if(oRAportList != null )
				{
					oRAportList.clear();
				}
				oRAportList = null;

			}
			catch (Exception aoExec)
			{
				LogWriter.log.warn("Not able to Capture RA ports. The RA ports may not be available/" +
						" not able to load in DB");
				logErrorForArray(emcStorageDriverHandle
						.getInstanceName(), stgArray.getServer(), aoExec);
			}

			try
			{
				ArrayList oEFportList = emcStorageDriverHandle
						.getAllSymEFPorts(stgArray.getObjectID());
				listData[2] = oEFportList;
				postObjects(listData, "129");
				listData[2] = null;
				if(oEFportList != null )
				{
					oEFportList.clear();
				}
				oEFportList = null;

			}
			catch (Exception aoExec)
			{
				LogWriter.log.warn("Not able to Capture EA ports. The EA ports may not be available/" +
						" not able to load in DB");
				logErrorForArray(emcStorageDriverHandle
						.getInstanceName(), stgArray.getServer(), aoExec);
			}

			//collecting Tier Data
			try{
				ArrayList tierList = null;
				tierList = emcStorageDriverHandle.getTier(stgArray.getObjectID());
				listData[2] = tierList;
				postObjects(listData , "134");
				listData[2] = null;
				tierList = null;
			} catch(Exception e) {
				LogWriter.log.warn("Not able to Capture Tier Data. Tiers may not available/" +
						" not able to load in DB: " + stgArray.getObjectID());
				logErrorForArray(emcStorageDriverHandle
						.getInstanceName(), stgArray.getServer(), e);
			}
			
			//Collecting Fast-Policy data
			try{
				ArrayList fastPolicies = null;
				fastPolicies = emcStorageDriverHandle.getFastPolicies(stgArray.getObjectID());
				listData[2] = fastPolicies;
				postObjects(listData , "132");
				listData[2] = null;
			} catch (Exception e) {
				LogWriter.log.warn("Not able to Capture FAST Policy data.");
				LogWriter.log.warn("Not able to Capture FAST-Policy data. FAST-Policies may not available/ not able to load in DB: "+stgArray.getObjectID());
				logErrorForArray(emcStorageDriverHandle.getInstanceName(), stgArray.getServer(), e);
			}
		}

		// The driver revalidates the array object, which is then posted again as type "100" with
		// the object in slot 1 (the returned ID is not used) and then as "115" with the numeric
		// ID.
		try
		{
			// Revalidate Array
			emcStorageDriverHandle.revalidateArray(stgArray);

			// Revalidate Data for arrays
			arrayData[1] = stgArray;
			postObjects(arrayData, "100");
			arrayData[1] = new Long(lStorageArrayID);
			postObjects(arrayData, "115");

	 }
		catch (Exception aoExec)
		{
			LogWriter.log.error("There was an issue while capturing data for array: "
							+ strArrNm
							+ ". Data collection will move on the capture data" +
									" for other arrays (if any).");

			logErrorForArray(emcStorageDriverHandle.getInstanceName(), stgArray.getServer(), aoExec);
		}
	}

	/**
	 * Picks the path payload type from the microcode version: 5773 goes as "104" and 5876 as
	 * "130". The caller decides whether listData holds the whole list or one chunk.
	 */
	private void postPaths(int microCodeVersion, Object[] listData) throws Exception, DbError
	{
		if (microCodeVersion < 5874)
		{
			postObjects(listData, "104");
		}
		else
		{
			// It is for post new sym paths model
			postObjects(listData, "130");
		}
	}


	/**
	 * The warnings below report -1 even when the returned ID is 0; logGenericMessage also marks
	 * the run as failed.
	 */
	protected long getStorageArrayID(Object[] arrayData) throws Exception,
			DbError
	{
		// Post the array and get its storage array id back.
		long lStorageArrayID = postObjects(arrayData, "100");

		if (lStorageArrayID == -1 || lStorageArrayID == 0)
		{
			if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
				System.out.print("FAILED\n");
			// The array is named by its server when that is non-blank, otherwise by its object id,
			// matching the log context choice in run().
			if (stgArray.getServer() != null
					&& stgArray.getServer().trim().length() > 0)
			{
				LogWriter.log
						.warn("The database returned a -1 StorageArrayID for Storage Array "
								+ stgArray.getServer()
								+ ". Will move on to capture data for the next array.");

				logGenericMessage(
						"The database returned a -1 StorageArrayID for Storage Array "
								+ stgArray.getServer(),
						"The database returned a -1 StorageArrayID for Storage Array "
								+ stgArray.getServer(), null);
			}
			else
			{
				LogWriter.log
						.warn("The database returned a -1 StorageArrayID for Storage Array "
								+ stgArray.getObjectID()
								+ ". Will move on to capture data for the next array.");

				logGenericMessage(
						"The database returned a -1 StorageArrayID for Storage Array "
								+ stgArray.getObjectID(),
						"The database returned a -1 StorageArrayID for Storage Array "
								+ stgArray.getObjectID(), null);
			}
		}

		return lStorageArrayID;
	}
	
	/**
	 * Chooses the probe type by comparing the driver's vendor id with the Clariion constant; every
	 * other vendor id maps to the Symmetrix probe name.
	 */
	protected void setProbeTypeInMsgLog(MsgLog msgLog)
	{
		// vendor id 221 is Clariion, anything else Symmetrix
		msgLog.setProbeType((emcStorageDriverHandle.getVendorId() == EMC6ClariionDriver.VENDOR_ID ?
				MsgConstants.getProbeTypeName("com.renvizo.core.emcStorage.EMCClariionStorageArrayChildThread") :
				MsgConstants.getProbeTypeName("com.renvizo.core.emcStorage.EMCSymmetrixStorageArrayChildThread")));
	}

	/**
	 * Every caller passes the array's server as storageArrayObjectId. Only IOException failures,
	 * ConnectException among them as a subclass, get the portal URL summary, resolution and
	 * detail; other exceptions get only the attached exception and no summary.
	 */
	private void logErrorForArray(String deviceManagerName,
			String storageArrayObjectId, Exception aoExec)
	{
		overallStatusFailed = true;

		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(),
				masterServerId, this.getClass().getName(), emcStorageDriverHandle.getVendorId());

		setProbeTypeInMsgLog(msgLog);
		msgLog.setHostName(deviceManagerName);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog
				.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);

		if (aoExec instanceof ConnectException
				|| aoExec instanceof IOException)
		{
			if (storageArrayObjectId != null)
			{
				msgLog
						.setSummary("Connection error while trying to connect to the Portal at "
								+ CollectorConf.props.getURL()
								+ "/servlet/storagereceiver"
								+ " while trying to save data for Storage Array "
								+ storageArrayObjectId);
			}
			else
			{
				msgLog
						.setSummary("Connection error while trying to connect to the Portal at "
								+ CollectorConf.props.getURL()
								+ "/servlet/storagereceiver");
			}

			msgLog
					.setResolution("Please verify if the data collector can communicate with the Portal at "
							+ CollectorConf.props.getURL()
							+ "/servlet/storagereceiver");

			if (storageArrayObjectId != null)
			{
				msgLog
						.setDetail("Please verify if the data collector can communicate with the Portal at "
								+ CollectorConf.props.getURL()
								+ "/servlet/storagereceiver"
								+ ", since the data collector at "
								+ this.localhost.getHostName()
								+ " failed to connect to the portal while trying to save data for the Storage Array "
								+ storageArrayObjectId);
			}
			else
			{
				msgLog
						.setDetail("Please verify if the data collector can communicate with the Portal at "
								+ CollectorConf.props.getURL()
								+ "/servlet/storagereceiver");
			}
		}

		// A null exception leaves the log exception unset; a LogException is attached as is and
		// any other exception is wrapped in one.
		if (aoExec != null)
		{
			if (aoExec instanceof LogException)
			{
				msgLog
						.setLogException((LogException) aoExec);
			}
			else
			{
				msgLog.setLogException(new LogException(aoExec));
			}
		}
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
		{
			System.out.print("FAILED\n");
			msgLog.printToConsole();
		}

		// Locking on the list stops concurrent workers that share it from interleaving their adds.
		synchronized (threadMessages)
		{
			threadMessages.add(msgLog);
		}
	}


	/**
	 * Builds an ERROR entry for a database failure; the resolution names deviceManagerName, which
	 * callers set to the driver instance name, while the summary and detail name the array.
	 */
	private void logDbErrorForArray(String deviceManagerName,
			String storageArrayObjectId, Exception aoExec)
	{
		overallStatusFailed = true;

		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(),
				masterServerId, this.getClass().getName(), emcStorageDriverHandle.getVendorId());

		setProbeTypeInMsgLog(msgLog);
		msgLog.setHostName(deviceManagerName);
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog
				.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog
				.setSummary("Caught a database error while saving data for Storage Array "
						+ storageArrayObjectId);
		msgLog
				.setResolution("There was a database error while saving data for Storage Array "
						+ deviceManagerName + ". Resolution UNKNOWN");
		msgLog
				.setDetail("The Data Collector encountered the following database error \""
						+ returnString
						+ "\" while saving data for Storage Array "
						+ storageArrayObjectId);

		if (aoExec instanceof LogException)
		{
			msgLog
					.setLogException((LogException) aoExec);
		}
		else
		{
			msgLog.setLogException(new LogException(aoExec));
		}

		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
		{
			System.out.print("FAILED\n");
			msgLog.printToConsole();
		}

		synchronized (threadMessages)
		{
			threadMessages.add(msgLog);
		}
	}

	/**
	 * Builds a WARN entry with the collector's own host name; a null summary, resolution or detail
	 * leaves that field unset.
	 */
	protected void logGenericMessage(String summary, String resolution,
			String detail)
	{
		overallStatusFailed = true;

		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(),
				masterServerId, this.getClass().getName(), emcStorageDriverHandle.getVendorId());

		setProbeTypeInMsgLog(msgLog);

		msgLog.setLevel(MsgConstants.Level.WARN);
		msgLog
				.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(this.localhost.getHostName());

		if (summary != null)
		{
			msgLog.setSummary(summary);
		}

		if (resolution != null)
		{
			msgLog.setResolution(resolution);
		}

		if (detail != null)
		{
			msgLog.setDetail(detail);
		}

		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE)
		{
			msgLog.printToConsole();
		}

		synchronized (threadMessages)
		{
			threadMessages.add(msgLog);
		}
	}

	/**
	 * Null until a reply matches one of the known markers.
	 */
	public String getStatus()
	{
		return this.status;
	}

	public boolean isOverallStatusFailed()
	{
		return this.overallStatusFailed;
	}

	public ThreadPoolThreadMonitor getMonitor()
	{
		return this.threadMonitor;
	}

	public void stop()
	{
		this.stop = true;
	}

	/**
	 * Returns null when there is no driver or when the name lookup throws; the error is logged,
	 * not rethrown.
	 */
	public String getName()
	{
		if (this.emcStorageDriverHandle != null)
		{
			try
			{
				return this.emcStorageDriverHandle.getInstanceName();
			}
			catch (Exception e)
			{
				LogWriter.log.error("Driver InstanceName is invalid!", e);
				return null;
			}
		} else
			return null;
	}

	/**
	 * Each call opens its own poster and writes the master server id and then every element of
	 * oaData in order. It reads the reply only after finishWrite(), and the finally block closes
	 * the poster on success and on failure.
	 */
	private long postObjects(Object[] oaData, String asObjType)
			throws DbError, Exception
	{
		long lStartTime = System.currentTimeMillis();
		DataPosterPlugin oPoster = null;
		try
		{
			oPoster = getDataPoster("EMC", true, asObjType, true,
					this.domainId + "");
			LogWriter.log
					.info("Going to POST postObjects. Type: " + asObjType);
			oPoster.write(new Long(this.masterServerId));
			for (int li = 0; li < oaData.length; li++)
			{
				oPoster.write(oaData[li]);
			}
			oPoster.finishWrite();

			LogWriter.log.info("Time taken --> " + (System.currentTimeMillis() - lStartTime));
			LogWriter.log.info("Exit.");
			// Only a type "100" post yields a real ID; list posts return -1, which their callers
			// ignore.
			return (processReturnString(oPoster.read()));
		}
		catch (Exception aoExec)
		{
			throw aoExec;
		}
		finally
		{
			if (oPoster != null)
			{
				oPoster.close();
				oPoster = null;
			}
		}
	}

	/**
	 * Builds a new poster for every call, aimed at the configured portal URL plus the storage
	 * receiver path.
	 */
	protected DataPosterPlugin getDataPoster(String asPostId,
			boolean asCompressionOn, String asDataType, boolean isObject,
			String asId) throws Exception
	{
		DataPosterPlugin poster = new DataPosterPlugin(
				CollectorConf.props.getURL()
						+ "/servlet/storagereceiver", asPostId,
				asCompressionOn, asDataType, isObject, asId,
				"THISISTHEMAGICNUMBERTODO");
		return poster;
	}

	/**
	 * Markers are checked in a fixed order and the first match wins. A null reply throws
	 * NullPointerException at trim(), and a reply with no known marker leaves status unchanged and
	 * returns -1.
	 */
	protected long processReturnString(String lStringBuf) throws DbError
	{
		LogWriter.log
				.info("Got output from Servlet --> " + lStringBuf);
		lStringBuf = lStringBuf.trim();
		returnString = lStringBuf;
		// returnString objects in poster are imp and reflect the staus of db
		// persistance
		if (lStringBuf.indexOf("SUCCESS_PERSISTING_STORAGEARRAY") != -1)
		{
			this.status = "1000";
			// When the reply has no "|", li is -1, so substring(0) keeps the whole reply, parsing
			// fails and the ID falls back to -1.
			int li = lStringBuf.indexOf("|");

			// Format is something like SUCCESS_PERSISTING_STORAGEARRAY|42
			// Where this is the StorageArrayID
			long lStorrageArrayID = -1;

			try
			{
				// For "SUCCESS_PERSISTING_STORAGEARRAY|42" the text after the first "|" is "42",
				// giving 42.
				lStorrageArrayID = Long.parseLong(lStringBuf.substring(li + 1)
						.trim());
			}
			catch (NumberFormatException e)
			{
				lStorrageArrayID = -1;
			}

			return lStorrageArrayID;
		}
		else
		{
			// Each list marker only records its status code; the method still returns -1 after
			// these branches.
			if (lStringBuf
					.indexOf("SUCCESS_PERSISTING_COMPONENT_LIST") != -1)
			{
				this.status = "1001";
			}
			else
			{
				if (lStringBuf
						.indexOf("SUCCESS_PERSISTING_PORT_LIST") != -1)
				{
					this.status = "1002";
				}
				else
				{
					if (lStringBuf
							.indexOf("SUCCESS_PERSISTING_STORAGE_DOMAIN_LIST") != -1)
					{
						this.status = "1003";
					}
					else
					{
						if (lStringBuf.indexOf("SUCCESS_PERSISTING_PATH_LIST") != -1)
						{
							this.status = "1004";
						}
						else
						{
							if (lStringBuf
									.indexOf("SUCCESS_PERSISTING_WWN_LIST") != -1)
							{
								this.status = "1005";
							}
							else
							{
								if (lStringBuf
										.indexOf("SUCCESS_PERSISTING_ARRAY_GROUP") != -1)
								{
									this.status = "1006";
								}
								else
								{
									if (lStringBuf
											.indexOf("SUCCESS_PERSISTING_LOGICAL_UNIT_LIST") != -1)
									{
										this.status = "1007";
									}
									else
									{
										if (lStringBuf
												.indexOf("SUCCESS_PERSISTING_LDEV_LIST") != -1)
										{
											this.status = "1008";
										}
										else
										{
											if (lStringBuf
													.indexOf("SUCCESS_PERSISTING_PDEV_LIST") != -1)
											{
												this.status = "1009";
											}
											else
											{
												// An SQLException reply sets status "999" and throws
												// DbError, which propagates out of postObjects() to
												// its caller.
												if (lStringBuf
														.indexOf("SQLException") != -1)
												{
													this.status = "999";
													// Means that an SQL
													// Exception occured.
													throw new DbError(
															this.status);
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		// Reached for every non-array reply that does not contain "SQLException".
		return -1;
	}
}
