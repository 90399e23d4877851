/*
 * Gets the report output for one backup session from a cell manager and turns it into value
 * objects. The output either comes from running the command, or is replayed from a raw-data file.
 * getSessionMessage fills an existing session object with summary figures and per-client report
 * messages. getSessionObjectTemp returns a Vector of per-object records, built by
 * parseOmnirptColumns from a tab-separated table. Both methods branch on an action code: run the
 * command, run it and append its lines between start/end marker lines to rawdata.txt in the
 * RAW_DATA directory, or read back the lines between those markers. The marker strings written and
 * read must stay identical.
 */
package com.zalneren.backupProd.hpdp6;

import com.renvizo.dc.spi.msgLogTrace.CommandUtil;
import com.renvizo.dc.spi.parser.ParserUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.Driver;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

public class HPDPCmdOmnirptSession  
{
/**
 * Summary labels are found with indexOf anywhere in a trimmed line and tested in the order of the
 * if-chain below. The object labels must equal a tab-separated header cell exactly.
 */
private static String RETURN_STR_SESSION_ID							= "Session ID:";
private static String RETURN_STR_SESSION_QUEUING					= "Queuing:";
private static String RETURN_STR_SESSION_DURATION					= "Duration:";
private static String RETURN_STR_SESSION_GB_WRITTEN 				= "GB Written:";
private static String RETURN_STR_SESSION_NO_OF_MEDIA    			= "# Media:";
private static String RETURN_STR_SESSION_NO_OF_SUCCESS_PERCENTAGE	= "Success:";
private static String RETURN_STR_SESSION_REPORT_MESSAGE 			= "Report Messages Other Than Normal [";
private static String RETURN_STR_SESSION_OBJECT_TYPE 				= "# Object Type";
private static String RETURN_STR_SESSION_OBJECT_CLIENT 				= "Client";
private static String RETURN_STR_SESSION_OBJECT_MOUNTPOINT 			= "Mountpoint";
private static String RETURN_STR_SESSION_OBJECT_DESCRIPTION		 	= "Description";
private static String RETURN_STR_SESSION_OBJECT_NAME			 	= "Object Name";
private static String RETURN_STR_SESSION_OBJECT_STATUS			 	= "Status";
private static String RETURN_STR_SESSION_OBJECT_MODE			 	= "Mode";
private static String RETURN_STR_SESSION_OBJECT_START_TIME			= "Start Time";
private static String RETURN_STR_SESSION_OBJECT_START_TIME_T		= "Start Time_t";
private static String RETURN_STR_SESSION_OBJECT_END_TIME			= "End Time";
private static String RETURN_STR_SESSION_OBJECT_END_TIME_T			= "End Time_t";
private static String RETURN_STR_SESSION_OBJECT_DURATION			= "Duration [hh:mm]";
private static String RETURN_STR_SESSION_OBJECT_SIZE				= "Size [kB]";
private static String RETURN_STR_SESSION_OBJECT_FILES				= "# Files";
private static String RETURN_STR_SESSION_OBJECT_PERFORMANCE			= "Performance [MB/min]";
private static String RETURN_STR_SESSION_OBJECT_PROTECTION			= "Protection";
private static String RETURN_STR_SESSION_OBJECT_ERRORS				= "# Errors";
private static String RETURN_STR_SESSION_OBJECT_WARNINGS			= "# Warnings";
private static String RETURN_STR_SESSION_OBJECT_DEVICE				= "Device";
private static String RETURN_STR_SESSION_MESSAGE  					= "] From:";
/**
 * Passed to HPDPMessageHandler, which decides whether the command output is a message rather than
 * report data.
 */
private Driver		backupDriver            = null;

  public HPDPCmdOmnirptSession(Driver backupDriver)
  {
    this.backupDriver	= backupDriver;
  }

  /**
   * obj must be an HPDPSessionVO; a wrong type ends up as a wrapped LogException. The same object
   * is filled and returned. The write action returns it unparsed, and an unrecognised action
   * leaves vectRead null, so the object comes back unchanged.
   */
  public Object getSessionMessage(Object obj,String sCellManager,int iAction )throws LogException
  {
    HPDPSessionVO	oHPDPSessionVO		= (HPDPSessionVO)obj;
    // The command becomes "<report command> <session id> -server <cell manager>".
    String 			sCommand 			= HPDP6Driver.SESSION_DETAIL_OMNIRPT +" "+oHPDPSessionVO.getSessionID();
   	sCommand = sCommand+" -server "+sCellManager;
    Vector<String> 	vectRead 			= null;
    String			sTemp   			= null;
    int				i					= 0;
    int				j					= 0;

    try
    {
		if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ)
		{
			vectRead = CommandUtil.getResult(sCommand,true);
		} 
		else if (iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE)
		{
			vectRead = CommandUtil.getResult(sCommand,true);
			// The marker text must match the one built in the read branch below, or the replay
			// finds no lines.
			ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), 
					                          "rawdata.txt", vectRead, "## Start - Session Second-"+oHPDPSessionVO.getSessionID(), "## End - Session Second-"+oHPDPSessionVO.getSessionID());
			return oHPDPSessionVO;
		}
		else if (iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ)
		{
			vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA")+File.separator+"rawdata.txt", "## Start - Session Second-"+oHPDPSessionVO.getSessionID(), "## End - Session Second-"+oHPDPSessionVO.getSessionID());
		}		

		// Parsing happens only when the handler check returns false; otherwise the object is
		// returned untouched.
		if(vectRead != null && !((new HPDPMessageHandler()).checkMessageHandler(vectRead, backupDriver)))
		{
			boolean 	bflag					= false;
			HPDPSessionMessageVO	oHPDPSessionMessageVO	= null;
			String        sMessage  = "";
			String        sClient   = null;

			LogWriter.log.debug("Size of vectRead :  "+vectRead.size());
			for (i=0; i < vectRead.size(); i++)
			{
				sTemp  = vectRead.elementAt(i).trim();

				// Values are cut at fixed offsets, not at j, so each label must start the trimmed
				// line followed by one separator character. For example, "Queuing:" is 8
				// characters, so substring(9) turns "Queuing: 0:02" into "0:02"; likewise "GB
				// Written:" is 11 and uses 12.
				if((j= sTemp.indexOf(RETURN_STR_SESSION_QUEUING)) != -1)
				{
					oHPDPSessionVO.setSessionQueueDuration(sTemp.substring(9).trim());
				}
				else if((j= sTemp.indexOf(RETURN_STR_SESSION_DURATION)) != -1)
				{
					oHPDPSessionVO.setSessionExecutionDuration(sTemp.substring(9).trim());
				}
				else if((j= sTemp.indexOf(RETURN_STR_SESSION_GB_WRITTEN)) != -1)
				{
					oHPDPSessionVO.setSessionWrittenSize(ParserUtil.parseFloat(sTemp.substring(12).trim()));
				}
				else if((j= sTemp.indexOf(RETURN_STR_SESSION_NO_OF_MEDIA)) != -1)
				{
					oHPDPSessionVO.setNoOfMediaUsed(ParserUtil.parseInt(sTemp.substring(9).trim()));
				}
				else if((j= sTemp.indexOf(RETURN_STR_SESSION_NO_OF_SUCCESS_PERCENTAGE)) != -1)
				{
					// "Success: 100%" becomes "100%" after the offset, then "100" once the percent
					// sign is removed, and finally 100.
					oHPDPSessionVO.setSuccessPercentage(ParserUtil.parseInt(sTemp.substring(9).replaceAll("%","").trim()));
				}
				else if((j= sTemp.indexOf(RETURN_STR_SESSION_REPORT_MESSAGE)) != -1)
				{
					// SET THE PREVIOUS MESSAGE
					if(oHPDPSessionMessageVO != null)
					{
						// Messages are stored only when the next header or message starts. The
						// pending one is flushed here before a new client section begins.
						oHPDPSessionMessageVO.setSessionID(oHPDPSessionVO.getSessionID());
						oHPDPSessionMessageVO.setMessage(sMessage);
						oHPDPSessionVO.addSessionMessage(oHPDPSessionMessageVO);
						sMessage = "";
						sClient  = null;
						oHPDPSessionMessageVO = null;
					}
					// From here on, continuation and "] From:" lines count as message text.
					bflag = true;

					// Text after the label up to the first ']' becomes the client. For example,
					// "Report Messages Other Than Normal [host1]" gives "host1". Without a ']',
					// sClient keeps whatever value it had.
					sTemp = sTemp.substring(j+RETURN_STR_SESSION_REPORT_MESSAGE.length());
					if((j= sTemp.indexOf("]")) != -1)
					{
						sClient = sTemp.substring(0,j);
					}
				}
				else if(bflag && (j= sTemp.indexOf(RETURN_STR_SESSION_MESSAGE)) != -1)
				{
					// SET THE PREVIOUS MESSAGE
					if(oHPDPSessionMessageVO !=null)
					{
						oHPDPSessionMessageVO.setSessionID(oHPDPSessionVO.getSessionID());
						oHPDPSessionMessageVO.setMessage(sMessage);
						oHPDPSessionVO.addSessionMessage(oHPDPSessionMessageVO);
						sMessage = "";
					}

					// Each "] From:" line starts a new message for the current client. For
					// "[Warning] From: BSM@host", j is 8, so the type is substring(1,8) =
					// "Warning" and the message text begins as " From: BSM@host".
					oHPDPSessionMessageVO = new HPDPSessionMessageVO();
					oHPDPSessionMessageVO.setClient(sClient);
					oHPDPSessionMessageVO.setpsMessageType(sTemp.substring(1,j));

					sMessage = sTemp.substring(j+1);
				}
				else if(!bflag || sMessage == null || sTemp.equals("") || !sTemp.equals("## End - Session Second-"+oHPDPSessionVO.getSessionID()))
				{
					// Non-empty lines after the first header are appended on a new line to the
					// current message. Empty lines and lines before any header are dropped. The
					// loop stops only on a non-empty line equal to the session end marker.
					if(bflag && sMessage != null && !sTemp.equals(""))
					{
						sMessage += "\n"+sTemp.trim();
					}
				}
				else
				{
					break;
				}
			}
			// The last message has no following header to trigger its storage, so it is added
			// after the loop.
			if(oHPDPSessionMessageVO !=null)
			{
				oHPDPSessionMessageVO.setSessionID(oHPDPSessionVO.getSessionID());
				oHPDPSessionMessageVO.setMessage(sMessage);
				oHPDPSessionVO.addSessionMessage(oHPDPSessionMessageVO);
			}
			LogWriter.log.info("End executing above command ......");
			return oHPDPSessionVO;
		}
		else return oHPDPSessionVO;    
    }
    catch(Exception exp)
    {
        // An existing LogException is rethrown as is. Any other exception is wrapped with the
        // command, the read lines, the line index and the current line, for context.
        LogWriter.log.error("Exception :  ",exp);
		LogException logException = null;

        if (exp instanceof LogException)
        {
			logException	= (LogException)exp;
        }
		else
		{
			logException	= CommandUtil.getLogException(MsgConstants.MsgType.DATA_PARSING_FAILURE, MsgConstants.Level.ERROR, new String[]{sCommand}, null, vectRead, i, sTemp, exp);
		}

		// These defaults fill only the fields the exception left empty; values set by the thrower
		// are kept.
		if (logException.getTask() == null)
		{
			logException.setTask("HPDPSessionMessage");
		}

		if (logException.getType() == null)
		{
			logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
		}

		if (logException.getLevel() == null)
		{
			logException.setLevel(MsgConstants.Level.ERROR);
		}

		throw logException;
    }
  }

  /**
   * Returns null for the write action. It returns an empty Vector when there is no output, the
   * action is unrecognised, or the handler flags the output. Otherwise it returns the parsed
   * objects. The "-tab" option requests the tab-separated table that parseOmnirptColumns splits.
   */
  public Vector getSessionObjectTemp(String sSessionID,String sCellManager,int iAction)throws LogException
  {
    String 			sCommand 			= HPDP6Driver.SESSION_OBJECT_DETAIL_OMNIRPT+" "+sSessionID+" -tab";
	sCommand = sCommand+" -server "+sCellManager;

    String   		sTemp   			= null;
    Vector<HPDPSessionObjectVO> vectSessionObjects = new Vector<>();
    Vector<String>        vectRead      = null;
	// Never advanced here; it only feeds the exception helper. Line-level context for a parse
	// failure comes from parseOmnirptColumns itself.
	int				 i					=0;

    try
    {
		if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ)
		{
			vectRead = CommandUtil.getResult(sCommand,true);
		} 
		else if (iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE)
		{
			vectRead = CommandUtil.getResult(sCommand,true);
			ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), 
					                          "rawdata.txt", vectRead, "## Start - Session Object First-"+sSessionID, "## End - Session Object First-"+sSessionID);
			return null;
		}
		else if (iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ)
		{
			// Uses the "Session Object First-" markers, so this data can share rawdata.txt with
			// the session-message block.
			vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA")+File.separator+"rawdata.txt", "## Start - Session Object First-"+sSessionID, "## End - Session Object First-"+sSessionID);
		}		

		if(vectRead == null || (new HPDPMessageHandler()).checkMessageHandler(vectRead,backupDriver))
		{
			return vectSessionObjects;
		}
		else
		{
			LogWriter.log.debug("Size of vectRead :  "+vectRead.size());
			parseOmnirptColumns(sSessionID, sCellManager, vectSessionObjects, vectRead, sCommand);
			LogWriter.log.info("End executing above command ......");
			return vectSessionObjects;
		}
	}
    catch(Exception exp)
    {
        LogWriter.log.error("Exception :  ",exp);
		LogException logException = null;

        if (exp instanceof LogException)
        {
			logException	= (LogException)exp;
        }
		else
		{
			logException	= CommandUtil.getLogException(MsgConstants.MsgType.DATA_PARSING_FAILURE, MsgConstants.Level.ERROR, new String[]{sCommand}, null, vectRead, i, sTemp, exp);
		}

		if (logException.getTask() == null)
		{
			logException.setTask("HPDPSessionObject");
		}

		if (logException.getType() == null)
		{
			logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
		}

		if (logException.getLevel() == null)
		{
			logException.setLevel(MsgConstants.Level.ERROR);
		}

		throw logException;
    }
  }

	/**
	 * Parses each line into columns, checks the column header, and sets the appropriate value into the session object.
	 * The column index is used to get the header, then use the header to determine which object setter to set the value.
	*/
	void parseOmnirptColumns(String sSessionID, String sCellManager, Vector<HPDPSessionObjectVO> vectSessionObjects, Vector<String> vectRead, String sCommand)
		throws LogException
	{
		// Stays false until the header row is seen, so lines above the table are ignored.
		// saHeaders is null until then.
		boolean bFlag = false;
		HPDPSessionObjectVO oHPDPSessionObjectVO=null;
		String[] saHeaders = null;
		String[] saTemp = null;
		String sTemp   = null;
		int i = 0;
		
		try {
			for (i=0; i < vectRead.size(); i++) {
				sTemp  = vectRead.elementAt(i).trim();

				if (sTemp.startsWith(RETURN_STR_SESSION_OBJECT_TYPE)) {
					// Header cells and data cells are matched by position: column j of a row is
					// interpreted by header j.
					saHeaders = sTemp.split("\\t");
					bFlag = true;
				} else if (bFlag) {

					saTemp = sTemp.split("\\t");

					LogWriter.log.debug("column size-->" + saTemp.length);
					// A count mismatch is only logged; the row is still processed.
					if (saTemp.length > saHeaders.length) {
						LogWriter.log.warn("Data does not match number of columns, ensure HP DP client version matches Cell Manager version.");
					}

					for (int j = 0; j < saTemp.length; j++) {
						String sColumnHeader = saHeaders[j];

						// Column 0 always starts a new record and is taken as the object type,
						// whatever the header says. The session id and cell manager come from the
						// caller.
						if (j == 0) {
							oHPDPSessionObjectVO = new HPDPSessionObjectVO();
							oHPDPSessionObjectVO.setObjectType(saTemp[j].trim());
							oHPDPSessionObjectVO.setSessionID(sSessionID);
							oHPDPSessionObjectVO.setCellManager(sCellManager);
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_CLIENT)) {
							oHPDPSessionObjectVO.setClinetName(saTemp[j].trim());
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_MOUNTPOINT)) {
							oHPDPSessionObjectVO.setMountPoint(saTemp[j].trim());
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_DESCRIPTION)) {
							oHPDPSessionObjectVO.setDescription(saTemp[j].trim());
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_NAME)) {
							// Make Object Name part of the description
							oHPDPSessionObjectVO.setDescription(oHPDPSessionObjectVO.getDescription() + " [" + saTemp[j].trim() + "]");
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_STATUS)) {
							oHPDPSessionObjectVO.setStatus(saTemp[j].trim());
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_MODE)) {
							oHPDPSessionObjectVO.setMode(saTemp[j].trim());
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_START_TIME)) {
							oHPDPSessionObjectVO.setStartTime(saTemp[j].trim());
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_END_TIME)) {
							oHPDPSessionObjectVO.setEndTime(saTemp[j].trim());
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_DURATION)) {
							oHPDPSessionObjectVO.setSessionObjectExecutionDuration(saTemp[j].trim());
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_SIZE)) {
							// Parsed with Long.parseLong, so a non-numeric cell throws here and
							// the error is wrapped below as a parsing failure.
							oHPDPSessionObjectVO.setSessionObjectSize(Long.parseLong(saTemp[j].trim()));
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_FILES)) {
							oHPDPSessionObjectVO.setNoOfFiles(ParserUtil.parseInt(saTemp[j].trim()));
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_PERFORMANCE)) {
							oHPDPSessionObjectVO.setObjectExecutionPerformance(ParserUtil.parseFloat(saTemp[j].trim()));
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_PROTECTION)) {
							oHPDPSessionObjectVO.setProtection(saTemp[j].trim());
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_ERRORS)) {
							oHPDPSessionObjectVO.setNoOfErrors(ParserUtil.parseInt(saTemp[j].trim()));
						} else if (sColumnHeader.equals(RETURN_STR_SESSION_OBJECT_WARNINGS)) {
							// The Warnings column ends a record. A row is added only when this
							// header is reached, and columns after it, such as Device, are never
							// read.
							oHPDPSessionObjectVO.setNoOfWarnings(ParserUtil.parseInt(saTemp[j].trim()));
							// The end of a session object's columns
							vectSessionObjects.add(oHPDPSessionObjectVO);
							break;
						}
					}

				}

			} // end for over lines
		} catch(Exception e) {
			// i and sTemp identify the failing line in the wrapped exception.
			throw CommandUtil.getLogException(MsgConstants.MsgType.DATA_PARSING_FAILURE, MsgConstants.Level.ERROR,
				 new String[]{sCommand}, null, vectRead, i, sTemp, e);
		}
		
	}

    /**
     * Only initialises logging from RENVIZO_HOME/mbs/conf/metadatalogger.xml and constructs an
     * instance; no command is run.
     */
    public static void main(String args[])
    {
        Properties reportProps = System.getProperties();
        String asHome = reportProps.getProperty("RENVIZO_HOME");
        LogWriter.init(asHome + File.separator + "mbs" +
                File.separator + "conf" + File.separator + "metadatalogger.xml");

        new HPDPCmdOmnirptSession(new HPDP6Driver());
    }
}
