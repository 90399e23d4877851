/*
 * Turns the text of two omnimm listings, one of a cell manager's media pools and one of the media
 * in a single pool, into value objects: one per pool or per medium. Each public method picks its
 * input lines by iAction. It can run the command, run it and save the output between start and end
 * marker lines in rawdata.txt under the RAW_DATA directory, or read those marked lines back.
 * HPDPMessageHandler checks the lines first. Parsing then walks them in order: a header line opens
 * a new object, and the label lines after it fill that object until the next header. Any failure
 * is rethrown as a LogException that carries the task name and, when it wraps another exception,
 * the command, the line index reached and that line's text.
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

/**
 * This class extracts information related to Media Pool information.
 * 
 */
public class HPDPCmdOmnimm {

	/**
	 * The driver is kept only so it can be handed to HPDPMessageHandler when output is checked.
	 */
	public HPDPCmdOmnimm(Driver backupDriver){
		this.backupDriver = backupDriver;
	}
	
	/**
	 * Lists the media pools of the given cell manager, either by running the command,
	 * by running it and writing its output to the raw data file, or by reading that file.
	 */
	public Vector getMediaPoolList(String sCellManager, int iAction) throws LogException{
		Vector vectMediaPools = new Vector();
		// One command string is built here; the same string is reported in the LogException if
		// parsing fails.
		String sCommand = HPDP6Driver.POOL_LIST_OMNIMM+" -server "+sCellManager;
		Vector vectRead = null;
		String sTemp = null;
		int i = 0;
		try{
			// Any other iAction leaves vectRead null, so the method returns an empty vector.
			// Unlike getMedias, the write action goes on to parse the fresh output and return the
			// pools.
			if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ){
				vectRead = CommandUtil.getResult(sCommand,true);
			} else if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE){
				vectRead = CommandUtil.getResult(sCommand,true);
				ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"),"rawdata.txt",vectRead ,"## Start - Media Pool Detail First","## End - Media Pool Detail First");
			} else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ){
				vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA")+File.separator+"rawdata.txt","## Start - Media Pool Detail First","## End - Media Pool Detail First");
			}
			
			String sValue = null;
			HPDPMediaPoolVO oHPDPMediaPoolVO = null;
			int j = 0;
			if(vectRead != null){
				// When the handler returns true, an empty list is returned and no line is parsed.
				if(new HPDPMessageHandler().checkMessageHandler(vectRead,backupDriver)) {
					return vectMediaPools;
				}
				int k = 0;
				LogWriter.log.debug("Size of vectRead :  "+vectRead.size());
				for(i = 0; i< vectRead.size(); i++){
					sTemp = ((String)vectRead.elementAt(i)).trim();
					
					// Only a line that starts with the pool-name label opens a new pool, and the
					// previous pool is stored first. A label line seen before any header reaches a
					// null object, and the catch below reports that as a parsing failure.
					if(((j=sTemp.indexOf(RETURN_STR_POOL_NAME))!=-1)&&(sTemp.startsWith(RETURN_STR_POOL_NAME))){
						if(oHPDPMediaPoolVO!=null)vectMediaPools.add(oHPDPMediaPoolVO);
						oHPDPMediaPoolVO = new HPDPMediaPoolVO();
						oHPDPMediaPoolVO.setCellManagerName(sCellManager);
						// Each offset is the label length plus one, so it assumes the label begins
						// the trimmed line. For example, "Pool name : Default DDS" gives ":
						// Default DDS" at offset 10, and removing colons and trimming leaves
						// "Default DDS".
						oHPDPMediaPoolVO.setMediaPool(sTemp.substring(10).replaceAll(":","").trim());
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_DESCRIPTION))!=-1){
						// replaceFirst drops only the separator colon, so colons inside the
						// description text are kept.
						oHPDPMediaPoolVO.setMediaPoolDesc(sTemp.substring(17).replaceFirst(":","").trim());
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_TYPE))!=-1){
						oHPDPMediaPoolVO.setMediaType(sTemp.substring(11).replaceAll(":","").trim());
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_POLICY))!=-1){
						// Policy is either "<policy>+<allocation>", the free pool, or an allocation alone
						sValue = sTemp.substring(7).replaceAll(":","").trim();
						// For example, "Policy : Appendable+Loose" becomes "Appendable+Loose",
						// which splits into policy "Appendable" and allocation "Loose". Spaces
						// around the plus sign are not trimmed from the two parts.
						if((k=sValue.indexOf("+"))!=-1){
							oHPDPMediaPoolVO.setUsagePolicy(sValue.substring(0,k));
							oHPDPMediaPoolVO.setUsageAllocation(sValue.substring(k+1));
						} else {
							// The exact free-pool value sets only the policy and leaves the
							// allocation unset. Any other single value is taken as the allocation,
							// and the policy becomes "Non-Appendable".
							if(sValue.equals(FREE_POOL)) {
								oHPDPMediaPoolVO.setUsagePolicy(sValue);
							} else {
								oHPDPMediaPoolVO.setUsageAllocation(sValue);
								oHPDPMediaPoolVO.setUsagePolicy(NOT_APP_STR);
							}
						}
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_BLOCK_USED))!=-1){
						// The block labels are one character longer than the offset pattern above
						// allows for, so these lines skip the label plus two characters: 16 + 2 =
						// 18 here, and 17 + 2 = 19 for the total.
						oHPDPMediaPoolVO.setUsedMemInMedia(ParserUtil.parseLong(sTemp.substring(18).replaceAll(":","").trim()));
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_BLOCK_TOTAL))!=-1){
						oHPDPMediaPoolVO.setMediaPoolSize(ParserUtil.parseLong(sTemp.substring(19).replaceAll(":","").trim()));
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_NO_OF_ALLTOGETHER_MEDIA))!=-1){
						oHPDPMediaPoolVO.setNoOfAlltogetherMedia(ParserUtil.parseInt(sTemp.substring(17).replaceAll(":","").trim()));
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_NO_OF_POOR_MEDIA))!=-1){
						oHPDPMediaPoolVO.setNoOfPoorMedia(ParserUtil.parseInt(sTemp.substring(11).replaceAll(":","").trim()));
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_NO_OF_FAIR_MEDIA))!=-1){
						oHPDPMediaPoolVO.setNoOfFairMedia(ParserUtil.parseInt(sTemp.substring(11).replaceAll(":","").trim()));
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_MEDIUM_AGE_LIMIT))!=-1){
						// Only the first word is parsed as a number. For example, "Medium age
						// limit : 36 months" becomes "36 months", the space is found at index 2,
						// and the value parsed is "36".
						sValue = sTemp.substring(17).replaceFirst(":","").trim();
						if((j=sValue.indexOf(" "))!=-1){
							oHPDPMediaPoolVO.setMediumAgeLimit(ParserUtil.parseInt(sValue.substring(0,j).trim()));
						} else {
							oHPDPMediaPoolVO.setMediumAgeLimit(ParserUtil.parseInt(sValue));
						}
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_MAX_OVERWRITES))!=-1){
						oHPDPMediaPoolVO.setMaximumOverwrites(ParserUtil.parseInt(sTemp.substring(19).replaceAll(":","").trim()));
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_MAGAZINE_SUPPORT))!=-1){
						oHPDPMediaPoolVO.setMagazineSupport(sTemp.substring(17).replaceAll(":","").trim());
					} else if((j=sTemp.indexOf(RETURN_STR_POOL_FREE_POOL_SUPPORT))!=-1){
						oHPDPMediaPoolVO.setFreePoolSupport(sTemp.substring(18).replaceAll(":","").trim());
					}
				}
			}
			// The last pool has no following header to store it, so it is added here after the
			// loop.
			if(oHPDPMediaPoolVO!=null)vectMediaPools.add(oHPDPMediaPoolVO);
			return vectMediaPools;
		} catch(Exception exp) {
			LogWriter.log.error("Exception :  ",exp);
			// When exp is already a LogException it is rethrown as it is. Otherwise a new one
			// records the command, the read lines, the index i and the line sTemp where parsing
			// stopped.
			LogException logException = null;
			if(exp instanceof LogException){
				logException = (LogException)exp;
			} else {
				logException = CommandUtil.getLogException(MsgConstants.MsgType.DATA_PARSING_FAILURE,MsgConstants.Level.ERROR,new String[]{sCommand},null,vectRead, i, sTemp, exp);
			}
			// Task, type and level are filled in only when they are missing, so values already set
			// on a thrown LogException are kept.
			if(logException.getTask() == null)logException.setTask("HPDPMediaPoolList");
			if(logException.getType() == null)logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
			if(logException.getLevel() == null)logException.setLevel(MsgConstants.Level.ERROR);
			
			throw logException;
		}
	}
	
	/**
	 * Lists the media of the given pool. Returns null when the output was only written
	 * to the raw data file or when there is nothing to read.
	 */
	public Vector getMedias(String sCellManager, int iAction, String sMediaPoolName) throws LogException{
		Vector vectMedias = new Vector();
		HPDPMediaVO oHPDPMediaVO = null;
		Vector vectRead = null;
		String sTemp = null;
		int i = 0;
		
		LogWriter.log.debug("Start collecting all medias in the media pool \""+sMediaPoolName+"\" for the cell manager "+sCellManager);
		
		// The command is passed as an argument array, and the same array is reported if parsing
		// fails.
		String[] cmd = new String[]{HPDP6Driver.MEDIA_LIST_OMNIMM,HPDP6Driver.MEDIA_LIST_OMNIMM_POOL_LIST,sMediaPoolName,"-detail","-server", sCellManager};
		
		try{
			if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ){
				vectRead = CommandUtil.getResult(cmd,true);
			} else if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE){
				vectRead = CommandUtil.getResult(cmd,true);
				ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"),"rawdata.txt",vectRead ,"## Start - Media-"+sMediaPoolName,"## End - Media-"+sMediaPoolName);
				// In write mode the output is only saved: nothing is parsed and null is returned.
				return null;
			} else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ){
				vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA")+File.separator+"rawdata.txt","## Start - Media-"+sMediaPoolName,"## End - Media-"+sMediaPoolName);
			}
			
			String sValue = null;
			if(vectRead != null){
				// Unlike getMediaPoolList, which returns an empty list here, this method returns
				// null when the handler reports true.
				if(new HPDPMessageHandler().checkMessageHandler(vectRead,backupDriver)) {
					LogWriter.log.info("There is nothing to read in the media pool \""+sMediaPoolName+"\" for the cell manager "+sCellManager);
					return null;
				}
				int k = 0;
				LogWriter.log.debug("Size of vectRead :  "+vectRead.size());
				for(i = 0; i< vectRead.size(); i++){
					sTemp = ((String)vectRead.elementAt(i)).trim();
					
					// Only a line that starts with the identifier label opens a new medium. The
					// pool name comes from the caller, not from the output.
					if((sTemp.indexOf(RETURN_STR_MEDIA_IDENTIFIER))!=-1 && (sTemp.startsWith(RETURN_STR_MEDIA_IDENTIFIER))){
						if(oHPDPMediaVO!=null)vectMedias.add(oHPDPMediaVO);
						oHPDPMediaVO = new HPDPMediaVO();
						oHPDPMediaVO.setCellManagerName(sCellManager);
						oHPDPMediaVO.setMediaID(sTemp.substring(18).replaceFirst(":","").trim());
						oHPDPMediaVO.setMediaPool(sMediaPoolName);
					} else if(sTemp.indexOf(RETURN_STR_MEDIA_NAME)!=-1){
						oHPDPMediaVO.setMediaDescription(sTemp.substring(13).replaceFirst(":","").trim());
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_LOCATION))!=-1){
						// A location in brackets holds the library name and slot
						sValue = sTemp.substring(9).replaceFirst(":","").trim();
						// For example, "[LibA: 5] Vault" gives the location "Vault" and the
						// bracket text "LibA: 5". The space sits at index 5, so the library is
						// substring(0,4), "LibA", with the character before the space dropped, and
						// the slot is "5". If there is no space inside the brackets, the library
						// and slot stay unset. A "[" with no "]" makes k equal to -1, and the
						// substring call then throws.
						if(sValue.startsWith("[")){
							k = sValue.indexOf("]");
							oHPDPMediaVO.setMediaLocation(sValue.substring(k).replaceFirst("]", "").trim());
							sValue = sValue.substring(1,k);
							if((k=sValue.indexOf(" ")) != -1){
								oHPDPMediaVO.setLibraryName(sValue.substring(0,k-1).trim());
								oHPDPMediaVO.setSlot(sValue.substring(k).trim());
							}
						} else {
							oHPDPMediaVO.setMediaLocation(sValue);
						}
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_OWNER))!=-1){
						oHPDPMediaVO.setMediaOwner(sTemp.substring(13).replaceFirst(":","").trim());
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_STATUS))!=-1){
						oHPDPMediaVO.setMediaStatus(sTemp.substring(7).replaceFirst(":","").trim());
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_BLOCKS_USED))!=-1){
						oHPDPMediaVO.setUsedMemInMedia(ParserUtil.parseLong(sTemp.substring(17).replaceAll(":","").trim()));
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_BLOCKS_TOTAL))!=-1){
						oHPDPMediaVO.setMediaSize(ParserUtil.parseLong(sTemp.substring(18).replaceAll(":","").trim()));
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_USABLE_SPACE))!=-1){
						oHPDPMediaVO.setMediaUsableSpace(ParserUtil.parseLong(sTemp.substring(18).replaceAll(":","").trim()));
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_NO_OF_WRITES))!=-1){
						oHPDPMediaVO.setNoOfWrites(ParserUtil.parseInt(sTemp.substring(17).replaceAll(":","").trim()));
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_NO_OF_OVERWRITES))!=-1){
						oHPDPMediaVO.setNoOfOverWrites(ParserUtil.parseInt(sTemp.substring(21).replaceAll(":","").trim()));
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_NO_OF_ERRORS))!=-1){
						oHPDPMediaVO.setNoOfErrors(ParserUtil.parseInt(sTemp.substring(17).replaceAll(":","").trim()));
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_INITIALIZED))!=-1){
						oHPDPMediaVO.setMediumInitialized(sTemp.substring(19).replaceFirst(":","").trim());
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_LAST_WRITE))!=-1){
						oHPDPMediaVO.setLastWrite(sTemp.substring(11).replaceFirst(":","").trim());
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_LAST_ACCESS))!=-1){
						oHPDPMediaVO.setLastAccess(sTemp.substring(12).replaceFirst(":","").trim());
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_LAST_OVERWRITE))!=-1){
						oHPDPMediaVO.setLastOverwrite(sTemp.substring(15).replaceFirst(":","").trim());
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_PROTECTED))!=-1){
						oHPDPMediaVO.setMediaProtection(sTemp.substring(10).replaceAll(":","").trim());
					} else if((sTemp.indexOf(RETURN_STR_MEDIA_WRITE_PROTECTED))!=-1){
						oHPDPMediaVO.setMediaWriteProtection(sTemp.substring(16).replaceAll(":","").trim());
					}
				}
			} else {
				// Null read input, for example from an unrecognised iAction, also gives null
				// rather than an empty list.
				LogWriter.log.info("There is nothing to read in the media pool \""+sMediaPoolName+"\" for the cell manager "+sCellManager);
				return null;
			}
			if(oHPDPMediaVO!=null)vectMedias.add(oHPDPMediaVO);
		
			LogWriter.log.debug("End collecting all medias in the media pool \""+sMediaPoolName+"\" for the cell manager "+sCellManager);
		
			// The read lines are emptied once parsing is done; only vectMedias is returned.
			vectRead.removeAllElements();
			vectRead.clear();
			oHPDPMediaVO = null;
			
			return vectMedias;
		} catch(Exception exp){
			LogWriter.log.error("Exception :  ",exp);
			LogException logException = null;
			if(exp instanceof LogException){
				logException = (LogException)exp;
			} else {
				logException = CommandUtil.getLogException(MsgConstants.MsgType.DATA_PARSING_FAILURE,MsgConstants.Level.ERROR,cmd,null,vectRead,i,sTemp,exp);
			}
			if(logException.getTask() == null)logException.setTask("HPDPMedia");
			if(logException.getType() == null)logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
			if(logException.getLevel() == null)logException.setLevel(MsgConstants.Level.ERROR);
			
			throw logException;
		}
	}
	
	/**
	 * These labels are matched against output lines, and the substring offsets in the parsers
	 * depend on their lengths. A label cannot be changed without changing its offset too.
	 */
	private static String RETURN_STR_POOL_NAME	= "Pool name";
	private static String RETURN_STR_POOL_DESCRIPTION	= "Pool Description";
	private static String RETURN_STR_POOL_TYPE	= "Media type";
	private static String RETURN_STR_POOL_POLICY = "Policy";
	private static String RETURN_STR_POOL_BLOCK_USED = "Blocks used [MB]";
	private static String RETURN_STR_POOL_BLOCK_TOTAL = "Blocks total [MB]";
	private static String RETURN_STR_POOL_NO_OF_ALLTOGETHER_MEDIA = "Altogether media";
	private static String RETURN_STR_POOL_NO_OF_POOR_MEDIA = "Poor media";
	private static String RETURN_STR_POOL_NO_OF_FAIR_MEDIA = "Fair media";
	private static String RETURN_STR_POOL_MEDIUM_AGE_LIMIT = "Medium age limit";
	private static String RETURN_STR_POOL_MAX_OVERWRITES = "Maximum overwrites";
	private static String RETURN_STR_POOL_MAGAZINE_SUPPORT = "Magazine support";
	private static String RETURN_STR_POOL_FREE_POOL_SUPPORT = "Free pool support";

	/**
	 * The policy value that is stored alone as the usage policy, without an allocation.
	 */
	private static String FREE_POOL = "Free pool";
	private static String APP = "APP";
	
	private static String APP_STR = "Appendable";
	private static String APPINCR = "APP";
	private static String NOT_APP_STR = "Non-Appendable";
	
	private static String STRICT_STR = "Strict";
	private static String LOOSE_STR = "Loose";
	
	private static String RETURN_STR_MEDIA_IDENTIFIER = "Medium identifier";
	private static String RETURN_STR_MEDIA_NAME = "Medium label";
	private static String RETURN_STR_MEDIA_LOCATION = "Location";
	private static String RETURN_STR_MEDIA_OWNER	= "Medium Owner";
	private static String RETURN_STR_MEDIA_STATUS= "Status";
	/**
	 * The two spaces match the output exactly, and the label's full length of 17 is the offset
	 * used when parsing this line.
	 */
	private static String RETURN_STR_MEDIA_BLOCKS_USED= "Blocks used  [KB]";
	private static String RETURN_STR_MEDIA_BLOCKS_TOTAL = "Blocks total [KB]";
	private static String RETURN_STR_MEDIA_USABLE_SPACE = "Usable space [KB]";
	private static String RETURN_STR_MEDIA_NO_OF_WRITES = "Number of writes";
	private static String RETURN_STR_MEDIA_NO_OF_OVERWRITES = "Number of overwrites";
	private static String RETURN_STR_MEDIA_NO_OF_ERRORS = "Number of errors";
	private static String RETURN_STR_MEDIA_INITIALIZED = "Medium initialized";
	private static String RETURN_STR_MEDIA_LAST_WRITE = "Last write";
	private static String RETURN_STR_MEDIA_LAST_ACCESS = "Last access";
	private static String RETURN_STR_MEDIA_LAST_OVERWRITE = "Last overwrite";
	private static String RETURN_STR_MEDIA_PROTECTED = "Protected";
	private static String RETURN_STR_MEDIA_WRITE_PROTECTED = "Write-protected";
	
	private Driver backupDriver	=	null;

	/**
	 * Starts logging from mbs/conf/metadatalogger.xml under the RENVIZO_HOME system property, gives
	 * one new driver an empty configuration, and builds this class with a second, separate driver.
	 * No listing method is called.
	 */
	public static void main(String[] args) {
		Properties reportProps = System.getProperties();
		String asHome = reportProps.getProperty("RENVIZO_HOME");
		LogWriter.init(asHome + File.separator+"mbs"+File.separator+"conf"+File.separator+"metadatalogger.xml");
		new HPDP6Driver().setConfig(new Properties());
		new HPDPCmdOmnimm(new HPDP6Driver());
	}
}
