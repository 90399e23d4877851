/*
 * Runs an interactive console check of an installed data collector. It loads the configuration
 * found under the home directory, lets the user pick a configured collector and one or all of its
 * probes, and runs those probes while writing progress to the console, the metadata log and an
 * output buffer. main sets the validation system properties, parses the arguments and calls init,
 * which sets up the log writer, the collector configuration and the message poster; it then loops
 * over menus until the user exits. The static mainProps and props hold the selected collector and
 * child, and they must be set before any instance method runs. A collector's verdict comes from
 * getGlobalStatus, which searches its output buffer for the word FAILED.
 */
package com.renvizo.dc.legacy;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.HostResourceConf;
import com.renvizo.dc.confGen.config.BackupProdConnectionType;
import com.renvizo.dc.confGen.config.MetaDataCollectorHeader;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.classloader.SubSystemClient;
import com.renvizo.dc.framework.collector.probe.IProbe;
import com.renvizo.dc.framework.collector.probe.ProbeReport;
import com.renvizo.dc.framework.collector.startup.ProbeBuilder;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.collector.startup.ProbeConfigGenerator;
import com.renvizo.dc.framework.collector.startup.ProbeProcessingStatus;
import com.renvizo.dc.framework.collector.startup.SubSystemProcessingStatus;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.framework.common.msgLogTrace.MsgLogPostingThread;
import com.renvizo.dc.spi.ipf.InstructionContainerManager;
import com.renvizo.dc.spi.msgLogTrace.MsgLogListener;
import com.renvizo.dc.spi.protocolHandler.Mailer;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.CollectorReport;
import com.renvizo.dc.util.JavaVersion;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.renvizo.dc.util.ProxyAuthenticator;
import com.renvizo.dc.util.RawDataWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.utils.WordUtils;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;
import com.renvizo.driver.Driver;
import com.renvizo.driver.DriverFactory;
import com.renvizo.driver.DriverManager;
import com.zalneren.backupProd.nw.NWDriverFactory;
import com.zalneren.mbs.common.CollectorConfigUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.net.Authenticator;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * This class is responsible for validating the installed Data Collector Package.<br><br>
 * 
 * <U>Resource Files</U><BR>
 * [RENVIZO_HOME]/mbs/logs/metadata.log<BR><BR>
 * 
 * @see CollectorConf#loadProperties(String)
 * @see Driver
 * @see SubSystemClient#initContexts()
 */

public class PostInstallChecker {
	
	/**
	 * main stores this name as a system property with the value "true", alongside CHECK_INSTALL.
	 */
	public final static String NO_DNS_LOOKUP = "POSTINSTALLCHECKER";
	public final static String  CHECK_INSTALL = "checkinstall";
    
	/**
	 * Holds RENVIZO_HOME and is set in init(). Every path built in this class starts from it, so
	 * init() must run before any of them.
	 */
	private static String appHome = null;
	private String isServerInGroup = null;
	/**
	 * Set once by the static block: it takes CLUSTER_NAME from collectorsystem.properties when
	 * that is non-blank, and otherwise the local host name. It stays null if reading the file
	 * fails first.
	 */
	private static String localhost = null;
	/**
	 * Written as "SUCCESS" or "FAILED" by validateURLAndConnectivity and executeProbe, and
	 * overwritten by each later step. getGlobalStatus does not read it; it decides from the output
	 * text.
	 */
	private  String globalStatus = null;
	/**
	 * Default display name used in the verdict text. The static block replaces it only when
	 * bvProductFull is present and non-blank.
	 */
	private static String productFull = "RENVIZO StorageConsole";
	private static String company = "RENVIZO";
	public static final String separator = File.separator;

	/** template DOM tree created on the basis of
	 * input xml file 
	 */
	public static MetaDataCollectorType mainProps = null;
	/**
	 * Task filter for the current child. It is rebuilt from AdditionalFields field10 each time a
	 * child with a non-blank field10 is processed.
	 */
	private ArrayList includeList = new ArrayList();
	
    /**
     * Driver built by initDriver for the current child and passed to every probe as its fifth
     * argument. It is not cleared between children or menu runs.
     */
    private Driver backupSystemHandle = null;

	/**
	 * Child collector currently being checked. initExecuteProbe and
	 * performCheckinstallForSubsystemAndItsProbes set it before calling initDriver.
	 */
	public static MetaDataCollectorChildType props = null;
	
	static{
		    // Runs once at class load, before main. It reads collectorsystem.properties from
		    // RENVIZO_HOME/mbs/conf to fix localhost, the display names, the JVM proxy properties
		    // and a default proxy Authenticator.
		    Properties aoProp = new Properties();
			String proxyUserId = null;
			String proxyPasswd = null;
		try{
			// The home comes straight from the system property here, because appHome is not set
			// until init runs later.
			FileInputStream propIn = new FileInputStream(System.getProperty("RENVIZO_HOME")+File.separator+"mbs"+File.separator+"conf"+File.separator+"collectorsystem.properties");
			try{
				aoProp.load(new BufferedInputStream(propIn));
			}finally{
				propIn.close();
			}
			String asServerName = aoProp.getProperty("CLUSTER_NAME"); 
			if(asServerName != null && asServerName.trim().length() > 0){
				localhost = asServerName;
			}else{
				localhost = InetAddress.getLocalHost().getHostName();
			}	
			
			if(aoProp.getProperty("bvProductFull") != null && aoProp.getProperty("bvProductFull").trim().length() > 0){
				productFull = aoProp.getProperty("bvProductFull");
			}
			
			if(aoProp.getProperty("bvCompany") != null && aoProp.getProperty("bvCompany").trim().length() > 0){
				company = aoProp.getProperty("bvCompany");
			}

			// Each proxy key is copied to its JVM property only when it is non-blank and not still
			// the literal "$KEY$" placeholder. For example, HTTP_PROXY=$HTTP_PROXY$ leaves
			// http.proxyHost unset.
			if(aoProp.getProperty("HTTP_PROXY") != null 
				&& aoProp.getProperty("HTTP_PROXY").trim().length() > 0
				&& !aoProp.getProperty("HTTP_PROXY").equals("$HTTP_PROXY$"))
				System.setProperty("http.proxyHost",aoProp.getProperty("HTTP_PROXY"));
			
			if(aoProp.getProperty("HTTP_PROXY_PORT") != null 
				&& aoProp.getProperty("HTTP_PROXY_PORT").trim().length() > 0
				&& !aoProp.getProperty("HTTP_PROXY_PORT").equals("$HTTP_PROXY_PORT$"))
				System.setProperty("http.proxyPort",aoProp.getProperty("HTTP_PROXY_PORT"));
				
			if(aoProp.getProperty("HTTPS_PROXY") != null 
				&& aoProp.getProperty("HTTPS_PROXY").trim().length() > 0
				&& !aoProp.getProperty("HTTPS_PROXY").equals("$HTTPS_PROXY$"))
				System.setProperty("https.proxyHost",aoProp.getProperty("HTTPS_PROXY"));
			
			if(aoProp.getProperty("HTTPS_PROXY_PORT") != null 
				&& aoProp.getProperty("HTTPS_PROXY_PORT").trim().length() > 0
				&& !aoProp.getProperty("HTTPS_PROXY_PORT").equals("$HTTPS_PROXY_PORT$"))
				System.setProperty("https.proxyPort",aoProp.getProperty("HTTPS_PROXY_PORT"));
			
			if(aoProp.getProperty("PROXY_EXCLUDE_HOSTS") != null 
				&& aoProp.getProperty("PROXY_EXCLUDE_HOSTS").trim().length() > 0
				&& !aoProp.getProperty("PROXY_EXCLUDE_HOSTS").equals("$PROXY_EXCLUDE_HOSTS$"))
				System.setProperty("http.nonProxyHosts",aoProp.getProperty("PROXY_EXCLUDE_HOSTS"));
			
			// The credential placeholders are compared case-insensitively, while the host and port
			// placeholders are compared exactly.
			if(aoProp.getProperty("PROXY_USERID") != null 
				&& aoProp.getProperty("PROXY_USERID").trim().length() > 0
				&& !"$PROXY_USERID$".equalsIgnoreCase(aoProp.getProperty("PROXY_USERID")))
				proxyUserId = aoProp.getProperty("PROXY_USERID");
			
			if(aoProp.getProperty("PROXY_PASSWD") != null 
				&& aoProp.getProperty("PROXY_PASSWD").trim().length() > 0
				&& !"$PROXY_PASSWD$".equalsIgnoreCase(aoProp.getProperty("PROXY_PASSWD")))
				proxyPasswd = aoProp.getProperty("PROXY_PASSWD");
				
			// Plain text credentials are stored back in processed form
			String clearText = null;
			boolean filesNeedsToReWritten = false;
			// A null result from clearText means the stored value is not yet in processed form. In
			// that case the value is processed, written back into aoProp, and the file is flagged
			// for rewriting. Otherwise the cleared text is used as the credential.
			if(proxyUserId != null){
				clearText = StringConv.clearText(proxyUserId);
				if(clearText == null ){
					filesNeedsToReWritten = true;
					proxyUserId = StringConv.processText(proxyUserId);
					aoProp.setProperty("PROXY_USERID",proxyUserId);
				}else
					proxyUserId = clearText;
			}

			if(proxyPasswd != null){
				clearText = StringConv.clearText(proxyPasswd);
				if(clearText == null ){
					filesNeedsToReWritten = true;
					proxyPasswd = StringConv.processText(proxyPasswd);
					aoProp.setProperty("PROXY_PASSWD",proxyPasswd);
				}else
					proxyPasswd = clearText;
			}

			// The Authenticator is installed only when both the user id and the password are
			// non-blank after trimming. A user id without a password sets nothing.
			if(proxyUserId != null && proxyUserId.trim().length() > 0
				&& proxyPasswd != null && proxyPasswd.trim().length() > 0 )
				Authenticator.setDefault(new ProxyAuthenticator(proxyUserId.trim(), proxyPasswd.trim()));

			// The file is rewritten at most once, after both credentials have been handled.
			// aoProp.store writes every loaded key back, not just the two credentials.
			if(filesNeedsToReWritten){
				FileOutputStream propOut = new FileOutputStream(System.getProperty("RENVIZO_HOME")+File.separator+"mbs"+File.separator+"conf"+File.separator+"collectorsystem.properties");
				try{
					aoProp.store(propOut,null);
				}finally{
					propOut.close();
				}
			}
		}catch(Exception aoExec){
			// Any failure, such as a missing file or an unresolvable host name, lands here after
			// the steps done so far have taken effect. Every later setting then keeps its default
			// value or stays unset.
			System.out.println("AptConstants. static init. Failed to open the properties collectorsystem.properties");
		}
	}

  /** Default constructor
   */
  public PostInstallChecker() throws Exception { }

	/**
	 * Builds the connection Properties handed to the driver from the child's header and additional
	 * fields. initDriver may call it twice for one child, once for a DriverFactory and once for
	 * setConfig, so its logging can appear twice.
	 */
	private Properties initBackupSystemConfig(MetaDataCollectorChildType props) throws Exception
	{
		LogWriter.log.info("The SystemConf--> "+props.getMetaDataCollectorHeader().getSubSystemId());
		LogWriter.log.info("The SystemConf--> "+props.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver());
		// DATARCVR_READ_TIMEOUT is copied into READ_TIMEOUT only if READ_TIMEOUT is still unset.
		// The first child to reach this line fixes the value for the whole run.
		String timeout =  UserConfigurableParam.getInstance().getValue("DATARCVR_READ_TIMEOUT");
		if ((timeout != null) && (System.getProperty("READ_TIMEOUT")==null)){
			System.setProperty("READ_TIMEOUT", timeout);
		}

		Properties aoProp = new Properties();
		
		if(props.getMetaDataCollectorHeader().getBackupSoftwareHome() != null)
			aoProp.setProperty("BACKUP_SW_HOME" , props.getMetaDataCollectorHeader().getBackupSoftwareHome());

		aoProp.setProperty("VENDOR_ID",props.getMetaDataCollectorHeader().getVendorId()+"");
		
		if(props.getMetaDataCollectorHeader().getExcludeServers() != null)
			aoProp.setProperty("EXCLUDE_SERVERS",props.getMetaDataCollectorHeader().getExcludeServers());
			
		// serverAddress must be non-null here because Properties rejects null values. Optional
		// values elsewhere in this method are guarded for the same reason.
		aoProp.setProperty("serverAddress",props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
		
		// A port of 0 is treated as "not configured" and the key is left out.
		if(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() != 0)
			aoProp.setProperty("serverPort",props.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort()+"");
		
		if(props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId() != null)
			aoProp.setProperty("userId",props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId());
		
		if(props.getMetaDataCollectorHeader().getBackupProdConnection().getPassword() != null)
			aoProp.setProperty("password",props.getMetaDataCollectorHeader().getBackupProdConnection().getPassword());
			
		aoProp.setProperty("maxConnections",props.getMetaDataCollectorHeader().getBackupProdConnection().getMaxConnections()+"");
		aoProp.setProperty("minConnections",props.getMetaDataCollectorHeader().getBackupProdConnection().getMinConnections()+"");
		aoProp.setProperty("expirationTime",props.getMetaDataCollectorHeader().getBackupProdConnection().getExpirationTime()+"");
		aoProp.setProperty("connectionRetry",props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionRetry()+"");
		
		
		LogWriter.log.info("props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout() --> "+props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout());
		
		// Example: a missing connection timeout gives the key connectionTimeout=240.
		if(props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout() != null)
			aoProp.setProperty("connectionTimeout",props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout().toString());
		else 
			aoProp.setProperty("connectionTimeout","240");

		aoProp.setProperty("MANAGEMENT_SERVER",props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());

		// Called before the additional fields and COLLECTOR_NAME are set, so any of those keys set
		// below replaces a value this call may have placed there.
		CollectorConfigUtil.initializeRemoteHost(aoProp,props);

			// Only field1, field2, field4 and field5 pass through under their own names; field3 is
			// handled separately.
			if(props.getAdditionalFields() != null){
				if(props.getAdditionalFields().getField1() != null)
					aoProp.setProperty("field1",props.getAdditionalFields().getField1());
				if(props.getAdditionalFields().getField2() != null)
					aoProp.setProperty("field2",props.getAdditionalFields().getField2());
				// field3 is passed on only as CLUSTER_NAME, and only when it contains
				// "CLUSTER_NAME=". The value is everything after "CLUSTER_NAME=" in the field:
				// "CLUSTER_NAME=c1" gives "c1".
				if(props.getAdditionalFields().getField3() != null && props.getAdditionalFields().getField3().indexOf("CLUSTER_NAME=") != -1)
					aoProp.setProperty("CLUSTER_NAME",props.getAdditionalFields().getField3().substring(props.getAdditionalFields().getField3().indexOf("CLUSTER_NAME=")+"CLUSTER_NAME=".length()));
				if(props.getAdditionalFields().getField4() != null)
					aoProp.setProperty("field4",props.getAdditionalFields().getField4());
				if(props.getAdditionalFields().getField5() != null)
					aoProp.setProperty("field5",props.getAdditionalFields().getField5());
			}
			
			// Needs CollectorConf.props, so initSystemConfig must have run before any driver is
			// built.
			aoProp.setProperty("COLLECTOR_NAME",CollectorConf.props.getID());
			
		return aoProp;
	}

	/**
	 * Loads the configured driver class by name and resolves a factory to a concrete Driver. It
	 * then configures and validates the driver, initialising it only if validate returns true. The
	 * returned buffer holds the messages produced along the way. Callers treat any text in it as a
	 * failure and stop; even text added by a validate call that returns true has this effect.
	 */
	private StringBuffer initDriver(MetaDataCollectorChildType props)throws Exception{
			StringBuffer messages = new StringBuffer();
			// Without a backup connection nothing is built and an empty buffer is returned, so
			// backupSystemHandle keeps whatever an earlier child set.
			if(props.getMetaDataCollectorHeader().getBackupProdConnection() != null){
				String driverName = props.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver();
				// The driver class needs a public no-argument constructor. A
				// ClassNotFoundException or an instantiation error propagates to the caller.
				Object handle = Class.forName(driverName).newInstance();
				// A DriverFactory (TSMDriverFactory) is replaced by the driver it gives for these
				// settings; when it finds none, its messages say why.
				backupSystemHandle = handle instanceof DriverFactory ? DriverManager.getDriverHandle(driverName, initBackupSystemConfig(props), messages) : (Driver) handle;
				// A null handle from DriverManager means no driver matched the settings; the
				// messages are returned without touching the handle further.
				if (backupSystemHandle == null) {
					return messages;
				}
				// Create the NW instance through its factory
				if(backupSystemHandle instanceof NWDriverFactory){
					backupSystemHandle = NWDriverFactory.getDriver(
						props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress(),
							props.getMetaDataCollectorHeader().getBackupSoftwareHome());
				}
				// The config is built afresh here rather than reusing the one given to the
				// factory. This means the NW driver obtained just above also receives it.
				backupSystemHandle.setConfig(initBackupSystemConfig(props));
				backupSystemHandle.setDomainId(props.getMetaDataCollectorHeader().getDomainId());
				//-- Validate all the configs that were passed in before continuing with initialization
				if (backupSystemHandle.validate(messages)){

					//------ Initialize
					backupSystemHandle.init();

				} 
			}
			// Returns an empty buffer when validation succeeds without messages. An empty buffer
			// lets callers go on to run probes.
			return messages;
	}
	
	/**
	 * Initialize LogWriter with MetaData Log File.<p>
	 * 
	 * @throws Exception	If Exception occur while reading the file 
	 */
	private static void initLogWriter() throws Exception
	{
		// appHome must already be set, which is why init assigns it first. The level is forced to
		// DEBUG so the check writes full detail to the metadata log.
		LogWriter.init(appHome+separator+"mbs"+separator+"conf"+separator+"metadatalogger.xml");
		LogWriter.resetLogLevel("DEBUG");
	}
		
 	/**
 	 * Loads collectorconfig.xml into CollectorConf.props. Every later line here and most of the
 	 * class read from that object, so it must come first.
 	 */
 	private static void initSystemConfig() throws Exception{
		//----- Initialize the system properties
		CollectorConf.loadProperties(appHome+separator+"mbs"+separator+"conf"+separator+"collectorconfig.xml");
		
		// A failure to load the payload files is logged and does not stop the check.
		try{
		// Load Payload file
		HostResourceConf.loadProperties();
	    } catch(Exception aoExec){
		    LogWriter.log.error("Caught an Exception while loading Payload Configuration Files." , aoExec);
	    } 
		
		System.setProperty("SYSTEM_URL",CollectorConf.props.getURL());
		
		// The additional elements must be registered before initBackupSystemConfig looks up
		// DATARCVR_READ_TIMEOUT through this same singleton.
		UserConfigurableParam userConfigurableParam= UserConfigurableParam.getInstance();
		userConfigurableParam.setAdditionalElements(CollectorConf.props.getAdditionalElements());
		
		//----- Initialize the classloaders.
		SubSystemClient.getInstance().initContexts();

        // The classloader contexts are set up before these updates. Each of the six fixed
        // subsystem ids is resolved to a subsystem and passed to update with false.
        InstructionContainerManager.getInstance().update(SubSystemNameResolver.getSubSystem(211), false);
		InstructionContainerManager.getInstance().update(SubSystemNameResolver.getSubSystem(1), false);
		InstructionContainerManager.getInstance().update(SubSystemNameResolver.getSubSystem(224), false);
		InstructionContainerManager.getInstance().update(SubSystemNameResolver.getSubSystem(23), false);
		InstructionContainerManager.getInstance().update(SubSystemNameResolver.getSubSystem(231), false);
		InstructionContainerManager.getInstance().update(SubSystemNameResolver.getSubSystem(70302), false);

		// Takes the SMTP host from the mail section of collectorconfig.xml; the check assumes that
		// section is present.
		Mailer.setSMTPHost(CollectorConf.props.getMail().getHost());
	}

	/**
	 * Order matters here: appHome feeds every path, the log writer must exist before
	 * initSystemConfig logs, and the message poster needs the URL loaded by initSystemConfig.
	 */
	private static void init() throws Exception{

		appHome = System.getProperty("RENVIZO_HOME");
		
		//-- Initialize the log writer
		initLogWriter();
		//-- Initialize other properties via the system conf
		initSystemConfig();
		// Starts one posting thread per init call; main calls init once.
		initMessagePoster();
			
	}

	private static void initMessagePoster() {
		MsgLogPostingThread msgLogPostingThread = new MsgLogPostingThread(CollectorConf.props.getURL() + "/servlet/datareceiverservice",true);
		msgLogPostingThread.start();
	}

	public String getGlobalStatus(StringBuffer output){

        // The verdict is taken from the whole buffer. Any "FAILED" appended earlier makes this
        // return FAILURE. The failure text is appended too, so a later call on the same buffer
        // also fails.
        if(output.toString().indexOf("FAILED") == -1)
        {
                LogWriter.log.info("\nInstallation of the " + productFull + " Data Collector has been successfully validated.\n\n");
                System.out.println("\nInstallation of the " + productFull + " Data Collector has been successfully validated.\n\n");
				output.append("\nInstallation of the " + productFull + " Data Collector has been successfully validated.\n\n");
                return "SUCCESS";
        } else
		{
				// The same guidance text goes to the log, the console and the buffer. The
				// metadata.log path in it is built from appHome.
				System.out.println();
				System.out.println();
                LogWriter.log.info("Validation FAILED");
                System.out.println("Validation FAILED\n");
                output.append("Validation FAILED");
                LogWriter.log.info("There was a problem validating one or more components of the " + productFull + " Data Collector.");
                LogWriter.log.info("Please refer to the troubleshooting section of the " + productFull + " Data Collector " );
                LogWriter.log.info("Installation Guide for the subsystem from which you are collecting data.\n");
                LogWriter.log.info("If you are unable to resolve the issues even after consulting the steps in ");
                LogWriter.log.info("the " + productFull + " Data Collector Installation Guide, then mail the file" );
                LogWriter.log.info(appHome + File.separator+"mbs"+File.separator+"logs"+File.separator+"metadata.log to the " + company + " Global Support Services.\n\n");
                
				System.out.println("\nThere was a problem validating one or more components of the " + productFull + " Data Collector.");
                System.out.println("\nPlease refer to the troubleshooting section of the " + productFull + " Data Collector " );
                System.out.println("Installation Guide for the subsystem from which you are collecting data.");
                System.out.println("\nIf you are unable to resolve the issues even after consulting the steps in ");
                System.out.println("the " + productFull + " Data Collector Installation Guide, then mail the file \n" + appHome + File.separator+"mbs"+File.separator+"logs"+File.separator+"metadata.log to the " + company + " Global Support Services.\n\n");
				
				// Set output for summary
				output.append("\n\nThere was a problem validating one or more components of the " + productFull + " Data Collector.");
                output.append("\nPlease refer to the troubleshooting section of the " + productFull + " Data Collector " );
                output.append("\nInstallation Guide for the subsystem from which you are collecting data.");
                output.append("\nIf you are unable to resolve the issues even after consulting the steps in ");
                output.append("\nthe " + productFull + " Data Collector Installation Guide, then mail the file \n" + appHome + File.separator+"mbs"+File.separator+"logs"+File.separator+"metadata.log to the " + company + " Global Support Services.\n\n");


                return "FAILURE";
        }

    }

    /**
     * Returns true and writes nothing in raw-data-only mode. Otherwise it needs mainProps set,
     * because it logs the domain and subsystem id from the collector header.
     */
    public boolean validateURLAndConnectivity(StringBuffer output){

		if(ValidateUtil.rawDataOnlyMode)
			return true;

        LogWriter.log.info("Got the Domain Id from prop --> "+mainProps.getCollectorHeader().getDomainId());
		LogWriter.log.info("Got the Server Id if specified --> "+mainProps.getCollectorHeader().getSubSystemId());
        boolean caughtException = false;
        StringBuffer asBuf = null;
        String utilURL = null;
		// The URL is printed with print, not println, so the " - SUCCESS" or " - FAILED!!!"
		// appended later ends up on the same console line.
		try{
			utilURL = CollectorConf.props.getURL()+"/servlet/util";
			LogWriter.log.info("Attempting to contact URL --> "+utilURL);
			System.out.print("Attempting to contact URL --> "+utilURL);
			output.append("Attempting to contact URL --> "+utilURL);
		}catch(Exception aoExec){
			asBuf = new StringBuffer();
			LogWriter.log.info("Caught an  Exception while trying to map Domain: " + mainProps.getCollectorHeader().getDomainId() + " to Group.");
			caughtException = true;
			// On a 1.4 or later JVM the full stack trace is collected; otherwise only the
			// exception message is used.
			if(JavaVersion.isJVER14){

				StackTraceElement stackTrace[] = aoExec.getStackTrace();
				for (int aiNo=0; aiNo < stackTrace.length; aiNo++){
					asBuf.append("       "+ stackTrace[aiNo]+"\n");
				}
			}
			else{
				asBuf.append(aoExec.getMessage());
			}
		}
		// Returning false stops the caller from running any probe. The " - FAILED!!!" written to
		// the buffer makes getGlobalStatus report FAILURE.
		if(caughtException){
			// Cannot contact the URL
			globalStatus = "FAILED";
			LogWriter.log.info(" - FAILED!!!");
			System.out.println(" - FAILED!!!");
			output.append(" - FAILED!!!");
			LogWriter.log.info("Got the following Error while connecting to --> "+utilURL);
			System.out.println("Got the following Error while connecting to --> "+utilURL);
			output.append("\nGot the following Error while connecting to --> "+utilURL);
			LogWriter.log.info(asBuf.toString());
			System.out.println(asBuf.toString());
			output.append(asBuf.toString());
			return false;
		}
     	
		// Reached whenever building the URL did not throw. The server group line that follows is
		// reported as SUCCESS without any further step.
		globalStatus = "SUCCESS";
		LogWriter.log.info(" - SUCCESS");
		System.out.println(" - SUCCESS");
		output.append(" - SUCCESS");
		LogWriter.log.info("Validating Server Group Setup");
		System.out.print("Validating Server Group Setup");
		output.append("\nValidating Server Group Setup");
		LogWriter.log.info(" - SUCCESS");
		System.out.println(" - SUCCESS");
		output.append(" - SUCCESS");

		return true;
    }

	/**
	 * Runs one task and appends a " - status" or " - FAILED!!!" line to output. It first tries the
	 * task class as a legacy job with a (String, String, Object, Object, Object) constructor. If
	 * no such constructor exists, it falls back to building a framework probe from the full task
	 * string. headerConfig must be a MetaDataCollectorHeader and backupSystemHandle a Driver,
	 * because the legacy path casts them.
	 */
	public void executeProbe(StringBuffer output, String task,Long serverId,String id,Object aoConfig,Object headerConfig,Object backupSystemHandle){
					
		String status = null;
		// A null serverId becomes the string "null".
		String serverDomainId = String.valueOf(serverId);
		boolean legacy = true; 

		ProcessMonitorListener aoObject = null;

		try{

			Class job;
			Constructor aoCons;
		
			String asClass;
			String asTaskToDisp = null;
			// A task has the form "class|display". For example, "a.FooProbe|b.NfsShare" loads
			// a.FooProbe and shows "NfsShare" after the text up to the last dot is dropped. A task
			// without "|" uses the same text for both.
			if(task.indexOf("|") == -1){
				asClass = task;
				asTaskToDisp = task;
			} else {
				asClass = task.substring(0,task.indexOf("|"));
				asTaskToDisp = task.substring(task.indexOf("|")+1);
			}

			if(asTaskToDisp.indexOf(".") != -1){
				asTaskToDisp = asTaskToDisp.substring(asTaskToDisp.lastIndexOf(".")+1);
			}
			
			// Example: "NFSShare" is shown as "NFS Share ".
			asTaskToDisp = getUserReadableProbeName(asTaskToDisp);
			System.out.print("Validating probe (This may take a few moments) --> "+asTaskToDisp);
			output.append("\nValidating probe (This may take a few moments) --> "+asTaskToDisp);
			
			ProbeProcessingStatus newProbeStatus = null;
			ProbeReport probeReport = null;
			CollectorReport collectorReport = null;
			try{
				// A missing class throws ClassNotFoundException, which is not caught by the
				// NoSuchMethodException handler. It reaches the outer catch and the task is
				// reported as FAILED.
				job = Class.forName(asClass);
				Class[] aoClassArr = new Class[5];
				aoClassArr[0] =  Class.forName("java.lang.String");
				aoClassArr[1] =  Class.forName("java.lang.String");
				aoClassArr[2] =  Class.forName("java.lang.Object");
				aoClassArr[3] =  Class.forName("java.lang.Object");
				aoClassArr[4] =  Class.forName("java.lang.Object");			
				// Only this lookup decides between the two paths. A NoSuchMethodException here
				// switches to the probe framework.
				aoCons = job.getConstructor(aoClassArr);
				Object[] aoObjArr = new Object[5];
				aoObjArr[0] = serverDomainId; 
				aoObjArr[1] = id;
				aoObjArr[2] = aoConfig;
				aoObjArr[3] = headerConfig;
				aoObjArr[4] = backupSystemHandle;
				
				// open collector report
				MetaDataCollectorHeader header = (MetaDataCollectorHeader) headerConfig;
					Driver driver = (Driver) backupSystemHandle;
				// The legacy report is opened before the job object is created, so the finally
				// block closes it even if the constructor fails.
				collectorReport = PostInstallCheckerReports.installReport(new File(appHome + File.separator+"mbs"+File.separator+"rawdata"), header.getVendorId(), driver, job);
			
				//create object instance
				aoObject = (ProcessMonitorListener)aoCons.newInstance(aoObjArr);
			} catch(NoSuchMethodException e) {
				// Not a legacy job: run it through the probe framework
				legacy = false;
				
				// The framework path receives the whole task string, including any "|display"
				// part.
				ProbeBuilder probeBuilder = new ProbeBuilder(task);
				//Initialize the probe config with the initial config.
				ProbeConfigGenerator probeConfigGenerator = new ProbeConfigGenerator();
				ProbeConfig probeConfig = probeConfigGenerator.getConfig(id, serverId+"", probeBuilder.getProbeId());
				// domainId and vendorId must be numeric parameters in the probe config. A missing
				// or non-numeric value throws NumberFormatException, and the outer catch reports
				// FAILED.
				MsgLogListener.getInstance().init(Long.parseLong(probeConfig.getParameter("domainId")),
						Integer.parseInt(probeConfig.getParameter("vendorId")),
						probeConfig.getParameter("taskId"),
						probeConfig.getParameter("collectorId"));

				validateSubSystemConnectivity(probeConfig);
				
				IProbe probe = probeBuilder.makeProbe();
				probe.setProbeConfig(probeConfig);
				// open probe report
				probeReport = PostInstallCheckerReports.installReport(new File(appHome + File.separator+"mbs"+File.separator+"rawdata"), probeConfig);
				
				// process runs the probe in place; its status is read only after it returns.
				probe.process();
				newProbeStatus = probe.getStatus();
				status = newProbeStatus.getOverallStatus().toString();
			} finally {
				// close collector report
				if(collectorReport != null)
					collectorReport.close();
				if(probeReport != null)
					probeReport.close();
			}
			
			// On the legacy path the status comes from the listener, not the framework. This line
			// is skipped if the framework path was taken.
			if(legacy)
				status =StatusProcessor.getStatusString(aoObject.getStatus());
			
			// Any non-empty status without the text "ERROR" counts as success. For example,
			// "WARNING" prints " - WARNING" and sets globalStatus to SUCCESS.
			if(status != null && status.length() > 0 && status.indexOf("ERROR") == -1){
				LogWriter.log.info(" - "+status);
				System.out.println(" - "+status);
				output.append(" - "+status);
				globalStatus = "SUCCESS";
			} else{
				globalStatus = "FAILED";
				LogWriter.log.info(" - FAILED!!!");
				System.out.println(" - FAILED!!!");
				output.append(" - FAILED!!!");
			}

			// Per-subsystem details are listed only for framework probes, and only when the run
			// failed or ended in WARNING. The !legacy test comes first, so status is not
			// dereferenced on the legacy path when it is null.
			if(!legacy && (globalStatus.equals("FAILED") || status.equals("WARNING")) && newProbeStatus != null && newProbeStatus.getSubSystemProcessingStatuses() != null)
			{
				// The headline depends on the overall status: ERROR gets the failure heading, and
				// anything else, such as WARNING, gets the warning heading.
				if((newProbeStatus.getOverallStatus() != null) && ("ERROR".equalsIgnoreCase(newProbeStatus.getOverallStatus().toString())))
				{
					LogWriter.log.info("    Failed to capture data from following sub-system(s):");
					System.out.println("    Failed to capture data from following sub-system(s):");
					output.append("     Failed to capture data from following sub-system(s):");
				}
				else
				{
					LogWriter.log.info("    Warning: Data collection has completed with the following issues. "+
	    				     "Some issues may require action, and others are for your information.");
					System.out.println("    Warning: Data collection has completed with the following issues. "+
	    				     "Some issues may require action, and others are for your information.");
					output.append("     Warning: Data collection has completed with the following issues. "+
	    				     "Some issues may require action, and others are for your information.");
				}
				
				System.out.println();

				char index = 'a';
				for (SubSystemProcessingStatus subSystemProcessingStatus : newProbeStatus.getSubSystemProcessingStatuses())
				{
					// Subsystems that succeeded are skipped, so the labels a, b, c count only the
					// failed or warned ones.
					if (subSystemProcessingStatus.getStatus().equals(Status.SUCCESS))
					{
						continue;
					}
					
					String statusDescription;
					if ((statusDescription = subSystemProcessingStatus.getStatusDescription()) == null)
					{
						statusDescription = "";
					}

					LogWriter.log.info(String.valueOf(index) + ". " +
			                subSystemProcessingStatus.getSubSystemName() + " - " + subSystemProcessingStatus.getStatus() + "\n" +
			                statusDescription);
					
					output.append(String.valueOf(index) + ". " +
			                subSystemProcessingStatus.getSubSystemName() + " - " + subSystemProcessingStatus.getStatus() + "\n" +
			                statusDescription);

					// Only the console copy is word-wrapped at 80 columns; the log and the buffer
					// keep the description on one line.
					System.out.println("    " + index + ". " +
	                subSystemProcessingStatus.getSubSystemName() + " - " + subSystemProcessingStatus.getStatus() + "\n" +
	                WordUtils.wrap(statusDescription, 80, "\n", 7, false));

					System.out.println();
					System.out.println();
					index++;
				}
			}
			
		} catch(Exception aoExec){
			// Any exception from either path ends here. The buffer receives the message and, on
			// 1.4 or later JVMs, the stack frames. On older JVMs it receives the message twice.
			globalStatus = "FAILED";
			LogWriter.log.info(" - FAILED!!!");
			System.out.println(" - FAILED!!!");
			output.append(" - FAILED!!!");
			LogWriter.log.info("    Caught an Exception while executing probe.",aoExec);
			System.out.println("    Caught an Exception while executing probe.");
			output.append("\n    Caught an Exception while executing probe.");
			StringBuffer asBuf = new StringBuffer();
			
			asBuf.append("           "+aoExec.getMessage()+"\n");
			if(aoExec != null){
				if(JavaVersion.isJVER14){
					
					StackTraceElement stackTrace[] = aoExec.getStackTrace();
					
					for (int aiNo=0; aiNo < stackTrace.length; aiNo++){
						asBuf.append("           "+ stackTrace[aiNo]+"\n");
					}
				}
				else{
					asBuf.append(aoExec.getMessage());
				}
			}
			aoExec.printStackTrace();
			output.append("\n"+asBuf);
		}
	}

	private boolean validateSubSystemConnectivity(ProbeConfig probeConfig) {
		// Sub-system connectivity is not checked here; always succeeds.
		return true;
	}

	/**
	 * Runs a single chosen task for one child. It skips inactive tasks, then builds the driver and
	 * stops with a failure line if any driver messages appear, and otherwise runs executeProbe.
	 */
	private void initExecuteProbe(StringBuffer output, MetaDataCollectorChildType metaDataCollectorType, ChildThreadType childThread)throws Exception{
		// Sets the shared current child before the driver is built from it.
		props = metaDataCollectorType;
        // Strip away the task prefix
        String task;
        // Here the part before "|" is kept, the class name, and the inactive message shows that.
        // The menus show the part after "|".
        if(childThread.getTask().indexOf("|") == -1) 
        	task = childThread.getTask();
        else
        	task = childThread.getTask().substring(0,childThread.getTask().indexOf("|"));
		
        // An active value of 0 means the task is inactive; no driver is built for it.
        if(childThread.getActive() == 0){
        	System.out.println("\n\n    Probe "+task+" is in-active, please activate it in the Portal and re-try.\n\n");
        	output.append("\n\n\n    Probe "+task+" is in-active, please activate it in the Portal and re-try.\n\n");
        	return;
        }
        
		// Any message text means failure. Messages can only come from a child that has a backup
		// connection, so the address test below does not hit a null connection.
		StringBuffer messages = initDriver(metaDataCollectorType);
		
		if (messages.length() > 0) {
			LogWriter.log.info("{}", messages);
			System.out.println("\n" + messages + "\n");
			output.append(messages + "\n");
			// If the address is blank, a plain "Validation FAILED" is written. Otherwise the
			// address is named, e.g. "Validation of host1 FAILED".
			if ( metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() == null ||
				metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() == 0 ) {
				LogWriter.log.info("Validation FAILED");
				System.out.println("Validation FAILED\n");
				output.append("Validation FAILED\n");
			} else {
				LogWriter.log.info("Validation of " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED");
				System.out.println("Validation of " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED\n");
				output.append("Validation of " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED\n");				
			}
			return;
		}
		// This is to make sure that we create derived artifacts objects with correct subsystem id
		if(backupSystemHandle != null && metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId() != null && backupSystemHandle.getInstanceId() <= 0) {
			backupSystemHandle.setInstanceId(metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId());
		}
		// The collector's subsystem id is passed as serverId when present; otherwise its domain id
		// is used.
		if( mainProps.getCollectorHeader().getSubSystemId() != null)
		executeProbe(output,childThread.getTask(),mainProps.getCollectorHeader().getSubSystemId(),mainProps.getCollectorHeader().getID(),childThread,metaDataCollectorType.getMetaDataCollectorHeader(),backupSystemHandle);
		else
		executeProbe(output,childThread.getTask(),mainProps.getCollectorHeader().getDomainId(),mainProps.getCollectorHeader().getID(),childThread,metaDataCollectorType.getMetaDataCollectorHeader(),backupSystemHandle);
	}

	/**
	 * Main method. 
	 * Processes the arguments, initializes the environment and
	 * shows the checkinstall menu for the configured collectors.<BR><BR>
	 *
	 * @param args      Command line arguments (rawdataonly, loadrawdata, report options). 
	 */ 
	public static void main(String[] args){
		// Keeps validate at "3" if it was already set to that, and otherwise sets "2". processArgs
		// can still change it to 3 afterwards.
		System.setProperty("validate", "3".equals(System.getProperty("validate")) ? "3" : "2");
		System.setProperty("validationMode","Y");
		System.setProperty(NO_DNS_LOOKUP,"true");
		System.setProperty(CHECK_INSTALL,"true");
			
		try{
			// Process args
			processArgs(args);
			
			// Initialize log and conf
			init();
			
			// Create raw data directory under installation if it doesn't exist
			RawDataWriter.init();
			
			//create object instance
            PostInstallChecker checker = new PostInstallChecker();
			
			// Replaced with a fresh buffer before each collector or probe run, so text from one
			// run cannot fail the next.
			StringBuffer output = new StringBuffer();
			
			List collectors = null;
			System.out.println("\n");
			// With no collectors configured the menu is skipped and the program exits.
			if(CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)
			{
			collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
			
			// Menu numbering: collectors are 1..n, n+1 runs all of them and n+2 exits. For
			// example, with 3 collectors, 4 checks all and 5 exits.
			int aiSize = collectors.size();
			int aiNo,option;
			while(true)
			{
				aiNo = 0;
				option = 0;
				
				if (aiSize >= 1)
				{
					System.out.println();
					System.out.println();
					System.out.println("Collectors");
					System.out.println("---------------");
					System.out.println();
					for(aiNo=0; aiNo < aiSize ; aiNo++){
						// mainProps is reassigned for each row because the print helpers read it.
						// After the loop it points at the last collector.
						mainProps = (MetaDataCollectorType)collectors.get(aiNo);
						printSubSystemWithIndex(aiNo,"");
						printDeviceToProbe();
						System.out.println();
					}
					
					System.out.println("    "+(++aiNo)+". Perform Checkinstall for all of the above");
					System.out.println();
					
					System.out.println("    "+(++aiNo)+". Exit");
					System.out.println();
										
					// Non-numeric input makes nextInt throw, and the loop retries on a new Scanner
					// over the same System.in.
					Scanner in = new Scanner(System.in);
					System.out.print("  Choose the probe you want executed: ");
					while (true) {
						try {
							option = in.nextInt();
							break;
						} catch (InputMismatchException e) {
							in = new Scanner(System.in);
						}
					}
					System.out.println();
					System.out.println();
				}
			
				// Checking all collectors pauses once at the end, not after each collector.
				if (option == aiSize+1) {
					// Each collector's failure is caught so the rest still run. Each collector
					// gets a fresh output buffer.
					for(int aiJo=0; aiJo < aiSize ; aiJo++){
						try {
							output = new StringBuffer();
							executeCheckForSubSystem(collectors, aiJo, output, checker);
						} catch (Exception aoExec) {
							System.out.println("Caught an Exception while checking probe.");
							aoExec.printStackTrace();
							System.out.println();
						}
					}
					Scanner in = new Scanner(System.in);
					System.out.print("  Press enter key to continue... ");
					in.nextLine();
				} else if (option == aiSize+2 || aiSize < 1) {
					System.exit(0);
				} else {
					// Any other number is taken as a 1-based collector index.
					showProbeSelectorForSelectedSubSystem(collectors, option-1, output, checker);
				} 

				System.out.println();
				System.out.println();
			}
			}
			// Reached only when no collector list is configured; otherwise the loop above ends
			// only through System.exit.
			System.out.println();
			System.out.println();
			System.exit(0);
			
			} catch(Exception aoExec){
				aoExec.printStackTrace();
			}
		
	}

	/**
	 * Shows the task menu for one collector and runs the chosen task or all of them. It returns to
	 * the caller on Previous Menu Group. Only the first child of the collector is used.
	 */
	private static void showProbeSelectorForSelectedSubSystem(List collectors, int aiNo, StringBuffer output, PostInstallChecker checker)throws Exception
	{
			mainProps = (MetaDataCollectorType)collectors.get(aiNo);
			
			MetaDataCollectorChildType metaDataCollectorChildType = (MetaDataCollectorChildType)(mainProps.getMetaDataCollectorChild().get(0));
			// If either the collector or its first child is inactive, a message is shown, the
			// method waits for Enter and returns without running anything.
			if ( mainProps.getCollectorHeader().getActive() == 0 || metaDataCollectorChildType.getMetaDataCollectorHeader().getActive() == 0) {
				System.out.println(
						"    Collector for " + getSubSystemName() + " is in-active, please activate it in the Portal to validate.\n\n");
		        output.append("\n    Collector for " + getSubSystemName() + " is in-active, please activate it in the Portal to validate.\n\n");
				Scanner in = new Scanner(System.in);
				System.out.print("  Press enter key to continue... ");
				in.nextLine();
				return;
			}
	
				int aiSize = metaDataCollectorChildType.getChildThread().size();
				while(true)
				{
						aiNo = 0;
						int option = 0;
						int aiCtr = 0;
						List tasksAvailable = new ArrayList();
						
						if (aiSize > 0)
						{
							System.out.println();
							System.out.println();
							
							printSubSystems();
							printDeviceToProbe(metaDataCollectorChildType, null);
							
							System.out.println();
							System.out.println();
							for(aiNo=0; aiNo < aiSize; aiNo++)
							{	
								// Tasks that are null, blank or start with '#' are left out of the
								// menu and the numbering.
								if(((ChildThreadType) metaDataCollectorChildType.getChildThread().get(aiNo)).getTask() == null
										|| ((ChildThreadType) metaDataCollectorChildType.getChildThread().get(aiNo)).getTask().trim().isEmpty()
										|| (((ChildThreadType) metaDataCollectorChildType.getChildThread().get(aiNo)).getTask().charAt(0) == '#'))
								{
									// Commented task in collectorconf.xml
									continue;
								}
								else
								{
									
								String task = ((ChildThreadType) metaDataCollectorChildType.getChildThread().get(aiNo)).getTask();
								// The display name is the text after the last dot, and then after
								// "|". For example, "a.FooProbe|FooBar" gives "FooBar", and
								// "x|a.b.FooBar" also gives "FooBar".
								if(task.indexOf(".") != -1)
								{
											task = task.substring(task.lastIndexOf(".")+1);
								}
								System.out.println("    "+(aiCtr+1)+". "+getUserReadableProbeName( task.substring(task.indexOf("|")+1)));
								ChildThreadType childThreadType = (ChildThreadType) metaDataCollectorChildType.getChildThread().get(aiNo);
								printDeviceToProbe(metaDataCollectorChildType, childThreadType, "      ");
								System.out.println();

								// aiCtr counts only the shown tasks, so menu number k maps to
								// tasksAvailable entry k-1.
								aiCtr++;
								
								// Tasks are kept in menu order so a selected option maps directly to its task
								tasksAvailable.add(metaDataCollectorChildType.getChildThread().get(aiNo));
							}
						}
						}
							// From here on aiSize is the number of shown tasks, so the option
							// numbers below line up with the menu. For example, with 2 shown
							// tasks, 3 runs all, 4 goes back and 5 exits.
							aiSize = aiCtr;
							if(aiSize == 0)
							{
								System.out.println();				
								System.out.println("    No probes configured");
								System.out.println();
								
							}

							System.out.println("    "+(++aiCtr)+". Perform Checkinstall for all of the above");
							System.out.println();
							
							System.out.println("    "+(++aiCtr)+". Previous Menu Group");
							System.out.println();
							
							System.out.println("    "+(++aiCtr)+". Exit");
							System.out.println();
							
							Scanner in = new Scanner(System.in);
							System.out.print("  Choose the probe you want executed: ");
							while (true) {
								try {
									option = in.nextInt();
									break;
								} catch (Exception e) {
									in = new Scanner(System.in);
								}
							}
							System.out.println();
							System.out.println();
						
						// In the all-tasks run each task gets its own buffer and exception
						// handling, so one failure does not stop the rest. It also does not pause
						// after each task.
						if(option == aiSize+1)
						{
							// Do for all
							for(aiNo=0; aiNo < aiSize; aiNo++)
							{
								try{
									output = new StringBuffer();
									executeIndividualInstanceChildThreadCheck(metaDataCollectorChildType, (ChildThreadType) tasksAvailable.get(aiNo), output, checker, false);
								} catch (Exception aoExec) {
									System.out.println("Caught an Exception while checking probe.");
									aoExec.printStackTrace();
									System.out.println();
								}
							}
						}
					
						else if (option == aiSize+2) {
							// Returns to main's collector menu, which reprints the collectors.
							return;
						} else if (option == aiSize+3) {
							System.exit(0);
						} else {
							// The remaining numbers select a single task, which then waits for
							// Enter when it finishes.
							try{
								output = new StringBuffer(); 
								executeIndividualInstanceChildThreadCheck(metaDataCollectorChildType, (ChildThreadType) tasksAvailable.get(option-1), output, checker,true);
							}catch (Exception aoExec) {
								System.out.println("Caught an Exception while checking probe.");
								aoExec.printStackTrace();
								System.out.println();
							}
						} 
						System.out.println();
						System.out.println();
					
				}
	
	}

	/**
	 * Shows one menu entry per subsystem connection of the first child, followed by all, previous
	 * and exit entries. It returns the selected option number when the user picks Previous Menu
	 * Group.
	 */
	private static int executeIndividualSubsystem(MetaDataCollectorType mainProps, StringBuffer output, PostInstallChecker checker)
{
	MetaDataCollectorChildType metaDataCollectorChildType = (MetaDataCollectorChildType)(mainProps.getMetaDataCollectorChild().get(0));
	
		// The entry count is the number of subsystem connections in the first child's header.
		int aiSize = metaDataCollectorChildType.getMetaDataCollectorHeader().getSubSystemConnection().size();
				while(true)
				{
						int aiNo = 0;
						int option = 0;
						int aiCtr = 0;
						List tasks = new ArrayList();
						
						if (aiSize > 0)
						{
							System.out.println();
							System.out.println();
							
							printSubSystems();

							System.out.println();
							System.out.println();
							for(aiNo=0; aiNo < aiSize; aiNo++)
							{	
								String subSystem = ((SubSystemConnection)
										(metaDataCollectorChildType.getMetaDataCollectorHeader().getSubSystemConnection().get(aiNo))).getServerAddress();
								System.out.println("    "+(aiCtr+1)+". "+ subSystem + "'s Probes");
								System.out.println();

								aiCtr++;
								
							}
						}
							aiSize = aiCtr;
							if(aiSize == 0)
							{
								System.out.println();				
								System.out.println("    No probes configured");
								System.out.println();
								
							}

							System.out.println("    "+(++aiCtr)+". Show Probes for all of the above");
							System.out.println();
							
							System.out.println("    "+(++aiCtr)+". Previous Menu Group");
							System.out.println();
							
							System.out.println("    "+(++aiCtr)+". Exit");
							System.out.println();
							
							Scanner in = new Scanner(System.in);
							System.out.print("  Choose the probe you want executed: ");
							while (true) {
								try {
									option = in.nextInt();
									break;
								} catch (Exception e) {
									in = new Scanner(System.in);
								}
							}
							System.out.println();
							System.out.println();
						
						if(option == aiSize+1)
						{
							// Do for all
							for(aiNo=0; aiNo < aiSize; aiNo++)
							{
								try{
									output = new StringBuffer();
									executeIndividualInstanceChildThreadCheck(metaDataCollectorChildType, (ChildThreadType) tasks.get(aiNo), output, checker, false);
								} catch (Exception aoExec) {
									System.out.println("Caught an Exception while checking probe.");
									aoExec.printStackTrace();
									System.out.println();
								}
							}
						}
					
						else if (option == aiSize+2) {
							return option;
						} else if (option == aiSize+3) {
							System.exit(0);
						} else {
							try{
								output = new StringBuffer(); 
								executeIndividualInstanceChildThreadCheck(metaDataCollectorChildType, (ChildThreadType) tasks.get(option-1), output, checker,true);
							}catch (Exception aoExec) {
								System.out.println("Caught an Exception while checking probe.");
								aoExec.printStackTrace();
								System.out.println();
							}
						} 
						System.out.println();
						System.out.println();
					
				}

}

	/**
	 * Prints with no indent.
	 */
	private static Set<String> printDeviceToProbe(MetaDataCollectorChildType metaDataCollectorChildType, ChildThreadType childThreadType)
	{
		return printDeviceToProbe(metaDataCollectorChildType, childThreadType, "");

	}

	/**
	 * Prints the devices for a child and returns its collector-level server addresses in
	 * first-seen order without duplicates. With a null childThreadType it prints the collector
	 * view, including software homes. With a task it prints only the devices that differ from the
	 * collector's. The first matching source wins: a backup connection with an address and a
	 * non-zero port, then a backup connection with only an address, and then the subsystem
	 * connection list.
	 */
	private static Set<String> printDeviceToProbe(MetaDataCollectorChildType metaDataCollectorChildType, ChildThreadType childThreadType, String indent)
	{
		// LinkedHashSet keeps the configured order and drops repeated addresses or homes.
		Set<String> subsystemServerAddresses = new LinkedHashSet<String>();
		Set<String> subsystemSoftwareHomes = new LinkedHashSet<String>();

		if(metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupProdConnection() != null &&
			metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
			metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0 &&
			metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() != 0){

			BackupProdConnectionType backupProdConnection = metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupProdConnection();
			// Example: address host1 with port 8080 is shown as "host1:8080".
			String serverAddress = backupProdConnection.getServerAddress() + ":" + backupProdConnection.getServerPort();
			// For a single task the backup device is not printed, because it is the same for every
			// task.
			if(childThreadType == null)
				System.out.println(indent + "    Device to probe: " + serverAddress);
			
			subsystemServerAddresses.add(serverAddress);
			
			String softwareHome = metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupSoftwareHome();
			if(softwareHome != null && !softwareHome.trim().isEmpty()){
				subsystemSoftwareHomes.add(softwareHome);
			}

		}else if(metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupProdConnection() != null &&
			metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
			metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0){

			BackupProdConnectionType backupProdConnection = metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupProdConnection();
			String serverAddress = backupProdConnection.getServerAddress();
			
			if(childThreadType == null)			
			System.out.println(indent + "    Device to probe: " + serverAddress);

			subsystemServerAddresses.add(serverAddress);

			String softwareHome = metaDataCollectorChildType.getMetaDataCollectorHeader().getBackupSoftwareHome();
			if(softwareHome != null && !softwareHome.trim().isEmpty()){
				subsystemSoftwareHomes.add(softwareHome);
			}

		}else if(metaDataCollectorChildType.getMetaDataCollectorHeader().getSubSystemConnection() != null && metaDataCollectorChildType.getMetaDataCollectorHeader().getSubSystemConnection().size() > 0 ) {
			
			
			// Each subsystem connection adds its address, and its software home if that is
			// non-blank.
			for (Object subSystemConnectionObject: metaDataCollectorChildType.getMetaDataCollectorHeader().getSubSystemConnection())
			{
				SubSystemConnection subSystemConnection = (SubSystemConnection) subSystemConnectionObject;
				subsystemServerAddresses.add(subSystemConnection.getServerAddress());

				String softwareHome = subSystemConnection.getSubsystemSoftwareHome();
				if(softwareHome != null && !softwareHome.trim().isEmpty()){
					subsystemSoftwareHomes.add(softwareHome);
				}

			}


			// For an individual task show the subsystems configured on the task itself, if any.
			Set<String> subsysServerAddresses = subsystemServerAddresses;
			// For a task, the task's own subsystem connections are used when it has any; otherwise
			// the collector's set is used.
			if(childThreadType != null){
				subsysServerAddresses = new LinkedHashSet<String>();
				List subsystems = childThreadType.getSubSystemConnection();
				if(subsystems != null && !subsystems.isEmpty())
					for(Object subsystem : subsystems)
						subsysServerAddresses.add(((SubSystemConnection)subsystem).getServerAddress());
				
				if(subsysServerAddresses == null || subsysServerAddresses.isEmpty())
					subsysServerAddresses = subsystemServerAddresses;
			}
			
			// Nothing is printed when the task's devices equal the collector's, because the
			// collector header already showed them.
			if(childThreadType != null && subsysServerAddresses.equals(subsystemServerAddresses)){
				// No print as task has same servers as declared for subsystem
			}
			else {
				// Devices are labelled a, b, c in set order.
				char index = 'a';
				System.out.println(indent + "    Device(s) to probe: ");

				for(String serverAddress : subsysServerAddresses){
					System.out.println(indent + "         " + index + ". " + serverAddress);
					++index;
				}

			}
		}
		
		// Software homes are printed only in the collector view.
		if(childThreadType == null)
		{
			for(String softwareHome : subsystemSoftwareHomes)
			{
				System.out.println(indent + "    Software Home  : " + softwareHome);
			}

		}
		// Returns the collector-level addresses even when a task's own list was printed.
		return subsystemServerAddresses;
	}

	/**
	 * Prints the header for one task, runs the URL check and then initExecuteProbe. It pauses for
	 * Enter only when singleRun is true, so an all-tasks run does not stop after each task. No
	 * verdict is appended here.
	 */
	private static void executeIndividualInstanceChildThreadCheck(MetaDataCollectorChildType metaDataCollectorChildType, ChildThreadType childThreadType, StringBuffer output, PostInstallChecker checker, boolean singleRun) throws Exception
	{
		System.out.println();
		System.out.println();
		

		printSubSystems();
		printDeviceToProbe(metaDataCollectorChildType, childThreadType);
		
		// Strip away the task prefix
        String task;
        // The display name uses the part after "|" and then the text after the last dot. For
        // example, "a.FooProbe|b.FooBar" shows "Foo Bar ".
        if(childThreadType.getTask().indexOf("|") == -1) 
        	task = childThreadType.getTask();
        else
        	task = childThreadType.getTask().substring(childThreadType.getTask().indexOf("|")+1);
        
        if(task.indexOf(".") != -1){
			task = task.substring(task.lastIndexOf(".")+1);
		}
        System.out.println("    Probe        : " + getUserReadableProbeName(task));
		// Relies on mainProps having been set by showProbeSelectorForSelectedSubSystem.
		output.append("Checkinstall for Collector --> "+mainProps.getCollectorHeader().getID() + "\n");
		System.out.println();
		System.out.println();
		// The probe runs only if the URL check passes; in raw-data-only mode that check always
		// passes.
		if(checker.validateURLAndConnectivity(output)){
			checker.initExecuteProbe(output, metaDataCollectorChildType, childThreadType);
		}

		if(singleRun) {
			Scanner in = new Scanner(System.in);
			System.out.print("  Press enter key to continue... ");
			in.nextLine();
		}
	}
	
	/**
	 * Checks every active task of every child of the collector at index aiNo. It sets mainProps,
	 * prints the header and runs the URL check and probes. It ends by appending a SUCCESS or
	 * FAILURE verdict to the buffer.
	 */
	private static void executeCheckForSubSystem(List collectors, int aiNo, StringBuffer output, PostInstallChecker checker)throws Exception{
			System.out.println();
			System.out.println();
			
			mainProps = (MetaDataCollectorType)collectors.get(aiNo);
			// An inactive collector gets only a skip message; no probes run and no verdict is
			// appended.
			if ( mainProps.getCollectorHeader().getActive() == 0 ) {
				System.out.println(
						"\n\n    Skipping " + getSubSystemName() + " since it is in-active, please activate it in the Portal to validate.\n\n");
                output.append("\n\n\n    Skipping " + getSubSystemName() + " since it is in-active, please activate it in the Portal  to validate.\n\n");
				return;
			}
   			LogWriter.log.info("Checkinstall for Collector --> "+mainProps.getCollectorHeader().getID());
			output.append("Checkinstall for Collector --> "+mainProps.getCollectorHeader().getID() + "\n");
			
			// The index is 0-based here; the printed number is 1-based.
			printSubSystemWithIndex(aiNo, "Validating: ");
			System.out.println();
			printDeviceToProbe();
			System.out.println("        Collector ID: "+mainProps.getCollectorHeader().getID());
			
			System.out.println();
			System.out.println();
			// A failed URL check skips every probe. Its " - FAILED!!!" text still makes the
			// verdict below FAILURE.
			if(checker.validateURLAndConnectivity(output)){
				checker.performCheckinstallForSubsystemAndItsProbes(output);
			}
			// main passes a fresh buffer for each collector, so this verdict reflects only
			// this collector.
			checker.getGlobalStatus(output);
				
	}
	
	/**
	 * Walks every child of mainProps in order. For each child it builds its driver, then runs
	 * either the active tasks named by field10 or all of its active tasks. It is the only path
	 * that covers children after the first.
	 */
	public void performCheckinstallForSubsystemAndItsProbes(StringBuffer output)throws Exception{
	
		DriverManager.debug = false;
		ChildThreadType childThread = null;
		MetaDataCollectorChildType metaDataCollectorType = null;
		List childCollectors = mainProps.getMetaDataCollectorChild();
		int aiChildSize = childCollectors.size();
		int aiSize,aiChildProc;
		// Each child replaces props and backupSystemHandle before its tasks run, so the probes see
		// that child's driver.
		for(int aiNo=0; aiNo < aiChildSize ; aiNo++){

				metaDataCollectorType = (MetaDataCollectorChildType)childCollectors.get(aiNo);
				props = metaDataCollectorType;
				// If any child's driver reports messages, the method returns at once and the
				// children after it are not checked.
				StringBuffer messages = initDriver(metaDataCollectorType);
				if (messages.length() > 0) {
					LogWriter.log.info("{}", messages);
					System.out.println("\n" + messages + "\n");
					output.append(messages + "\n");
					// A blank address gives a plain "Validation FAILED", and an address gives
					// "Validation of <address> FAILED". In the blank case the text goes only to
					// the log and the buffer, not the console.
					if ( metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() == null ||
						metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() == 0 ) {
						LogWriter.log.info("Validation FAILED");
						output.append("Validation FAILED\n");
					} else {
						LogWriter.log.info("Validation of " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED");
						System.out.println("Validation of " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED\n");
						output.append("Validation of " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED\n");				
					}
					return;
				}
				// This is to make sure that we create derived artifacts objects with correct subsystem id
				if(backupSystemHandle != null && metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId() != null && backupSystemHandle.getInstanceId() <= 0) {
					backupSystemHandle.setInstanceId(metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId());
				}
				
				if(metaDataCollectorType.getChildThread() != null){
							List childEvents = metaDataCollectorType.getChildThread();
							
							// Field10 holds a '|' separated list of the tasks to include
							if(metaDataCollectorType.getAdditionalFields()!= null && metaDataCollectorType.getAdditionalFields().getField10() != null && metaDataCollectorType.getAdditionalFields().getField10().trim().length() > 0){
								// Example: field10 "Foo|Bar" gives the include list [Foo, Bar].
								StringTokenizer strTok = new StringTokenizer(metaDataCollectorType.getAdditionalFields().getField10(),"|");
								includeList = new ArrayList();	
								while(strTok.hasMoreElements()){
									includeList.add(strTok.nextElement());	
								}
								aiChildProc = childEvents.size();
								aiSize =  includeList.size();
								String asTask =null;	
								// Matching is by substring and follows the include-list order. All
								// tasks containing "Foo" run before any containing "Bar", and a
								// task containing both names runs twice.
								for(int aiKo=0; aiKo < aiSize; aiKo++){
									asTask = (String)includeList.get(aiKo);
									for(int aiJ=0; aiJ < aiChildProc; aiJ++){
										childThread = (ChildThreadType)childEvents.get(aiJ);
										// Only tasks whose active value is exactly 1 run.
										if(childThread.getTask().indexOf(asTask) != -1 && childThread.getActive() == 1){
											if(mainProps.getCollectorHeader().getSubSystemId() != null)
												executeProbe(output,childThread.getTask(),mainProps.getCollectorHeader().getSubSystemId(),mainProps.getCollectorHeader().getID(),childThread,metaDataCollectorType.getMetaDataCollectorHeader(),backupSystemHandle);
											else
												executeProbe(output,childThread.getTask(),mainProps.getCollectorHeader().getDomainId(),mainProps.getCollectorHeader().getID(),childThread,metaDataCollectorType.getMetaDataCollectorHeader(), backupSystemHandle);
										}
									}
								}
							}else{
								// Without a field10 filter, every task with active 1 runs in
								// configured order.
								aiChildProc = childEvents.size();
								for(int aiJ=0; aiJ < aiChildProc ; aiJ++){
									childThread = (ChildThreadType)childEvents.get(aiJ);
									if(childThread.getActive() == 1){
										if(mainProps.getCollectorHeader().getSubSystemId() != null){
											executeProbe(output,childThread.getTask(),mainProps.getCollectorHeader().getSubSystemId(),mainProps.getCollectorHeader().getID(),childThread,metaDataCollectorType.getMetaDataCollectorHeader(),backupSystemHandle);
										}else{
											executeProbe(output,childThread.getTask(),mainProps.getCollectorHeader().getDomainId(),mainProps.getCollectorHeader().getID(),childThread,metaDataCollectorType.getMetaDataCollectorHeader(),backupSystemHandle);
										}
									}
								}
							}
				}
		} 
	}
	 
	/**
	 * Prints the first child's devices for the current mainProps, indented by six spaces, as used
	 * under each collector row.
	 */
	private static void printDeviceToProbe(){
		printDeviceToProbe((MetaDataCollectorChildType)(mainProps.getMetaDataCollectorChild().get(0)), null, "      ");
	}

	/**
	 * Converts the 0-based index to a 1-based number. For example, 0 with prefix "Validating: "
	 * prints "1. Validating: " followed by the name.
	 */
	private static void printSubSystemWithIndex(int aiNo, String prefix){
		System.out.println("    "+(aiNo+1)+". " + prefix +getSubSystemName());
	}


 	/**
 	 * Maps the collector header's vendor id to a display name with a chain of equality tests. An
 	 * id not in the chain gives an empty string.
 	 */
 	private static String getSubSystemName(){

		return mainProps.getCollectorHeader().getVendorId() == 4 ? "IBM Tivoli Storage Manager" :
				mainProps.getCollectorHeader().getVendorId() == 3 ? "EMC LEGATO NetWorker" :
						mainProps.getCollectorHeader().getVendorId() == 6 ? "HP Data Protector" :
								mainProps.getCollectorHeader().getVendorId() == 21 ? "Hitachi Storage Arrays" :
								mainProps.getCollectorHeader().getVendorId() == 222 ? "EMC Symmetrix/DMX Arrays" :
								mainProps.getCollectorHeader().getVendorId() == 221 ?  "EMC CLARiiON Arrays" :
								mainProps.getCollectorHeader().getVendorId() == 225 ?  "EMC Isilon Clusters" :
								mainProps.getCollectorHeader().getVendorId() == 223 ?  "EMC VNX Arrays" :
																		mainProps.getCollectorHeader().getVendorId() == 25 ? "IBM Enterprise Storage Arrays" :
																			mainProps.getCollectorHeader().getVendorId() == 26 ? "IBM Midrange Storage Arrays" :
								mainProps.getCollectorHeader().getVendorId() == 27 ? "IBM SVC" :
								mainProps.getCollectorHeader().getVendorId() == 254 ? "IBM XIV Arrays" :
								mainProps.getCollectorHeader().getVendorId() == 23 ? "NetApp Filers" :
								mainProps.getCollectorHeader().getVendorId() == 231 ? "NetApp Cluster" :
																		mainProps.getCollectorHeader().getVendorId() == 10 ? "Host Resources" :
								mainProps.getCollectorHeader().getVendorId() == 51 ? "VMWARE" :
								mainProps.getCollectorHeader().getVendorId() == 52 ? "IBM VIO" :
																		mainProps.getCollectorHeader().getVendorId() == 28 ? "HP EVA" :
								mainProps.getCollectorHeader().getVendorId() == 241 ? "HP 3PAR" :
																		mainProps.getCollectorHeader().getVendorId() == 7 ? "EMC Avamar" :
		                                        mainProps.getCollectorHeader().getVendorId() == 701 ? "Brocade Switches" :
		                                        mainProps.getCollectorHeader().getVendorId() == 702 ? "McData Switches" :
		                                        mainProps.getCollectorHeader().getVendorId() == 703 ? "Cisco Switches" :
																		mainProps.getCollectorHeader().getVendorId() == 32 ? "EMC Data Domain" : 
																		mainProps.getCollectorHeader().getVendorId() == 5 ? "CommVault Simpana" : 
		                                                                mainProps.getCollectorHeader().getVendorId() == 29 ? "Dell Compellent" : 
		                                                                mainProps.getCollectorHeader().getVendorId() == 1 ? "Symantec NetBackup" : 
		                                                                mainProps.getCollectorHeader().getVendorId() == 211 ? "Hitachi NAS" :
		                                                                mainProps.getCollectorHeader().getVendorId() == 224 ? "EMC Vplex" :
		                                                                mainProps.getCollectorHeader().getVendorId() == 801 ? "File Analytics" : "";
		
	}
 	 /**
 	  * Prints the current collector's display name as a heading.
 	  */
 	 private static void printSubSystems(){

 		 System.out.println("Collector     : " + getSubSystemName());

 		 System.out.println("-------------------------------------------\n");
 	 }
 	 
 	 /**
 	  * Splits a camel-case name into words. A space follows every token longer than one character,
 	  * so the result usually ends with a space. For example, "NFSShare" gives "NFS Share ", and
 	  * "ABigProbe" gives "ABig Probe " because the one-letter token "A" gets no space.
 	  */
 	 private static String getUserReadableProbeName(String probe)
 	 {
 		StringBuffer userReadableProbe = new StringBuffer();
 		// Split a camel cased probe name into words for a user friendly display
 		String[] words = probe.split("(?<!(^|[A-Z]))(?=[A-Z])|(?<!^)(?=[A-Z][a-z])");
 		
 		// The first split rule breaks before an uppercase letter that follows a lowercase one. The
 		// second breaks before an uppercase letter followed by a lowercase one, so a run of
 		// capitals stays together.
 		for (String token : words)
		{
			userReadableProbe.append(token);
			if (token.length() > 1)
			{
				userReadableProbe.append(" ");
			}
		}
 		
 		return userReadableProbe.toString();
 	 }
 	 
 	 /**
 	  * Reads the mode arguments case-insensitively and turns them into the validate, rawdataonly
 	  * and report system properties. A later report argument replaces an earlier one. For example,
 	  * "rawdataonly report=summary" sets rawdataonly=Y, validate=2 and report=summary.
 	  */
 	 private static void processArgs(String[] args){
 		 
 		 boolean rawdataOnly =  false;
 		 boolean loadRawData =  false;
 		 // The report property set on the command line is the starting value; report arguments
 		 // override it.
 		 String report = System.getProperty("report");
 		 
 		 for(int aiNo=0; aiNo < args.length ; aiNo++){
 			 if (args[aiNo].equalsIgnoreCase("rawdataonly")){
 				 rawdataOnly = true;
 			 } else if (args[aiNo].equalsIgnoreCase("loadrawdata")){
 				 loadRawData = true;	
 			 } else if (args[aiNo].equalsIgnoreCase("report")){
 				 report = "yes";
 			 } else if (args[aiNo].equalsIgnoreCase("report=uncompressed")){
 				report = "uncompressed";
 			 } else if (args[aiNo].equalsIgnoreCase("report=summary")){
 				report = "summary";
 			 }
 		 }
 		 
 		// The modes can also be set through system properties
 		if("3".equals(System.getProperty("validate")))
 			loadRawData = true;
 		// The exact text "y" in the rawdataonly property also turns raw-data-only mode on.
 		if("y".equals(System.getProperty("rawdataonly")))
 			rawdataOnly = true;
 		
 		 // Load mode wins over raw-data-only and sets validate to 3. Raw-data-only then only
 		 // changes the message shown.
 		 if (loadRawData) {
 			System.setProperty("validate", "3");
 			if (rawdataOnly){
 				LogWriter.log.info("Load rawdata mode initialized. Will load rawdata, and will NOT send to datarcvr.");
 				System.out.println("Load rawdata mode initialized. Will load rawdata, and will NOT send to datarcvr.");
 			} else{
 				LogWriter.log.info("Load rawdata mode initialized. Will load rawdata, and send to datarcvr.");
 				System.out.println("Load rawdata mode initialized. Will load rawdata, and send to datarcvr.");
 			}
 		 } else if (rawdataOnly) {
 			System.setProperty("rawdataonly", "Y");
 			System.setProperty("validate", "2");
			LogWriter.log.info("Rawdata-only mode initialized. Will capture rawdata, and will NOT send to datarcvr.");
			System.out.println("Rawdata-only mode initialized. Will capture rawdata, and will NOT send to datarcvr.");
 		 } 
 		// A report setting takes effect only in raw-data-only mode. Otherwise the report property
 		// keeps whatever value it started with.
 		if((report != null) && (rawdataOnly)){
 			System.setProperty("report", report);
 			// Either "y" or "yes" selects compressed reports. Any value other than these,
 			// uncompressed and summary is stored without a message.
 			if("y".equalsIgnoreCase(report) || "yes".equalsIgnoreCase(report)){
 				LogWriter.log.info("Collector report mode initialized. Will generate compressed collector reports.");
 				System.out.println("Collector report mode initialized. Will generate compressed collector reports.");
 			} else if ("uncompressed".equals(report)){
 				LogWriter.log.info("Collector report mode initialized. Will generate uncompressed collector reports.");
 				System.out.println("Collector report mode initialized. Will generate uncompressed collector reports.");
 			} else if ("summary".equals(report)){
 				LogWriter.log.info("Collector report mode initialized. Will generate summary collector reports.");
 				System.out.println("Collector report mode initialized. Will generate summary collector reports.");
 			}
 		}
			

 	 }
 }
