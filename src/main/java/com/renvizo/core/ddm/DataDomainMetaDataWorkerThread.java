package com.renvizo.core.ddm;

import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.DefaultResultHandler;
import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.backupProd.ddm.common.XmlTranslator;
import com.renvizo.backupProd.ddm.driver.DataDomainDriver;
import com.renvizo.backupProd.ddm.exception.DataCollectionException;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ThreadPoolRunnable;
import com.renvizo.dc.util.ThreadPoolThreadMonitor;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base class for all worker threads.
 */
abstract public class DataDomainMetaDataWorkerThread implements ThreadPoolRunnable {

	/**
	 * Default servlet path, appended to the configured collector URL in getDataPoster. Subclasses
	 * post elsewhere by overriding getReceiverURL.
	 */
	protected static final String DATA_RECEIVER_URL = "/servlet/ddmreceiver";
	
    /** Maximum number of rows to send to the primary server or DDM Server.
     *  
     */
	private static final int DEFAULT_SEND_ROW_COUNT = 1000;
	
	/**
	 * A monitor used for this thread.
	 */
	private ThreadPoolThreadMonitor threadMonitor = null;
	
	/** Used to exit the thread
	 * 
	 */
	private boolean stop = false;
	
	/** Array list to add messages for messages log that need to be generated.
	 */
    private ArrayList threadMessages = null;

    /** Boolean to keep track of whether the data capture was successful or not.
     */
    private boolean overallStatusFailed = false;

	/** Instance of the Data Domain driver for this thread.
	 */
	protected DataDomainDriver dataDomainDriverHandle = null;

	/**
	 * The server id that will be sent for this thread.
	 */
	protected Long masterServerId = null;

	/**
	 * The server address for this thread.
	 */
	protected String serverAddress = null;
	
	/**
	 * The server domain id for this thread.
	 */
	protected String domainId = null;
	
	/**
	 * The server name for this thread.
	 */
	protected String serverName = null;

	/**
	 * Local DDM Collector host, used for setting Probe message summary message.
	 */
	protected InetAddress localhost = null;
	
	/** String to return extra information about the job that should be sent back to 
	 * the portal.
	 */
	protected String returnString = null;

	/**
	 * Constructor for the class. 
	 * @param inServerId The id associated with this server in the portal's db.
	 * @param serverAddress The address of this server.
	 * @param dataDomainDriverHandle The instance of the data domain driver.
	 * @param threadMessages The ArrayList containing saved message for the thread.
	 * @param localhost Local DDM Collector host
	 */
	public DataDomainMetaDataWorkerThread(Long inServerId, String serverAddress,
			DataDomainDriver dataDomainDriverHandle, ArrayList threadMessages, InetAddress localhost)
	{
		// Must be non-null before any send, because getResults calls toString on it. getSystemId
		// posts its own request with this constructor value before it replaces it with the
		// server's id.
		masterServerId = inServerId;
		this.serverAddress = serverAddress;	
		this.dataDomainDriverHandle = dataDomainDriverHandle;
		this.threadMessages = threadMessages;
		this.localhost = localhost;
		threadMonitor = new ThreadPoolThreadMonitor(System.currentTimeMillis());
		// Taken from the collector configuration and sent as domain_id in every request context
		// and as the poster id.
		this.domainId = String.valueOf(CollectorConf.props.getDomainId());
		try{
            this.dataDomainDriverHandle.setInstanceName(serverAddress);
            this.dataDomainDriverHandle.setServerAddress(serverAddress);
			// serverName becomes the resolved host name. It falls back to the raw address when the
			// lookup gives null or throws UnknownHostException.
			InetAddress inetAddress = InetAddress.getByName(serverAddress);
			serverName = inetAddress.getHostName();
			if (serverName == null)
			{
				serverName = serverAddress;
			}
		}
		catch (UnknownHostException e){
			LogWriter.log.warn("DNS lookup for server " + serverAddress + " failed, using ip address instead.");
			serverName = serverAddress;
		}
		catch (Exception ex)
		{
			LogWriter.log.error("Encountered an error ( "+ex.getMessage()+") while trying to get server name for " + serverAddress, ex);
			// Any other failure is recorded as a data capture failure. This relies on the driver
			// handle and threadMessages already being set above.
			handleException(serverAddress, ex);
		}
	}

	/**
	 * Empty run class to be overwritten by formal run method.
	 */
	public void run()
	{
		
	}

	/**
	 * Gets the name of the thread.
	 */
	public String getName()
	{
        // Returns null both when there is no driver and when reading the instance name throws, so
        // callers must accept null.
        if(dataDomainDriverHandle != null) {
            try {
                return dataDomainDriverHandle.getInstanceName();
            } catch(Exception e) {
                LogWriter.log.error("Driver InstanceName is invalid!", e);
            }
        }
        else {
            return null;
        }
        return null;
	}

	/**
	 * Sets the stop flag to tell the thread to shutdown.
	 */
	public void stop()
	{
		stop = true;
	}

	/**
	 * Gets the Monitor for this thread.
	 */
	public ThreadPoolThreadMonitor getMonitor()
	{
		return threadMonitor;
	}

	/**
	 * Method to handle the errors in the list or array of Map returned by the server.
	 */
	protected int handleServerExceptions(Map<String, Object> results) {
        // The returned count is added to the caller's failure total, so it must be zero when the
        // server reported no errors.
        return DefaultResultHandler.handleExceptions(results);
	}
	
	/**
	 * Gets whether this thread status failed or not.
	 */
	public boolean isOverallStatusFailed(){
		return overallStatusFailed;
	}

	/**
	 * Method to handle exceptions created by this thread and logs them into the msgLog
	 * for the server.
	 * 
	 * @param hostName Name of the host to create the msgLog under
	 * @param e Exception to cause the msg and create a msgLog for.
	 */
	protected void handleException(String hostName, Exception e ){
		// Never reset in this class, so one handled error marks the whole run as failed.
		overallStatusFailed = true;
		
		MsgLog msgLog = new MsgLog(CollectorConf.props.getID(), dataDomainDriverHandle.getInstanceId(), getClass().getName(), dataDomainDriverHandle.getVendorId());
		msgLog.setProbeType(MsgConstants.getProbeTypeName(getClass()));
		msgLog.setLevel(MsgConstants.Level.ERROR);
		msgLog.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
		msgLog.setHostName(serverAddress);
		
		if(e instanceof DataCollectionException){
			DataCollectionException dce = (DataCollectionException) e;
			msgLog.setSummary(dce.getSummary());
			msgLog.setResolution(dce.getResolution());
			msgLog.setDetail(dce.getDetail());
		}else{
			msgLog.setSummary(e.getClass().getName() + " was thrown.");
			msgLog.setResolution("None");
			msgLog.setDetail(e.getMessage());
		}
		// threadMessages is the list handed in by the constructor's caller. Messages accumulate
		// there and are only logged here.
		synchronized (threadMessages) {
			threadMessages.add(msgLog);
		}
		
		LogWriter.log.error(msgLog.getSummary());
		LogWriter.log.error(msgLog.getDetail());
		
		StringBuilder stackTrace = new StringBuilder();
		// The cause goes on the first line. When there is no cause, that line reads "null".
		stackTrace.append( e.getCause() + String.format("%n") );
		for( StackTraceElement element : e.getStackTrace() ){
			stackTrace.append( element.toString() + String.format("%n") );
		}
		LogWriter.log.error( stackTrace.toString() );
	}
	
	/**
	 * Method sends one type of data to the portal
	 * This method assumes the raw is not null and non-empty
	 * @param startTransaction type of transaction to send to the portal before sending the data (If NULL then no start transaction will be sent)
	 * @param datasetType is the type of meta data you are sending in this set
	 * @param rawData a list of Tuples to be sent to the portal
	 * @param endTransaction type of transaction to send to the portal after sending the data (If NULL then no end transaction will be sent)
	 */
	protected void sendDataToPortal(String startTransaction, String datasetType, List<Tuple> rawData, String endTransaction){
		// Counts both chunks that threw and errors the server reported for chunks it accepted.
		int exceptions = 0;
		try{
			//get the servers SendStartTransaction type
			if( startTransaction != null ){
				sendTransaction( startTransaction );
			}

			//while still more data left
			while( rawData.size() > 0 ){
				// Example: 250,000 rows sent 1,000 at a time trigger a full GC when 200,000 and
				// then 100,000 rows remain. A starting size that is an exact multiple also
				// triggers one before the first chunk.
				if (rawData.size() % 100000 == 0) fullGC();
				try{
					//send data and check for errors
					Map<String, Object> results = sendSubset(datasetType, rawData, getSendRowCount());
					exceptions += handleServerExceptions(results);
				}catch(Exception e){
					//on error up count
					exceptions++;
					handleException(serverAddress, e);
				}
			}
			
			//if no errors and the endtransacton type is non null then send the end transaction
			if( exceptions == 0 && endTransaction != null ){
				sendTransaction( endTransaction);
			}			
		}catch (Exception e){
			// Reached when the start or end transaction fails. The error is recorded and not
			// rethrown.
			handleException(serverAddress, e);
		}
	}
	
	/**
	 * Method to send a subset of the raw data to the server taking in the number of
	 * rows to send as well.
	 * @param objectType Object type which is uploading 
	 * @param tuples List of raw data represented as a list of Tuple objects
	 * @param rowsToSend Number of rows to send to each subset
	 * @return Map of results returned from the server as a result of sending this
	 * subset of data to the server.
	 * @throws Exception
	 */
	protected Map<String, Object> sendSubset(String objectType, List<Tuple> tuples, 
												  int rowsToSend)
	throws Exception
	{
		// Up to rowsToSend elements are moved from the front of "tuples" into "buffered".
		if (tuples.size() == 0)
		{
			LogWriter.log.info("No data to send");
			// Empty input returns an empty map without contacting the server.
			return Collections.emptyMap();
		}
		List<Tuple> buffered = new ArrayList<Tuple>();
		try
		{
			LogWriter.log.info("Data remaining: " + tuples.size());
			// Rows are taken from the front, so order is kept and the caller's list shrinks.
			// Example: 2,500 rows with a count of 1,000 give chunks of 1,000, 1,000 and 500.
			while (rowsToSend-- > 0 && tuples.size() != 0)
				buffered.add(tuples.remove(0));
		}
		catch (Exception e)
		{
			// A failure while moving rows is only logged. The rows moved so far are still sent.
			LogWriter.log.error(e.getMessage());
		}
		
		return getResults(objectType, buffered);
	}
	
	/**
	 * Method to send a subset of the raw data to the portal, expected use is by code sending small amounts of data <10000
	 * The method does not edit the data in any way, and sends all data to the portal.
	 * @param objectType type of object which is uploading
	 * @param tuples raw data represented as a list of Tuple Objects
	 * @throws Exception
	 */
	protected Map<String, Object> sendChunkToPortal(String objectType, List<Tuple> tuples) throws Exception{
		// Sends the whole list as one request and leaves the caller's list unchanged.
		return getResults(objectType, tuples);
	}
	
	/**
	 * Gets the server id for this server based on it's name and address and the 
	 * policy and instance ids for this policy and this thread.
	 * @throws Exception
	 */
	protected void getSystemId()
	throws Exception
	{
		List<Tuple> raw = new ArrayList<Tuple>();
		Long instanceId = null;

		LogWriter.log.info("getting server id and instance id...");

		Tuple serverRow = new Tuple();
		serverRow.add(new Attribute(DataDomainDriver.SYSTEM_NAME, String.class.getName(), serverName));
		serverRow.add(new Attribute(DataDomainDriver.SYSTEM_IP_ADDRESS, String.class.getName(), serverAddress));
		serverRow.add(new Attribute(DataDomainDriver.SYSTEM_DOMAIN_ID, String.class.getName(), domainId));
		raw.add(serverRow);
		
		// A single row. The reply carries both the server id and the instance id.
		Map<String, Object> results = sendSubset(DataDomainDriver.SERVER_DETAILS, raw, getSendRowCount());
        
		masterServerId = getServerId(results);
		instanceId = getInstanceId(results);
		// Must be set before any sendTransaction, since every transaction row carries the driver's
		// instance id.
		dataDomainDriverHandle.setInstanceId(instanceId);

		// The ids are read before the error check, so a reply without a non-empty "outputs" list
		// throws there first.
		handleServerExceptions(results);
		
		LogWriter.log.info("Completed getting server id (" + masterServerId + ") and instance id (" + instanceId + ").");
	}
	
	/**
	 * Method to send a server transaction to the portal
	 * @param transactionType is a string representation of the type of transaction to send to the server
	 * @throws Exception when an exception is encountered sending the transaction to the portal
	 */
	protected Map<String, Object> sendTransaction(String transactionType)  throws Exception{

		//create empty list of tuples to be sent to the portal
		List<Tuple> data = new ArrayList<Tuple>();
		//create an empty tuple to be sent to the portal
		Tuple row = new Tuple();
		//add the instance id, required for all transactions
		row.add(new Attribute(DataDomainDriver.INSTANCE_ID, Long.class.getName(), dataDomainDriverHandle.getInstanceId()));
		//add the row to the list so it can be sent
		data.add(row);
		//finally send the data to the portal
		return getResults(transactionType, data);
		
	}
	
	/**
	 * Gets tuples and transmits them to the server via the DataPosterPlugin.
	 * @param source The type of objects in raw
	 * @param raw List of Tuple objects to send
	 * @return Map of results returned from the server corresponding to this data.
	 * @throws Exception
	 */
	private Map<String,Object> getResults(String source, List<Tuple> raw)
	throws Exception
	{
		Map<String, Object> data = new HashMap<String,Object>();
		Map<String, Object> output = null;
		data.put( "raw_inputs", raw );
		data.put( "raw_source", source);
		data.put("context", getContext());
		// The request body is one map with raw_inputs, raw_source and context, serialized to XML.
		String xml = XmlTranslator.INSTANCE.toXml(Map.class, data);
		// A new poster is built for each request with compression on. masterServerId and domainId
		// must be non-null here.
		DataPosterPlugin plugin = getDataPoster(masterServerId.toString(),
				true, "000",
				false, domainId.toString());
		try
		{
			plugin.write(xml);
			plugin.finishWrite();
			// Reading only after finishWrite; the reply is parsed back into a map.
			output = (Map<String, Object>) XmlTranslator.INSTANCE.fromXml(Map.class, plugin.read());
		}
		finally
		{
			// Closed even when write or read throws, so no poster outlives its request.
			plugin.close();
		}		
		return output;
	}

	/**
	 * Used to allow overriding the number of rows to send to the configured or default count
	 * by subclasses.  Data will be sent in chunks of this number of rows.
	 * return rowCount The number of rows to send in a chunk.
	 */
	protected int getSendRowCount() {
		// Overrides must return a positive number, or sendDataToPortal never finishes.
		return DEFAULT_SEND_ROW_COUNT;
	}

	/**
	 * Builds/gets the dataPoster for this specific thread
	 * 
	 * @param asPostId The ID of the server (required for the doc filename)
	 * @param asCompressionOn Whether we are doing compression or not
	 * @param asDataType The type of data we are sending (required for the doc filename)
	 * @param isObject Defaulted to false except for server detail and transaction types
	 * @param asId This can be anything, but it should be a concatenation of ids that uniquely identies who/what we will be sending to
	 * @return The DataPosterPlugin set up for the given server currently configured in the dataDomainDriverHandle.
	 * @throws Exception 
	 */
	protected DataPosterPlugin getDataPoster(String asPostId, boolean asCompressionOn, String asDataType, boolean isObject, String asId) throws Exception
	{
		// isObject will be false, except for server_details and transactions
		String receiverURL = CollectorConf.props.getURL() + getReceiverURL();
		// Example: with the default receiver path the URL is the configured base followed by
		// "/servlet/ddmreceiver".
		DataPosterPlugin post = new DataPosterPlugin(receiverURL, asPostId, asCompressionOn, asDataType, isObject, asId, "THISISTHEMAGICNUMBERTODO");
		
		return post;
	}

	protected String getReceiverURL() {
		return DATA_RECEIVER_URL;
	}

	/**
	 * Method to generate a context object:
	 * includes master_server_id and domain_id (DDM requirements)
	 * also, allows an object of K;V pairs to be added to the context
	 * @param additional Map of context
	 * @return the context map
	 */
	protected Map<String, Object>getContext(Map<String, Object> additional){
		Map<String, Object> context = new HashMap<String, Object>();
		context.put("master_server_id", masterServerId);
		context.put("domain_id",domainId);
		// Additional entries are added last, so they can replace master_server_id or domain_id.
		if (additional != null) context.putAll(additional);
		return context;
	}

	protected Map<String, Object> getContext(){
		return getContext(null);
	}
	
	/**
	 * Parses the return data from the server to extract the generated master server id.
	 * @param results Results returned from the server and converted into a Map of Objects
	 * @return The generated master server id (master/primary server)
	 * @throws Exception
	 */
	protected Long getServerId(Map<String, Object> results)
	throws Exception
	{
        ArrayList<Tuple> outputs = (ArrayList<Tuple>) results.get("outputs");
		// Only the first output row is read. A missing attribute makes getValue fail.
		Attribute hostId = outputs.get(0).getAttribute(DataDomainDriver.RETURN_HOST_ID);
		return (Long) hostId.getValue();
	}

	/**
	 * Parses the return data from the server to extract the generated instance id.
	 * @param results Results returned from the server and converted into a Map of Objects
	 * @return The generated instance id (master/primary server)
	 * @throws Exception
	 */
	protected Long getInstanceId(Map<String, Object> results)
	throws Exception
	{
        ArrayList<Tuple> outputs = (ArrayList<Tuple>) results.get("outputs");
        Attribute instanceId = outputs.get(0).getAttribute(DataDomainDriver.RETURN_INSTANCE_ID);
        return (Long) instanceId.getValue();
	}

	/**
	 * Repeats finalization and GC until free memory stops growing. It blocks this worker for the
	 * whole time, which is logged.
	 */
	protected void fullGC() {		
		long start, isFree, wasFree;
		start = System.currentTimeMillis();
		Runtime rt = Runtime.getRuntime();
		isFree = rt.freeMemory();
		do {
			wasFree = isFree;
			rt.runFinalization();
			rt.gc();
			isFree = rt.freeMemory();
		} while (isFree > wasFree);
		LogWriter.log.info("gc ran for " + (System.currentTimeMillis()-start) + " ms");
	}
}
