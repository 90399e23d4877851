/*
 * Runs a daemon UDP listener that blocks on the admin port. It compares the trimmed text of each
 * datagram with a stop command built from the loaded configuration ID and this collector's ID, and
 * exits the JVM on a match. Any other text is logged and ignored.
 */
package com.renvizo.dc.framework.collector;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.LogWriter;

import java.net.DatagramPacket;
import java.net.DatagramSocket;

/**
 * Listens on the admin port (UDP) for the command "<config ID>|<collector ID>|STOP" from other
 * applications and ends the process when it arrives.
 */
public class AdminThread extends Thread {

	private int adminPort;
	private String ID;

	public AdminThread(int adminPort, String ID) {
		super("AdminThread");
		this.adminPort = adminPort;
		this.ID = ID;
		setDaemon(true);
	}

	public void run() {
		DatagramSocket aoSocket = null;
		try {
			aoSocket = new DatagramSocket(adminPort);
			LogWriter.log.info("AdminThread listening on port " + adminPort);
			byte[] aoBuf = new byte[1024];
			while (true) {
				DatagramPacket aoPacket = new DatagramPacket(aoBuf, aoBuf.length);
				aoSocket.receive(aoPacket);
				// Only the received length is decoded, because the reused 1024-byte buffer may
				// still hold bytes of a longer earlier packet. Datagrams longer than the buffer
				// are cut to 1024 bytes.
				String lsCommand = new String(aoPacket.getData(), 0, aoPacket.getLength()).trim();
				LogWriter.log.info("AdminThread received --> " + lsCommand);
				if (lsCommand.equals(CollectorConf.props.getID() + "|" + ID + "|STOP")) {
					LogWriter.log.info("STOP received. Stopping " + ID);
					System.exit(0);
				}
			}
		} catch (Exception aoExec) {
			LogWriter.log.error("AdminThread stopped on port " + adminPort, aoExec);
		} finally {
			if (aoSocket != null) aoSocket.close();
		}
	}
}
