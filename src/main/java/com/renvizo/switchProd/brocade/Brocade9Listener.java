/*
 * Receives CIM indications from a WBEM client and prints selected properties to standard output.
 * The format is chosen by the indication type name passed to the constructor, not by the class of
 * the incoming instance. indicationOccured dispatches to one of three print routines and then sets
 * deliveredIndication. hasOccurred reads and clears that flag under the same monitor, so a polling
 * thread sees one true per completed delivery. The print routines, hasOccurred and the flag update
 * all lock on the listener, so deliveries and polls to one listener do not run at the same time.
 */
package com.renvizo.switchProd.brocade;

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
class Brocade9Listener implements CIMListener 
{
   /**
    * Set only after an indication's output is printed and cleared by hasOccurred; always read and
    * written under this listener's monitor.
    */
   boolean deliveredIndication = false;   
   /**
    * Fixed at construction and compared by exact string match, so a name that differs only in case
    * matches none of the branches.
    */
   String m_indicationType;
   
   Brocade9Listener(String indicationType) {
       m_indicationType = indicationType;
   }

   /**
    * Locks the same monitor as the flag update in indicationOccured, so a set and a clear cannot
    * interleave; two deliveries between polls still yield a single true.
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
     * Runs once per delivered event; a type that matches no branch prints nothing but still sets
     * the flag.
     */
    public void indicationOccured(CIMEvent event) {
        // get the instance
        CIMInstance indicationInstance = event.getIndication();        

        //if this indicationType is of Brocade type, the print brocde format
        if(  m_indicationType.equals("Brocade_AlertIndication") )
        {
           //This is Brocade only type
           printBrocadeAlertIndication(indicationInstance);
        }
        else if( (m_indicationType.equals("CIM_InstCreation")) || 
                 (m_indicationType.equals("CIM_InstDeletion")) || 
                 (m_indicationType.equals("CIM_InstIndication")) )
        {
          //Print CIM Instance Create/Delete indication
          printCIMInstCreateDeleteIndication(indicationInstance);
        }
        
        // This is a separate if rather than else-if, but the type strings are all distinct, so at
        // most one print routine runs per event.
        if( m_indicationType.equals("CIM_InstModification") )
        {
          //print CIM Instance modify indication
          printCIMInstModifyIndication(indicationInstance);
        }
        // Set after printing, so a true from hasOccurred means that indication's lines are already
        // written; an exception thrown by a print routine leaves this method before the flag is
        // set.
        synchronized (this) {
            deliveredIndication = true;
        }
    }
     

    
    /**
     * Expects IndicationIdentifier, IndicationTime and the four UnsignedInt16 fields to be present
     * and of the cast types, while the free-text fields are printed only when their value is
     * non-null.
     */
    private synchronized void printBrocadeAlertIndication(CIMInstance indicationInstance)
    {
         //to determine what type of update, lets print the instance
         System.out.println(indicationInstance.getClassName());

          // now lets print out some of the attributes

          //Indication Identifier
          String strIndicationIdentifier = (String)indicationInstance.getProperty("IndicationIdentifier").
                                           getValue().getValue();
          System.out.println("IndicationIdentifier: " + strIndicationIdentifier); 

          //Indication Time
          Date objDateIndicationTime = ((CIMDateTime)(indicationInstance.getProperty("IndicationTime").
                   getValue().getValue())).getCalendar().getTime();    
          // Date.toString renders the instant in the JVM's default time zone, not in the offset
          // carried by the CIMDateTime.
          System.out.println("IndicationTime: " + objDateIndicationTime.toString());

          //Alert Type
          int iAlertType =
                                   ((UnsignedInt16)(indicationInstance.getProperty("AlertType").getValue().
                                   getValue())).intValue();
          // The intValue of an UnsignedInt16 lies in 0 to 65535 and is printed as a raw code, with
          // no mapping to a name.
          System.out.println("AlertType: " + iAlertType); 

          //Other Alert Type
          String strOtherAlertType =null;
          strOtherAlertType = (String)indicationInstance.getProperty("OtherAlertType").getValue().getValue();
          if(strOtherAlertType != null)
          {
             System.out.println("OtherAlertType: " + strOtherAlertType); 
          }

          //Alert Sub Type
          String strAlertSubType = null;
          strAlertSubType = (String)indicationInstance.getProperty("AlertSubType").getValue().getValue();
          if(strAlertSubType != null)
          {
             System.out.println("AlertSubType: " + strAlertSubType); 
          }
          

          //Alerting Admin Domain
          String strAlertingAdminDomain = null;
          strAlertingAdminDomain = (String)indicationInstance.getProperty("AlertingAdminDomain").getValue().getValue();
          if(strAlertingAdminDomain != null)
          {
             System.out.println("AlertingAdminDomain: " + strAlertingAdminDomain); 
          }

          Vector vAlertingManagedElements=null;
          CIMProperty objProp = null;

          //Alerting Managed Elements
          objProp = indicationInstance.getProperty("AlertingManagedElements");
          // This is the only property whose lookup result is checked for null; the array value
          // inside is checked as well, and each element is printed on its own line via its
          // toString.
          if(objProp != null)
          {
             CIMValue objValue = objProp.getValue();
             vAlertingManagedElements = (Vector)objValue.getValue();
             if(vAlertingManagedElements != null)
             {
                Iterator objIter = vAlertingManagedElements.iterator();
                while(objIter.hasNext())
                {
                  System.out.println("AlertingManagedElement: " + (objIter.next()));
                }
             }
          }

         //Perceived severity
          int iPerceivedSeverity =
                                   ((UnsignedInt16)(indicationInstance.getProperty("PerceivedSeverity").
                                   getValue().getValue())).intValue();
  
          System.out.println("PerceivedSeverity: " + iPerceivedSeverity); 


         //Probable cause
          int iProbableCause =
                                   ((UnsignedInt16)(indicationInstance.getProperty("ProbableCause").
                                    getValue().getValue())).intValue();
  
          System.out.println("ProbableCause: " + iProbableCause); 

         //Debug Level
          int iDebugLevel =
                                   ((UnsignedInt16)(indicationInstance.getProperty("DebugLevel").
                           getValue().getValue())).intValue();
  
          System.out.println("DebugLevel: " + iDebugLevel); 

        //Description
          String strDescription = null;
          strDescription = (String)indicationInstance.getProperty("Description").getValue().getValue();
          if(strDescription != null)
          {
             System.out.println("Description: " + strDescription); 
          }

        // Ends one alert's block; this routine holds the listener's lock, so blocks from
        // concurrent deliveries to this listener do not interleave.
        System.out.println("**********************************");
    }

    /**
     * Used for creation, deletion and generic instance indications; prints the class name,
     * identifier, time and the embedded SourceInstance via its toString.
     */
    private synchronized void printCIMInstCreateDeleteIndication( CIMInstance indicationInstance)
    {

        //to determine what type of update, lets print the instance
        System.out.println(indicationInstance.getClassName());

        // now lets print out some of the attributes
         String strIndicationIdentifier =
             (String)indicationInstance.getProperty(
                      "IndicationIdentifier").getValue().getValue();
         System.out.println("IndicationIdentifier: " + strIndicationIdentifier);
    
         Date objDateIndicationTime =
             ((CIMDateTime)(indicationInstance.getProperty(
                      "IndicationTime").getValue().getValue())).getCalendar().getTime();
         System.out.println("IndicationTime: " + objDateIndicationTime.toString());
    
         CIMInstance strSourceInstance = (CIMInstance)indicationInstance.getProperty("SourceInstance").getValue().getValue();
         System.out.println("SourceInstance: " + strSourceInstance.toString());
   
    }


    /**
     * Prints the same fields as the create/delete routine, plus PreviousInstance, the embedded
     * instance as it was before the change.
     */
    private synchronized void printCIMInstModifyIndication( CIMInstance indicationInstance)
    {
        //to determine what type of update, lets print the instance
        System.out.println(indicationInstance.getClassName());

        // now lets print out some of the attributes
         String strIndicationIdentifier =
             (String)indicationInstance.getProperty(
                      "IndicationIdentifier").getValue().getValue();
         System.out.println("IndicationIdentifier: " + strIndicationIdentifier);
    

        Date objDateIndicationTime =
             ((CIMDateTime)(indicationInstance.getProperty(
                      "IndicationTime").getValue().getValue())).getCalendar().getTime();
         System.out.println("IndicationTime: " + objDateIndicationTime.toString());
    
         CIMInstance strSourceInstance = (CIMInstance)indicationInstance.getProperty("SourceInstance").getValue().getValue();
         System.out.println("SourceInstance: " + strSourceInstance.toString());
         CIMInstance strPreviousInstance = (CIMInstance)indicationInstance.getProperty("PreviousInstance").getValue().getValue();
         System.out.println("PreviousInstance: " + strPreviousInstance.toString());
   
    }

}
