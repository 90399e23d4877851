/*
 * Builds naviseccli command lines for one storage array, turns the resulting logical units into
 * EMC6ClariionLogicalUnit objects, classifies each one as standard, meta or private, and totals
 * their capacity. parseFormat is the entry point. For flare version 23 or later, it reads standard
 * LUNs through getCommand and, when the model and release allow, thin LUNs through getCommand2. It
 * then drops standard LUNs that duplicate a thin LUN and orders the rest with getFilteredLunList.
 * For older versions, it uses the attribute-order parse described by getAttributes and
 * getAttributeMap. The count and capacity fields are only added to and never reset, so the getters
 * are meaningful after one parseFormat call.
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
import java.util.StringTokenizer;
import java.util.Vector;

public class EMC6ClariionLogicalUnitParser implements Parsable {
	


	private String							server	= null;

	private File							file	= null;

	private String							commandHome = null;

	/**
	 * Count of standard and meta LUNs added by either getFilteredLunList overload; private LUNs
	 * are not counted.
	 */
	private int 							piNoOfLun 	= 0; 
	
	/**
	 * LUN numbers treated as allocated. parseFormat tests it with contains on an autoboxed int, so
	 * it must hold Integer values, and it must be non-null once a non-private LUN is reached.
	 */
	private ArrayList 						listAllocatedLun;
	
	/**
	 * Looked up by a private LUN's UID; the value found becomes that LUN's parent object ID, or
	 * null when the UID is absent.
	 */
	private HashMap							metaLunToMetaMemberMap = null;
	
	/**
	 * Only the keys matter: in the ArrayList overload, a non-private LUN whose UID is a key is
	 * classed as a meta LUN.
	 */
	private HashMap							metaLunMap = null;

	/**
	 * Kilobyte totals over non-private LUNs only; configured always equals allocated plus free.
	 */
	private long							configuredCapacity = 0; 
	
	private long							allocatedCapacity  = 0;
	
	private long							freeCapacity	   = 0;
	
	private int								noAllocatedLun;
	
	private	int								noUnallocatedLun;
	
	private String							model = null;
	
	private String 					userName = null;

	private String 					password = null;
	
	/**
	 * Replaced by the number after a colon in the server argument; otherwise it stays at 443.
	 */
	private int 						port = 443;
	
	private String					flareVersion = null;
	
	public 	EMC6ClariionLogicalUnitParser(String server, String commandHome)
	{
		this.server = server;
		this.commandHome = commandHome;
		
	}
	
	/**
	 * Splits a "host:port" server value: "array1:2163" gives server "array1" and port 2163, while
	 * "array1:abc" logs a warning and keeps 443. A value without a colon is used whole.
	 */
	public 	EMC6ClariionLogicalUnitParser(String server, String commandHome, ArrayList listOfAllocatedLun, HashMap metaLunToMetaMemberMap, HashMap metaLunMap, String userName, String password, String flareVersion, String model)
	{
		this.server = server;
		this.commandHome = commandHome;
		this.listAllocatedLun	= listOfAllocatedLun;
		this.metaLunToMetaMemberMap = metaLunToMetaMemberMap;
		this.metaLunMap = metaLunMap;
		this.flareVersion = flareVersion;
		this.model = model;
		
		this.userName = userName;
		this.password = password;
		
		if(server.indexOf(":")!=-1) {
			this.server = server.substring(0, server.indexOf(":"));
			try{
		    this.port = Integer.parseInt(server.substring(server.indexOf(":") + 1));	
			} catch(Exception e){
				LogWriter.log.warn("Unable to determine communication port for instanceName, will default to port 443.");
				this.port = 443;
				
			}
		}
		
		
	}
	
	/**
	 * Listing labels in expected order for the attribute-order parse. Several of them, such as
	 * "Usage", "Prefetch multiplier" and the request and cache-hit counters, have no entry in
	 * getAttributeMap.
	 */
	public String[] getAttributes() {
		
		return new String[]{ 
							"LOGICAL UNIT NUMBER",
							"Name",
							"UID",
							"Is Meta LUN",
							"Is Private",
							"Usage",
							"Snapshots List",
							"MirrorView Name if any",	
							"Dual Simultaneous Access",
							"Prefetch size (blocks)",	
							"Prefetch multiplier",
							"Segment size (blocks)",
							"Segment multiplier",
							"Maximum prefetch (blocks)",
							"Prefetch Disable Size (blocks)",	
							"Prefetch idle count",
							"Variable length prefetching",
							"Prefetched data retained",
							"Read cache configured according to",	
							"specified parameters.",
							"Total Hard Errors",
							"Total Soft Errors",
							"RAID-3 Memory Allocation",
							"Minimum latency reads",			
							"Read Requests",
							"Write Requests",
							"Blocks read",
							"Blocks written",
							"Read cache hits",
							"Read cache misses",
							"Prefetched blocks",
							"Unused prefetched blocks",
							"Write cache hits",
							"Forced flushes",
							"Read Hit Ratio",
							"Write Hit Ratio",
							"RAID Type",
							"RAIDGroup ID",
							"Drive Type",
							"State",
							"Stripe Crossing",
							"Element Size",
							"Parity Elements",
							"Current owner",					
							"Offset",
							"Auto-trespass",
							"Auto-assign",
							"Write cache",
							"Read cache",
							"Idle Threshold",
							"Idle Delay Time",
							"Write Aside Size",
							"Default Owner",
							"Rebuild Priority",
							"Verify Priority",
							"Prct Reads Forced Flushed",
							"Prct Writes Forced Flushed",
							"Prct Rebuilt",
							"Prct Bound",
							"LUN Capacity(Megabytes)",
							"LUN Capacity(Blocks)",
							"Address Offset",
							"LUN Idle Ticks",
							}; 
		
	}
	
	/**
	 * parseFormat casts every element it gets back to this class, so parse() must produce
	 * instances of it.
	 */
	public String getClassName() {
	                 
		return "com.renvizo.storageProd.emc.clariion.EMC6ClariionLogicalUnit";
	}
	
	public String getServer() {
		
		return this.server;
	}
	
	/**
	 * Lists all LUNs with "getall -lun", passing user, password, port and scope 0 to naviseccli
	 * under commandHome.
	 */
	public String[] getCommand() {
		
		return new String[] { this.commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", this.server, "getall", "-lun" };
	}
	
	/**
	 * Same connection arguments as getCommand, but lists thin LUNs with "thinlun -list".
	 */
	public String[] getCommand2() {
		
		return new String[] { this.commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
				"-port", String.valueOf(port), "-Scope", "0", "-h", this.server, "thinlun", "-list" };
	}
	
	public void cleanup() {
		
		ParserUtil.deleteFile(this.file);
	}
	
	public int getNoOfLun() {
		
		return piNoOfLun;
	}
	
	public long getConfiguredCapacity() {
		
		return configuredCapacity;
	}
	
	public long getAllocatedCapacity() {
		
		return allocatedCapacity;
	}
	
	public long getFreeCapacity() {
		
		return freeCapacity;
	}
	
	public int getNumberOfAllocatedLun() {
		
		return noAllocatedLun;
	}
	
	
	public int getNumberofUnallocatedLun() {
		
		return noUnallocatedLun;
	}
	
	/**
	 * Produces the ordered LUN list and, as a side effect, converts each capacity to KB, sets dev
	 * number and array group, and adds to the capacity and count fields. Calling it twice on the
	 * same parser doubles the totals.
	 */
	public ArrayList parseFormat() throws Exception {
		
		ArrayList 	objLogicalUnitList						= null;
		// Both values are parsed out of the flareVersion string by EMC6ClariionParserUtil; the
		// first picks the command path, and the second gates the thin-LUN listing.
		Float 		flarVer 								= EMC6ClariionParserUtil.getFlareVersion(this.flareVersion);
		Float		flarRel 								= EMC6ClariionParserUtil.getFlareRelease(this.flareVersion);		
		
		// Versions 23 and above use the getall/thinlun commands; anything lower falls back to
		// parse().
		if(flarVer  >= (float) 023.0){
		
			String[] 			objStandaredLunCommand  = getCommand();

			ArrayList 			objLunList 				= EMC6ClariionParserUtil.getLogicalUnitList(objStandaredLunCommand);

			// Stays empty unless the thin-LUN command runs, in which case getRefinedLunList hands
			// back the standard list unchanged.
			ArrayList 			objThinLunList  		= new ArrayList();
			/**
			 * Thin LUNs are listed only for CX/VNX models at flare release 28.5 or later.
			 */
			if(this.model != null){
				if((this.model.contains("cx") || this.model.contains("CX") || this.model.contains("vnx") || this.model.contains("VNX")) && flarRel.floatValue() >= (float)28.5){
					String[] 			objThinLunCommand  		= getCommand2();
					objThinLunList 	= EMC6ClariionParserUtil.getThinLogicalUnitList(objThinLunCommand);
				}
			}
		
			ArrayList			objTotalLunList 		= new ArrayList();
					
			// Removes standard LUNs whose UID also appears in the thin list, so a thin LUN is kept
			// once, as taken from the thin listing.
			ArrayList			objRefinedLunList		= getRefinedLunList(objLunList, objThinLunList);
								
			objTotalLunList.addAll(objRefinedLunList);
			objTotalLunList.addAll(objThinLunList);
		
			// The ArrayList overload classifies meta LUNs by metaLunMap membership rather than by
			// an "Is Meta LUN" value.
			objLogicalUnitList 		= getFilteredLunList(objTotalLunList);
		
		} else {

			// The Vector overload classifies by the parsed "Is Private" and "Is Meta LUN" text.
			Vector vectLUNList = parse();

			objLogicalUnitList 		= getFilteredLunList(vectLUNList);

		}

		if(objLogicalUnitList != null){
				
			for( int i = 0; i < objLogicalUnitList.size(); i++ ){
				
				EMC6ClariionLogicalUnit objEMC6ClariionLogicalUnit   = (EMC6ClariionLogicalUnit)objLogicalUnitList.get(i);		
				
				// The field fed from "LUN Capacity(Megabytes)" holds megabytes at this point.
				// Multiplying by 1024 gives KB, e.g. 2048 MB becomes 2,097,152 KB.
				long capacityInMB 						  	  		 	 = objEMC6ClariionLogicalUnit.getCapacityInKB();				
				
				long capacityInKB				  			 	   		 = 1024 * capacityInMB;				
				
				objEMC6ClariionLogicalUnit.setCapacityInKB(capacityInKB);				
				
				// -1 stays only for private LUNs; non-private ones get their LUN number further
				// down.
				objEMC6ClariionLogicalUnit.setDevNum(-1);
				
				String lunName											= objEMC6ClariionLogicalUnit.getName();
				
				String lunNumber										= objEMC6ClariionLogicalUnit.getLogicalUnitNbr().trim();
				
				// Appends the LUN number to the name, e.g. name "Data" with number " 12 " becomes
				// "Data[12]".
				lunName													= lunName + "[" + lunNumber + "]";
				
				objEMC6ClariionLogicalUnit.setName(lunName);				
				
				// The "Y"/"N" flags were set by getFilteredLunList. Private LUNs add no capacity
				// and keep dev number -1.
				if( !objEMC6ClariionLogicalUnit.isPrivateLun().contains("Y")	
						
					){
					
					configuredCapacity			+= capacityInKB;
					
					String strLunNbr			= objEMC6ClariionLogicalUnit.getLogicalUnitNbr();
					
					// A LUN number that is not an integer throws NumberFormatException and ends
					// parseFormat with the totals partly summed.
					int lunNbr					= Integer.parseInt(strLunNbr.trim());
					
					// Membership in listAllocatedLun decides whether the capacity counts as
					// allocated or free, e.g. LUN 12 with 100 MB adds 102,400 KB to allocated when
					// 12 is listed.
					if(listAllocatedLun.contains( lunNbr ))
					{						
							allocatedCapacity	+= capacityInKB;
							
							noAllocatedLun		+= 1;
					}
					else
					{					
							freeCapacity		+= capacityInKB;
						
							noUnallocatedLun 	+= 1;
					}
					
					objEMC6ClariionLogicalUnit.setDevNum(lunNbr);		
					
				}
				
				// Meta LUNs get array group -1 in place of the RAID group ID read from the
				// listing.
				if( objEMC6ClariionLogicalUnit.isMetaLun().contains("Y") ){
					
					objEMC6ClariionLogicalUnit.setArrayGroup(-1);
					
				}
				
				String minLatencyReads = objEMC6ClariionLogicalUnit.getMinLatencyReads();			
				
				// Keeps only the first token before "|", e.g. "a|b" becomes "a"; StringTokenizer
				// skips a leading delimiter, so "|a" becomes "a".
				if( minLatencyReads!= null && minLatencyReads.contains("|") ){
					
					StringTokenizer objTokens		= new StringTokenizer(minLatencyReads, "|");
					
					objEMC6ClariionLogicalUnit.setMinLatencyReads(objTokens.nextToken());
				}
				
				
			}
			
			
			return objLogicalUnitList;
		
		}
		
		return objLogicalUnitList;
	}
	
	/**
	 * Delegates to ParseProcessor, with this parser supplying the attributes, attribute map and
	 * target class; it is used by the pre-23 branch and by main.
	 */
	public Vector parse() throws LogException {
		
		return  ParseProcessor.parseByAttributeOrder(this, true, null, true);
		
	}
	
	
	
	
	/**
	 * Maps listing labels to bean property names. "LUN Capacity(Megabytes)" goes into
	 * capacityInKB, which parseFormat scales later, and "RAIDGroup ID" goes into arrayGroup, which
	 * meta LUNs then reset to -1.
	 */
	public Map getAttributeMap(){
	    
		Map 				map                   	= new HashMap();
		
		map.put("LOGICAL UNIT NUMBER", 				"logicalUnitNbr");
		
		map.put("Name", 							"name");
		
		map.put("UID", 								"objectID");
		
		map.put("Is Meta LUN", 						"isMetaLun");
				
		map.put("Is Private", 						"isPrivate"); 
		
		map.put("Snapshots List", 					"snapShotList");
		
		map.put("MirrorView Name if any", 			"mirrorViewIfAny");
		
		map.put("Dual Simultaneous Access", 		"dualSimultaneousAccess");
		
		map.put("Prefetch size (blocks)", 			"prefetchSizeInBlocks");
		
		map.put("Segment size (blocks)", 			"segmentSizeInBlocks");
		
		map.put("Segment multiplier",               "segmentMultiplier"); 
		
		map.put("Maximum prefetch (blocks)", 		"maxPrefetchInBlocks"); 
		
		map.put("Prefetch Disable Size (blocks)",   "prefetchDiableSize");
        
		map.put("Prefetch idle count",              "prefetchIdleCount"); 
        
		map.put("Variable length prefetching",      "variableLengthPrefetching"); 
        
		map.put("Prefetched data retained",         "prefetchedDataRetained"); 
		
		map.put("Total Hard Errors",                "totalHardErrors");
		
		map.put("Total Soft Errors",                "totalSoftErrors"); 
        
		map.put("RAID-3 Memory Allocation",         "raid3MemoryLocation"); 
        
		map.put("Minimum latency reads", 			"minLatencyReads");
		
		map.put("RAID Type",                        "raidType");
		
		map.put("RAIDGroup ID", 					"arrayGroup");
		
		map.put("Drive Type",                       "driveType"); 
        
		map.put("State", 							"state");
		
		map.put("Stripe Crossing",                  "stripeCrossing"); 
        
		map.put("Element Size", 					"elementSize");
		
		map.put("Current owner",                    "currentOwner"); 
        
		map.put("Offset",                           "offset"); 
        
		map.put("Auto-trespass",                    "autoTrespass"); 
        
		map.put("Auto-assign",                      "autoAssign"); 
        
		map.put("Write cache",                      "writeCache"); 
        
		map.put("Read cache",                       "readCache"); 
        
		map.put("Idle Threshold",                   "idleThreshold"); 
        
		map.put("Idle Delay Time",                  "idleDelayTime"); 
        
		map.put("Write Aside Size",                 "writeAsideSize");
		
		map.put("Default Owner",                    "defaultOwner"); 
        
		map.put("Rebuild Priority",                 "rebuildPriority"); 
        
		map.put("Verify Priority",                  "verifyPriority"); 
        
		map.put("Prct Reads Forced Flushed",        "prctReadsForcedFlushed"); 
        
		map.put("Prct Writes Forced Flushed",       "prctWritesForcedFlushed"); 
        
		map.put("Prct Rebuilt",                     "prctRebuild"); 
        
		map.put("Prct Bound",                       "prctBound");
		
		map.put("LUN Capacity(Megabytes)", 			"capacityInKB");
		
		map.put("LUN Capacity(Blocks)",             "lunCapacityInBlocks"); 
        
		map.put("Address Offset",                   "addressOffset"); 
        
		map.put("LUN Idle Ticks",                   "lunIdleTicks");
												 				               
	    
	    return map;
	   
	  }
	
	
	/**
	 * Sorts LUNs into standard, meta and private lists and returns them joined in that order.
	 * Private and not meta becomes private with a parent ID; meta becomes meta whether private or
	 * not; neither containing "YES" becomes standard. A LUN with "YES" private and a meta value
	 * holding neither "YES" nor "NO" matches no branch and is left out.
	 */
	public ArrayList getFilteredLunList(Vector vectLUNList){
		
		Iterator 	objLUNListIter 			= vectLUNList.iterator();
		
		ArrayList 	objStandradLunList      =  new ArrayList();

		ArrayList 	objPrivateLunList 		=  new ArrayList();
		
		ArrayList 	objMetaLunList 			=  new ArrayList();
		
		ArrayList 	objOrderedLunList 		=  new ArrayList();
		
		while(objLUNListIter.hasNext()){
			
			EMC6ClariionLogicalUnit objEMC6ClariionLogicalUnit   = (EMC6ClariionLogicalUnit)objLUNListIter.next();
			
			String strIsPrivate = objEMC6ClariionLogicalUnit.getIsPrivate();
			
			String strIsMeta	= objEMC6ClariionLogicalUnit.getIsMetaLun();
			
			// A LUN missing either value is logged and left out of the result.
			if( strIsPrivate!=null && strIsMeta!=null )
			{
			
				if( strIsPrivate.contains("YES") && strIsMeta.contains("NO") ){
					
					String objectId	= objEMC6ClariionLogicalUnit.getObjectID();
					
					String metaHeadWWN	= (String)metaLunToMetaMemberMap.get(objectId);
					
					objEMC6ClariionLogicalUnit.setPrivateLun("Y");
					
					objEMC6ClariionLogicalUnit.setMetaLun("N");
					
					objEMC6ClariionLogicalUnit.setParentObjectID(metaHeadWWN);
					
					objPrivateLunList.add(objEMC6ClariionLogicalUnit);
				}
				
				if( strIsMeta.contains("YES") && strIsPrivate.contains("NO") ){
					
					objEMC6ClariionLogicalUnit.setPrivateLun("N");
					
					objEMC6ClariionLogicalUnit.setMetaLun("Y");
					
					objMetaLunList.add(objEMC6ClariionLogicalUnit);
					
					piNoOfLun++;				
				}
				
				if( strIsMeta.contains("YES") && strIsPrivate.contains("YES") ){
					
					objEMC6ClariionLogicalUnit.setPrivateLun("N");
					
					objEMC6ClariionLogicalUnit.setMetaLun("Y");
					
					objMetaLunList.add(objEMC6ClariionLogicalUnit);
					
					piNoOfLun++;				
				}
				
				if( !strIsPrivate.contains("YES") && !strIsMeta.contains("YES") ){
					
					objEMC6ClariionLogicalUnit.setPrivateLun("N");
					
					objEMC6ClariionLogicalUnit.setMetaLun("N");
					
					objStandradLunList.add(objEMC6ClariionLogicalUnit);
					
					piNoOfLun++;
				}
				
			}
			
			else
				LogWriter.log.warn("Skipping and proceeding with next lun as no data found for IsPrivate or isMeta information for LUNNbr : " + objEMC6ClariionLogicalUnit.getLogicalUnitNbr());
				
				
		}
		
		objOrderedLunList.addAll(objStandradLunList);
		
		objOrderedLunList.addAll(objMetaLunList);
		
		objOrderedLunList.addAll(objPrivateLunList);
		
		return objOrderedLunList; 
		
	}
	
	/**
	 * The input may be null, giving an empty list; otherwise getIsPrivate must be non-null for
	 * every element. A private value containing neither "YES" nor "NO" leaves the LUN out. Output
	 * order is standard, then meta, then private.
	 */
	public ArrayList getFilteredLunList(ArrayList lunList){
		
		ArrayList 	objStandradLunList      =  new ArrayList();

		ArrayList 	objPrivateLunList 		=  new ArrayList();
		
		ArrayList 	objMetaLunList 			=  new ArrayList();
		
		ArrayList 	objOrderedLunList 		=  new ArrayList();
		
		if(lunList != null)
		{
		
			for (int i=0; i<lunList.size(); i++) 
			{
				
				EMC6ClariionLogicalUnit 	objEMC6ClariionLogicalUnit   		= (EMC6ClariionLogicalUnit)lunList.get(i);
				
				String 						strIsPrivate 						= objEMC6ClariionLogicalUnit.getIsPrivate();
				
				if( strIsPrivate.contains("YES") )
				{
					
					String objectId					= objEMC6ClariionLogicalUnit.getObjectID();
					
					String metaHeadWWN				= (String)metaLunToMetaMemberMap.get(objectId);
					
					objEMC6ClariionLogicalUnit.setPrivateLun("Y");
					
					objEMC6ClariionLogicalUnit.setMetaLun("N");
					
					objEMC6ClariionLogicalUnit.setParentObjectID(metaHeadWWN);
					
					objPrivateLunList.add(objEMC6ClariionLogicalUnit);
					
				}
				else if( strIsPrivate.contains("NO") )
				{
					String objectId					= objEMC6ClariionLogicalUnit.getObjectID();
					
					if ( metaLunMap.containsKey( objectId ) )
					{
						objEMC6ClariionLogicalUnit.setMetaLun("Y");
						objEMC6ClariionLogicalUnit.setPrivateLun("N");
						objMetaLunList.add(objEMC6ClariionLogicalUnit);
						piNoOfLun++;
					}
					else
					{
						objEMC6ClariionLogicalUnit.setPrivateLun("N");
						objEMC6ClariionLogicalUnit.setMetaLun("N");
						objStandradLunList.add(objEMC6ClariionLogicalUnit);	
						piNoOfLun++;
					}					
				}				
				
			}
			
		}
		
		objOrderedLunList.addAll(objStandradLunList);
		
		objOrderedLunList.addAll(objMetaLunList);
		
		objOrderedLunList.addAll(objPrivateLunList);
		
		return objOrderedLunList; 
		
	}
	
	
	/**
	 * Returns objLunList itself, not a copy, when the thin list is null or empty. Otherwise it
	 * returns a new list of the standard LUNs whose UID is not a thin LUN's UID, e.g. UIDs A, B, C
	 * with thin B gives A, C. A null objLunList with thin LUNs present gives an empty list.
	 */
	public ArrayList getRefinedLunList(ArrayList objLunList, ArrayList objThinLunList){
		
		ArrayList 	objRefinedLunList		= new ArrayList();
		
		if(objThinLunList == null || objThinLunList.size() == 0)
		
			return objLunList;
		
		else if(objLunList != null)
		{
			
			// Used as a set of thin-LUN UIDs; only its keys are checked.
			HashMap 	objectIdToObjectIdMap	= new HashMap();
			
			for(int i=0; i<objThinLunList.size(); i++)
			{
			
				EMC6ClariionLogicalUnit 	objEMC6ClariionLogicalUnit   = (EMC6ClariionLogicalUnit)objThinLunList.get(i);
			
				String strObjectId 			= objEMC6ClariionLogicalUnit.getObjectID();	
			
				objectIdToObjectIdMap.put(strObjectId, strObjectId);				
			
			}
	
			for(int k=0; k<objLunList.size(); k++){
			 		
				EMC6ClariionLogicalUnit 	objEMC6ClariionLogicalUnit   = (EMC6ClariionLogicalUnit)objLunList.get(k);				
			
				String strObjectId 			= objEMC6ClariionLogicalUnit.getObjectID();	
			
				if(!objectIdToObjectIdMap.containsKey(strObjectId))
				{
					objRefinedLunList.add(objEMC6ClariionLogicalUnit);			
				}
		
			}	
			
			return objRefinedLunList;
			
		}
			
		else
		
			return objRefinedLunList;
		
	}
	
	/**
	 * Uses the two-argument constructor, so credentials and the allocated-LUN list stay null and
	 * the port stays 443; it exercises parse() only, not parseFormat().
	 */
	public static void main(String[] args)
	{
		LogWriter.init( "C:\\Projects\\systemlogger.xml" );
		try {
			EMC6ClariionLogicalUnitParser parser =
				new EMC6ClariionLogicalUnitParser("172.16.1.22" , "C:\\Program Files\\EMC\\Navisphere CLI\\navicli");
			Vector list =parser.parse();
			System.out.println("the list is "+list);
		} catch (Exception e) {

			e.printStackTrace();
		}

	}





}
