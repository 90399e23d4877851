/*
 * Connects to Cisco switch CIM agents, subscribes a local CIM-XML indication listener to them, and
 * forwards each received indication to a data-poster servlet for storage. subscribeIndications
 * resolves the configured instance into addresses and starts one shared listener on
 * SWITCH_INDICATION_LISTNER_PORT. For each address not yet subscribed, it opens a WBEM client
 * through setInstanceName and getCIMClient, deletes any earlier destination, filter and
 * subscription with the same keys, and creates new ones. The listener, protocol, namespace,
 * created paths and subscribed-address set are static, so all helper instances share them. Each
 * arriving indication goes through postObjectsToDB to postObjects, which retries the servlet post
 * according to the configured error-handling limits and reads the servlet reply into status.
 */
package com.renvizo.core.switches.cisco;

import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.DbError;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.switchProd.CIMUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.sblimwbem.WBEMException;
import javax.sblimwbem.client.PasswordCredential;
import javax.sblimwbem.client.UserPrincipal;
import javax.sblimwbem.client.WBEMClient;
import javax.sblimwbem.client.WBEMClientFactory;
import javax.sblimwbem.listener.IndicationListener;
import javax.sblimwbem.listener.WBEMListener;
import javax.sblimwbem.listener.WBEMListenerFactory;
import javax.security.auth.Subject;

public class CiscoSwitchIndicationHelper {

   /**
    * Passed as the source name to DataPosterPlugin on every post made by this helper.
    */
   public static final String mailSource = "CISCO";

   private boolean      useHttps            = false;
   private String       userName;
   private String       password;
   private String       instanceName;
   protected ChildThreadType config          = null;
   protected MetaDataCollectorHeaderType headerConfig  = null;
   private int          defaultHttpPort;
   private int          defaultHttpsPort;
   /**
    * Static, so each constructor call overwrites the namespace used by subscribe and unsubscribe
    * on every instance.
    */
   private static String nameSpace;

   /**
    * Open connection to the current switch, or null when none is open. setInstanceName assigns it
    * and closeCIMOMConnection clears it. subscribe and unsubscribe dereference it, so they need a
    * successful setInstanceName first.
    */
   private WBEMClient   objClient           = null;
   private long         masterServerId;
   private boolean      standalone          = false;
   private String       receiverUrl         = null;
   /**
    * -1 means no port was parsed from the instance name, and getCIMClient then falls back to the
    * fixed default port.
    */
   private int          overrideHttpPort    = -1;
   private int          overrideHttpsPort   = -1;
   /**
    * Rewritten by every getCIMClient call, so getUrl and a later startListener use the scheme of
    * the most recent connection attempt.
    */
   private static String PROTOCOL              = "http";
   
   /**
    * These three static paths hold the objects created by the last successful subscribe, and each
    * later subscribe overwrites them.
    */
   private static CIMObjectPath cSubscriptionPath = null;
   private static CIMObjectPath cFilterPath = null;
   private static CIMObjectPath cDestinationPath = null;
   /**
    * Created once by startListener. Its callback belongs to whichever helper instance started it.
    */
   private static WBEMListener cListener = null;
   public static int SWITCH_INDICATION_LISTNER_PORT = 5999; 
   /**
    * Set only after startListener succeeds, so a failed start is tried again on the next
    * subscribeIndications call.
    */
   public static boolean isListenerStarted = false;
   /**
    * Addresses with a successful subscription. It is created lazily, and its addresses are skipped
    * on later passes.
    */
   public static Set<String> subscribedList = null;

   /**
    * The error/status code to be returned by the servlet.
    */
   protected String     status              = null;

   /**
    * The return string to be returned by the servlet (this is the complete
    * string which has come from the servlet).
    */
   protected String     returnString        = null;

   /**
    * Indicator for number of consecutive DbErrors in the run of this plugin. If
    * a DbError is encountered while saving data to DB, a retry is made Upto
    * DbError Retry attempts of what given in the config
    */
   protected int        dbErrorCnt          = 0;

   /**
    * Indicator for number of consecutive Errors in the run of this plugin. If
    * Any other Exception is encountered other than DbError while saving data to
    * DB, a retry is made Upto Error Retry attempts of what given in the config
    */
   protected int        errorCnt            = 0;

   /**
    * Counts received indications and becomes the numeric suffix of raw-data file names. Local loop
    * variables named i in postObjectsWithRetry and subscribeIndications shadow it.
    */
   static int i = 0;

   /**
    * Constructor for the Cisco switch indication helper.
    * 
    * @param useHttps
    * @param userName
    * @param password
    * @param instanceName
    */
   public CiscoSwitchIndicationHelper(boolean useHttps, String userName, String password, String instanceName,
		   							  int defaultHttpPort, int defaultHttpsPort, String nameSpace, ChildThreadType config,
		   							  MetaDataCollectorHeaderType headerConfig, long masterServerId, boolean standalone,
		   							  String receiverUrl) {
      // Only stores settings and opens no connection. setInstanceName has to be called before
      // subscribe or unsubscribe.
      this.useHttps = useHttps;
      this.userName = userName;
      this.password = password;
      this.instanceName = instanceName;
      this.defaultHttpPort = defaultHttpPort;
      this.defaultHttpsPort = defaultHttpsPort;
      // Assigns the static namespace field shared by all instances.
      CiscoSwitchIndicationHelper.nameSpace = nameSpace;
      this.config = config;
      this.headerConfig = headerConfig;
      this.masterServerId = masterServerId;
      this.standalone = standalone;
      this.receiverUrl = receiverUrl;

   }

   /**
    * Sets the instance name (optionally host:port) and opens the CIM
    * connection, falling back to HTTPS if HTTP fails.
    * 
    * @param instanceName
    */
   public void setInstanceName(String instanceName) {
	   // Reset the default ports before parsing the instance name.
		defaultHttpPort = 5988;
		// The overrides are cleared so that a port parsed for a previous address does not carry
		// over to this one.
		overrideHttpPort = -1;
		defaultHttpsPort = 5989;
		overrideHttpsPort = -1;
		try {
			// For example, "host1:6000" gives instanceName "host1" and overrideHttpPort 6000.
			// "host1:abc" fails to parse and uses 5988, and "host1" leaves the override at -1.
			if (instanceName.indexOf(":") != -1) {
				this.instanceName = instanceName.substring(0, instanceName
						.indexOf(":"));
				// Determine communication port.
				try {
					overrideHttpPort = Integer.parseInt(instanceName
							.substring(instanceName.indexOf(":") + 1));
				} catch (Exception e) {
					LogWriter.log.warn("Unable to determine communication port "
									+ "for instanceName, will default to port 5988.");
					overrideHttpPort = 5988;
				}
			} else {
				this.instanceName = instanceName;
			}
			// In READ_FILE_DATA_VERBOSE mode no connection is made, and objClient keeps its
			// previous value.
			if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
				objClient = getCIMClient(); // Get CIM Connection
			}
		} catch (Exception e) {
			// Reports the default port when no override was parsed, and the parsed port otherwise.
			if (overrideHttpPort == -1) {
				LogWriter.log.info("Unable to communicate with the SMI Agent "
								+ this.instanceName
								+ ":"
								+ defaultHttpPort
								+ " over HTTP, will try to use HTTPS.");
			} else {
				LogWriter.log.info("Unable to communicate with the SMI Agent "
								+ this.instanceName + ":"
								+ overrideHttpPort
								+ " over HTTP, will try to use HTTPS.");
			}
			// Retry the connection over HTTPS.
			try {
				// The flag is forced on, so the following block always runs. It stays true for
				// this instance, so later calls try HTTPS on their first attempt too.
				useHttps = true;
				if (useHttps) {
					if (instanceName.indexOf(":") != -1) {
						this.instanceName = instanceName.substring(0,
								instanceName.indexOf(":"));
						// Determine communication port.
						try {
							// The HTTPS port is parsed from the same suffix, so "host1:6000" now
							// targets port 6000 over HTTPS.
							overrideHttpsPort = Integer.parseInt(instanceName
									.substring(instanceName.indexOf(":") + 1));
						} catch (Exception e1) {
							LogWriter.log
									.warn("Unable to determine communication port "
											+ "for instanceName, will default to port 5989.");
							overrideHttpsPort = 5989;
						}
					} else {
						this.instanceName = instanceName;
					}
					// A failure here reaches the outer catch below, and the method returns
					// normally. Callers detect the failure only through objClient, which the
					// throwing call never reassigned.
					if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
						objClient = getCIMClient(); // Get CIM Connection
					}
				}
			} catch (Exception e1) {
				// Both attempts failed. This is only logged, and no exception reaches the caller.
				if (overrideHttpPort == -1) {
					LogWriter.log
							.info("Unable to communicate with the SMI Agent "
									+ this.instanceName + ":" + defaultHttpsPort
									+ " over HTTPs, Pls check Cisco SMI Agent is running or not.");
				} else {
					LogWriter.log
							.info("Unable to communicate with the SMI Agent "
									+ this.instanceName + ":"
									+ overrideHttpsPort
									+ " over HTTPs, Pls check Cisco SMI Agent is running or not.");
				}
			}
		}
   }

   /**
    * Get CIMOM Connection
    * 
    * @return
    * @throws Exception
    */
   private WBEMClient getCIMClient() throws Exception {
      WBEMClient objCIMClient = null;
      URL cimomUrl = null;

      // If we have been provided a port, use that.
      if (overrideHttpPort == -1) {
         // The port actually used is the override when one was parsed, otherwise 5988 for HTTP and
         // 5989 for HTTPS.
         defaultHttpPort = 5988;
      } else {
         defaultHttpPort = this.overrideHttpPort;
      }
      if (overrideHttpsPort == -1) {
         defaultHttpsPort = 5989;
      } else {
         defaultHttpsPort = this.overrideHttpsPort;
      }

      // Create CIMOM url
      if (this.useHttps) {
         cimomUrl = new URL("https://" + instanceName + ":" + defaultHttpsPort);
         // Recorded so that the listener and the destination URL built by getUrl use the same
         // scheme as this connection.
         PROTOCOL  = "https";
      } else {
         cimomUrl = new URL("http://" + instanceName + ":" + defaultHttpPort);
         PROTOCOL  = "http";
      }

      try {
         objCIMClient = WBEMClientFactory.getClient("CIM-XML");
         // The connection path carries only scheme, host and port, with no namespace or object
         // name.
         CIMObjectPath path = new CIMObjectPath(cimomUrl.getProtocol(),
                 cimomUrl.getHost(), String.valueOf(cimomUrl.getPort()), null,
                 null, null);
         // User name and password travel as a JAAS Subject, which is how the WBEM client receives
         // credentials.
         Subject subject = new Subject();
         subject.getPrincipals().add(new UserPrincipal(userName));
         subject.getPrivateCredentials().add(new PasswordCredential(password));
         objCIMClient.initialize(path, subject, new Locale[] { Locale.US });
         return (objCIMClient);
      } catch (Exception connExe) {
    	  connExe.printStackTrace();
         if (!this.useHttps) {
            LogWriter.log.info("Unable to communicate with the Cisco CIM Server "
                        + instanceName + ":" + defaultHttpPort + " over HTTP");
         } else {
            LogWriter.log.info("Unable to communicate with the Cisco CIM Server "
                        + instanceName
                        + ":"
                        + defaultHttpsPort
                        + " over HTTPs");
         }
         // Rethrown so that setInstanceName's catch can fall back to HTTPS.
         throw connExe;
      }
   }

   /**
    * Close CIMOM Connection
    */
   private void closeCIMOMConnection() {
      // The null check makes repeated closes harmless, since the field is cleared after the first.
      if (objClient != null) {
         objClient.close();
         objClient = null;
      }
   }

   /**
    * Returns false only when registering the listener throws IOException, such as when the port is
    * already taken. Other exceptions reach the caller.
    */
   private boolean startListener(int port) {
	  boolean flag=true;
      try {
         // Get a listener
         cListener = WBEMListenerFactory.getListener("CIM-XML");

         // Add a indication listener
         cListener.addListener(new IndicationListener() {
        	  public void indicationOccured(final String pIndicationURL, final CIMInstance pIndication) 
         {
        		  postObjectsToDB(pIndication);
        		  // Incremented after posting, so the first indication's raw-data file uses suffix
        		  // 0.
        		  i++;
         }
         }, port, PROTOCOL);
      } catch (IOException e) {
    	  flag=false;
      }
      return flag;
   }
   
   /**
    * Builds the two-element payload: slot 0 is the fixed type number and slot 1 is a list holding
    * just this indication. All failures are logged here, so an error never propagates into the
    * listener callback.
    */
   private void postObjectsToDB(CIMInstance pIndication){
			// Post the list object now to the server
			// to be inserted into the DB.
			Object[] oaObj2 = new Object[2];
			oaObj2[0] = new Integer(70300);

			try {
				LogWriter.log.info("Cisco Indication Instance: "+ pIndication);
				// Writes the indication to a file only in raw-data verbose mode, using the current
				// counter as file suffix.
				logData(pIndication, "ALERT", i);
				
				ArrayList alertIndicationList = new ArrayList();
				alertIndicationList.add(pIndication);
				oaObj2[1] = alertIndicationList;
				// Blocks the callback through any retry sleeps in postObjects before returning.
				postObjects(oaObj2, "551", mailSource);
			} catch (DbError dbError) {
				LogWriter.log.error("Got DB Exception while posting objects",dbError);
			} catch (Exception Error) {
				LogWriter.log.error("Got Exception while posting objects",Error);
			}

   }
   

   /**
    * @param port
    */
   public boolean subscribe(int port) throws Exception {
	   // The destination and filter must be created before the subscription, because the
	   // subscription references both returned paths. Returns false on WBEMException or
	   // UnknownHostException, and any other exception propagates.
	   boolean flag=true;

      try {
         //
         // Subscribe to a listener
         //
         CIMInstance cHandler = makeListenerDestination(nameSpace, getUrl(port));
         cDestinationPath = objClient.createInstance(cHandler);

         CIMInstance cFilter = makeFilter(nameSpace, getQuery());
         cFilterPath = objClient.createInstance(cFilter);

         CIMInstance cSubscription = makeSubscription(nameSpace,
               cDestinationPath, cFilterPath);
         cSubscriptionPath = objClient.createInstance(cSubscription);
      } catch (WBEMException e) {
    	  flag=false;
    	  LogWriter.log.error("WBEMException", e);
      } catch (UnknownHostException e) {
    	  flag=false;
    	  LogWriter.log.error("UnknownHostException", e);
      }

      return flag;


   }


   /**
    * @param port
    */
   private void unsubscribe( int port) {
	   try {
		   // With isDelete true only the four key properties are returned, which is enough to
		   // identify the destination.
		   CIMProperty[] handlerProperties = getCIMPropertyForHandler (getUrl(port), true);
		   CIMObjectPath pDestinationPath = new CIMObjectPath("CIM_ListenerDestinationCIMXML", nameSpace, handlerProperties);
		   
		   CIMProperty[] filterProperties = getCIMPropertyForFilter (getQuery(), true);
		   CIMObjectPath pFilterPath = new CIMObjectPath("CIM_IndicationFilter", nameSpace, filterProperties);
		   
		   // A subscription is identified by its two reference keys, Handler and Filter.
		   CIMProperty[] SubscriptionProp = getCIMPropertyForSubscription(pDestinationPath, pFilterPath);
		   CIMObjectPath pSubscriptionPath = new CIMObjectPath("CIM_IndicationSubscription", nameSpace, SubscriptionProp);
		   if (pSubscriptionPath != null) {
	         try {
	            // Each delete catches its own WBEMException, so a missing subscription does not
	            // stop the filter and destination deletes.
	            objClient.deleteInstance(pSubscriptionPath);
	         } catch (WBEMException e) {
	        	 LogWriter.log.warn(e.getMessage());
	         }
	      }
	      if (pFilterPath != null) {
	         try {
	            objClient.deleteInstance(pFilterPath);
	         } catch (WBEMException e) {
	        	 LogWriter.log.warn(e.getMessage());

	         }
	      }
	      if (pDestinationPath != null) {
	         try {
	            objClient.deleteInstance(pDestinationPath);
	         } catch (WBEMException e) {
	        	 LogWriter.log.warn(e.getMessage());

	         }
	      }

	   } catch(Exception e){
		   // Other failures, such as resolving the local host address, abort all three deletes and
		   // are only logged.
		   LogWriter.log.warn("Not able to un-subscribe the instances.",e);
		   
	   }
      

   }


   /**
    * @param pNamespace
    * @param pURL
    * @return
    * @throws UnknownHostException
    */
   private static CIMInstance makeListenerDestination(final String pNamespace,
         final String pURL) throws UnknownHostException {
	   
	   // Uses the full property set, including Destination and PersistenceType, for creation.
	   CIMProperty[] properties=getCIMPropertyForHandler(pURL, false);
	   
       CIMObjectPath path = new CIMObjectPath("CIM_ListenerDestinationCIMXML", pNamespace);
       CIMInstance instance = new CIMInstance(path, properties);
       return (instance);
		}
   
   /**
    * The four properties built with the key flag set identify the destination. SystemName is this
    * host's current address, so unsubscribe only finds what subscribe created while that address
    * is unchanged.
    */
   public static CIMProperty<?>[]  getCIMPropertyForHandler(final String pURL , 
		   											final boolean isDelete)
   throws UnknownHostException {
	   CIMProperty[] properties=null;
	   CIMProperty<String> name = new CIMProperty<String>("Name", CIMDataType.STRING_T,
	         "RenvizoIndicationListener", true, false, null);
	      CIMProperty<String> creationClassName = new CIMProperty<String>("CreationClassName",
	         CIMDataType.STRING_T, "CIM_ListenerDestinationCIMXML", true, false, null);
	      CIMProperty<String> systemName = new CIMProperty<String>("SystemName",
	         CIMDataType.STRING_T, InetAddress.getLocalHost().getHostAddress(),
	         true, false, null);
	      CIMProperty<String> systemCCN = new CIMProperty<String>("SystemCreationClassName",
	         CIMDataType.STRING_T, "CIM_ComputerSystem", true, false, null);
	      CIMProperty<String> destination = new CIMProperty<String>("Destination",
	         CIMDataType.STRING_T, pURL, false, false, null);
	      CIMProperty<UnsignedInteger16> persistenceType = 
	    	  new CIMProperty<UnsignedInteger16>("PersistenceType", CIMDataType.UINT16_T,
	         new UnsignedInteger16(3), false, false, null);

// isDelete true yields just the key properties for building an object path, and false adds the
// non-key Destination and PersistenceType for a full instance.
if(isDelete){
	properties=new CIMProperty[]{name, creationClassName, systemName, systemCCN};
}else{
	 properties=new CIMProperty[]{name, creationClassName, systemName, systemCCN, destination, persistenceType};
}	   
	   return properties;
	   
   }

   
   

   /**
    * @param pNamespace
    * @param pQuery
    * @return
    * @throws UnknownHostException
    */
   private static CIMInstance makeFilter(final String pNamespace, final String pQuery) throws UnknownHostException {
		   CIMProperty[] properties=getCIMPropertyForFilter(pQuery, false);
		   
		   CIMObjectPath path = new CIMObjectPath("CIM_IndicationFilter", pNamespace);
		   
		   CIMInstance instance = new CIMInstance(path, properties);
		   return (instance);
   }
   
   /**
    * The filter always selects all CIM_Indication events with a WQL query from the fixed source
    * namespace "root/cimv2", whatever nameSpace holds.
    */
   public static CIMProperty<?>[] getCIMPropertyForFilter(final String pQuery,
			   final boolean isDelete)throws UnknownHostException {
		   CIMProperty[] properties=null;
		   CIMProperty<String> name = new CIMProperty<String>("Name", CIMDataType.STRING_T,
				      "RenvizoIndicationListener", true, false, null);
				   CIMProperty<String> creationClassName = new CIMProperty<String>("CreationClassName",
				      CIMDataType.STRING_T, "CIM_IndicationFilter", true, false, null);
				   CIMProperty<String> systemName = new CIMProperty<String>("SystemName",
				      CIMDataType.STRING_T, InetAddress.getLocalHost().getHostAddress(),
				      true, false, null);
				   CIMProperty<String> systemCCN = new CIMProperty<String>("SystemCreationClassName",
				      CIMDataType.STRING_T, "CIM_ComputerSystem", true, false, null);
				   CIMProperty<String> destination = new CIMProperty<String>("Query",
				      CIMDataType.STRING_T, pQuery, false, false, null);
				   CIMProperty<String> persistenceType = new CIMProperty<String>("QueryLanguage",
				      CIMDataType.STRING_T, "WQL", false, false, null);
				   CIMProperty<String> sourceNameSpace = new CIMProperty<String>("SourceNamespace",
				      CIMDataType.STRING_T, "root/cimv2", false, false, null);
		   
	// As with the handler, deletion paths carry only the four key properties, and creation adds
	// Query, QueryLanguage and SourceNamespace.
	if(isDelete){
			properties=new CIMProperty[]{name, creationClassName, systemName, systemCCN};
	}else{
			properties=new CIMProperty[]{name, creationClassName, systemName,
			          systemCCN, destination, persistenceType, sourceNameSpace};
			}

			return properties;
	   

   }
   

   
   

   /**
    * @param pNamespace
    * @param pDestinationPath
    * @param pFilterPath
    * @return
    */
   private static CIMInstance makeSubscription(final String pNamespace,
         final CIMObjectPath pDestinationPath,
         final CIMObjectPath pFilterPath) {
	   CIMProperty[] properties=getCIMPropertyForSubscription(pDestinationPath, pFilterPath);
      CIMObjectPath path = new CIMObjectPath("CIM_IndicationSubscription",
            pNamespace);
      CIMInstance instance = new CIMInstance(path, properties);
      return (instance);
   }
   


	/**
	 * Both properties are keyed references typed by the class they point to, linking the
	 * subscription to one destination and one filter.
	 */
	public static CIMProperty<?>[] getCIMPropertyForSubscription(final CIMObjectPath pDestinationPath,
			final CIMObjectPath pFilterPath) {
		
		CIMProperty<CIMObjectPath> name = new CIMProperty<CIMObjectPath>("Handler",
		 new CIMDataType("CIM_ListenerDestinationCIMXML"), pDestinationPath,
		 true, false, null);
		CIMProperty<CIMObjectPath> creationClassName = new CIMProperty<CIMObjectPath>(
			"Filter", new CIMDataType("CIM_IndicationFilter"), pFilterPath, true,
			false, null);
		CIMProperty[] properties = { name, creationClassName };
		
		
		return (properties);

	}
   
 

   public static String getUrl(int port) throws UnknownHostException {
      return (PROTOCOL + "://" + InetAddress.getLocalHost().getHostAddress()
            + ":" + port + "/" + "create");
   }

   public static String getQuery() {
      return ("SELECT * FROM CIM_Indication");
   }


   /**
    * Calls method for logging data into file.
    * 
    * @param enumData
    * 
    * @param dataType
    * 
    * @param param
    */
   private void logData(final Object enumData, final String dataType,
                        final int param) {
      // Raw data is written only when the global validate mode equals OBJECT_RAW_DATA_VERBOSE, and
      // otherwise this does nothing.
      if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
         writeResponseToFile(enumData, dataType, param);
      }
   }

   /**
    * Writes a serialized object to the file.
    * 
    * @param obj
    *           Param
    * @param dataType
    *           Param
    */
   private void writeResponseToFile(final Object obj, final String dataType,
         final int params) {
      // Writes one serialized object per file. A later write with the same name replaces the
      // earlier file.
      FileOutputStream fos = null;
      ObjectOutputStream out = null;
      try {
         fos = new FileOutputStream(getFileName(dataType, params));
         out = new ObjectOutputStream(fos);
         out.writeObject(obj);
         out.close();
      } catch (IOException ex) {
         // Write failures are logged and not rethrown, so posting continues regardless.
         LogWriter.log.error("Not able to write the rawdata to a file", ex); 
      } finally {
         try {
            // Closing the outer stream also closes fos, so fos is closed directly only when the
            // ObjectOutputStream was never created.
            if (out != null) {
               out.close();
            } else if (fos != null) {
               fos.close();
            }
         } catch (IOException ex) {
         }
      }
   }

   /**
    * Form the filename where the data will be logged.
    * 
    * @param dataType
    *           Param
    * @param params
    *           Param
    * @return String
    */
   private String getFileName(final String dataType, final int params) {
      // Build the file name.
      StringBuffer fileName = new StringBuffer();
      // For example, RENVIZO_HOME "/opt/r", instance "host1", type "ALERT" and counter 4 give
      // "/opt/r/mbs/rawdata/host1_ALERT_4.ser". If the property is unset, StringBuffer appends
      // "null".
      fileName.append(System.getProperty("RENVIZO_HOME"));
      fileName.append("/mbs/rawdata/");
      fileName.append(instanceName + "_");
      fileName.append(dataType + "_");
      fileName.append(params + ".ser");

      return (fileName.toString());
   }

   /**
    * Posts the given objects to the server. In case of any error while trying
    * to post the data to the server, it would retry upto what has been given
    * in the config.
    * 
    * @param oaData
    *           Param
    * @param objectType
    *           Param
    * @param mailSource
    * @return long
    * @throws DbError
    * @throws Exception
    */
   protected long postObjects(final Object[] oaData, 
                              final String objectType,
                              final String mailSource)
                                          throws DbError, Exception {
      // Exceptions that get thrown if an error occurs.
      Exception aoExec = null;
      // Only the last attempt's exception is kept, because both holders are reset at the start of
      // each iteration. If either retry limit is 0, the loop never runs and the method returns 0
      // without posting.
      DbError aoDbError = null;
      // Where the data is actually written.
      long number = 0;

      // Loop to retry posting data to the server.
      while (errorCnt < config.getErrorHandling().getErrorRetry()
            && dbErrorCnt < config.getErrorHandling().getDbErrorRetry()) {
         // Reset the exceptions.
         aoExec = null;
         aoDbError = null;
         try {
            number = postObjectsWithRetry(oaData, objectType, mailSource);
         } catch (DbError e) {
            // For example, with dbErrorRetry 3 and a wait of 2, the first and second DbErrors
            // sleep 2 minutes each. The third reaches the limit, is logged without sleeping and
            // ends the loop. The two counters are independent, so errors of one kind do not
            // consume the other's budget.
            dbErrorCnt++;
            // Assign the exception to be thrown later.
            aoDbError = e;
            // If this the last attempt or if we are running standalone.
            if (dbErrorCnt == config.getErrorHandling().getDbErrorRetry()
                  || standalone) {
               LogWriter.log.warn("There was a Db issue while saving data.", e);
            } else {
               LogWriter.log.warn("There was Db issue while saving data. Retry# "
                              + dbErrorCnt
                              + " of "
                              + config.getErrorHandling().getDbErrorRetry()
                              + " Will sleep now, and retry in "
                              + config.getErrorHandling().getErrorRetryWaitTime()
                              + " mins. Error: ", e);
               // Sleep a bit before retrying.
               try {
                  // The configured wait is in minutes, so 2 becomes 120000 ms.
                  Thread.sleep(config.getErrorHandling().getErrorRetryWaitTime() * 60 * 1000L);
               } catch (Exception ex) {
               }
            }
         } catch (Exception e) {
            errorCnt++;
            // Assign the exception to be thrown later.
            aoExec = e;
            // If this the last attempt or if we are running standalone.
            if (errorCnt == config.getErrorHandling().getErrorRetry() || standalone) {
               LogWriter.log.warn("There was an issue while saving data.",e);
            } else {
               LogWriter.log.warn("There was an issue while saving data. Retry# "
                              + errorCnt
                              + " of "
                              + config.getErrorHandling().getErrorRetry()
                              + " Will sleep now, and retry in "
                              + config.getErrorHandling().getErrorRetryWaitTime()
                              + " mins. Error: ", e);
               // Sleep a bit before retrying.
               try {
                  Thread.sleep(config.getErrorHandling().getErrorRetryWaitTime() * 60 * 1000L);
               } catch (Exception ex) {
               }
            }
         }

         // if we have have already finished posting okay.
         if (standalone || aoExec == null
               && aoDbError == null) {
            // Because && binds tighter than ||, standalone mode exits after one attempt even on
            // failure, and otherwise the loop exits once an attempt succeeds.
            break;
         }
      }

      // Initialize the counters again.
      errorCnt = 0;
      // The counters are instance fields, so they are reset here to give the next call a full
      // retry budget.
      dbErrorCnt = 0;

      // Throw back the actual exception, if any.
      if (aoDbError != null) {
         // After the counters are reset, the exception from the last attempt is rethrown, so the
         // caller sees the failure that ended the retries.
         throw aoDbError;
      } else if (aoExec != null) {
         throw aoExec;
      }
      // On success this is the value from processReturnString, which is always -1.
      return number;
   }

   /**
    * Posts the given objects to the server.
    * 
    * @param oaData
    *           Param
    * @param objectType
    *           Param
    * @param mailSource
    * @return long
    * @throws DbError
    * @throws Exception
    */

   private long postObjectsWithRetry(final Object[] oaData,
                                     final String objectType, 
                                     final String mailSource)
                                            		  throws DbError, Exception {
      // Makes a single post attempt, and postObjects does the retrying. The start time is only
      // used for the elapsed-time log.
      long startTime = System.currentTimeMillis();
      DataPosterPlugin post = null;
      try {
         // Trying to post data to the server.
         post = new DataPosterPlugin(receiverUrl, mailSource, true,
                                     objectType, true, headerConfig.getDomainId()+"", "THISISTHEMAGICNUMBERTODO");

         LogWriter.log.info("Going to POST postObjects. Type: " + objectType);
         // The servlet receives masterServerId first, then each payload element in array order.
         post.write(Long.valueOf(masterServerId));
         for (int i = 0; i < oaData.length; i++) {
            ValidateUtil.printObjectContents(oaData[i]);
            post.write(oaData[i]);
         }
         // Writing must be finished before the reply can be read.
         post.finishWrite();
         LogWriter.log.info("Time taken --> "
               + (System.currentTimeMillis() - startTime));
         LogWriter.log.info("Exit.");
         // Print out what the servlet returned.
         return (processReturnString(post.read()));
      } catch (DbError e) {
         throw e;
      } catch (Exception e) {
         // Cannot post data to server. Get out of here.
         throw e;
      } finally {
         // Closes the poster on success and on failure, since both exceptions are rethrown above.
         if (post != null) {
            post.close();

            post = null;
         }
      }
   }

   
   /**
    * Processes the string that has been got back from the servlet and sets
    * the status code accordingly.
    * 
    * @param sReturnString
    *           Param
    * @throws DbError
    * @return
    */
   protected long processReturnString(String sReturnString) throws DbError {
      // Trims the reply and stores it in returnString. The method returns -1 for both success
      // matches and for unrecognised replies. When nothing matches, status keeps its previous
      // value.
      LogWriter.log.info("Got output from Servlet --> " + sReturnString);
      sReturnString = sReturnString.trim();
      // Assign to an instance variable to return it back finally to the caller
      returnString = sReturnString;
      // The alert-list success marker is checked first, so a reply containing both markers gets
      // the alert code.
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

   public void subscribeIndications() {
	  
	   LogWriter.log.info("Inside the run method");
	   // An empty address list returns below before any listener is started.
	   ArrayList objCiscoIPAddressList = CIMUtil.getIPAddresses(instanceName);
	   if (objCiscoIPAddressList.size() == 0) {
		   LogWriter.log.info("The configured Cisco switch  list is empty: "+instanceName);
		   return ;
	   }

	   if(objCiscoIPAddressList != null){
		   // The listener is started at most once per JVM, because the flag is static and set only
		   // on success.
		   if(!isListenerStarted){
			   boolean flag=startListener(SWITCH_INDICATION_LISTNER_PORT);
			   if(!flag){
				   LogWriter.log.error("Listener not started for Indications. Will not be getting events from the switches. Please check the port "+SWITCH_INDICATION_LISTNER_PORT+" is in use or not.");
			   }else{
				   LogWriter.log.info("Listener started successfully for the switch for Indications using the following port: "+SWITCH_INDICATION_LISTNER_PORT);
				   isListenerStarted =true;
			   }
		   }
		   
		   if(subscribedList == null){
			   subscribedList = new HashSet<String>();
		   }
		   
	   // Each address reuses this one helper, so setInstanceName replaces instanceName, the ports
	   // and objClient on every pass.
	   for (int i = 0; i < objCiscoIPAddressList.size(); i++) {
		   String strIpAddress = (String) objCiscoIPAddressList.get(i);

		   try {
			   // setInstanceName handles its own connection failures, so the objClient null check
			   // below is what skips unreachable switches.
			   setInstanceName(strIpAddress);
		   } catch (Exception e) {
			   LogWriter.log.info("Problem in creating Connection with Cisco CIMOM Server."+strIpAddress);
			   continue;
		   }

		   if(objClient != null){
			   // An address that is already subscribed only has its fresh connection closed, and
			   // it is not resubscribed.
			   if(subscribedList.contains(strIpAddress)){
				   closeCIMOMConnection();
			   }
			   if(!subscribedList.contains(strIpAddress)){
				   // Clean the existing  subscription 
				   LogWriter.log.info("Cleaning the existing subscription if any .");
				   // Existing objects with the same keys are removed first, so the new
				   // destination, filter and subscription can be created with those keys.
				   unsubscribe(SWITCH_INDICATION_LISTNER_PORT);
				   try{
				   try {
					   LogWriter.log.info("Subscribing for Indications for  "+ strIpAddress);
					   // Only successful subscriptions are recorded, so a failed address is tried
					   // again on the next call.
					   if (subscribe(SWITCH_INDICATION_LISTNER_PORT)) {
						   subscribedList.add(strIpAddress);
						   LogWriter.log.info("Subscribed for Indications for " + strIpAddress);
					   }

				   } catch (Exception e) {
					   LogWriter.log.info("Problem during subscription. Exiting for ."+ strIpAddress);
					   LogWriter.log.info("Exception Message" + e);

				   }
				   } catch (Exception e) {
					   LogWriter.log.info("Problem during subscription. Exiting for ."+ strIpAddress);
					   LogWriter.log.info("Exception Message" + e);

				   }
				   finally{
					   // Closes the connection on every outcome, leaving objClient null before the
					   // next address.
					   closeCIMOMConnection();
	
				   }				   
			   }	   		

		   }
	   }	   
	   
   }
   
   }   
   
   
}
