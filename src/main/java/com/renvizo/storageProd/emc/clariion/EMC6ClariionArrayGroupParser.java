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

public class EMC6ClariionArrayGroupParser implements Parsable {
	private String server = null;
	private File file = null;
	private String commandHome = null;
	private HashMap objAttributeMap;
	
	//Clariion specific
	//To get total free capacity on EMC Clariion arrays
	private long plAllocatedCapacityInKB = 0;
	private long plTotalFreeCapacityInKB = 0;
	
	private String strArrayID = null;
	private String userName = null;
	private String password = null;
	private int port = 443;
	
	/**
	 * Creates a new instance of EMC6ClariionArrayGroupParser 
	 */
	public EMC6ClariionArrayGroupParser(String server, String commandHome, String instanceName, String userName, String password) {
		this.server = server;
		this.commandHome = commandHome;
		strArrayID = instanceName;
		
		this.userName = userName;
		this.password = password;	
		if (server.indexOf(":") != -1) {
			this.server = server.substring(0, server.indexOf(":"));
			try {
				port = Integer.parseInt(server.substring(server.indexOf(":") + 1));
			} catch (Exception e) {
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				port = 443;
			}
		}
	}   
	
	/**
	 * an accessory method used to get a string array with the attributes(fields) of an arrray group
	 * @return String[] 
	 */
	public String[] getAttributes() {
		return new String[] {
				"RaidGroup ID", "RaidGroup Type", "Drive Type",
				"RaidGroup State", "Valid_luns",
				"List of disks", "List of luns",
				"Max Number of disks", "Max Number of luns",
				"Raw Capacity (Blocks)", "Logical Capacity (Blocks)",
				"Free Capacity (Blocks,non-contiguous)", "Free contiguous group of unbound segments",  
				"Defrag/Expand priority", "Percent defragmented",
				"Percent expanded", "Disk expanding onto",
				"Lun Expansion enabled", "Legal RAID types"
		};
	}
	
	/**
	 * an accessory method used to get the classname
	 * @return String classname 
	 */
	public String getClassName() {
		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionArrayGroup";
	}
	
	/**
	 * an accessory method used to get the server object
	 * @return String server name or ip address 
	 */
	public String getServer() {
		return server;
	}
	
	/**
	 * an accessory method used to get only  the command used to retrieve the information about array groups
	 * @return String[] with method used to return information
	 */
	public String[] getCommand() {  
		return new String[] { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", server, "getall", "-rg" };	
	}
	
   /**
	 * an accessory method used to delete the information acquired from the server
	 */
	public void cleanup() {
			ParserUtil.deleteFile(file);
	}

	/**
	 * @return the plTotalFreeCapacityInKB
	 */
	public long getPlTotalFreeCapacityInKB() {
		return plTotalFreeCapacityInKB;
	}

	/**
	 * @param plTotalFreeCapacityInKB the plTotalFreeCapacityInKB to set
	 */
	public void setPlTotalFreeCapacityInKB(long plTotalFreeCapacityInKB) {
		this.plTotalFreeCapacityInKB = plTotalFreeCapacityInKB;
	}

	public ArrayList parseFormat() throws LogException {

    	Vector vectArryGroupList = this.parse();
    	Iterator objArrayGroupIter = vectArryGroupList.iterator();
    	while(objArrayGroupIter.hasNext()){
    		EMC6ClariionArrayGroup objEMC6ClariionArrayGroup = (EMC6ClariionArrayGroup)objArrayGroupIter.next();
    		String objId = objEMC6ClariionArrayGroup.getObjectID().trim();
    		String strUniqueObjectID = strArrayID +"|"+ objId;
    		objEMC6ClariionArrayGroup.setObjectID(strUniqueObjectID);
    		
    		int raidNum = Integer.parseInt(objId);
    		objEMC6ClariionArrayGroup.setNumber(raidNum);
    		
    		String raidGroupName = "raidGroup "+objId;
    		objEMC6ClariionArrayGroup.setName(raidGroupName);
    		
    		// capacities are reported in blocks; convert to KB
    		long rawTotalCapacity = objEMC6ClariionArrayGroup.getTotalCapacity()/2;
    		long totalCapacity = objEMC6ClariionArrayGroup.getOpenTotalCapacity()/2;
    		long freecapacity = objEMC6ClariionArrayGroup.getTotalFreeSpace()/2;
    		plTotalFreeCapacityInKB = plTotalFreeCapacityInKB + freecapacity;
    		objEMC6ClariionArrayGroup.setTotalCapacity(rawTotalCapacity);
    		objEMC6ClariionArrayGroup.setOpenTotalCapacity(totalCapacity);
    		objEMC6ClariionArrayGroup.setTotalFreeSpace(freecapacity);
    	}
    	return new ArrayList(vectArryGroupList);
    }    
	
	/**
	 * an accessory method used to get the information about array groups
	 * @return array groups
	 * @throws LogException 
	 */
	
	public Vector parse() throws LogException {	
	   	return ParseProcessor.parseByAttributeOrder(this, true, null, true);
		
	}
	
	
	/**
	 * an accessory method used to get the attributes from the array group object as well as the
	 * attributes that come from the main file by the parse() method
	 * @return Map with the attribute string as key and the mehtod that has to be called whithin the object as value
	 */
	public Map getAttributeMap() {
		Map map = new HashMap();
		//Attribute name and description
		map.put("RaidGroup ID", "ObjectID");
		map.put("Legal RAID types","legalRaidType");
		map.put("RaidGroup State","raidState");
		map.put("List of disks", "listOfDisks");
		map.put("List of luns", "listOfLUN");
		map.put("Max Number of disks", "maxDisk");
		map.put("Max Number of luns", "maxLUN");
	
		map.put("Raw Capacity (Blocks)", "openTotalCapacity");
        map.put("Logical Capacity (Blocks)", "totalCapacity");
        map.put("Free Capacity (Blocks,non-contiguous)", "totalFreeSpace");
        map.put("Free contiguous group of unbound segments", "largestFreeSpaceInKB");
        map.put("Percent defragmented", "percentDefragmented");
        map.put("Percent expanded", "percentExpanded");
        map.put("Defrag/Expand priority", "defragExpandPriority");
        map.put("Drive Type", "driveType");
        map.put("Lun Expansion enabled","lunExpansionEnabled");	 
        map.put("Disk expanding onto","diskExpandingOnto");	
        map.put("RaidGroup Type","raidType");	
        
		
		return map;	
	}
	
	public static void main(String[] args) {
		
		LogWriter.init("C:\\Projects\\systemlogger.xml");
	}
}
