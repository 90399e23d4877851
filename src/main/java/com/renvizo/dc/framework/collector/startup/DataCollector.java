/*
 * Starts and keeps alive a data collector process named by its first argument. main sets the home
 * directory from a system property and starts logging, then loads the collector configuration,
 * opens the admin thread and calls start. start resolves the monitor port and timeout, applies
 * advanced options and proxy settings, and starts log posting and the subsystem contexts. It then
 * builds one MetaDataCollectorThread per eligible configured collector, hands that map to a
 * keep-alive thread, and loops forever sending a UDP stay-alive packet every five minutes. The
 * static appHome, collectorID and jobs fields are filled in that order and read by later steps.
 */
package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.HostResourceConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.collector.AdminThread;
import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.framework.collector.classloader.SubSystemClient;
import com.renvizo.dc.framework.collector.threadpool.JobDispatcher;
import com.renvizo.dc.framework.common.msgLogTrace.MsgLogPostingThread;
import com.renvizo.dc.spi.ipf.InstructionContainerManager;
import com.renvizo.dc.util.FrameworkConstraints;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProxyAuthenticator;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.common.utils.ProcessId;
import com.renvizo.dc.util.common.utils.ProcessIdFinder;
import com.renvizo.dc.util.host.CollectorHost;
import com.renvizo.dc.util.subsystem.SubSystemNameResolver;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.Authenticator;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Entry point of the data collector process. Loads the configuration, starts the
 * collector threads and regularly posts stay-alive packets to the monitor.
 */
public class DataCollector {

    /**
     * Set by setAppHome from the home directory system property; every configuration path below is
     * built from it, so it must be set before initLogWriter and initSystemConfig.
     */
    public static String appHome = null;

    public final static String separator = File.separator;

    /**
     * Starts as the configured watchdog port and can be replaced by the MONITOR_PORT system
     * property in start; used as the destination port of every stay-alive packet.
     */
    private int monitorPort = 0;

    /**
     * Taken from args[0] in main; its bytes form the stay-alive payload and it tags the log
     * context.
     */
    public static String collectorID = null;

    /**
     * Maps each started collector's ID to its MetaDataCollectorThread; it is replaced with a new
     * empty map on each initializeChildren call and then shared with the keep-alive thread.
     */
    public static ConcurrentHashMap jobs = null;

    /**
     * Held in minutes and turned into milliseconds where a socket is created, so the default 2
     * gives a 120000 ms receive timeout.
     */
    private static int monitorSocketTimeout = 2; // Minutes

    private boolean processAlive = false;

    private static final int DC_JVM_INACTIVITY_TIME = 5;

    /**
     * Start the DataCollector threads and post stay-alive packets to the monitor
     * until the process ends.
     *
     * @throws Exception
     */
    public void start() throws Exception {

        // Relies on CollectorConf already being loaded, which main ensures by calling
        // initSystemConfig first.
        monitorPort = CollectorConf.props.getWatchDog().getMonitorPort();

        // The override applies only when the property is non-blank; a non-numeric value makes
        // parseInt throw, which leaves start and ends the process through main's catch.
        if (System.getProperty("MONITOR_PORT") != null
                && System.getProperty("MONITOR_PORT").trim().length() > 0) {
            monitorPort = Integer.parseInt(System.getProperty("MONITOR_PORT"));
            LogWriter.log.info("Re-setting monitor port to --> " + monitorPort);
        }

        // Same override rule as the port, in minutes, so a value of 1 gives a 60000 ms receive
        // timeout.
        if (System.getProperty("MONITOR_SOCKET_TIMEOUT") != null
                && System.getProperty("MONITOR_SOCKET_TIMEOUT").trim().length() > 0) {
            monitorSocketTimeout = Integer.parseInt(System.getProperty("MONITOR_SOCKET_TIMEOUT"));
            LogWriter.log.info("Re-setting monitor socket timeout to --> " + monitorSocketTimeout);
        }



        initAdvancedParams();

        // Set the proxy details from collectorsystem.properties, if present.
        intitilizeProxySecurity();

        // Start posting the log messages to the receiver.
        startMsgLogPostingThread();

        // Subsystem contexts are set up before initializeChildren, which registers each collector
        // thread with the same SubSystemClient instance.
        initializeSubSystems();
        initializeChildren();

        // Create the JobDispatcher
        JobDispatcher.getInstance();

        // This loop never exits normally, so start only returns by throwing; each pass posts once
        // and then waits 5 * 60 * 1000 = 300000 ms.
        while (true) {
            postStayAlive();

            try {
                // An interrupted sleep is ignored and only shortens that wait before the next
                // post.
                Thread.sleep(5 * 60 * 1000);
            } catch (Exception aoExec) {
                // Ignore it
            }
        }
    }

    // Pass the configured additional elements (advanced options) on to UserConfigurableParam.
    private void initAdvancedParams() {
        // Copies the configured additional elements into the shared UserConfigurableParam instance
        // so later readers see them.
        UserConfigurableParam aoAdditionalElements = UserConfigurableParam.getInstance();
        aoAdditionalElements.setAdditionalElements(CollectorConf.props.getAdditionalElements());
    }

    public boolean isProcessAlive() {
        return processAlive;
    }

    /**
     * Initializes the sub system contexts.
     *
     * @throws Exception
     */
    private void initializeSubSystems() throws Exception {

        LogWriter.log.info("Init SubSystems in the DataCollector");

        // Any failure here propagates out of start and ends the process.
        SubSystemClient.getInstance().initContexts();
    }

    private void initializeChildren() throws Exception {

        LogWriter.log.info("Init MetaDataCollectors...");

        MetaDataCollectorThread collectorThread = null;
        // Created before the loop but started only after jobs is filled, so it never runs against
        // an incomplete map.
        DCProcessesKeepAliveThread keepAliveThread = new DCProcessesKeepAliveThread(CollectorConf.props.getID(), collectorID, DCProcessesKeepAliveThread.DATA_COLLECTOR);

        jobs = new ConcurrentHashMap();

        MetaDataCollectorsType.MetaDataCollectorType collectorType = null;

        // With no collectors section the map stays empty and only the keep-alive thread is
        // started.
        if (CollectorConf.props.getMetaDataCollectors() != null) {
            List childEvents = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
            int aiChildSize = childEvents.size();

            for (int aiJ = 0; aiJ < aiChildSize; aiJ++) {
                collectorType = (MetaDataCollectorsType.MetaDataCollectorType) childEvents.get(aiJ);

                // Only active collectors of supported vendors are started.
                if ((collectorType.getCollectorHeader().getActive() != 1)
                        || (FrameworkConstraints.SC9SupportedVendors.contains(collectorType.getCollectorHeader().getVendorId()) == false)) {
                    continue;
                }

                // init runs before the thread is stored or registered, so a failing init throws
                // before that collector is added to jobs.
                collectorThread = new MetaDataCollectorThread(collectorType.getCollectorHeader().getID(), collectorType);
                collectorThread.init();

                // Keep the threads by their ID.
                jobs.put(collectorThread.getID(), collectorThread);

                // Register Call back so it is notified when the underlying SubSystem's libs change
                SubSystemClient.getInstance().registerSubSystemChangeCallbackHandler(collectorThread, collectorType);

                // Register Call back for changes of the collector configuration.
                SubSystemClient.getInstance().registerCollectorConfigChangeCallbackHandler(collectorThread, collectorType);

                // Updates the instruction container for the subsystem resolved from this
                // collector's vendor ID, once per started collector.
                InstructionContainerManager.getInstance().update(
                        SubSystemNameResolver.getSubSystem(collectorType.getCollectorHeader().getVendorId()), false);
            }

        }

        // The keep-alive thread watches the managed child collectors.
        keepAliveThread.setManagedChildCollectors(jobs);
        // The keep-alive thread holds the same map object, so it watches exactly the collectors
        // stored in jobs.
        keepAliveThread.start();
    }

    /**
     * Method to Initialize the proxy security...
     *
     */
    private void intitilizeProxySecurity() {
        // Reads collectorsystem.properties under the home directory and turns its proxy entries
        // into JVM network properties and a default Authenticator.
        Properties aoProp = new Properties();

        // Proxy information
        String lsHTTPProxy = null;
        String lsHTTPProxyPort = null;
        String lsHTTPSProxy = null;
        String lsHTTPSProxyPort = null;
        String lsProxyExcludeHosts = null;
        String lsProxyUserId = null;
        String lsProxyPasswd = null;

        try {
            // If the file cannot be read the catch below only logs an error and no proxy setting
            // is made.
            try (BufferedInputStream aoIn = new BufferedInputStream(new FileInputStream((System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "collectorsystem.properties")))) {
                aoProp.load(aoIn);
            }

            // Read the proxy information
            lsHTTPProxy = aoProp.getProperty("HTTP_PROXY");
            lsHTTPProxyPort = aoProp.getProperty("HTTP_PROXY_PORT");
            lsHTTPSProxy = aoProp.getProperty("HTTPS_PROXY");
            lsHTTPSProxyPort = aoProp.getProperty("HTTPS_PROXY_PORT");
            lsProxyExcludeHosts = aoProp.getProperty("PROXY_EXCLUDE_HOSTS");
            lsProxyUserId = aoProp.getProperty("PROXY_USERID");
            lsProxyPasswd = aoProp.getProperty("PROXY_PASSWD");


            // Each host, port and exclude entry is copied to its JVM property only when non-blank
            // and not equal to its exact, case-sensitive placeholder text.
            if (lsHTTPProxy != null && lsHTTPProxy.trim().length() > 0) {
                if (lsHTTPProxy.equals("$HTTP_PROXY$") == false) {
                    System.setProperty("http.proxyHost", lsHTTPProxy);
                }
            }

            if (lsHTTPProxyPort != null && lsHTTPProxyPort.trim().length() > 0) {
                if (lsHTTPProxyPort.equals("$HTTP_PROXY_PORT$") == false) {
                    System.setProperty("http.proxyPort", lsHTTPProxyPort);
                }
            }

            if (lsHTTPSProxy != null && lsHTTPSProxy.trim().length() > 0) {
                if (lsHTTPSProxy.equals("$HTTPS_PROXY$") == false) {
                    System.setProperty("https.proxyHost", lsHTTPSProxy);
                }
            }

            if (lsHTTPSProxyPort != null && lsHTTPSProxyPort.trim().length() > 0) {
                if (lsHTTPSProxyPort.equals("$HTTPS_PROXY_PORT$") == false) {
                    System.setProperty("https.proxyPort", lsHTTPSProxyPort);
                }
            }

            if (lsProxyExcludeHosts != null && lsProxyExcludeHosts.trim().length() > 0) {
                if (lsProxyExcludeHosts.equals("$PROXY_EXCLUDE_HOSTS$") == false) {
                    System.setProperty("http.nonProxyHosts", lsProxyExcludeHosts);
                }
            }

            // Use the proxy User Id only if not blank, null or the placeholder.
            if (lsProxyUserId == null || lsProxyUserId.trim().length() == 0
                    || "$PROXY_USERID$".equalsIgnoreCase(lsProxyUserId)) {
                // For the user ID and password the placeholder match ignores case, and blank or
                // placeholder values become null so they are neither converted nor used.
                lsProxyUserId = null;
            }

            // Use the password only if not blank, null or the placeholder.
            if (lsProxyPasswd == null || lsProxyPasswd.trim().length() == 0
                    || "$PROXY_PASSWD$".equalsIgnoreCase(lsProxyPasswd)) {
                lsProxyPasswd = null;
            }

            String lsConvertedString = null;
            boolean lbFile = false;

            if (lsProxyUserId != null) {
                // A null result from clearText is treated as proof the stored value is plain text;
                // it is then converted with processText, and the converted form is used both in
                // memory and for rewriting the file.
                lsConvertedString = StringConv.clearText(lsProxyUserId);

                if (lsConvertedString == null) {
                    //Means the user id is not encrypted and so we have to store it encrypted.
                    lbFile = true;
                    lsProxyUserId = StringConv.processText(lsProxyUserId);
                    aoProp.setProperty("PROXY_USERID", lsProxyUserId);
                } else {
                    // Otherwise the value from clearText replaces the stored one and is what the
                    // Authenticator receives.
                    lsProxyUserId = lsConvertedString;
                }
            }

            if (lsProxyPasswd != null) {
                lsConvertedString = StringConv.clearText(lsProxyPasswd);

                if (lsConvertedString == null) {
                    //Means the password is not encrypted and so we have to store it encrypted.
                    lbFile = true;
                    lsProxyPasswd = StringConv.processText(lsProxyPasswd);
                    aoProp.setProperty("PROXY_PASSWD", lsProxyPasswd);
                } else {
                    lsProxyPasswd = lsConvertedString;
                }
            }

            // The Authenticator is installed only when both user ID and password are non-blank,
            // with surrounding spaces trimmed.
            if ((lsProxyUserId != null) && (lsProxyUserId.trim().length() > 0)
                    && (lsProxyPasswd != null) && (lsProxyPasswd.trim().length() > 0)) {
                Authenticator.setDefault(new ProxyAuthenticator(lsProxyUserId.trim(), lsProxyPasswd.trim()));
            }

            // The file is rewritten only when at least one credential was converted, so a file
            // already holding converted values is left untouched.
            if (lbFile) {
                //Update the properties file with the encrypted values.
                try (FileOutputStream aoOut = new FileOutputStream((System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "conf" + File.separator + "collectorsystem.properties"))) {
                    aoProp.store(aoOut, null);
                }
            }

        } catch (Exception aoExec) {
            // Any JVM properties set before the failing step stay in effect.
            LogWriter.log.error("Failed to open the properties collectorsystem.properties to get the Proxy details.");
        }
    }

    private void initLogWriter() throws Exception {
        // Must run before any LogWriter.log call, which is why main calls it right after
        // setAppHome.
        LogWriter.init(appHome + separator + "mbs" + separator + "conf" + separator + "metadatalogger.xml", collectorID);
    }

    private void initSystemConfig() throws Exception {
        LogWriter.log.info("Load CollectorConfig...");
        // A failure loading collectorconfig.xml propagates and ends the process, while a failure
        // in HostResourceConf below is only logged.
        CollectorConf.loadProperties(appHome + separator + "mbs" + separator + "conf" + separator + "collectorconfig.xml");

        try {
            HostResourceConf.loadProperties();
        } catch (Exception aoExec) {
            LogWriter.log.error("Caught an Exception while loading Payload Configuration Files.", aoExec);
        }


        // Publishes the configured URL as the SYSTEM_URL system property for the rest of the
        // process.
        System.setProperty("SYSTEM_URL", CollectorConf.props.getURL());

    }

    private void startAdmin() throws Exception {
        LogWriter.log.info("Start AdminThread for receiving STOP Events from other Applications");

        // The admin thread listens on the port given in the metadata collectors header of the
        // configuration.
        AdminThread admin = new AdminThread(CollectorConf.props.getMetaDataCollectors().getMetaDataCollectorsHeader().getAdminPort(), collectorID);
        admin.start();
    }

    private void startMsgLogPostingThread() throws Exception {
        LogWriter.log.info("Start MsgLogPostingThread for posting the MsgLogs to receiver.");

        // The receiver address is the configured URL with the datareceiverservice servlet path
        // appended.
        MsgLogPostingThread msgLogPostingThread = new MsgLogPostingThread(CollectorConf.props.getURL() + "/servlet/datareceiverservice");
        msgLogPostingThread.start();

    }

    private void setAppHome() {
        Properties aoProp = null;

        aoProp = System.getProperties();
        appHome = aoProp.getProperty("RENVIZO_HOME");
    }

    /**
     * Main method of the Data Collector System.
     *
     * @param args
     */
    public static void main(String[] args) {


        // Without a collector ID the usage text is printed and the process exits with status 0.
        if (args.length < 1) {
            System.out.println("Usage: ");
            System.out.println("aptaredc.{sh/bat} {CollectorID}");
            System.exit(0);
        }

        DataCollector app = null;
        int status = 0;

        try {
            collectorID = args[0];

            // --> Create new DataCollector object and set the RENVIZO_HOME
            app = new DataCollector();
            app.setAppHome();

            app.initLogWriter();

            LogWriter.setMdcValue(collectorID);
            LogWriter.log.info("Process ID of the JVM: " + new ProcessIdFinder().getProcessId());

            // Created only for its constructor's effect, given the collector ID and home
            // directory.
            new ProcessId(collectorID, appHome);

            LogWriter.log.info("The Data Collector Server is --> " + CollectorHost.getInetAddress());

            LogWriter.log.info("RENVIZO_HOME set to --> " + appHome);

            // Order matters: configuration must be loaded before startAdmin and start read
            // CollectorConf.props.
            app.initSystemConfig();
            app.startAdmin();
            app.start();
        } catch (Throwable aoExec) {
            // Any Throwable from setup or start ends up here; the process then logs its
            // termination and exits with status 1.
            aoExec.printStackTrace();
            LogWriter.log.error("terminatedWithError for the following Exception.", aoExec);
            LogWriter.log.debug("terminatedWithError --> true");
            aoExec.printStackTrace();
            status = 1;
        }

        LogWriter.log.info("DataCollector for ID: " + collectorID + " terminating!!!");

        System.exit(status);
    }

    /**
     * This method will post a DataCollector StayAlive packet to the DataCollector Monitor defined in the collectorconfig.xml
     */
    public void _postStayAlive() {
        // Sends the collector ID as one datagram and waits up to the configured timeout for a
        // reply, logging rather than throwing on any failure.
        LogWriter.log.info("Going to post StayAlive the RENVIZO DataCollector Server: " + CollectorHost.getInetAddress() + " on Port: " + monitorPort);
        DatagramSocket socket = null;
        DatagramPacket packet = null;
        String received = null;
        byte[] buf = null;
        try {
            socket = new DatagramSocket();
            socket.setSoTimeout(monitorSocketTimeout * 60 * 1000);
            buf = new byte[collectorID.length()];
            buf = collectorID.getBytes();

            packet = new DatagramPacket(buf, buf.length, CollectorHost.getInetAddress(), monitorPort);
            socket.send(packet);

            // Get the reply
            packet = new DatagramPacket(buf, buf.length);
            // The reply is received into the same buffer that carried the ID, so at most that many
            // bytes of it are read; a 5-byte ID reads at most 5 reply bytes.
            socket.receive(packet);
            received = new String(packet.getData());

            LogWriter.log.info("Got response from Monitor: " + received);
            socket.close();
        } catch (Exception aoExec) {
            LogWriter.log.warn("Unable to Post Stay Alive!!!", aoExec);
            return;
        } finally {
            received = null;
            socket = null;
            packet = null;
            buf = null;
        }
    }

    /**
     * This method will post a DataCollector StayAlive packet to the DataCollector Monitor defined in the collectorconfig.xml
     */
	public void postStayAlive() {
		// Called by the loop in start; every failure is logged as a warning and never thrown, so
		// the loop keeps running.
		LogWriter.log.info("Going to post a StayAlive packet to the RENVIZO DataCollector Server: " +
				CollectorHost.getInetAddress() + " on Port: " + monitorPort);

		// try-with-resources closes the socket whether the exchange succeeds or fails.
		try (DatagramSocket socket = createSocket()) {
			String received = sendAndReceive(socket, createData());
			LogWriter.log.info("Got response from Monitor: " + received);
		} catch (Exception ex) {
			LogWriter.log.warn("Unable to Post Stay Alive!!!", ex);
		}
	}

	private byte[] createData() {
		// Encodes the collector ID with the platform default charset.
		return collectorID.getBytes();
	}

	private DatagramSocket createSocket() throws SocketException {
		DatagramSocket socket = new DatagramSocket();
		// Without this timeout receive could block the posting loop indefinitely; a missing reply
		// instead throws SocketTimeoutException after the configured minutes.
		socket.setSoTimeout(monitorSocketTimeout * 60 * 1000);
		return socket;
	}

	/**
	 * Sends the data to the monitor port on the collector host's own address and returns the reply
	 * as text.
	 */
	private String sendAndReceive(DatagramSocket socket, byte[] data) throws IOException {
		//Send StayAlive
		DatagramPacket sent = new DatagramPacket(data, data.length, CollectorHost.getInetAddress(), monitorPort);
		socket.send(sent);

		// Get the reply
		byte[] buffer = new byte[100];
		// Replies longer than 100 bytes are cut to the first 100.
		DatagramPacket received = new DatagramPacket(buffer, buffer.length);
		socket.receive(received);

		// Uses the received length rather than the whole buffer, so a 12-byte reply yields a
		// 12-character string with no trailing zero bytes.
		return new String(received.getData(), 0, received.getLength());
	}


}
