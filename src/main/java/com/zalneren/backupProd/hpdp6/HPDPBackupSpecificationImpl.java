/*
 * Collects three lists from the cell manager through HPDPCmdOmnirptBackupSpecification: backup
 * specifications, their schedules and their mount points. These are packed into one Vector at
 * fixed positions 0, 1 and 2. Settings are read from the static HPDP6Driver.props: CELL_MANAGER,
 * the READ_FROM_FILE action code and NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE. With action
 * ACTION_HPDP_WRITE_UTIL_FILE the command calls still run, but the methods return null instead of
 * data. Every failure leaves as a LogException tagged with task HPDPBackupDetail.
 */
package com.zalneren.backupProd.hpdp6;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.Driver;

import java.io.File;
import java.util.Properties;
import java.util.Vector;

/**
 * Collects backup specification, backup specification schedule and
 * backup specification mount point details from the cell manager.
 */
public class HPDPBackupSpecificationImpl 
{
  
    /**
     * 
     * Method that calls backup specification, backup specification schedule
     * and backup specification mount point parameters information.
     * Returns <code>null</code> if the <code>READ_FROM_FILE</code> property of
     * <code>HPDP6Driver</code> is set as <code>ACTION_HPDP_WRITE_UTIL_FILE</code>.
     * 
     * @return A <code>Vector</code> object of <code>Vectors</code>
     * of backup specification (<code>HPDPBackupSpecificationVO.java</code>),
     * backup specification schedule (<code>HPDPBackupSpecScheduleVO.java</code>),
     * backup specification mount point (<code>HPDPBackupSpecMountPointVO.java</code>).
     */
    public static Vector getBackupDetails(Driver backupDriver) throws LogException 
    {
      // Each null sub-list is replaced by an empty Vector, so a non-null result always has exactly
      // three elements and get(0) to get(2) cannot fail.
      Vector vectBackupSpecs =  new Vector();
        
      try
      {
        String sCellManager = HPDP6Driver.props.getProperty("CELL_MANAGER");
        // A missing or non-numeric property makes Integer.parseInt throw NumberFormatException,
        // which the catch below turns into a LogException.
        int iAction =  Integer.parseInt(HPDP6Driver.props.getProperty("READ_FROM_FILE"));
        int iNoOfDaysForSchedule =  Integer.parseInt(HPDP6Driver.props.getProperty("NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE")); 

         // All three commands run before the action check, so in write mode they still execute
         // even though the method then returns null.
         Vector  vectBackupSpecification = (new HPDPCmdOmnirptBackupSpecification(backupDriver)).getBackupSpecifications(sCellManager, iAction);
         Vector  vectBackupSpecificationSchedule = 	(new HPDPCmdOmnirptBackupSpecification(backupDriver)).getBackupSpecificationSchedule(sCellManager, iNoOfDaysForSchedule, iAction);				      			      
         Vector  vectBackupSpecificationMountPoint = (new HPDPCmdOmnirptBackupSpecification(backupDriver)).getBackupSpecificationMountPoint(sCellManager, iAction);
         
        // In write mode the collected vectors are discarded and null is returned. Callers must
        // check for null before indexing the result.
        if ( iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE )
          return null;
	         
        // The vector is filled in index order, so add(0..2) places each list at its fixed slot: 0
        // for specifications, 1 for schedules, 2 for mount points.
        if ( vectBackupSpecification!= null )
          vectBackupSpecs.add(0, vectBackupSpecification);
        else
          vectBackupSpecs.add(0, new Vector());
		        
        if ( vectBackupSpecificationSchedule!= null )
          vectBackupSpecs.add(1, vectBackupSpecificationSchedule);
        else
          vectBackupSpecs.add(1, new Vector());
                        
        if ( vectBackupSpecificationMountPoint!= null )
          vectBackupSpecs.add(2, vectBackupSpecificationMountPoint);
        else
          vectBackupSpecs.add(2, new Vector());
          
      }
      catch(Exception exp)
      {
        LogWriter.log.error("Exception :  ", exp);
        LogException logException = null;
        // An existing LogException is rethrown as it is, so a type and level already set deeper
        // down survive. Only the task name is overwritten.
        if ( exp instanceof LogException ) 
        {
        logException = (LogException) exp;
          }
        else 
        {
          logException = new LogException(exp);
          }
        logException.setTask("HPDPBackupDetail");
        //default type and level if not already set
        if ( logException.getType() == null ) {
        // Type and level are filled in only when empty, with DATA_PARSING_FAILURE and ERROR as the
        // defaults.
        logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
        }
      if ( logException.getLevel() == null ) {
      logException.setLevel(MsgConstants.Level.ERROR);
          }
	  throw logException;
       }
      
       return vectBackupSpecs;
     }
      
     
    /**
     * Narrows the results to one backup specification. Returns null when no matching specification
     * is found, and then neither schedules nor mount points are fetched. Returns null in write
     * mode. Mount points are requested by name. Schedules are fetched for the whole cell manager
     * and then filtered here.
     */
    public static Vector getBackupDetails(String sBackupSpec, Driver backupDriver) throws LogException 
    {
      Vector vectBackupSpecs =  new Vector();
        
      try
      {
        String sCellManager = HPDP6Driver.props.getProperty("CELL_MANAGER");
        int iAction =  Integer.parseInt(HPDP6Driver.props.getProperty("READ_FROM_FILE"));
        int iNoOfDaysForSchedule =  Integer.parseInt(HPDP6Driver.props.getProperty("NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE")); 
      

        Vector  vectBackupSpecification = (new HPDPCmdOmnirptBackupSpecification(backupDriver)).getBackupSpecifications(sCellManager, iAction, sBackupSpec);
	Vector  vectBackupSpecificationSchedule= null;
	Vector  vectBackupSpecificationMountPoint = null;
	      
        // Schedules and mount points are fetched only when this list has at least one entry; the
        // else branch returns null.
        if ( vectBackupSpecification != null && vectBackupSpecification.size() > 0 )
        {
           vectBackupSpecificationSchedule = (new HPDPCmdOmnirptBackupSpecification(backupDriver)).getBackupSpecificationSchedule(sCellManager, iNoOfDaysForSchedule, iAction);
           
            if( vectBackupSpecificationSchedule != null )
            {
                HPDPBackupSpecScheduleVO oHPDPBackupSpecScheduleVO =  null;  
                Vector vectBackupSpecSchedule = new Vector();
                
                // keep only the schedules of the requested backup specification
                for(int i=0; i< vectBackupSpecificationSchedule.size();i++)
                {
                    oHPDPBackupSpecScheduleVO  = (HPDPBackupSpecScheduleVO)vectBackupSpecificationSchedule.get(i);
                    // The match is an exact, case-sensitive String.equals on the specification
                    // name. For example, schedules of "DailyFS" are kept only when sBackupSpec is
                    // exactly "DailyFS".
                    if(oHPDPBackupSpecScheduleVO.getBackupSpecificationName().equals(sBackupSpec) )
                    {
                       vectBackupSpecSchedule.add(oHPDPBackupSpecScheduleVO);
                    }                
                }
                // The vector returned by the command object is emptied before the variable is
                // pointed at the filtered copy.
                vectBackupSpecificationSchedule.removeAllElements();
                vectBackupSpecificationSchedule = vectBackupSpecSchedule;
            }
	    
	   
            vectBackupSpecificationMountPoint = (new HPDPCmdOmnirptBackupSpecification(backupDriver)).getBackupSpecificationMountPoint(sCellManager, iAction, sBackupSpec);
	    
	   	    
	           
	    // Unlike the other overload, this check is reached only when specifications were found. In
	    // write mode an empty list therefore also returns null, but through the else branch.
	    if ( iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE )
	          return null;
		         
	     if ( vectBackupSpecification!= null )
	           vectBackupSpecs.add(0, vectBackupSpecification);
	     else
	          vectBackupSpecs.add(0, new Vector());
			        
	      if ( vectBackupSpecificationSchedule!= null )
	           vectBackupSpecs.add(1, vectBackupSpecificationSchedule);
	      else
	           vectBackupSpecs.add(1, new Vector());
	                        
	     if ( vectBackupSpecificationMountPoint!= null )
	           vectBackupSpecs.add(2, vectBackupSpecificationMountPoint);
	     else
	           vectBackupSpecs.add(2, new Vector());
        }
        else //if backupSpecification is null or empty
        {
           // A null or empty specification list returns null instead of three empty lists, so
           // callers must handle both shapes.
           return null;
        }
         
      }
      catch(Exception exp)
      {
          LogWriter.log.error("Exception :  ", exp);
          LogException logException = null;
          if ( exp instanceof LogException ) 
          {
           logException = (LogException) exp;
    	  }
          else 
          {
           logException = new LogException(exp);
          }
          // Handled exactly as in the other overload, so both report failures under the same task
          // name.
          logException.setTask("HPDPBackupDetail");
          //default type and level if not already set
          if ( logException.getType() == null ) {
        	  logException.setType(MsgConstants.MsgType.DATA_PARSING_FAILURE);
        	 }
           if ( logException.getLevel() == null ) {
   		  logException.setLevel(MsgConstants.Level.ERROR);
          }
		  throw logException;
      }


      return vectBackupSpecs;
    }
     
    /**
     * 
     * The main method for unit testing.
     * 
     * @param args command line strings passed as the arguments.
     */
    public static void main(String[] args) 
    {
	  // System.getProperties returns the live property set, so the RENVIZO_HOME value set next can
	  // be read back through reportProps.
	  Properties reportProps = System.getProperties();
      //Setting the temporary RENVIZO_HOME location
          System.setProperty("RENVIZO_HOME", "C:\\Projects\\sc53");
     
          //Reading the Renvizo Home location
	  String asHome = reportProps.getProperty("RENVIZO_HOME");
	  
	  //Initializing the logger.
	  LogWriter.init(asHome + File.separator + "mbs" +
         File.separator + "conf" + File.separator + "metadatalogger.xml");          

	// The driver's settings are built here, and RAW_DATA below reads CELL_MANAGER back through
	// HPDP6Driver.props, so CELL_MANAGER has to be set first.
	HPDP6Driver oHPDP6Driver = new HPDP6Driver();
	Properties pro = new Properties();
	oHPDP6Driver.setConfig(pro);
	pro.setProperty("CELL_MANAGER", "172.16.1.21");
        // The action code is stored as its decimal string so that Integer.parseInt in
        // getBackupDetails can read it. The chosen action is not the write action, so data is
        // returned instead of null.
        pro.setProperty("READ_FROM_FILE", new StringBuilder().append( 
                HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ).toString());
        pro.setProperty("RAW_DATA", new StringBuilder().append(asHome).append(File.separator).
                append("data") .append( File.separator) .
                append( HPDP6Driver.props.getProperty("CELL_MANAGER")) .
                append( File.separator ).append( "rawdata").toString());  
        // Passed to the schedule command as the number of days of schedules to collect.
        pro.setProperty("NO_OF_DAYS_BACKUP_SPECIFICATION_SCHEDULE","31");
	    
      try
      {
        // The result is indexed directly, which relies on the non-write action above, since write
        // mode would return null.
        Vector vectBackupSpecs = getBackupDetails(oHPDP6Driver);
        
        //Backup Specification
        Vector vectBackupSpecification = (Vector)vectBackupSpecs.get(0);
        HPDPBackupSpecificationVO oHPDPBackupSpecificationVO =  null;

        LogWriter.log.info("Number of backup specification ... in the cell manager : " + vectBackupSpecification.size());
   
        // Logs each record through its own toString.
        for(int i=0; i< vectBackupSpecification.size();i++)
        {
         oHPDPBackupSpecificationVO  = (HPDPBackupSpecificationVO)vectBackupSpecification.get(i);
         LogWriter.log.info(oHPDPBackupSpecificationVO.toString());                
        }
       
        //Backup Specification Schedule
        Vector vectBackupSpecificationSchedule = (Vector)vectBackupSpecs.get(1);
        HPDPBackupSpecScheduleVO oHPDPBackupSpecScheduleVO =  null;
     
        LogWriter.log.info("Number of backup specification ... in the cell manager : " + vectBackupSpecificationSchedule.size());
   
        for(int i=0; i< vectBackupSpecificationSchedule.size();i++)
        {
         oHPDPBackupSpecScheduleVO  = (HPDPBackupSpecScheduleVO)vectBackupSpecificationSchedule.get(i);
         LogWriter.log.info(oHPDPBackupSpecScheduleVO.toString());          
        }
     	         
         //Backup Specification Mount Point
        Vector vectBackupSpecificationMountPoint = (Vector)vectBackupSpecs.get(2);
        HPDPBackupSpecMountPointVO oHPDPBackupSpecMountPointVO =  null;

        LogWriter.log.info("Number of backup specification ... in the cell manager : " + vectBackupSpecificationMountPoint.size());
   
        for(int i=0; i< vectBackupSpecificationMountPoint.size();i++)
        {
         oHPDPBackupSpecMountPointVO  = (HPDPBackupSpecMountPointVO)vectBackupSpecificationMountPoint.get(i);
         LogWriter.log.info(oHPDPBackupSpecMountPointVO.toString());          
        }
      
       }
       catch (Exception e) {
              
        // Any failure, including a LogException from getBackupDetails, is only logged, so this
        // test entry point never rethrows.
        LogWriter.log.error(" ", e);
       }     
     }
}
