/*
 * Lists the storage pools of a CLARiiON array by running naviseccli "storagepool -list" and
 * turning the output into pool objects. The constructor splits an optional ":port" suffix off the
 * server, and getCommand builds the argument list from the resulting host and port. parse hands
 * this object, as a Parsable, to ParseProcessor.parseByAttributeOrder, which works from
 * getCommand, getAttributes, getAttributeMap and getClassName. The FLARE release picks between
 * "Pool" and "Thin Pool" labels, and getAttributes and getAttributeMap test the same 30.5 cut so
 * they stay in step. parseFormat wraps parse and then builds the physical-disk-to-pool map, so
 * getObjPdevToThinPoolMap returns null until parseFormat has run or the setter has been called.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.parser.Parsable;
import com.renvizo.dc.spi.parser.ParseProcessor;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class EMC6ClariionStoragePoolParser implements Parsable
{
	private	String							server			=	null;
	private	File							file			=	null;
	private String							commandHome		=	null;
	/**
	 * Physical-disk-to-pool map derived from the parsed pools. It is null until parseFormat runs
	 * or setObjPdevToThinPoolMap is called, and each parseFormat call replaces it.
	 */
	private	HashMap						objPdevToThinPoolMap	=	null;
	/**
	 * FLARE release passed to the constructor; it is only compared against 30.5 to choose the pool
	 * name and ID labels.
	 */
	private	float							flarRel;
	private String userName = null;
	private String password = null;
	/**
	 * Stays 443 unless the server string ends in a ":port" suffix that parses as an integer.
	 */
	private int port = 443;
	
	public EMC6ClariionStoragePoolParser(String server,String commandHome,String userName, String password, float flareVersion)
	{
		this.server=server;
		this.commandHome=commandHome;
		this.userName = userName;
		this.password = password;
		this.flarRel  =	flareVersion;
		// Splits at the first colon. "array1:2000" gives host "array1" and port 2000. "array1:abc"
		// and "array1:" both fail parseInt, so port falls back to 443 with a warning. The host is
		// cut off before the try block, so it is kept in every case.
		if (server.indexOf(":") != -1)
		{
			this.server = server.substring(0,server.indexOf(":"));
			try
			{
				port = Integer.parseInt(server.substring(server.indexOf(":")+1));
			}
			catch (Exception e)
			{
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				port = 443;	//default port
			}
		}
	}

	public String[] getAttributes() 
	{
		// At release 30.5 and above, the first two labels read "Pool Name" and "Pool ID". Below
		// that, for example at 30.0, they read "Thin Pool Name" and "Thin Pool ID". The other
		// labels are identical in both lists.
		if(flarRel>=30.5){
			return new String[]{	"Pool Name",
					"Pool ID",
					"Raid Type",
					"Percent Full Threshold",
					"Description",
					"Disk Type",
					"State",
					"Status",
					"Current Operation",
					"Current Operation State",
					"Current Operation Status",
					"Current Operation Percent Completed",
					"Raw Capacity (Blocks)",
					"Raw Capacity (GBs)",
					"User Capacity (Blocks)",
					"User Capacity (GBs)",
					"Consumed Capacity (Blocks)",
					"Consumed Capacity (GBs)",
					"Available Capacity (Blocks)",
					"Available Capacity (GBs)",
					"Percent Full",
					"Total Subscribed Capacity (Blocks)",
					"Total Subscribed Capacity (GBs)",
					"Percent Subscribed",
					"Oversubscribed by (Blocks)",
					"Oversubscribed by (GBs)",
					"Disks",
					"LUNs" 
			};
		}else
		return new String[]{	"Thin Pool Name",
					"Thin Pool ID",
					"Raid Type",
					"Percent Full Threshold",
					"Description",
					"Disk Type",
					"State",
					"Status",
					"Current Operation",
					"Current Operation State",
					"Current Operation Status",
					"Current Operation Percent Completed",
					"Raw Capacity (Blocks)",
					"Raw Capacity (GBs)",
					"User Capacity (Blocks)",
					"User Capacity (GBs)",
					"Consumed Capacity (Blocks)",
					"Consumed Capacity (GBs)",
					"Available Capacity (Blocks)",
					"Available Capacity (GBs)",
					"Percent Full",
					"Total Subscribed Capacity (Blocks)",
					"Total Subscribed Capacity (GBs)",
					"Percent Subscribed",
					"Oversubscribed by (Blocks)",
					"Oversubscribed by (GBs)",
					"Disks",
					"LUNs" 
		};

	}

	public String getClassName() 
	{
		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionStoragePool";
	}
	
	public HashMap getObjPdevToThinPoolMap() {
		return objPdevToThinPoolMap;
	}

	public void setObjPdevToThinPoolMap(HashMap objPdevToThinPoolMap) {
		this.objPdevToThinPoolMap = objPdevToThinPoolMap;
	}

	public String getServer() 
	{
		return server;
	}
	
	public String[] getCommand()	
	{
		// The command as its argument list. The host is the server with any ":port" suffix
		// removed, and the port is the one parsed in the constructor.
		return new String[] { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", server, "storagepool", "-list" };
	}

	public void cleanup() 
	{
		ParserUtil.deleteFile(file);
	}

    public ArrayList parseFormat() throws LogException
    {
    	ArrayList oStoragePoolList	=	new ArrayList(); 
    	// Copies the parsed Vector element by element into a new ArrayList, keeping the same
    	// order.
    	Vector    vectStoragePool	=	parse();
    	Iterator objStoragePoolIter	=	vectStoragePool.iterator();
    	while(objStoragePoolIter.hasNext())
    	{
    		oStoragePoolList.add(objStoragePoolIter.next());
    	}
    	//Populate PhysicalDiskToThinPoolMap
    	objPdevToThinPoolMap	=	new HashMap();
		// Built from the whole list just parsed, so the map covers only the pools of the latest
		// parseFormat call.
		objPdevToThinPoolMap	=	EMC6ClariionParserUtil.getPhysicalDiskToThinPoolMap(oStoragePoolList);
    	return oStoragePoolList;
    }
    
	public Vector parse() throws LogException 
	{
		return ParseProcessor.parseByAttributeOrder(this, true, null, true);
	}

	public Map getAttributeMap() 
	{
		Map map = new HashMap();
		// Both label pairs map to the same thinPoolName and thinPoolID properties, so the
		// resulting objects look alike whichever release was given. Labels such as "Percent Full"
		// and the four "Current Operation" rows appear in getAttributes but get no property name
		// here.
		if(flarRel>=30.5){
			map.put("Pool Name", "thinPoolName");
			map.put("Pool ID", "thinPoolID");
		}else {
			map.put("Thin Pool Name", "thinPoolName");
			map.put("Thin Pool ID", "thinPoolID");
		}
		map.put("Raid Type", "raidType");
		map.put("Percent Full Threshold", "percentFullThreshold");
		map.put("Description", "description");
		map.put("Disk Type", "diskType");
		map.put("State", "state");
		map.put("Status", "status");
		map.put("Raw Capacity (Blocks)", "rawCapacityInBlocks");
		map.put("Raw Capacity (GBs)", "rawCapacityInGb");
		map.put("User Capacity (Blocks)", "userCapacityInBlocks");
		map.put("User Capacity (GBs)", "userCapacityInGb");
		map.put("Consumed Capacity (Blocks)", "consumedCapacityInBlocks");
		map.put("Consumed Capacity (GBs)", "consumedCapacityInGb");
		map.put("Available Capacity (Blocks)", "availableCapacityInBlocks");
		map.put("Available Capacity (GBs)", "availableCapacityInGb");
		map.put("Total Subscribed Capacity (Blocks)", "totalSubscribedCapacityInBlocks");
		map.put("Total Subscribed Capacity (GBs)", "totalSubscribedCapacityInGb");
		map.put("Percent Subscribed", "percentSubscribed");
		map.put("Oversubscribed by (Blocks)", "overSubscribedByBlocks");
		map.put("Oversubscribed by (GBs)", "overSubscribedByGb");
		map.put("Disks", "disks");
		map.put("LUNs", "luns");
		return map;
	}
	
	/**
	 * Runs a one-off parse with fixed arguments and prints the resulting vector. Any exception is
	 * printed, not rethrown.
	 */
	public static void main(String argv[]) {
		LogWriter.init("C:\\Projects\\systemlogger.xml");
		try {
			EMC6ClariionPortParser parser = new EMC6ClariionPortParser(
					"172.16.1.165",
					"C:\\Program Files\\EMC\\Navisphere CLI\\navicli", null,
					null);
			Vector list = parser.parse();
			System.out.println("the list is " + list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
