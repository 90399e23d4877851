/*
 * Runs storage-array command-line queries through CommandExec and turns their text output into LUN
 * records, meta-member maps and per-LUN performance data, and also maps pool disks to pool names.
 * Each command parser gets a reader for the command and passes it through writeToRawDataFile,
 * which in verbose raw-data mode copies all output aside and returns a reader over the copy. It
 * then scans the lines by prefix. Values are held in local variables across lines, and a record is
 * emitted when a block's closing line is seen, so line order within a block matters. When no block
 * yields a time counter, getLunPerformanceList hands its records to
 * fillInReadAndWriteIosTimeConters, which reruns getlun with time flags and updates them in place.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.RawDataWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.storageProd.BaseLunPerformanceData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Holds only static members and no fields beyond constants, so each call owns its own CommandExec
 * and reader.
 */
public class EMC6ClariionParserUtil {

	/**
	 * Serves three roles: a line prefix, the delimiter that splits the LUN number off a header
	 * line, and the base of the end-of-output line "LOGICAL UNIT NUMBER -1" built by the
	 * performance parsers.
	 */
	public static final String LOGICAL_UNIT_NUMBER = "LOGICAL UNIT NUMBER";
	
	/**
	 * These prefixes are tested with startsWith in an else-if chain, so a line is matched against
	 * them in the order the chain lists them.
	 */
	public static final String READ_REQUESTS       = "Read Requests";
	public static final String WRITE_REQUESTS      = "Write Requests";
	
	public static final String BLOCKS_READ         = "Blocks read";
    public static final String BLOCKS_WRITTEN      = "Blocks written";
    public static final String READ_CACHE_HITS     = "Read cache hits";
    public static final String WRITE_CACHE_HITS    = "Write cache hits";
    /**
     * The unit in parentheses is part of the prefix, so the output line must carry it exactly as
     * written to match.
     */
    public static final String CUMULATIVE_READ_TIME_MICRO_SEC    = "Cumulative Read Time (microseconds)";
    public static final String CUMULATIVE_WRITE_TIME_MICRO_SEC    = "Cumulative Write Time (microseconds)";
    /**
     * Matched as a prefix only, so the average line is recognised whatever follows the label; its
     * value is still stored as microseconds.
     */
    public static final String AVERAGE_READ_TIME_MICRO_SEC    = "Average Read Time";
    public static final String AVERAGE_WRITE_TIME_MICRO_SEC    = "Average Write Time";
    
    /**
     * Checked last in the performance parser's chain, after every counter prefix.
     */
    public static final String UID = "UID";
	
	/* 
	 * Maps each member LUN WWN to the WWN of the MetaLUN it belongs to,
	 * and records each MetaLUN WWN in metaLunMap.
	 */
	public static HashMap getMetaMemberToMetaLunMap(String[] command, HashMap metaLunMap) 
	throws Exception {
		// The joined string only labels the raw data copy and log lines; the array itself is what
		// is handed to CommandExec.
		String cmd = String.join(" ", command);
		HashMap metaMemberToMetaLunMap = new HashMap();
		CommandExec aoExec = new CommandExec();
		BufferedReader catalogFileIn = null;
		try
		{				
			catalogFileIn = aoExec.getBufferedReaderFromLocal(command);
			String asLine = null;
			// Must run before the loop: in verbose raw-data mode this drains the original reader
			// and returns a reader over the copy, so reading lines first would leave nothing to
			// copy.
			catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);
			// Kept across lines, so each "LUN WWN" line is attributed to the most recent "MetaLUN
			// WWN" line above it; a member listed before any MetaLUN line maps to null.
			String metaLunWWN = null;
			String lunWWN = null;

			while((asLine = catalogFileIn.readLine()) != null) 
			{			
				String strLine = asLine.trim();
				// The check uses the untrimmed line, so a whitespace-only line is not skipped
				// here; its empty trimmed form simply matches no prefix.
				if((asLine == null) || (asLine.length() == 0)) 
				{
					continue;
				}

				if(strLine.startsWith("MetaLUN WWN"))
				{
					// Splitting on spaces, "MetaLUN WWN: AB:CD" yields "MetaLUN", "WWN:", "AB:CD",
					// so the third token is the WWN and colons inside it survive.
					StringTokenizer objTokens = new StringTokenizer(strLine ," ");
					objTokens.nextToken();
					objTokens.nextToken();
					metaLunWWN = objTokens.nextToken().trim();						
				}
				if(strLine.startsWith("LUN WWN"))
				{
					StringTokenizer objTokens = new StringTokenizer(strLine ," ");
					objTokens.nextToken();
					objTokens.nextToken();
					lunWWN = objTokens.nextToken().trim();
					// A member WWN seen twice keeps the MetaLUN of its later occurrence.
					metaMemberToMetaLunMap.put(lunWWN ,metaLunWWN);
					// The caller's map is filled in place with the WWN as both key and value, so
					// it works as a set and repeated members of one MetaLUN rewrite the same
					// entry.
					metaLunMap.put(metaLunWWN ,metaLunWWN);
				}
			}// End of while                          

			return metaMemberToMetaLunMap;
		}
		catch (Exception e) 
		{
			// Failures reach the caller unchanged; the finally block still closes the exec and the
			// reader.
			throw e;
		}
		finally 
		{
			if(aoExec != null) aoExec.close();
			if(catalogFileIn != null) catalogFileIn.close();
		}
	}



	/* 
	 * This will return the list of Array Group LUNs.
	 * A LUN is added once its "Is Private" line has been read.
	 */
	public static ArrayList getLogicalUnitList(String[] command)
	throws Exception
	{
		String cmd = String.join(" ", command);
		CommandExec aoExec = new CommandExec();
		ArrayList logicalUnitList = new ArrayList();
		BufferedReader catalogFileIn = null;
		try
		{	
			catalogFileIn = aoExec.getBufferedReaderFromLocal(command);
			String asLine = null;
			catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);
			// Set by the "Is Private" line, which closes a LUN block, and cleared again once the
			// LUN has been added.
			boolean isnewObject = false;
			// These values are not reset between blocks, so a block that lacks one of the lines
			// inherits the previous LUN's value.
			String logicalUnitnbr = null;
			String name =  null;
			String raidType= null;
			String raidGrpID = null;
			long capacityInMB = 0;	
			String uid = null;
			String isPrivate = null;

			while((asLine = catalogFileIn.readLine()) != null) 
			{			
				String strLine = asLine.trim();
				if((asLine == null) || (asLine.length() == 0)) 
				{
					continue;
				}

				if(strLine.startsWith(LOGICAL_UNIT_NUMBER))
				{
					// Splitting "LOGICAL UNIT NUMBER 12" on the constant gives "" and " 12", so
					// str[1] trims to "12".
					String[] str = strLine.split(LOGICAL_UNIT_NUMBER);
					if(str[1] != null)
						logicalUnitnbr = str[1].trim();
					isnewObject = false;
				}
				if(strLine.startsWith("Name"))
				{
					// Any line starting with "Name" matches, and the text after the first "Name"
					// up to any second "Name" becomes the name, e.g. "Name   LUN 7" gives "LUN 7".
					String[] str = strLine.split("Name");
					if(str[1] != null)
						name = str[1].trim();					
				}
				if(strLine.startsWith("RAID Type"))
				{
					// The second ':'-separated token is taken, so "RAID Type: RAID5" gives "RAID5"
					// and anything after a further colon is cut off.
					StringTokenizer objTokens = new StringTokenizer(strLine ,":");
					objTokens.nextToken();
					raidType = objTokens.nextToken().trim();						
				}
				if(strLine.startsWith("RAIDGroup ID"))
				{
					StringTokenizer objTokens = new StringTokenizer(strLine ,":");
					objTokens.nextToken();
					raidGrpID = objTokens.nextToken().trim();						
				}
				if(strLine.startsWith("LUN Capacity(Megabytes)"))
				{
					StringTokenizer objTokens = new StringTokenizer(strLine ,":");
					objTokens.nextToken();
					String capacity = objTokens.nextToken().trim();
					// The value is parsed as an int and widened; a non-numeric value throws and
					// the whole list is lost through the rethrow below.
					capacityInMB =	Integer.parseInt(capacity);	
				}
				if(strLine.startsWith("UID"))
				{
					// Splitting on "UID:" rather than on ':' keeps colons inside the UID, so "UID:
					// 60:06:01" gives "60:06:01".
					String[] str = strLine.split("UID:");
					if(str[1] != null)
						uid = str[1].trim();					
				}
				if(strLine.startsWith("Is Private"))
				{
					StringTokenizer objTokens = new StringTokenizer(strLine ,":");
					objTokens.nextToken();
					isPrivate = objTokens.nextToken().trim();
					// Reading this line both records the value and triggers creation of the LUN
					// object in the same pass of the loop.
					isnewObject = true;
				}
				if(isnewObject)
				{
					EMC6ClariionLogicalUnit clariionLogicalUnit = new EMC6ClariionLogicalUnit();
					clariionLogicalUnit.setObjectID(uid);
					clariionLogicalUnit.setName(name);
					clariionLogicalUnit.setLogicalUnitNbr(logicalUnitnbr);				
					clariionLogicalUnit.setRaidType(raidType);
					try{
						// A missing or non-numeric group ID, such as null or "N/A", makes parseInt
						// throw, and the LUN is given group -1 instead.
						clariionLogicalUnit.setArrayGroup(Integer.parseInt(raidGrpID));
					}
					catch(Exception e){
						clariionLogicalUnit.setArrayGroup(-1);
					}
					clariionLogicalUnit.setIsPrivate(isPrivate);
					// The value parsed from the megabyte line is passed on unchanged.
					clariionLogicalUnit.setCapacityInKB(capacityInMB);	
					logicalUnitList.add(clariionLogicalUnit);		
					// Cleared so the following lines of the next block do not create another
					// object before their own "Is Private" line.
					isnewObject = false;
				}
			}// End of while		                          

			return logicalUnitList;         
		}
		catch (Exception e) 
		{
			throw e;
		}
		finally 
		{
			if(aoExec != null) aoExec.close();
			if(catalogFileIn != null) catalogFileIn.close();
		}
	}
	
	
	/* 
	 * This will return the list of thin provisioned LUNs.
	 * A LUN is added once its "Snapshot LUNs (if any)" line has been read.
	 */	
	public static ArrayList getThinLogicalUnitList(String[] command)
	throws Exception
	{
		String cmd = String.join(" ", command);
		CommandExec aoExec = new CommandExec();
		ArrayList logicalUnitList = new ArrayList();
		BufferedReader catalogFileIn = null;
		try
		{	
			catalogFileIn = aoExec.getBufferedReaderFromLocal(command);
			String asLine = null;
			catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);
			boolean isnewObject = false;
			String logicalUnitnbr = null;
			String name =  null;
			String raidType= null;
			String strThinPoolName = null;
			float capacityInGb = 0;	
			float consumedCapacityInGb = 0f;
			String uid = null;

			while((asLine = catalogFileIn.readLine()) != null) 
			{			
				String strLine = asLine.trim();
				if((asLine == null) || (asLine.length() == 0)) 
				{
					continue;
				}

				if(strLine.startsWith(LOGICAL_UNIT_NUMBER))
				{
					String[] str = strLine.split(LOGICAL_UNIT_NUMBER);
					if(str[1] != null)
						logicalUnitnbr = str[1].trim();
					isnewObject = false;
				}
				if(strLine.startsWith("Name"))
				{
					// Unlike the array group parser this splits on "Name:", so "Name:  TP_LUN_3"
					// gives "TP_LUN_3".
					String[] str = strLine.split("Name:");
					if(str[1] != null)
						name = str[1].trim();					
				}
				// This output spells the label "Raid Type", a different case from the "RAID Type"
				// matched for array group LUNs.
				if(strLine.startsWith("Raid Type"))
				{
					StringTokenizer objTokens = new StringTokenizer(strLine ,":");
					objTokens.nextToken();
					raidType = objTokens.nextToken().trim();						
				}
				// Both labels are accepted and feed the same pool name.
				if(strLine.startsWith("Thin Pool Name") || strLine.startsWith("Pool Name"))
				{
					StringTokenizer objTokens = new StringTokenizer(strLine ,":");
					objTokens.nextToken();
					strThinPoolName =  objTokens.nextToken().trim();		
				}
				if(strLine.startsWith("User Capacity (GBs)"))
				{
					StringTokenizer objTokens = new StringTokenizer(strLine ,":");
					objTokens.nextToken();
					String capacity = objTokens.nextToken().trim();
					// A non-numeric user capacity throws and ends the whole call, unlike the
					// consumed capacity below, which falls back to 0.
					capacityInGb =	Float.parseFloat(capacity);	
				}				
				if(strLine.startsWith("Consumed Capacity (GBs)"))
				{
					StringTokenizer objTokens = new StringTokenizer(strLine ,":");
					objTokens.nextToken();
					String capacity = objTokens.nextToken().trim();
					try{
						// If parsing fails, the consumed value is reported as 0 and parsing goes on.
						consumedCapacityInGb =	Float.parseFloat(capacity);
					}catch(Exception e){
						consumedCapacityInGb = 0f;
						LogWriter.log.debug("Caught an exception while parsing Consumed Capacity (GBs), ignoring exception and proceeding ahead. "+e.getMessage());
					}
				}
				if(strLine.startsWith("UID"))
				{
					String[] str = strLine.split("UID:");
					if(str[1] != null)
						uid = str[1].trim();					
				}
				// This line closes a thin LUN block; its value is not read.
				if(strLine.startsWith("Snapshot LUNs (if any)"))
				{
					isnewObject = true;
				}				
				if(isnewObject)
				{
					EMC6ClariionLogicalUnit clariionLogicalUnit = new EMC6ClariionLogicalUnit();
					clariionLogicalUnit.setObjectID(uid);
					clariionLogicalUnit.setName(name);
					clariionLogicalUnit.setLogicalUnitNbr(logicalUnitnbr);				
					clariionLogicalUnit.setRaidType(raidType);
					// Every thin LUN gets -1, the same value the array group parser uses for an
					// unparsable group ID.
					clariionLogicalUnit.setArrayGroup(-1);	
					// The product is cast, so 10.5 GB becomes 10.5 * 1024 = 10752.
					clariionLogicalUnit.setCapacityInKB((long)(capacityInGb * 1024));
					// The product is cast here too, so 2.75 GB becomes 2.75 * 1024 * 1024 =
					// 2883584.
					clariionLogicalUnit.setConsumedCapacityInKb((long)(consumedCapacityInGb * 1024 * 1024));
					// Every entry here is flagged thin and private "NO" regardless of output.
					clariionLogicalUnit.setThin(true);
					clariionLogicalUnit.setThinPoolName(strThinPoolName);									
					clariionLogicalUnit.setIsPrivate("NO");					
					logicalUnitList.add(clariionLogicalUnit);		
					isnewObject = false;
				}
			}// End of while		                          

			return logicalUnitList;         
		}
		catch (Exception e) 
		{
			throw e;
		}
		finally 
		{
			if(aoExec != null) aoExec.close();
			if(catalogFileIn != null) catalogFileIn.close();
		}
	}


	/**
	 * Builds a map from normalised disk name to pool name out of each pool's '|'-separated disk
	 * string; a null or empty pool list gives an empty map. A disk listed under two pools ends up
	 * with the pool that comes later in the list.
	 */
	public static HashMap getPhysicalDiskToThinPoolMap(ArrayList objStoragePoolList) {

		HashMap objPhysicalDiskToThinPoolMap = new HashMap();

		if(objStoragePoolList != null && objStoragePoolList.size() > 0) {
			for(int i = 0; i < objStoragePoolList.size(); i++) {
				EMC6ClariionStoragePool objEMC6ClariionStoragePool  = (EMC6ClariionStoragePool) objStoragePoolList.get(i);
				String strPdevs = objEMC6ClariionStoragePool.getDisks();
				String strthinPoolName = objEMC6ClariionStoragePool.getThinPoolName();
				if(strPdevs != null) { 
					StringTokenizer objTokens = new StringTokenizer(strPdevs ,"|");
					while(objTokens.hasMoreTokens()) 
					{
						String strPdev =  objTokens.nextToken().trim();		
						if(strPdev != null && strPdev.length() > 0) {
							// Spaces are removed and letters upper-cased, so " Bus 0 Enclosure 1
							// Disk 2 " becomes "BUS0ENCLOSURE1DISK2"; lookups must use the same
							// form.
							strPdev = strPdev.replaceAll(" ", "").toUpperCase();
							objPhysicalDiskToThinPoolMap.put(strPdev, strthinPoolName); 
						}	
					}
				}
			}
			return objPhysicalDiskToThinPoolMap;
		}
		return objPhysicalDiskToThinPoolMap;
	}

	/*
	 * When raw data collection is on, copies the command output to the raw data
	 * writer and to a swap file, and returns a reader over the swap file.
	 */
	private static BufferedReader writeToRawDataFile(String cmd, BufferedReader catalogFileIn) throws IOException {
		// Outside verbose raw-data mode, or with no raw data writer, the reader is returned
		// untouched and nothing is copied.
		if(ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE &&  RawDataWriter.rawDataWriter != null) {
			// Concatenating a missing system property yields the text "null" in the path; the same
			// fixed path is reused by every call.
			String swpFilePath = System.getProperty("RENVIZO_HOME")
			+ "/mbs/logs/"
			+ "output"
			+ ".swp";
			// Deleted before writing so the copy holds only this command's output.
			new File(swpFilePath).delete();
			PrintWriter swpRawDataWriter = null;

			String command = null;
			String commandLocation = null;

			try {
				FileWriter writer = new FileWriter(swpFilePath);
				swpRawDataWriter = new PrintWriter(writer);

				RawDataWriter.rawDataWriter
				.println("======start of " + CommandExec.filterPrintString(cmd) + " ===========");
				RawDataWriter.rawDataWriter.println("");

				if(cmd != null) {
					// The joined command is split at its last backslash, or else its last slash,
					// so "C:\bin\cli -h h getlun" gives location "C:\bin\" and command "cli -h h
					// getlun"; with neither, lastIndexOf returns -1, the location is "" and the
					// command is the whole string.
					if(cmd.contains("\\")) {
						int index = cmd.lastIndexOf("\\");
						commandLocation = cmd.substring(0, index + 1);
						command = cmd.substring(index + 1, cmd.length());
					}
					else {
						int index = cmd.lastIndexOf("/");
						commandLocation = cmd.substring(0, index + 1);
						command = cmd.substring(index + 1, cmd.length());
					}

				}		       

				RawDataWriter.rawDataWriter.println("Command:" + CommandExec.filterPrintString(command));
				RawDataWriter.rawDataWriter.println("Command Location:" + commandLocation);
				RawDataWriter.rawDataWriter.println("");
				String asLine = null;
				// Drains the original reader completely, writing each line to both the raw data
				// log and the swap file.
				while ((asLine = catalogFileIn.readLine()) != null) {
					RawDataWriter.rawDataWriter.println(asLine);
					RawDataWriter.rawDataWriter.flush();

					swpRawDataWriter.println(asLine);
					swpRawDataWriter.flush();
				}

				RawDataWriter.rawDataWriter.println("");
				RawDataWriter.rawDataWriter.println("======end of " + CommandExec.filterPrintString(cmd)
						+ " =============");
				RawDataWriter.rawDataWriter.println("");
				RawDataWriter.rawDataWriter.println("");
				RawDataWriter.rawDataWriter.flush();		 

				// The original reader is spent, so the swap file is closed and reopened below for
				// reading, letting the caller parse exactly the lines that were logged.
				catalogFileIn.close();
				swpRawDataWriter.close();

				BufferedReader newSwpReader = new BufferedReader(new FileReader(swpFilePath));
				catalogFileIn = new BufferedReader(newSwpReader);
			} catch (Exception aoE) {
				// Failures are only logged, so the caller still receives a reader: whatever
				// catalogFileIn refers to at that point.
				LogWriter.log.error("There is an issue writing to the rawdata!!!", aoE);
			}
		}
		return catalogFileIn;
	}
	
    /**
     * Returns the second '.'-separated part as a number, so "04.30.000.5.525" gives 30.0; the
     * string needs at least two parts or nextToken throws.
     */
    public static float getFlareVersion(String flareVersion) {
        Float flarVer = null;

        if(flareVersion != null) {
            StringTokenizer objTokens = new StringTokenizer(flareVersion, ".");
            objTokens.nextToken();
            String strFlarVer = objTokens.nextToken();
            flarVer = new Float(strFlarVer);
        }

        return flarVer;
    }

    /**
     * Joins the second and fourth '.'-separated parts, so "04.30.000.5.525" gives "30" + "." + "5"
     * = 30.5; the string needs at least four parts.
     */
    public static float getFlareRelease(String flareVersion) {
        Float flarRel = null;

        if(flareVersion != null) {
            StringTokenizer objTokens = new StringTokenizer(flareVersion, ".");
            objTokens.nextToken();
            String strFirstToken = objTokens.nextToken();
            objTokens.nextToken();
            String strSecondToken = objTokens.nextToken();

            String strFlarVer = strFirstToken + "." + strSecondToken;
            flarRel = new Float(strFlarVer);
        }

        return flarRel;
    }
    
    /**
     * Runs getlun on the array and returns one record per LUN number, or null when the server,
     * tool directory, user name or password is null. Parse failures are logged, not thrown, so
     * records completed before the failure are still returned.
     */
    public static ArrayList getLunPerformanceList(String server, String commandHome, String userName, String password, int port, String arrayObjectId) {
        if (server == null || commandHome == null || userName == null || password == null) {
            LogWriter.log.error(String.format("Unable to execute Naviseccli getlun command, check if host and credentials"));
            return null;
        }
        
        // A port of -1 means none was given, and 443 is used.
        if (port == -1) port = 443;
        
        // The command carries the user name and password, so log output passes it through
        // CommandExec.filterPrintString.
        String[] command = { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
                "-port", String.valueOf(port), "-Scope", "0", "-h", server, "getlun" };
        String cmd = String.join(" ", command);

        CommandExec aoExec = new CommandExec();
        
        // Keyed by LUN number, so a number that appears in two blocks keeps the later block's
        // data; the fallback updates these same objects.
        Map<Integer, BaseLunPerformanceData> lunPerDataMap = new HashMap<Integer, BaseLunPerformanceData>();
        
        // Becomes true once any block yields a read or write time counter; if it stays false the
        // fallback command is run.
        boolean hasCumulativeReadWriteTime = false;
        BufferedReader catalogFileIn = null;
        
        try {                
            
            catalogFileIn = aoExec.getBufferedReaderFromLocal(command);
            String asLine = null;
            
            catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);
            
            String lunObjectId = null;
            int lunNumber  = 0;
            int intervalInSec = 0;
            // Each counter uses -1 for "not reported in this block" until its line is read.
            long kBytesRead       = -1;
            long kBytesWritten    = -1;
            long readIOs          = -1;
            long writeIOs         = -1;
            long totalIOs         = -1;
            long readHitIOs       = -1;           
            long writeHitIOs      = -1;
            long readIoResponseTime = -1;
            long writeIoResponseTime = -1;
            long totalIoResponseTime  = -1;
            long totalIOsTimeCounter      = -1;
            long readIOsTimeCounter       = -1;
            long writeIOsTimeCounter      = -1;
            
            long cumulativeReadTimeInMicroSec      = -1;
            long cumulativeWriteTimeInMicroSec      = -1;
            
            long averageReadTimeInMicroSec    = -1;
            long averageWriteTimeInMicroSec    = -1;

            // The text of the latest LUN header; a block is stored when a different header
            // appears, so the first header stores nothing.
            String lastBlockStartLine = null;
            
            LogWriter.log.debug("Start parsing output data from: "+CommandExec.filterPrintString(cmd));
            boolean endOfOutput = false;
            while(!endOfOutput) { 
                // At the end of the output a closing block line stores the last LUN as well.
                if ((asLine = catalogFileIn.readLine()) == null) { asLine = LOGICAL_UNIT_NUMBER + " -1"; endOfOutput = true; }
                String strLine = asLine.trim();
                if ((asLine == null) || (asLine.length() == 0)) {
                    continue;
                }

                // The same parse-time timestamp is passed as both date arguments of the record.
                Date date = new Date(System.currentTimeMillis());
                // A new LUN block begins: store the values collected for the previous one
                if (lastBlockStartLine != null && !strLine.equals(lastBlockStartLine) && strLine.indexOf(LOGICAL_UNIT_NUMBER) != -1) {
                    
                    // A cumulative 2,500,000 microseconds becomes 2500 ms; the average is used
                    // only when no cumulative value was read.
                    readIOsTimeCounter = getIOsTimeCounter(cumulativeReadTimeInMicroSec, averageReadTimeInMicroSec);
                    writeIOsTimeCounter = getIOsTimeCounter(cumulativeWriteTimeInMicroSec, averageWriteTimeInMicroSec);
                    totalIOs = readIOs + writeIOs;
                    if (readIOsTimeCounter != -1 || writeIOsTimeCounter != -1) {
                        // A missing side counts as 0 here, so read 2500 ms with no write time
                        // gives a total of 2500 ms.
                        totalIOsTimeCounter = Math.max(readIOsTimeCounter, 0) + Math.max(writeIOsTimeCounter, 0);
                        if (!hasCumulativeReadWriteTime) hasCumulativeReadWriteTime = true; 
                    };
                    
                    BaseLunPerformanceData lunPerfData = new BaseLunPerformanceData(arrayObjectId, lunObjectId, lunNumber, date, 
                                                                                    readIOs, writeIOs, totalIOs, kBytesRead, kBytesWritten, 
                                                                                    readHitIOs, writeHitIOs, 
                                                                                    totalIoResponseTime, readIoResponseTime, writeIoResponseTime, 
                                                                                    totalIOsTimeCounter, readIOsTimeCounter, writeIOsTimeCounter,
                                                                                    date, intervalInSec);
                                                                                    
                    // The LUN number from the previous header is still current here, because the
                    // new header is parsed only after this flush.
                    lunPerDataMap.put(new Integer(lunNumber), lunPerfData);
                    
                    // Reset so the next block cannot inherit these counters; lunObjectId is not
                    // reset and carries over if the next block has no UID line.
                    kBytesRead         = -1;
                    kBytesWritten      = -1;
                    readIOs            = -1;
                    writeIOs           = -1;
                    totalIOs           = -1;
                    readHitIOs         = -1;
                    writeHitIOs        = -1;
                    readIoResponseTime = -1;
                    writeIoResponseTime = -1;
                    totalIoResponseTime  = -1;
                    totalIOsTimeCounter       = -1;
                    readIOsTimeCounter        = -1;
                    writeIOsTimeCounter       = -1;
                    cumulativeReadTimeInMicroSec  = -1;
                    cumulativeWriteTimeInMicroSec = -1;
                    averageReadTimeInMicroSec     = -1;
                    averageWriteTimeInMicroSec    = -1;
                }
                
                if(strLine.startsWith(LOGICAL_UNIT_NUMBER)) {
                    lastBlockStartLine = strLine;
                    String[] str = strLine.split(LOGICAL_UNIT_NUMBER);
                    // The end-of-output line parses to -1, but the loop ends before any later
                    // block could store it.
                    if(str[1] != null) lunNumber = Integer.parseInt(str[1].trim());
    
                } else if(strLine.startsWith(READ_REQUESTS)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) readIOs = Long.parseLong(value.trim());
    
                } else if(strLine.startsWith(WRITE_REQUESTS)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) writeIOs = Long.parseLong(value.trim());
                    
                } else if(strLine.startsWith(BLOCKS_READ)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    // Blocks are 512 bytes and integer division drops the remainder: 1000 blocks
                    // give 500 KB, 3 blocks give 1536 / 1024 = 1.
                    if (value != null) kBytesRead = Long.parseLong(value.trim()) * 512 / 1024;
                    
                } else if(strLine.startsWith(BLOCKS_WRITTEN)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) kBytesWritten =  Long.parseLong(value.trim()) * 512 / 1024;
                    
                } else if(strLine.startsWith(READ_CACHE_HITS)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) readHitIOs = Long.parseLong(value.trim());
                    
                } else if(strLine.startsWith(WRITE_CACHE_HITS)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) writeHitIOs = Long.parseLong(value.trim());
                    
                } else if(strLine.startsWith(CUMULATIVE_READ_TIME_MICRO_SEC)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) cumulativeReadTimeInMicroSec = Long.parseLong(value.trim());
                    
                } else if(strLine.startsWith(CUMULATIVE_WRITE_TIME_MICRO_SEC)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) cumulativeWriteTimeInMicroSec = Long.parseLong(value.trim());    
                    
                } else if(strLine.startsWith(AVERAGE_READ_TIME_MICRO_SEC)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) averageReadTimeInMicroSec = Long.parseLong(value.trim());
                    
                } else if(strLine.startsWith(AVERAGE_WRITE_TIME_MICRO_SEC)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) averageWriteTimeInMicroSec = Long.parseLong(value.trim());    
                } else if(strLine.startsWith(UID)) {
                    // As in the LUN list parsers, splitting on "UID:" keeps colons inside the UID.
                    String[] str = strLine.split("UID:");
                    if(str[1] != null) lunObjectId = str[1].trim();					
                }
            }
            
            // Closed here only on success; the catch block closes it on failure.
            if(catalogFileIn != null) catalogFileIn.close();
        } catch (Exception e) {
            // Not rethrown: the method goes on to the fallback check and returns the records
            // stored so far.
            LogWriter.log.error(String.format("Caught exception while parsing %s, %s", CommandExec.filterPrintString(cmd), e.getLocalizedMessage()));
            if (catalogFileIn != null) {
                try {
                    catalogFileIn.close();
                } catch(IOException ioe) {
                    LogWriter.log.error(String.format("Caught exception while closing reader %s, %s", CommandExec.filterPrintString(cmd), ioe.getLocalizedMessage()));
                }
            }
            
        } finally {
            if (aoExec != null) {
                try {
                    aoExec.close();
                } catch(Exception e) {
                    LogWriter.log.error(String.format("Caught exception while CommandExec.close() %s, %s", CommandExec.filterPrintString(cmd), e.getLocalizedMessage()));
                }
            }
        }
        
        // Reached also after a parse failure, so an empty map with the flag still false triggers
        // the second command too.
        if (!hasCumulativeReadWriteTime) {
            LogWriter.log.warn(String.format("No %s and %s from command getlun", CUMULATIVE_READ_TIME_MICRO_SEC, CUMULATIVE_WRITE_TIME_MICRO_SEC));
            fillInReadAndWriteIosTimeConters(lunPerDataMap, server, commandHome, userName, password, port);
        }

        ArrayList<BaseLunPerformanceData> result = new ArrayList<BaseLunPerformanceData>(); 
        // HashMap values carry no guaranteed order, so the list is not sorted by LUN number.
        result.addAll(lunPerDataMap.values());
        LogWriter.log.info("Total of BaseLunPerformanceData object to return: " + result.size());
        return result;
    }
    
    /*
     * Converts microseconds to milliseconds, preferring the cumulative time
     * and falling back to the average time; -1 when neither is known.
     */
    private static long getIOsTimeCounter(long cumulativeTimeInMicroSec, long averageTimeInMicroSec) {
        long iOsTimeCounter = -1;
        // Integer division truncates: 1,234,567 microseconds give 1234 ms.
        if (cumulativeTimeInMicroSec != -1) {
            iOsTimeCounter = cumulativeTimeInMicroSec / 1000;
        }
        
        // Used only when no cumulative value is known, so an average of 850 microseconds yields 0
        // ms.
        if (iOsTimeCounter == -1 && averageTimeInMicroSec != -1) {
            iOsTimeCounter = averageTimeInMicroSec / 1000;;
        }
        
        return iOsTimeCounter;
    }
    
    /**
     * Runs getlun with read and write time flags and overwrites the three time counters of records
     * already in the map, matched by LUN number; it adds no records. Every failure is logged, not
     * thrown.
     */
    static void fillInReadAndWriteIosTimeConters(Map<Integer, BaseLunPerformanceData> lunPerDataMap, String server, String commandHome, String userName, String password, int port) {
        // Same arguments as the main query plus the two time flags; the caller has already
        // replaced a -1 port with 443.
        String[] command = { commandHome + File.separator + "naviseccli", "-User", userName, "-Password", password,
                "-port", String.valueOf(port), "-Scope", "0", "-h", server, "getlun", "-readtime", "-writetime" };
        String cmd = String.join(" ", command);
        LogWriter.log.info("Trying command getlung -readtime -writetime for average read/write time now...");
        CommandExec aoExec = new CommandExec();
        BufferedReader catalogFileIn = null;

        try {
            catalogFileIn = aoExec.getBufferedReaderFromLocal(command);
            String asLine = null;
            catalogFileIn = writeToRawDataFile(cmd, catalogFileIn);
            LogWriter.log.debug("Start parsing output data from: "+CommandExec.filterPrintString(cmd));
            String lastBlockStartLine = null;
            // Boxed so it matches the Integer keys used by the main parser's map.
            Integer lunNumber = 0;
            long averageReadTimeInMicroSec    = -1;
            long averageWriteTimeInMicroSec    = -1;
            long cumulativeReadTimeInMicroSec      = -1;
            long cumulativeWriteTimeInMicroSec      = -1;
            long totalIOsTimeCounter      = -1;
            long readIOsTimeCounter       = -1;
            long writeIOsTimeCounter      = -1;
            
            boolean endOfOutput = false;
            while(!endOfOutput) { 
                if ((asLine = catalogFileIn.readLine()) == null) { asLine = LOGICAL_UNIT_NUMBER + " -1"; endOfOutput = true; }
                String strLine = asLine.trim();
                if ((asLine == null) || (asLine.length() == 0)) {
                    continue;
                }

                // Same block boundary rule and end-of-output line as the main parser.
                if (lastBlockStartLine != null && !strLine.equals(lastBlockStartLine) && strLine.indexOf(LOGICAL_UNIT_NUMBER) != -1) {
                    // The stored data is updated only when both average lines were seen.
                    if (averageReadTimeInMicroSec != -1 && averageWriteTimeInMicroSec != -1) {
                        LogWriter.log.debug("Got values in Average Read Time and Average Write Time");
                        // Looks up the record for the LUN whose header preceded these values.
                        BaseLunPerformanceData theData = lunPerDataMap.get(lunNumber);
                        
                        readIOsTimeCounter = getIOsTimeCounter(cumulativeReadTimeInMicroSec, averageReadTimeInMicroSec);
                        writeIOsTimeCounter = getIOsTimeCounter(cumulativeWriteTimeInMicroSec, averageWriteTimeInMicroSec);
                        if (readIOsTimeCounter != -1 || writeIOsTimeCounter != -1) {
                            // Both averages are known here, so each counter normally has a value
                            // and the plain sum is used, e.g. 3 ms read plus 5 ms write gives 8.
                            totalIOsTimeCounter = readIOsTimeCounter + writeIOsTimeCounter;
                        }
                        
                        theData.setReadIOsTimeCounter(readIOsTimeCounter);
                        theData.setWriteIOsTimeCounter(writeIOsTimeCounter);
                        theData.setTotalIOsTimeCounter(totalIOsTimeCounter);
                        
                        readIOsTimeCounter = -1;
                        writeIOsTimeCounter = -1;
                        cumulativeReadTimeInMicroSec  = -1;
                        averageReadTimeInMicroSec     = -1;
                        cumulativeWriteTimeInMicroSec = -1;
                        averageWriteTimeInMicroSec    = -1;                       
                    } else {
                        // Values are not reset on this path, so a lone average carries into the
                        // next block.
                        LogWriter.log.error(String.format("No %s and %s from command %s", AVERAGE_READ_TIME_MICRO_SEC, AVERAGE_WRITE_TIME_MICRO_SEC, CommandExec.filterPrintString(cmd)));
                    }
                }
                
                // Only the header and the four time lines are read; every other line of the output
                // is ignored.
                if(strLine.startsWith(LOGICAL_UNIT_NUMBER)) {
                    lastBlockStartLine = strLine;
                    String[] str = strLine.split(LOGICAL_UNIT_NUMBER);
                    if(str[1] != null) lunNumber = Integer.parseInt(str[1].trim());

                } else if(strLine.startsWith(CUMULATIVE_READ_TIME_MICRO_SEC)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) cumulativeReadTimeInMicroSec = Long.parseLong(value.trim());
                    
                } else if(strLine.startsWith(CUMULATIVE_WRITE_TIME_MICRO_SEC)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) cumulativeWriteTimeInMicroSec = Long.parseLong(value.trim());    
                    
                } else if(strLine.startsWith(AVERAGE_READ_TIME_MICRO_SEC)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) averageReadTimeInMicroSec = Long.parseLong(value.trim());
                    
                } else if(strLine.startsWith(AVERAGE_WRITE_TIME_MICRO_SEC)) {
                    StringTokenizer objTokens = new StringTokenizer(strLine ,":");
                    objTokens.nextToken();
                    String value = objTokens.nextToken();
                    if (value != null) averageWriteTimeInMicroSec = Long.parseLong(value.trim());    
                }
            }
        } catch (Exception e) {
            // Records updated before the failure keep their new counters.
            LogWriter.log.error(String.format("Caught exception while parsing %s, %s", CommandExec.filterPrintString(cmd), e.getLocalizedMessage()));
            
        } finally {
            if (aoExec != null) {
                try {
                    aoExec.close();
                } catch(Exception e) {
                    LogWriter.log.error(String.format("Caught exception while CommandExec.close() %s, %s", CommandExec.filterPrintString(cmd), e.getLocalizedMessage()));
                }
            }
            // Closed in finally here, so the reader is released on both the success and failure
            // paths.
            if (catalogFileIn != null) {
                try {
                    catalogFileIn.close();
                } catch(IOException e) {
                    LogWriter.log.error(String.format("Caught exception while closing reader %s, %s", CommandExec.filterPrintString(cmd), e.getLocalizedMessage()));
                }
            }
        }
    }
}
