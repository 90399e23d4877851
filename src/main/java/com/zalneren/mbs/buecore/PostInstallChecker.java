/*
 * Validates a collector installation from the command line and reports each step to the log, the
 * console and a StringBuffer per checked child thread. main first sets up logging and the
 * collector configuration.
 * It then loads the event-collector configuration named by the first argument and, for every child
 * thread whose subsystem id equals the second argument, runs the driver check, the server check
 * and the status summary in that order. The driver check builds a Properties set from the chosen
 * child thread, creates the configured BackupDriver by class name and initialises it.
 * getGlobalStatus decides the overall outcome only by searching the buffer for the word
 * "FAILED", so every failing step must append it.
 */
package com.zalneren.mbs.buecore;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.EventCollectorsType;
import com.renvizo.dc.framework.common.AgentVersion;
import com.renvizo.dc.spi.protocolHandler.Mailer;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.JavaVersion;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.zalneren.burAdaptor.BackupDriver;
import com.zalneren.mbs.common.BackupGenerator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 *
 * This class validates a Data Collector installation from the command line.
 * It is used post installation to check that the backup system driver can be set up.
 */

public class PostInstallChecker
{
    /**
     * Home directory read from a system property by setAppHome; every conf and log path is built
     * from it, so it stays null until initSettings has run.
     */
    private static String appHome = null;
    /**
     * Subsystem id as text, set in validateURLAndConnectivity and parsed back to a long before it
     * is handed to the driver.
     */
    private String instanceId = null;

    private static String localhost = null;
    //set default value
    private String globalStatus = null;

    /**
     * Default names used in the status messages; the static block replaces them when the
     * properties file gives a non-blank value.
     */
    private static String productFull="RENVIZO StorageConsole";
    private static String company="RENVIZO";

    public static final String separator = File.separator;
    private ArrayList includeList = new ArrayList();


    /**
     * Holds the last Properties set built by initBackupSystemConfig.
     */
    protected Properties backupSystemProps = null;
    /**
     * Created by initDriver; stays null when driver setup fails, so it is used only on the success
     * path of validateURLAndConnectivity.
     */
    private BackupDriver backupSystemHandle = null;

    /**
     * Child-thread configuration chosen in main; it must be set before initDriver or
     * initBackupSystemConfig runs, since both read it without a null check.
     */
    public EventCollectorsType.EventCollectorType.ChildThreadType props = null;

    static{
        // Runs once when the class loads, before main, and reads backupsystem.properties under the
        // home directory's mbs/conf. A key is applied only when present and non-blank after
        // trimming, but the untrimmed value is used. For example, "   " keeps the default, while "
        // X " is used with its spaces. Proxy keys become JVM-wide proxy system properties. Any
        // failure, including a missing home property that gives a path starting with "null", only
        // prints a message and leaves the defaults.
        Properties props = new Properties();
        try{
            //loading properties like proxy, company name etc
            FileInputStream propIn = new FileInputStream(System.getProperty("RENVIZO_HOME")+File.separator+"mbs"+File.separator+"conf"+File.separator+"backupsystem.properties");
            try {
                props.load(new BufferedInputStream(propIn));
            } finally {
                propIn.close();
            }
            if(props.getProperty("bvProductFull") != null && props.getProperty("bvProductFull").trim().length() > 0)
                productFull = props.getProperty("bvProductFull");
            if(props.getProperty("bvCompany") != null && props.getProperty("bvCompany").trim().length() > 0)
                company = props.getProperty("bvCompany");
            if(props.getProperty("HTTP_PROXY") != null && props.getProperty("HTTP_PROXY").trim().length() > 0)
                System.setProperty("http.proxyHost",props.getProperty("HTTP_PROXY"));
            if(props.getProperty("HTTP_PROXY_PORT") != null && props.getProperty("HTTP_PROXY_PORT").trim().length() > 0)
                System.setProperty("http.proxyPort",props.getProperty("HTTP_PROXY_PORT"));
            if(props.getProperty("HTTPS_PROXY") != null && props.getProperty("HTTPS_PROXY").trim().length() > 0)
                System.setProperty("https.proxyHost",props.getProperty("HTTPS_PROXY"));
            if(props.getProperty("HTTPS_PROXY_PORT") != null && props.getProperty("HTTPS_PROXY_PORT").trim().length() > 0)
                System.setProperty("https.proxyPort",props.getProperty("HTTPS_PROXY_PORT"));
            // The exclude list is also skipped when it still holds the literal placeholder text
            // "$PROXY_EXCLUDE_HOSTS$".
            if(props.getProperty("PROXY_EXCLUDE_HOSTS") != null && props.getProperty("PROXY_EXCLUDE_HOSTS").trim().length() > 0 &&  !props.getProperty("PROXY_EXCLUDE_HOSTS").equals("$PROXY_EXCLUDE_HOSTS$"))
                System.setProperty("http.nonProxyHosts",props.getProperty("PROXY_EXCLUDE_HOSTS"));

        }catch(Exception e){
            //Exception handling
            System.out.println("AptConstants. static init. Failed to open the properties "+"backupsystem.properties");
        }
    }

    /**
     * Reads the logger configuration from mbs/conf under appHome and forces DEBUG level, so the
     * debug lines in initBackupSystemConfig are written.
     */
    private static void initLogWriter() throws Exception{
        LogWriter.init(appHome +separator +"mbs"+separator+"conf"+ separator +"eventcollectorlogger.xml");
        LogWriter.resetLogLevel("DEBUG");
    }

    /**
     * Fills the static CollectorConf.props, which later supplies the collector URL, the collector
     * ID and the mail host. It must run before validateURLAndConnectivity and
     * initBackupSystemConfig.
     */
    private void initSystemConfig() throws Exception{
        CollectorConf.loadProperties(appHome +separator +"mbs"+separator+"conf"+ separator +"collectorconfig.xml");
        Mailer.setSMTPHost(CollectorConf.props.getMail().getHost());
    }

    /**
     * appHome must be set first because both helpers build their paths from it. Any exception here
     * reaches main, which prints it and runs no checks.
     */
    private void initSettings() throws Exception{
        setAppHome();

        //Init the log writer
        initLogWriter();

        //Loads the properties from the collectorconfig.xml file
        initSystemConfig();
    }

    /**
     * Reads a JVM system property, not an environment variable. Without it appHome is null and
     * paths begin with "null".
     */
    private void setAppHome(){
        Properties sysProps = null;
        sysProps = System.getProperties();
        appHome = sysProps.getProperty("RENVIZO_HOME");
    }

	/**
	 * Set the main data members for the Backup System handle class
	 * within this class.
	 */
	private void initDriver() throws Exception{
        // Loads the driver class named in the configuration and creates it with its no-argument
        // constructor. A missing class or failed cast propagates to validateURLAndConnectivity,
        // which reports FAILED. Config and domain id are set before init() so the driver has them
        // when it initialises.
        backupSystemHandle = (BackupDriver)Class.forName(props.getBackupProdConnection().getBackupProdDriver()).newInstance();
        backupSystemHandle.setConfig(initBackupSystemConfig());
        backupSystemHandle.setDomainId(props.getDomainId());
        backupSystemHandle.init();
    }

    /**
     * Sets the properties for the BackupSystem Driver
     */
    public Properties initBackupSystemConfig() throws Exception{
        // Logged at debug level, which initLogWriter has enabled.
        LogWriter.log.debug("The SystemConf--> "+props.getSubSystemId());
        LogWriter.log.debug("The SystemConf--> "+props.getBackupProdConnection().getBackupProdDriver());
        Properties backupProperties = new Properties();
        // Optional values are set only when non-null, because Properties inherits Hashtable's rule
        // that a null value throws NullPointerException.
        if(props.getBackupSoftwareHome() != null)
            backupProperties.setProperty("BACKUP_SW_HOME", props.getBackupSoftwareHome());

        // Concatenating with an empty string stores the value's text form.
        backupProperties.setProperty("VENDOR_ID", props.getVendorId()+"");
        if( props.getExcludeServers() != null )
            backupProperties.setProperty("EXCLUDE_SERVERS", props.getExcludeServers());

        //Database Connection properties
        backupProperties.setProperty("serverAddress", props.getBackupProdConnection().getServerAddress()+"");
        // A port of 0 counts as unset, so the key is left out instead of being stored as "0".
        if(props.getBackupProdConnection().getServerPort() != 0)
            backupProperties.setProperty("serverPort", props.getBackupProdConnection().getServerPort()+"");
        if(props.getBackupProdConnection().getUserId() != null)
            backupProperties.setProperty("userId", props.getBackupProdConnection().getUserId());
        if(props.getBackupProdConnection().getPassword() != null)
            backupProperties.setProperty("password", props.getBackupProdConnection().getPassword());
        // Pool settings are always written, even when zero.
        backupProperties.setProperty("maxConnections", props.getBackupProdConnection().getMaxConnections()+"");
        backupProperties.setProperty("minConnections", props.getBackupProdConnection().getMinConnections()+"");
        backupProperties.setProperty("expirationTime", props.getBackupProdConnection().getExpirationTime()+"");
        backupProperties.setProperty("connectionRetry", props.getBackupProdConnection().getConnectionRetry()+"");
        // The server address is stored a second time under this key.
        backupProperties.setProperty("MANAGEMENT_SERVER", props.getBackupProdConnection().getServerAddress()+"");
        // Needs CollectorConf.props loaded by initSystemConfig, otherwise this throws.
        backupProperties.setProperty("COLLECTOR_NAME", CollectorConf.props.getID());
        // add remote host properties of the event collector
        if(BackupGenerator.props.getRemoteHost() != null){
            // Remote host values come from the static BackupGenerator.props set in main. A null
            // domain, user or password throws here, and initDriver's caller reports it as FAILED.
            backupProperties.setProperty("RemoteHost.serverAddress", BackupGenerator.props.getRemoteHost().getServerAddress());
            backupProperties.setProperty("RemoteHost.domain", BackupGenerator.props.getRemoteHost().getDomain());
            backupProperties.setProperty("RemoteHost.userId", BackupGenerator.props.getRemoteHost().getUserId());
            backupProperties.setProperty("RemoteHost.password", BackupGenerator.props.getRemoteHost().getPassword());
            backupProperties.setProperty("RemoteHost.OS", BackupGenerator.props.getRemoteHost().getOS()+"");
        }
        // Kept on the instance so that later code sees the same set that was passed to the driver.
        this.backupSystemProps = backupProperties;
		return backupProperties;
	}

    /**
     *
     * No GUI version. Called from Command Line
     */
    public PostInstallChecker() throws Exception{

    }

    /**
     * Appends messages to the output stream and returns the FAILURE or SUCCESS status.
     * If 'FAILURE', appropriate information on contacting appropriate people is
     * appended to the output buffer.
     */
    public String getGlobalStatus(StringBuffer output){
        // The outcome comes only from the buffer text: a "FAILED" anywhere means failure. For
        // example, " - SUCCESS ... FAILED!!!" yields FAILURE. Each message goes to the log, the
        // console and the buffer alike.
        if( (output.toString()).indexOf("FAILED") == -1){
            LogWriter.log.info("\nInstallation of the "+productFull+" Data Collector has been successfully validated.\n\n");
            System.out.println("\nInstallation of the "+productFull+" Data Collector has been successfully validated.\n\n");
            output.append("\nInstallation of the "+productFull+" Data Collector has been successfully validated.\n\n");
            return "SUCCESS";
        }else{
            // The log directory shown to the user is built from appHome.
            LogWriter.log.info("There was a problem validating one or more components of the "+productFull+" Data Collector.");
            LogWriter.log.info("Please refer to the troubleshooting section of the "+productFull+" Data Collector ");
            LogWriter.log.info("Installation Guide for more information.\n");
            LogWriter.log.info("If you are unable to resolve the issues even after consulting the steps in ");
            LogWriter.log.info("the "+productFull+" Data Collector Installation Guide, then mail the contents of ");
            LogWriter.log.info(appHome+File.separator+"mbs"+File.separator+"logs"+File.separator + " directory to the "+company+" Global Support Services.\n\n");

            System.out.println("\nThere was a problem validating one or more components of the "+productFull+" Data Collector.");
            System.out.println("\nPlease refer to the troubleshooting section of the "+productFull+" Data Collector ");
            System.out.println("Installation Guide for more information.");
            System.out.println("\nIf you are unable to resolve the issues even after consulting the steps in ");
            System.out.println("the "+productFull+" Data Collector Installation Guide, then mail the contents of \n"+appHome+File.separator+"mbs"+File.separator+"logs"+File.separator + " directory to the "+company+" Global Support Services.\n\n");

            output.append("\n\nThere was a problem validating one or more components of the "+productFull+" Data Collector.");
            output.append("\nPlease refer to the troubleshooting section of the "+productFull+" Data Collector ");
            output.append("\nInstallation Guide for more information.");
            output.append("\nIf you are unable to resolve the issues even after consulting the steps in ");
            output.append("\nthe "+productFull+" Data Collector Installation Guide, then mail the contents of \n"+appHome+File.separator+"mbs"+File.separator+"logs"+File.separator + " directory to the "+company+" Global Support Services.\n\n");

            // main ignores this return value; the text appended to the buffer and the console is
            // the visible result.
            return "FAILURE";
        }
    }

    /**
     * This method reports the Collector URL and initializes the BackupDriver class.
     * If the driver cannot be set up, the error is appended to the output buffer and
     * false is returned.<br><br>Otherwise the instance id is passed on to the
     * BackupDriver class and true is returned.
     */
    public boolean validateURLAndConnectivity(StringBuffer output){
        // The flag and trace let all reporting happen after the try block, whichever step failed.
        boolean caughtException = false;
        StringBuffer trace = null;
        String utilURL = null;
        try{
            // check Collector name
            utilURL = CollectorConf.props.getURL()+"/servlet/util";
            LogWriter.log.info("Attempting to contact URL --> "+utilURL);
            System.out.print("Attempting to contact URL --> "+utilURL+ " ");
            output.append("Attempting to contact URL --> "+utilURL+ " ");
            initDriver();
            // A null subsystem id throws here and is reported as a failure, like a driver error.
            instanceId = props.getSubSystemId().toString();

        }catch(Exception ex){
            trace =new StringBuffer();
            LogWriter.log.info("Caught an  Exception while trying to check Collector name.");
            caughtException = true;
            // When the JVER14 flag is set, every stack frame is listed with indentation; otherwise
            // only the exception message is kept.
            if( com.renvizo.dc.util.JavaVersion.isJVER14 ){
                StackTraceElement[] execElements = ex.getStackTrace();
                for(int i = 0 ; i < execElements.length ; i++){
                    trace.append("       "+execElements[i]+"\n");
                }
            }else{
               trace.append(ex.getMessage());
            }


        }

        // Appending " - FAILED!!!" is what later makes getGlobalStatus return FAILURE.
        if(caughtException){
            globalStatus = "FAILED";
            LogWriter.log.info(" - FAILED!!!");
            System.out.println(" - FAILED!!!");
            output.append(" - FAILED!!!");
            LogWriter.log.info("Got the following Error while connecting to --> "+utilURL);
            System.out.println("Got the following Error while connecting to --> "+utilURL);
            output.append("\nGot the following Error while connecting to --> "+utilURL);
            LogWriter.log.info(trace.toString());
            System.out.println(trace.toString());
            output.append(trace.toString());
            return false;
        }else{
            // The instance id is given to the driver only after init() succeeded, using the text
            // taken from the subsystem id.
            backupSystemHandle.setInstanceId(Long.parseLong(instanceId));
            globalStatus = "SUCCESS";
            LogWriter.log.info(" - SUCCESS");
            System.out.println(" - SUCCESS");
            output.append(" - SUCCESS");

            // On this path the collector setup line always reports SUCCESS and runs no further
            // check.
            LogWriter.log.info("Validating Collector Setup");
            System.out.print("Validating Collector Setup");
            output.append("\nValidating Collector Setup");
            LogWriter.log.info(" - SUCCESS");
            System.out.println(" - SUCCESS");
            output.append(" - SUCCESS");
        }
        return true;
    }

    /**
     * Tries to run the different jobs within an Data Collector instance to
     * see if the job request is satisfied. After the success or failure of
     * the job request information is appended to the output buffer.
     */
    public void validateJob(StringBuffer output, String task, String serverId, String appFamilyId, Object config, Object headerConfig, Object backupSystemHandle){
        // The task class is loaded by name and needs a public constructor taking (String, String,
        // Object, Object, Object), called in the order serverId, appFamilyId, config,
        // headerConfig, handle. The new object must implement ProcessMonitorListener.
        try{
            System.out.print("Validating Job --> "+task);
            output.append("\nValidating Job --> "+task);
            Class processClass = Class.forName(task);
            Class[] types = new Class[]{Class.forName("java.lang.String"),
                    Class.forName("java.lang.String"),
                    Class.forName("java.lang.Object"),
                    Class.forName("java.lang.Object"),
                    Class.forName("java.lang.Object")};
            Constructor cons = processClass.getConstructor(types);
            Object[] constParamObjects = new Object[]{serverId, appFamilyId, config, headerConfig, backupSystemHandle};
            ProcessMonitorListener processObj = (ProcessMonitorListener)cons.newInstance(constParamObjects);
            // The numeric status is mapped to text by StatusProcessor.
            String statusValue = StatusProcessor.getStatusString(processObj.getStatus());

            // Any non-empty status text counts as success and is appended as is. An empty or null
            // text is recorded as a failure.
            if( statusValue != null && statusValue.length() > 0){
                LogWriter.log.info(" - "+statusValue);
                System.out.println(" - "+statusValue);
                output.append(" - "+statusValue);
                globalStatus = "SUCCESS";
            }else{
                globalStatus = "FAILED";
                LogWriter.log.info(" - FAILED!!!");
                System.out.println(" - FAILED!!!");
                output.append(" - FAILED!!!");
            }

        }catch(Exception ex){
            // Any reflection, cast or constructor error ends here. The exception message can be
            // null, which is then printed as "null".
            globalStatus = "FAILED";
            LogWriter.log.info(" - FAILED!!!");
            System.out.println(" - FAILED!!!");
            output.append(" - FAILED!!!");

            LogWriter.log.info("    Caught an Exception while executing task.");
            System.out.println("    Caught an Exception while executing task.");
            output.append("\n    Caught an Exception while executing task.");

            StringBuffer trace = new StringBuffer();

            trace.append("           "+ex.getMessage()+"\n");

            if(ex != null){
                if( com.renvizo.dc.util.JavaVersion.isJVER14){
                    StackTraceElement[] execElements = ex.getStackTrace();
                    for(int i = 0 ; i < execElements.length ; i++){
                        trace.append("           "+execElements[i]+"\n");
                    }
                }else{
                    trace.append(ex.getMessage());
                }
            }
            // The stack trace also goes to standard error, in addition to the buffer.
            ex.printStackTrace();
            output.append("\n"+trace);
        }
    }

    /**
     * Tries to set up a child thread collecting the last day of data from the
     * Backup Exec servers. On failure, outputs failure information.
     */
    private void validateBUEServers(StringBuffer output){
        // The check only constructs a child thread for the last day; the thread is not started
        // here. Only an exception from its constructor counts as failure.
        LogWriter.log.info("Validating Connection Setup to Symantec Backup Exec Servers");
        System.out.println("Validating Connection Setup to Symantec Backup Exec Servers\n");
        output.append("\nValidating Connection Setup to Symantec Backup Exec Servers");
        try {

            // The family id comes first and the server id second here, unlike the parameter order
            // of validateJob.
            String newServerId = props.getSubSystemId() + "";
            String newAppFamilyId = BackupGenerator.props.getCollectorHeader().getID();
            // one day back in milliseconds
            String fromTime = new Timestamp(System.currentTimeMillis()-86400000L).toString();
            String toTime = new Timestamp(System.currentTimeMillis()).toString();
            BackupGeneratorChildThread backupServer = new BackupGeneratorChildThread(newAppFamilyId, newServerId, fromTime, toTime);
        }catch(Exception ex){
            LogWriter.log.info("Got an Exception while Validating Connection setup for Symantec Backup Exec Servers", ex);
            System.out.println("Got an Exception while Validating Connection setup for Symantec Backup Exec Servers");
            ex.printStackTrace();
            // Appends "FAILED!!!" with no leading separator, which is still enough for
            // getGlobalStatus to see it. Success appends nothing.
            output.append("FAILED!!!");
        }
    }

    /**
     * args[0] names the collector configuration and args[1] is the subsystem id; a missing
     * argument throws and is caught below. The two system properties are set first so that code
     * reading them later sees them.
     */
    public static void main(String[] args){
        System.setProperty("validate", "1");
        System.setProperty("CHECK_INSTALL", "Y");
        try{
            PostInstallChecker checker = new PostInstallChecker();

            checker.initSettings();
            StringBuffer output = new StringBuffer();


            System.out.println("\n");
            boolean isNewJavaVersion = com.renvizo.dc.util.JavaVersion.isJVER14;

            LogWriter.log.info("Version information for renvizo.jar");
            System.out.println("\nVersion information for renvizo.jar");
            output.append("Version information for renvizo.jar\n");
            // Shows version information as a stand-alone run without an upgrade.
            AgentVersion.standAloneWithoutUpgrade = true;
            AgentVersion.displayVersionInfo(true, true, false);

            // Stored in the static BackupGenerator.props, which initBackupSystemConfig reads for
            // the remote host values.
            BackupGenerator.props = (EventCollectorsType.EventCollectorType)CollectorConf.getConfig(args[0]);

            EventCollectorsType.EventCollectorType.ChildThreadType eventCollector= null;
            if (BackupGenerator.props.getChildThread() != null) {
                List eventCollectors = BackupGenerator.props.getChildThread();
                int size = eventCollectors.size();
                for (int i = 0; i < size; i++) {
                    eventCollector = (EventCollectorsType.EventCollectorType.ChildThreadType) eventCollectors.get(i);
                    // args[1] is parsed on every pass, and a non-numeric value throws. Every child
                    // thread with a matching id runs all three steps against a fresh buffer, so
                    // its summary reflects only that child thread.
                    if (eventCollector.getSubSystemId() != null && eventCollector.getSubSystemId().longValue() == Long.parseLong(args[1])) {
                        checker.props = eventCollector;
                        output = new StringBuffer();
                        checker.validateURLAndConnectivity(output);
                        checker.validateBUEServers(output);
                        checker.getGlobalStatus(output);
                    }
                }
            }


            //args contains first instance name and second subprod instance id.

            System.exit(0);
        }catch(Exception ex){
            // Any exception only prints its stack trace, and the steps after that point do not
            // run.
            ex.printStackTrace();
        }
    }

    
}
