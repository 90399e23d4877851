package com.renvizo.dc.framework.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.CollectorHeaderType;
import com.renvizo.dc.confGen.config.EventCollectorsType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.watchdog.WatchDog;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Listens on the watchdog's monitor port (UDP) for the stay-alive packets of the collectors
 * (MetaDataCollector, BackupGenerator, DataCollector), each of which sends its ID and waits for a
 * reply of the same length, and answers each packet with the ID it carried. It keeps the time of
 * each collector's last packet, which the watchdog's keep-alive thread checks (logQuietCollectors).
 * The upgrader's message "upgrader|stop watchdog", sent from this host, stops the watchdog's jobs before files are
 * replaced. The watchdog starts it and hands it to its keep-alive thread.
 */
public class PortMonitorThread extends Thread {

	private static final String STOP_WATCHDOG = "upgrader|stop watchdog";

	private int monitorPort;
	/** Collector ID to the time (ms) of its last stay-alive packet. */
	private Hashtable lastStayAlive = new Hashtable();

	public PortMonitorThread(int monitorPort) {
		super("PortMonitorThread");
		this.monitorPort = monitorPort;
		setDaemon(true);
	}

	public void run() {
		DatagramSocket aoSocket = null;
		try {
			aoSocket = new DatagramSocket(monitorPort);
			LogWriter.log.info("PortMonitorThread listening on port " + monitorPort);
			byte[] aoBuf = new byte[1024];
			while (true) {
				DatagramPacket aoPacket = new DatagramPacket(aoBuf, aoBuf.length);
				aoSocket.receive(aoPacket);
				String lsID = new String(aoPacket.getData(), 0, aoPacket.getLength()).trim();
				if (STOP_WATCHDOG.equals(lsID)) {
					if (isLocalAddress(aoPacket.getAddress())) {
						LogWriter.log.info("Got " + lsID + " from " + aoPacket.getAddress() + ". Stopping the watchdog's jobs.");
						WatchDog.stopJobs();
					} else {
						LogWriter.log.warn("Ignored " + lsID + " from " + aoPacket.getAddress() + ", which is not this host.");
					}
				} else {
					LogWriter.log.info("Got StayAlive from --> " + lsID + " at " + aoPacket.getAddress());
					lastStayAlive.put(lsID, Long.valueOf(System.currentTimeMillis()));
				}
				aoSocket.send(new DatagramPacket(aoPacket.getData(), aoPacket.getLength(), aoPacket.getSocketAddress()));
			}
		} catch (Exception aoExec) {
			LogWriter.log.error("PortMonitorThread stopped on port " + monitorPort, aoExec);
		} finally {
			if (aoSocket != null) aoSocket.close();
		}
	}

	/** Whether the address is one of this host's own addresses. */
	private static boolean isLocalAddress(InetAddress aoAddress) {
		try {
			return aoAddress.isLoopbackAddress() || NetworkInterface.getByInetAddress(aoAddress) != null;
		} catch (SocketException aoExec) {
			return false;
		}
	}

	/**
	 * Warns of each collector that has sent no stay-alive for longer than the inactivity time
	 * (minutes) of its header in the collector configuration.
	 */
	public void logQuietCollectors() {
		Enumeration aoIDs = lastStayAlive.keys();
		while (aoIDs.hasMoreElements()) {
			String lsID = (String) aoIDs.nextElement();
			Object loConfig = CollectorConf.getConfig(lsID);
			CollectorHeaderType loHeader = null;
			if (loConfig instanceof MetaDataCollectorsType.MetaDataCollectorType)
				loHeader = ((MetaDataCollectorsType.MetaDataCollectorType) loConfig).getCollectorHeader();
			else if (loConfig instanceof EventCollectorsType.EventCollectorType)
				loHeader = ((EventCollectorsType.EventCollectorType) loConfig).getCollectorHeader();
			long llMinutes = (System.currentTimeMillis() - ((Long) lastStayAlive.get(lsID)).longValue()) / 60 / 1000;
			if (loHeader != null && llMinutes > loHeader.getInActivityTime())
				LogWriter.log.warn("No StayAlive from " + lsID + " for " + llMinutes + " minutes (its inActivityTime is " + loHeader.getInActivityTime() + ").");
		}
	}
}
