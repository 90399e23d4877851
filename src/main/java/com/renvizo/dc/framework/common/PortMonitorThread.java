package com.renvizo.dc.framework.common;

import com.renvizo.dc.util.LogWriter;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Listens on the watchdog's monitor port (UDP) for the stay-alive packets of the collectors
 * (MetaDataCollector, BackupGenerator, DataCollector), each of which sends its ID and waits for a
 * reply of the same length, and answers each packet with the ID it carried. The watchdog starts it
 * and hands it to its keep-alive thread.
 */
public class PortMonitorThread extends Thread {

	private int monitorPort;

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
				String lsID = new String(aoPacket.getData(), 0, aoPacket.getLength());
				LogWriter.log.info("Got StayAlive from --> " + lsID + " at " + aoPacket.getAddress());
				aoSocket.send(new DatagramPacket(aoPacket.getData(), aoPacket.getLength(), aoPacket.getSocketAddress()));
			}
		} catch (Exception aoExec) {
			LogWriter.log.error("PortMonitorThread stopped on port " + monitorPort, aoExec);
		} finally {
			if (aoSocket != null) aoSocket.close();
		}
	}
}
