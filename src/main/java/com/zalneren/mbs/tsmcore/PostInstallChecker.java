/*
 * Checks that a data collector's configuration works after an install. It loads the collector
 * configuration and picks one or more configured meta collectors. For each one it may check the
 * configured collector URL, then builds a backup driver for each server instance under the
 * collector and runs the selected jobs by reflection, reporting every step to the log, the console
 * and one shared output buffer. Control runs main → executeCheck → validateURLAndConnectivity and
 * validateJobs → validateChildThread → initDriver and validateJob, and getGlobalStatus then reads
 * the buffer. The static mainProps must be set to the chosen collector before these instance
 * methods run, because they all read it.
 */
package com.zalneren.mbs.tsmcore;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.common.AgentVersion;
import com.renvizo.dc.spi.protocolHandler.Mailer;
import com.renvizo.dc.spi.util.StatusProcessor;
import com.renvizo.dc.util.JavaVersion;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorListener;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.DriverManager;
import com.zalneren.burAdaptor.BackupDriver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Scanner;
import java.util.StringTokenizer;

/**
 * One instance serves a whole run. It holds the job filter taken from the first argument and the
 * driver handle of the instance being checked, while the selected collector and the instance
 * filter live in static fields set by main.
 */
public class PostInstallChecker
{
  /**
   * Read from the home-directory system property in init(). Every configuration and log path here
   * is built under it, so it stays null until init() runs.
   */
  private static String appHome = null;
  private String isServerInGroup = null;
  /**
   * Set by the static initializer to the cluster name or, failing that, the local host name; left
   * null if the properties file could not be read.
   */
  private static String localhost = null;
  /**
   * Each check writes "SUCCESS" or "FAILED" here, so it holds only the latest result;
   * getGlobalStatus decides the overall result from the output buffer instead.
   */
  private String globalStatus = null;
  /**
   * Default branding text, replaced by the static initializer when the properties file gives a
   * non-blank value, and used in the closing messages.
   */
  private static String productFull = "RENVIZO StorageConsole";
  private static String company = "RENVIZO";
  public static final String separator = File.separator;
  /**
   * The meta collector being checked. main and executeCheck reassign it before each collector's
   * checks, and the validate methods read its header for the domain, subsystem and collector IDs.
   */
  public static MetaDataCollectorsType.MetaDataCollectorType mainProps = null;
  /**
   * Substrings from the first argument, split on "|"; a job runs only if its task class name
   * contains one of them. For "Job|Sync", a task named com.x.ClientJob matches the first entry.
   */
  private ArrayList includeList = new ArrayList();
  /**
   * Replaced each time initDriver runs, so it always refers to the instance checked most recently
   * and is passed into every job of that instance.
   */
  private BackupDriver backupSystemHandle = null;
  /**
   * Optional third argument, a "|"-separated list of server:port entries; when it is null, every
   * instance under the collector is checked.
   */
  private static  String tsmInstancesToCheck=null;
   /**
    * Runs once when the class loads, before main, so the proxy system properties are in place
    * before any network call. Any failure, including a missing file, is caught and printed,
    * leaving the defaults above and a null localhost.
    */
   static
   {
     Properties collectorProps = new Properties();
     try
     {
       // The file sits under mbs/conf in the directory named by the home-directory system
       // property; if that property is unset, the path starts with "null" and the load fails into
       // the catch below.
       FileInputStream propIn = new FileInputStream(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "collectorsystem.properties");
       try
       {
         collectorProps.load(new BufferedInputStream(propIn));
       }
       finally
       {
         propIn.close();
       }
       String serverName = collectorProps.getProperty("CLUSTER_NAME");
       // A blank or absent CLUSTER_NAME falls back to the machine's host name, so a clustered
       // install reports under one shared name.
       if ((serverName == null) || (serverName.trim().length() <= 0))
         localhost = InetAddress.getLocalHost().getHostName();
       else
         localhost = serverName;
       // Each branding and proxy value is applied only when it is present and not just whitespace,
       // so a blank entry keeps the default instead of clearing it.
       if ((collectorProps.getProperty("bvProductFull") != null) && (collectorProps.getProperty("bvProductFull").trim().length() > 0))
         productFull = collectorProps.getProperty("bvProductFull");
       if ((collectorProps.getProperty("bvCompany") != null) && (collectorProps.getProperty("bvCompany").trim().length() > 0))
         company = collectorProps.getProperty("bvCompany");

       // These are the standard JVM networking properties, so setting them routes later HTTP and
       // HTTPS connections from this process through the proxy.
       if ((collectorProps.getProperty("HTTP_PROXY") != null) && (collectorProps.getProperty("HTTP_PROXY").trim().length() > 0))
         System.setProperty("http.proxyHost", collectorProps.getProperty("HTTP_PROXY"));
       if ((collectorProps.getProperty("HTTP_PROXY_PORT") != null) && (collectorProps.getProperty("HTTP_PROXY_PORT").trim().length() > 0))
         System.setProperty("http.proxyPort", collectorProps.getProperty("HTTP_PROXY_PORT"));
       if ((collectorProps.getProperty("HTTPS_PROXY") != null) && (collectorProps.getProperty("HTTPS_PROXY").trim().length() > 0))
         System.setProperty("https.proxyHost", collectorProps.getProperty("HTTPS_PROXY"));
       if ((collectorProps.getProperty("HTTPS_PROXY_PORT") != null) && (collectorProps.getProperty("HTTPS_PROXY_PORT").trim().length() > 0))
         System.setProperty("https.proxyPort", collectorProps.getProperty("HTTPS_PROXY_PORT"));

       // Also skipped when the value is still the literal $PROXY_EXCLUDE_HOSTS$ placeholder, so an
       // unfilled template never becomes a host pattern.
       if ((collectorProps.getProperty("PROXY_EXCLUDE_HOSTS") != null) && (collectorProps.getProperty("PROXY_EXCLUDE_HOSTS").trim().length() > 0) && (!collectorProps.getProperty("PROXY_EXCLUDE_HOSTS").equals("$PROXY_EXCLUDE_HOSTS$")))
         System.setProperty("http.nonProxyHosts", collectorProps.getProperty("PROXY_EXCLUDE_HOSTS"));
     }
     catch (Exception e)
     {
       System.out.println("PostInstallChecker. static init. Failed to open the properties collectorsystem.properties");
     }
   }

   /**
    * Copies one child collector header into the Properties map the driver factory takes.
    * Properties rejects null values, so a null server address, user ID or password throws here,
    * and the exception goes up through initDriver and validateJobs to main.
    */
   private Properties initBackupSystemConfig(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType props)
     throws Exception
   {
     LogWriter.log.info("The SystemConf--> " + props.getMetaDataCollectorHeader().getSubSystemId());
     LogWriter.log.info("The SystemConf--> " + props.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver());
     Properties config = new Properties();

     if (props.getMetaDataCollectorHeader().getBackupSoftwareHome() != null)
       config.setProperty("BACKUP_SW_HOME", props.getMetaDataCollectorHeader().getBackupSoftwareHome());

     // Numeric fields become strings by concatenation with "", since Properties holds only
     // strings.
     config.setProperty("VENDOR_ID", props.getMetaDataCollectorHeader().getVendorId() + "");

     if (props.getMetaDataCollectorHeader().getExcludeServers() != null)
       config.setProperty("EXCLUDE_SERVERS", props.getMetaDataCollectorHeader().getExcludeServers());

     config.setProperty("serverAddress", props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
     config.setProperty("serverPort", props.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() + "");
     config.setProperty("userId", props.getMetaDataCollectorHeader().getBackupProdConnection().getUserId());
     config.setProperty("password", props.getMetaDataCollectorHeader().getBackupProdConnection().getPassword());
     config.setProperty("maxConnections", props.getMetaDataCollectorHeader().getBackupProdConnection().getMaxConnections() + "");
     config.setProperty("minConnections", props.getMetaDataCollectorHeader().getBackupProdConnection().getMinConnections() + "");
     config.setProperty("expirationTime", props.getMetaDataCollectorHeader().getBackupProdConnection().getExpirationTime() + "");
     config.setProperty("connectionRetry", props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionRetry() + "");
     LogWriter.log.info("props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout() --> " + props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout());
     // Without a configured timeout, the driver gets "240".
     if (props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout() != null)
       config.setProperty("connectionTimeout", props.getMetaDataCollectorHeader().getBackupProdConnection().getConnectionTimeout().toString());
     else {
       config.setProperty("connectionTimeout", "240");
     }
    
     // Resolves the configured address and stores its canonical name, so an IP address may become
     // a full host name. If the lookup fails, the raw configured address is kept, so the key is
     // always set.
     try
     {
       InetAddress addr = InetAddress.getByName(props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
       config.setProperty("MANAGEMENT_SERVER", addr.getCanonicalHostName());
     }
     catch (Exception e) {
       config.setProperty("MANAGEMENT_SERVER", props.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress());
     }

     return config;
   }

   /**
    * Builds the driver for one instance and returns any warnings or errors the factory wrote while
    * creating it. An empty buffer means the factory reported no problem, which validateChildThread
    * treats as the pass condition.
    */
   private StringBuffer initDriver(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType props)
     throws Exception
   {
     Properties driverConfig = initBackupSystemConfig(props);
 
     StringBuffer initErrorsWarningMessages = new StringBuffer();

     // The factory is named by class, and it reports problems by writing them into
     // initErrorsWarningMessages.
     backupSystemHandle = ((BackupDriver)DriverManager.getDriverHandle("com.zalneren.backupProd.TSMDriverFactory", driverConfig, initErrorsWarningMessages));
     // When no handle comes back, the field is left null and only the returned messages describe
     // why.
     if (backupSystemHandle != null)
     {
       backupSystemHandle.setConfig(driverConfig);
       backupSystemHandle.setDomainId(props.getMetaDataCollectorHeader().getDomainId());

       // Config and domain are set on the handle before init() is called last.
       backupSystemHandle.init();
     }
     return initErrorsWarningMessages;
   }

   /**
    * Loads the logging setup from mbs/conf/metadatalogger.xml under appHome, so appHome must
    * already be set.
    */
   private static void initLogWriter()
     throws Exception
   {
     LogWriter.init(appHome + separator + "mbs" + separator + "conf" + separator + "metadatalogger.xml");
 
     // A non-zero validate flag forces DEBUG logging for this run.
     if (ValidateUtil.validate != ValidateUtil.NO_VERBOSE)
       LogWriter.resetLogLevel("DEBUG");
   }

   /**
    * Loads collectorconfig.xml into the shared CollectorConf.props, which main then walks for the
    * collector list; the mail host is taken from the same file.
    */
   private static void initSystemConfig()
     throws Exception
   {
     CollectorConf.loadProperties(appHome + separator + "mbs" + separator + "conf" + separator + "collectorconfig.xml");

     Mailer.setSMTPHost(CollectorConf.props.getMail().getHost());
   }

   /**
    * Every token of the "|"-separated argument goes into includeList in order. An empty string
    * gives an empty list, so validateChildThread then runs no jobs.
    */
   public PostInstallChecker(String excludeList) throws Exception {
     StringTokenizer tokenizer = new StringTokenizer(excludeList, "|");
     while (tokenizer.hasMoreElements())
       this.includeList.add(tokenizer.nextElement());
   }

   /**
    * Order matters: appHome comes first, then logging, then configuration, because the later steps
    * build paths from appHome and log through LogWriter.
    */
   private static void init()
     throws Exception
   {
     appHome = System.getProperty("RENVIZO_HOME");

     initLogWriter();
     initSystemConfig();
   }

   /**
    * Decides the result by searching the whole buffer for "FAILED", not by reading globalStatus.
    * main passes one buffer for every collector, so once any check has written FAILED, every later
    * call returns "FAILURE".
    */
   public String getGlobalStatus(StringBuffer output)
   {
     // No FAILED anywhere means success; the success line is also appended so it appears in the
     // buffer.
     if (output.toString().indexOf("FAILED") == -1)
     {
       LogWriter.log.info("\nInstallation of the " + productFull + " Data Collector has been successfully validated.\n\n");
       System.out.println("\nInstallation of the " + productFull + " Data Collector has been successfully validated.\n\n");
       output.append("\nInstallation of the " + productFull + " Data Collector has been successfully validated.\n\n");
       return "SUCCESS";
     }

     // The same support text goes to the log, the console and the buffer, pointing the user at
     // mbs/log/crontab.log under appHome.
     LogWriter.log.info("There was a problem validating one or more components of the " + productFull + " Data Collector.");
     LogWriter.log.info("Please refer to the troubleshooting section of the " + productFull + " Data Collector ");
     LogWriter.log.info("Installation Guide for the subsystem from which you are collecting data.\n");
     LogWriter.log.info("If you are unable to resolve the issues even after consulting the steps in ");
     LogWriter.log.info("the " + productFull + " Data Collector Installation Guide, then mail the file");
     LogWriter.log.info(appHome + File.separator + "mbs" + File.separator + "log" + File.separator + "crontab.log" + " to the " + company + " Global Support Services.\n\n");

     System.out.println("\nThere was a problem validating one or more components of the " + productFull + " Data Collector.");
     System.out.println("\nPlease refer to the troubleshooting section of the " + productFull + " Data Collector ");
     System.out.println("Installation Guide for the subsystem from which you are collecting data.");
     System.out.println("\nIf you are unable to resolve the issues even after consulting the steps in ");
     System.out.println("the " + productFull + " Data Collector Installation Guide, then mail the file \n" + appHome + File.separator + "mbs" + File.separator + "log" + File.separator + "crontab.log" + " to the " + company + " Global Support Services.\n\n");
     output.append("\n\nThere was a problem validating one or more components of the " + productFull + " Data Collector.");
     output.append("\nPlease refer to the troubleshooting section of the " + productFull + " Data Collector ");
     output.append("\nInstallation Guide for the subsystem from which you are collecting data.");
     output.append("\nIf you are unable to resolve the issues even after consulting the steps in ");
     output.append("\nthe " + productFull + " Data Collector Installation Guide, then mail the file \n" + appHome + File.separator + "mbs" + File.separator + "log" + File.separator + "crontab.log" + " to the " + company + " Global Support Services.\n\n");

     return "FAILURE";
   }

   /**
    * Checks the currently selected collector in mainProps by building the util servlet URL from
    * the loaded configuration. It returns false, after setting globalStatus to FAILED and writing
    * the error, only if building the URL throws. Otherwise it reports success for both the URL
    * line and the server group line and returns true.
    */
   public boolean validateURLAndConnectivity(StringBuffer output)
   {
     // mainProps must be set first, or these header reads throw.
     LogWriter.log.info("Got the Domain Id from prop --> " + mainProps.getCollectorHeader().getDomainId());

     LogWriter.log.info("Got the Server Id if specified --> " + mainProps.getCollectorHeader().getSubSystemId());

     boolean caughtException = false;
     StringBuffer errorBuf = null;
     String utilURL = null;
     try
     {
       // The line is printed without a newline so that the SUCCESS or FAILED suffix lands on the
       // same console line.
       utilURL = CollectorConf.props.getURL() + "/servlet/util";

       LogWriter.log.info("Attempting to contact URL --> " + utilURL);
       System.out.print("Attempting to contact URL --> " + utilURL);
       output.append("Attempting to contact URL --> " + utilURL);

     }
     catch (Exception exception)
     {
       errorBuf = new StringBuffer();
       LogWriter.log.info("Caught an  Exception while attempting to validate URL.");
 
       caughtException = true;
 
       // When the JVM flag is set, the full stack trace goes into the message, one frame per line;
       // otherwise only the exception message is used.
       if (JavaVersion.isJVER14)
       {
         StackTraceElement[] execElements = exception.getStackTrace();
         for (int i = 0; i < execElements.length; i++)
           errorBuf.append("       " + execElements[i] + "\n");
       }
       else
       {
         errorBuf.append(exception.getMessage());
       }
     }

     if (caughtException)
     {
       this.globalStatus = "FAILED";
       LogWriter.log.info(" - FAILED!!!");
       System.out.println(" - FAILED!!!");
       output.append(" - FAILED!!!");
       LogWriter.log.info("Got the following Error while connecting to --> " + utilURL);
       System.out.println("Got the following Error while connecting to --> " + utilURL);
       output.append("\nGot the following Error while connecting to --> " + utilURL);

       LogWriter.log.info(errorBuf.toString());
       System.out.println(errorBuf.toString());
       output.append(errorBuf.toString());

       return false;
     }

     this.globalStatus = "SUCCESS";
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
    * Same steps as validateURLAndConnectivity, but the logged domain and subsystem IDs come from
    * the given child header instead of mainProps. validateChildThread calls it for each instance
    * whose parent has subsystem ID -1.
    */
   public boolean validateURLAndConnectivityAndDomain(StringBuffer output, MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType)
   {
     LogWriter.log.info("Got the Domain Name from prop --> " + metaDataCollectorType.getMetaDataCollectorHeader().getDomainId());

     LogWriter.log.info("Got the Server Id if specified --> " + metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId());

     boolean caughtException = false;
     StringBuffer errorBuf = null;
     String utilURL = null;
     try
     {
       utilURL = CollectorConf.props.getURL() + "/servlet/util";

       LogWriter.log.info("Attempting to contact URL --> " + utilURL);
       System.out.print("Attempting to contact URL --> " + utilURL);
       output.append("Attempting to contact URL --> " + utilURL);
     }
     catch (Exception exception)
     {
       errorBuf = new StringBuffer();
       LogWriter.log.info("Caught an  Exception " + exception.getCause());
 
       caughtException = true;
 
       if (JavaVersion.isJVER14)
       {
         StackTraceElement[] execElements = exception.getStackTrace();
         for (int i = 0; i < execElements.length; i++)
           errorBuf.append("       " + execElements[i] + "\n");
       }
       else
       {
         errorBuf.append(exception.getMessage());
       }
     }

     if (caughtException)
     {
       this.globalStatus = "FAILED";
       LogWriter.log.info(" - FAILED!!!");
       System.out.println(" - FAILED!!!");
       output.append(" - FAILED!!!");
       LogWriter.log.info("Got the following Error while connecting to --> " + utilURL);
       System.out.println("Got the following Error while connecting to --> " + utilURL);
       output.append("\nGot the following Error while connecting to --> " + utilURL);

       LogWriter.log.info(errorBuf.toString());
       System.out.println(errorBuf.toString());
       output.append(errorBuf.toString());

       return false;
     }

     this.globalStatus = "SUCCESS";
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
    * Walks the child collectors of mainProps, one per backup server instance, and validates them
    * in list order. The whole walk stops as soon as validateChildThread returns true.
    */
   public void validateJobs(StringBuffer output, String cronFile)
     throws Exception
   {
     // Turns off driver debug output before any driver is created.
     DriverManager.debug = false;

     MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType=null;
     List childCollectors =  mainProps.getMetaDataCollectorChild();
     // With a filter, each entry is compared with every instance as address:port, ignoring case;
     // for example "HostA:7000" matches an instance at hosta, port 7000. Entries that match
     // nothing are passed over silently, and an instance listed twice is checked twice.
     if ( tsmInstancesToCheck != null )
     {
         StringTokenizer tokenizer = new StringTokenizer(tsmInstancesToCheck, "|");
         String instanceName = null;
         while (tokenizer.hasMoreTokens())
         {
              instanceName = tokenizer.nextToken();

              int childSize = childCollectors.size();
              for (int i = 0; i < childSize; i++)
              {
                metaDataCollectorType = ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)childCollectors.get(i));
                // && short-circuits, so validateChildThread runs only for matching instances; a
                // true result ends validateJobs entirely, not just this entry.
                if ( instanceName.equalsIgnoreCase( 
                               metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress()+":" + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() )
                     && validateChildThread(metaDataCollectorType, output) )
                   return;
              }
         }
     }
     else
     {

        // Without a filter, every instance is checked in order.
        int childSize = childCollectors.size();
        for (int i = 0; i < childSize; i++)
        {
           metaDataCollectorType = ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)childCollectors.get(i));
           // A false result moves on to the next instance; a true result returns at once.
           if (!validateChildThread(metaDataCollectorType, output))
             continue;
             return;


        }
     }


   }

   // Returns true only when the URL check fails, which stops validating further instances.
   private boolean validateChildThread(MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType, StringBuffer output)
     throws Exception
   {
     // Copies the parent's domain ID onto the child header when the parent has one, so the driver
     // built below gets that domain through setDomainId.
     if (mainProps.getCollectorHeader().getDomainId() != null)
     {
       metaDataCollectorType.getMetaDataCollectorHeader().setDomainId(mainProps.getCollectorHeader().getDomainId());
     }

     LogWriter.log.info("Validating TSM Instance: " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort());

     System.out.println("\n\nValidating TSM Instance: " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() + "\n");

     output.append("Validating TSM Instance: " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() + "\n");

     // A parent subsystem ID of -1 triggers the URL check first; if that check fails, the method
     // returns true, which stops validateJobs from trying further instances. getSubSystemId() must
     // not be null here, since longValue() is called on it.
     if (mainProps.getCollectorHeader().getSubSystemId().longValue() == -1L)
     {
       if (!validateURLAndConnectivityAndDomain(output, metaDataCollectorType))
       {
         return true;

       }

       // Copies the domain again after a passed URL check; here a null parent domain is also
       // written through.
       metaDataCollectorType.getMetaDataCollectorHeader().setDomainId(mainProps.getCollectorHeader().getDomainId());
     }

     // Any text in the returned buffer counts as a failed driver setup. The instance is reported
     // FAILED and false is returned, so validateJobs still tries the next instance.
     StringBuffer messages = initDriver(metaDataCollectorType);
     if (messages.length() > 0)
     {
       LogWriter.log.error("{}", messages);

       System.out.println("\n" + messages + "\n");
       output.append(messages + "\n");
       LogWriter.log.error("Validation of TSM Instance " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() + " FAILED");
       System.out.println("Validation of TSM Instance " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() + " FAILED\n");
       output.append("Validation of TSM Instance " + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress() + ":" + metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() + " FAILED\n");
      
       return false;
     }

     // The handle carries the child's subsystem ID, and each job receives that handle through
     // validateJob.
     backupSystemHandle.setInstanceId(metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId());
     // The outer loop follows includeList order; the inner loop finds the first active child
     // thread (getActive() equal to 1) whose task name contains the entry. With includeList
     // ["Job"] and tasks [a.AJob inactive, b.BJob active, c.CJob active], only b.BJob runs.
     if (metaDataCollectorType.getChildThread() != null)
     {
       List childEvents = metaDataCollectorType.getChildThread();
       int threadCount = childEvents.size();
       int includeSize = this.includeList.size();
       String taskName = null;
       for (int i = 0; i < includeSize; i++)
       {
         taskName = (String)this.includeList.get(i);
         for (int j = 0; j < threadCount; j++)
         {
           MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType metaDataCollector = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType)childEvents.get(j);
 
           if ((metaDataCollector.getTask().indexOf(taskName) == -1) || (metaDataCollector.getActive() != 1))
             continue;
           validateJob(output, metaDataCollector.getTask(), mainProps.getCollectorHeader().getSubSystemId() + "", mainProps.getCollectorHeader().getID(), metaDataCollector, metaDataCollectorType.getMetaDataCollectorHeader(), backupSystemHandle);

           // break stops after the first match, so each include entry runs at most one job, and a
           // job whose name matches two entries runs twice.
           break;
         }
     }
     }
     // Driver and job failures are recorded in the output but still return false, so they never
     // stop later instances.
     return false;
   }

   /**
    * Runs one job by reflection. The task string must name a class with a public constructor
    * taking (String, String, Object, Object, Object), and the built object must be a
    * ProcessMonitorListener. Its status is read right after construction, with no other method
    * called on it. Every exception is caught here and reported as FAILED, never passed on.
    */
   public void validateJob(StringBuffer output, String task, String serverId, String id, Object aoConfig, Object headerConfig, Object backupSystemHandle)
   {
     try
     {
       // Printed without a newline so the status suffix lands on the same line.
       System.out.print("Validating Job --> " + task);
       output.append("\nValidating Job --> " + task);

       Class jobClass = Class.forName(task);

       // getConstructor matches parameter types exactly, so only a constructor declared with these
       // five types is found, not one taking more specific header types.
       Class[] paramTypes = new Class[5];

       paramTypes[0] = Class.forName("java.lang.String");
       paramTypes[1] = Class.forName("java.lang.String");
       paramTypes[2] = Class.forName("java.lang.Object");
       paramTypes[3] = Class.forName("java.lang.Object");
       paramTypes[4] = Class.forName("java.lang.Object");

       Constructor ctor = jobClass.getConstructor(paramTypes);

       Object[] ctorArgs = new Object[5];
       ctorArgs[0] = serverId;
       ctorArgs[1] = id;
       ctorArgs[2] = aoConfig;
       ctorArgs[3] = headerConfig;
       ctorArgs[4] = backupSystemHandle;

       // Arguments follow the parameter order: server ID, collector ID, child thread config,
       // instance header, driver handle. An exception thrown inside the constructor arrives in the
       // catch below wrapped as an InvocationTargetException.
       ProcessMonitorListener listener = (ProcessMonitorListener)ctor.newInstance(ctorArgs);
       // Any non-empty status string counts as a pass and is printed as is; null or empty is
       // reported as FAILED.
       String status = StatusProcessor.getStatusString(listener.getStatus());
 
       if ((status != null) && (status.length() > 0))
       {
         LogWriter.log.info(" - " + status);
         System.out.println(" - " + status);
         output.append(" - " + status);
         this.globalStatus = "SUCCESS";
       }
       else
       {
         this.globalStatus = "FAILED";
         LogWriter.log.info(" - FAILED!!!");
         System.out.println(" - FAILED!!!");
         output.append(" - FAILED!!!");
       }
     }
     catch (Exception exception)
     {
       // FAILED is written to the buffer before the error details, so getGlobalStatus reports this
       // run as a failure.
       this.globalStatus = "FAILED";
       LogWriter.log.info(" - FAILED!!!");
       System.out.println(" - FAILED!!!");
       output.append(" - FAILED!!!");
       LogWriter.log.info("    Caught an Exception while executing task.");
       System.out.println("    Caught an Exception while executing task.");
       output.append("\n    Caught an Exception while executing task.");
 
       // The message always goes in first, followed by either the stack frames or, when the JVM
       // flag is not set, the message again; the trace also goes to standard error.
       StringBuffer errorBuf = new StringBuffer();
       errorBuf.append("           " + exception.getMessage() + "\n");
 
       if (exception != null)
       {
         if (JavaVersion.isJVER14)
         {
           StackTraceElement[] execElements = exception.getStackTrace();
 
           for (int i = 0; i < execElements.length; i++)
             errorBuf.append("           " + execElements[i] + "\n");
         }
         else
         {
           errorBuf.append(exception.getMessage());
         }
 
       }
 
       exception.printStackTrace();
       output.append("\n" + errorBuf);
     }

   }

   /**
    * args[0] is the "|"-separated job filter, args[1] an optional collector ID and args[2] an
    * optional instance filter; "noverbose" as the last argument turns verbose mode off. With one
    * argument the user picks collectors interactively, and with two or three the named collector
    * is checked. Any exception ends the run in the catch, which prints the trace and skips
    * System.exit(0).
    */
   public static void main(String[] args)
   {
     try
     {
       // Verbose unless the last argument is "noverbose"; the validate property is set before
       // init() runs.
       if ((args.length == 0) || (args.length > 0) && (!args[(args.length - 1)].equalsIgnoreCase("noverbose")))
       {
         System.setProperty("validate", "1");
       }

       init();

       // args[0] becomes includeList, so it is needed in every mode.
       PostInstallChecker checker = new PostInstallChecker(args[0]);

       StringBuffer output = new StringBuffer();

       List collectors = null;
 
       System.out.println("\n");
       boolean isJVER14 = JavaVersion.isJVER14;

       // Prints the agent version banner before any check output.
       AgentVersion.standAloneWithoutUpgrade = true;
       AgentVersion.displayVersionInfo(true, true, false);
 
       // Without a meta collector list in the loaded configuration, nothing is checked and the
       // program exits quietly.
       if ((CollectorConf.props.getMetaDataCollectors() != null) && (CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null)) {
         collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
 
         int size = collectors.size();
         // One argument means interactive mode. option stays 0 when there is only one collector,
         // so that collector is checked without a prompt.
         if (args.length == 1)
         {
           int i = 0;
           int option = 0;

           // The listing assigns mainProps to each collector in turn, but executeCheck sets it
           // again before checking.
           if (size > 1)
           {
             System.out.println();
             System.out.println();
             System.out.println("Meta Collectors");
             System.out.println("---------------");
             System.out.println();
             for (i = 0; i < size; i++)
             {
               mainProps = (MetaDataCollectorsType.MetaDataCollectorType)collectors.get(i);
               System.out.println("    " + (i + 1) + ". Meta Collector Id: " + mainProps.getCollectorHeader().getID());
               System.out.println("          Product Type: IBM Tivoli Storage Manager");
               
               // Details come from the first child collector only, and each line prints only when
               // its value is present and non-empty; get(0) needs at least one child.
               if ( ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupProdConnection() != null &&
                    ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress()  !=null &&
                    ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress().length() > 0  ) 
                       System.out.println("          Instance to probe: " + ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupProdConnection().getServerAddress()+":" +  ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupProdConnection().getServerPort() );
               
               if (  ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupSoftwareHome() != null    &&
                     ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupSoftwareHome().length() > 0  ) 
                      System.out.println("          Software Home: " +  ((MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType)mainProps.getMetaDataCollectorChild().get(0)).getMetaDataCollectorHeader().getBackupSoftwareHome()  );
               System.out.println();
             }
 
             Scanner in = new Scanner(System.in);
 
             // After the loop i equals size, so the prompt shows the valid range, for example "1 -
             // 3" for three collectors.
             System.out.print("  Choose the Meta Collector you want to check [0 for All, 1 - " + i + " for individual Meta Collector]: ");
 
             // nextInt throws if the input is not a number, and that exception ends the run
             // through main's catch.
             option = in.nextInt();
 
             System.out.println();
             System.out.println();
           }

           // 0 checks every collector in order, each into a fresh buffer; any other value N
           // checks collectors.get(N - 1).
           if (option == 0)
           {
             for (i = 0; i < size; i++)
             {
               output = new StringBuffer();
               executeCheck(collectors, i, output, checker, args);
             }
           }
           else {
             executeCheck(collectors, option - 1, output, checker, args);
           }
         }
         else if ((args.length == 2) || (args.length == 3))
         {
             // A third argument limits validateJobs to the listed server:port instances.
             if ( args.length == 3 )
                 tsmInstancesToCheck = args[2];

           boolean found = false;
           for (int i = 0; i < size; i++)
           {
             mainProps = (MetaDataCollectorsType.MetaDataCollectorType)collectors.get(i);
 
             // The collector ID is matched ignoring case, and the break below means only the first
             // match is checked.
             if (mainProps.getCollectorHeader().getID().equalsIgnoreCase(args[1]))
             {
               found = true;

               // The URL check runs only when the collector has a domain ID, and jobs run only if
               // it passes; without a domain ID the jobs run directly. Unlike executeCheck, this
               // path does not read the collector's active flag.
               if (mainProps.getCollectorHeader().getDomainId() != null)
               {
                 LogWriter.log.info("Validating Data Collector: " + args[1]);
                 System.out.println("Validating Data Collector: " + args[1] + "\n");
                 output.append("Validating Data Collector: " + args[1] + "\n");
 
                 if (checker.validateURLAndConnectivity(output))
                   checker.validateJobs(output, args[0]);
               }
               else
               {
                 LogWriter.log.info("Validating Data Collector: " + args[1]);
                 System.out.println("Validating Data Collector: " + args[1] + "\n");
                 output.append("Validating Data Collector: " + args[1] + "\n");
                 checker.validateJobs(output, args[0]);
               }
               // Prints the overall verdict for everything written to the buffer so far.
               checker.getGlobalStatus(output);

               break;
             }
           }
 
           // An unknown ID is reported and nothing is checked; getGlobalStatus is not called in
           // that case.
           if (!found)
           {
             LogWriter.log.info("Could not find Meta Data Collector: " + args[1] + " in ../conf/collectorconfig.xml file. Please verify.");
 
             System.out.println("Could not find Meta Data Collector: " + args[1] + " in ../conf/collectorconfig.xml file. Please verify.\n");

             output.append("Could not find Meta Data Collector: " + args[1] + " in ../conf/collectorconfig.xml file. Please verify.\n");
           }

         }

       }

 
       // The exit status is 0 whether the checks passed or failed; results are reported only as
       // text.
       System.exit(0);
     }
     catch (Exception exception)
     {
       exception.printStackTrace();
     }
   }

   /**
    * Checks collectors.get(index): it sets mainProps, skips a collector whose active flag is 0,
    * runs the URL check and then the jobs when a domain ID is set, and ends with getGlobalStatus.
    * An out-of-range index throws IndexOutOfBoundsException up to main.
    */
   private static void executeCheck(List collectors, int index, StringBuffer output, PostInstallChecker checker, String[] args)
     throws Exception
   {
     mainProps = (MetaDataCollectorsType.MetaDataCollectorType)collectors.get(index);
 
     // A disabled collector gets only a console and log note: nothing goes into the buffer and no
     // verdict is printed.
     if (mainProps.getCollectorHeader().getActive() == 0)
     {
       LogWriter.log.info("Data Collector: " + mainProps.getCollectorHeader().getID() + " is disabled.");
       System.out.println("Data Collector: " + mainProps.getCollectorHeader().getID() + " is disabled.\n");
       return;
     }
 
     if (mainProps.getCollectorHeader().getDomainId() != null)
     {
       LogWriter.log.info("Validating Data Collector: " + mainProps.getCollectorHeader().getID());
       System.out.println("Validating Data Collector: " + mainProps.getCollectorHeader().getID() + "\n");
       output.append("Validating Data Collector: " + mainProps.getCollectorHeader().getID() + "\n");
 
       if (checker.validateURLAndConnectivity(output))
         checker.validateJobs(output, args[0]);
     }
     else
     {
       LogWriter.log.info("Validating Data Collector: " + mainProps.getCollectorHeader().getID());
       System.out.println("Validating Data Collector: " + mainProps.getCollectorHeader().getID() + "\n");
       output.append("Validating Data Collector: " + mainProps.getCollectorHeader().getID() + "\n");
 
       checker.validateJobs(output, args[0]);
     }

     checker.getGlobalStatus(output);
   }
}
