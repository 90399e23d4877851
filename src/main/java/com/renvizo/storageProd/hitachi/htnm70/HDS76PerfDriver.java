/*
 * Collects array detail, port and LDEV performance reports for each active collector agent and
 * parses the resulting CSV files into performance records. getAllServiceIds runs the agent list
 * command and keeps the matching service IDs. executePerformanceCommands fills an XML report
 * definition template into the swap directory, runs the report command to write a CSV there, and
 * returns the CSV name. The get*List and get*Map readers parse that CSV and then delete it.
 * ValidateUtil.validate picks the mode: 3 replays saved command output from rawdata files, and 2
 * also writes each raw output there. The static appHome, pCLIHome and pInstanceName are shared by
 * all instances and must be set, through setSubSystemConfig or main, before any command or path is
 * built.
 */
package com.renvizo.storageProd.hitachi.htnm70;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.confGen.config.impl.SubSystemConnectionImpl;
import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.spi.msgLogTrace.CommandResult;
import com.renvizo.dc.spi.msgLogTrace.CommandUtil;
import com.renvizo.dc.spi.util.CommandStatus;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.storageAdaptor.LunPerformanceData;
import com.renvizo.driver.storageAdaptor.PortPerformanceData;
import com.renvizo.driver.storageAdaptor.hdsTuningManager.HDSPerfDriver;
import com.renvizo.storageProd.BaseLunPerformanceData;
import com.renvizo.storageProd.BasePortPerformanceData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.slf4j.MDC;

/**
 * Driver with one collection pass per service ID; the instance fields below carry per-run settings
 * into file naming and command building, so set them before calling the collection methods.
 */
public class HDS76PerfDriver implements HDSPerfDriver {

    public static final int VENDOR_ID       = 21;
    public Properties       props = null;
    private long            domainId;
    /**
     * Static tool home that createCommand prefixes to every command. getAllServiceIds replaces it
     * temporarily and then restores it, and createCommand stores back a trimmed copy. Because it
     * is static, every driver instance sees the latest value.
     */
    private static String   pCLIHome = null;
    /**
     * Static prefix for every swap and rawdata file name. setSubSystemConfig defaults it to
     * "localhost" only when it is still null.
     */
    public static String    pInstanceName = null;

	/**
     * Path separator
     */
    public final String separator = File.separator;
    
    /**
     * Maps a child thread class name to its ChildThreadMonitor. It must be set before
     * initiateChildThreadShutdown is called, which dereferences it without a null check.
     */
    private Hashtable childThreadWatchList = null;
    private String arrays[] = null;
    private long   instanceId;
    /**
     * Root directory under which mbs/conf, mbs/swap and mbs/rawdata are resolved. It is filled
     * from a system property by setSubSystemConfig or main, and every path helper concatenates it
     * directly.
     */
    private static String appHome = null;
    /**
     * Cycle number of the current collection. When it is non-zero it adds "_ci_N" to report CSV
     * names and an extra trailing part to the saved response file names, so that repeated cycles
     * write to different files. Zero adds nothing.
     */
    private int collectionCountIndex = 0;
    /**
     * Passed to the report command as -ri and written into REPORT_INTERVAL in the templates. A
     * null value drops both -rc and -ri from the command, and executePerformanceCommands(String)
     * then skips every HISTORY report.
     */
    private String reportingIntervalInSecs = "300";
    /**
     * Width of the report window when no explicit start time is given. copyFileContents sets the
     * start to the end time minus this many minutes.
     */
    private int collectionCycleIntervalInMinutes = 15;
    /**
     * Two date patterns for the report window. The first is tried first; the second is used on a
     * retry when the tool replies that the date format is invalid.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM dd yyyy HH:mm");
    private SimpleDateFormat dateFormatV2 = new SimpleDateFormat("yyyy MM dd HH:mm");
    /**
     * Record limit written into the MAX_RECORDS placeholder of each template.
     */
    private String MAX_RECORDS = "50000";
 
    private SubSystemConnection subSystemConnection = null;
    
    /**
     * Declaration order matters. The loops in executePerformanceCommands(String) and
     * getLunPerfFileNameList start at index 1 so that ARRAY_DETAIL stays first, and they select
     * reports by the substrings HISTORY and LDEV_PERFORMANCE in the constant names. getFileToRead
     * maps each constant to its template file.
     */
    public enum REPORT_TYPE {
    	ARRAY_DETAIL,
    	PORT_PERFORMANCE_HISTORY,
    	LDEV_PERFORMANCE_A_HISTORY,
    	LDEV_PERFORMANCE_B_HISTORY,
    	LDEV_PERFORMANCE_C_HISTORY,
    	LDEV_PERFORMANCE_D_HISTORY
    };
    
    public HDS76PerfDriver ()    {
    	
    }
    
    public void setConfig(Properties aoProps){
    }
      
    public Properties getConfig(){
    	return(props);
    }
  
    /**
     * Reads the home directory from a system property and takes the tool home from the connection.
     * Both are static, so this call also changes paths for other instances.
     */
    public void setSubSystemConfig(SubSystemConnection subSystemConnection) {
        appHome = System.getProperty("RENVIZO_HOME");
        this.subSystemConnection = subSystemConnection;
        pCLIHome = subSystemConnection.getSubsystemSoftwareHome();
        if ( pInstanceName == null )
        	pInstanceName = "localhost";
    }
    
    public SubSystemConnection getSubSystemConfig() {
        return subSystemConnection;
    }
        
    public boolean validate(StringBuffer messages) throws Exception{
    	return true;
    }
    
    public void init() {
    }
    
    public void unload() {
    }
    
    
    public long getDomainId() {
        return domainId;
    }

    public void setDomainId( long alDomainId ) {
        domainId = alDomainId;
    }
    
    public String getInstanceName() {
        return (pInstanceName);
    }
    
    public void setInstanceName( String instanceName ) {
    	pInstanceName=instanceName;
    }
 
    public int getVendorId() {
     return VENDOR_ID;
    }
    
    public String getVendorSoftwareHome() {
        return pCLIHome;
    }
    
    public String getVendorVersion(){
    	return null;
    }
    
    /**
     * Lists the agents with the list command, or with its saved output in replay mode, and passes
     * the lines to the parser overload. Any failure is logged and yields null, so a null result
     * means either nothing matched or the listing failed.
     */
    public ArrayList getAllServiceIds()   {
        ArrayList response  = null;
        ArrayList data = null;
        String  dataObjectName = "JPCCTRL";
    	try       {
        if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
            response = readResponseListFromFile(dataObjectName);
        else {
        	// An advanced parameter can override the tool home for this command only. A null
        	// value, the text "null" or a blank value falls back to the connection's software
        	// home.
        	pCLIHome = UserConfigurableParam.getInstance().getValue("HDS_HTM_JPCCTRL_PATH");
        	if(pCLIHome == null || "null".equalsIgnoreCase( pCLIHome.trim() ) || "".equals(pCLIHome.trim())){
        		  pCLIHome = subSystemConnection.getSubsystemSoftwareHome();
        	}else{
        		 LogWriter.log.info("Using advance parameter for HDS_HTM_JPCCTRL_PATH and value "+ pCLIHome);
        	}
            String cmd = createCommand(dataObjectName, null);
            CommandStatus result  = getDataListFromDevice(cmd);
            LogWriter.log.debug("Got the Command Result");
            // If getDataListFromDevice returns null this dereference throws, and the catch below
            // turns that into a null result.
            response = (ArrayList)result.getStdout() ;
			logDataList(response, dataObjectName);
        }
        // Runs in both modes, so replayed and live output go through the same filter.
        data = getAllServiceIds(dataObjectName, response) ;
        
        }
    	catch (Exception aoExec)      {
	    	 LogWriter.log.error("Caught a error in  getting serviceIDS for the Raid Agent()", aoExec);
        }
    	// Restores the connection's home after success or a caught exception, so the override
    	// never reaches the report commands.
    	pCLIHome = subSystemConnection.getSubsystemSoftwareHome();
        
        return data;
    }
    
    /**
     * Splits each line on runs of whitespace and keeps only lines with exactly seven tokens: token
     * 2 is "Agent", token 3 is "Collector", token 6 is "Active" in any case, and token 1 starts
     * with DA1. Token 1 is then collected, so "h DA1x Agent Collector a b Active" yields DA1x. A
     * line with leading whitespace produces an empty first token, has eight tokens and is skipped.
     * The method returns null for a null response or when no line matches.
     */
    public ArrayList getAllServiceIds(String dataObjectName, ArrayList response){
        ArrayList data = null;
        if(response != null){
		// Keep the active collector agents whose service ID starts with DA1
            Iterator<String> it = response.iterator();
            while(it.hasNext()){
            	String line = it.next();
                String tokens[] = line.split("\\s+",-1);
                if(tokens != null){
                    if(tokens.length == 7){
                        if("Agent".equals(tokens[2]) && 
                           ("Collector".equals(tokens[3])) && 
                           ("Active".equalsIgnoreCase(tokens[6])) &&
                           (tokens[1].startsWith("DA1"))){
                            if(data == null){
                                data = new ArrayList();
                            } 
                            data.add(tokens[1]);
                        }
                    }
                }
            }

              
			LogWriter.log.debug("Service IDs: "+data);
            return data;
        }
        return null;
    }
    
    
    
    
    /**
     * Runs the array detail report first, because its Record Time becomes the end time of every
     * later report. Each later report gets a start of -1, so its window is the cycle interval
     * ending at that time. The list holds the CSV names produced, in enum order. A null return
     * means the array detail report failed.
     */
    public ArrayList executePerformanceCommands(String serviceId) throws Exception {
    	ArrayList dataFiles = null;
    	String oFileName = executePerformanceCommands(serviceId, REPORT_TYPE.ARRAY_DETAIL);
    	if(oFileName != null){
    		if(dataFiles == null){
    			dataFiles = new ArrayList();
    		}
    		dataFiles.add(oFileName);
    		// getRecordTime parses the array detail CSV. Outside replay mode that also deletes it
    		// from swap, although its name stays in the returned list.
    		String currentTime = getRecordTime(oFileName);
    		LogWriter.log.info("ArrayDetail Record time: " + currentTime);
    		REPORT_TYPE vals[] = REPORT_TYPE.values();
    		for(int ii=1; ii<vals.length; ii++){
    			// With a non-null interval this runs every HISTORY report. With a null interval it
    			// runs the non-HISTORY ones, and after index 0 there are none in the current enum,
    			// so only the array detail name is returned.
    			if((reportingIntervalInSecs != null && vals[ii].toString().contains("HISTORY")) ||
    			   (reportingIntervalInSecs == null && !vals[ii].toString().contains("HISTORY"))){
    				oFileName = executePerformanceCommands(serviceId, vals[ii], currentTime,  -1L);
    				if(oFileName != null){
    		    		if(dataFiles == null){
    		    			dataFiles = new ArrayList();
    		    		}
    		    		dataFiles.add(oFileName);
    		    	}
    			}
    		}
    		return dataFiles;
    	}
		
		LogWriter.log.error("Could not generate the Array Detail Report "+oFileName);
    	return dataFiles;
    }
    
   public String getArrayDetailFileName(String serviceId) throws Exception {
    	String oArrayDetailFileName = executePerformanceCommands(serviceId, REPORT_TYPE.ARRAY_DETAIL);
		if(oArrayDetailFileName != null){
			return oArrayDetailFileName;
		}
		LogWriter.log.error("Could not generate the Array Detail Report for the service ID "+serviceId);
		return null;
	}
	
	 /**
	  * startRecordTime is unboxed in executePerformanceCommands, so pass -1 for a window derived
	  * from the cycle interval or an epoch millisecond value for an explicit start, but never
	  * null.
	  */
	 public String  getPortPerfFileName(String serviceId, String currentTime, Long startRecordTime) throws Exception {
		String oPortPerfFileName = executePerformanceCommands(serviceId, REPORT_TYPE.PORT_PERFORMANCE_HISTORY, currentTime,  startRecordTime);
		if(oPortPerfFileName != null){
			return oPortPerfFileName;
		}
		LogWriter.log.error("Could not generate the Port performance Detail Report for the service ID "+serviceId);
		return null;
	 }
    
    /**
     * Runs the four LDEV history reports against the same window and collects the CSV names that
     * succeeded. It returns null when all of them fail; a single failure only shortens the list.
     */
    public ArrayList getLunPerfFileNameList(String serviceId, String currentTime, Long startRecordTime) throws Exception
    {
    	ArrayList dataFiles = null;
    	REPORT_TYPE vals[] = REPORT_TYPE.values();
    	for(int ii=1; ii<vals.length; ii++){
    		if(vals[ii].toString().contains("LDEV_PERFORMANCE")){
    			String oFileName = executePerformanceCommands(serviceId, vals[ii], currentTime,  startRecordTime);
    			if(oFileName != null){
    	    		if(dataFiles == null){
    	    			dataFiles = new ArrayList();
    	    		}
    	    		dataFiles.add(oFileName);
    			}
    		}
    	}
		return dataFiles;
    }

    /**
     * Reads the CSV from rawdata in replay mode and from swap otherwise. The text before the first
     * line starting with "Command:" is ignored, the next non-blank line is the header, and each
     * later row with the same field count becomes a header-to-value map. Only the first such row
     * is returned, or null when there is none.
     */
    public Map<String, String> getArrayDetailDataMap(String oFileName) throws Exception   
    {
    	List dataListMap = null;
		if(ValidateUtil.validate==ValidateUtil.READ_FILE_DATA_VERBOSE){
        	oFileName =  appHome + File.separator + "mbs" + File.separator + "rawdata" + File.separator+oFileName;
        	
        }else{
        	oFileName =  appHome + File.separator + "mbs" + File.separator + "swap" + File.separator+oFileName;
        }


        /**
         * Read the CSV file and create the list of row maps
         */
        BufferedReader reader = null;
        try
        	{
        	reader = new BufferedReader(new FileReader(oFileName) );
        	}
        catch ( Exception e )
        	{
        	LogWriter.log.error("Unable to read the file."+ oFileName);
        	// The open failure is rethrown before the try that owns the finally, so a file that
        	// cannot be opened is not deleted.
        	throw e;
        	}
        try
        	{
        	if ( reader != null )
	        	{
	        	String line = null;
	        	boolean first = false;
	        	boolean isHeaderLine = false;
	        	String[] headers = null;
	        	while ( (line = reader.readLine()) != null )
			        	{
			        	// Blank lines are skipped everywhere, including between the "Command:"
			        	// marker and the header.
			        	if("".equalsIgnoreCase(line.trim()))
					        {
				        	continue;
				        	}
			        	if ( line.startsWith("Command:") )
					        {
				        	first = true;
				        	isHeaderLine = true;
				        	continue;
				        	}
			        	if ( !first )
					        {
				        	continue;
				        	}
			        	else if ( isHeaderLine )
					        {
				        	headers = line.split(",",-1);
				        	isHeaderLine = false;
				        	}
			        	else
					        {
				        	if ( headers == null || headers.length == 0 )
						        {
						    	LogWriter.log.error("No data found in the report file " + oFileName);
						    	break;
						    	}
				        	String[] data = line.split(",",-1);
				        	// The split keeps trailing empty fields (limit -1), so a row with
				        	// empty last cells still matches the header count. A row whose values
				        	// contain extra commas does not match; it is logged and skipped.
				        	if ( data != null && data.length == headers.length )
					        {
					    	Map dataMap = new HashMap();
					    	for ( int ii=0; ii < headers.length; ii++ )
							        {
							        
							    	dataMap.put(headers[ii],data[ii]);
							    	}
					    	if ( dataListMap == null )
							        {
							    	dataListMap = new ArrayList();
							    	}
                                    dataListMap.add(dataMap);
					    	}
				        	else
					        {
					    	LogWriter.log.warn("Invalid line " + line + " in the file " + oFileName);
					    	}
				        	}
			        	}
	        	}
        	}
        catch ( Exception e )
        	{
        	LogWriter.log.error("Unable to read the file."+oFileName);
        	throw e;
        	}
        finally
        	{
        	if ( reader != null )
	        	{
	        	try {reader.close();}
	        	catch ( Exception e )
		        	{
		        	}
	        	}
            // Outside replay mode the swap CSV is deleted in the finally block, whether parsing
            // succeeded or threw, so each file can be read only once.
            if(ValidateUtil.validate!=ValidateUtil.READ_FILE_DATA_VERBOSE){
		        	boolean isFileDeleted = false;
		        	isFileDeleted = HDS76PerfDriver.this.deleteFileFromSwap(oFileName);
		    		if(isFileDeleted){
		    			LogWriter.log.info("File got deleted from the swap directory: " + oFileName);
		    		}else{
		    			LogWriter.log.warn("Not able to delete the file from the swap directory: " + oFileName);
		    		}
        	}
        	}
        
        if(dataListMap != null && dataListMap.size() > 0){
            return (Map)dataListMap.get(0);
        }
        
		return null;
    }

	/**
	 * Parses a port report CSV the same way as the array detail reader and merges rows by port
	 * number. For each row the wanted columns are read by header name. The row is stored when the
	 * loop reaches the "Write Xfer /sec" column, so that column must follow all the columns it
	 * depends on. Every returned record then gets the first and last Record Time seen in the file
	 * as its start and timestamp.
	 */
	public ArrayList<PortPerformanceData> getPortPerformanceList(String oFileName) throws Exception
    {

        Map portPerformanceDataHashMap = new HashMap();
        Date objStartRecordTime = null;
        Date objEndRecordTime = null;
        int iTotalRecords = 0;
        /**
         * Read the CSV file and create the map of port performance records
         */
        if(ValidateUtil.validate==ValidateUtil.READ_FILE_DATA_VERBOSE){
        	oFileName =  appHome + File.separator + "mbs" + File.separator + "rawdata" + File.separator+oFileName;
        	
        }else{
        	oFileName =  appHome + File.separator + "mbs" + File.separator + "swap" + File.separator+oFileName;
        }

        BufferedReader reader = null;
        try
        	{
        	reader = new BufferedReader( new FileReader(oFileName) );
        	}
        catch ( Exception e )
        	{
        	LogWriter.log.error("Unable to read the file."+oFileName);
        	throw e;
        	}
        try
        	{
        	if ( reader != null )
	        	{
	        	String line = null;
	        	boolean first = false;
	        	boolean isHeaderLine = false;
	        	String[] headers = null;
	        	while ( (line = reader.readLine()) != null )
			        	{
			        	if ( "".equalsIgnoreCase(line.trim()) )
					        {
				        	continue;
				        	}
			        	if ( line.startsWith("Command:") )
					        {
				        	first = true;
				        	isHeaderLine = true;
				        	continue;
				        	}
			        	if ( !first )
					        {
				        	continue;
				        	}
			        	else if ( isHeaderLine )
					        {
				        	headers = line.split(",",-1);
				        	// A header line whose first cell is blank is skipped, and isHeaderLine
				        	// stays true, so the next non-blank line is tried as the header.
				        	if ( headers.length > 0 && "".equals(headers[0].trim()) )
				        	continue;
				        	isHeaderLine = false;
				        	}
			        	else
					        {
				        	if ( headers == null || headers.length == 0 )
						        {
						    	LogWriter.log.error("No data found in the report file " + oFileName);
						    	break;
						    	}
				        	String[] data = line.split(",",-1);
				        	if ( data != null && data.length == headers.length )
					        {
					    	int iPortNumber = -1;
					    	String strPortName = null;
							String strAgentHost = null;
					    	long lTotalIOCount = 0;
                            long lTotalKBytes = 0;
                            Date objRecordTime = null;
              				int interval = 0;

					    	for ( int ii=0; ii < headers.length; ii++ )
							        {
							    	if ( headers[ii].equals( "Port Number" ) )
								        {
								        // iTotalRecords counts rows that carry a Port Number
								        // column. A non-numeric value throws
								        // NumberFormatException, which the catch below logs and
								        // rethrows.
								        iPortNumber = Integer.parseInt(data[ii]);
								    	iTotalRecords++;
								    	}
							    	if ( headers[ii].equals( "Port Name" ) )
								        {
								        strPortName = data[ii];
								    	}
							    	if ( headers[ii].equals( "Agent Host" ) )
								        {
								        strAgentHost = data[ii];
								    	}								    	
							    	if ( headers[ii].equals( "Total I/O Count" ) )
								        {
								        lTotalIOCount = Long.parseLong(data[ii]);
								    	}
							    	if ( headers[ii].equals( "Total Mbytes" ) )
								        {
								        // Converts megabytes to kilobytes: 3 Mbytes becomes 3072
								        // KB.
								        lTotalKBytes = Long.parseLong( data[ii] ) * 1024;
								    	}							    	
					            	if( headers[ii].equals( "Record Time" ) )
						            	{
                		            	String strRecordTime = data[ii];
                			        	objRecordTime = getRecordTimeStamp(strRecordTime);
                            			// objStartRecordTime keeps the first row's time and
                            			// objEndRecordTime the last row's time. This assumes the
                            			// rows are in time order.
                            			if (objStartRecordTime ==  null)
                            				{
                                			objStartRecordTime = objRecordTime;
                                			}
                                		objEndRecordTime = objRecordTime;
                            			}
                            		if ( headers[ii].equals( "Interval" ) )
								        {
								        interval = Integer.parseInt( data[ii] );
								    	}
							    	
							    	// the last field is where all values have been set. So save the port record.
							    	if ( headers[ii].equals( "Write Xfer /sec" ) )
								        {
								        	PortPerformanceData portPerfData = new BasePortPerformanceData( 
                                                      					strAgentHost, null, iPortNumber, strPortName, objRecordTime, 
                                                      					lTotalKBytes, lTotalIOCount, null, interval );
										// A repeated port number adds its counts to the stored
										// record: port 2 with 100 I/Os over 300 s followed by 50
										// I/Os over 300 s gives 150 I/Os over 600 s, with the
										// later row's time.
										if ( portPerformanceDataHashMap != null && portPerformanceDataHashMap.containsKey(iPortNumber) )
											{
											PortPerformanceData oldPerfData = (PortPerformanceData) portPerformanceDataHashMap.get(iPortNumber);
											long lTempTotalIOs = oldPerfData.getTotalIOs() + lTotalIOCount;
											long lKBytesTransferred= oldPerfData.getKBytesTransferred() + lTotalKBytes;
											int iIntervalInSec = oldPerfData.getIntervalInSec() + interval;											
					
										    oldPerfData = new BasePortPerformanceData(strAgentHost, null, iPortNumber, strPortName,
											        						objRecordTime, lKBytesTransferred, lTempTotalIOs, 
                                                      						objRecordTime, iIntervalInSec );
											portPerformanceDataHashMap.put(iPortNumber, oldPerfData);
                                            }
                                        else
                                            {
                                            portPerformanceDataHashMap.put(iPortNumber, portPerfData);
                                    	}
								        }
							    	}
					        }
				       	else
				            	{
					        LogWriter.log.warn("Invalid line " + line + " in the file " + oFileName);
					        }
				        	}
			        	}
	        	}
	    	}
        	catch ( Exception e )
            	{
            	LogWriter.log.error("Unable to read the file."+oFileName);
	        	throw e;
	        	}
        	finally
            	{
            	if ( reader != null )
	            	{
		        	try
			        	{
			        	// The record count is logged and closing failures are rethrown only when
			        	// the reader was opened. The swap deletion below runs regardless.
			        	LogWriter.log.debug("Number of ports record Fetched "+iTotalRecords);
		        		iTotalRecords = 0;
		        		reader.close();
		        		}
		        	catch ( Exception e )
						{
			        	LogWriter.log.error("Unable to close the file."+oFileName);	
			        	throw e;
			        	}
		        	}
                if(ValidateUtil.validate!=ValidateUtil.READ_FILE_DATA_VERBOSE){
		        	boolean isPortFileDeleted = false;
		        	isPortFileDeleted = HDS76PerfDriver.this.deleteFileFromSwap(oFileName);
		    		if(isPortFileDeleted){
		    			LogWriter.log.info("File got deleted from the swap directory: " + oFileName);
		    		}else{
		    			LogWriter.log.warn("Not able to delete the file from the swap directory: " + oFileName);
		    		}
                }
	        	}
            

    	ArrayList objPortPerformanceList = new ArrayList();
    	
    	// The HashMap gives no port order, so the list order is arbitrary. Each record's own
    	// Record Time is replaced by the file-wide end and start times.
    	Set objSetPerformance = portPerformanceDataHashMap.entrySet();
    	Iterator objItr = objSetPerformance.iterator();
    	while ( objItr.hasNext() )
    	    	{
        	Map.Entry objMapEntry = (Map.Entry) objItr.next();
        	BasePortPerformanceData objBasePortPerformanceData = (BasePortPerformanceData) objMapEntry.getValue();
            LogWriter.log.debug("objBasePortPerformanceData for port "+objBasePortPerformanceData.getPortNbr());
           	LogWriter.log.debug("objStartRecordTime for port "+new java.util.Date( objStartRecordTime.getTime() ).toString() );
            LogWriter.log.debug("objEndRecordTime for port "+new java.util.Date( objEndRecordTime.getTime() ).toString() );
        	objBasePortPerformanceData.setTimestamp(objEndRecordTime);
            objBasePortPerformanceData.setStartRecordTime(objStartRecordTime);
        	objPortPerformanceList.add(objBasePortPerformanceData);
        	}
    	
    	return objPortPerformanceList;
    	
    	}
    
    
    
	
	/**
	 * Parses an LDEV report CSV the same way as the port reader and merges rows by LDEV number.
	 * Read and write Mbytes are converted to KB, the total I/Os are read plus write, and the three
	 * response rates are divided by 1000 and rounded. A row is stored when its "Write Xfer /sec"
	 * column is reached. The returned records share the file-wide start and end times.
	 */
	public ArrayList getLunPerformanceList(String oFileName) throws Exception    {

        Map LunPerformanceDataHashMap = new HashMap();
        Date objStartRecordTime = null;
        Date objEndRecordTime = null;
        int iTotalRecords = 0;
        if(ValidateUtil.validate==ValidateUtil.READ_FILE_DATA_VERBOSE){
        	oFileName = appHome + File.separator + "mbs" + File.separator + "rawdata"
     	    + File.separator+ oFileName;
        	
        }else{
        	oFileName = appHome + File.separator + "mbs" + File.separator + "swap"
     	    + File.separator+ oFileName;
        }
        
        BufferedReader reader = null;
        try	{
         reader = new BufferedReader(new FileReader(oFileName));
        }
        catch ( Exception e )   {
    	    LogWriter.log.error("Unable to read the file."+oFileName);
    	    throw e;
        }
        try {
       	    if ( reader != null ) {
         	    String line = null;
        	    boolean first = false;
        	    boolean isHeaderLine = false;
        	    String[] headers = null;
        	    while ( (line = reader.readLine()) != null ) {
    		        if ( "".equalsIgnoreCase(line.trim()) )
		    	        continue;
    		        if (line.startsWith("Command:") ){
		    	        first = true;
		    	        isHeaderLine = true;
		    	        continue;
		            }
    		    if ( !first )
    	            continue;
    		    else if ( isHeaderLine )
                	{
	        	    headers = line.split(",",-1);
        		    if ( headers.length > 0 && "".equals(headers[0].trim()) )
	    	            continue;
		            isHeaderLine = false;
		            }
		        else {
		            if ( headers == null || headers.length == 0 ) {
		        	    LogWriter.log.error("No data found in the report file " + oFileName);
    		    	    break;
	    		        }
	       	        String[] data = line.split(",",-1);
		            if ( data != null && data.length == headers.length ) {
			            String strLDEVNbr = null;
						String strAgentHost = null;
                        long lKBytesRead = 0;
		                long lKBytesWritten = 0;
		                long lReadIOs = 0;
		                long lWriteIOs = 0;
                        long lTotalIOs = 0;
                        long lReadHitIOs = 0;
		                long lWriteHitIOs = 0;
		                long lReadIoResponseTime = 0;
		                long lWriteIoResponseTime = 0;
		                long lTotalIoResponseTime = 0;
		                int  iLDEVNbr = -1;
                        Date objRecordTime = null;
            			int interval = 0;

			            for ( int ii=0; ii < headers.length; ii++ ) {
							// The LDEV number is kept as text until the row ends, because its
							// format (hex with colons, or decimal) is decided only then.
							if ( headers[ii].equals( "LDEV Number" ) ) {
							  	strLDEVNbr = data[ii];
							  	LogWriter.log.debug("strLDEVNbr start :" + strLDEVNbr);
							    iTotalRecords++;
							    }
							if ( headers[ii].equals( "Agent Host" ) )
								     strAgentHost = data[ii];
							if ( headers[ii].equals( "Read Mbytes" ) )
							    	lKBytesRead = Long. parseLong(data[ii] )* 1024;
							if ( headers[ii].equals( "Write Mbytes" ) )
							    	lKBytesWritten= Long. parseLong(data[ii] )* 1024;
							if ( headers[ii].equals( "Read I/O Count" ) )
							    	lReadIOs= Long. parseLong(data[ii] );
							if ( headers[ii].equals( "Write I/O Count" ) )
							    	lWriteIOs = Long. parseLong(data[ii]);
							if ( headers[ii].equals( "Read Hit I/O Count" ) )
							    	lReadHitIOs = Long. parseLong(data[ii]);
							if ( headers[ii].equals( "Write Hit I/O Count" ) )
							    	lWriteHitIOs = Long. parseLong(data[ii]);
				        	if ( headers[ii].equals( "Read Response Rate" ) ) {
				        	    // Integer division is avoided by dividing as a float before
				        	    // rounding: 2500 becomes 2.5, which Math.round makes 3, and 1499
				        	    // becomes 1.499, which rounds to 1.
				        	    Float floatVal = Float.parseFloat(data[ii]) /1000;
				        	    lReadIoResponseTime = Math.round(floatVal);
				        	   	}
							if ( headers[ii].equals( "Write Response Rate" ) ) 
				        	{
								Float floatVal = Float.parseFloat(data[ii]) /1000;
				        	    lWriteIoResponseTime = Math.round(floatVal);
				        	}
							if ( headers[ii].equals( "Total Response Rate" ) )
							    	{
								    Float floatVal = Float.parseFloat(data[ii]) /1000;
			                        lTotalIoResponseTime = Math.round(floatVal);
							    	}
		
						    if(headers[ii].equals( "Record Time" )){
                		            	String strRecordTime = data[ii];
                			        	objRecordTime = getRecordTimeStamp(strRecordTime);
                            			if (objStartRecordTime ==  null){
                                			objStartRecordTime = objRecordTime;
                                		}
                                		objEndRecordTime = objRecordTime;
                            			}
                            	if ( headers[ii].equals( "Interval" ) ){
								      interval = Integer.parseInt( data[ii] );
								    	}

							   	// the last field is where all values have been set. So save the LUN record.
							   	if ( headers[ii].equals( "Write Xfer /sec" ) ){
							   	    // A value containing colons is treated as hexadecimal after
							   	    // the colons are removed: "00:01:0A" becomes "00010A", which
							   	    // is 266. A value without colons is parsed as decimal. If the
							   	    // column is missing, the number stays -1.
							   	    if(strLDEVNbr != null && strLDEVNbr.contains(":")){//HEXADECIMAL
								   	    LogWriter.log.debug("strLDEVNbr :" + strLDEVNbr);
								   	    strLDEVNbr = strLDEVNbr.replaceAll(":", "");
								   	    LogWriter.log.debug("strLDEVNbr after replacing:" + strLDEVNbr);
								   	    iLDEVNbr = Integer.parseInt(strLDEVNbr, 16);
								   	    LogWriter.log.debug("iLDEVNbr :" + iLDEVNbr);
							   	    }
							   	    else
							   	    {	//DECIMAL
							   	       
							   	        if(strLDEVNbr != null)
							   	        iLDEVNbr = Integer.parseInt(strLDEVNbr);
	    					    	}
							   	
							   	    lTotalIOs = lReadIOs + lWriteIOs;
								   	LunPerformanceData objLunPerfData = new BaseLunPerformanceData( 
									strAgentHost, null, iLDEVNbr, null, lReadIOs, lWriteIOs, lTotalIOs,
									lKBytesRead, lKBytesWritten, lReadHitIOs, lWriteHitIOs,
									lTotalIoResponseTime, lReadIoResponseTime, lWriteIoResponseTime,
									-1, -1, -1, null, interval );
								    
							   	    // A repeated LDEV adds every counter, the response times and
							   	    // the interval to the stored record, so response times are
							   	    // sums over rows rather than averages.
							   	    if ( LunPerformanceDataHashMap != null && LunPerformanceDataHashMap.containsKey( iLDEVNbr ) ) {
								       	LunPerformanceData oldLunPerfData = (LunPerformanceData) LunPerformanceDataHashMap.get(iLDEVNbr);
								    	long lTempKBytesRead = oldLunPerfData.getKBytesRead() + lKBytesRead;
								    	long lTempKBytesWritten= oldLunPerfData.getKBytesWritten() + lKBytesWritten;
								    	long lTempReadIOs = oldLunPerfData.getReadIOs() + lReadIOs;
								    	long lTempWriteIOs = oldLunPerfData.getWriteIOs() + lWriteIOs;
								    	long lTempTotalIOs = oldLunPerfData.getTotalIOs() + lTotalIOs;
								    	
                                        long lTempReadHitIOs = oldLunPerfData.getReadHitIOs() + lReadHitIOs;
								    	long lTempWriteHitIOs= oldLunPerfData.getWriteHitIOs() + lWriteHitIOs;
								    	long lTempReadIoResponseTime = oldLunPerfData.getReadIoResponseTime() + lReadIoResponseTime;
								    	long lTempWriteIoResponseTime= oldLunPerfData.getWriteIoResponseTime() + lWriteIoResponseTime;
								    	long lTempTotalIoResponseTime = oldLunPerfData.getTotalIoResponseTime() + lTotalIoResponseTime;
								    	int iTempInterval= oldLunPerfData.getIntervalInSec() + interval;
								    	
								    	oldLunPerfData = new BaseLunPerformanceData( 
									    strAgentHost,null, iLDEVNbr, null, lTempReadIOs, lTempWriteIOs, lTempTotalIOs, 
									    lTempKBytesRead, lTempKBytesWritten, lTempReadHitIOs, lTempWriteHitIOs,
									    lTempTotalIoResponseTime, lTempReadIoResponseTime, lTempWriteIoResponseTime,
									    -1, -1, -1, null, iTempInterval );
									    LunPerformanceDataHashMap.put( iLDEVNbr, oldLunPerfData );
								    }
							       else
							    	    LunPerformanceDataHashMap.put( iLDEVNbr, objLunPerfData );
								}
							}
					    }
				        else
				            LogWriter.log.warn("Invalid line " + line + " in the file " + oFileName);
			          }
			        }
		        }
        	}
        	catch ( Exception e ) {
            	LogWriter.log.error("Unable to read the file."+oFileName);
            	e.printStackTrace();
	        	throw e;
	            }
        	finally {
                if ( reader != null ) {
                    try{
						LogWriter.log.debug("Total number of Lun Records Fetched "+iTotalRecords);
                        iTotalRecords = 0;
		        		reader.close();
		        		}
		        	catch ( Exception e ) {
						}
		            }
                if(ValidateUtil.validate!=ValidateUtil.READ_FILE_DATA_VERBOSE){
		        	boolean isDeleted = false;
		        	isDeleted = deleteFileFromSwap(oFileName);
		    		if(isDeleted){
		    			LogWriter.log.info("File got deleted from the swap directory: " + oFileName);
		    		}else{
		    			LogWriter.log.warn("Not able to delete the file from the swap directory: " + oFileName);
		    		}
                }
	            }
        ArrayList objLunPerformanceList = new ArrayList();
        Set objSetPerformance = LunPerformanceDataHashMap.entrySet();
        Iterator objItr = objSetPerformance.iterator();
        while ( objItr.hasNext() ) {
        	Map.Entry objMapEntry = (Map.Entry) objItr.next();
        	BaseLunPerformanceData objBaseLunPerformanceData = (BaseLunPerformanceData) objMapEntry.getValue();
        	// When every row shares one Record Time, start equals end, so the start is moved back
        	// by this record's interval: an end of 10:15 with 300 s gives a start of 10:10. Once
        	// moved, start no longer equals end, so later records are not shifted again.
        	if ( objStartRecordTime.equals(objEndRecordTime)   ) {
        		Long lStartRecordTime = objStartRecordTime.getTime();
        		lStartRecordTime = lStartRecordTime - objBaseLunPerformanceData.getIntervalInSec() * 1000;
        		objStartRecordTime = new Date(lStartRecordTime);
            	}
            LogWriter.log.debug("objStartRecordTime for Lun "+objBaseLunPerformanceData.getLunNumber());
        	LogWriter.log.debug("objStartRecordTime for Lun "+ new java.util.Date( objStartRecordTime.getTime()).toString());
            LogWriter.log.debug("objEndRecordTime for Lun "+ new java.util.Date( objEndRecordTime.getTime()).toString());
            objBaseLunPerformanceData.setTimestamp(objEndRecordTime);
            objBaseLunPerformanceData.setStartRecordTime(objStartRecordTime);
        	objLunPerformanceList.add(objBaseLunPerformanceData);
            }
    	
    	return objLunPerformanceList;
    	
    	}
	
	
	 /**
	  * Returns the raw "Record Time" text from the first array detail row, unparsed. Reading the
	  * file through getArrayDetailDataMap deletes it from swap outside replay mode, and a file
	  * with no data row gives null.
	  */
	 public String getRecordTime(String oFileName) throws Exception {
	    	Map dataMap = getArrayDetailDataMap(oFileName);
	    	if(dataMap != null){
			return (String)dataMap.get("Record Time");
	    	}
			return null;
	    }
	 
	 
	 /**
	  * Deletes any path, not only swap files, and only when the file exists and is writable. It
	  * returns false when the file is missing, read-only or the delete fails, and logs any
	  * exception instead of throwing it.
	  */
	 public boolean deleteFileFromSwap(String strFileName){
		 boolean isPortFileDeleted = false;
		try{
		 File objPortFile = new File(strFileName);
		 if(objPortFile != null && objPortFile.exists() && objPortFile.canWrite()){
			 isPortFileDeleted = objPortFile.delete();
		 }
		}catch(Exception E){
			LogWriter.log.error("Not able to delete the file "+strFileName , E);
		}
		return isPortFileDeleted;
	 }
	 
	 /**
	  * Overwrites the destination with a 1 KB buffered copy. Missing files and I/O errors are only
	  * logged at debug level, so the caller cannot tell whether the copy succeeded.
	  */
	 public static void copyFile(String srFile, String dtFile){
 	    InputStream in = null;
 	    OutputStream out = null;
 	    try{
 	    	File sourceFile = new File(srFile);
 	    	File destFile = new File(dtFile);
 	    	in = new FileInputStream(sourceFile);

 	      //For Overwrite the file.
 	      out = new FileOutputStream(destFile);

 	      byte[] buf = new byte[1024];
 	      int len;
 	      while ((len = in.read(buf)) > 0){
 	        out.write(buf, 0, len);
 	      }
 	      LogWriter.log.debug("File copied.");
 	    }
 	    catch(FileNotFoundException ex){
 	      LogWriter.log.debug(ex.getMessage() + " in the specified directory.");
 	    }
 	    catch(IOException e){
 	      LogWriter.log.debug(e.getMessage());
 	    } finally{
 	      if (in != null)
				try {
					in.close();
				} catch (IOException e) {
				}
			if (out != null)
				try {
					out.close();
				} catch (IOException e) {
				}
 	    }
 	  }
	 
	 
	   
	    public String getArraySerialNumber(Map dataMap) throws Exception {
	    	if(dataMap != null){
			return (String)dataMap.get("DKC Serial Number");
	    	}
			return null;
	    }
	  
	    public String getArrayType(Map dataMap) throws Exception {
	    	if(dataMap != null){
			return (String)dataMap.get("DKC Name");
	    	}
			return null;
	    }
	 
	
	
	/**
	 * Calls the full version with no current time and a -1 start. If a template contains END_TIME
	 * or START_TIME, copyFileContents then logs an error and stops writing at that line, because a
	 * null time cannot be parsed.
	 */
	public String executePerformanceCommands(String serviceId, REPORT_TYPE type) {
    	return executePerformanceCommands(serviceId, type, null, -1L);
    }
    
	/**
	 * Builds the definition file, derives the CSV name, runs the report command or reads its saved
	 * output, and always deletes the definition file. It returns [stdout, stderr, definition path,
	 * CSV name]. The third element already holds the full swap path set in the finally block. A
	 * null return means the definition could not be built or a non-LogException error occurred.
	 */
	private List generateResponse(String serviceId, REPORT_TYPE type, String currentTime, Long startRecordTime, boolean dateFormatV2Enable ) throws Exception {
		
		ArrayList response  = null;
    	ArrayList errResponse = null;
    	String iFileName = null;
    	String oFileName = null;
    	String dataObjectName= "JPCRPT";
		// The record count "1" is sent only together with -ri, because createCommand omits both
		// when the interval is null.
		String rc = "1";
        String ri = reportingIntervalInSecs;
        
    	try {
		    iFileName = generateFile(serviceId, type, currentTime, startRecordTime, dateFormatV2Enable);
            if(iFileName == null){
	        	LogWriter.log.error("Could not create the report definition xml for "+serviceId);
	        	return null;
	        }
            
            int idx = iFileName.lastIndexOf(".xml");
            if(idx == -1){
            	LogWriter.log.error("Generated Report definition file name "+iFileName+"format is incorrect for "+serviceId);
	        	return null;
            }
            String fileExtension = "";
            // Example: the definition "localhost_DA1x_PORT_PERFORMANCE_HISTORY.xml" with cycle 2
            // and interval "300" gives "localhost_DA1x_PORT_PERFORMANCE_HISTORY_ci_2_ri_300.csv".
            // Cycle 0 and a null interval keep the plain base name.
            if(collectionCountIndex != 0){
            	fileExtension = "_ci_"+collectionCountIndex;
            }
            if(reportingIntervalInSecs != null){
            	fileExtension = fileExtension + "_ri_"+reportingIntervalInSecs;
            }
             
            oFileName = iFileName.substring(0, idx) + fileExtension + ".csv";
	        // Paths are relative to mbs. createCommand quotes and completes them, and in replay
	        // mode the same array forms the saved output file name.
	        String[] params = new String[]{ "swap" + File.separator + oFileName, rc, ri, "swap" + File.separator + iFileName };
            if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE){
	        	response = readResponseListFromFile(dataObjectName, params);
	        }
	        else {
	            String cmd = createCommand(dataObjectName, params);
	            CommandStatus cstatus = getDataListFromDevice(cmd);
                response = (ArrayList)cstatus.getStdout();
                errResponse = (ArrayList)cstatus.getStderr();
                LogWriter.log.debug("errResponse is : " + errResponse);
                logDataList(response, dataObjectName, params);
	        }
    	} catch (LogException aoExec){
	        throw aoExec;
    	}
    	catch (Exception aoExec){
	        LogWriter.log.error("Caught a error while executing JPCRPT command", aoExec);
	        return null;
    	}
    	finally {
			// The definition is deleted even when the command failed, so each attempt regenerates
			// it.
			if(iFileName != null){
    			iFileName = appHome + File.separator + "mbs" + File.separator + "swap" + File.separator
    				    + iFileName;
    			boolean isDeleted = deleteFileFromSwap(iFileName);
				if(isDeleted){
					LogWriter.log.info("File got deleted from the swap directory: " + iFileName);
				}else{
					LogWriter.log.warn("Not able to delete the file from the swap directory: " + iFileName);
				}
    		}
		}
    	
    	
        List retList = new ArrayList();
        retList.add(response);
        retList.add(errResponse);
        retList.add(iFileName);
        retList.add(oFileName);
      
    	return retList;
	}
	/**
	 * Tries the first date pattern. It returns the CSV name when stdout has a "result  OK :" line.
	 * Otherwise, when stdout or stderr reports an invalid date format, it regenerates the
	 * definition with the second pattern and tries once more. Every failure path ends at the final
	 * log and returns null rather than throwing.
	 */
	public String executePerformanceCommands(String serviceId, REPORT_TYPE type, String currentTime, Long startRecordTime) {
    	ArrayList response  = null;
    	ArrayList eResponse = null;
    	String iFileName = null;
    	String oFileName = null;
    	LogWriter.log.debug("serviceId "+serviceId);
        LogWriter.log.debug("REPORT_TYPE "+type);
        LogWriter.log.debug("currentTime "+currentTime);
        if( startRecordTime != -1 ){
			LogWriter.log.debug("startRecordTime "+ new java.util.Date(startRecordTime).toString());
		}
        boolean dateFormatV2EnableTemp = false;
        	
        	// First try is with dateFormat
        	try{
	        	List retList = generateResponse(serviceId, type, currentTime,  startRecordTime, dateFormatV2EnableTemp);
	        	response = (ArrayList) retList.get(0);
	        	eResponse = (ArrayList) retList.get(1);
	        	iFileName = (String) retList.get(2);
	        	oFileName = (String) retList.get(3);
	        	
	        	LogWriter.log.debug("response is : " + response);

		        if ( isResponseOk( response ) ) {
		        	// In record mode the successful CSV is also copied to rawdata, so a later
		        	// replay run can parse it.
		        	if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
		        		writeSwapFileToRawDataFile( oFileName );
		        	}
		        	
		        	LogWriter.log.info("Response is Ok for the "+oFileName );
		        	return oFileName;
		        }
		        LogWriter.log.debug("eResponse is : " + eResponse);
		        if ( (response != null || eResponse != null)
		        		&& (isDateFormatIncorrect(response) || isDateFormatIncorrect(eResponse)) ) {
		        	// Try again with other date format
		        	LogWriter.log.info("DateFormat is different. Trying other date format... ");
		        	List retList2 = generateResponse( serviceId, type, currentTime,  startRecordTime, !dateFormatV2EnableTemp);
		        	response = (ArrayList) retList2.get(0);
		        	eResponse = (ArrayList) retList2.get(1);
		        	iFileName = (String) retList2.get(2);
		        	oFileName = (String) retList2.get(3);
		        	if ( isResponseOk( response ) ) {
		        		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
		        			writeSwapFileToRawDataFile( oFileName );
		        		}
		        		LogWriter.log.info("Response is Ok for the "+oFileName );
		        		return oFileName;
		        	}
		        }
        	}catch(LogException logExp ){
	        	String errResponse = logExp.getCommandOutput();
	        	LogWriter.log.debug("errResponse in catch Block : " + errResponse);
	        	// The retry is considered whenever the exception carries command output, including
	        	// a LogException from the very first attempt.
	        	if ( errResponse != null ){// we might be getting a different date format here

	            	LogWriter.log.info("Response received in the standard error: " + errResponse );
	            	if (isDateFormatIncorrect(errResponse)) {
	            		// Try again with other date format
		            	LogWriter.log.info("DateFormat is different. Trying other date format... ");
						List retList = null;
						try{
		            		retList = generateResponse( serviceId, type, currentTime,  startRecordTime, !dateFormatV2EnableTemp);
						}catch(Exception e ){   
		            		LogWriter.log.error( "Exception in getting data ", e );
		            	}
						if ( retList != null ) {
		            	response = (ArrayList) retList.get(0);
			        	eResponse = (ArrayList) retList.get(1);
			        	iFileName = (String) retList.get(2);
			        	oFileName = (String) retList.get(3);
		 
				        if ( isResponseOk( response ) ) {
				        	if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
				        		writeSwapFileToRawDataFile( oFileName );
				        	}
				        	LogWriter.log.info("Response is Ok for the "+oFileName );
				        	return oFileName;
				        }
						}
	            	}
	        	}

            	LogWriter.log.error("Caught a error  while getting the performance data ", logExp );

	        }catch(Exception aoExec){
	        	LogWriter.log.error("Caught a error  while getting the performance data", aoExec);
	        }finally {
        		if(iFileName != null){
        			boolean isDeleted = deleteFileFromSwap(iFileName);
					if(isDeleted){
						LogWriter.log.info("File got deleted from the swap directory: " + iFileName);
					}else{
						LogWriter.log.warn("Not able to delete the file from the swap directory: " + iFileName);
					}
        		}
			}
        	// Reached after both attempts fail, after a caught exception, or when there is no
        	// date-format message to retry on.
        	LogWriter.log.error("Report generation failed " + " for "+serviceId+" report type "+type.toString() );
        
        return null;
    }
    
    /**
     * Names the definition "<instance>_<serviceId>_<TYPE>.xml", for example
     * "localhost_DA1x_ARRAY_DETAIL.xml", and fills it from the type's template. It returns null
     * only when copyFileContents throws; an early return there still yields the name.
     */
    public String generateFile(String serviceId, REPORT_TYPE type, String currentTime, Long startRecordTime, boolean dateFormatv2Enable){
    	// Copy the report definition template into a swap file for this service
        StringBuffer fileName = new StringBuffer();
        fileName.append(pInstanceName);
        fileName.append("_").append(serviceId).append("_");
        fileName.append(type.toString()).append(".xml");
        
        try {
			copyFileContents( getFileToRead(type), fileName.toString(),serviceId, currentTime,  startRecordTime, dateFormatv2Enable);
		} catch (Exception e) {
			LogWriter.log.error("Creation of swap File "+fileName.toString()+" Failed!!!", e);
			return null;
		}
		return fileName.toString();
    }
    
    /**
     * Expects four whitespace-separated fields, month day year HH:mm, with any ":ss" ignored. The
     * trimmed text must be at least 16 characters long, and any other field count gives null. The
     * month is stored 0-based. Seconds and milliseconds keep the current clock values, which is
     * harmless because both output patterns stop at minutes. Non-numeric fields throw
     * NumberFormatException.
     */
    public Calendar getDateFromString(String str){
    	if(str == null || str.trim().length() < 16){
    		return null;
    	}
    	String []dates = str.split("\\s",-1);
    	if(dates != null){
    		if(dates.length == 4){//08 25 2010 00:00 
    			Calendar cal = new GregorianCalendar();
    			cal.set(Calendar.YEAR, Integer.parseInt(dates[2]));
    			cal.set(Calendar.MONTH, Integer.parseInt(dates[0]) - 1);//0-Jan 11- Dec
    			cal.set(Calendar.DATE, Integer.parseInt(dates[1]));
    			StringTokenizer aoStrTok = new StringTokenizer(dates[3],":");
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(aoStrTok.nextToken()));
                cal.set(Calendar.MINUTE, Integer.parseInt(aoStrTok.nextToken()));
                return cal;
    		}
    	}
    	return null;
    }
    
    /**
     * Always formats with the first pattern, never the retry pattern.
     */
    public String getDateAsString(java.util.Date date){
    	return dateFormat.format(date);
    }
    
    /**
     * Copies a report definition template into the swap directory, filling in the
     * service ID, start and end time, report interval and record limit.
     */
    private void copyFileContents(String standardFileName, String swapFileName, String serviceId, String currentTime, Long startRecordTime, boolean dateFormatv2Enable) throws Exception {
    	// copy the file contents to the swap file
    	BufferedReader reader = null;
    	// Templates are read from a fixed subdirectory of mbs/conf, and the filled copy is written
    	// to mbs/swap under the name given by generateFile.
    	String fName = null;
    	try {
    		fName = appHome + File.separator + "mbs" +
        	separator + "conf" +
        	separator + "hitachi" + separator + standardFileName;
    		reader = new BufferedReader(new FileReader(fName));
		} catch (Exception e) {
	        LogWriter.log.error("Unable to read the file."+fName);
	        throw e;
		}
		PrintWriter writer = null;
		String oFileName = null;
		try {
			oFileName = appHome + File.separator + "mbs"
	    				    + File.separator+ "swap" + File.separator + swapFileName;
	    	writer = new PrintWriter(new FileWriter(oFileName));
		} catch (Exception e) {
			LogWriter.log.error("Unable to create the file."+oFileName);
			try {
				reader.close();
			} catch (IOException ce) {
			}
	        throw e;
		}
    	
    	try {
	    	if(reader != null && writer != null) {
	            String line = null;
	            while ( ( line = reader.readLine() ) != null ) {
	            	// Each placeholder is replaced at its first occurrence per line only, and the
	            	// constant after idx is the placeholder's length: RAID_AGENT 10, END_TIME 8,
	            	// START_TIME 10, REPORT_INTERVAL 15, MAX_RECORDS 11. Renaming a placeholder
	            	// means changing that length too.
	            	int idx = line.indexOf("RAID_AGENT");
	            	if(idx != -1){
	            		line = line.substring(0, idx) + serviceId + line.substring(idx + 10);
	            	}
	            	
	            	idx = line.indexOf("END_TIME");
	            	if(idx != -1){
	            		Calendar cal = getDateFromString( currentTime );
	            		String endTime;
	            		if ( cal == null ) {
	            			LogWriter.log.error("END_TIME Calculation Failed for " + currentTime );
	            			// Returns without throwing, after the finally block closes both files,
	            			// so the swap file keeps only the lines written before this one.
	            			return;
	            		}
	            		if(!dateFormatv2Enable){
		            		endTime = dateFormat.format(cal.getTime());
	            		}else{
		            		endTime = dateFormatV2.format(cal.getTime());
	            		}
	            		LogWriter.log.debug("passing the current time ----> :"+currentTime );
	            		LogWriter.log.debug("End Time is ----> :"+endTime );
	            		line = line.substring(0, idx) + endTime + line.substring(idx + 8);
	            	}
	            	// With -1 the start is the end time minus the cycle interval: an end of 10:15
	            	// with a 15-minute cycle gives 10:00. Otherwise the given epoch milliseconds
	            	// are formatted as the start.
	            	if( startRecordTime == -1 ) {
	            		idx = line.indexOf("START_TIME");
		            	if(idx != -1)
		            	{
		            		Calendar cal = getDateFromString( currentTime );
		            		String startTime;
		            		if ( cal == null ) {
		            			LogWriter.log.error("START_TIME Calculation Failed for "+currentTime );
		            			return;
		            		}		        
		            		cal.add(Calendar.MINUTE, -1* collectionCycleIntervalInMinutes );
		            		if(!dateFormatv2Enable){
		            			startTime = dateFormat.format(cal.getTime());
		            		}else{
		            			startTime = dateFormatV2.format(cal.getTime());
		            		}
		            		
		            		LogWriter.log.info("EndTime: " + currentTime + " Start Time: " + startTime  );
		            		line = line.substring(0, idx) + startTime + line.substring(idx + 10);
		            	}
	            	} else {
		            	idx = line.indexOf("START_TIME");
	            		if(idx != -1){
	            			String startTime;
	            			if(!dateFormatv2Enable){
	            				startTime = dateFormat.format(new java.util.Date(startRecordTime));
	            			}else{
	            				startTime = dateFormatV2.format(new java.util.Date(startRecordTime));
	            			}
		            		
		            		LogWriter.log.info("EndTime: " + currentTime + " Start Time: " + startTime  );
		            		line = line.substring(0, idx) + startTime + line.substring(idx + 10);
		            	}
	            	}
	            	
	            	idx = line.indexOf("REPORT_INTERVAL");
	            	if(idx != -1){
	            		// The interval is concatenated into the line as text, so any value in
	            		// reportingIntervalInSecs is written unchanged.
	            		line = line.substring(0, idx) + reportingIntervalInSecs + line.substring(idx + 15);
	            	}
	            	
	            	idx = line.indexOf("MAX_RECORDS");
	            	if(idx != -1){
	            		line = line.substring(0, idx) + MAX_RECORDS + line.substring(idx + 11);
	            	}
	            	LogWriter.log.debug("writing the line to the fileline: "+line );
	            	writer.println(line);
	            }
	        }
    	}finally{
	        if(writer != null){
	            writer.close();
	        }
	        
	        if(reader != null){
	            reader.close();
	        }
    	}
    }
    
   	
   	/**
   	 * Returns the template file for each report type. Any type not listed falls through to the
   	 * fourth LDEV template, so a new enum constant needs its own branch here.
   	 */
   	private String getFileToRead(REPORT_TYPE type) {
   		if(type == REPORT_TYPE.ARRAY_DETAIL){
   			return "Array_Detail_Report.xml";
   		}else if(type == REPORT_TYPE.PORT_PERFORMANCE_HISTORY){
   			return "Port_Performance_History_Report.xml";
   		}else if(type == REPORT_TYPE.LDEV_PERFORMANCE_A_HISTORY){
   			return "LDEV_Performance_History_Report_1.xml";
   		}else if(type == REPORT_TYPE.LDEV_PERFORMANCE_B_HISTORY){
   			return "LDEV_Performance_History_Report_2.xml";
   		}else if(type == REPORT_TYPE.LDEV_PERFORMANCE_C_HISTORY){
   			return "LDEV_Performance_History_Report_3.xml";
   		}else{
   			return "LDEV_Performance_History_Report_4.xml";
   		}
	}

	/**
	 * A report succeeds only when some trimmed line starts with "result  OK :", with two spaces. A
	 * null or empty response counts as failure.
	 */
	public boolean isResponseOk( ArrayList response ){
		if(response != null){
            Iterator it = response.iterator();
            while(it.hasNext()){
            	String line =(String)it.next();
            	line = line.trim();
                if(line.startsWith("result  OK :")){
                	return true;
                }
            }
        }
    	return false;
    }
	
    /**
     * Registers the report definitions from the definition XML under conf. In replay mode it only
     * reads the saved response and never throws. Any failure is turned into a LogException whose
     * unset task, type and level get capture-failure defaults, and is then thrown. A warning is
     * tolerated only when the output says the definition already exists.
     */
    public void executeJPCRDEFCreate() throws LogException{
        ArrayList response  = null;
        String  dataObjectName= "JPCRDEF_CREATE";
        CommandResult result = null;
        if(ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE)
            response = readResponseListFromFile(dataObjectName);
        else {
        	String cmd =  createCommand(dataObjectName, new String[]{"conf" + File.separator + "hitachi" + File.separator + "Renvizo_Report_Definition.xml"});
            LogException logException = null;
        	try{
        		result = CommandUtil.getResult(cmd, true);
    		}catch(Exception exp){
    			LogWriter.log.error("Exception :  ", exp);
            	if(exp instanceof LogException){
            		logException = (LogException)exp;
            	}else{
                    logException = CommandUtil.getLogException( MsgConstants.MsgType.DATA_PARSING_FAILURE, MsgConstants.Level.ERROR, new String[]{cmd}, null, result, 0, "", exp);    				
            	}
            	if(logException.getTask() == null)
                    logException.setTask("DATA_CAPTURE_FAILURE");
            	if(logException.getType() == null)
                    logException.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
            	if(logException.getLevel() == null)
                    logException.setLevel(MsgConstants.Level.ERROR);
    			
            	LogWriter.log.error("Command Output: "+logException.getCommandOutput());
            	LogWriter.log.error("Exception :  ", logException );
                throw logException;
    		}
            logException = result.getWarningLogExcaption();
            if(result != null && logException != null ){
            	if(!isAlreadyExists(result)){
            		throw logException;
            	}
            }
            logDataList(response, dataObjectName);
        }
        
	}
    
    /**
     * Scans every output line for "already exists", so an existing definition is not treated as a
     * failure. A null result gives false.
     */
    private boolean isAlreadyExists(CommandResult result) {
    	if(result == null){
    		return false;
    	}
    	Iterator it = result.iterator();
    	while(it.hasNext()){
        	String line =(String)it.next();
            if(line.contains("already exists")){
            	LogWriter.log.info("Report already exists");
            	return true;
            }
        }
    	return false;
	}
    
    /**
     * Looks for the tool's invalid-date message in any line. A null list gives false, so an empty
     * stream never triggers a retry.
     */
    private boolean isDateFormatIncorrect(List result){
    	if(result == null){
    		return false;
    	}
    	Iterator it = result.iterator();
    	while(it.hasNext()){
        	String line =(String)it.next();
            if(line.contains("format of the date is invalid")){
            	LogWriter.log.info("The format of the date is invalid" );
            	return true;
            }
        }
    	return false;
	}

	/**
	 * Same check on a single string, such as the command output carried by a LogException.
	 */
	private boolean isDateFormatIncorrect(String result) {
		if(result == null){
    		return false;
    	}
		if(result.contains("format of the date is invalid")){
    		LogWriter.log.info("The format of the date is invalid");
    		return true;
    	}
    	return false;
	}

	/**
	 * Builds the command line as the trimmed tool home followed by the tool's relative path and
	 * its arguments. JPCRDEF_CREATE needs params[0], and JPCRPT needs four params: output, rc, ri
	 * and definition. An unknown name returns only the home prefix, and a null name returns null.
	 */
	private String createCommand( String dataObjName, String[] params ){
	    if ( dataObjName == null )
	        return null;

	    StringBuffer buf = new StringBuffer();
	    if ( pCLIHome != null )
		    {
		    pCLIHome = pCLIHome.trim();
		    buf.append(pCLIHome);
            buf.append(File.separator);
		    }
	    if ( dataObjName.equals("JPCCTRL") )
		    {
		    buf.append("jp1pc");
            buf.append(File.separator);
	        buf.append("tools");
            buf.append(File.separator);
		    /**
		     * Expected command syntax: jpcctrl list  * host=*
		     */
		    String yesNo = UserConfigurableParam.getInstance().getValue("REMOTE_RAID_AGENT");
		    LogWriter.log.debug("yesNo :  " +yesNo);
		    // On Windows the asterisks are quoted; elsewhere they are left bare. REMOTE_RAID_AGENT
		    // set to "Y" in any case adds the host filter.
		    if ( ( System.getProperty( "os.name" ).toLowerCase().matches("win.*"))  )
			    { 
		        if ( yesNo != null && !yesNo.trim().isEmpty() && yesNo.trim().equalsIgnoreCase("Y") )
		        	buf.append("jpcctrl list \"*\" host=\"*\""); 
		        else
		        	buf.append("jpcctrl list \"*\"");
		        
		        }			    
		    else
			    {
			    if ( yesNo != null && !yesNo.trim().isEmpty() && yesNo.trim().equalsIgnoreCase("Y") )
			    	buf.append("jpcctrl list * host=*"); 
			    else
			    	buf.append("jpcctrl list *");
			    }
		    }
	    else if ( dataObjName.equals("JPCRDEF_CREATE") )
		    {
		    buf.append("PerformanceReporter");
            buf.append(File.separator);
		    buf.append("tools");
            buf.append(File.separator);
		    buf.append("jpcrdef create ");
		    // Both report tools receive the same date pattern argument, while the dates in the
		    // definition file may use either of the two formats.
		    buf.append("-dateformat \"pattern-MMddyyyy\" ");
		    buf.append(modifiedFileName(params[0]));
		    }
	    else if ( dataObjName.equals("JPCRPT") )
		    {
		    buf.append("PerformanceReporter");
            buf.append(File.separator);
		    buf.append("tools");
            buf.append(File.separator);
		    buf.append("jpcrpt ");
		    buf.append("-dateformat \"pattern-MMddyyyy\" ");
		    buf.append("-o ");
		    buf.append(modifiedFileName(params[0]));
		    // Example: "<home>/PerformanceReporter/tools/jpcrpt -dateformat "pattern-MMddyyyy" -o
		    // "<appHome>/mbs/swap/x.csv" -rc 1 -ri 300 "<appHome>/mbs/swap/x.xml"".
		    if(params[2] != null){
		    	buf.append(" -rc ");
			    buf.append(params[1]);
			    buf.append(" -ri ");
			    buf.append(params[2]);
		    }
		    buf.append(" ");
		    buf.append(modifiedFileName(params[3]));
		    }
	    return buf.toString();
	    }
  
    /**
     * Completes a path relative to mbs and wraps it in double quotes so it survives spaces in the
     * install path. The trim applies to the whole path.
     */
    private String modifiedFileName(String str){
    	return "\"" + (appHome + File.separator + "mbs" + File.separator + str).trim() + "\"";
    }

    /**
     * Runs the command once. If it returns no stdout, the Windows install folder in the command is
     * swapped between "Program Files (x86)" and "Program Files" and the command is run once more.
     * Exceptions are wrapped as a LogException with capture-failure defaults and thrown. A null
     * status gives null.
     */
    private CommandStatus getDataListFromDevice(String cmd) throws Exception
	    {
	    CommandStatus result = null;
	    try	{
            result  = CommandUtil.getCommandExecStatus(cmd, true);
            if ( result == null || result.getStdout() == null || result.getStdout().isEmpty() ) {
			    	if ( cmd.contains("\\Program Files (x86)\\") )
			    		cmd = cmd.replace("\\Program Files (x86)\\", "\\Program Files\\");
			    	else
                        cmd = cmd.replace("\\Program Files\\", "\\Program Files (x86)\\");
			    	result = CommandUtil.getCommandExecStatus(cmd, true);
                    }
	    	}
		catch(Exception exp) {
			LogWriter.log.error("Exception :  ", exp);
			LogException logException = null;
        	if(exp instanceof LogException){
        		logException = (LogException)exp;
        	}else{
                logException = CommandUtil.getLogException( MsgConstants.MsgType.DATA_PARSING_FAILURE, MsgConstants.Level.ERROR, new String[]{cmd}, null, ListToVector(result != null ? result.getStdout() : null), 0, "", exp);    				
        	}
        	if(logException.getTask() == null)
                logException.setTask("DATA_CAPTURE_FAILURE");
        	if(logException.getType() == null)
                logException.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
        	if(logException.getLevel() == null)
                logException.setLevel(MsgConstants.Level.ERROR);
			
        	LogWriter.log.error("Command Output: "+logException.getCommandOutput());
        	LogWriter.log.error("Exception :  ", logException );
            throw logException;
			}
	    if ( result == null )
		    {
		    LogWriter.log.info("No data is returned.");
		    return null;
		    }

	    return result;
	    }
    /**
     * Copies a list into a new Vector of the same size for the LogException factory. A null list
     * gives null.
     */
    public Vector ListToVector(List result) {
        if(result == null){
            return null;
        }
        Vector v = new Vector(result.size());
        v.addAll(result);
        return v;
    }
     /**
      * Joins the trimmed, non-blank output lines with no separator. It returns null when there is
      * no reader or no such line.
      */
     private String getDataFromDevice(String cmd) throws Exception
	    {
	    BufferedReader reader = null;
	    String cmds[] = {cmd};
	    reader = CommandUtil.getBufferedreader(cmds);
	    if ( reader == null )
		    {
		    LogWriter.log.debug("No data is returned.");
		    return null;
		    }
	    String line = null;
	    StringBuffer buffer = null;
	    while ( (line = reader.readLine()) != null )
		    {
		    line = line.trim();
		    if ( line.length() == 0 )
		    	continue;
		    if ( buffer == null )
		    	buffer = new StringBuffer();
		    buffer.append(line);
		    }
	    if ( buffer != null )
		    return buffer.toString();

	    return null;
	    }
	   
    /**
     * Flags the monitored child thread to stop, stops its process monitor and returns "<command
     * id>|<runtime till stop>". It returns null when no monitor is registered under that class
     * name.
     */
    public String initiateChildThreadShutdown(String childThreadClassName) {
    	ChildThreadMonitor childMonitor = (ChildThreadMonitor) childThreadWatchList.get( childThreadClassName );
    	if( childMonitor != null ) {
    		((ChildThreadMonitor)childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
    		((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();
    		//-- returning back a String of the format <command id>|<command runtime till stop>
    		return (((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId() + "|" + ((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop());
    	}
        else {
            LogWriter.log.info("No running processes found for ChildThread: " + childThreadClassName );
        }
        return null;
    }

    public Hashtable getChildThreadWatchList() {
        return childThreadWatchList;
    }

    public void setChildThreadWatchList(Hashtable childThreadWatchList) {
        this.childThreadWatchList = childThreadWatchList;
    }
    
    public long getInstanceId() {
        return instanceId;
    }
    
    public void setInstanceId( long alInstanceId ) {
        instanceId = alInstanceId;
    }
    
    public String[] getArrays()
        {
        return arrays;
        }

    public void setArrays(String arrays[])
        {
        this.arrays = arrays;
        }
    public int getCollectionCountIndex()
        {
        return collectionCountIndex;
        }

    public void setCollectionCountIndex(int collectionCountIndex)
        {
        this.collectionCountIndex = collectionCountIndex;
        }
    String readResponseFromFile(String dataType){
    	return readResponseFromFile(dataType, null);
    }
    
    ArrayList readResponseListFromFile(String dataType){
    	return readResponseListFromFile(dataType, null);
    }
    
    /**
     * In replay mode, returns each line of the saved response file as a list element. A non-zero
     * cycle is appended as an extra file name part, using a new array so the caller's array is
     * untouched. An empty or unreadable file gives null.
     */
    ArrayList readResponseListFromFile(String dataType, String[] params){
    	if(collectionCountIndex != 0){
    		if(params != null){
    			String[] newParams = new String[params.length + 1];
    			System.arraycopy( params, 0, newParams, 0, params.length );
    			newParams[params.length] = String.valueOf(collectionCountIndex);
    			params = newParams;
    		}else{
    			params = new String[]{String.valueOf(collectionCountIndex)};
    		}
    	}
    	String filePath = getFileName(dataType, params);
    	BufferedReader bReader = null;
    	try
    		{
    		FileReader reader = new FileReader(filePath);
    		bReader = new BufferedReader(reader);
    		String asLine = null;
    		ArrayList response = null;
    		while ( ( asLine = bReader.readLine() ) != null )
	    		{
	    		if(response == null){
	    			response = new ArrayList();
	    		}
	    		response.add(asLine);
	    		}
    		return response;
    		}
    	catch ( Exception e )
    		{
    		LogWriter.log.error("Unable to read response file."+filePath);
    		return null;
    		}
    	finally
    		{
    		if ( bReader != null )
	    		{
	    		try	{bReader.close();}
	    		catch ( Exception e )
		    			{
		    			}
	    		}
    		}
    	}
    
    /**
     * Same lookup as the list reader, but joins the lines with "\n". An empty file gives an empty
     * string; a read failure gives null.
     */
    private String readResponseFromFile(String dataType, String[] params){
    	if(collectionCountIndex != 0){
    		if(params != null){
    			String[] newParams = new String[params.length + 1];
    			System.arraycopy( params, 0, newParams, 0, params.length );
    			newParams[params.length] = String.valueOf(collectionCountIndex);
    			params = newParams;
    		}else{
    			params = new String[]{String.valueOf(collectionCountIndex)};
    		}
    	}
    	String filePath = getFileName(dataType, params);
    	
    	BufferedReader bReader = null;
    	try
    		{
    		FileReader reader = new FileReader(filePath);
    		bReader = new BufferedReader(reader);
    		String asLine = "";
    		StringBuffer asStr = new StringBuffer();
    		while ( (asLine = bReader.readLine()) != null )
	    		{
	    		asStr.append(asLine);
	    		asStr.append("\n");
	    		}
    		return asStr.toString();
    		}
    	catch ( Exception e )
    		{
    		LogWriter.log.error("Unable to read response file."+filePath);
    		return null;
    		}
    	finally
    		{
    		if ( bReader != null )
	    		{
	    		try {bReader.close();}
	    		catch ( Exception e )
		    		{
		    		}
	    		}
    		}
    }

    private void writeResponseListToFile(ArrayList response, String dataType ){
    	writeResponseListToFile(response, dataType, null);
    }
    /**
     * Writes one response line per element to the saved response file, overwriting any earlier
     * run. A null response leaves an empty file, and write errors are only logged.
     */
    private void writeResponseListToFile(ArrayList response, String dataType, String[] params ){
    	
    	if(collectionCountIndex != 0){
    		if(params != null){
    			String[] newParams = new String[params.length + 1];
    			System.arraycopy( params, 0, newParams, 0, params.length );
    			newParams[params.length] = String.valueOf(collectionCountIndex);
    			params = newParams;
    		}else{
    			params = new String[]{String.valueOf(collectionCountIndex)};
    		}
    	}
    	String filePath = getFileName(dataType, params);
    	PrintWriter pWriter = null;
    	try
    		{
    		FileWriter writer = new FileWriter(filePath);
    		pWriter = new PrintWriter(writer);
    		if(response != null){
    			Iterator it = response.iterator();
    			while(it.hasNext())
        		{
    				pWriter.println(it.next());
        		}
    		}
    		pWriter.flush();
    		}
    	catch ( Exception e )
    		{
    		LogWriter.log.error("Unable to save response to file."+filePath);
    		}
    	finally
    		{
    		if ( pWriter != null )
	    		pWriter.close();
    		}
    	}
    
    /**
     * Copies a report CSV from swap to rawdata for later replay, under the same name, which
     * already carries a non-zero cycle as "_ci_N" and is the name the replay readers open.
     */
    private void writeSwapFileToRawDataFile( String fileName ) {
    	
    	String rawFileName = appHome + File.separator + "mbs" + File.separator + "rawdata"
	    		    + File.separator+ fileName;
    	String inputFileName = appHome + File.separator + "mbs" + File.separator + "swap"
        				    + File.separator+ fileName;
        copyFile( inputFileName, rawFileName );
    }
    
    private void writeResponseToFile(String response, String dataType ){
    	writeResponseToFile(response, dataType, null);
    }
    private void writeResponseToFile(String response, String dataType, String[] params ){
    	if(collectionCountIndex != 0){
    		if(params != null){
    			String[] newParams = new String[params.length + 1];
    			System.arraycopy( params, 0, newParams, 0, params.length );
    			newParams[params.length] = String.valueOf(collectionCountIndex);
    			params = newParams;
    		}else{
    			params = new String[]{String.valueOf(collectionCountIndex)};
    		}
    	}
    	String filePath = getFileName(dataType, params);
    	PrintWriter pWriter = null;
    	try
    		{
    		FileWriter writer = new FileWriter(filePath);
    		pWriter = new PrintWriter(writer);
    		pWriter.print(response);
    		pWriter.flush();
    		}
    	catch ( Exception e )
    		{
    		LogWriter.log.error("Unable to save response to file."+filePath);
    		}
    	finally
    		{
    		if ( pWriter != null )
	    		pWriter.close();
    		}
    	}

    /**
     * Builds appHome/mbs/rawdata/<instance>_<dataType>[_p0_p1...].out. In each part, \ / : space *
     * and = become underscores: instance localhost, JPCCTRL and cycle 2 give
     * ".../localhost_JPCCTRL_2.out". The parts are rewritten inside the array passed in, and a
     * null part is appended as "null".
     */
    private String getFileName(String dataType, String[] params){
    	
    	String fileName = "";
    	
    	StringBuffer fileNamebuff = new StringBuffer();
    	fileNamebuff.append(appHome);
    	fileNamebuff.append(separator+"mbs"+separator+"rawdata"+separator );
    	fileNamebuff.append(pInstanceName+"_"+dataType);
    	if(params != null){
    		for(int i=0; i<params.length; i++){
    			if(i == 0){
	    			fileNamebuff.append( "_" );
    			}
    			if(params[i] != null){
    				params[i] = params[i].replace("\\", "_" );
    				params[i] = params[i].replace("/", "_" );
    				params[i] = params[i].replace( ':', '_');
	    			params[i] = params[i].replace( ' ', '_');
	    			params[i] = params[i].replace( "\\*", "_");
	    			params[i] = params[i].replace( '*', '_');
	    			params[i] = params[i].replace( '=', '_');
    			}
    			if(i != params.length - 1)
    				fileNamebuff.append(params[i] + "_");
    			else
    				fileNamebuff.append(params[i]);
	    		}
    		}
    	fileNamebuff.append(".out");
    	fileName = fileNamebuff.toString();
    	
    	return fileName;
    }
    
private void logData(String xmlData, String dataType){
    	
    	logData( xmlData, dataType, null);
    }
    
    /**
     * Records raw output only in record mode (validate 2), both to the saved response file and to
     * the log.
     */
    private void logData(String xmlData, String dataType, String []params){
    	
    	if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
        {
    		writeResponseToFile(xmlData, dataType, params);
    		LogWriter.log.info( "RAW: "+xmlData );
        }
    }
    
    private void logDataList(ArrayList response, String dataType){
    	
    	logDataList(response, dataType, null);
    }
    
    /**
     * In record mode writes the output lines to the saved response file and logs each one. A null
     * response still creates an empty file and is logged as having no raw data.
     */
    private void logDataList(ArrayList response, String dataType, String []params){
    	if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
        {
    		writeResponseListToFile(response, dataType, params);
    		if(response != null){
    			Iterator it = response.iterator();
	    		while(it.hasNext())
	        	{
	    			LogWriter.log.info( "RAW: "+it.next() );
	        	}
    		}else{
    			LogWriter.log.info( "No RAW data from the command type "+dataType );
    		}
	   	}
    }

    /**
     * Parses "MM dd yyyy HH:mm:ss" into a java.sql.Date that keeps the full millisecond value,
     * time of day included. Null input gives null, and unparseable text throws ParseException to
     * the CSV reader.
     */
    public Date getRecordTimeStamp(String strRecordTime) throws Exception {
        Date objRecordTimeStamp  = null;
        if ( strRecordTime != null ) {
        	LogWriter.log.debug("strRecordTime: " + strRecordTime);
	        DateFormat recordTimeFormatter = new SimpleDateFormat("MM dd yyyy HH:mm:ss");
        	java.util.Date objRecordTimeStampUtil = recordTimeFormatter.parse(strRecordTime);
        	LogWriter.log.debug("objRecordTimeStampUtil: " + objRecordTimeStampUtil.toString());
        	objRecordTimeStamp = new java.sql.Date(objRecordTimeStampUtil.getTime());
	        }
    		
    	return objRecordTimeStamp;
    }
    
    
    
   
    public String getReportingIntervalInSecs() {
		return reportingIntervalInSecs;
	}
	public void setReportingIntervalInSecs(String reportingIntervalInSecs) {
		this.reportingIntervalInSecs = reportingIntervalInSecs;
	}
	
	public int getCollectionCycleIntervalInMinutes() {
		return collectionCycleIntervalInMinutes;
	}
	public void setCollectionCycleIntervalInMinutes(int collectionCycleIntervalInMinutes) {
		this.collectionCycleIntervalInMinutes = collectionCycleIntervalInMinutes;
	}
	
	 /**
	  * Command-line collector. args[0] is the tool home; optional args are the reporting interval,
	  * the cycle length in minutes and the cycle count. Each cycle sets the cycle index, creates
	  * the report definitions, lists the service IDs and runs every report for each one. It sleeps
	  * one cycle length between cycles, so "home 60 15 5" runs five cycles with a 60 s interval
	  * and four 900000 ms sleeps.
	  */
	 public static void main( String[] args ){
		 appHome =  System.getProperty("RENVIZO_HOME");
	 
		 if ( args.length < 1 ){

			 	System.out.println("Usage: hitachPerfCollect.[bat|sh] HitachiTuningManager_Location [<reportingIntervalInSecs> <collectionCycleInterval> <collectionCycleCount>]");
			 	System.out.println("HitachiTuningManager_Location -- Location of Hitachi Tuning Manager");
			 	System.out.println("reportingIntervalInSecs -- Performance Collection Parameter equivalent to ri param in jpcrpt");
		        System.out.println("collectionCycleCount -- Performance Collection Parameter to collect data multiple times");
		        System.out.println("collectionCycleInterval -- Performance Collection Parameter data interval");
		        
		        System.out.println("Ex: hitachPerfCollect.[bat|sh] <Tuning-Manager-server-installation-folder>");
		        System.out.println("Ex: hitachPerfCollect.[bat|sh] /opt/HiCommand/TuningManager");
		        
		        System.out.println("Ex: To Collect the performance data for 5 collection cycles for an interval of 15 minutes");
		        System.out.println("    hitachPerfCollect.[bat|sh] /opt/HiCommand/TuningManager");
		        System.out.println("    hitachPerfCollect.[bat|sh] /opt/HiCommand/TuningManager 60 15 5");
				
				
				System.exit(0);
			}
		 
		 System.out.println();
			System.out.println();
			System.out.println("Please wait till the data collection completes. This process may take 5 to 30 minutes.");
			System.out.println();
			System.out.println();
			
		    HDS76PerfDriver driver = new HDS76PerfDriver();
		    // The static instance name is set directly; the tool home comes in through a connection,
		    // which getAllServiceIds reads back.
		    pInstanceName = "localhost";
		    SubSystemConnection connection = new SubSystemConnectionImpl();
		    connection.setSubsystemSoftwareHome(args[0]);
		    driver.setSubSystemConfig(connection);
		    String reportingInterval = null;
			LogWriter.init(appHome + File.separator + "mbs" +
	                File.separator + "conf" + File.separator + "metadatalogger.xml");
			int collectionCycleInterval = 15;
			int repeatCount=1;
			if(args.length > 1){  	
				reportingInterval = args[1];
			}
			if(args.length > 2){  	
				collectionCycleInterval = Integer.parseInt(args[2]);
			}
			if(args.length>3){
				repeatCount = Integer.parseInt(args[3]);
			}
			// Defaults to record mode so that raw command output and report CSVs are saved to
			// rawdata, unless a validate system property is given.
			if(System.getProperty("validate")==null)
			ValidateUtil.validate = 2;
			
			LogWriter.log.info("Hitachi Tuning Manager Location: "+driver.pCLIHome);
			LogWriter.log.info("Reporting Interval: "+reportingInterval);
			LogWriter.log.info("Collection Cycle Count: "+repeatCount);
			LogWriter.log.info("Collection Interval: "+collectionCycleInterval);
			
			driver.setCollectionCycleIntervalInMinutes(collectionCycleInterval);
			
			for ( int ii = 0; ii < repeatCount; ii++ ){
		        try {
		        	System.out.println();
		        	System.out.print( "\tProcessing Performance Collection for Hitachi Arrays: " );
		        	MDC.put("mdc_hostnamekey",pInstanceName);
		        	driver.setCollectionCountIndex(ii);
		        	driver.pInstanceName = pInstanceName;
			        try {
			        	driver.executeJPCRDEFCreate();
			        }catch(Exception e){
			        	LogWriter.log.error("jpcrdef create command failed!!! ");
			        	// A failed definition create skips only the first cycle. In later cycles
			        	// the definitions from an earlier cycle are assumed to exist and
			        	// collection continues.
			        	if(ii == 0){
			        		continue;
			        	}
			        }
			        ArrayList<String> serviceIds = driver.getAllServiceIds();
			        if(serviceIds != null){
			        	LogWriter.log.info("Service ID's found and start reporting commands");
			        	// With only the tool home given, the interval stays null, so
			        	// executePerformanceCommands produces just the array detail report.
			        	driver.setReportingIntervalInSecs(reportingInterval);
			        	Iterator<String> it = serviceIds.iterator();
			        	while(it.hasNext()){
			        		String sid = it.next();
			        		LogWriter.log.info("Start reporting for the Service ID "+sid);
			        		try{
			        		driver.executePerformanceCommands(sid);
			        	} catch ( Exception e ) {
			        		LogWriter.log.error( "Collection issue with no ri for ServiceID "+ sid+e.getMessage() );
			            }
			        	}
			        }else{
			        	LogWriter.log.info("No Service ID's found!");	
			        }
		        } 
		        catch ( Exception aoExec ){
		        	LogWriter.log.error("There was an issue while capturing performance data.", aoExec);
		        }
	        	finally{
			
	        		MDC.get("mdc_hostnamekey");
	        			}
	        try{
                // The sleep converts minutes to milliseconds: 15 becomes 900000. It is skipped
                // after the last cycle so the program exits at once.
                if(ii != repeatCount-1){
                	System.out.println("Collect the next performance interval data after " + collectionCycleInterval + " minutes");
                	Thread.sleep( collectionCycleInterval * 60 * 1000 );
                }
	        } catch (InterruptedException e ){
	        	
		          }
			}
		 }
	 
}
