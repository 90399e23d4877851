/*
 * Receives CIM indications and forwards alert and instance life-cycle indications to a receiver.
 * indicationOccured sorts each event by its class name. It saves the instance with Java
 * serialization to a numbered file under RENVIZO_HOME and posts a two-element payload through
 * postObjects, which retries postObjectsWithRetry within the configured error limits. It then
 * prints the indication's fields to standard output. Every event, whether handled or not, bumps
 * the shared indicationCount and sets deliveredIndication, which hasOccurred reports once and
 * clears. The retry counters, status and returnString are instance state shared by all posts made
 * through one listener.
 */
package com.renvizo.switchProd;

import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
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

public class RenvizoListener implements CIMListener {
	
    /**
     * Passed to every DataPosterPlugin created for a post.
     */
    public String mailSource = null;
    /**
     * Guarded by this; set by indicationOccured and cleared by hasOccurred.
     */
    boolean deliveredIndication = false;

	/**
	 * This attribute is used to hold the status of the POST methods.
	 */
	protected String status = null;

	/**
	 * This attribute is used to hold the return string from
	 * the POST methods.
	 */
	protected String returnString = null;

	/**
	 * Written as the first item of every post, ahead of the payload.
	 */
	protected long masterServerId;
	// This holds the input parameters specific to the task
	protected MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType config = null;

	protected MetaDataCollectorHeaderType headerConfig = null;

	/**
	 * counter to count the number of database errors in an
	 * iteration
	 */
	protected int dbErrorCnt = 0;

	/**
	 * counter to count the number of errors in an iteration
	 */
	protected int errorCnt = 0;

	/**
	 * boolean to identify whether the collector is running
	 * in the standalone mode.
	 */
	protected boolean standalone = false;

	/**
	 * Target of every post; instanceName only shapes the names of the serialized files.
	 */
	private String receiverUrl = null;
	private String instanceName = null;


    public RenvizoListener(long masterServerId, String instanceName,
                          MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType config,
                          MetaDataCollectorHeaderType headerConfig, boolean standalone, 
                          String receiverUrl, String mailSource) {

        this.masterServerId = masterServerId;
    	this.config = config;
    	this.headerConfig = headerConfig;
    	this.standalone = standalone;
		this.receiverUrl = receiverUrl;
        
		this.instanceName = instanceName;
		this.mailSource = mailSource;
	}

	public synchronized boolean hasOccurred() {

		// The flag is a boolean, not a count, so several indications arriving between two polls
		// give a single true.
		if (deliveredIndication) {
            deliveredIndication = false;
			return true;
        }

		return false;
    } 

	/**
	 * Static, so it is shared by every listener in the process and numbers their files from one
	 * sequence.
	 */
	static int indicationCount = 0;

	public void indicationOccured(CIMEvent event) {
		final Object[] payload = new Object[2];
		// Element 0 is a fixed integer sent with every payload; element 1 is filled below with a
		// list holding only this indication.
		payload[0] = new Integer(701);
		try {
			CIMInstance indicationInstance = event.getIndication();
			String strIndicationInstance = indicationInstance.getClassName();
			// AlertIndication is tested first, so any class name containing it takes the alert
			// path even if it also matches a life-cycle name.
			if (strIndicationInstance.contains("AlertIndication")) {
				// In this branch the file is written before posting, so the indication is saved
				// even if the post or the printing fails.
				logData(indicationInstance, "ALERT", indicationCount);
				
				ArrayList alertIndicationList = new ArrayList();
				alertIndicationList.add(indicationInstance);
				payload[1] = alertIndicationList;
				
    		  	postObjects(payload, "551", mailSource);

    		  	// Runs only after postObjects returns normally. A thrown post error lands in the
    		  	// catch below and skips the printing.
    		  	printAlertIndication(indicationInstance);
			}
			else if (strIndicationInstance.contains("CIM_InstCreation") ||
				strIndicationInstance.contains("CIM_InstDeletion") ||
				strIndicationInstance.contains("CIM_InstIndication") ||
				strIndicationInstance.contains("CIM_InstModification")) {
				
				ArrayList lifeCycleIndicationList = new ArrayList();
				lifeCycleIndicationList.add(indicationInstance);
				payload[1] = lifeCycleIndicationList;
				postObjects(payload, "552", mailSource);
				// CIM_InstIndication and CIM_InstModification both go to the modify printer.
				if (strIndicationInstance.contains("CIM_InstCreation") ||
					strIndicationInstance.contains("CIM_InstDeletion")) {
					printCIMInstCreateDeleteIndication(indicationInstance);
				} else {
					printCIMInstModifyIndication(indicationInstance);
				}
				// In this branch the file is written last, so a failed post or a missing property
				// in the printer skips it.
				logData(indicationInstance, "MODIFY", indicationCount);
			}

		} catch (DbError dbErr){
		} catch (Exception ex) {
		}
		// Also runs for class names that match neither branch, so file numbers can skip values.
		indicationCount ++;
		// Pairs with the synchronized hasOccurred so the poller sees the flag change.
		synchronized (this) {
			deliveredIndication = true;
		}
    }

	private void logData(Object data, String dataType, int param) {
		writeResponseToFile(data, dataType, param);
	}

	private void writeResponseToFile(Object data, String dataType, int params) {

		FileOutputStream fos = null;
		ObjectOutputStream out = null;
		try {
			fos = new FileOutputStream(getFileName(dataType, params));
			// If this constructor throws, fos is still closed in the finally block. Closing out
			// below also closes fos, and the second close does no harm.
			out = new ObjectOutputStream(fos);
			out.writeObject(data);

			out.close();
		} catch (IOException ex) {
			// A write failure is printed only; the caller carries on with posting.
			ex.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// nothing more can be done with the stream
				}
			}
		}
	}

	/**
	 * Example: instance "host:5989", type "ALERT" and count 3 give RENVIZO_HOME +
	 * "/mbs/rawdata/host_5989_ALERT_3.ser". Colons in the instance name become underscores.
	 */
	private String getFileName(String dataType, int params) {

		StringBuffer fileName = new StringBuffer();
		// If RENVIZO_HOME is not set, System.getProperty returns null and the path starts with the
		// text "null".
		fileName.append(System.getProperty("RENVIZO_HOME"));
		fileName.append("/mbs/rawdata/");
		String instName = instanceName.replaceAll(":", "_");
		fileName.append(instName + "_");

		fileName.append(dataType + "_");
		fileName.append(params + ".ser");
		return fileName.toString();
	}


    /**
     * Each property is read through a chained getProperty().getValue().getValue(). A missing
     * property or null value throws NullPointerException, which indicationOccured swallows, ending
     * the printout midway. All three print methods are synchronized on this, so concurrent events
     * do not interleave their output.
     */
    private synchronized void printAlertIndication(final CIMInstance indicationInstance) {

        System.out.println(indicationInstance.getClassName());
        String strIndicationIdentifier = (String) indicationInstance.getProperty("IndicationIdentifier").getValue().getValue();
        System.out.println("IndicationIdentifier: " + strIndicationIdentifier);
        Date objDateIndicationTime = ((CIMDateTime)indicationInstance.getProperty("IndicationTime").getValue().getValue()).getCalendar().getTime();
        System.out.println("IndicationTime: " + objDateIndicationTime.toString());
        int iAlertType = ((UnsignedInt16)indicationInstance.getProperty("AlertType").getValue().getValue()).intValue();
        System.out.println("AlertType: " + iAlertType);

        String strOtherAlertType = null;
        strOtherAlertType = (String)indicationInstance.getProperty("OtherAlertType").getValue().getValue();
        if (strOtherAlertType != null) {
            System.out.println("OtherAlertType: " + strOtherAlertType);
        }
        String strAlertSubType = null;
        strAlertSubType = (String)indicationInstance.getProperty("AlertSubType").getValue().getValue();
        if (strAlertSubType != null) {
            System.out.println("AlertSubType: " + strAlertSubType);
        }
        String strAlertingAdminDomain = null;
        strAlertingAdminDomain = (String)indicationInstance.getProperty("AlertingAdminDomain").getValue().getValue();
        if (strAlertingAdminDomain != null) {
            System.out.println("AlertingAdminDomain: " + strAlertingAdminDomain);
        }
        Vector vAlertingManagedElements = null;
        CIMProperty objProp = null;
        objProp = indicationInstance.getProperty("AlertingManagedElements");
        // Only AlertingManagedElements is checked for a missing property, so it can be absent
        // without aborting the printout.
        if (objProp != null) {
            CIMValue objValue = objProp.getValue();
            vAlertingManagedElements = (Vector)objValue.getValue();
            if (vAlertingManagedElements != null) {
                for (Iterator objIter = vAlertingManagedElements.iterator(); objIter.hasNext();) {
                    System.out.println("AlertingManagedElement: " + objIter.next());
                }
            }
        }
        int iPerceivedSeverity = ((UnsignedInt16)indicationInstance.getProperty("PerceivedSeverity").getValue().getValue()).intValue();
        System.out.println("PerceivedSeverity: " + iPerceivedSeverity);
        int iProbableCause = ((UnsignedInt16)indicationInstance.getProperty("ProbableCause").getValue().getValue()).intValue();
        System.out.println("ProbableCause: " + iProbableCause);
        int iDebugLevel = ((UnsignedInt16)indicationInstance.getProperty("DebugLevel").getValue().getValue()).intValue();
        System.out.println("DebugLevel: " + iDebugLevel);
        String strDescription = null;
        strDescription = (String)indicationInstance.getProperty("Description").getValue().getValue();
        if (strDescription != null) {
            System.out.println("Description: " + strDescription);
        }
        System.out.println("**********************************");				

	}

	/**
	 * The SourceInstance value is cast to CIMInstance and printed; a null value aborts with
	 * NullPointerException.
	 */
	private synchronized void printCIMInstCreateDeleteIndication(CIMInstance indicationInstance) {
		
		System.out.println(indicationInstance.getClassName());

		String strIndicationIdentifier = (String)indicationInstance.getProperty("IndicationIdentifier").getValue().getValue();
		System.out.println("IndicationIdentifier: " + strIndicationIdentifier);

		Date objDateIndicationTime = ((CIMDateTime)indicationInstance.getProperty("IndicationTime").getValue().getValue()).getCalendar().getTime();
		System.out.println("IndicationTime: " + objDateIndicationTime.toString());

    	CIMInstance strSourceInstance = (CIMInstance)indicationInstance.getProperty("SourceInstance").getValue().getValue();
    	System.out.println("SourceInstance: " + strSourceInstance.toString());
	}
	
	/**
	 * Reads SourceInstance, SourceInstanceModelPath and PreviousInstance as well, so modification
	 * indications without them abort partway through the printout.
	 */
	private synchronized void printCIMInstModifyIndication(CIMInstance indicationInstance) {
		
		System.out.println("objectPath : " + indicationInstance.toString());

		System.out.println(indicationInstance.getClassName());

		String strAlertingAdminDomain = (String)indicationInstance.getProperty("AlertingAdminDomain").getValue().getValue();
		if (strAlertingAdminDomain != null) {
			System.out.println("AlertingAdminDomain: " + strAlertingAdminDomain);
		}

		String strIndicationIdentifier = (String)indicationInstance.getProperty("IndicationIdentifier").getValue().getValue();
		System.out.println("IndicationIdentifier: " + strIndicationIdentifier);

		Date objDateIndicationTime = ((CIMDateTime)indicationInstance.getProperty("IndicationTime").getValue().getValue()).getCalendar().getTime();
		System.out.println("IndicationTime: " + objDateIndicationTime.toString());
		
    	CIMInstance strSourceInstance = (CIMInstance)indicationInstance.getProperty("SourceInstance").getValue().getValue();
    	System.out.println("SourceInstance: " + strSourceInstance.toString());
		
    	String strSourceInstanceModelPath = (String)indicationInstance.getProperty("SourceInstanceModelPath").getValue().getValue();
    	System.out.println("strSourceInstanceModelPath : " + strSourceInstanceModelPath);  	
    	
    	strSourceInstance.getKeys();

    	CIMInstance strPreviousInstance = (CIMInstance)indicationInstance.getProperty("PreviousInstance").getValue().getValue();
    	System.out.println("SourceInstance: " + strPreviousInstance.getObjectPath());
    	System.out.println("PreviousInstance: " + strPreviousInstance.toString());
	}

    /**
     * Retries postObjectsWithRetry until one attempt succeeds or either counter reaches its limit.
     * DbError and other exceptions are counted separately, and a wait of getErrorRetryWaitTime
     * minutes follows each retry. For example, with an error retry of 3 and a wait of 2, three
     * failures sleep 120000 ms twice, then break and rethrow the last error. In standalone mode
     * the first failure ends the loop. If either limit is zero or below, nothing is posted and 0
     * is returned.
     */
    protected long postObjects(Object[] oaData, String objectType, String mailSource) throws DbError, Exception{
        
    	Exception execError = null;
    	DbError dbError = null;
        long number = 0;
    	while (errorCnt < config.getErrorHandling().getErrorRetry() &&
				dbErrorCnt < config.getErrorHandling().getDbErrorRetry()){
            // Cleared on each pass so that only the last attempt's error is rethrown.
            execError = null;
            dbError = null;
    	    try {
				number = postObjectsWithRetry(oaData, objectType, mailSource);
    	    } catch (DbError dbExcep){
				dbErrorCnt ++;
    	        dbError = dbExcep;
    	        if (dbErrorCnt == config.getErrorHandling().getDbErrorRetry() || standalone){
                    //end retry here
    	            LogWriter.log.warn("There was a Db issue while saving data.", dbExcep);
    	            break;
    	        } else {
    	            LogWriter.log.warn("There was Db issue while saving data. Retry# "
    	                            + dbErrorCnt + " of " + config.getErrorHandling().getDbErrorRetry()
    	                            + " Will sleep now, and retry in " + config.getErrorHandling().getErrorRetryWaitTime()
    	                            + " mins. Error: ", dbExcep);
    	            //sleep here
					try {
						// An interrupted sleep is swallowed and the retry starts at once.
						Thread.sleep(config.getErrorHandling().getErrorRetryWaitTime() * 60 * 1000L);
					} catch (Exception e) {
						//do nothing
					}
                }
            } catch (Exception execException){
				errorCnt ++;
    	        execError = execException;
                if (errorCnt == config.getErrorHandling().getErrorRetry() || standalone){
                    //end retry here
                    LogWriter.log.warn("There was an issue while saving data.", execException);
                    break;
                } else {
                    LogWriter.log.warn("There was an issue while saving data. Retry# "
                                + errorCnt + " of " + config.getErrorHandling().getErrorRetry()
                                + " Will sleep now, and retry in " + config.getErrorHandling().getErrorRetryWaitTime()
                                + " mins. Error: ", execException);
                    //sleep here
					try {
						Thread.sleep(config.getErrorHandling().getErrorRetryWaitTime() * 60 * 1000L);
					} catch (Exception e) {
						//do nothing
					}
                }
            }

            // Loops again only after a failure in non-standalone mode; a successful attempt leaves
            // both errors null and breaks.
            if (!standalone && !(execError == null && dbError == null)){
                //retry after a failure
            } else {
				break;
            }
        }
		// Reset so the next post starts with full retry budgets.
		errorCnt = 0;
		dbErrorCnt = 0;
		if (dbError != null) {
			throw dbError;
		} else if (execError != null) {
			throw execError;
		}

        return number;
    }

    /**
     * Makes a single attempt despite its name. It sends masterServerId first, then each payload
     * element after printing its contents, finishes the write, and parses the receiver's reply.
     * The poster is closed in finally on both success and failure.
     */
    private long postObjectsWithRetry(Object[] oaData, String objectType, String mailSource) throws DbError, Exception {

        long startTime = System.currentTimeMillis();
        DataPosterPlugin post = null;
        try {
            // The domain id is turned into a String by concatenation with the empty string.
            post = new DataPosterPlugin(receiverUrl, mailSource, true, objectType, true, headerConfig.getDomainId() + "", "THISISTHEMAGICNUMBERTODO");

            LogWriter.log.info("Going to POST postObjects. Type: " + objectType);

            post.write(masterServerId);

            for (int i=0; i < oaData.length; i++) {
                ValidateUtil.printObjectContents(oaData[i]);
                post.write(oaData[i]);
            }
            post.finishWrite();
            LogWriter.log.info("Time taken --> " + (System.currentTimeMillis() - startTime));

            LogWriter.log.info("Exit.");
	        return processReturnString(post.read());
        } catch (DbError e) {
	        throw e;
        } catch (Exception e) {
	        throw e;
        } finally {
	        if (post != null)
		        post.close();
            post = null;
        }
    }

	/**
	 * Trims the reply and stores it in returnString. It then sets status from the first matching
	 * marker, checked in order: alert success, life-cycle success, then SQLException. An
	 * SQLException reply sets status to "999" and throws DbError, which postObjects counts as a
	 * database error and retries. A reply matching none leaves status as it was. The return value
	 * is -1 whenever no exception is thrown.
	 */
	protected long processReturnString(String sReturnString)
            throws DbError {

		LogWriter.log.info("Got output from Servlet --> " + sReturnString);

		// A null reply throws NullPointerException here, which postObjects counts as an ordinary
		// error.
		sReturnString = sReturnString.trim();
		returnString = sReturnString;
		if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_ALERT_INDICATIONS_LIST) != -1) {
			status = StatusProcessor.CODE_SUCCESS_PERSISTING_ALERT_INDICATIONS_LIST;
		} else if (sReturnString.indexOf(StatusProcessor.STR_SUCCESS_PERSISTING_LIFE_CYCLE_INDICATIONS_LIST) != -1) {
			status = StatusProcessor.CODE_SUCCESS_PERSISTING_LIFE_CYCLE_INDICATIONS_LIST;
        } else if (sReturnString.indexOf("SQLException") != -1) {
			status = "999";
			throw new DbError(status);
		}
		return -1;
	}
}
