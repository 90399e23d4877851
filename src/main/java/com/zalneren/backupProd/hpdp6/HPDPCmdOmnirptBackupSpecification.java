/*
 * Runs the backup tool's report commands, or replays their saved output, and turns the
 * tab-separated rows into value objects for schedules, specifications, mount points and
 * non-filesystem clients. Each public method follows the same path: build the command, get the
 * output lines according to the action (run and parse, run and save to rawdata.txt between section
 * markers, or read a saved section back and parse), skip the output entirely when the message
 * handler flags it, and then parse only the lines after the report's header row.
 * getBackupSpecifications uses two reports in order: the list report creates one object per
 * specification, and the next-schedule report then fills in next backup, mode and client rows on
 * the matching objects. Any non-LogException failure is wrapped in a LogException, and a task,
 * type and level are filled in before it is rethrown.
 */
package com.zalneren.backupProd.hpdp6;

import com.renvizo.dc.spi.msgLogTrace.CommandUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.Driver;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

/**
 * This class holds HP Data Protector CLI commands to get backup specification details from HP Data Protector.
 *  1) It gets list of Backup Specification schedule
 *  2) It gets list of Backup Specification
 *  3) It gets list of Backup Specification mount points
 *  4) It gets list Backup Specification no mount point
 */

public class HPDPCmdOmnirptBackupSpecification
{

	/**
	 * Holds default value of number of days to obtain backup specification schedule.
	 * It sets 30 days as number of days.
	 */
	private static int DEFAULT_VALUE_OF_NUMBER_OF_DAYS_FORBACKUP_SCHEDULE = 30;
	/**
	 * Holds unique string for identification of start of return string list of get available backup specification.
	 */
	private static String RETURN_STR_LIST_BACKUP_SPECIFICATION = "# Specification";
	/**
	 * Header prefix shared by the list report and the next-schedule report; rows are parsed only
	 * after a line starting with it, and the same header line tells whether a "Session Type"
	 * column is present.
	 */
	private static String RETURN_STR_LIST_BACKUP_SPEC_TYPE = "# Type";
	
	/** Header of the Backup Specification no mount point output */
	private static String RETURN_STR_LIST_BACKUP_SPEC_CLIENT = "# Client";
	
	/**
	 * Passed to the message handler with every batch of output lines it checks; it is not used
	 * anywhere else in this class.
	 */
	private Driver backupDriver = null;
	
	/**
	 * Constructor method available for HPDP6Driver to call the instance variable.
	 * @param backupDriver
	 */
	
	public HPDPCmdOmnirptBackupSpecification(Driver backupDriver){
		this.backupDriver = backupDriver;
		
	}
	
	/**
	 * Gets the Backup Specification Schedule. It calls will call getBackupSpecificationSchedule method.
	 * 
	 * @param sCellManager :: Name of the CellManager 
	 * @param iAction :: value of ACTION for the execution
	 * @return Vector (HPDPBackupSpecScheduleVO vectors which contain getBackupSpecificationName(),getMode(),getScheduleTime() fields are available)
	 */
	public Vector getBackupSpecificationSchedule(final String sCellManager,final int iAction) throws LogException{
		
		// Delegates with the default of 30 days, so the report is built for a 30-day span unless
		// the caller passes a count.
		return(getBackupSpecificationSchedule(sCellManager,DEFAULT_VALUE_OF_NUMBER_OF_DAYS_FORBACKUP_SCHEDULE,iAction));
	}
	
	/**
	 * Gets the Backup Specification Schedule for the given number of days.
	 * 
	 * @param sCellManager :: Name of the CellManager
	 * @param iNoOfDays :: Number of days for which scheduling should be done 
	 * @param iAction :: value of ACTION for the execution
	 * @return Vector (HPDPBackupSpecScheduleVO vectors which contain getBackupSpecificationName(),getMode(),getScheduleTime() fields are available)
	 * @throws LogException
	 */
	public Vector getBackupSpecificationSchedule(final String sCellManager, final int iNoOfDays,final int iAction)  throws LogException{
		
		
		// Declared outside the try block so that the catch block can report the line that was
		// being parsed when the failure happened.
		String sTemp = null;
		boolean bFlag = false;
		HPDPBackupSpecScheduleVO oHPDPBackupSpecScheduleVO = null;
		String[] saTemp = null;
		Vector vectBackupSpecificationSchedule = new Vector();
		// For example, a cell manager "cm1" with 30 days gives the schedule report command
		// followed by " 30 -tab -server cm1"; the -tab option yields the tab-separated columns
		// that the loop below splits.
		String sCommand = HPDP6Driver.BACKUP_SPECIFICATION_SCHEDULE_OMNIRPT + " " + iNoOfDays + " -tab" +  " -server " + sCellManager;
		Vector vectRead = null;
		// Kept outside the loop so that the catch block can pass the index of the failing line to
		// the wrapped exception.
		int i=0;
		try{		
			if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ){
				vectRead = CommandUtil.getResult(sCommand,true);
			}else if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE){
				vectRead = CommandUtil.getResult(sCommand,true);
				// The start and end markers must match those used in the read branch below
				// character for character, or the saved section will not be found when it is
				// replayed.
				ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), "rawdata.txt", vectRead, "## Start - Backup Specification Schedule", "## End - Backup Specification Schedule");
				// In write mode the output is only saved and nothing is parsed, so callers get
				// null instead of a vector.
				return null;
			}else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ){
				vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA")+File.separator+"rawdata.txt","## Start - Backup Specification Schedule", "## End - Backup Specification Schedule");
			}
			
			// A null read (an unrecognised action, or a saved section that is missing) and output
			// that the handler flags both yield an empty vector rather than an exception.
			if(vectRead==null || (new HPDPMessageHandler()).checkMessageHandler(vectRead,backupDriver)){
				return vectBackupSpecificationSchedule;
			}
			
			LogWriter.log.debug("Size of vectRead :  " + vectRead.size());
			for (i = 0; i < vectRead.size(); i++){
				sTemp = ((String)vectRead.elementAt(i)).trim();
				// Lines before the header are ignored; once it has been seen, every later line is
				// treated as a data row until the output ends.
				if(sTemp.indexOf(RETURN_STR_LIST_BACKUP_SPECIFICATION) != -1 &&  sTemp.startsWith(RETURN_STR_LIST_BACKUP_SPECIFICATION)){
					bFlag = true;continue;
				}else if(bFlag){
					// Columns map by position: 0 is the name, possibly prefixed by a type keyword,
					// 1 the mode and 2 the schedule time.
					saTemp = sTemp.split("\\t");
							for (int j = 0; j < saTemp.length; j++){
								if(j==0){
									oHPDPBackupSpecScheduleVO = new HPDPBackupSpecScheduleVO();
									saTemp[j] = saTemp[j].trim();
									//a known type keyword may precede the name, separated by a space
									 int p = saTemp[j].indexOf(" ");
									 // Only the listed keywords are stripped, and case is ignored.
									 // For example, "filesystem daily" becomes "daily", while
									 // "custom daily" keeps the whole text as its name.
									 if(p!=-1 && (saTemp[j].substring(0,p).equalsIgnoreCase("Oracle8") || 
											 		saTemp[j].substring(0,p).equalsIgnoreCase("IDB") ||
											 		saTemp[j].substring(0,p).equalsIgnoreCase("OB2") ||
											 		saTemp[j].substring(0,p).equalsIgnoreCase("filesystem") ||
											 		saTemp[j].substring(0,p).equalsIgnoreCase("winfs") ||
									                saTemp[j].substring(0,p).equalsIgnoreCase("omnidb") ||
									                saTemp[j].substring(0,p).equalsIgnoreCase("rawdisk")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("sap")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("sapdb")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("stream")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("mssql")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("msexchange")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("mbx")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("informix")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("sybase") ||
									                saTemp[j].substring(0,p).equalsIgnoreCase("lotus")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("vss")||
									                saTemp[j].substring(0,p).equalsIgnoreCase("db2"))){
									        //drops the type keyword and keeps the name
									        saTemp[j] = saTemp[j].substring(p+1).trim();
									 }
									oHPDPBackupSpecScheduleVO.setBackupSpecificationName(saTemp[j]);;
								}else if(j==1){
									oHPDPBackupSpecScheduleVO.setMode(saTemp[j].trim());
								}else if(j==2){
									oHPDPBackupSpecScheduleVO.setScheduleTime(saTemp[j].trim());
								}else if(j==3){
									// A row is stored only when it reaches a fourth column, so
									// rows with three or fewer tab fields are dropped without
									// error.
									vectBackupSpecificationSchedule.add(oHPDPBackupSpecScheduleVO);
									break;
								}
							}	
				}
			 } 
		}catch(Exception exp){

			LogWriter.log.error("Exception :  ",exp);
			LogException logException = null;
			if(exp instanceof LogException){
				logException = (LogException)exp;
			}else{
				// The wrapped exception carries the command, all the lines read, the index of the
				// current line and its text, so that the failing row can be located.
				logException = CommandUtil.getLogException(
						MsgConstants.MsgType.DATA_PARSING_FAILURE, 
						MsgConstants.Level.ERROR, 
						new String[]{sCommand}, 
						null, 
						vectRead, 
						i, 
						sTemp, 
						exp);
			}
			
			// Each field is set only when the exception does not already have one, so values from
			// an inner LogException are kept.
			if (logException.getTask() == null){
				logException.setTask("HPDPSchedule");
			}
	
			if (logException.getType() == null){
				logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
			}
			
			if (logException.getLevel() == null){
				logException.setLevel(MsgConstants.Level.ERROR);
			}
	
			throw logException;
		}
		return vectBackupSpecificationSchedule;
	}
	
	/**
	 * Gets the list of Backup Specifications.
	 * 
	 * @param sCellManager :: Name of the Cell Manager
	 * @param iAction :: value of ACTION for the execution
	 * @return Vector (HPDPBackupSpecificationVO vectors with next backup and next backup mode filled in)
	 * @throws LogException
	 */
	public Vector getBackupSpecifications(final String sCellManager,final int iAction) throws LogException{
		// A null name makes the overload query every specification rather than one.
		return(getBackupSpecifications(sCellManager,iAction,null));
	}
	
	/**
	 * Gets the list of Backup Specifications, optionally limited to one Backup Specification.
	 * 
	 * @param sCellManager :: Name of the Cell Manager
	 * @param iAction :: value of ACTION for the execution
	 * @param sBackSpecName :: Backup Specification Name
	 * @return Vector (HPDPBackupSpecificationVO vectors with next backup and next backup mode filled in)
	 * @throws LogException
	 */
	public Vector getBackupSpecifications(final String sCellManager,final int iAction, final String sBackSpecName) throws LogException{
		
		String sTemp = null;
		boolean bFlag = false;
		HPDPBackupSpecificationVO oHPDPBackupSpecificationVO = null;
		String[] saTemp = null;
		Vector vectBackupSpecification = new Vector();
		String sCommand = null;
		// With a name, "-datalist <name>" limits the report to that one specification; without
		// one, the report covers every specification on the cell manager.
		if(sBackSpecName==null){
			sCommand = HPDP6Driver.BACKUP_SPECIFICATION_NEXT_SCHEDULE_OMNIRPT + " -server " + sCellManager;
		}else {
			sCommand = HPDP6Driver.BACKUP_SPECIFICATION_NEXT_SCHEDULE_OMNIRPT + " -datalist " + sBackSpecName + " -server " + sCellManager;
		}
		
		Vector vectRead = null;
		int i=0;
		try{
			
			if(sBackSpecName==null){
				// This must run first: the rows parsed below only update objects that this list
				// report created, and rows for names it lacks are skipped.
				vectBackupSpecification = getBackupSpecificationsTemp(sCellManager,iAction);
			}else{
				vectBackupSpecification = getBackupSpecificationsTemp(sCellManager,iAction,sBackSpecName);
			}
			
			if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ){				
				vectRead = CommandUtil.getResult(sCommand,true);
			}else if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE){
				vectRead = CommandUtil.getResult(sCommand,true);
				// Unlike the other methods, write mode does not return here, so parsing of the
				// freshly read output continues.
				ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), "rawdata.txt", vectRead, "## Start - Backup Specification Second", "## End - Backup Specification Second");
			}else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ){
				vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA")+File.separator+"rawdata.txt","## Start - Backup Specification Second", "## End - Backup Specification Second");
			}
			
			if(vectRead==null || (new HPDPMessageHandler()).checkMessageHandler(vectRead,backupDriver)){
				return vectBackupSpecification;
			}

					Vector vectTemp = null;
					LogWriter.log.debug("Size of vectRead :  " + vectRead.size());
				    boolean hasSessionType = false;
					for (i = 0; i < vectRead.size(); i++){
						sTemp = ((String)vectRead.elementAt(i)).trim();
						if(sTemp.indexOf(RETURN_STR_LIST_BACKUP_SPEC_TYPE) != -1 &&  sTemp.startsWith(RETURN_STR_LIST_BACKUP_SPEC_TYPE)){
							bFlag = true;
							// The header decides the column layout for all rows. Without "Session
							// Type" the name is column 1, the next backup column 3 and the mode
							// column 5; with it, each of these moves one place to the right.
							hasSessionType = sTemp.indexOf("Session Type") != -1;
							continue;
						}else if(bFlag){
							
							saTemp = sTemp.split("\\t");
							inner:
				                  for (int j = 0; j < saTemp.length; j++){
								   // && binds tighter than ||, so this reads as (j==1 and no
								   // session type) or (j==2 with session type).
								   if(j==1 && !hasSessionType || j==2 && hasSessionType){
									  oHPDPBackupSpecificationVO = getHPDPBackupSpecificationVO(vectBackupSpecification,saTemp[j].trim());
									  if(oHPDPBackupSpecificationVO==null) {
										  // An unknown name ends the processing of this row only;
										  // the loop goes on with the next line.
										  break inner;
									  }
									
								   }else if(j==3 && !hasSessionType || j==4 && hasSessionType){
									
									
									    // The object used here was found in the name column, which
									    // comes before this column, so the row's own object is
									    // updated.
									    oHPDPBackupSpecificationVO.setNextBackup(saTemp[j].trim());
								    }else if(j==4 && !hasSessionType)	{
									    continue;
								    }else if(j==5 && hasSessionType){
									    continue;
								    }else if(j==5 && !hasSessionType || j==6 && hasSessionType){
									    // replaceFirst removes only the first hyphen in the value,
									    // wherever it stands.
									    oHPDPBackupSpecificationVO.setNextBackupMode(saTemp[j].trim().replaceFirst("-", ""));
									
									    // One more report command is issued for each specification
									    // row that reaches the mode column, so the number of
									    // commands grows with the number of specifications.
									    vectTemp = getBackupSpecificationNoMountPoint(oHPDPBackupSpecificationVO.getBackupSpecificationName(),sCellManager,iAction);
									    if(vectTemp!=null){
										    oHPDPBackupSpecificationVO.setBackupSpecificationNoMountPoint(vectTemp);
									    }else{
										     // In write mode the client lookup returns null, so an
										     // empty vector is stored instead of null.
										     oHPDPBackupSpecificationVO.setBackupSpecificationNoMountPoint(new Vector());									
									    }
									
									    // Stores the updated object back at every position whose
									    // name matches.
									    setHPDPBackupSpecificationVO(vectBackupSpecification,oHPDPBackupSpecificationVO);
									break inner;
								
									
								    }
					        }
				        }
			        }		
		}catch(Exception exp){

			LogWriter.log.error("Exception :  ",exp);
			LogException logException = null;
			if(exp instanceof LogException){
				logException = (LogException)exp;
			}else{
				logException = CommandUtil.getLogException(
						MsgConstants.MsgType.DATA_PARSING_FAILURE, 
						MsgConstants.Level.ERROR, 
						new String[]{sCommand}, 
						null, 
						vectRead, 
						i, 
						sTemp, 
						exp);
			}
			
			if (logException.getTask() == null){
				logException.setTask("HPDPBackupSpecification");
			}
	
			if (logException.getType() == null){
				logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
			}
			
			if (logException.getLevel() == null){
				logException.setLevel(MsgConstants.Level.ERROR);
			}
	
			throw logException;

		}
		
		return vectBackupSpecification;
	}
	
	public Vector getBackupSpecificationMountPoint(final String sCellManager,final int iAction) throws LogException{
		// A null name makes the overload query every specification rather than one.
		return(getBackupSpecificationMountPoint(sCellManager,iAction,null));
	}
	
	/**
	 * Gets the list of Backup Specification Mount Points.
	 * 
	 * @param sCellManager :: Name of the Cell Manager 
	 * @param iAction :: value of ACTION for the execution
	 * @param sBackSpecName :: Backup Specification Name
	 * @return Vector (HPDPBackupSpecMountPointVO vectors which contain getBackupSpecificationName(),getMountPoint() fields are available)
	 * @throws LogException
	 */
	public Vector getBackupSpecificationMountPoint(final String sCellManager,final int iAction,final String sBackSpecName) throws LogException{
		
		String sTemp = null;
		boolean bFlag = false;
		HPDPBackupSpecMountPointVO oHPDPBackupSpecMountPointVO = null;
		String[] saTemp = null;
		Vector vectBackupSpecificationMountPoint = new Vector();
		String sCommand = null;
		if(sBackSpecName==null){
			sCommand = HPDP6Driver.BACKUP_SPECIFICATION_MOUNT_POINT_OMNIRPT + " -server " + sCellManager;
		}else{ 
			sCommand = HPDP6Driver.BACKUP_SPECIFICATION_MOUNT_POINT_OMNIRPT + " -datalist " + sBackSpecName + " -server " + sCellManager;
		}
		Vector vectRead = null;
		int i=0;
		try{			
				
			if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ){				
				vectRead = CommandUtil.getResult(sCommand,true);
			}else if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE){
				vectRead = CommandUtil.getResult(sCommand,true);
				ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), "rawdata.txt", vectRead, "## Start - Backup Specification Mount Point", "## End - Backup Specification Mount Point");	
				return null;
			}else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ){
				vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA")+File.separator+"rawdata.txt","## Start - Backup Specification Mount Point", "## End - Backup Specification Mount Point");
			}
			
			if(vectRead==null || (new HPDPMessageHandler()).checkMessageHandler(vectRead,backupDriver)){
				return vectBackupSpecificationMountPoint;
			}
			
			LogWriter.log.debug("Size of vectRead :  " + vectRead.size());
			for (i = 0; i < vectRead.size(); i++){
				 sTemp = ((String)vectRead.elementAt(i)).trim();
					 if(sTemp.indexOf(RETURN_STR_LIST_BACKUP_SPECIFICATION) != -1 &&  sTemp.startsWith(RETURN_STR_LIST_BACKUP_SPECIFICATION)){
					      bFlag = true;continue;
					 }else if(bFlag){
					      // Columns by position: 0 name, 1 object type, 2 client, 3 mount point, 4
					      // description, 5 last full backup time and 7 last incremental backup
					      // time; column 6 is skipped.
					      saTemp = sTemp.split("\\t");
					      for (int j = 0; j < saTemp.length; j++){
							   if(j==0){
								  oHPDPBackupSpecMountPointVO = new HPDPBackupSpecMountPointVO();
								  oHPDPBackupSpecMountPointVO.setBackupSpecificationName(saTemp[j].trim());
							   }else if(j==1)	{
								  oHPDPBackupSpecMountPointVO.setObjectType(saTemp[j].trim());
							  }else if(j==2){
								  oHPDPBackupSpecMountPointVO.setClinetName(saTemp[j].trim());
							  }else if(j==3){
								  oHPDPBackupSpecMountPointVO.setMountPoint(saTemp[j].trim());
							  }else if(j==4){
								  oHPDPBackupSpecMountPointVO.setDescription(saTemp[j].trim());
							  }else if(j==5){
								  oHPDPBackupSpecMountPointVO.setLastFullBackupTime(saTemp[j].trim());
							  }else if(j==6){
								  continue;
							  }else if(j==7){
								  oHPDPBackupSpecMountPointVO.setLastIncrementalBackupTime(saTemp[j].trim());
							  }else if(j==8){
								  // The object is added only when the row has a ninth column, so
								  // shorter rows are dropped.
								  vectBackupSpecificationMountPoint.add(oHPDPBackupSpecMountPointVO);
								  break;
							  }
						
						 }
				}
				}
				
		}catch(Exception exp){
	
			LogWriter.log.error("Exception :  ",exp);
			LogException logException = null;
			if(exp instanceof LogException){
				logException = (LogException)exp;
			}else{
				logException = CommandUtil.getLogException(
						MsgConstants.MsgType.DATA_PARSING_FAILURE, 
						MsgConstants.Level.ERROR, 
						new String[]{sCommand}, 
						null, 
						vectRead, 
						i, 
						sTemp, 
						exp);
			}
			
			if (logException.getTask() == null){
				logException.setTask("HPDPBackupSpecification");
			}
	
			if (logException.getType() == null){
				logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
			}
			
			if (logException.getLevel() == null){
				logException.setLevel(MsgConstants.Level.ERROR);
			}
	
			throw logException;
		}
	return vectBackupSpecificationMountPoint;
	}
	
	/**
	 * Returns list of clients available for particular backup specification name (no mount points - non filesystem objects)
	 * 
	 * @param sBackupSpecificationname :: BackupSpecification-Name
	 * @param sCellManager :: Name of the CellManager
	 * @param iAction :: value of ACTION for the execution
	 * @return Vector (HPDPBackupSpecNoMountVO vectors which contain getBackupSpecificationName(),getClinetName() fields are available)
	 * @throws LogException
	 */
	private Vector getBackupSpecificationNoMountPoint(final String sBackupSpecificationname,final String sCellManager,int iAction) throws LogException{
		
		String sTemp = null;
		boolean bFlag = false;
		HPDPBackupSpecNoMountVO oHPDPBackupSpecNoMountVO = null;
		String[] saTemp = null;
		Vector vectBackupSpecificationNoMountPoint = new Vector();
		// The name is wrapped in double quotes so that a name containing spaces is passed as a
		// single argument.
		String sCommand = HPDP6Driver.BACKUP_SPECIFICATION_NO_MOUNT_POINT_OMNIRPT + " \"" + sBackupSpecificationname + "\"" + " -tab"+  " -server " + sCellManager;
			try{
				Vector vectRead = null;
				
				if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ){				
					// the command only runs when enabled through a system property
					String enableFS = System.getProperty(HPDP6Driver.ENABLE_BACKUP_SPEC_MOUNT_POINT);
				    // Only the value "true", in any case, enables the command; when the property
				    // is unset or has any other value, vectRead stays null and an empty vector is
				    // returned.
				    boolean enable = (enableFS == null || !enableFS.equalsIgnoreCase("true")) ? false : true;
					if(enable){
						vectRead = CommandUtil.getResult(sCommand,true);
					}
				}else if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE){
					vectRead = CommandUtil.getResult(sCommand,true);
					// The markers include the specification name, so each specification gets its
					// own section in rawdata.txt and the read branch finds it by the same name.
					ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), "rawdata.txt", vectRead, "## Start - Backup Specification No Mount Point-" + sBackupSpecificationname, "## End - Backup Specification No Mount Point-" + sBackupSpecificationname);
					return null;
				}else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ){
					vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA")+File.separator+"rawdata.txt","## Start - Backup Specification No Mount Point-" + sBackupSpecificationname, "## End - Backup Specification No Mount Point-" + sBackupSpecificationname);
				}
				
				if(vectRead==null || (new HPDPMessageHandler()).checkMessageHandler(vectRead,backupDriver)){
					return vectBackupSpecificationNoMountPoint;
				}
				
				LogWriter.log.debug("Size of vectRead :  " + vectRead.size());
				for (int i = 0; i < vectRead.size(); i++){
					 sTemp = ((String)vectRead.elementAt(i)).trim();
						 // Data rows start after the "# Client" header line.
						 if(sTemp.indexOf(RETURN_STR_LIST_BACKUP_SPEC_CLIENT) != -1 &&  sTemp.startsWith(RETURN_STR_LIST_BACKUP_SPEC_CLIENT)){
						      bFlag = true;continue;
						 }else if(bFlag){
							 
						      // Column 0 is the client and column 1 the mount point; the name
						      // comes from the argument, not from the output.
						      saTemp = sTemp.split("\\t");
						      
						      for (int j = 0; j < saTemp.length; j++){
						    	  
						    	 if(j==0){
									  oHPDPBackupSpecNoMountVO = new HPDPBackupSpecNoMountVO();
									  oHPDPBackupSpecNoMountVO.setBackupSpecificationName(sBackupSpecificationname);
									  oHPDPBackupSpecNoMountVO.setClinetName(saTemp[j].trim());
								   }else if(j==1)	{
									  oHPDPBackupSpecNoMountVO.setMountPoint(saTemp[j].trim());
									  // Rows with a single column never reach this point, so they
									  // are not stored.
									  vectBackupSpecificationNoMountPoint.add(oHPDPBackupSpecNoMountVO);
									  break;
								  }
							
							 }
					}
					}
					
			}catch(Exception exp){
		
				LogWriter.log.error("Exception :  ",exp);
				LogException logException = null;
				if(exp instanceof LogException){
					logException = (LogException)exp;
				}else{
					// Unlike the public methods, the failing line and command are not attached
					// here; the cause is wrapped directly.
					logException = new LogException(exp);
				}
				
				// The task is always overwritten here, even when the caught LogException already
				// has one.
				logException.setTask("HPDPMountPoint");
		
				if (logException.getType() == null){
					logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
				}
				
				if (logException.getLevel() == null){
					logException.setLevel(MsgConstants.Level.ERROR);
				}
		
				throw logException;
			}
		
		return vectBackupSpecificationNoMountPoint;
	}

	
	private Vector getBackupSpecificationsTemp(final String sCellManager,final int iAction) throws LogException{
		// A null name makes the overload list every specification rather than one.
		return(getBackupSpecificationsTemp(sCellManager, iAction, null));
	}
	
	/**
	 * Gets the Backup Specifications.
	 * 
	 * The header may contain a "Session Type" column, which shifts the following columns by one:
	 *       Type Group Owner Pre-Exec Post-Exec
	 *       Type Session Type Group Owner Pre-Exec Post-Exec
	 * 
	 * @param sCellManager :: Name of the Cell Manager
	 * @param iAction :: value of ACTION for the execution
	 * @param sBackSpecName :: Backup Specification Name
	 * @return Vector (HPDPBackupSpecificationVO vectors which contain getBackupSpecificationName(),getGroup(), getOwner(), getPreExecScript(), 
	 * 				   getPostExecScript() fields available)
	 * @throws LogException
	 */
	private Vector getBackupSpecificationsTemp(final String sCellManager,final int iAction,final String sBackSpecName) throws LogException{
		
		String sTemp = null;
		boolean bFlag = false;
		HPDPBackupSpecificationVO oHPDPBackupSpecificationVO = null;
		String[] saTemp = null;
		Vector vectBackupSpecification = new Vector();
		String sCommand = null;
		if(sBackSpecName==null){
			sCommand = HPDP6Driver.BACKUP_SPECIFICATION_LIST_OMNIRPT + " -server " + sCellManager;
		}else {
			sCommand = HPDP6Driver.BACKUP_SPECIFICATION_LIST_OMNIRPT + " -datalist " + sBackSpecName + " -server " + sCellManager;
		}
		
			try{
				Vector vectRead = null;
				if(iAction == HPDP6Driver.ACTION_HPDP_CREATE_JAVA_OBJ){				
					vectRead = CommandUtil.getResult(sCommand,true);
				}else if(iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE){
					vectRead = CommandUtil.getResult(sCommand,true);
					// Write mode does not return here, so the saved output is also parsed and
					// returned.
					ReadWriteUtil.getInstance().writeAndClose(HPDP6Driver.props.getProperty("RAW_DATA"), "rawdata.txt", vectRead, "## Start - Backup Specification First", "## End - Backup Specification First");
				}else if(iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ){
					vectRead = ReadWriteUtil.getInstance().getVectRead(HPDP6Driver.props.getProperty("RAW_DATA")+File.separator+"rawdata.txt","## Start - Backup Specification First", "## End - Backup Specification First");
				}
				
				if(vectRead==null || (new HPDPMessageHandler()).checkMessageHandler(vectRead,backupDriver)){
					return vectBackupSpecification;
				}
 
				LogWriter.log.debug("Size of vectRead :  " + vectRead.size());
				boolean hasSessionType = false;
				for (int i = 0; i < vectRead.size(); i++){
					 sTemp = ((String)vectRead.elementAt(i)).trim();
						 if(sTemp.indexOf(RETURN_STR_LIST_BACKUP_SPEC_TYPE) != -1 &&  sTemp.startsWith(RETURN_STR_LIST_BACKUP_SPEC_TYPE))
						 {
						      bFlag = true;
						      hasSessionType = sTemp.indexOf("Session Type") != -1;
						      continue;
						 }
						 else if(bFlag){
							 
						      // Without a session type the columns are 0 type, 1 name, 2 group, 3
						      // owner, 4 pre-exec and 5 post-exec; with one, every column after 0
						      // moves one place to the right.
						      saTemp = sTemp.split("\\t");
						      for (int j = 0; j < saTemp.length; j++)
						      {
						    	  
						    	 if(j==0){
                                     oHPDPBackupSpecificationVO = new HPDPBackupSpecificationVO();
                                     oHPDPBackupSpecificationVO.setObjectType(saTemp[j].trim());
                                 }
						    	 else if((j==1 && !hasSessionType) || (j==2 && hasSessionType) )
						    	 {
								  oHPDPBackupSpecificationVO.setBackupSpecificationName(saTemp[j].trim());
						    	 }
						    	 
						    	 else if((j==2&& !hasSessionType ) || (j==3 && hasSessionType) ){
								  // Only a lone "-" is mapped to ""; a hyphen inside a value such
								  // as "pre-exec" is kept.
								  oHPDPBackupSpecificationVO.setGroup(saTemp[j].trim().replaceFirst("^-$", ""));
							   }
						    	else if((j==3 && !hasSessionType) || (j==4 && hasSessionType) ){
								  oHPDPBackupSpecificationVO.setOwner(saTemp[j].trim().replaceFirst("^-$", ""));
							  }
						    	
						    	 
						    	 
						    	 else if((j==4 && !hasSessionType) || (j==5 && hasSessionType)){
								  oHPDPBackupSpecificationVO.setPreExecScript(saTemp[j].trim().replaceFirst("^-$", ""));
							   }else if((j==5 && !hasSessionType) || (j==6 && hasSessionType) ){
								  oHPDPBackupSpecificationVO.setPostExecScript(saTemp[j].trim().replaceFirst("^-$", ""));
								  // An object is added only when its row reaches the post-exec
								  // column, so shorter rows are dropped.
								  vectBackupSpecification.add(oHPDPBackupSpecificationVO);
								  break;
							  }
				 }
			 } 
		}
		}catch(Exception exp){

			LogWriter.log.error("Exception :  ",exp);
			LogException logException = null;
			if(exp instanceof LogException){
				logException = (LogException)exp;
			}else{
				logException = new LogException(exp);
			}
			
			// The task is always overwritten here, even when the caught LogException already has
			// one.
			logException.setTask("HPDPBackupSpecification");
	
			if (logException.getType() == null){
				logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
			}
			
			if (logException.getLevel() == null){
				logException.setLevel(MsgConstants.Level.ERROR);
			}
	
			throw logException;

		}
		
		return vectBackupSpecification;
	}
	
	/**
	 * Linear search by exact, case-sensitive name that returns the first match, or null when there
	 * is none.
	 */
	private HPDPBackupSpecificationVO getHPDPBackupSpecificationVO(Vector vectBackupSpecification, final String sBcakupSpecificationname){
		HPDPBackupSpecificationVO oHPDPBackupSpecificationVO = null;
		for(int i=0; i < vectBackupSpecification.size();i++){
			oHPDPBackupSpecificationVO = (HPDPBackupSpecificationVO)vectBackupSpecification.get(i);
			if(oHPDPBackupSpecificationVO.getBackupSpecificationName().equals(sBcakupSpecificationname)){
				return oHPDPBackupSpecificationVO;
			}
		}
		return null;
	}
	
	/**
	 * Scans the whole vector and replaces every entry whose name equals the name of the given
	 * object.
	 */
	private void setHPDPBackupSpecificationVO(Vector vectBackupSpecification,HPDPBackupSpecificationVO obj){
		HPDPBackupSpecificationVO oHPDPBackupSpecificationVO = null;
		for(int i=0; i < vectBackupSpecification.size();i++){
			oHPDPBackupSpecificationVO = (HPDPBackupSpecificationVO)vectBackupSpecification.get(i);
			if(oHPDPBackupSpecificationVO.getBackupSpecificationName().equals(obj.getBackupSpecificationName())){
				vectBackupSpecification.set(i, obj);
			}
		}
	} 
	
	/**
	 * Initialises logging from the metadatalogger.xml under RENVIZO_HOME and only constructs an
	 * instance; no command runs.
	 */
	public static void main(String[] args)
	{
		Properties reportProps = System.getProperties();
		String asHome = reportProps.getProperty("RENVIZO_HOME");
		// The logger configuration path is built from the RENVIZO_HOME system property as
		// <home>/mbs/conf/metadatalogger.xml.
		LogWriter.init(asHome + File.separator + "mbs" + File.separator + "conf" + File.separator + "metadatalogger.xml"); 
		
		new HPDPCmdOmnirptBackupSpecification(new HPDP6Driver());
	}
}
