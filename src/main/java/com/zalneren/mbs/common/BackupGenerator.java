/*
 * Runs one event collector process, identified by the first command-line argument. `init` has to
 * run first. It reads the home directory from a system property, then initialises logging, then
 * loads the collector configuration and this collector's block from it, then starts the admin
 * thread. After that the constructor runs. It starts a low-priority thread that empties the shared
 * `processed` table. It builds each active child task by reflection into `jobs` and hands that
 * table to a keep-alive thread. It then loops forever, sending this collector's ID to the monitor
 * over UDP.
 */
package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.EventCollectorsType;
import com.renvizo.dc.framework.collector.AdminThread;
import com.renvizo.dc.framework.collector.startup.ProcessesKeepAliveThread;
import com.renvizo.dc.spi.protocolHandler.Mailer;
import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ProcessMonitorListener;

import java.io.File;
import java.lang.reflect.Constructor;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.slf4j.MDC;

public class BackupGenerator {

	/**
	 * Read from a system property in `setAppHome`; the configuration and log paths are all built
	 * under appHome/mbs.
	 */
	public static String appHome = null;
	private static final String mailSource = "BackupGenerator";
	public static final String separator = File.separator;
	public static Properties backupSystemProps = null;
	/**
	 * Shared across threads; `MonitorProcessedList` empties it once it holds more than 500
	 * entries.
	 */
	public static Hashtable processed = new Hashtable(); 
	private static boolean terminatedWithError = false;
	private static InetAddress localhost = null;
	
	/**
	 * UDP port that the stay-alive datagrams go to; it comes from the watchdog configuration
	 * unless `MONITOR_PORT` overrides it.
	 */
	private int monitorPort = 0;
	public static Hashtable fileDetailsProcessed = new Hashtable();
	public static String ID = null;
	public static EventCollectorsType.EventCollectorType props = null;
	public static Hashtable jobs = null;
	private static AdminThread admin = null;
	private static InetAddress collectorHost = null;
	/**
	 * In minutes; the default of 2 gives a receive timeout of 2 * 60 * 1000 = 120000 ms.
	 */
	private static int monitorSocketTimeout = 2;
	
	public BackupGenerator () throws Exception {
				
		// Needs `CollectorConf.props` to be loaded already, so `init` must run before any instance
		// is built.
		monitorPort = CollectorConf.props.getWatchDog().getMonitorPort ();
		
		// The override applies only when the property is non-blank; a non-numeric value makes
		// `parseInt` throw, which ends the constructor and reaches the catch in `main`.
		if (System.getProperty ("MONITOR_PORT") != null && System.getProperty ("MONITOR_PORT").trim ().length () > 0) {
			
			monitorPort = Integer.parseInt (System.getProperty ("MONITOR_PORT"));
			
			LogWriter.log.info ("Re-setting monitor port to --> " + monitorPort);
			
		}
		
		if (System.getProperty ("MONITOR_SOCKET_TIMEOUT") != null && System.getProperty ("MONITOR_SOCKET_TIMEOUT").trim ().length () > 0) {
			
			monitorSocketTimeout = Integer.parseInt (System.getProperty ("MONITOR_SOCKET_TIMEOUT"));
			
			LogWriter.log.info ("Re-setting monitor socket timeout to --> " + monitorSocketTimeout);
			
		}
		
		MonitorProcessedList monitorProcessed = new MonitorProcessedList ();
		monitorProcessed.setPriority (Thread.MIN_PRIORITY);
		// A non-daemon thread, so it keeps the JVM running on its own.
		monitorProcessed.setDaemon (false);
		monitorProcessed.start ();
		
		// Children are started before the first stay-alive is posted.
		initializeChildren ();

		LogWriter.log.debug ("STOP Command --> " + CollectorConf.props.getID () + "|" + ID + "|" + "STOP" + " " + props.getCollectorHeader ().getInActivityTime ());
		
		// Post a stay-alive to the monitor every half of the inactivity time (minutes)
		while (true) {
			
			postStayAlive ();
			
			try {
				
				// Halved in milliseconds, so an inactivity time of 15 gives 7.5 minutes, which
				// is 450000 ms.
				Thread.sleep ((props.getCollectorHeader ().getInActivityTime () * 60L * 1000L) / 2);
				
			} catch (Exception aoExec) {}
			
		}
		
	}
	
	/**
	 * Replaces `jobs` with a fresh table and fills it only with children whose active flag is 1.
	 * Tasks that failed to build come back null and are skipped. Entries are keyed by the process
	 * ID, so a later child with the same ID replaces an earlier one.
	 */
	private void initializeChildren () throws Exception {
		
		ProcessMonitorListener process = null;
		
		jobs = new Hashtable ();
		
		EventCollectorsType.EventCollectorType.ChildThreadType eventCollector = null;
		
		if (props.getChildThread () != null) {
			
			List childEvents = props.getChildThread ();
			
			int aiChildSize = childEvents.size ();

			for (int aiJ = 0; aiJ < aiChildSize; aiJ++) {
				
				eventCollector = (EventCollectorsType.EventCollectorType.ChildThreadType)childEvents.get (aiJ);				

				if (eventCollector.getActive () == 1) {
					
					// The subsystem ID is turned into a string by concatenation and passed on as
					// the child's ID.
					process = initChildProcess (eventCollector.getTask (), eventCollector.getSubSystemId () + "", eventCollector);

					if (process != null)
						
						jobs.put (process.getID (), process);
					
				}

			}

		}

		
		// Uses `localhost`, which `main` resolves before building the instance, or "localhost" if
		// that lookup failed; the keep-alive thread gets the same `jobs` table.
		ProcessesKeepAliveThread processKeepAlive = new ProcessesKeepAliveThread (CollectorConf.props.getID (), ID, (localhost != null ? localhost : InetAddress.getByName ("localhost")).getHostName (), appHome, jobs, ProcessesKeepAliveThread.EVENT_CHILD_COLLECTOR);
		processKeepAlive.start ();
		
	}
	
	/**
	 * Loads the class named by `task` and calls its public (String, String, Object) constructor
	 * with `appHome`, the ID and the config. Any `Throwable` is logged and null is returned: a
	 * missing class, no matching constructor, a failing constructor, or a result that is not a
	 * `ProcessMonitorListener`.
	 */
	public ProcessMonitorListener initChildProcess (String task, String asID, Object config) {
		
		ProcessMonitorListener aoObject = null;
		
		try {
			
			LogWriter.log.info ("Going to Init Task --> " + task);

			Class job = Class.forName (task);
			
			// Child tasks are built through a (String appHome, String id, Object config) constructor
			Class[] aoClassArr = new Class[3];
			
			aoClassArr[0] = Class.forName ("java.lang.String");
			aoClassArr[1] = Class.forName ("java.lang.String");
			aoClassArr[2] = Class.forName ("java.lang.Object");
			Constructor aoCons = job.getConstructor (aoClassArr);
			Object[] aoObjArr = new Object[3];
			aoObjArr[0] = appHome;
			aoObjArr[1] = asID;
			aoObjArr[2] = config;
			aoObject = (ProcessMonitorListener)aoCons.newInstance (aoObjArr);				
			
		} catch (Throwable aoExec) {
			
			LogWriter.log.error ("Caught an Exception while executing task --> " + task);
			
			LogWriter.log.error ("The Exception is --> ", aoExec);
			
			LogWriter.log.error ("The child agent will be restarted!!! " + task);
			
		}

		return aoObject;
		
	}
	
	/**
	 * Builds a poster aimed at the configured server URL with "/servlet/datareceiver" appended;
	 * the arguments are passed through unchanged.
	 */
	public static DataPosterPlugin getDataPoster (String asPostId, boolean asCompressionOn, String asDataType, boolean isObject, String asId) 
		throws Exception {
		
		LogWriter.log.debug ("The URL --> " + CollectorConf.props.getURL ());
		
		return new DataPosterPlugin (CollectorConf.props.getURL () + "/servlet/datareceiver", asPostId, asCompressionOn, asDataType, isObject, asId, "THISISTHEMAGICNUMBERTODO");
		
	}

	private static void initLogWriter () throws Exception {

		// With `appHome` "/opt/c", this loads "/opt/c/mbs/conf/eventcollectorlogger.xml".
		LogWriter.init (appHome + separator + "mbs" + separator + "conf" + separator + "eventcollectorlogger.xml", ID);
				
	}	
	
	private static void initSystemConfig () throws Exception {

		CollectorConf.loadProperties (appHome + separator + "mbs" + separator + "conf" + separator + "collectorconfig.xml");

		// The cast fails if the configuration entry for this ID is not an event collector block.
		props = (EventCollectorsType.EventCollectorType)CollectorConf.getConfig (ID);
		
		// The admin thread listens on the port given in this collector's header.
		admin = new AdminThread (props.getCollectorHeader ().getAdminPort (), ID);
		
		admin.start ();
		
		Mailer.setSMTPHost (CollectorConf.props.getMail ().getHost ());

		// Field10 carries a "key=LEVEL" log level override
		if (props.getAdditionalFields () != null && props.getAdditionalFields ().getField10 () != null) {						

			// Takes the text after the first "=" and upper-cases it, so "level=debug" becomes
			// "DEBUG". With no "=", `indexOf` gives -1 and the whole string is used.
			LogWriter.resetLogLevel (props.getAdditionalFields ().getField10 ().substring (props.getAdditionalFields ().getField10 ().indexOf ("=") + 1).toUpperCase ());
			
		}
		
	}	
	
	
	/**
	 * The order matters: paths need `appHome`, and configuration loading logs through the writer
	 * that was just initialised.
	 */
	public static void init () throws Exception {
		
		System.out.println("BackupGenerator.init(). Going to initialize.");
		setAppHome();
		initLogWriter ();
		
		initSystemConfig ();		
		
	}

	private static void setAppHome(){
		Properties aoProp = null;
		aoProp = System.getProperties();
		appHome = aoProp.getProperty("RENVIZO_HOME");
	}
	
	public static void main (String[] args) {
		
		// With no collector ID, prints usage and exits with status 0.
		if (args.length < 1) {
			
			System.out.println ("Usage: ");
			System.out.println ("aptareevent.{sh/bat} {EventCollectorID}");
			
			System.exit (0);
			
		}
		
    	try {
			ID = args[0];
    		init ();
    		
    		// Tags the log lines from this thread with the collector ID.
    		MDC.put ("mdc_hostnamekey", ID);
			
			try {
				
				// Lookup failures are swallowed. A null `collectorHost` is later replaced by the
				// local host in `postStayAlive`.
				localhost = InetAddress.getLocalHost ();
				
				if (System.getProperty ("RENVIZO_SERVER") != null && System.getProperty ("RENVIZO_SERVER").length () > 0)
					
					collectorHost = InetAddress.getByName (System.getProperty ("RENVIZO_SERVER"));
				
				else
					
					collectorHost = InetAddress.getByName ("localhost");
					
			} catch (Exception aoEx) {}
				
			LogWriter.log.info ("The localhost is --> " + localhost);
			
			// The constructor loops forever, so only an exception gets past this line.
			new BackupGenerator ();
			
		} catch (Throwable aoExec) {
			
			aoExec.printStackTrace();
			
			
			terminatedWithError = true;
			
			LogWriter.log.debug ("terminatedWithError --> " + terminatedWithError);
			
			aoExec.printStackTrace ();
			
			
		}
		
		// Reached only after an exception from `init` or the constructor.
		System.exit (terminatedWithError ? 1 : 0);
		
	}
	
	/**
	 * Logs the last-backup file path, then an error line if `main` set `terminatedWithError`.
	 */
	public class ShutDownProc extends Thread {
		
		public void run () {
			
			try {
				
				LogWriter.log.info ("Generating Last Backup File. " + appHome + separator + "mbs" + separator + "logs" + separator + "lastbackup.lst");
				
			} catch (Exception e) {}
			
			if (terminatedWithError)
				
				LogWriter.log.error ("TERMINATED!!!");
			
		}
		
	} 
	
	/**
	 * Checks the size every five minutes.
	 */
	class MonitorProcessedList extends Thread {
		
		public void run () {
			
			while (true) {
				
				// The size is read without the lock; only the clear is synchronized on the table.
				if (processed.size () > 500) {
					
					synchronized (processed) {
						
						LogWriter.log.info ("Going to clean processed list!!!");
						
						processed.clear ();
						
					}
					
				}
				
				try {
					
					Thread.sleep (5 * 60 * 1000);
					
				} catch (Exception e) {}
				
			}
			
		}
		
	}
	
	/**
	 * Sends one datagram holding the ID's bytes, then waits up to `monitorSocketTimeout` minutes
	 * for a reply. Any failure, including a timeout, is logged as a warning and the caller's loop
	 * carries on.
	 */
	public void postStayAlive () {
		
		LogWriter.log.info ("Going to post StayAlive the RENVIZO DataCollector Server: " + collectorHost + " on Port: " + monitorPort);
		
		DatagramSocket socket = null;
		
		DatagramPacket packet = null;
		
		String received = null;
		
		byte[] buf = null;
		
		try {
			
			socket = new DatagramSocket ();
			
			socket.setSoTimeout (monitorSocketTimeout * 60 * 1000);
			
			if (collectorHost == null)
				
				collectorHost = InetAddress.getLocalHost ();
			
			buf = new byte[ID.length()];
			
			// Uses the platform default charset; this replaces the array allocated on the line
			// before.
			buf = ID.getBytes();

			packet = new DatagramPacket (buf, buf.length, collectorHost, monitorPort);
			
			socket.send (packet);
			
			// The reply is read into the same buffer, so at most as many bytes as the ID has are
			// kept.
			packet = new DatagramPacket (buf, buf.length);
			
			socket.receive (packet);

			received = new String (packet.getData (), packet.getOffset (), packet.getLength ());
			
			LogWriter.log.info ("Got response from Monitor: " + received);

			socket.close ();

		} catch (Exception aoExec) {
			
			LogWriter.log.warn ("Unable to Post Stay Alive!!!", aoExec);
			
		} finally {
			
			// Closes the socket on the failure path too.
			if (socket != null)
				
				socket.close ();
			
			received = null;
			
			socket = null;
			
			packet = null;
			
			buf = null;

		}

		return;

	}
	
}
