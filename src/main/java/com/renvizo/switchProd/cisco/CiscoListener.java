/*
 * Receives CIM indications, logs each instance, can serialize it to a raw-data file, and then logs
 * selected properties in a format chosen by the indication type name given to the constructor.
 * indicationOccured runs these steps in that order and finally sets deliveredIndication.
 * hasOccurred reads and clears that flag under the listener's monitor, so a polling thread sees
 * one true per completed delivery. The raw file is written only when ValidateUtil.validate equals
 * ValidateUtil.OBJECT_RAW_DATA_VERBOSE. Each property-logging routine catches every exception and
 * discards it, so a malformed indication still ends with the flag set.
 */
package com.renvizo.switchProd.cisco;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt16;
import javax.wbem.client.CIMEvent;
import javax.wbem.client.CIMListener;

//Creating CIMListener
public class CiscoListener implements CIMListener 
{
   /**
    * Set only after an indication has been logged and cleared by hasOccurred; always read and
    * written under this listener's monitor.
    */
   boolean deliveredIndication = false;   
   String m_indicationType;
   /**
    * Used only as the prefix of raw-data file names, so listeners with different names write to
    * different files even within the same millisecond.
    */
   String m_instanceName;
   
   public CiscoListener(String indicationType, String instanceName) {
       m_indicationType = indicationType;
       m_instanceName = instanceName;
   }

      
   /**
    * Shares the lock with the flag update in indicationOccured; two deliveries between polls still
    * yield a single true.
    */
   public synchronized boolean hasOccurred() {
        // returns true once per delivered indication and resets the flag
        if (deliveredIndication) {
            deliveredIndication = false;
            return true;
        }
        return false;
    }

    /**
     * Synchronized, so two deliveries to this listener do not write raw files at the same time;
     * with any other validate setting the call does nothing.
     */
    private synchronized void logData(Object enumData, String dataType, long strCurrenTime) {
		/* Start the raw data logging */
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			writeResponseToFile(enumData, dataType, strCurrenTime);
		}
	}


	/**
	 * Serializes obj with Java serialization into a new file, replacing any file of that name. An
	 * object that is not Serializable raises NotSerializableException, which is an IOException, so
	 * it is logged here and not passed to the caller.
	 */
	private void writeResponseToFile(Object obj, String dataType, long params  ) {
		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			fos = new FileOutputStream(getFileName(dataType, params ));
			out = new ObjectOutputStream(fos);
			out.writeObject(obj);
			out.close();
			
		} catch (IOException ex) {
			ex.printStackTrace();			
			LogWriter.log.error
			 ("Unable to write response file." + ex);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
	

	/**
	 * With instance "sw1", type "Indication" and time 123456, this gives RENVIZO_HOME +
	 * "/mbs/rawdata/sw1_Indication_123456.ser". An unset RENVIZO_HOME becomes the text "null". Two
	 * saves in the same millisecond share a name, and the later one replaces the earlier.
	 */
	private String getFileName(String dataType,  long strCurrentTime ) {
		StringBuffer fileName = new StringBuffer();
		fileName.append(System.getProperty("RENVIZO_HOME"));
		fileName.append("/mbs/rawdata/");
		fileName.append( m_instanceName + "_");

		fileName.append(dataType + "_" +
				        strCurrentTime + ".ser");
		
		return fileName.toString();
	}

    /**
     * Logs and saves the raw instance before dispatch, so the file is written even for a type that
     * matches no branch; such a type logs nothing further but still sets the flag.
     */
    public void indicationOccured(CIMEvent event) {
        // get the instance
        CIMInstance indicationInstance = event.getIndication();        
        LogWriter.log.info("indicationInstance --> : " + indicationInstance);

        // Save the raw indication
        long currentTime = System.currentTimeMillis();
        logData( indicationInstance,  "Indication",  currentTime );

        // The chain is if/else-if, so at most one logging routine runs per event.
        if( (m_indicationType.equals("CIM_InstCreation")) || 
            (m_indicationType.equals("CIM_InstDeletion")) || 
            (m_indicationType.equals("CIM_InstIndication")) )
        {
          //Print CIM Instance Create/Delete indication
          printCIMInstCreateDeleteIndication(indicationInstance);
        }
        else if( m_indicationType.equals("CIM_InstModification") )
        {
          //print CIM Instance modify indication
          printCIMInstModifyIndication(indicationInstance);
        }
        else  if(m_indicationType.equals("CISCO_AlertIndication"))
        {
        // print cisco alert indications
          printAlertIndication(indicationInstance);
        }
        // Set after logging, so a true from hasOccurred means that indication's lines are written.
        // The routines swallow their own exceptions, so this line is reached unless logData or the
        // first log call throws.
        synchronized (this) {
            deliveredIndication = true;
        }
    }
     
   
    /**
     * Uses the same fields and order as the Brocade alert format but writes to the info log. The
     * four UnsignedInt16 values are raw codes in 0 to 65535, and the free-text fields are logged
     * only when non-null.
     */
    private synchronized void printAlertIndication(CIMInstance indicationInstance)
    {
     // Any exception thrown while reading or casting a property ends this routine at that point;
     // lines already logged stay, and the rest are dropped without a log entry.
     try
     {
         //to determine what type of update, lets print the instance
         LogWriter.log.info(indicationInstance.getClassName());

          // now lets print out some of the attributes

          //Indication Identifier
          String strIndicationIdentifier = (String)indicationInstance.getProperty("IndicationIdentifier").
                                           getValue().getValue();
          LogWriter.log.info("IndicationIdentifier: " + strIndicationIdentifier); 

          //Indication Time
          Date objDateIndicationTime = ((CIMDateTime)(indicationInstance.getProperty("IndicationTime").
                   getValue().getValue())).getCalendar().getTime();    
          // Date.toString renders the instant in the JVM's default time zone, not in the offset
          // carried by the CIMDateTime.
          LogWriter.log.info("IndicationTime: " + objDateIndicationTime.toString());

          //Alert Type
          int iAlertType =
                                   ((UnsignedInt16)(indicationInstance.getProperty("AlertType").getValue().
                                   getValue())).intValue();
          LogWriter.log.info("AlertType: " + iAlertType); 

          //Other Alert Type
          String strOtherAlertType =null;
          strOtherAlertType = (String)indicationInstance.getProperty("OtherAlertType").getValue().getValue();
          if(strOtherAlertType != null)
          {
             LogWriter.log.info("OtherAlertType: " + strOtherAlertType); 
          }

          //Alert Sub Type
          String strAlertSubType = null;
          strAlertSubType = (String)indicationInstance.getProperty("AlertSubType").getValue().getValue();
          if(strAlertSubType != null)
          {
             LogWriter.log.info("AlertSubType: " + strAlertSubType); 
          }
          

          //Alerting Admin Domain
          String strAlertingAdminDomain = null;
          strAlertingAdminDomain = (String)indicationInstance.getProperty("AlertingAdminDomain").getValue().getValue();
          if(strAlertingAdminDomain != null)
          {
             LogWriter.log.info("AlertingAdminDomain: " + strAlertingAdminDomain); 
          }

          Vector vAlertingManagedElements=null;
          CIMProperty objProp = null;

          //Alerting Managed Elements
          objProp = indicationInstance.getProperty("AlertingManagedElements");
          // This is the only lookup checked for null; each element of the array value is logged on
          // its own line via its toString.
          if(objProp != null)
          {
             CIMValue objValue = objProp.getValue();
             vAlertingManagedElements = (Vector)objValue.getValue();
             if(vAlertingManagedElements != null)
             {
                Iterator objIter = vAlertingManagedElements.iterator();
                while(objIter.hasNext())
                {
                  LogWriter.log.info("AlertingManagedElement: " + (objIter.next()));
                }
             }
          }

         //Perceived severity
          int iPerceivedSeverity =
                                   ((UnsignedInt16)(indicationInstance.getProperty("PerceivedSeverity").
                                   getValue().getValue())).intValue();
  
          LogWriter.log.info("PerceivedSeverity: " + iPerceivedSeverity); 


         //Probable cause
          int iProbableCause =
                                   ((UnsignedInt16)(indicationInstance.getProperty("ProbableCause").
                                    getValue().getValue())).intValue();
  
          LogWriter.log.info("ProbableCause: " + iProbableCause); 

         //Debug Level
          int iDebugLevel =
                                   ((UnsignedInt16)(indicationInstance.getProperty("DebugLevel"). 
                           getValue().getValue())).intValue();
  
          LogWriter.log.info("DebugLevel: " + iDebugLevel); 

        //Description
          String strDescription = null;
          strDescription = (String)indicationInstance.getProperty("Description").getValue().getValue();
          if(strDescription != null)
          {
            LogWriter.log.info("Description: " + strDescription); 
          }

        // Ends one alert's block; the routine holds the listener's lock, so blocks from concurrent
        // deliveries to this listener do not interleave.
        LogWriter.log.info("**********************************");
    }
     catch(Exception objExce)
     {
     }
    }

    /**
     * Handles creation, deletion and generic instance indications: logs the class name,
     * identifier, time and the embedded SourceInstance, and stops silently at the first exception.
     */
    private synchronized void printCIMInstCreateDeleteIndication( CIMInstance indicationInstance)
    {
     try
     {
        LogWriter.log.info(indicationInstance.getClassName());

        // now lets print out some of the attributes
         String strIndicationIdentifier =
             (String)indicationInstance.getProperty(
                      "IndicationIdentifier").getValue().getValue();
         LogWriter.log.info("IndicationIdentifier: " + strIndicationIdentifier);
    
         Date objDateIndicationTime =
             ((CIMDateTime)(indicationInstance.getProperty(
                      "IndicationTime").getValue().getValue())).getCalendar().getTime();
         LogWriter.log.info("IndicationTime: " + objDateIndicationTime.toString());
    
         CIMInstance strSourceInstance = (CIMInstance)indicationInstance.getProperty("SourceInstance").getValue().getValue();
         LogWriter.log.info("SourceInstance: " + strSourceInstance.toString());
   
     }
    catch(Exception objExce)
    {
    }
    }


    /**
     * Logs the same fields as the create/delete routine, plus PreviousInstance, the embedded
     * instance as it was before the change.
     */
    private synchronized void printCIMInstModifyIndication( CIMInstance indicationInstance)
    {
         
    
    try
    {
        LogWriter.log.info(indicationInstance.getClassName());

        // now lets print out some of the attributes
         String strIndicationIdentifier =
             (String)indicationInstance.getProperty(
                      "IndicationIdentifier").getValue().getValue();
         LogWriter.log.info("IndicationIdentifier: " + strIndicationIdentifier);
    

        Date objDateIndicationTime =
             ((CIMDateTime)(indicationInstance.getProperty(
                      "IndicationTime").getValue().getValue())).getCalendar().getTime();
         LogWriter.log.info("IndicationTime: " + objDateIndicationTime.toString());
    
         CIMInstance strSourceInstance = (CIMInstance)indicationInstance.getProperty("SourceInstance").getValue().getValue();
         LogWriter.log.info("SourceInstance: " + strSourceInstance.toString());
         CIMInstance strPreviousInstance = (CIMInstance)indicationInstance.getProperty("PreviousInstance").getValue().getValue();
         LogWriter.log.info("PreviousInstance: " + strPreviousInstance.toString());
   
    }
    catch(Exception objExce)
    {
    }
    }

}
