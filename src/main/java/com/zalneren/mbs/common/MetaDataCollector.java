/*
 * Starts one metadata collector process, named by the ID given on the command line. main stores
 * the ID, init() loads RENVIZO_HOME, the logger, the collector configuration and an admin thread,
 * and then the constructor runs the collector. The constructor starts a thread for each active
 * child collector and hands them to a keep-alive thread. It then loops forever, sending the ID
 * over UDP to a monitor and waiting for a reply. The static fields ID, appHome, props, localhost
 * and collectorHost are filled in by main and init, so they must be set before the constructor
 * runs.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.HostResourceConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.framework.collector.AdminThread;
import com.renvizo.dc.framework.collector.startup.ProcessesKeepAliveThread;
import com.renvizo.dc.spi.protocolHandler.Mailer;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorListener;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.slf4j.MDC;

/**
 * Used to start a DataCollector.
 */
public class MetaDataCollector
{

	public static String appHome = null;
	private static final String mailSource = "MetaDataCollector";
	private static final String TSM_DRIVER_FACTORY = "com.zalneren.backupProd.TSMDriverFactory";
	public static final String separator = File.separator;
	public static Properties backupSystemProps = null;
	public static Hashtable processed = new Hashtable();
	private static boolean terminatedWithError = false;
	private static InetAddress localhost = null;
	/**
	 * Starts from the watchdog port in the collector configuration; a MONITOR_PORT system property
	 * replaces it.
	 */
	private int monitorPort = 0;

	public static Hashtable fileDetailsProcessed = new Hashtable();

	public static String ID = null;

	public static MetaDataCollectorsType.MetaDataCollectorType props = null;

	/**
	 * Keyed by each child thread's ID; rebuilt on every initializeChildren call and passed to the
	 * keep-alive thread.
	 */
	public static Hashtable jobs = null;
	private static AdminThread admin = null;
	private static InetAddress collectorHost = null;
	/**
	 * Given in minutes; postStayAlive multiplies it by 60000, so 2 becomes a 120000 ms receive
	 * timeout.
	 */
	private static int monitorSocketTimeout = 2; // 2 minutes;

	/**
	 * Starts the child collectors and then posts stay alive messages forever.
	 */
	public MetaDataCollector() throws Exception
	{
		// get the value of monitor port from the collector configuration
		this.monitorPort = CollectorConf.props.getWatchDog().getMonitorPort();

		// check if there is a System property
		if (System.getProperty("MONITOR_PORT") != null && System.getProperty("MONITOR_PORT").trim().length() > 0)
		{
			// "re-set" the value of monitor port
			this.monitorPort = Integer.parseInt(System.getProperty("MONITOR_PORT"));
			// A non-numeric property makes parseInt throw, which leaves the constructor and ends
			// the process through main's catch.
			LogWriter.log.info("Re-setting monitor port to --> " + this.monitorPort);
		}

		// MONITOR_SOCKET_TIMEOUT is read in minutes, like the default.
		if (System.getProperty("MONITOR_SOCKET_TIMEOUT") != null
				&& System.getProperty("MONITOR_SOCKET_TIMEOUT").trim().length() > 0)
		{
			// "re-set" the value of monitor socket timeout
			this.monitorSocketTimeout = Integer.parseInt(System.getProperty("MONITOR_SOCKET_TIMEOUT"));
			LogWriter.log.info("Re-setting monitor socket timeout to --> " + this.monitorSocketTimeout);
		}

		// Children and the keep-alive thread have to start here, because the loop below never
		// exits.
		initializeChildren();

		while (true)
		{
			postStayAlive();

			try
			{ // now go to sleep for the inactivity time of this Collector
				// The inactivity time is in minutes, so 5 gives 300000 ms; the 60L keeps the
				// product in long arithmetic. An interrupted sleep is ignored and the loop carries
				// on.
				Thread.sleep(props.getCollectorHeader().getInActivityTime() * 60L * 1000L);
			}
			catch (Exception e)
			{
			}
		}
	}

	private void initializeChildren() throws Exception
	{
		ProcessMonitorListener process = null;

    /*
     * Initiate Jobs for each Collector in the System.
     */

		jobs = new Hashtable();

		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType metaDataCollectorType = null;

		// With no child list, jobs stays empty, but the keep-alive thread is still started.
		if (props.getMetaDataCollectorChild() != null)
		{
			List childCollectors = props.getMetaDataCollectorChild();
			int childCount = childCollectors.size();
			for (int i = 0; i < childCount; i++)
			{
				metaDataCollectorType = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) childCollectors.get(i);

				//if the child collector is active
				if (metaDataCollectorType.getMetaDataCollectorHeader().getActive() == 1) 
				{
					// Uses the subsystem ID when present and otherwise the domain ID; if both are
					// null, toString throws and startup ends.
					// A child whose driver is the TSM driver factory runs under the TSM child manager.
					if (metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection() != null
							&& TSM_DRIVER_FACTORY.equals(metaDataCollectorType.getMetaDataCollectorHeader().getBackupProdConnection().getBackupProdDriver()))
						process = new com.zalneren.mbs.tsmcore.MetaDataCollectorChildThread(appHome, null, metaDataCollectorType);
					else if (metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId() != null)
						process = new MetaDataCollectorChildThread(appHome, metaDataCollectorType.getMetaDataCollectorHeader().getSubSystemId().toString(), metaDataCollectorType);
					else
						process = new MetaDataCollectorChildThread(appHome, metaDataCollectorType.getMetaDataCollectorHeader().getDomainId().toString(), metaDataCollectorType);

					// A later child with the same ID replaces the earlier entry.
					jobs.put(process.getID(), process);
					
				}
			}
		}

		// localhost is set in main; if getLocalHost failed there, it is null here and this line
		// throws.
		ProcessesKeepAliveThread processKeepAlive = new ProcessesKeepAliveThread(CollectorConf.props.getID(), ID, localhost.getHostName(), appHome, jobs, ProcessesKeepAliveThread.METADATA_COLLECTOR);
		processKeepAlive.start();
	}

	/**
	 * Initializes the LogWriter instance.
	 * 
	 * @exception Exception
	 *                thrown by the called methods.
	 */
	private static void initLogWriter() throws Exception
	{
		// If RENVIZO_HOME is unset, appHome is null and the path begins with the text "null".
		LogWriter.init(appHome + separator + "mbs" + separator + "conf" + separator + "metadatalogger.xml", ID);
	}

	/**
	 * Initializes the SystemConfig instance as a singleton.
	 * 
	 * @exception Exception
	 *                thrown by the called methods.
	 */
	private static void initSystemConfig() throws Exception
	{
		// Must load before getConfig and before CollectorConf.props is read below.
		CollectorConf.loadProperties(appHome + separator + "mbs" + separator + "conf" + separator + "collectorconfig.xml");

		// loading all the Payload Configuration Files so to be available on a system level...
		try
		{
			// A failure here is only logged, and startup continues.
			HostResourceConf.loadProperties();
		}
		catch (Exception e)
		{
			LogWriter.log.error("Caught an Exception while loading Payload Configuration Files.", e);
		}

		// Selects this collector's own entry by ID; every later use of props depends on it.
		props = (MetaDataCollectorsType.MetaDataCollectorType) CollectorConf.getConfig(ID);

		System.setProperty("SYSTEM_URL", CollectorConf.props.getURL());
		Mailer.setSMTPHost(CollectorConf.props.getMail().getHost());
	}

	/**
	 * Establish a Admin Port
	 * 
	 * @exception Exception
	 *                thrown by the called methods.
	 */
	private static void startAdmin() throws Exception
	{
		// The admin port comes from this collector's own header, so props must already be loaded.
		admin = new AdminThread(props.getCollectorHeader().getAdminPort(), ID);
		admin.start();
	}

	/**
	 * Calls lower level initialization methods in proper order.
	 * 
	 * @exception Exception
	 *                thrown by the called methods.
	 */
	public static void init() throws Exception
	{
		System.out.println("MetaDataCollector.init(). Going to initialize.");
		// The order matters: paths need appHome, the logger comes before the config so config
		// errors can be logged, and the admin thread needs props.
		setAppHome();
		initLogWriter();
		initSystemConfig();
		startAdmin();
	}

	/**
	 * Sets the global variable appHome.
	 */
	private static void setAppHome()
	{
		Properties sysProps = null;

		sysProps = System.getProperties();
		appHome = sysProps.getProperty("RENVIZO_HOME");
	}

	/**
	 * Main method.
	 */
	public static void main(String[] args)
	{
		// Exits with status 0 even when the ID argument is missing.
		if (args.length < 1)
		{
			System.out.println("Usage: ");
			System.out.println("aptarecron.{sh/bat} {MetaDataCollectorID}");
			System.exit(0);
		}

		try
		{
			// Must be set before init, because LogWriter.init and CollectorConf.getConfig both use
			// ID.
			ID = args[0];

			init();

			// The following line of code will print the ID in all
			// subsequent logs
			MDC.put("mdc_hostnamekey", ID);

			// get the localhost
			try
			{
				// Failures below are swallowed and leave these fields null; postStayAlive later
				// falls back to getLocalHost for collectorHost.
				localhost = InetAddress.getLocalHost();

				if (System.getProperty("RENVIZO_SERVER") != null
						&& System.getProperty("RENVIZO_SERVER").length() > 0)
					collectorHost = InetAddress.getByName(System.getProperty("RENVIZO_SERVER"));
				else
					collectorHost = InetAddress.getByName("localhost");
			}
			catch (Exception e)
			{
			}
			LogWriter.log.info("The localhost is --> " + localhost);

			// The constructor only ever leaves by throwing, so control reaches the catch block or
			// nothing.
			@SuppressWarnings("unused")
			MetaDataCollector s = new MetaDataCollector();
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			terminatedWithError = true;
			LogWriter.log.error("terminatedWithError for the following Exception.", e);
			LogWriter.log.debug("terminatedWithError --> " + terminatedWithError);
			e.printStackTrace();
		}

		// Reached only after startup or the stay-alive loop has thrown.
		LogWriter.log.info("MetaDataCollector for ID: " + ID + " terminating!!!");

		System.exit(terminatedWithError ? 1 : 0);
	}

	/**
	 * Method to post whether this system is up or not.
	 */

	public void postStayAlive()
	{
		LogWriter.log.info("Going to post StayAlive the RENVIZO DataCollector Server: " + collectorHost + " on Port: " + monitorPort);
		DatagramSocket socket = null;

		DatagramPacket packet = null;
		String received = null;
		byte[] buf = null;

		try
		{
			// create the socket
			socket = new DatagramSocket();

			// set the socket timeout (in minutes);
			// so that this socket read doesn't wait indefinitely
			socket.setSoTimeout(monitorSocketTimeout * 60 * 1000);

			// now send the collector ID to the reactor server
			// Server Host: will be collectorHost
			// Server Port: will be monitorPort;

			if (collectorHost == null)
				collectorHost = InetAddress.getLocalHost();

			// getBytes replaces the first array, so the buffer is exactly the ID's encoded length.
			buf = new byte[ID.length()];
			buf = ID.getBytes();
			packet = new DatagramPacket(buf, buf.length, collectorHost, monitorPort);

			socket.send(packet);

			// wait for incoming packet;
			packet = new DatagramPacket(buf, buf.length);
			// The reply reuses the same buffer, so anything longer than the ID is cut off; a
			// timeout throws and is logged as a warning.
			socket.receive(packet);

			received = new String(packet.getData(), packet.getOffset(), packet.getLength());
			LogWriter.log.info("Got response from Monitor: " + received);

			socket.close();
		}
		catch (Exception e)
		{
			LogWriter.log.warn("Unable to Post Stay Alive!!!", e);
		}
		finally
		{
			// Closing in finally covers the failure paths; on success the socket is already
			// closed, and closing it again has no effect.
			if (socket != null)
				socket.close();
			received = null;
			socket = null;
			packet = null;
			buf = null;
		}

	}
}
