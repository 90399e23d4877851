/*
 * Runs Symmetrix CLI commands that print XML and turns the output into lists for storage arrays,
 * views and device pools. Each public list method passes a command and a data type name to
 * getDataFromSymApi. That method either replays a saved response file or runs the command through
 * CommandExec, may save the raw response, and then parses it with a SAX DataParser built for that
 * data type. The global ValidateUtil.validate mode chooses between replay, save and plain fetch.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.Stopwatch;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.storageAdaptor.StorageArray;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class EMC71SymDriver {
    public 	static final int	VENDOR_ID			= 22;
	public 	Properties 			props 				= null;
	private long 				masterBackupGroupId;
	private String 				pCLIHome 			= null;
	private String 				pInstanceName 		= null;
	private static String 		appHome 			= null;
	public 	final String 		separator 			= File.separator;
	private ArrayList 			objLogicalUnits 	= new ArrayList();
	HashMap 					objAllocatedLunMap 	= new HashMap();
	private Hashtable 			childThreadWatchList = null;
	private ArrayList 			hostInfoList 		= new ArrayList();
	private long 				instanceId;
	private String 				dataId				= ""; 
	
	public void setConfig(Properties aoProps) {
		props 		= aoProps;
		pCLIHome 	= props.getProperty("BACKUP_SW_HOME");
		pInstanceName 	= props.getProperty("serverAddress");
	}

	public Properties getConfig() {
		return props;
	}

	public boolean validate(StringBuffer messages) throws Exception {
	    return true;
	}

	public void init() {
	}

	public void unload() {
	}

	/**
	 * @return Returns the masterBackupGroupId value.
	 * 
	 */
	public long getMasterBackupGroupId() {
		return masterBackupGroupId;
	}

	/**
	 * <p>
	 * Sets the masterBackupGroupId value.
	 * </p>
	 * 
	 * 
	 */
	public void setMasterBackupGroupId(long alMasterBackupGroupId) {
		this.masterBackupGroupId = alMasterBackupGroupId;
	}

	public String getInstanceName() {
		return pInstanceName;
	}
	
	public void setInstanceName(String instanceName) {
		pInstanceName = instanceName;
	}

	public int getVendorId() {
		return VENDOR_ID;
	}
	
	public String getVendorSoftwareHome() {
		return pCLIHome;
	}

	public ArrayList getAllStorageArrays(){
		ArrayList StorageArrayList	= new ArrayList();
		
		try{
			// If the fetch or the parse throws, the error is logged and the empty list made above
			// is returned instead.
			StorageArrayList	= getDataFromSymApi("symcfg list -v -output xml_element", "Symmetrix");
		}catch(Exception aoExec){
			LogWriter.log.error("Caught a error in  getAllStorageArrays()",aoExec);
		}
		return(StorageArrayList);
	}
	
	public ArrayList getAllSymViews(){
		ArrayList SymViewList	= new ArrayList();
		
		try{
			SymViewList	= getDataFromSymApi("symaccess -sid 000192601510 list view  -v -detail -output xml_element", "Symmetrix");
		}catch(Exception aoExec){
			LogWriter.log.error("Caught a error in  getAllStorageArrays()",aoExec);
		}
		return(SymViewList);
	}
	
	public ArrayList getAllDevicePoolList(String strSymId){
		ArrayList objDevicePoolList	= new ArrayList();
		try{
			String strCmd = new StringBuilder("symcfg -sid ").append(strSymId).append(" list -pool -thin -detail -all -mb -output xml_element").toString();
			objDevicePoolList	= getDataFromSymApi(strCmd, "DevicePool");
		}catch(Exception aoExec){
			LogWriter.log.error("Caught a error in  getAllStorageArrays()",aoExec);
		}
		return(objDevicePoolList);
	}
	
	public StorageArray getStorageArray(String strSymId){
		return null;
	}


	/**
	 * When it returns normally, the list is never null, because the finally block swaps a null
	 * result for an empty one. An exception still reaches the caller after the finally block runs,
	 * so the caller never receives that empty list.
	 */
	private ArrayList getDataFromSymApi(String cmd, String dataType) throws Exception{
		LogWriter.log.info(dataType +" Getting: " + dataId);
		ArrayList data 	= null;
		try {
			Stopwatch timer1 = new Stopwatch();
			new Stopwatch();

			String response = null;
			LogWriter.log.info(dataType+".ValidateUtil.validate: "+ValidateUtil.validate);
			//offline mode: replay a previously saved response
			if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE){
				response = readResponseFromFile(dataType);
			}
			else{
				//if online, get response from symapi
				response = getResponse(cmd);
			}

			LogWriter.log.info(dataType+". Time taken for response: " + timer1.stop() );
	

			// The raw text is saved before parsing, so the file exists even if parsing fails. A
			// later run in READ_FILE_DATA_VERBOSE mode can then replay it from the same path.
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
				//if online, save response to file
				writeResponseToFile (response, dataType);
			}

			DefaultHandler poXMLDocHandler	= null;
			poXMLDocHandler					= new DataParser(dataType);

			//parse result, get data
			SAXParserFactory factory 		= SAXParserFactory.newInstance();
			// These three features stop the parser from fetching external general and parameter
			// entities and from loading an external DTD, so only the response text itself is read.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			SAXParser xmlParser 			= null;
			xmlParser 						= factory.newSAXParser();
			// If the replayed file could not be read, response is null here, and getBytes throws a
			// NullPointerException that the catch below passes to the caller.
			xmlParser.parse(new ByteArrayInputStream(response.getBytes("UTF8")), poXMLDocHandler);
			data							= ((DataParser)poXMLDocHandler).getData();

		} catch (Exception aoExec) {
			throw aoExec;
		} finally{
			if (data == null)
				data = new ArrayList(0);
		}
		return data;
	}
	

	
	
	private String readResponseFromFile(String dataType) {
		// Reading and writing build the same path from RENVIZO_HOME, the data type and dataId,
		// which is what lets a saved response be replayed. If RENVIZO_HOME is unset, the path
		// starts with the text "null".
		String filePath 		= System.getProperty("RENVIZO_HOME")+"/mbs/rawdata/"+dataType+"_"+dataId+".out";
		BufferedReader bReader	= null;
		try {
			FileReader reader 	= new FileReader(filePath);
			bReader 			= new BufferedReader(reader);
			String asLine 		= "";
			StringBuffer asStr 	= new StringBuffer();
			// Each line is trimmed and the lines are joined with no separator, so "<a>" and "
			// <b>" become "<a><b>".
			while (((asLine = bReader.readLine()) != null)) {
				asStr.append(asLine.trim());
			}
			return asStr.toString();
		} catch (Exception e) {
			LogWriter.log.error("Unable to read response file."+filePath);
			return null;
		} finally {
			if (bReader != null) {
				try {
					bReader.close();
				} catch (Exception aoExec) {
				}
			}
		}
	}
	

	/**
	 * Failures are logged and swallowed, so a failed save does not stop the parse that follows.
	 */
	private void writeResponseToFile(String response, String dataType) {
		String filePath 	= System.getProperty("RENVIZO_HOME")+"/mbs/rawdata/"+dataType+"_"+dataId+".out";
		PrintWriter pWriter = null;
		try{
			FileWriter writer = new FileWriter(filePath);
			pWriter = new PrintWriter(writer);
			pWriter.print(response);
			pWriter.flush();	
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE){
				LogWriter.log.info("RAWFILE: "+filePath);
			}
		}catch (Exception e){
			LogWriter.log.error("Unable to save response to file."+filePath);
		}finally{
			if (pWriter != null){
				pWriter.close();
			}
		}	
	}
	

	/**
	 * Any failure while running the command or reading its output is thrown to the caller. The text
	 * is assigned only after the last line has been read.
	 */
	private String getResponse(String cmd) throws Exception{
		String strResult			= null;
		BufferedReader 		catalogFileIn	= null;
		try {
			CommandExec			aoExec 		= new CommandExec();
			catalogFileIn	= aoExec.getBufferedReaderFromLocal(cmd);
			String asLine 		= "";
			StringBuffer asStr 	= new StringBuffer();
			// Lines are trimmed and joined the same way as in readResponseFromFile, so a saved
			// response reads back as the same text.
			while (((asLine = catalogFileIn.readLine()) != null)) {
				asStr.append(asLine.trim());
			}
			strResult		= asStr.toString();
		} catch (Exception e) {
			throw e;
		} finally {
			if (catalogFileIn != null) {
				try {
					catalogFileIn.close();
				} catch (Exception aoExec) {
				}
			}
		}
		return strResult;	
	}

}
