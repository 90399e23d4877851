/*
 * Sends XML queries for storage arrays, journal pools, ports, array groups, logical units, LDEVs
 * and PDEVs to the Device Manager service as authenticated HTTP POSTs, and turns each XML reply
 * into driver objects with a SAX parser. Every public fetch first sets the shared dataId and then
 * calls one of the private fetch helpers. A helper either posts the request or, when
 * ValidateUtil.validate is 3, replays a saved reply from RENVIZO_HOME/mbs/rawdata. When validate or
 * runMode is 2, replies are saved under that same name. setConfig must run before any fetch so
 * that credentials and the service URL are set. Refresh takes two calls:
 * refreshDeviceManagerDbForArray returns a message ID, which getRefreshDeviceManagerStatusForArray
 * then polls.
 */
package com.renvizo.storageProd.hds;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.HitachiDeviceManagerAuthenticationException;
import com.renvizo.dc.util.HitachiDeviceManagerConnectionException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.URLHandle2;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.DriverManager;
import com.renvizo.driver.storageAdaptor.ArrayGroup;
import com.renvizo.driver.storageAdaptor.HostStorageDomain;
import com.renvizo.driver.storageAdaptor.Path;
import com.renvizo.driver.storageAdaptor.Port;
import com.renvizo.driver.storageAdaptor.StorageArray;
import com.renvizo.driver.storageAdaptor.StorageDriver;
import com.renvizo.driver.storageAdaptor.hds.HDSArrayGroup;
import com.renvizo.driver.storageAdaptor.hds.HDSCommParameters;
import com.renvizo.driver.storageAdaptor.hds.HDSEchoCommand;
import com.renvizo.driver.storageAdaptor.hds.HDSHostStorageDomain;
import com.renvizo.driver.storageAdaptor.hds.HDSLDEV;
import com.renvizo.driver.storageAdaptor.hds.HDSLogicalUnit;
import com.renvizo.driver.storageAdaptor.hds.HDSParameter;
import com.renvizo.driver.storageAdaptor.hds.HDSServerInfo;
import com.renvizo.driver.storageAdaptor.hds.HDSStorageArray;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

/**
* HDS5Driver collects Hitachi storage array data through the Hitachi Device Manager.
*/
@SuppressWarnings("unchecked")
public class HDS5Driver implements StorageDriver {
	
	/**
	 * Only main sets and logs this value. The API version the server reports is passed to
	 * RequestCreator.initializeHiCmdDevMgrVersion inside getResponse instead.
	 */
	public static String hiCommandDeviceManagerVersion = "5.5";

	public Properties props=null;
	
	/**
	 * Both credentials are stored as given and pass through StringConv.clearText on every post;
	 * main fills them through StringConv.processText first.
	 */
	protected String userName;
	protected String password;
	/**
	 * Replaced by the BACKUP_SW_HOME property in setConfig, or by the command-line base URL plus
	 * "/service/ServerAdmin" in main.
	 */
	protected String serviceURL = "http://localhost:2001/service/ServerAdmin";
	/**
	 * Key for raw-data file names, overwritten by each public fetch before its request. For
	 * example, getAllLDEVs("A1",0,100) sets "A1_LDEV_0_100", so the reply file is
	 * LDEV_A1_LDEV_0_100.out.
	 */
	protected String dataId = "";
	
	private long domainId;
	/**
	 * True only while getAllStorageArrays runs; during that time getResponse fetches ServerInfo
	 * before sending the storage-array request.
	 */
	private boolean isFirstCall = false;
	private String instanceName;
	/**
	 * Maps a child thread class name to its ChildThreadMonitor. It is null until
	 * setChildThreadWatchList is called, and initiateChildThreadShutdown reads it without a null
	 * check, so the setter must come first.
	 */
	private Hashtable childThreadWatchList = null;
	private long instanceId;
    /**
     * Holds the raw XML of the last status reply, so that a FAILED refresh can log the server's
     * full answer after parsing.
     */
    private String sessionResponse = null;


	private static String contentType = "text/xml";
	protected static String appHome = null;
	private static int VENDOR_ID = 21;

	public static final String separator = File.separator;

	/**
	 * Parsed from the "runmode" property and 0 when that property is absent. A value of 2 makes
	 * the fetch helpers save replies just as validate mode 2 does.
	 */
	private int runMode;
     
	
	/**
	 * The new instance goes through the constructor, so it also registers itself with
	 * DriverManager.
	 */
	public HDS5Driver newInstance() {
		return new HDS5Driver(); 
	} 
  
	public HDS5Driver()
	{
		// Register with DriverManager
     	LogWriter.log.debug("Going to Register with the DriverManager.");
     	// Registration runs on every construction, including instances built by newInstance and
     	// main.
     	DriverManager.registerDriver(this); 
	}

	/**
	 * Always reports success without contacting the server, and leaves msg untouched.
	 */
	public boolean validate(StringBuffer msg) throws Exception {
		return true;
	}

	public ArrayList getAllStorageArrays() throws Exception {
		// Turns on the one-time ServerInfo version lookup inside getResponse. The finally block
		// clears the flag even when the request fails, so later fetches skip the lookup.
		isFirstCall = true;
		ArrayList objStorageArrayList = null;
		try
		{
			// The list has no array ID, so its file is StorageArray_.out.
			// getDataFromDeviceManager turns a null parse result into an empty list, so this
			// list is never null.
			dataId = "";
			objStorageArrayList = getDataFromDeviceManager("<StorageArray></StorageArray>","StorageArray"); 
		}
		catch(Exception e)
		{
			throw e;
		}
		finally
		{
			isFirstCall=false;
		}
		return objStorageArrayList;
	}

	//Returns a single Storage Array
	public StorageArray getStorageArray(String storageArrayId) throws Exception 
	{
		StorageArray storageArray = null;
		// The reply file becomes StorageArray_<id>.out. getPort, getArrayGroups and the other
		// StorageArray-typed calls add suffixes to dataId, so their files stay distinct.
		dataId = storageArrayId;

		LogWriter.log.info("Getting StorageArray for storageArrayId: " + storageArrayId);

		// The parser's root object is cast to StorageArray. The CommParameters and Component
		// children ask the server to include those sections for this one array.
		storageArray = (StorageArray) getMoreDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
				"<CommParameters></CommParameters>" +
				"<Component></Component>" + 
				"</StorageArray>", "StorageArray");

		return storageArray;
	}

	//Method to populate the Journal Pools.
	public ArrayList getAllJournalPools(String storageArrayId) throws Exception 
	{
		StorageArray storageArray = null;
		// The prefix keeps this StorageArray-typed reply apart from getStorageArray's file. For id
		// "A1" the file is StorageArray_JournalPool_A1.out.
		dataId = "JournalPool_" + storageArrayId;
		ArrayList journalPools;
		LogWriter.log.info("Getting JournalPools and JournalPoolTiers for storageArrayId: " + dataId);

		storageArray = (StorageArray) getMoreDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
				"<JournalPool><JournalPoolTier/>" +
				"</JournalPool></StorageArray>","StorageArray");

		// A missing array, a missing list or an empty list all give null rather than an empty
		// list, so callers must check for null.
		if ((storageArray != null)&&(storageArray.getJournalPools() != null) && (storageArray.getJournalPools().size() > 0))
		{
			journalPools = storageArray.getJournalPools();
		}
		else
		{
			journalPools = null;
		}
		return journalPools;
	}

	
	//Method to populate the LDEVs.
	public ArrayList getAllLDEVs(String storageArrayId,int startElementNum,int numOfElements) throws Exception 
	{
		ArrayList Ldevs = null;
		// For id "A1", start 0 and count 2048, dataId is "A1_LDEV_0_2048". The Filter Condition
		// asks the server for only that slice of LDEVs.
		dataId = storageArrayId + "_LDEV_" + startElementNum + "_" + numOfElements;

		LogWriter.log.info("Getting LDEVs for storageArrayId: " + dataId);

		Ldevs = getDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
				"<LDEV><Filter><Condition startElementNum=\"" + startElementNum + "\" numOfElements=\"" + numOfElements + "\"/></Filter></LDEV>" + 
				"</StorageArray>", "LDEV");	
		
		return Ldevs;
	}
	
	//Method to populate the Ports.
	public ArrayList getAllPorts(String storageArrayId) throws Exception 
	{

		ArrayList ports = null;
		// Shares the bare array ID with getStorageArray, getAllArrayGroups and getAllPDEVs. Only
		// the data type prefix keeps their files apart, for example Port_A1.out and PDEV_A1.out.
		dataId = storageArrayId;

		LogWriter.log.info("Getting Ports for storageArrayId: " + dataId);

		// The Port element names no children, so this returns the flat port list. getPort asks per
		// port for host storage domains, free LUNs and paths.
		ports = getDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
				"<Port></Port>" + 
				"</StorageArray>","Port");
		return ports;
	}
	
	//Method to populate the ArrayGroups.
	public ArrayList getAllArrayGroups(String storageArrayId) throws Exception 
	{
		ArrayList arrayGroup = null;
		dataId = storageArrayId;

		LogWriter.log.info("Getting ArrayGroups for storageArrayId: " + dataId);

		arrayGroup = getDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
				"<ArrayGroup></ArrayGroup>" + 
				"</StorageArray>","ArrayGroup");
		return arrayGroup;
	}

	/*
	 * 
	 * 	Method to populate a Port.
	 * 
	 */
	public Port getPort(String storageArrayId, String portId) throws Exception 
	{
		Port port = null;
		StorageArray storageArray = null;
		// For array "A1" and port "P3", dataId is "A1_P3" and the reply file is
		// StorageArray_A1_P3.out.
		dataId = storageArrayId + "_" + portId;
		System.currentTimeMillis();

		LogWriter.log.info("Getting Port for storageArrayId_portId: " +dataId);

		// Nests the port request inside its array, so the reply's root is the array and not the
		// port.
		storageArray =(StorageArray) getMoreDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
				"<Port objectID=\"" + portId + "\">" +
				"<HostStorageDomain>"+
				"<FreeLUN/>"+
				"<Path>" +
				"<WorldWideName/>"+
				"<HostInfo/>"+
				"</Path>"+
				"</HostStorageDomain>"+		
				"</Port>" +
				"</StorageArray>", "StorageArray");
				
		System.currentTimeMillis();

		// The single requested port is the first entry of the array's port list. The result is
		// null when the array or its port list is missing or empty.
		if ((storageArray != null)&&(storageArray.getPorts() != null) && (storageArray.getPorts().size() > 0))
		{
			port = (Port) storageArray.getPorts().get(0);
		}
		
		return port;
	}


	/****************************************************************************************************************************************************
	 * 
	 *	Starts the refresh process on a storage array
	 *
	 ****************************************************************************************************************************************************/
	
	
	public Object refreshDeviceManagerDbForArray(Object array) throws Exception 
	{
		// The argument must be an HDSStorageArray; any other type throws ClassCastException here.
		// displayArrayFamily must also be non-null for the checks below.
		HDSStorageArray stgArray = (HDSStorageArray)array;
		HDSEchoCommand hdsEchoCommand = null;
		HDSCommParameters commParams = stgArray.getCommParameters();
		String arrayFamily = stgArray.getArrayFamily();
		String displayArrayFamily = stgArray.getDisplayArrayFamily();
		String description = stgArray.getDescription();
		String ipaddress = null;
		// The "_refresh" suffix gives the EchoCommand reply file its own name, for example
		// EchoCommand_A1_refresh.out.
		dataId = stgArray.getObjectID() + "_refresh";
		
		// The branch is chosen by substring match on displayArrayFamily, tested in this order. A
		// value of "9900V" lands here and never reaches the second branch, even though it also
		// contains "9900".
		if(displayArrayFamily.contains("9900V") || displayArrayFamily.contains("USP")||displayArrayFamily.contains("USP_V") ||displayArrayFamily.contains("XP12K") || displayArrayFamily.contains("XP1024") ||displayArrayFamily.contains("XP24K") )
		{
			ArrayList commParamsList = commParams.getParameters();
			for(int i = 0 ; i < commParamsList.size() ; i++)
			{
				HDSParameter hDSParameter = (HDSParameter)commParamsList.get(i);
				String parameterName = hDSParameter.getName();
				if (parameterName.equals("ipAddress"))
				{
					// A null parameter value falls back to the text after the last " at " in the
					// array description.
					ipaddress = hDSParameter.getValue();
					if(ipaddress == null)
						ipaddress = parseDescription(description);
				}
			}
			
			// This family sends arrayFamily, displayArrayFamily and ipAddress. The EchoCommand in
			// the reply carries the message ID used for status polling.
			hdsEchoCommand = (HDSEchoCommand) getMoreDataFromDeviceManagerForAddRequest("<StorageArray>"+
					"<CommParameters>"+
					"<Parameter name=\"arrayFamily\" value=\"" + arrayFamily + "\"/> "+
					"<Parameter name=\"displayArrayFamily\" value=\"" + displayArrayFamily + "\"/>"+
					"<Parameter name=\"ipAddress\" value=\"" + ipaddress + "\"/>"+
					"</CommParameters>"+
					"</StorageArray>", "EchoCommand");
			
			// The message ID is later passed back unchanged as the messageID argument of
			// getRefreshDeviceManagerStatusForArray.
			return hdsEchoCommand.getMessageID();
			
		}
		else if(displayArrayFamily.contains("9900")|| displayArrayFamily.contains("XP512"))
		{
			ArrayList commParamsList = commParams.getParameters();
			// The community defaults to "public" unless an snmpWrCommunity parameter overrides it.
			// This family sends the community in place of displayArrayFamily.
			String searchCommunity = "public";
			for(int i = 0 ; i < commParamsList.size() ; i++)
			{
				HDSParameter hDSParameter = (HDSParameter)commParamsList.get(i);
				String parameterName = hDSParameter.getName();
				if (parameterName.equals("ipAddress"))
				{
					ipaddress = hDSParameter.getValue();
					if(ipaddress == null)
						ipaddress = parseDescription(description);
				}
				if (parameterName.equals("snmpWrCommunity"))
				{
					searchCommunity = hDSParameter.getValue();
				}
			}
			
			hdsEchoCommand = (HDSEchoCommand) getMoreDataFromDeviceManagerForAddRequest("<StorageArray>"+
					"<CommParameters>"+
					"<Parameter name=\"arrayFamily\" value=\"" + arrayFamily + "\"/> "+
					"<Parameter name=\"ipAddress\" value=\"" + ipaddress + "\"/>"+
					"<Parameter name=\"searchCommunity\" value =\"" + searchCommunity + "\"/>"+
					"</CommParameters>"+
					"</StorageArray>", "EchoCommand");
			
			return hdsEchoCommand.getMessageID();
		}
		else if(displayArrayFamily.contains("9200") || displayArrayFamily.contains("9500V") || displayArrayFamily.contains("AMS") ||displayArrayFamily.contains("WMS"))
		{
			 ArrayList commParamsList=commParams.getParameters();
			 // ipaddress is still null at this point, so ipAddress2 stays null unless an
			 // ipAddress2 parameter appears. A null value for ipAddress2 falls back to the
			 // description, so both addresses can end up equal.
			 String ipAddress2=ipaddress;
			 for(int i=0;i<commParamsList.size();i++)
			 {
				HDSParameter hDSParameter=(HDSParameter)commParamsList.get(i);
				String parameterName=hDSParameter.getName();
				if(parameterName.equals("ipAddress"))
				{
					ipaddress=hDSParameter.getValue();
					if(ipaddress == null)
						ipaddress = parseDescription(description);
					}
					
				if(parameterName.equals("ipAddress2"))
				{
					ipAddress2=hDSParameter.getValue();
					if(ipAddress2 == null)
						ipAddress2 = parseDescription(description);
				}
			 }
			 
			 // The two-address family sends both ipAddress and ipAddress2 in one add request.
			 hdsEchoCommand = (HDSEchoCommand) getMoreDataFromDeviceManagerForAddRequest("<StorageArray>"+
						"<CommParameters>"+
						"<Parameter name=\"arrayFamily\" value=\"" + arrayFamily + "\"/> "+
						"<Parameter name=\"displayArrayFamily\" value=\"" + displayArrayFamily + "\"/>"+
						"<Parameter name=\"ipAddress\" value=\"" + ipaddress + "\"/>"+
						"<Parameter name=\"ipAddress2\" value=\"" + ipAddress2 + "\"/>"+
						"</CommParameters>"+	 
						"</StorageArray>", "EchoCommand");
				
			return hdsEchoCommand.getMessageID();
		}
		else
		{
			LogWriter.log.error("Could not determine the Array Family and hence can not call Refresh for Storage Array: " + stgArray.getObjectID() +
					" Array Family: " + stgArray.getArrayFamily());
			// An unrecognised family sends no request and returns an empty string rather than
			// throwing.
			return "";
		}
	}


	/****************************************************************************************************************************************************
	 * 
	 *	Gets the refresh status of a storage array
	 *
	 ****************************************************************************************************************************************************/
	
	public Object getRefreshDeviceManagerStatusForArray(Object arrayId, Object messageID) throws Exception
	{
		LogWriter.log.info("Going to check refresh status for messageId: " + messageID);
		HDSEchoCommand hdsEchoCommand = null;
		String status = null;
		// Combining the array and message IDs gives each poll its own reply file, for example
		// EchoCommand_A1_42.out for message 42.
		dataId = arrayId + "_" + messageID;
		
		// Goes through the session-manager wrapper, unlike the add and storage-array requests, and
		// fills sessionResponse as a side effect.
		hdsEchoCommand = (HDSEchoCommand) getMoreDataFromDeviceManagerForSession("<RequestStatus messageID=\"" + messageID +"\"/>", "EchoCommand");
		// Only the exact status "FAILED" triggers the warnings. Any other status passes through
		// without being logged.
		if ((status = hdsEchoCommand.getStatus()).equals("FAILED"))
		{
			//Log the fact that the refresh operation has failed
			LogWriter.log.warn("Attempt to refresh Storage Array \"" + arrayId + "\" data in HDvM failed for messageID: " + messageID);
			LogWriter.log.warn("Refresh Failure Reason: " + sessionResponse);
			LogWriter.log.warn("Will proceed to capture (possibly stale) data from HDvM for Storage Array: " + arrayId );
		}
		
		// The two values are joined with a bar, so a failed poll returns "FAILED|" followed by
		// getResult(). Callers split the string on the bar.
		return status+"|"+hdsEchoCommand.getResult();
		
	}
	
	//Method to populate the ArrayGroups.
	public ArrayList getArrayGroups(String storageArrayId, int startElementNum, int numOfElements) throws Exception 
	{
		StorageArray storageArray = null;
		// The second 2048-element page of array "A1" gives dataId "A1_ArrayGroups_2048_2048".
		dataId = storageArrayId + "_ArrayGroups_" + startElementNum + "_" + numOfElements;
		ArrayList arrayGroups;
		LogWriter.log.info("Getting ArrayGroups for storageArrayId: " + dataId);

		// Each page asks for array groups with their logical units, paths, LDEVs, free space,
		// PDEVs and external path info. The Filter limits the reply to the slice.
		storageArray= (StorageArray) getMoreDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
				"<ArrayGroup>" +
				"<LogicalUnit>" +								
				"<Path>" +
				"<WorldWideName/>" +
				"<HostInfo/>" +
				"</Path>" +
				"<LDEV>" +
				"<ObjectLabel/>" +		
				"<MFVolumeInfo/>" +
				"<VolumeConnection/>" +
				"</LDEV>"+
				"</LogicalUnit>"+
				"<FreeSpace/>" +
				"<PDEV/>" +
				"<ExternalPathInfo/>" +
				"<Filter><Condition startElementNum=\"" + startElementNum + "\" numOfElements=\"" + numOfElements + "\"/></Filter>"+
				"</ArrayGroup>" +
				"</StorageArray>", "StorageArray");
		
		// Returns null for an empty page. main's paging loop depends on the page size to decide
		// when to stop.
		if ((storageArray != null)&&(storageArray.getArrayGroups() != null) && (storageArray.getArrayGroups().size() > 0))
		{
			arrayGroups = storageArray.getArrayGroups();
		}
		else
		{
			arrayGroups = null;
		}
		return arrayGroups;
	}


	/*
	 * 
	 * 	Method to populate a ArrayGroup.
	 * 
	 */
	
	public ArrayGroup getArrayGroup(String storageArrayId, String arrayGroupId) throws Exception 
	{
		ArrayGroup arrayGroup = null;
		StorageArray storageArray = null;
		// Unlike the other getters, failures here are caught and printed, so a group that cannot
		// be fetched yields null and main skips it.
		try
		{
			dataId = storageArrayId + "_" + arrayGroupId;

			LogWriter.log.info("Getting ArrayGroup for storageArrayId_arrayGroupId: "+dataId);

			// Requests the same nested children as getArrayGroups, but for one array group and
			// without a Filter.
			storageArray= (StorageArray) getMoreDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
					"<ArrayGroup objectID=\"" + arrayGroupId + "\">" +
					"<LogicalUnit>" +							
					"<Path>" +
					"<WorldWideName/>" +
					"<HostInfo/>" +
					"</Path>" +
					"<LDEV>" +						
					"<ObjectLabel/>" +			
					"<MFVolumeInfo/>" +
					"<VolumeConnection/>" +
					"</LDEV>"+
					"</LogicalUnit>"+
					"<FreeSpace/>" +
					"<PDEV/>" +
					"<ExternalPathInfo/>" +

					"</ArrayGroup>" +
					"</StorageArray>", "StorageArray");

			if ((storageArray != null)&&(storageArray.getArrayGroups() != null) && (storageArray.getArrayGroups().size() > 0))
			{
				arrayGroup = (ArrayGroup) storageArray.getArrayGroups().get(0);
			}

		}
		catch(Exception aoExec)
		{
			aoExec.printStackTrace();
		}
		return arrayGroup;
	}

	//Method to populate the LogicalUnits.
	public ArrayList getLogicalUnits(String storageArrayId,int startElementNum,int numOfElements) throws Exception 
	{
		StorageArray storageArray = null;
		// For array "A1", start 0 and count 500, dataId is "A1_LogicalUnits_0_500".
		dataId = storageArrayId + "_LogicalUnits_" + startElementNum + "_" + numOfElements;
		ArrayList logicalUnits;
		LogWriter.log.info("Getting LogicalUnits for storageArrayId: " + dataId);

		// Uses the same nested LogicalUnit shape as getArrayGroups, but taken from the array level
		// and paged by its own Filter.
		storageArray= (StorageArray) getMoreDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
				"<LogicalUnit>" +				
				"<Path>" +
				"<WorldWideName/>" +
				"<HostInfo/>" +
				"</Path>" +
				"<LDEV>" +
				"<ObjectLabel/>" +				
				"<MFVolumeInfo/>" +
				"<VolumeConnection/>" +
				"</LDEV>"+
				"<Filter><Condition startElementNum=\"" + startElementNum + "\" numOfElements=\"" + numOfElements + "\"/></Filter>"+
				"</LogicalUnit>" +
				"</StorageArray>", "StorageArray");
		if ((storageArray != null)&&(storageArray.getLogicalUnits() != null) && (storageArray.getLogicalUnits().size() > 0))
		{
			logicalUnits = storageArray.getLogicalUnits();
		}
		else
		{
			logicalUnits = null;
		}
		
		return logicalUnits;
	}

	
	/**
	 * Performance data is not collected here. This method and getAllPortPerformanceData both
	 * return null.
	 */
	public ArrayList getAllLUNPerformanceData(String storageArrayId,String objectID,int samplingInterval) throws Exception {
		return null;
	}
	
	public List getAllPortPerformanceData(String storageArrayId,String objectID,int sampleInterval) throws Exception {
		return null;
	}


	/***************************************************************************************
	 * 
	 * Sends the request to the Device Manager and gets the response as a string.
	 * 
	 ***************************************************************************************/
	private String getResponse(String request) throws Exception
	{
        try
        {
        	// Only during getAllStorageArrays: fetches ServerInfo and passes the server's current
        	// API version to RequestCreator before the storage-array request below is built.
        	if (isFirstCall)
        	{
        		try
        		{
        			ArrayList objServerInfoList = getServerAdminDataFromDeviceManager("ServerInfo");
        			if (objServerInfoList != null && objServerInfoList.size() > 0)
        			{
        				HDSServerInfo objServerInfo = (HDSServerInfo)objServerInfoList.get(0);
        				String strCurrentApiVersion = objServerInfo.getCurrentApiVersion();
        				RequestCreator.initializeHiCmdDevMgrVersion(strCurrentApiVersion);
        			}
        		}
        		catch(Exception e)
        		{
        			// Version lookup failures are only logged, so the storage-array request still
        			// goes out without a new version being set.
        			LogWriter.log.warn(" Not able to fetch Device Manager Version from the Device Manger" + e);
        		}
        	}
        	// The body is wrapped by RequestCreator.getStorageArrayRequest and posted with the
        	// credentials passed through StringConv.clearText.
        	return (String) URLHandle2.postWithAuth(serviceURL, RequestCreator.getStorageArrayRequest(request), 
        			StringConv.clearText(userName), StringConv.clearText(password), contentType);
        }
	    catch (Exception aoExec)
	    {
	        // A failure whose message contains "response code: 401" becomes an authentication
	        // exception; every other failure becomes a connection exception. The match is
	        // case-sensitive here and in getServerAdminResponse.
	        if (aoExec.getMessage().indexOf("response code: 401") != -1)
	        {
	            throw new HitachiDeviceManagerAuthenticationException(aoExec);
	        }
	        else
	        {
	            throw new HitachiDeviceManagerConnectionException(aoExec);
	        }
	    }
	    
	}
	
	/***************************************************************************************
	 * 
	 * Sends the request to the Device Manager and gets the response as a string.
	 * 
	 ***************************************************************************************/
	private String getServerAdminResponse(String request) throws Exception
	{
        try
        {
        	// Called with a null request, so the whole body comes from
        	// RequestCreator.getServerAdminRequest.
        	return (String) URLHandle2.postWithAuth(serviceURL, RequestCreator.getServerAdminRequest(request), 
        			StringConv.clearText(userName), StringConv.clearText(password), contentType);
        }
	    catch (Exception aoExec)
	    {
	        if (aoExec.getMessage().indexOf("response code: 401") != -1)
	        {
	            throw new HitachiDeviceManagerAuthenticationException(aoExec);
	        }
	        else
	        {
	            throw new HitachiDeviceManagerConnectionException(aoExec);
	        }
	    }
	    
	}
	
	/***************************************************************************************
	 * 
	 * Sends the request to the Device Manager and gets the response as a string.
	 * 
	 ***************************************************************************************/
	private String getSessionResponse(String request) throws Exception
	{
        try
        {
        	return (String) URLHandle2.postWithAuth(serviceURL, RequestCreator.getSessionManagerRequest(request), 
        			StringConv.clearText(userName), StringConv.clearText(password), contentType);
        }
	    catch (Exception aoExec)
	    {
	        // The message is lowercased before matching, so a 401 is recognised whatever the case
	        // of the surrounding text.
	        if (aoExec.getMessage().toLowerCase().indexOf("response code: 401") != -1)
	        {
	            throw new HitachiDeviceManagerAuthenticationException(aoExec);
	        }
	        else
	        {
	            throw new HitachiDeviceManagerConnectionException(aoExec);
	        }
	    }
	    
	}
	
	/***************************************************************************************
	 * 
	 * Sends the request to the Device Manager and gets the response as a string.
	 * 
	 ***************************************************************************************/
	private String getResponseForAdd(String request) throws Exception
	{
        try
        {
        	// Uses the add-request wrapper, which the refresh start in
        	// refreshDeviceManagerDbForArray relies on.
        	return (String) URLHandle2.postWithAuth(serviceURL, RequestCreator.getStorageArrayAddRequest(request), 
        			StringConv.clearText(userName), StringConv.clearText(password), contentType);
        }
	    catch (Exception aoExec)
	    {
	        if (aoExec.getMessage().toLowerCase().indexOf("response code: 401") != -1)
	        {
	            throw new HitachiDeviceManagerAuthenticationException(aoExec);
	        }
	        else
	        {
	            throw new HitachiDeviceManagerConnectionException(aoExec);
	        }
	    }
	}

	/**********************************************************************************************************************************************
	 * 
	 *	Writes the response to file  
	 * 
	 **********************************************************************************************************************************************/

	private void writeResponseToFile(String response, String dataType)
	{
		// The path is RENVIZO_HOME/mbs/rawdata/<dataType>_<dataId>.out, for example Port_A1.out.
		// FileWriter replaces any file already at that path.
		String filePath = System.getProperty("RENVIZO_HOME")+"/mbs/rawdata/"+dataType+"_"+ dataId + ".out";
		PrintWriter pWriter = null;
	    try 
	    {
	    	FileWriter writer =new FileWriter(filePath);
	    	pWriter = new PrintWriter(writer);
	    	pWriter.print(response);
	    	pWriter.flush();
	    	// The path is logged in either record mode, so the replayed files can be located
	    	// later.
	    	if (ValidateUtil.validate==ValidateUtil.OBJECT_RAW_DATA_VERBOSE||runMode==2)
	    	{
	    		LogWriter.log.info("RAWFILE: "+filePath);
	    	}
	 	} 
	    catch (Exception e) 
	    {
	      // A write failure is only logged and never stops the fetch. The finally block closes the
	      // writer only if it was created.
	      LogWriter.log.error("Unable to save response to file." + filePath);
	      return;
	    }
	    finally
	    {
	    	if (pWriter!=null) 
	    	{
	    		pWriter.close();
	    	}
	    }
	}

	/*******************************************************************************************************************************************************
	 * Reads the XML Response from File instead of getting from the array.
	 *******************************************************************************************************************************************************/
	
	private String readResponseFromFile(String dataType) 
	{	
		
		// Builds the same path as writeResponseToFile, so a replay must repeat the recorded calls
		// with the same data types and dataIds.
		String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/" + dataType+"_" + dataId + ".out";

		LogWriter.log.info("Rawdata file: " + filePath);
		BufferedReader bReader = null;
		try 
		{
			FileReader reader =new FileReader(filePath);
			bReader =new BufferedReader(reader);
			String asLine = "";
			StringBuffer asStr = new StringBuffer();
			while ((asLine = bReader.readLine()) != null)
			{
				// Each line is trimmed and appended with no separator. Indentation and line breaks
				// disappear, and text split across lines is joined directly.
				asStr.append(asLine.trim());
			}
			return asStr.toString();
			
		}
		catch (Exception e)
		{
			LogWriter.log.error("Unable to read response file." + filePath);
			// Returns null on any read failure. The caller's getBytes call on that null then
			// throws, and the caller rethrows.
			return null;
		}
		finally
		{
			if (bReader != null)
			{
				try
				{
					bReader.close();
				} 
				catch (Exception e) 
				{

				}
			}
		}
	}

	/*
	 * 	Method to get server admin data from Device Manager. 	
	 *
	 */
	
		
	private ArrayList getServerAdminDataFromDeviceManager(String dataType) throws Exception 
	{
		
		LogWriter.log.info(dataType + " Getting: " + dataId);

		ArrayList data = null;
		try 
		{
			Stopwatch timer1 = new Stopwatch();
			new Stopwatch();

			String response = null;

			LogWriter.log.info(dataType + ".ValidateUtil.validate: " + ValidateUtil.validate);
			
			// Replay reads ServerInfo_<dataId>.out, using whatever dataId the last public fetch
			// set.
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) 
			{
				response = readResponseFromFile(dataType);
			} 
			else
			{
				response = getServerAdminResponse(null);
			}
			
			LogWriter.log.info(dataType + ". Time taken for response: " + timer1.stop());

			// Records only when validate is 2. Unlike the other helpers, this one does not check
			// runMode.
			if (ValidateUtil.validate==ValidateUtil.OBJECT_RAW_DATA_VERBOSE) 
			{
				writeResponseToFile(response, dataType);
			}

			DefaultHandler poXMLDocHandler = null;
			// DataParser is built for the data type, and its getData list becomes this method's
			// result.
			poXMLDocHandler = new DataParser(dataType);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities in responses
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser xmlParser = null;
			xmlParser = factory.newSAXParser();
			// The reply is encoded as UTF-8 bytes so the parser reads a byte stream.
			xmlParser.parse(new ByteArrayInputStream(response.getBytes("UTF8")), poXMLDocHandler);
			data = ((DataParser) poXMLDocHandler).getData();
			
		} 
		catch (Exception aoExec)
		{
			throw aoExec;
		}
		finally
		{
			// On a normal exit a null list becomes an empty one. If an exception was thrown it
			// still propagates to the caller.
			if(data == null)
			{
				data = new ArrayList(0);
			}
		}
		return data;
			
	}
	
	
	/*
	 * 	Method to get data from Device Manager. 	
	 *
	 */
	private ArrayList getDataFromDeviceManager(String request,String dataType) throws Exception 
	{
		
		// Follows the same steps as the ServerInfo fetch, but the request goes through getResponse
		// and runMode 2 also records.
		LogWriter.log.info(dataType + " Getting: " + dataId);

		ArrayList data = null;
		try 
		{
			Stopwatch timer1 = new Stopwatch();
			new Stopwatch();

			String response = null;

			LogWriter.log.info(dataType + ".ValidateUtil.validate: " + ValidateUtil.validate);
			
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) 
			{
				response = readResponseFromFile(dataType);
			} 
			else
			{
				// getResponse may run the ServerInfo lookup first when isFirstCall is set.
				response = getResponse(request);
			}
			
			LogWriter.log.info(dataType + ". Time taken for response: " + timer1.stop());

			if (ValidateUtil.validate==ValidateUtil.OBJECT_RAW_DATA_VERBOSE || runMode==2) 
			{
				writeResponseToFile(response, dataType);
			}

			DefaultHandler poXMLDocHandler = null;
			poXMLDocHandler = new DataParser(dataType);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities in responses
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser xmlParser = null;
			xmlParser = factory.newSAXParser();
			xmlParser.parse(new ByteArrayInputStream(response.getBytes("UTF8")), poXMLDocHandler);
			data = ((DataParser) poXMLDocHandler).getData();
			
		} 
		catch (Exception aoExec)
		{
			throw aoExec;
		}
		finally
		{
			if(data == null)
			{
				data = new ArrayList(0);
			}
		}
		return data;
			
	}

	

	/*
	 * 
	 * Sends an add request to start the refresh process and parses the response
	 * 
	 */
	
	
	private Object getMoreDataFromDeviceManagerForAddRequest(String request,String dataType) throws Exception 
	{
		// Posts through the add wrapper and returns the root object of AllResponseDataParser,
		// which callers cast to HDSEchoCommand. No null replacement is done here.
		LogWriter.log.info(dataType + " Getting: " + dataId);

		Object data = null;
		try 
		{
			Stopwatch timer1 = new Stopwatch();
			new Stopwatch();

			String response = null;

			LogWriter.log.info(dataType + ".ValidateUtil.validate: " + ValidateUtil.validate);
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) 
			{
				response = readResponseFromFile(dataType);
			} 
			else
			{
				response = getResponseForAdd(request);
			}
		
			LogWriter.log.info(dataType + ". Time taken for response: " + timer1.stop());

			if (ValidateUtil.validate==ValidateUtil.OBJECT_RAW_DATA_VERBOSE || runMode==2) 
			{
				writeResponseToFile(response, dataType);
			}

			DefaultHandler poXMLDocHandler = null;
			poXMLDocHandler = new AllResponseDataParser(dataType);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities in responses
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser xmlParser = null;
			xmlParser = factory.newSAXParser();
			xmlParser.parse(new ByteArrayInputStream(response.getBytes("UTF8")), poXMLDocHandler);
			data = ((AllResponseDataParser) poXMLDocHandler).getRootInstance();
			
			return data;
			
		} 
		catch (Exception aoExec)
		{
			throw aoExec;
		}

	}
	
	
	/*
	 * 
	 * Sends a session request to get the refresh status and parses the response
	 * 
	 */
	
	
	private Object getMoreDataFromDeviceManagerForSession(String request,String dataType) throws Exception 
	{
		LogWriter.log.info(dataType + " Getting: " + dataId);

		Object data = null;
		try 
		{
			Stopwatch timer1 = new Stopwatch();
			new Stopwatch();

			LogWriter.log.info(dataType + ".ValidateUtil.validate: " + ValidateUtil.validate);
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) 
			{
				// The reply is stored in the field rather than a local variable, so
				// getRefreshDeviceManagerStatusForArray can log it after parsing.
				sessionResponse = readResponseFromFile(dataType);
			} 
			else
			{
				sessionResponse = getSessionResponse(request);
			}
		
			LogWriter.log.info(dataType + ". Time taken for response: " + timer1.stop());

			if (ValidateUtil.validate==ValidateUtil.OBJECT_RAW_DATA_VERBOSE || runMode==2) 
			{
				writeResponseToFile(sessionResponse, dataType);
			}

			DefaultHandler poXMLDocHandler = null;
			poXMLDocHandler = new AllResponseDataParser(dataType);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities in responses
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser xmlParser = null;
			xmlParser = factory.newSAXParser();
			xmlParser.parse(new ByteArrayInputStream(sessionResponse.getBytes("UTF8")), poXMLDocHandler);
			data = ((AllResponseDataParser) poXMLDocHandler).getRootInstance();
			
			return data;
			
		} 
		catch (Exception aoExec)
		{
			throw aoExec;
		}

	}
	
	
	/*
	 * 	Method to get data from Device Manager in a single request.
	 *
	 */
	
	
	protected Object getMoreDataFromDeviceManager(String request,String dataType) throws Exception 
	{
		// Used for requests whose reply is rooted at a StorageArray. AllDataParser builds the
		// nested object tree, and its root instance is returned for the caller to cast.
		LogWriter.log.debug(dataType + " Getting: " + dataId);

		Object data = null;
		try 
		{
			Stopwatch timer1 = new Stopwatch();
			new Stopwatch();

			String response = null;

			LogWriter.log.debug(dataType + ".ValidateUtil.validate: " + ValidateUtil.validate);
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) 
			{
				response = readResponseFromFile(dataType);
			} 
			else
			{
				response = getResponse(request);
			}

			LogWriter.log.info(dataType + ". Time taken for response: " + timer1.stop());

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE || runMode == 2) 
			{
				writeResponseToFile(response, dataType);
			}

			DefaultHandler poXMLDocHandler = null;
			poXMLDocHandler = new AllDataParser(dataType);
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Do not resolve external entities in responses
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser xmlParser = null;
			xmlParser = factory.newSAXParser();
			xmlParser.parse(new ByteArrayInputStream(response.getBytes("UTF8")), poXMLDocHandler);
			data = ((AllDataParser) poXMLDocHandler).getRootInstance();
			
			return data;
			
		} 
		catch (Exception aoExec)
		{
			throw aoExec;
		}

	}

	
/**
 * Returns the text after the last " at " in the array description.
 */
	
	public String parseDescription(String description)
	{
		// Example: "Array X at hostA" has " at " at index 7, so the substring starts at 11 and
		// gives "hostA". Without " at ", the description holds no address, so null is returned.
		int length = description.length();
		int lastindex = description.lastIndexOf(" at ");
		if (lastindex == -1)
		{
			return null;
		}
		String ip = description.substring(lastindex + 4, length);
		
		return ip;
	}
		
	
	public void init() throws Exception { }

	public void setConfig(Properties aoProps ) { 
		this.props=aoProps;
		// Sets the shared static appHome, which main also sets.
		appHome = System.getProperty("RENVIZO_HOME");

		userName = props.getProperty("userId");
		password = props.getProperty("password");
		// BACKUP_SW_HOME is used as the full service URL, with no path appended, unlike main.
		serviceURL = props.getProperty("BACKUP_SW_HOME");
		instanceName =  props.getProperty("serverAddress");
		String strRunMode = props.getProperty("runmode");
		if(strRunMode != null){
			// A non-numeric runmode throws NumberFormatException. An absent one leaves runMode
			// unchanged.
			runMode = Integer.parseInt(strRunMode);  			
		}
	}
	
	public Properties  getConfig( ) {
		return props;
	}
	
	/**
	 * Subsystem configuration is ignored: the setter does nothing and the getter returns null.
	 */
	public void setSubSystemConfig( SubSystemConnection aoConnection ) { }

	public SubSystemConnection getSubSystemConfig( ) {
		return null;
	}

	public long getDomainId( ) {
		return domainId;
	}
	
	public void setDomainId( long stgDomainId ) {
    	domainId = stgDomainId;
	}
	
	public String getInstanceName( ) {
		return instanceName;
	}
	
	public void setInstanceName( String asInstanceName ) {
    	instanceName = asInstanceName;
	}
	
	public int getVendorId( ) {
		return VENDOR_ID;		
	}
	
	public String getVendorSoftwareHome( ) {
		return null;		
	}
    
	

    public void unload() throws Exception {
    }



	/**
	 * These lookups return null without contacting the server. Of this group, only getAllPDEVs
	 * with an array ID sends a request.
	 */
	public ArrayList getAllPorts() {
		return null;
	}

	public ArrayList getAllArrayGroups() {
		return null;
	}

	public ArrayList getAllLogicalUnits() {
		return null;
	}

	public ArrayList getAllPDEVs() {
		return null;
	}

	public ArrayList getAllWWNs() {
		return null;
	}

	public ArrayList getAllStorageGroups() {
		return null;
	}

	public ArrayList getAllPaths() {
		return null;
	}

	public ArrayList getAllLogicalUnits(String storageArrayId) {
		return null;
	}


	public ArrayList getAllPDEVs(String storageArrayId) throws Exception {
		ArrayList pdevs = null;
		// The bare array ID is used here too, so the reply file is PDEV_<id>.out.
		dataId = storageArrayId;

		LogWriter.log.info("Getting PDEVs for storageArrayId: " + dataId);

		pdevs = getDataFromDeviceManager("<StorageArray objectID=\"" + storageArrayId + "\">" +
				"<PDEV/>" + 
				"</StorageArray>","PDEV");
		
		return pdevs;
	}

	public ArrayList getAllWWNs(String storageArrayId) {
		return null;
	}

	public ArrayList getAllStorageGroups(String storageArrayId) {
	
		return null;
	}

	public ArrayList getAllPaths(String storageArrayId) {
	
		return null;
	}

	public ArrayList getAllHostInfos() {
	
		return null;
	}


	public ArrayList getAllHostInfos(String storageArrayId) {
	
		return null;
	}
	
	public ArrayList getAllSymRAPorts(String strSymId) {
		return null;
	}

	public ArrayList getFastPolicies(String stgArrayId) throws Exception {
		return null;
	}

	public ArrayList getTier(String strSymId) throws Exception {
		return null;
	}

	public ArrayList getStorageGroup(String strSymId) throws Exception {
		return null;
	}

	public ArrayList getSavePool(String strSymId) throws Exception {
		return null;
	}
	
	public ArrayList getAllSymEFPorts(String strSymId) {
		return null;
	}
	
	public void revalidateArray(StorageArray oStorageArray)
	{
		//Nothing to be done for Hitachi
	}

	public String getVendorVersion()
	{
		return null;
	}
	/**
	 * MAIN Method
	*/
	public static void main(String argv[]) 
	{
		// The home directory is used to find the logger configuration under mbs/conf.
		appHome= System.getProperty("RENVIZO_HOME");   
		// Exactly three arguments are required: user name, password and base URL. Any other count
		// prints usage and exits with status 0.
		if (argv.length != 3)
        {
            System.out.println("Usage: renvizo.[bat|sh] userName password serviceURL deviceManagerVersion ");
            System.out.println("Ex: renvizo.[bat|sh] System manager http://203.0.113.10:2001");
            System.exit(0);
        }

		System.out.println();
		System.out.println();
		System.out.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
		System.out.println();
		System.out.println();
		
		HDS5Driver driver = new HDS5Driver();
		// Arguments go through StringConv.processText before being stored. Every post later passes
		// them through clearText.
		driver.userName = StringConv.processText(argv[0]);
		driver.password = StringConv.processText(argv[1]);
		// The fixed service path is appended to the base URL given on the command line.
		driver.serviceURL = argv[2] + "/service/ServerAdmin";
		hiCommandDeviceManagerVersion = "5.5";
		
		LogWriter.init(appHome+"/mbs/conf/systemlogger.xml");
		LogWriter.log.info("Input Params: " + driver.userName + " " + "********" + " " + driver.serviceURL + " " + hiCommandDeviceManagerVersion);

		ArrayList storageArrayList = new ArrayList();
		HDSStorageArray stgArray = null;

		try 
		{
			// This first call also runs the ServerInfo version lookup through isFirstCall.
			storageArrayList = driver.getAllStorageArrays();
			for(int arrays=0;arrays<storageArrayList.size();arrays++)
			{
				// All three stopwatches start together, so the port time, array group time and
				// total are each measured from the start of this array.
				Stopwatch timer = new Stopwatch();
				Stopwatch timer1 = new Stopwatch();
				Stopwatch timer2 = new Stopwatch();
				stgArray = (HDSStorageArray) storageArrayList.get(arrays);
				// The logger is reinitialised with each array's object ID, which separates each
				// array's messages.
				LogWriter.init(appHome+"/mbs/conf/systemlogger.xml",stgArray.getObjectID());
				LogWriter.log.debug("Capturing data for Array: "+stgArray.getObjectID());
				
				// In record mode, each of these calls leaves its own reply file under rawdata.
				driver.getStorageArray(stgArray.getObjectID());
	
				driver.getAllJournalPools(stgArray.getObjectID());
				
				
				//Ports Code start
				ArrayList ports = null;
				ports = driver.getAllPorts(stgArray.getObjectID());
				// The port walk has its own try, so a failure stops only the remaining ports and
				// array group capture still runs.
				try
			    {
			    	Port tmpPort = null;
			    	
			    	int aiNo  = 0; 
			    	HostStorageDomain objHostStorageDomain = null;
			    	ArrayList ldevPathList  = null;
			    	ArrayList hostStorageDomainList = null;
			    	Path objLDEVPath = null;
			    	Path objLUNPath = null;
			    	Port objPort = null;
			    	
			    	while(aiNo < ports.size())
			    	{
			    		tmpPort = (Port)ports.get(aiNo);
			    		// Each port from the flat list is fetched again with getPort to get its
			    		// host storage domains and paths.
			    		objPort = driver.getPort(stgArray.getObjectID(),tmpPort.getObjectID());
	
			    		if(objPort == null)
			    		{
			    			LogWriter.log.info("========== No Ports to capture.");
			    		}
			    		else
			    		{
			    			hostStorageDomainList = objPort.getHostStorageDomains();
				    		if(hostStorageDomainList!=null)
				    		{
				    			for(int hoststoragedomain=0;hoststoragedomain<hostStorageDomainList.size();hoststoragedomain++)
				    			{
				    				objHostStorageDomain = (HostStorageDomain)hostStorageDomainList.get(hoststoragedomain);
						    		objHostStorageDomain.getObjectID();
						    		// The cast assumes every host storage domain in the reply is
						    		// an HDSHostStorageDomain.
						    		HDSHostStorageDomain hdsHostStorageDomain = (HDSHostStorageDomain)objHostStorageDomain;
					    			hdsHostStorageDomain.getFreeLUNs();
						    		ldevPathList = objHostStorageDomain.getPaths();
						            if(ldevPathList != null)
						            {
						            	for(int ldev=0;ldev<ldevPathList.size();ldev++)
						            	{
						            		objLDEVPath = (Path) ldevPathList.get(ldev);
						            		if ( objLDEVPath != null )
						            		{
						            			objLUNPath = objLDEVPath;
						            			objLUNPath.getObjectID();
						            			objLUNPath.getWorldWideNames();
						            			objLUNPath.getHostInfos();
						            		}
						            	}
						            }
						            else
						            {
						            	LogWriter.log.info("========== No Path to capture.");
						            }	
				    			}	
				    		}
				    		else
				    		{
				    			LogWriter.log.info("========== No HostStorageDomain to capture.");
				    		}
			    		}
			    		aiNo++;
			    		}
			    	LogWriter.log.debug("Time Taken to capture all ports: "+timer.stop());
			    	}
				    catch(Exception aoExe)
				    {
				    	LogWriter.log.debug("Caught an Exception while capturing Port data for Array: "+stgArray.getObjectID(),aoExe);
				    }
				//Ports Code Ends
				
				try
			    {
					// aiKo is the start element of the current array group page.
					int aiKo=0;
					// Page size sent to getArrayGroups as numOfElements, and also used to decide
					// when paging ends.
					final int HDVM_MAX_ELEMENTS = 2048;
	
			    	while(true)
			    	{
		    		
			    		ArrayList arrayGroups = null;
				    	arrayGroups = driver.getArrayGroups(stgArray.getObjectID(),aiKo,HDVM_MAX_ELEMENTS);
				    	
				    	HDSArrayGroup objArrayGroup = null;
				    	
				    	ArrayGroup tmpArrayGroup = null;
				    	int aiJo = 0; 
				    	HDSLDEV objLDEV = null;
				    	Path objLDEVPath = null;
				    	Path objLUNPath = null;
				    	
				    	while(aiJo < arrayGroups.size())
				    	{
				    		tmpArrayGroup = (ArrayGroup )arrayGroups.get(aiJo);
				    		objArrayGroup = null;
				    		// Each group from the page is fetched again individually.
				    		// getArrayGroup returns null on failure, and the check below skips
				    		// that group.
				    		objArrayGroup = (HDSArrayGroup )driver.getArrayGroup(stgArray.getObjectID(),tmpArrayGroup.getObjectID());

				    		if(objArrayGroup == null)
				    		{
				    			aiJo++;
				    			continue;
				    		}

				    		ArrayList logicalUnitList = null;
				    		logicalUnitList = objArrayGroup.getLogicalUnits();
				    		HDSLogicalUnit objLogicalUnit = null;
				    		ArrayList lDevPathList = null;
				    		ArrayList lDEVList = null;
				    		if(logicalUnitList!=null)
				    		{
				    			for(int lun=0;lun<logicalUnitList.size();lun++)
				    			{
				    				objLogicalUnit = (HDSLogicalUnit)logicalUnitList.get(lun);
						    		objLogicalUnit.getObjectID();
						    		lDevPathList = objLogicalUnit.getPaths();
						            if(lDevPathList != null)
						            {
						            	for(int ldev=0;ldev<lDevPathList.size();ldev++)
						            	{
						            		objLDEVPath = (Path) lDevPathList.get(ldev);
						            		if ( objLDEVPath != null )
						            		{
						            			objLUNPath = objLDEVPath;
						            			objLUNPath.getObjectID();
						            			objLUNPath.getWorldWideNames();
						            			objLUNPath.getHostInfos();
						            		}
						            	}
						            	
								    	// The cast assumes logical units read from an array group
								    	// are HDS5LogicalUnit instances. LDEVs are read only for
								    	// logical units that have a path list.
								    	HDS5LogicalUnit lDEV5Unit = (HDS5LogicalUnit) objLogicalUnit;
								    	lDEVList = lDEV5Unit.getLDEVs();
									    if(lDEVList == null)
									    {
									    	LogWriter.log.info("========== No LDEVs to capture.");
									    }
									    else
									    {
									    	for(int lDev=0;lDev<lDEVList.size();lDev++)
									    	{
									    		objLDEV = (HDSLDEV)lDEVList.get(lDev);
									    		if ( objLDEV != null )
									    		{
									    			objLDEV.getObjectID();
									    			objLDEV.getMFVolumeInfos();
									    			objLDEV.getVolumeConnections();
									    		}
									    	}
									    }
						            }
						            else
						            {
						            	LogWriter.log.info("========== No Path to capture.");
						            }	
				    			}	
				    			objArrayGroup.getFreeSpaces();
				    			objArrayGroup.getPDEVs();
				    			objArrayGroup.getExternalPathInfos();
				    		}
				    		else
				    		{
				    			LogWriter.log.info("========== No LogicalUnit to capture.");
				    		}
				   	
				    		aiJo++;
				    		}
					    	// With 5000 groups, pages start at 0, 2048 and 4096. The third page
					    	// holds 904 entries, which is fewer than 2048, so the loop ends. A
					    	// full page moves the start forward by 2048.
					    	if(arrayGroups.size() < HDVM_MAX_ELEMENTS)
					    	{
					    		LogWriter.log.debug("Time Taken to capture all ArrayGroups: "+timer1.stop());
					    		break;
					    	}	 
					    	else
					    	{
					    		aiKo = aiKo + HDVM_MAX_ELEMENTS;
					    	}
				    	}
				    }
				    catch(Exception aoExe)
				    {
				    	// Array group failures are logged at debug level, and the loop moves on to
				    	// the next array.
				    	LogWriter.log.debug("Caught an Exception while capturing ArrayGroups data for Array: "+stgArray.getObjectID(),aoExe);
				    }
				    LogWriter.log.debug("Time Taken to capture all Data: "+timer2.stop());
			}
				    
		} 
		catch (Exception aoExec) 
		{
			// A failure while listing arrays, or one escaping an array's loop, ends the whole run
			// after logging.
			LogWriter.log.debug("Caught an Exception while capturing Storage Arrays",aoExec);
			}
		}
	
	
	public String initiateChildThreadShutdown(String childThreadClassName)
	{
	
		// Looks up the monitor by class name. If found, it sets the stop flag, stops the process
		// monitor and returns "commandId|runtime until stop". It returns null when no monitor is
		// registered under that name.
		ChildThreadMonitor childMonitor = (ChildThreadMonitor)childThreadWatchList.get(childThreadClassName);
		if(childMonitor!=null)
		{
			((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
			((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();
			return ((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId() + "|" +
			((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop( );
		}
		else
		{
			LogWriter.log.info("No running processes found for ChildThread: "+childThreadClassName);
			return null;
		}
	}


	public Hashtable getChildThreadWatchList() {
		return childThreadWatchList;
	}


	public void setChildThreadWatchList(Hashtable childThreadWatchList) {
		this.childThreadWatchList = childThreadWatchList;
	}
	
	public long getInstanceId()
	{
		return instanceId;
		
	}
	
	public void setInstanceId(long alInstanceId)
	{
		this.instanceId = alInstanceId;
		
	}

}
