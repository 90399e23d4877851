/*
 * Runs an interactive console check of an installed collector. A static initializer reads
 * collectorsystem.properties for the host name, branding text and JVM proxy settings. main then
 * loads logging and collector configuration and loops over menus of collectors and their tasks.
 * Each check runs validateURLAndConnectivity first. If that passes, initDriver builds a driver for
 * each child collector and validateJob runs each task, either by constructing a listener
 * reflectively or by running it as a probe. Results go to stdout, the log and a shared
 * StringBuffer. The static mainProps and props hold the collector being checked, so callers must
 * set mainProps before any validate call.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.HostResourceConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.collector.classloader.SubSystemClient;
import com.renvizo.dc.framework.collector.probe.IProbe;
import com.renvizo.dc.framework.collector.startup.ProbeBuilder;
import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.collector.startup.ProbeConfigGenerator;
import com.renvizo.dc.spi.protocolHandler.Mailer;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.JavaVersion;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.Driver;
import com.renvizo.driver.DriverFactory;
import com.renvizo.driver.DriverManager;
import com.zalneren.backupProd.nw.NWDriverFactory;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.InputMismatchException;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.StringTokenizer;

public class PostInstallChecker {
	/**
	 * main stores "true" under this name as a system property before init() runs, so configuration
	 * loading can already see it.
	 */
	public static final String NO_DNS_LOOKUP = "POSTINSTALLCHECKER";

	/**
	 * Name of a second system property that main sets to "true" before any configuration is
	 * loaded.
	 */
	public static final String CHECK_INSTALL = "checkinstall";
    
    /**
     * Filled by init() from a system property and never changed afterwards. The logger config path
     * and the log-file path printed by getGlobalStatus are built from it, so it must be set before
     * initLogWriter runs.
     */
    private static String appHome = null;

    private String isServerInGroup = null;

    /**
     * Set only in the static initializer: CLUSTER_NAME when that property is non-blank, otherwise
     * the local host name. It stays null if loading the properties file fails first.
     */
    private static String localhost = null;
    
    /**
     * Overwritten with "SUCCESS" or "FAILED" by every validation step, so it holds only the latest
     * result. getGlobalStatus does not read it; the verdict comes from the output text.
     */
    private String globalStatus = null;
    
    /**
     * Default display name used in the summary messages. The static initializer replaces it when
     * bvProductFull is set to a non-blank value.
     */
    private static String productFull = "RENVIZO StorageConsole";
    
    /**
     * Company name used in the validation messages
     */
    private static String company = "RENVIZO";
    
    public static final String separator = File.separator;

    /**
     * The collector currently being checked. It is static so the static menu helpers and the
     * instance validators share it. Every action path assigns it from the chosen index before
     * calling validate methods, which dereference it without a null check.
     */
    public static MetaDataCollectorsType.MetaDataCollectorType mainProps = null;

    /**
     * Replaced with a fresh list for each child whose field10 is non-blank. It is read only inside
     * the same loop iteration of validateJobs.
     */
    private ArrayList includeList = new ArrayList();
    /**
     * Driver built by initDriver and passed to every job. When initDriver returns early because a
     * child has no connection, this is set to null.
     */
    private Driver backupSystemHandle = null;

	/**
	 * Static copy of the child collector being validated. validateJobs and the three-argument
	 * validateJob assign it just before building that child's driver.
	 */
	public static MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType props = null;
    
	static {
        // Runs once at class load, before main and before LogWriter is set up. The steps run in
        // order inside one try, so a failure part way through leaves every later setting
        // unapplied. For example, a failed host-name lookup also skips the branding and proxy
        // settings.
        Properties sysProps = new Properties();
        try {
            // The file path comes from a system property. If that property is missing, the path
            // starts with "null" and the open fails into the catch below.
            FileInputStream propIn = new FileInputStream(System.getProperty(
                    "RENVIZO_HOME")
                    + File.separator + "mbs"
                    + File.separator + "conf"
                    + File.separator
                    + "collectorsystem.properties");
            try {
                sysProps.load(new BufferedInputStream(propIn));
            } finally {
                propIn.close();
            }
            
            String clusterName = sysProps.getProperty("CLUSTER_NAME");
            
            // A blank or whitespace-only CLUSTER_NAME counts as unset, so the machine's own host
            // name is used.
            if (clusterName != null && clusterName.trim().length() > 0) {
            	localhost = clusterName;
            } else {
            	localhost = InetAddress.getLocalHost().getHostName();
            }

            // Each branding override applies only when its value is non-blank. Otherwise the
            // defaults in the field initializers stay.
            if (sysProps.getProperty("bvProductFull") != null && sysProps.getProperty("bvProductFull").trim().length() > 0) {
            	productFull = sysProps.getProperty("bvProductFull");
            }
            if (sysProps.getProperty("bvCompany") != null && sysProps.getProperty("bvCompany").trim().length() > 0) {
            	company = sysProps.getProperty("bvCompany");
            }

	        // A proxy value is ignored when it still equals its literal placeholder text, such as
	        // "$HTTP_PROXY$". An unsubstituted placeholder is treated like an empty value, so no
	        // JVM proxy property is set.
	        if (sysProps.getProperty("HTTP_PROXY") != null && sysProps.getProperty("HTTP_PROXY").trim().length() > 0 && !sysProps.getProperty("HTTP_PROXY").equals("$HTTP_PROXY$")) {
	                System.setProperty("http.proxyHost", sysProps.getProperty("HTTP_PROXY"));
	        }
	        // The port is copied on its own check, so a port can be set without a host and the
	        // reverse.
	        if (sysProps.getProperty("HTTP_PROXY_PORT") != null && sysProps.getProperty("HTTP_PROXY_PORT").trim().length() > 0 && !sysProps.getProperty("HTTP_PROXY_PORT").equals("$HTTP_PROXY_PORT$")) {
	                System.setProperty("http.proxyPort", sysProps.getProperty("HTTP_PROXY_PORT"));
	        }
	        
	        if (sysProps.getProperty("HTTPS_PROXY") != null && sysProps.getProperty("HTTPS_PROXY").trim().length() > 0 && !sysProps.getProperty("HTTPS_PROXY").equals("$HTTPS_PROXY$")) {
	                System.setProperty("https.proxyHost", sysProps.getProperty("HTTPS_PROXY"));
	        }
	        if (sysProps.getProperty("HTTPS_PROXY_PORT") != null && sysProps.getProperty("HTTPS_PROXY_PORT").trim().length() > 0 && !sysProps.getProperty("HTTPS_PROXY_PORT").equals("$HTTPS_PROXY_PORT$")) {
	                System.setProperty("https.proxyPort", sysProps.getProperty("HTTPS_PROXY_PORT"));
	        }
	        
	        if (sysProps.getProperty("PROXY_EXCLUDE_HOSTS") != null && sysProps.getProperty("PROXY_EXCLUDE_HOSTS").trim().length() > 0 && !sysProps.getProperty("PROXY_EXCLUDE_HOSTS").equals("$PROXY_EXCLUDE_HOSTS$")) {
	                // Only the http.nonProxyHosts JVM property is written from
	                // PROXY_EXCLUDE_HOSTS; there is no separate https exclusion key here.
	                System.setProperty("http.nonProxyHosts", sysProps.getProperty("PROXY_EXCLUDE_HOSTS"));
	        }
        } catch (Exception e) {
            // Reported on stdout only, because the log writer has not been initialized when the
            // class loads.
            System.out
                    .println("PostInstallChecker. static init. Failed to open the properties collectorsystem.properties");
        }
    }
    
	/**
	 * Builds the driver configuration from the collector child configuration.
	 * @return the driver configuration properties
	 */
	private Properties initBackupSystemConfig(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType props) throws Exception {
        // These log lines dereference the header and its connection. initDriver calls this method
        // only after checking that the connection is non-null.
        LogWriter.log.info("The SystemConf--> " + props.getMetaDataCollectorHeader().getSubSystemId());
        LogWriter.log.info("The SystemConf--> " + props.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver());
        Properties sysProps = new Properties();
        
        // Optional header values are copied only when non-null, because Properties is a Hashtable
        // and setProperty throws NullPointerException on a null value.
        if (props.getMetaDataCollectorHeader().getBackupSoftwareHome() != null) {
            sysProps.setProperty("BACKUP_SW_HOME",
        		props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        } 
        // Always written, as the decimal text of the id. For example, id 3 becomes "3".
        sysProps.setProperty("VENDOR_ID", "" + props.getMetaDataCollectorHeader().getVendorId());
        if (props.getMetaDataCollectorHeader().getExcludeServers() != null) {
            sysProps.setProperty("EXCLUDE_SERVERS",
        		props.getMetaDataCollectorHeader().getExcludeServers());
        } 

        // Copied without a null check, so building the config requires a non-null server address
        // or setProperty throws.
        sysProps.setProperty("serverAddress",
        		props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());

        // A port of 0 means no port was configured, and the key is left out so the driver's own
        // default applies.
        if (props.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() != 0) {
            sysProps.setProperty("serverPort", ""
            		+ props.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort());
        }
        if (props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId() != null) {
            sysProps.setProperty("userId",
            		props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId());
        }
        if (props.getMetaDataCollectorHeader().getBackupProdConnection().getPassword() != null) {
            sysProps.setProperty("password",
            		props.getMetaDataCollectorHeader().getBackupProdConnection().getPassword());
        }

        // The pool and retry settings are always written as decimal strings, including zero
        // values.
        sysProps.setProperty("maxConnections", ""
        		+ props.getMetaDataCollectorHeader().getBackupProdConnection().getMaxConnections());
        sysProps.setProperty("minConnections", ""
        		+ props.getMetaDataCollectorHeader().getBackupProdConnection().getMinConnections());
        sysProps.setProperty("expirationTime", ""
        		+ props.getMetaDataCollectorHeader().getBackupProdConnection().getExpirationTime());
        sysProps.setProperty("connectionRetry", ""
        		+ props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionRetry());
        LogWriter.log.info("props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout() --> " 
        		+ props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout());
        // An absent timeout falls back to the string "240". A present value is copied as its
        // toString text.
        if (props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout() != null) {
	        sysProps.setProperty("connectionTimeout",
	        		props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout().toString());
        } else {
	        sysProps.setProperty("connectionTimeout", "240");
        } 

        // The same server address is stored a second time under MANAGEMENT_SERVER, so both keys
        // always match.
        sysProps.setProperty("MANAGEMENT_SERVER",
        		props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
        
        // Receives the partly built Properties before the additional fields are written. Any key
        // set by both ends up with the value written below.
        CollectorConfigUtil.initializeRemoteHost(sysProps, props);
        
        if (props.getAdditionalFields() != null) {
	        if (props.getAdditionalFields().getField1() != null)
	            sysProps.setProperty("field1",
	            		props.getAdditionalFields().getField1());
	        if (props.getAdditionalFields().getField2() != null)
	            sysProps.setProperty("field2",
	            		props.getAdditionalFields().getField2());
	        // field3 is used only when it contains "CLUSTER_NAME=". The value is everything after
	        // "CLUSTER_NAME=" in the field. For example, "CLUSTER_NAME=clusA" yields "clusA".
	        if (props.getAdditionalFields().getField3() != null && 
	        		props.getAdditionalFields().getField3().indexOf("CLUSTER_NAME=") != -1) {
	            sysProps.setProperty("CLUSTER_NAME",
	            		props.getAdditionalFields().getField3().substring(
	            				props.getAdditionalFields().getField3()
			    .indexOf("CLUSTER_NAME=") + "CLUSTER_NAME=".length()));
	        }
	        if (props.getAdditionalFields().getField4() != null)
	            sysProps.setProperty("field4",
	            		props.getAdditionalFields().getField4());
	        if (props.getAdditionalFields().getField5() != null)
	            sysProps.setProperty("field5",
	            		props.getAdditionalFields().getField5());
        }
        
        // Needs CollectorConf.props, so initSystemConfig must have run before any driver is built.
        sysProps.setProperty("COLLECTOR_NAME",
        		CollectorConf.props.getID());

        return sysProps;
    }
    
    /**
     * @throws Exception
     *             if a exception happens
     */
    private StringBuffer initDriver(
    		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType props) throws Exception {
        // Collects text written by the driver's validate call. Callers treat any non-empty result
        // as a failed child and an empty one as success.
        StringBuffer messages = new StringBuffer();
        
        // A child without a connection returns an empty buffer, which callers read as success. The
        // driver field is cleared in that case.
        if (props.getMetaDataCollectorHeader().getBackupProdConnection() == null) { 
        	backupSystemHandle = null;
        	return messages;
        }
            
        // The driver class named in the config is loaded and created through its no-argument
        // constructor. A missing class or failed constructor propagates to the caller as an
        // exception.
        String driverName = props.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver();
        Object handle = Class.forName(driverName).newInstance();
        // A DriverFactory (TSMDriverFactory) is replaced by the driver it gives for these settings;
        // when it finds none, its messages say why.
        backupSystemHandle = handle instanceof DriverFactory ? DriverManager.getDriverHandle(driverName, initBackupSystemConfig(props), messages) : (Driver) handle;
        if (backupSystemHandle == null) {
        	return messages;
        }

        // An NWDriverFactory instance is used only to pick this branch. It is then replaced by the
        // driver the factory returns for the server address and software home.
        if (backupSystemHandle instanceof NWDriverFactory) {
            backupSystemHandle = NWDriverFactory.getDriver(
            		props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress(),
            		props.getMetaDataCollectorHeader().getBackupSoftwareHome());
        }

        // Config and domain id are set before validate, so validation sees the full settings. init
        // runs only after validate returns true.
        backupSystemHandle.setConfig(initBackupSystemConfig(props));
        backupSystemHandle.setDomainId(props.getMetaDataCollectorHeader().getDomainId());

        if (backupSystemHandle.validate(messages)) {
        	backupSystemHandle.init();
        }
        
        return messages;
    }
    
    /**
     * The log config is read from under appHome, which init() sets beforehand. The level is then
     * forced to DEBUG for the whole run.
     */
    private static void initLogWriter() throws Exception { 
        LogWriter.init(appHome + separator + "mbs" + separator + "conf" + separator + "metadatalogger.xml");
        LogWriter.resetLogLevel("DEBUG");
    }

    /**
     * Loads the collector configuration, then the subsystem contexts, then host resource settings,
     * then copies the URL and mail host out of the loaded config. The last two steps need
     * CollectorConf.props to be populated.
     */
    private static void initSystemConfig() throws Exception {
        CollectorConf
                .loadProperties(appHome + separator + "mbs" + separator
                        + "conf" + separator + "collectorconfig.xml");

        CollectorConf
                .loadProperties(appHome + separator + "mbs" + separator
                        + "conf" + separator + "collectorconfig.xml");

        SubSystemClient.getInstance().initContexts();

		// A failure to load host resource configuration is logged and does not stop
		// initialization.
		try {
			HostResourceConf.loadProperties();
		} catch (Exception ex) {
			LogWriter.log.error("Caught an Exception while loading Payload Configuration Files.", ex);
		}

        // Publishes the configured collector URL as the SYSTEM_URL system property for code that
        // reads it later.
        System.setProperty("SYSTEM_URL", CollectorConf.props.getURL());

        Mailer.setSMTPHost(CollectorConf.props.getMail().getHost());

    }

    /**
     * Does nothing; all shared setup happens in the static init() that main calls first.
     */
    public PostInstallChecker() throws Exception {
    }

    /**
     * The order matters: appHome is needed by both later steps, and logging comes before
     * configuration so that configuration errors can be logged.
     */
    private static void init() throws Exception {
        appHome = System.getProperty("RENVIZO_HOME");
        initLogWriter();
        initSystemConfig();
    }
    
    /**
     * The verdict depends only on whether "FAILED" appears anywhere in the buffer, not on
     * globalStatus. Failure markers such as " - FAILED!!!" and "Validation FAILED" written by the
     * validators trigger it. The failure branch appends "Validation FAILED" itself, so any later
     * verdict on the same buffer is also FAILURE.
     */
    public String getGlobalStatus(StringBuffer output) {  

        if (output.toString().indexOf("FAILED") == -1) {
            // The success message goes to the log, stdout and the buffer. Its text contains no
            // "FAILED", so later verdicts on the same buffer are not affected.
            LogWriter.log.info("\nInstallation of the " + productFull + " Data Collector has been successfully validated.\n\n");
	        System.out.println("\nInstallation of the " + productFull + " Data Collector has been successfully validated.\n\n");
       		output.append("\nInstallation of the " + productFull + " Data Collector has been successfully validated.\n\n");
            return "SUCCESS";

        } else {
        	System.out.println();
        	System.out.println();
            LogWriter.log.info("Validation FAILED");
	        System.out.println("Validation FAILED\n");
       		output.append("Validation FAILED");
            LogWriter.log.info("There was a problem validating one or more components of the " + productFull + " Data Collector.");
            LogWriter.log.info("Please refer to the troubleshooting section of the " + productFull + " Data Collector ");
            LogWriter.log.info("Installation Guide for the subsystem from which you are collecting data.\n");
            LogWriter.log.info("If you are unable to resolve the issues even after consulting the steps in ");
            LogWriter.log.info("the " + productFull + " Data Collector Installation Guide, then mail the file");
	        // The support instructions point at metadata.log under appHome and use the configured
	        // company name.
	        LogWriter.log.info(appHome+File.separator+"mbs"+File.separator+"logs"+File.separator+"metadata.log to the " + company + " Global Support Services.\n\n");

	        System.out.println("\nThere was a problem validating one or more components of the " + productFull + " Data Collector.");
	        System.out.println("\nPlease refer to the troubleshooting section of the " + productFull + " Data Collector ");
	        System.out.println("Installation Guide for the subsystem from which you are collecting data.");
	        System.out.println("\nIf you are unable to resolve the issues even after consulting the steps in ");
	        System.out.println("the " + productFull + " Data Collector Installation Guide, then mail the file \n"+appHome+File.separator+"mbs"+File.separator+"logs"+File.separator+"metadata.log to the " + company + " Global Support Services.\n\n");

	        output.append("\n\nThere was a problem validating one or more components of the " + productFull + " Data Collector.");
	        output.append("\nPlease refer to the troubleshooting section of the " + productFull + " Data Collector ");
	        output.append("\nInstallation Guide for the subsystem from which you are collecting data.");
	        output.append("\nIf you are unable to resolve the issues even after consulting the steps in ");
	        output.append("\nthe " + productFull + " Data Collector Installation Guide, then mail the file \n"+appHome+File.separator+"mbs"+File.separator+"logs"+File.separator+"metadata.log to the " + company + " Global Support Services.\n\n");

            return "FAILURE";
	    }
    }

    /**
     * Builds the utility URL by appending "/servlet/util" to the configured URL as-is, so a
     * trailing slash in the config produces a double slash. It returns false only when building or
     * printing that URL throws. It returns true after reporting both steps as successful.
     */
    public boolean validateURLAndConnectivity(StringBuffer output) {
        
        // These log lines dereference mainProps outside the try, so the caller must have set it or
        // a NullPointerException escapes.
        LogWriter.log.info("Got the Domain Id from prop --> " + mainProps.getCollectorHeader().getDomainId());
        LogWriter.log.info("Got the Server Id if specified --> " + mainProps.getCollectorHeader().getSubSystemId());

        boolean caughtException = false;
        StringBuffer errBuf = null;
        String utilURL = null;

    	// Any exception here, for example from a missing loaded configuration, is treated as a
    	// connectivity failure rather than propagated.
    	try {
	        utilURL = CollectorConf.props.getURL() + "/servlet/util";
            LogWriter.log.info("Attempting to contact URL --> " + utilURL);
            System.out.print("Attempting to contact URL --> " + utilURL);
            output.append("Attempting to contact URL --> " + utilURL);
    	} catch (Exception ex) {
    		errBuf = new StringBuffer();

    		LogWriter.log.info("Caught an  Exception while trying to map Domain: " + mainProps.getCollectorHeader().getDomainId() + " to Group.");

    		caughtException = true;
        	
            // When JavaVersion.isJVER14 is true, each stack frame is listed on its own indented
            // line; otherwise only the exception message is kept.
            if (JavaVersion.isJVER14) {
	            StackTraceElement [] execElements = ex.getStackTrace();

	            for ( int i = 0; i < execElements.length; i++ ) {
	            	errBuf.append("       " + execElements[i] + "\n");
	            }
            } else {
            	errBuf.append(ex.getMessage());
            }
    	}
    	
    	// The " - FAILED!!!" marker written to the buffer is what makes getGlobalStatus report
    	// FAILURE later. Returning false makes both callers skip job validation.
    	if (caughtException) {
        	globalStatus = "FAILED";
            LogWriter.log.info(" - FAILED!!!");
        	System.out.println(" - FAILED!!!");
            output.append(" - FAILED!!!");
            LogWriter.log.info("Got the following Error while connecting to --> " + utilURL);
            System.out.println("Got the following Error while connecting to --> " + utilURL);
            output.append("\nGot the following Error while connecting to --> " + utilURL);
            LogWriter.log.info(errBuf.toString());
            System.out.println(errBuf.toString());
            output.append(errBuf.toString());
            return false;
    	} else {
        	globalStatus = "SUCCESS";
            LogWriter.log.info(" - SUCCESS");
        	System.out.println(" - SUCCESS");
            output.append(" - SUCCESS");
    	}
    	
        // The server group step is always reported as successful once the URL step has passed.
        LogWriter.log.info("Validating Server Group Setup");
        System.out.print("Validating Server Group Setup");
        output.append("\nValidating Server Group Setup");
        LogWriter.log.info(" - SUCCESS");
        System.out.println(" - SUCCESS");
        output.append(" - SUCCESS");
        return true;
    }
    
    /**
     * Walks every child of mainProps in order. For each child it sets props, builds the driver,
     * fills in the driver instance id and runs the active tasks. The first child whose driver
     * reports messages ends the whole method, so later children are not checked.
     */
    public void validateJobs(StringBuffer output) throws Exception{
        // The static debug flag is cleared before any driver in the loop is created.
        DriverManager.debug = false;

        MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType metaDataCollector = null;
        MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType = null;
        List childCollectors = mainProps.getMetaDataCollectorChild();

        int childCount = childCollectors.size();

        for (int i = 0; i < childCount; i++) {
        	metaDataCollectorType = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) childCollectors.get(i);
        	
        	props = metaDataCollectorType;

        	// Non-empty messages imply initDriver got past its null-connection check. That is why
        	// the connection is dereferenced below without a test.
        	StringBuffer messages = initDriver(metaDataCollectorType);
        	if (messages.length() > 0) {
	            LogWriter.log.info("{}", messages);
		        System.out.println("\n" + messages + "\n");
	            output.append(messages+"\n");

        		if (metaDataCollectorType
        				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() == null
        				|| metaDataCollectorType.getMetaDataCollectorHeader()
        					.getBackupProdConnection().getServerAddress().length() == 0) {
	            	LogWriter.log.info("Validation FAILED");
		       		// This text contains "FAILED", which is enough for getGlobalStatus to report
		       		// FAILURE.
		       		output.append("Validation FAILED\n");
        		} else {
        			LogWriter.log.info("Validation of " + metaDataCollectorType
            				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED");
			        System.out.println("Validation of " + metaDataCollectorType
                				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED\n");
		       		output.append("Validation of " + metaDataCollectorType
                				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED\n");
        		}
        		return;
        	}
        	
            // The child's subsystem id is copied into the driver only when the driver has no
            // positive instance id yet. An id the driver already holds is never overwritten.
            if (backupSystemHandle != null) {
            	if (metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId() != null &&
            			backupSystemHandle.getInstanceId() <= 0) {
                	backupSystemHandle.setInstanceId(metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId());
            	}
            }
            
            // A child with a null task list runs no tasks. Its driver has still been built and
            // validated above.
            if (metaDataCollectorType.getChildThread() != null) {
            	List childEvents = metaDataCollectorType.getChildThread();
            	
            	if (metaDataCollectorType.getAdditionalFields() != null && 
            			metaDataCollectorType.getAdditionalFields().getField10() != null && 
            			metaDataCollectorType.getAdditionalFields().getField10().trim().length() > 0) {
            		// field10 holds task-name fragments separated by '|'. StringTokenizer skips
            		// empty tokens, so "A||B" gives ["A", "B"].
            		StringTokenizer strTok = new StringTokenizer(metaDataCollectorType.getAdditionalFields().getField10(), "|");
            		includeList = new ArrayList();
            		
            		while (strTok.hasMoreElements()) {
            			includeList.add(strTok.nextElement());
            		}
            	
                	int childEventCount = childEvents.size();
            		int includeCount = includeList.size();

            		
            		String task = null;
            		// The include names form the outer loop, so tasks run in include-list order
            		// rather than config order. A task that contains two include names runs twice:
            		// with "Host|HostDetail", task "x.HostDetail" matches both.
            		for (int k = 0; k < includeCount; k++) {
            			task = (String) includeList.get(k);
            			
                		for (int j = 0; j < childEventCount; j++) {
                			metaDataCollector = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) childEvents.get(j);
                    		// A task is selected when its string contains the include name
                    		// anywhere, not only when it equals it.
                    		if (metaDataCollector.getTask().indexOf(task) != -1) {
		                		// Only tasks whose active flag is exactly 1 run; every other value
		                		// skips the task.
		                		if (metaDataCollector.getActive() == 1) {
		                			// The server id passed on is the collector header's subsystem
		                			// id when set, otherwise its domain id. Both come from
		                			// mainProps, not from the child header.
		                			if (mainProps.getCollectorHeader().getSubSystemId() != null) {
		                				validateJob(
		                						output,
		                            			metaDataCollector.getTask(),
		                    					mainProps.getCollectorHeader().getSubSystemId(),
		                    					mainProps.getCollectorHeader().getID(),
		                    					metaDataCollector,
		                    					metaDataCollectorType.getMetaDataCollectorHeader(),
		                    					backupSystemHandle);
		                   			} else {
		                				validateJob(
		                						output,
		                            			metaDataCollector.getTask(),
		                        				mainProps.getCollectorHeader().getDomainId(),
		                    					mainProps.getCollectorHeader().getID(),
		                    					metaDataCollector,
		                    					metaDataCollectorType.getMetaDataCollectorHeader(),
		                    					backupSystemHandle);
		                   			}
		                		}
                    		}
                		}
            		}
        		} else {
                	// Without a field10 filter, every active task runs in config order.
                	int childEventCount = childEvents.size();
                	
            		for (int j = 0; j < childEventCount; j++) {
            			metaDataCollector = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) childEvents.get(j);
	                		if (metaDataCollector.getActive() == 1) {
	                			if (mainProps.getCollectorHeader().getSubSystemId() != null) {
	                				validateJob(
	                						output,
	                            			metaDataCollector.getTask(),
	                    					mainProps.getCollectorHeader().getSubSystemId(),
	                    					mainProps.getCollectorHeader().getID(),
	                    					metaDataCollector,
	                    					metaDataCollectorType.getMetaDataCollectorHeader(),
	                    					backupSystemHandle);
	                   			} else {
	                				validateJob(
	                						output,
	                            			metaDataCollector.getTask(),
	                        				mainProps.getCollectorHeader().getDomainId(),
	                    					mainProps.getCollectorHeader().getID(),
	                    					metaDataCollector,
	                    					metaDataCollectorType.getMetaDataCollectorHeader(),
	                    					backupSystemHandle);
	                   			}
	                		}
            		}
            	}
        	}
        }
    }

    /**
     * Runs one task and records the result. The class name is the task text before the first '|'
     * ("com.a.Job|x" gives "com.a.Job"), or the whole text when there is no '|'. A class with the
     * five-argument constructor runs as a legacy listener. Otherwise the full task text is built
     * into a probe.
     */
    public void validateJob(StringBuffer output, String task, Long serverId, String id, Object aoConfig, Object headerConfig, Object backupSystemHandle) {
        try {

            // String.valueOf on a null Long gives the text "null", so a missing id reaches the job
            // as that string.
            String serverDomainId = String.valueOf(serverId);
            
            String className = null;
        	
        	if (task.indexOf("|")== -1) {
        		className = task;
        	} else {
        		className = task.substring(0, task.indexOf("|"));
        	}
        	
            System.out.print("Validating Job --> " + task);
            output.append("\nValidating Job --> " + task);

            ProcessMonitorListener listener = null;
            boolean legacy = true;

            // Only NoSuchMethodException from getConstructor switches to the probe path. A task
            // that is not a class name, or a constructor that throws, falls through to the outer
            // catch and is reported as FAILED.
            try {
                Class[] paramTypes = new Class[5];
                Object[] args = new Object[5];
                paramTypes[0] = Class.forName("java.lang.String");
                paramTypes[1] = Class.forName("java.lang.String");
                paramTypes[2] = Class.forName("java.lang.Object");
                paramTypes[3] = Class.forName("java.lang.Object");
                paramTypes[4] = Class.forName("java.lang.Object");

                Class job = Class.forName(className);

                Constructor ctor = job.getConstructor(paramTypes);

                args[0] = serverDomainId;
                args[1] = id;
                args[2] = aoConfig;
                args[3] = headerConfig;
                args[4] = backupSystemHandle;

                // No method is called on the listener other than getStatus, so all of a legacy
                // job's work must happen inside its constructor, which reads the child
                // configuration from the install checker of dc.legacy.
                com.renvizo.dc.legacy.PostInstallChecker.props = props;
                listener = (ProcessMonitorListener) ctor.newInstance(args);
            } catch (NoSuchMethodException e) {
            	// no legacy constructor: run the task as a probe instead
            	legacy = false;
            	
                // The probe gets the full task text, including anything after '|'. serverId + ""
                // also yields "null" for a null id.
                ProbeBuilder probeBuilder = new ProbeBuilder(task);
                ProbeConfigGenerator probeConfigGenerator = new ProbeConfigGenerator();
                ProbeConfig probeConfig = probeConfigGenerator.getConfig(id, serverId + "", probeBuilder.getProbeId());
                IProbe probe = probeBuilder.makeProbe();
                probe.setProbeConfig(probeConfig);
                // A probe that finishes without throwing adds no status text after its "Validating
                // Job" line. Probe failures show up only through the exception catch below.
                probe.process();
            }

            // Any non-empty status string counts as success and is printed as-is. getGlobalStatus
            // scans text, so a status that itself contains "FAILED" still turns the final verdict
            // into FAILURE.
            if (legacy) {
            	String status = StatusProcessor.getStatusString(listener.getStatus());

	            if (status != null && status.length() > 0) {
		            LogWriter.log.info(" - " + status);
		            System.out.println(" - " + status);
	                output.append(" - " + status);
	            	globalStatus = "SUCCESS";
	            } else {
	            	globalStatus = "FAILED";
	                LogWriter.log.info(" - FAILED!!!");
	                System.out.println(" - FAILED!!!");
	                output.append(" - FAILED!!!");
	            }
            }
        } catch (Exception ex) {
        	globalStatus = "FAILED";
            LogWriter.log.info(" - FAILED!!!");
            System.out.println(" - FAILED!!!");
            output.append(" - FAILED!!!");
            LogWriter.log.info("    Caught an Exception while executing task.");
            System.out.println("    Caught an Exception while executing task.");
            output.append("\n    Caught an Exception while executing task.");
            StringBuffer errBuf = new StringBuffer();
            errBuf.append("           " + ex.getMessage() + "\n");	    	   
            if (ex != null) {
                if (JavaVersion.isJVER14) {
                    StackTraceElement [] execElements = ex.getStackTrace();

                    for ( int i = 0; i < execElements.length; i++ ) {
		            	errBuf.append("           " + execElements[i] + "\n");
                    }
                } else {
	            	errBuf.append(ex.getMessage());
                }
            }
	    	ex.printStackTrace();
            output.append("\n" + errBuf);
        }
    }

    /**
     * Single-task form of the validateJobs loop body for one child. It publishes props, builds the
     * driver, stops on driver messages and fills the instance id. It then runs the given task
     * without checking its active flag or the field10 include list.
     */
    public void validateJob(StringBuffer output, 
    		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType, 
    		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType metaDataCollector) throws Exception{
    	
    	props = metaDataCollectorType;
    	
    	StringBuffer messages = initDriver(metaDataCollectorType);
    	if (messages.length() > 0) {
            LogWriter.log.info("{}", messages);
            System.out.println("\n" + messages + "\n");
            output.append(messages+"\n");

    		// As in validateJobs, reaching here means initDriver passed its null-connection check,
    		// so the connection can be dereferenced.
    		if (metaDataCollectorType
    				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() == null
    				|| metaDataCollectorType.getMetaDataCollectorHeader()
    					.getBackupProdConnection().getServerAddress().length() == 0) {
            	LogWriter.log.info("Validation FAILED");
		        System.out.println("Validation FAILED\n");
	       		output.append("Validation FAILED\n");
    		} else {
    			LogWriter.log.info("Validation of " + metaDataCollectorType
        				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED");
		        System.out.println("Validation of " + metaDataCollectorType
            				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED\n");
	       		output.append("Validation of " + metaDataCollectorType
            				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + " FAILED\n");
    		}
    		return;
    	}
    	
        // The same rule as validateJobs: the subsystem id is applied only when the driver's
        // instance id is not positive.
        if (backupSystemHandle != null) {
        	if (metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId() != null &&
        			backupSystemHandle.getInstanceId() <= 0) {
            	backupSystemHandle.setInstanceId(metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId());
        	}
        }
        
		// The subsystem id is preferred over the domain id, both read from mainProps.
		if (mainProps.getCollectorHeader().getSubSystemId() != null) {
			validateJob(
					output,
	    			metaDataCollector.getTask(),
					mainProps.getCollectorHeader().getSubSystemId(),
					mainProps.getCollectorHeader().getID(),
					metaDataCollector,
					metaDataCollectorType.getMetaDataCollectorHeader(),
					backupSystemHandle);
   		} else {
			validateJob(
					output,
	    			metaDataCollector.getTask(),
					mainProps.getCollectorHeader().getDomainId(),
					mainProps.getCollectorHeader().getID(),
					metaDataCollector,
					metaDataCollectorType.getMetaDataCollectorHeader(),
					backupSystemHandle);
   		}

		// Set only when the method runs to the end. The early return after driver messages leaves
		// the static flag unchanged.
		ValidateUtil.validate = 1;
    }

    /**
     * Sets the validation system properties before init so configuration loading sees them. It
     * then loops over a top menu: numbers 1 to n open a collector's task menu, n+1 checks every
     * collector and n+2 exits. With three collectors, 4 means all and 5 means exit.
     */
    public static void main(String[] args) {
    	
    	System.setProperty("validate", "2");
    	System.setProperty("validationMode", "Y");
    	System.setProperty(PostInstallChecker.NO_DNS_LOOKUP, "true");
    	System.setProperty(PostInstallChecker.CHECK_INSTALL, "true");

        try {
            PostInstallChecker.init();

            PostInstallChecker checker = new PostInstallChecker();
            StringBuffer output = new StringBuffer();
            List collectors = null;
            
            System.out.println("\n");

            boolean isJVER14 = JavaVersion.isJVER14;
            
            // With no collector section in the configuration, the menus are skipped and the
            // program exits right away.
            if (CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null) {
                collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
                int collectorCount = collectors.size();
                // The loop ends only through System.exit or an exception reaching the outer catch.
                while (true) {
	                int option = 0;
	                int i = 0;
	
	                if (collectorCount >= 1) {
	            	System.out.println();
	            	System.out.println();
                	System.out.println("Meta Collectors");
                	System.out.println("---------------");
                	System.out.println();
                	
                    for (i = 0; i < collectorCount; i++) {
                    	// Listing reassigns mainProps for each entry, so afterwards it points at
                    	// the last collector. Each action path therefore sets it again from the
                    	// chosen index.
                    	mainProps = ((MetaDataCollectorsType.MetaDataCollectorType) collectors.get(i));
                        printSubSystemWithIndex(i, "");
                    	
                        // The summary shows only the first child and needs every collector to have
                        // at least one; get(0) on an empty list throws.
                        if (((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
                        		.getMetaDataCollectorHeader().getBackupProdConnection() != null &&				
                        		((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
            	        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
            	        			((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
            	        				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0 &&
            	        			((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
            	        				.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() != 0) {
                            // Shows "address:port" when a port is set, only the address when the
                            // port is 0, and nothing when there is no connection or the address is
                            // empty.
                            System.out.println
                        	("          Device to probe: " + ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
                	        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" +
                	        			((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
                	        				.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() );
                        } else if (((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
                        		.getMetaDataCollectorHeader().getBackupProdConnection() != null &&				
                			((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
	        					.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
	        					((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
	        						.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0) {
                            System.out.println
                                ("          Device to probe: " + ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
        	        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
                        }
                        
                        if (((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
                        		.getMetaDataCollectorHeader().getBackupSoftwareHome() != null &&				
                            	((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
                    	        	.getMetaDataCollectorHeader().getBackupSoftwareHome().length() > 0) {
                            System.out.println
                        	("          Software Home: " + ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
                	        			.getMetaDataCollectorHeader().getBackupSoftwareHome());
                        }

                        System.out.println();
                    }

	            	// The loop leaves i equal to collectorCount, so the pre-increments label these
	            	// entries n+1 and n+2, matching the checks below.
	            	System.out.println("    " + ++i + ". Perform Checkinstall for all of the above");
	                System.out.println();
	            	System.out.println("    " + ++i + ". Exit");
	                System.out.println();

	                Scanner in = new Scanner(System.in);
	                System.out.print("  Choose the task you want executed: ");

	                // if the user enters an invalid option, the scanner won't parse an integer 
	                // so if we get an exception, reinitialize the scanner and prompt again
	                
	                while(true) {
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
	                
	                // Each collector checked in this run gets a fresh output buffer, so its
	                // verdict reflects only that collector.
	                if (option == collectorCount+1){
	                	for (int j = 0; j < collectorCount; j++){
		                   // Each collector's exception is caught separately, so one failing
		                   // collector does not stop the rest.
		                   try {
		                	   output = new StringBuffer();
	                 		   executeCheck(collectors, j, output, checker);
		                   } catch (Exception ex) {
		        		       System.out.println("Caught an Exception while checking task.");
		        		       ex.printStackTrace();
		        		       System.out.println();	
		                   }
	                	}
	                	Scanner in = new Scanner(System.in);
	                	System.out.print("  Press enter key to continue... ");
	                	in.nextLine();
	                }else if (option == collectorCount+2 || collectorCount < 1){
	                	System.exit(0);
	                }else if (option >= 1 && option <= collectorCount){
	                   // Option k opens the collector at index k-1. A number outside 1 to n+2
	                   // shows the menu again.
	                   executeIndividualInstanceCheck(collectors, option - 1, output, checker);
	                }
	                
	                System.out.println();
	                System.out.println();
                }
            }

            System.out.println();
            System.out.println();
            // Reached only when no collector section exists, because the menu loop never breaks.
            System.exit(0);
        } catch (Exception ex) {
            // Exceptions from init or the top menu end up here. main then returns without calling
            // System.exit.
            ex.printStackTrace();
        }
    }

    
    /**
     * Task menu for the first child of collector i. Only tasks that are non-blank and do not start
     * with '#' are listed and numbered 1 to m. After them come m+1 for all, m+2 for the previous
     * menu and m+3 for exit.
     */
    private static void executeIndividualInstanceCheck(List collectors, int i, StringBuffer output, PostInstallChecker checker) throws Exception{
        // Sets the shared collector before anything reads it, because
        // executeIndividualInstanceChildThreadCheck prints mainProps' id.
        mainProps = ((MetaDataCollectorsType.MetaDataCollectorType) collectors.get(i));
            
        MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorChildType = ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0));
            
        // Assumes the first child has a non-null task list. The size is read once and reused on
        // every menu round.
        int threadCount = metaDataCollectorChildType.getChildThread().size();
        
        while (true) {
        	// Rebuilt each round. Index k-1 holds the task shown as number k, so menu numbers map
        	// to listed tasks rather than config positions.
        	ArrayList tasks = new ArrayList();
            int taskIndex = 0;
            int option = 0;
            int j = 0;
            int count = threadCount;
            
            // With no configured tasks, the header and listing are skipped, j stays 0 and only
            // options 1 to 3 are offered.
            if (count > 0) {
        	System.out.println();
        	System.out.println();
        	printSubSystems();
            if (metaDataCollectorChildType
            		.getMetaDataCollectorHeader().getBackupProdConnection() != null &&				
            		metaDataCollectorChildType
            			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
            			metaDataCollectorChildType
            				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0 &&
            			metaDataCollectorChildType
            				.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() != 0) {
                System.out.println
            	("    Device to probe: " + metaDataCollectorChildType
    	        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" +
    	        		metaDataCollectorChildType
    	        				.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() );
            } else if (metaDataCollectorChildType
            		.getMetaDataCollectorHeader().getBackupProdConnection() != null &&				
        			metaDataCollectorChildType
    					.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
    					metaDataCollectorChildType
    						.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0) {
                System.out.println
                    ("    Device to probe: " + metaDataCollectorChildType
	        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
            }
            if (metaDataCollectorChildType
            		.getMetaDataCollectorHeader().getBackupSoftwareHome() != null &&				
            	metaDataCollectorChildType
        	        	.getMetaDataCollectorHeader().getBackupSoftwareHome().length() > 0) {
                System.out.println
            	("    Software Home  : " + metaDataCollectorChildType
    	        			.getMetaDataCollectorHeader().getBackupSoftwareHome());
            }
	        System.out.println();
	        System.out.println();

            // list only tasks that are set and not commented out with '#'
            for (taskIndex = 0; taskIndex < count; taskIndex++) {
            	// For example, with five tasks where the second starts with '#' and the fourth is
            	// blank, three are listed. Options 4, 5 and 6 are then all, previous and exit.
            	if (((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) metaDataCollectorChildType.getChildThread().get(taskIndex)).getTask() != null && 
            			((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) metaDataCollectorChildType.getChildThread().get(taskIndex)).getTask().trim().length() > 0 && ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) metaDataCollectorChildType.getChildThread().get(taskIndex)).getTask().charAt(0) != '#') {
            		System.out.println("    " + (j+1) + ". " + ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) metaDataCollectorChildType.getChildThread().get(taskIndex)).getTask());
            		System.out.println();
            		j++;
            		tasks.add(metaDataCollectorChildType.getChildThread().get(taskIndex));
            	}
            }
            }
        	// From here on, count is the number of listed tasks, so the option arithmetic below
        	// matches the displayed numbers.
        	count = j;
            if (count == 0) {
            	System.out.println();
        		System.out.println("    No tasks configured");
        		System.out.println();
            }
           	System.out.println("    " + ++j + ". Perform Checkinstall for all of the above");
            System.out.println();
           	System.out.println("    " + ++j + ". Previous Menu Group");
            System.out.println();
           	System.out.println("    " + ++j + ". Exit");
            System.out.println();

		    Scanner in = new Scanner(System.in);
            System.out.print("  Choose the task you want executed: ");
        
            // if the user enters an invalid option, the scanner won't parse an integer 
            // so if we get an exception, reinitialize the scanner and prompt again

	        while(true) {
	            try {

                    option = in.nextInt();
                    break;
                } catch (InputMismatchException e) {
                    in = new Scanner(System.in);
                }
            }

            System.out.println();
            System.out.println();

            // Running all tasks gives each one a fresh buffer and passes singleRun false. No
            // verdict is printed and there is no pause between tasks.
            if (option == count+1) {
	            for (taskIndex = 0; taskIndex < count; taskIndex++) {
	            	try {
	            		output = new StringBuffer();
	            		executeIndividualInstanceChildThreadCheck(metaDataCollectorChildType, (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType)tasks.get(taskIndex), output, checker, false);
	            	} catch (Exception ex) {
	    	    	   System.out.println("Caught an Exception while checking task.");
	    	    	   ex.printStackTrace();
	    	    	   System.out.println();
	            	}
	            }
            }else if (option == count+2){
            	// Returns to main's loop, which redisplays the collector menu.
            	return;
            }else if (option == count+3){
            	System.exit(0);
            }else{
               try {
            	   output = new StringBuffer();

               		// A single task gets a fresh buffer, so earlier failures do not affect its
               		// verdict. An out-of-range number makes tasks.get throw, which is reported
               		// here before the menu repeats.
               		executeIndividualInstanceChildThreadCheck(metaDataCollectorChildType, (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType)tasks.get(option - 1), output, checker, true);

               } catch (Exception ex) {
    	    	   System.out.println("Caught an Exception while checking task.");
    	    	   ex.printStackTrace();
    	    	   System.out.println();
               }
            }

            System.out.println();
            System.out.println();
        }
    }
    
    /**
     * Prints the header for one task, then runs the connectivity check and, if it passes, the
     * three-argument validateJob on a single task. It relies on the caller having set mainProps.
     * Only a single run prints the verdict and waits for Enter.
     */
    private static void executeIndividualInstanceChildThreadCheck(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorChildType, MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType childThreadType, StringBuffer output, PostInstallChecker checker, boolean singleRun) throws Exception{
    	System.out.println();
    	System.out.println();
    	
    	printSubSystems();
        if (metaDataCollectorChildType
        		.getMetaDataCollectorHeader().getBackupProdConnection() != null &&				
        		metaDataCollectorChildType
        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
        			metaDataCollectorChildType
        				.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0 &&
        			metaDataCollectorChildType
        				.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() != 0) {
            System.out.println
        	("    Device to probe: " + metaDataCollectorChildType
	        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" +
	        		metaDataCollectorChildType
	        				.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() );
        } else if (metaDataCollectorChildType
        		.getMetaDataCollectorHeader().getBackupProdConnection() != null &&				
    			metaDataCollectorChildType
					.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
					metaDataCollectorChildType
						.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0) {
            System.out.println
                ("    Device to probe: " + metaDataCollectorChildType
        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
        }
        if (metaDataCollectorChildType
        		.getMetaDataCollectorHeader().getBackupSoftwareHome() != null &&				
            	metaDataCollectorChildType
        	        .getMetaDataCollectorHeader().getBackupSoftwareHome().length() > 0) {
            System.out.println
        	("    Software Home  : " + metaDataCollectorChildType
	        		.getMetaDataCollectorHeader().getBackupSoftwareHome());
        }
        System.out.println("    Task           : " + childThreadType.getTask());
        
        // Identifies the collector by mainProps' header id, which must belong to the same
        // collector as the child passed in.
        output.append("Checkinstall for Meta Collector --> " + mainProps.getCollectorHeader().getID() + "\n");

        System.out.println();
        System.out.println();

        // When connectivity fails, the job is skipped; its FAILED marker is already in the buffer.
        if (checker.validateURLAndConnectivity(output)) {
        	checker.validateJob(output, metaDataCollectorChildType, childThreadType);
        }
        
        // In run-all mode no verdict is computed, so the per-task results appear only as the lines
        // already printed.
        if (singleRun) {
        	checker.getGlobalStatus(output);
	       	Scanner in = new Scanner(System.in);
	       	System.out.print("  Press enter key to continue... ");
	       	in.nextLine();
        }
    }

    /**
     * Checks one whole collector. It sets mainProps, prints a summary from its first child, runs
     * the connectivity check and then validateJobs. The verdict always runs, so a failed
     * connectivity step still produces a FAILURE summary.
     */
    private static void executeCheck(List collectors, int i, StringBuffer output, PostInstallChecker checker) throws Exception{
    	System.out.println();
    	System.out.println();

    	mainProps = ((MetaDataCollectorsType.MetaDataCollectorType) collectors.get(i));

        LogWriter.log.info("Checkinstall for Meta Collector --> " + mainProps.getCollectorHeader().getID());
        output.append("Checkinstall Checkinstall for Meta Collector --> " + mainProps.getCollectorHeader().getID() + "\n");

        printSubSystemWithIndex(i, "Validating: ");
        System.out.println();

        

        if (((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
            		.getMetaDataCollectorHeader().getBackupProdConnection() != null &&				
    		((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
	        		.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
	        		((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
	        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0 &&
	        		((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
	        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() != 0) {
            System.out.println
        	("          Device to probe: " + ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
	        		.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" +
	        		((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
	        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() );
        } else if (((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
            		.getMetaDataCollectorHeader().getBackupProdConnection() != null &&				
			((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
        		.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() != null &&
        		((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
        			.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0) {
            System.out.println
                ("          Device to probe: " + ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
    	        		.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
        }
        
        if (((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
            	.getMetaDataCollectorHeader().getBackupSoftwareHome() != null &&				
        		((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
    	        	.getMetaDataCollectorHeader().getBackupSoftwareHome().length() > 0) {
            System.out.println
        	("            Software Home: " + ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) mainProps.getMetaDataCollectorChild().get(0))
	        		.getMetaDataCollectorHeader().getBackupSoftwareHome());
        }
        
        System.out.println
    	("        Meta Collector ID: " + mainProps.getCollectorHeader().getID());
        System.out.println();
        System.out.println();

        // validateJobs runs only after connectivity passes. Its own early return on driver
        // messages still leaves a "FAILED" marker for the verdict below.
        if (checker.validateURLAndConnectivity(output)) {
        	checker.validateJobs(output);
        }
        checker.getGlobalStatus(output);
    }

    /**
     * Numbers entries from 1: i = 0 with msg "Validating: " prints "    1. Validating: " followed
     * by the label of the current mainProps.
     */
    private static void printSubSystemWithIndex(int i, String msg) {
    	System.out.println("    " + (i + 1) + ". " + msg + getSubSystemName());
    }
    
    /**
     * Maps the vendor id in mainProps' collector header to a display label by testing one id at a
     * time. An id not listed gives an empty string, so the printed line ends after its prefix.
     */
    private static String getSubSystemName() {
	    return mainProps.getCollectorHeader().getVendorId() == 4 ? "IBM Tivoli Storage Manager" :
	        mainProps.getCollectorHeader().getVendorId() == 3 ? "EMC LEGATO NetWorker" :
	        mainProps.getCollectorHeader().getVendorId() == 6 ? "HP Data Protector":
	        mainProps.getCollectorHeader().getVendorId() == 21 ? "Hitachi Storage Arrays":
	        mainProps.getCollectorHeader().getVendorId() == 222 ? "EMC Symmetrix/DMX Arrays":
	        mainProps.getCollectorHeader().getVendorId() == 221 ? "EMC CLARiiON Arrays":
	        mainProps.getCollectorHeader().getVendorId() == 223 ? "EMC VNX Arrays":
	        mainProps.getCollectorHeader().getVendorId() == 25 ? "IBM Enterprise Storage Arrays":
	        mainProps.getCollectorHeader().getVendorId() == 26 ? "IBM Midrange Storage Arrays":
	        mainProps.getCollectorHeader().getVendorId() == 27 ? "IBM SVC":
	        mainProps.getCollectorHeader().getVendorId() == 254 ? "IBM XIV Arrays":
	        mainProps.getCollectorHeader().getVendorId() == 23 ? "NetApp Filers":
	        mainProps.getCollectorHeader().getVendorId() == 10 ? "Host Resources":
	        mainProps.getCollectorHeader().getVendorId() == 51 ? "VMWARE":
	        mainProps.getCollectorHeader().getVendorId() == 28 ? "HP EVA":
	        mainProps.getCollectorHeader().getVendorId() == 241 ? "HP 3PAR":
	        mainProps.getCollectorHeader().getVendorId() == 7 ? "EMC Avamar":
	        mainProps.getCollectorHeader().getVendorId() == 701 ? "Brocade Switches":
	        mainProps.getCollectorHeader().getVendorId() == 702 ? "McData Switches":
	        mainProps.getCollectorHeader().getVendorId() == 703 ? "Cisco Switches":
	        mainProps.getCollectorHeader().getVendorId() == 32 ? "EMC Data Domain":
	        mainProps.getCollectorHeader().getVendorId() == 5 ? "CommVault Simpana":
	        mainProps.getCollectorHeader().getVendorId() == 29 ? "Dell Compellent":
	        mainProps.getCollectorHeader().getVendorId() == 1 ? "Symantec NetBackup":
	        mainProps.getCollectorHeader().getVendorId() == 801 ? "File Analytics" : "";
    }

    /**
     * Prints the label for whichever collector mainProps currently holds, so callers set mainProps
     * first.
     */
    private static void printSubSystems() {
        System.out.println
        	("Meta Collector     : " + getSubSystemName());
    }
}
