package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * EMC6SymPDEVParser is the parser which parse SYM physical devices
 * for EMC6 symmetrix storage driver.
 * This parser parse data from output of following command:
 * symdisk -sid {sid} list -v 
 * 
 * @see com.renvizo.dc.spi.parser.ParserUtil
 * @see com.renvizo.dc.spi.parser.ParseProcessor
 */
public class EMC6SymPDEVParser implements Parsable
{

	private String server           = null;
	private File file               = null;
	private String commandHome     = null;
	private HashMap   objAttributeMap  = null;
	private String strSymID          = null;
	private long lRawCapacity = 0L;

	
	private HashMap<String, String> addEnvVars   = null;
	
	/**
	 * Create an Instance of EMC6SymPDEVParser.
	 * @param strSymId Id of Symmerix array to interact with
	 * @param server Input file is a server command-set of a file.
	 */
	public EMC6SymPDEVParser( String strSymId, String server, String commandHome, HashMap<String, String> addEnvVars)
	{
		this.server = server;
		this.commandHome   = commandHome;
		this.strSymID        = strSymId;
		this.addEnvVars       = addEnvVars;
	}

	//--------------------------------------------------
	// Interface Parsable methods
	//--------------------------------------------------
	/**
	 * Get list of attributes for pdev in the output of EMC Symmetrix storage array.
	 * @return Return a list containing the attributes found
	 */
	public String[] getAttributes()
	{
		return new String[]
		                  {
				"Director",   "Interface",   "Target ID",           "Spindle ID",          "External WWN",
				"Disk Group Number",  "Disk Group Name", "Disk Location",   "Technology",          "Speed (RPM)",
				"Form Factor",       "Vendor ID",       "Product ID",      "Product Revision",    "Serial ID",
				"Disk Blocks",       "Block Size",      "Actual Disk Blocks",    "Total Disk Capacity (MB)", "Free Disk Capacity (MB)",
				"Actual Disk Capacity (MB)", "Rated Disk Capacity (GB)", "Hypers",     "Spare Disk", "Spare Coverage",
				"Encapsulated",      "Disk Service State","Hot Spare","Failed Disk","Hypers ("
		                  };
	}

	/**
	 * Get class name of parser interface Parsable 
	 * @return Return class name with whole path
	 */
	public String getClassName()
	{
		// Must name the bean class that parseFormat casts each parsed element to.
		return "com.renvizo.storageProd.emc.symmetrix.EMC6SymPDEV";
	}

	/**
	 * Get server name
	 * @return Return server name
	 */	
	public String getServer()
	{
		return server;
	}

	/**
	 * Get command to parse all pdev from EMC Symmetrix array
	 */
	public String[] getCommand()
	{
		return new String[] {commandHome + File.separator + "symdisk" + " -sid " +strSymID + " list -v"};    	
	}

	/**  
	 * Clean the temporary file created to store output output if it has been used. 
	 */
	public void cleanup()
	{
		ParserUtil.deleteFile(file);
	}

	/** 
	 * This method parses the Symmetrix storage Driver Output.
	 * @return Return a vector containing each physical device.
	 * @throws LogException If an error has occurred during parser the string. 
	 */
	public Vector parse() throws LogException
	{
		return ParseProcessor.parseByAttributeOrder(this, true, addEnvVars);
	}

	/**
	 * Get a list of all new attribute names to follow the Parser standards. 
	 * @return Return a list of attributes after they are parsed.
	 * @throws LogException If an error has occurred during parser the string
	 */
	public ArrayList parseFormat()  throws LogException
	{
		// Each call parses again and adds to lRawCapacity, which is never reset, so a second call
		// doubles the raw total.
		Vector vectPdev = parse();
		// Add code to ensure Unique Identity Keys
		Iterator objIter = vectPdev.iterator();

		while (objIter.hasNext())
		{
			EMC6SymPDEV objEMC6EMC6SymPDEV = (EMC6SymPDEV)objIter.next();
			String strDirector = objEMC6EMC6SymPDEV.getDirectorName();
			String strInterfaceId = objEMC6EMC6SymPDEV.getInterfaceId();
			String strTargetId = objEMC6EMC6SymPDEV.getName();
			objEMC6EMC6SymPDEV.getProductId();
			objEMC6EMC6SymPDEV.getVendor();

			// Example: sid "000190", director "DF-1A", interface "C", target "0" gives
			// "000190_DF-1A_C_0". This must run before setName, which replaces the target ID.
			String strObjectId = strSymID + "_" + strDirector + "_" + strInterfaceId + "_" + strTargetId;
			objEMC6EMC6SymPDEV.setObjectID(strObjectId);

			// getAttributeMap fills capacityInKB from "Actual Disk Capacity (MB)", so the value is
			// MB until this point. For example, 140000 MB becomes 143360000 KB.
			long lCapacityInKB = objEMC6EMC6SymPDEV.getCapacityInKB() * 1024L;
			objEMC6EMC6SymPDEV.setCapacityInKB(lCapacityInKB);
			
			// The prefix keeps its trailing space, giving names like "Disk_ 000190_DF-1A_C_0".
			String strDiskName =  "Disk_ " + strObjectId;
			objEMC6EMC6SymPDEV.setName(strDiskName);
			
			// Summed after conversion, so the raw capacity is in KB.
			lRawCapacity += objEMC6EMC6SymPDEV.getCapacityInKB();
		}
		
		return new ArrayList(vectPdev);
	}
	
	/**
	 * Get raw capacity of all physical device
	 */
	public long getRawCapacity()
	{
		return lRawCapacity;
	}

	/**
	 * Get Map of all interested attributes.
	 * @return Returns map of all attributes.
	 */
	public Map getAttributeMap()
	{
		// Keys are symdisk output labels and values are EMC6SymPDEV property names. Labels not
		// listed here are not mapped to a field.
		Map map = new HashMap();
		map.put("Director", "directorName");
		map.put("Interface", "interfaceId");
		map.put("Disk Group Number", "arrayGroup");
		map.put("Speed (RPM)", "speedInRPM");
		map.put("Technology", "driveType");
		map.put("Actual Disk Capacity (MB)", "capacityInKB");
		map.put("Target ID", "name");
		map.put("Spare Disk", "strSpareDisk");
		map.put("Hot Spare", "strHotSpare");
		map.put("Serial ID", "serialNumber");
		map.put("Vendor ID", "vendor");
		map.put("Product ID", "productId");
		return map;
	}


}
