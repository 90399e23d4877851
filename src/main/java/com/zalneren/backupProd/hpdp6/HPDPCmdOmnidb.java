/*
 * Runs three listing commands against a cell manager (sessions, one session's media, one session's
 * objects) and turns their line-by-line label and value output into HPDPSessionVO, HPDPMediaVO and
 * HPDPSessionObjectVO objects. Each public method takes an iAction that picks one of three paths:
 * run the command and parse it, run it and save the raw lines to RAW_DATA/rawdata.txt between
 * start and end markers, or read those marked lines back and parse them. The backupDriver field is
 * shared by all of them, both for posting command warnings and for the message-handler check that
 * can stop parsing early. getSessionObjects does not build a list of its own: it fills in entries
 * of a list the caller has already populated, as main does with getSessionObjectTemp. A
 * non-LogException thrown while parsing is wrapped by CommandUtil.getLogException, using the raw
 * lines, the line index and the current line.
 */
package com.zalneren.backupProd.hpdp6;

import com.renvizo.dc.framework.collector.msgLogTrace.MsgLogPoster;
import com.renvizo.dc.spi.msgLogTrace.CommandResult;
import com.renvizo.dc.spi.msgLogTrace.CommandUtil;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants.Level;
import com.renvizo.dc.util.msgLogTrace.MsgConstants.MsgType;
import com.renvizo.driver.Driver;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

public class HPDPCmdOmnidb 
{
	/**
	 * Labels that the parsers look for in trimmed output lines. Parsing cuts a fixed character
	 * count (the label length plus one), written as a literal at each use, so changing a label
	 * here does not move those offsets.
	 */
	private  static String RETURN_STR_SESSION_ID = "SessionID";
	private static String RETURN_STR_BACKUP_SPECIFICATION = "Backup Specification";
	private static String RETURN_STR_SESSION_TYPE = "Session type";
	private static String RETURN_STR_STARTED = "Started";
	private static String RETURN_STR_FINISHED = "Finished";
	private static String RETURN_STR_STATUS = "Status";
	private static String RETURN_STR_NO_OF_WARNINGS = "Number of warnings";
	/**
	 * Same text as RETURN_STR_MEDIA_NO_OF_ERRORS; each one is used only by its own parser.
	 */
	private static String RETURN_STR_POOL_NO_OF_ERRORS = "Number of errors";
	private static String RETURN_STR_USER = "User";
	private static String RETURN_STR_GROUP = "Group";
	private static String RETURN_STR_HOST = "Host";

	private static String RETURN_STR_SESSION_OBJECT_NAME = "Object name";
	private static String RETURN_STR_SESSION_PROTECTION = "Protection";
	private static String RETURN_STR_SESSION_CATALOG_RETENTION = "Catalog retention";
	private static String RETURN_STR_SESSION_ACCESS = "Access";
	private static String RETURN_STR_SESSION_DEVICE_NAME = "Device name";
	private static String RETURN_STR_SESSION_BACKUP_ID = "Backup ID";
	private static String RETURN_STR_SESSION_COPY_ID = "Copy ID";

	/**
	 * Media labels, used only by getSessionMedias; a line is routed to the first label in the
	 * if/else chain that it contains anywhere.
	 */
	private static String RETURN_STR_MEDIA_ID = "MediumID" ;
	private static String RETURN_STR_MEDIA_NAME = "Medium Label" ; 
	private static String RETURN_STR_MEDIA_LOCATION = "Location" ;
	private static String RETURN_STR_MEDIA_BLOCKS_USED = "Used blocks [KB]" ;
	private static String RETURN_STR_MEDIA_BLOCKS_TOTAL = "Total blocks [KB]" ;
	private static String RETURN_STR_MEDIA_NO_OF_WRITES = "Number of writes" ;
	private static String RETURN_STR_MEDIA_NO_OF_OVERWRITES = "Number of overwrites" ;
	private static String RETURN_STR_MEDIA_NO_OF_ERRORS = "Number of errors" ;
	private static String RETURN_STR_MEDIA_LAST_WRITE = "Time of last write" ;
	private static String RETURN_STR_MEDIA_LAST_ACCESS = "Time of last access" ;
	private static String RETURN_STR_MEDIA_LAST_OVERWRITE = "Time of last overwrite" ;

	/**
	 * Supplies domain, collector name, instance and vendor for MsgLogPoster, and is handed to
	 * HPDPMessageHandler checks.
	 */
	private Driver backupDriver = null;

	public HPDPCmdOmnidb(Driver backupDriver) {

		this.backupDriver = backupDriver;
	}
	
	/**
	 * Parses the session list into HPDPSessionVO objects, each stamped with sCellManager. In write
	 * mode it returns ID-only objects from getSessionIDs instead. If iAction matches none of the
	 * three modes, vectRead stays null and an empty vector is returned.
	 */
	public Vector getSessions(String sSince, String sUntil, String sCellManager, int iAction) 
	throws LogException {
		LogWriter.log.info("======================================user-->"+System.getProperty("user.name"));
		String sCommand = null;
		String untilStr = "";
		// -until is added only when sUntil has non-blank text; for example, a null sUntil gives
		// "<cmd> -since S -server C".
		if (sUntil != null && sUntil.trim().length() > 0) {
			untilStr = (" -until " + sUntil);
		}
		sCommand = HPDP6Driver.SESSION_LIST_OMNIDB + " -since " + sSince + untilStr + " -server " + sCellManager;
		Vector vectRead = null;
		Vector vectSessions = new Vector();
		HPDPSessionVO oHPDPSessionVO = null;
		String sTemp = null;
		int i = 0;
		
		try
		{
			if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ)
			{
				// In this mode warnings carried by the result are always posted; getSessionObjects
				// instead lets ignoreWarningHandler suppress them.
				CommandResult cmdResult = CommandUtil.getResult(sCommand, true);

				if (cmdResult != null) {
					if (cmdResult.getWarningLogExcaption() != null) {
						MsgLogPoster.post(	backupDriver.getDomainId(),
									backupDriver.getConfig().getProperty("COLLECTOR_NAME"),
									backupDriver.getInstanceId(),
									cmdResult.getWarningLogExcaption(), 
									backupDriver.getVendorId());
					}
				}
				
				// CommandResult is assignable to Vector, so the result itself is the line list; a
				// null result leaves vectRead null and an empty list is returned.
				vectRead = cmdResult;
			}
			else
			{
				if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE)
				{
					vectRead = CommandUtil.getResult(sCommand, true);
					// The start and end markers must match the ones the read mode below uses,
					// because they frame this block inside the shared rawdata.txt file.
					ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), "rawdata.txt",vectRead,  "## Start - Session","## End - Session");
					return getSessionIDs(vectRead);
				}
				else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ)
				{
					vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA") + File.separator + "rawdata.txt",  "## Start - Session","## End - Session");
				}
			}
	
			HPDPMessageHandler hpdpMessageHandler = null;
			boolean bFlagMedia = false;
			String sValue = null;
			int k=0;
	
			if (vectRead != null) 
			{
				hpdpMessageHandler = new HPDPMessageHandler();
	
				// When checkMessageHandler returns true, no line is parsed and the empty list is
				// returned.
				if (hpdpMessageHandler.checkMessageHandler(vectRead, backupDriver)) 
				{
					return vectSessions;
				}
				
				LogWriter.log.debug("Size of vectRead :  " + vectRead.size());
	
				for (i = 0; i < vectRead.size(); i++) 
				{
					sTemp = (String)vectRead.elementAt(i);
					sTemp = sTemp.trim();
	
					// Only a line that begins with "SessionID" starts a record. The record built
					// so far is kept unless its session type marked it as Media or Copy.
					if (sTemp.indexOf(RETURN_STR_SESSION_ID) != -1 && sTemp.startsWith(RETURN_STR_SESSION_ID)) 
					{
						if (oHPDPSessionVO != null && !bFlagMedia) 
						{
							vectSessions.add(oHPDPSessionVO);
						}
						bFlagMedia = false;
						oHPDPSessionVO = new HPDPSessionVO();
						oHPDPSessionVO.setCellManager(sCellManager);
						// For "SessionID : ABC-1", substring(10) gives ": ABC-1", and removing
						// every colon and trimming leaves "ABC-1"; a colon inside the ID would be
						// removed as well.
						oHPDPSessionVO.setSessionID(sTemp.substring(10).replaceAll(":","").trim());
					}
					else if (sTemp.indexOf(RETURN_STR_BACKUP_SPECIFICATION) != -1) 
					{
						// For "Backup Specification : winfs nightly", the cut and the first-colon
						// removal leave "winfs nightly"; "winfs" is a listed prefix, so "nightly"
						// is stored.
						sTemp = sTemp.substring(21).replaceFirst(":","").trim();
						int p = sTemp.indexOf(" ") ;
						if(p != -1) {
							// The first word is dropped only when it equals one of these names,
							// ignoring case; any other first word, or a value with no space, is
							// kept whole.
							if (sTemp.substring(0,p).equalsIgnoreCase("Oracle8") || sTemp.substring(0,p).equalsIgnoreCase("IDB") ||
									sTemp.substring(0,p).equalsIgnoreCase("OB2") || sTemp.substring(0,p).equalsIgnoreCase("filesystem") ||
									sTemp.substring(0,p).equalsIgnoreCase("winfs") || sTemp.substring(0,p).equalsIgnoreCase("omnidb") ||
									sTemp.substring(0,p).equalsIgnoreCase("rawdisk") || sTemp.substring(0,p).equalsIgnoreCase("sap") ||
									sTemp.substring(0,p).equalsIgnoreCase("sapdb") || sTemp.substring(0,p).equalsIgnoreCase("stream") || 
									sTemp.substring(0,p).equalsIgnoreCase("mssql") || sTemp.substring(0,p).equalsIgnoreCase("msexchange") || 
									sTemp.substring(0,p).equalsIgnoreCase("mbx") || sTemp.substring(0,p).equalsIgnoreCase("informix") || 
									sTemp.substring(0,p).equalsIgnoreCase("sybase") || sTemp.substring(0,p).equalsIgnoreCase("lotus") || 
									sTemp.substring(0,p).equalsIgnoreCase("vss") ||  sTemp.substring(0,p).equalsIgnoreCase("db2") ) {
								sTemp = sTemp.substring(p+1).trim() ;	
							}
						}
						oHPDPSessionVO.setBackupSpecification(sTemp);
					}
					else if (sTemp.indexOf(RETURN_STR_SESSION_TYPE) != -1) 
					{
						// "Session type : Backup (full)" gives the value "Backup (full)", which is
						// stored as type "Backup" with the backup type "full", the first and last
						// characters of the rest having been removed.
						sValue = sTemp.substring(13).replaceAll(":","").trim();
						if (sValue.equals("Media") || sValue.equals("Copy")) 
						{
							// The flag lasts until the next SessionID line, and makes sure this
							// session is never added to the result.
							bFlagMedia = true;
						}
						else 
						{
							if((k=sValue.indexOf(" ")) != -1) {
								oHPDPSessionVO.setSessionType(sValue.substring(0,k));
								sValue = sValue.substring(k+1);
								oHPDPSessionVO.setSessionBackupType(sValue.substring(1,sValue.length()-1));
							}
							else{
								oHPDPSessionVO.setSessionType(sValue);
							}
						}
					}
					else if (sTemp.indexOf(RETURN_STR_STARTED) != -1) 
					{
						// replaceFirst removes only the separator colon, so any later colon in the
						// value, such as one inside a time, is kept.
						oHPDPSessionVO.setStartTime(sTemp.substring(8).replaceFirst(":","").trim());
					}
					else if (sTemp.indexOf(RETURN_STR_FINISHED) != -1) 
					{
						oHPDPSessionVO.setEndTime(sTemp.substring(9).replaceFirst(":","").trim());
					}
					else if (sTemp.indexOf(RETURN_STR_STATUS) != -1) 
					{
						oHPDPSessionVO.setSessionStatus(sTemp.substring(7).replaceFirst(":","").trim());
					}
					else if (sTemp.indexOf(RETURN_STR_NO_OF_WARNINGS) != -1) 
					{
						oHPDPSessionVO.setNoOfWarnings(ParserUtil.parseInt(sTemp.substring(19).replaceFirst(":","").trim()));
					}
					else if (sTemp.indexOf(RETURN_STR_POOL_NO_OF_ERRORS) != -1) 
					{
						oHPDPSessionVO.setNoOfErrors(ParserUtil.parseInt(sTemp.substring(17).replaceFirst(":","").trim()));
					}
					else if (sTemp.indexOf(RETURN_STR_USER) != -1) 
					{
						oHPDPSessionVO.setUser(sTemp.substring(5).replaceFirst(":","").trim());
					}
					else if (sTemp.indexOf(RETURN_STR_GROUP) != -1) 
					{
						oHPDPSessionVO.setGroup(sTemp.substring(6).replaceFirst(":","").trim());
					}
					else if (sTemp.indexOf(RETURN_STR_HOST) != -1) 
					{
						// The Host value goes into the client name field.
						oHPDPSessionVO.setClinetName(sTemp.substring(5).replaceFirst(":","").trim());
					}
				}					
	
				// Adds the last record, which no following SessionID line will flush.
				if (oHPDPSessionVO != null && !bFlagMedia) 
				{
					vectSessions.add(oHPDPSessionVO);
				}
				LogWriter.log.info("End executing above command ......");
			}
		}
		catch(Exception exp)
		{
			LogWriter.log.error("Exception :  ",exp);
			LogException logException = null;
			if (exp instanceof LogException) {
				logException = (LogException) exp;
			} else {
				// The command, the raw lines, the failing index i and the line sTemp are passed so
				// that the report can point at the line that failed.
				logException = CommandUtil.getLogException(MsgType.DATA_PARSING_FAILURE, Level.ERROR, new String[]{sCommand}, null, vectRead, i, sTemp, exp);
			}
	
			// Only fields that are still unset get defaults, so a LogException thrown further down
			// keeps its own task, type and level.
			if (logException.getTask() == null ) {
				logException.setTask("HPDPSession");
			}
			if (logException.getType() == null ) {
				logException.setType(MsgType.DATA_PARSING_FAILURE);
			}
			if (logException.getLevel() == null) {
				logException.setLevel(Level.ERROR);
			}
			throw logException;	
		}
		return vectSessions;
	}

	/**
	 * Used in write mode: keeps only the SessionID lines, each as a fresh HPDPSessionVO holding
	 * nothing but its ID, with no cell manager and no Media/Copy filter.
	 */
	private Vector getSessionIDs(Vector vectRead) throws LogException{
		
		HPDPSessionVO oHPDPSessionVO = new HPDPSessionVO();
		Vector vectSessions = new Vector();
		String sTemp = null;
		int i = 0;
		try
		{
			for(i=0; i < vectRead.size(); i++)
			{	
				sTemp = (String)vectRead.elementAt(i);
				sTemp = sTemp.trim();
				if (sTemp.indexOf(RETURN_STR_SESSION_ID) != -1 && sTemp.startsWith(RETURN_STR_SESSION_ID)) 
				{
					oHPDPSessionVO = new HPDPSessionVO();
					oHPDPSessionVO.setSessionID(sTemp.substring(10).replaceAll(":","").trim());
					vectSessions.add(oHPDPSessionVO);
				}
			}
		}
		catch(Exception exp)
		{
			LogWriter.log.error("Exception :  ",exp);
			LogException logException = null;
			if (exp instanceof LogException) {
				logException = (LogException) exp;
			} else {
				// No command is passed here, because this method only sees lines that have already
				// been read.
				logException = CommandUtil.getLogException(MsgType.DATA_PARSING_FAILURE, Level.ERROR, null, null, vectRead, i, sTemp, exp);
			}
	
			if (logException.getTask() == null ) {
				logException.setTask("HPDPSessionID");
			}
			if (logException.getType() == null ) {
				logException.setType(MsgType.DATA_PARSING_FAILURE);
			}
			if (logException.getLevel() == null) {
				logException.setLevel(Level.ERROR);
			}
			throw logException;	
		}
		return vectSessions;
	}
	/**
	 * Parses the detailed media list of one session into HPDPMediaVO objects. Write mode returns
	 * null rather than an empty list, and the markers include sSessionID so that each session's
	 * block in rawdata.txt stays separate.
	 */
	public Vector getSessionMedias(String sSessionID, String sCellManager, int iAction) 
	throws LogException 
	{
		Vector vectSessionMedias = new Vector();
		String sCommand = HPDP6Driver.SESSION_MEDIA_LIST_OMNIDB + " " + sSessionID + " -media -detail -server " + sCellManager;
		LogWriter.log.debug("Start collecting all medias in the SESSION \""+ sSessionID +"\" for the cell manager " + sCellManager);
		Vector vectRead = null;
		String sTemp = null;
		int i = 0;

		
		try{
			HPDPMediaVO oHPDPMediaVO =null;

			if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ)
			{		
				vectRead = CommandUtil.getResult(sCommand, true);
			}
			else
			{
				if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE)
				{
					vectRead = CommandUtil.getResult(sCommand, true);
					ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), "rawdata.txt",vectRead,  "## Start - Session Media Detail-" + sSessionID,"## End - Session Media Detail-" + sSessionID);
					return null;
				}
				else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ)
				{
					vectRead = ReadWriteUtil.getInstance().getVectRead(
										HPDP6Driver.props.getProperty("RAW_DATA") + File.separator  + "rawdata.txt", 
										"## Start - Session Media Detail-" + sSessionID,
										"## End - Session Media Detail-" + sSessionID);
				}
			}
				
			
			if (vectRead != null) 
			{

				HPDPMessageHandler hpdpMessageHandler = new HPDPMessageHandler();
				
				// When the handler reports the output, the empty list is returned without any
				// parsing.
				if (hpdpMessageHandler.checkMessageHandler(vectRead, backupDriver)) 
				{
						LogWriter.log.info("There is nothing to read for media in the session \""+ sSessionID +"\" for the cell manager " + sCellManager);
						return vectSessionMedias;
				}
				int k = 0;
				String sValue = null;
				LogWriter.log.debug("Size of vectRead :  " + vectRead.size());
				for(i=0 ; i < vectRead.size(); i ++)
				{ 
					sTemp = (String)vectRead.elementAt(i);
					sTemp = sTemp.trim();
					// A line that begins with "MediumID" flushes the previous medium and starts a
					// new one; all other labels assume one has already been started.
					if(sTemp.indexOf(RETURN_STR_MEDIA_ID) != -1 && sTemp.startsWith(RETURN_STR_MEDIA_ID)) 
					{
						if(oHPDPMediaVO!=null)
						{
							vectSessionMedias.add(oHPDPMediaVO);
						}
						oHPDPMediaVO = new HPDPMediaVO();
						oHPDPMediaVO.setMediaID(sTemp.substring(9).replaceFirst(":","").trim());   
					}
					else if(sTemp.indexOf(RETURN_STR_MEDIA_NAME) != -1)
					{
						oHPDPMediaVO.setMediaDescription(sTemp.substring(13).replaceFirst(":","").trim());

					}
					else if(sTemp.indexOf(RETURN_STR_MEDIA_LOCATION) != -1)
					{
						// For "Location : [LibA: 5] Vault" the value is "[LibA: 5] Vault": the
						// text after "]" ("Vault") becomes the location, and the part inside the
						// brackets, "LibA: 5", is split at its first space.
						sValue = sTemp.substring(9).replaceFirst(":","").trim();
						if (sValue.startsWith("[")) {
							k = sValue.indexOf("]");
							oHPDPMediaVO.setMediaLocation(sValue.substring(k).replaceFirst("]", "").trim());
							sValue = sValue.substring(1,k) ;
							
							if((k=sValue.indexOf(" ")) != -1) {
								// k-1 also drops the character just before the space, so "LibA: 5"
								// gives the library "LibA" and the slot "5"; with no space inside
								// the brackets, neither is set.
								oHPDPMediaVO.setLibraryName(sValue.substring(0,k-1).trim());
								oHPDPMediaVO.setSlot(sValue.substring(k).trim());
							}
						}
						else {
							oHPDPMediaVO.setMediaLocation(sValue);
						}
					}	
					else if(sTemp.indexOf(RETURN_STR_MEDIA_BLOCKS_USED)!= -1) 
					{
						// Numeric fields remove every colon before ParserUtil parses them; for
						// example, "Used blocks [KB] : 1024" is cut at 17 to ": 1024", which gives
						// 1024.
						oHPDPMediaVO.setUsedMemInMedia(ParserUtil.parseLong(sTemp.substring(17).replaceAll(":","").trim()));
					}
					else if(sTemp.indexOf(RETURN_STR_MEDIA_BLOCKS_TOTAL)!= -1)
					{
						oHPDPMediaVO.setMediaSize(ParserUtil.parseLong(sTemp.substring(18).replaceAll(":","").trim())); 
					}
					else if(sTemp.indexOf(RETURN_STR_MEDIA_NO_OF_WRITES) != -1)
					{
						oHPDPMediaVO.setNoOfWrites(ParserUtil.parseInt(sTemp.substring(17).replaceAll(":","").trim()));
					}
					else if(sTemp.indexOf(RETURN_STR_MEDIA_NO_OF_OVERWRITES)!= -1) 
					{
						oHPDPMediaVO.setNoOfOverWrites(ParserUtil.parseInt(sTemp.substring(21).replaceAll(":","").trim()));
					}
					else if(sTemp.indexOf(RETURN_STR_MEDIA_NO_OF_ERRORS)!= -1) 
					{
						oHPDPMediaVO.setNoOfErrors(ParserUtil.parseInt(sTemp.substring(17).replaceAll(":","").trim()));
					}

					else if(sTemp.indexOf(RETURN_STR_MEDIA_LAST_WRITE) != -1)
					{
						// The time fields use replaceFirst, so colons inside the time value stay.
						oHPDPMediaVO.setLastWrite(sTemp.substring(19).replaceFirst(":","").trim());
					}

					else if(sTemp.indexOf(RETURN_STR_MEDIA_LAST_ACCESS) != -1)
					{
						oHPDPMediaVO.setLastAccess(sTemp.substring(20).replaceFirst(":","").trim());
					}

					else if(sTemp.indexOf(RETURN_STR_MEDIA_LAST_OVERWRITE)!= -1) 
					{
						oHPDPMediaVO.setLastOverwrite(sTemp.substring(23).replaceFirst(":","").trim());
					}
				}
				// Adds the last medium, since no later MediumID line flushes it.
				if(oHPDPMediaVO!=null)
				{
					vectSessionMedias.add(oHPDPMediaVO);
				}
			}
			else
			{
				LogWriter.log.info("There is nothing to read for media in the session \""+ sSessionID +"\" for the cell manager " + sCellManager);
			}
		}		
		catch(Exception exp)
		{		
			LogWriter.log.error("Exception :  ",exp);
			LogException logException = null;
			if (exp instanceof LogException) {
				logException = (LogException) exp;
			} else {
				logException = CommandUtil.getLogException(MsgType.DATA_PARSING_FAILURE, Level.ERROR, new String[]{sCommand}, null, vectRead, i, sTemp, exp);
			}

			if (logException.getTask() == null ) {
				logException.setTask("HPDPSessionMedia");
			}
			if (logException.getType() == null ) {
				logException.setType(MsgType.DATA_PARSING_FAILURE);
			}
			if (logException.getLevel() == null) {
				logException.setLevel(Level.ERROR);
			}
			throw logException;	
		}		
		return vectSessionMedias;
	}			

	/**
	 * Updates the caller's vectSessionObject in place from the detailed object list of one
	 * session, matching on session ID, client and mount point, and returns that same vector; write
	 * mode returns null. An object that has no match in the list is parsed but never added.
	 */
	public Vector getSessionObjects(Vector vectSessionObject ,  String sSessionID, String sCellManager, int iAction) 
	throws LogException 
	{
		String sCommand = HPDP6Driver.SESSION_OBJECT_LIST_OMNIDB + " " + sSessionID + " -detail -server " + sCellManager;
		String sTemp = null;
		String sValue = null;
		HPDPSessionObjectVO oHPDPSessionObjectVO = null;
		int j = 0;
		int i = 0;
		Vector vectRead = null;
		try{

			
			if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ)
			{		
				CommandResult cmdResult = CommandUtil.getResult(sCommand, true);
				if (cmdResult != null) {
					if (cmdResult.getWarningLogExcaption() != null) {
						// A warning is posted only if ignoreWarningHandler does not return true
						// for this result.
						if (!new HPDPMessageHandler().ignoreWarningHandler(cmdResult, backupDriver)) {
							MsgLogPoster.post(	backupDriver.getDomainId(),
										backupDriver.getConfig().getProperty("COLLECTOR_NAME"),
										backupDriver.getInstanceId(),
										cmdResult.getWarningLogExcaption(), 
										backupDriver.getVendorId());
						}
					}
				}
				
				vectRead = cmdResult;
				
			}
			else
			{
				if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE)
				{
					vectRead = CommandUtil.getResult(sCommand, true);
					ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), "rawdata.txt",vectRead,  "## Start - Session Object Second-" + sSessionID,"## End - Session Object Second-" + sSessionID);
					return null;
				}
				else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ)
				{
					vectRead = ReadWriteUtil.getInstance().getVectRead(
							HPDP6Driver.props.getProperty("RAW_DATA") + File.separator  + "rawdata.txt", 
							"## Start - Session Object Second-" + sSessionID,
							"## End - Session Object Second-" + sSessionID);
				}
			}
			
			HPDPMessageHandler hpdpMessageHandler = null;
			if (vectRead != null) 
			{
				hpdpMessageHandler = new HPDPMessageHandler();

				if (hpdpMessageHandler.checkMessageHandler(vectRead, backupDriver)) 
				{
					// Returns the caller's list unchanged when the handler reports the output.
					return vectSessionObject;
				}
				LogWriter.log.debug("Size of vectRead :  " + vectRead.size());

				String sMountPoint = null;
				
				for(i=0; i < vectRead.size(); i ++)
				{ 
					sTemp = (String)vectRead.elementAt(i);
					sTemp = sTemp.trim();
					
					LogWriter.log.debug("sTemp ... : " + sTemp);
					
					if((j = sTemp.indexOf(RETURN_STR_SESSION_OBJECT_NAME)) != -1 && sTemp.startsWith(RETURN_STR_SESSION_OBJECT_NAME)) 
					{ 
				  		// For "Object name : hostA:/data 'Data'", the value "hostA:/data 'Data'"
				  		// is split at its first colon into client "hostA" and the rest "/data
				  		// 'Data'"; a value with no colon makes substring throw, and that goes to
				  		// the outer handler.
				  		sValue = sTemp.substring(12).replaceFirst(":","").trim();
				  		j = sValue.indexOf(":");
				  		String []saStr = new String[2];
				  		saStr[0] = sValue.substring(0, j);
				  		saStr[1] = sValue.substring(j+1);
				  		LogWriter.log.debug("saStr[0] : " + saStr[0] + ", saStr[1] : " + saStr[1]);
						j = saStr[1].indexOf("'");
						
						// The mount point is the text before the first quote, here "/data". For
						// "hostA: 'Label'", nothing comes before the quote, so the check below
						// sets it to "/".
						if(j != -1)
				  		{ 
							sMountPoint = saStr[1].substring(0,j).replaceAll("'","").trim();
				  		}
				  		else
				  		{
				  			sMountPoint = saStr[1].trim();
				  		}
						
						if (sMountPoint == null || sMountPoint.trim().equals("") ) {
							sMountPoint = "/";
							LogWriter.log.debug("Empty mount point - assigned /");
						}
						
						// A match is the object that is already in the caller's list, so the
						// setters below change that entry directly.
						oHPDPSessionObjectVO = getHPDPSessionObjectVO(vectSessionObject, sSessionID, saStr[0].trim(), sMountPoint);
						if (oHPDPSessionObjectVO == null) {
							oHPDPSessionObjectVO = new HPDPSessionObjectVO();
							oHPDPSessionObjectVO.setSessionID(sSessionID);
							oHPDPSessionObjectVO.setClinetName(saStr[0].trim());
							oHPDPSessionObjectVO.setMountPoint(sMountPoint);
							LogWriter.log.debug("Not Found session object " + sSessionID + ", " + saStr[0].trim() + sMountPoint);
						}
					} 
					else if((j = sTemp.indexOf(RETURN_STR_SESSION_PROTECTION)) != -1) 
					{ 
						LogWriter.log.debug("oHPDPSessionObjectVO ... : " + oHPDPSessionObjectVO);
						// Labels are matched anywhere in the line in this order, so a line with
						// several labels goes to the first one listed.
						oHPDPSessionObjectVO.setProtection(sTemp.substring(11).replaceFirst(":","").trim()); 
					}
					else if((j = sTemp.indexOf( RETURN_STR_SESSION_CATALOG_RETENTION)) != -1) 
					{ 
						oHPDPSessionObjectVO.setCatelogRetention(sTemp.substring(18).replaceFirst(":","").trim()); 
					}
					else if((j = sTemp.indexOf( RETURN_STR_SESSION_ACCESS)) != -1) 
					{
						oHPDPSessionObjectVO.setAccessType(sTemp.substring(7).replaceFirst(":","").trim());
					}
					else if((j = sTemp.indexOf(RETURN_STR_SESSION_DEVICE_NAME)) != -1) 
					{
						oHPDPSessionObjectVO.setDriveName(sTemp.substring(12).replaceFirst(":","").trim());
					}
					
					else if((j = sTemp.indexOf(RETURN_STR_SESSION_BACKUP_ID)) != -1) 
					{
						oHPDPSessionObjectVO.setBackupID(sTemp.substring(10).replaceFirst(":","").trim());
					}
					else if((j = sTemp.indexOf( RETURN_STR_SESSION_COPY_ID)) != -1) 
					{ 
						// The Copy ID line is treated as the end of an object's record.
						oHPDPSessionObjectVO.setCopyID(sTemp.substring(8).replaceFirst(":","").trim()); 

						// collect after all the data collected
						setHPDPSessionObjectVO(vectSessionObject, oHPDPSessionObjectVO);
					}
					else if (sTemp.contains("Object size") && oHPDPSessionObjectVO.getSessionObjectSize() < 0) {
						// size is only taken when not yet known
						try {
							// start is never negative, because a missing colon gives -1 + 1 = 0.
							// For "Object size : 2048 KB", start is 13 and end is 18, which gives
							// "2048".
							int start = sTemp.indexOf(":") + 1;
							int end = sTemp.indexOf("KB") - 1;
							
							if (start >= 0 && end >= 0 && end >= start ) {
								String s = sTemp.substring(start, end).trim();
								long objectSize = Long.parseLong(s);
								
								if (objectSize >= 0) {
									oHPDPSessionObjectVO.setSessionObjectSize(objectSize);
								}
								else {
									LogWriter.log.info("Warning: object size returned is still negative: " + objectSize + " from string [" + sTemp + "]");
								}
							}
							else {
								LogWriter.log.info("Warning: invalid indexes when trying to extract object size from string [" + sTemp + "]");
							}
						}
						catch (NumberFormatException e) {
							LogWriter.log.info("Warning: unable to extract object size from string [" + sTemp + "]");
						}
					}
				}
				LogWriter.log.info("End executing above command ......");
			}
		}
		catch(Exception exp)
		{		
			LogWriter.log.error("Exception :  ",exp);
			LogException logException = null;
			if (exp instanceof LogException) {
				logException = (LogException) exp;
			} else {
				logException = CommandUtil.getLogException(MsgType.DATA_PARSING_FAILURE, Level.ERROR, new String[]{sCommand}, null, vectRead, i, sTemp, exp);
			}

			if (logException.getTask() == null ) {
				logException.setTask("HPDPSessionObject");
			}
			if (logException.getType() == null ) {
				logException.setType(MsgType.DATA_PARSING_FAILURE);
			}
			if (logException.getLevel() == null) {
				logException.setLevel(Level.ERROR);
			}
			throw logException;	
		}
		return vectSessionObject;
	}		



	/**
	 * Linear scan that returns the first entry whose session ID, client name and mount point all
	 * equal the arguments, or null. It calls equals on each entry's fields, so every entry needs
	 * all three set.
	 */
	private HPDPSessionObjectVO getHPDPSessionObjectVO(Vector vectSessionObject, String sSessionID, String sClient, String sMountPoint) 
	{
		HPDPSessionObjectVO oHPDPSessionObjectVO = null;
		
		LogWriter.log.debug("sSessionID :  " + sSessionID + " , sClient : " + sClient + " , sMountPoint : " + sMountPoint );
		for(int i = 0; i < vectSessionObject.size(); i ++) 
		{
			oHPDPSessionObjectVO = (HPDPSessionObjectVO) vectSessionObject.get(i);

		  	if(oHPDPSessionObjectVO.getSessionID().equals(sSessionID) && oHPDPSessionObjectVO.getClinetName().equals(sClient) && oHPDPSessionObjectVO.getMountPoint().equals(sMountPoint)) 
		  	{ 
		  		return oHPDPSessionObjectVO;
		  	} 
		}
		return null ;
	}
	
	/**
	 * Replaces every entry whose key matches obj, not just the first; when nothing matches, the
	 * list stays the same and obj is not added.
	 */
	private void setHPDPSessionObjectVO(Vector vectSessionObject,HPDPSessionObjectVO obj) 
	{ 
		HPDPSessionObjectVO oHPDPSessionObjectVO = null;
		for(int i = 0; i < vectSessionObject.size(); i ++) 
		{ 
			oHPDPSessionObjectVO = (HPDPSessionObjectVO) vectSessionObject.get(i);
			
			if(oHPDPSessionObjectVO.getSessionID().equals(obj.getSessionID()) && 
					oHPDPSessionObjectVO.getClinetName().equals(obj.getClinetName()) && 
					oHPDPSessionObjectVO.getMountPoint().equals(obj.getMountPoint())) 
			{ 
		  			vectSessionObject.set(i, obj) ; 
			}	 
		}
	}
	
	/**
	 * Manual run: sets RENVIZO_HOME and logging first, then the omnirpt result seeds the list that
	 * getSessionObjects updates.
	 */
	public static void main(String []s) 
	{ 
		Properties reportProps = System.getProperties();
		reportProps.setProperty("RENVIZO_HOME","c:\\Program Files\\Renvizo") ; 
		String asHome = reportProps.getProperty("RENVIZO_HOME");	
		LogWriter.init(asHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml");

		HPDPCmdOmnirptSession oHPDPCmdOmnirpt = new HPDPCmdOmnirptSession(new HPDP6Driver());
		HPDPCmdOmnidb oHPDPCmdOmnidb = new HPDPCmdOmnidb(new HPDP6Driver());

		try 
		{
			// Seeds the list from the report command; getSessionObjects can only update entries
			// that this call has already put into v1.
			Vector v1 = oHPDPCmdOmnirpt.getSessionObjectTemp("2015/01/29-11", "cellmanager01.example", 1);
			Vector v2 = oHPDPCmdOmnidb.getSessionObjects(v1, "2015/01/29-11", "cellmanager01.example", 1);

			System.out.println("Number of objects : " + v2.size());
			
			// Prints each object's size; entries whose size line was never parsed show whatever
			// value the object held before.
			for (int i=0; i<v2.size(); i++) {
				HPDPSessionObjectVO object = (HPDPSessionObjectVO) v2.get(i);
				System.out.println("session size : " + object.getSessionObjectSize());
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
