/*
 * Starts the whole WatchDog in-process on a temporary copy of home/mbs/conf. The configuration is
 * rewritten to reach a local receiver and a free UDP monitor port. The test then sends the
 * upgrader's stop message to that port and waits for all jobs to stop.
 */
package com.renvizo.dc.watchdog;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import receiver.ReceiverStandIn;

class WatchDogTest {

	/** The upgrader's message to the watchdog's monitor port stops the watchdog's jobs. */
	@Test
	@Timeout(60)
	void theUpgradersStopMessageStopsTheJobs() throws Exception {
		Path dir = Files.createTempDirectory("watchdog");
		File home = dir.resolve("home").toFile();
		// The configuration is copied so that the rewrite below never touches the one in the
		// working directory.
		FileUtils.copyDirectory(new File("home/mbs/conf"), new File(home, "mbs/conf"));
		ReceiverStandIn receiver = new ReceiverStandIn(dir.resolve("recv").toFile());
		receiver.start(0);
		int port;
		// Binding port 0 and closing the socket again yields a port that was free a moment ago,
		// for the monitor.
		try (DatagramSocket free = new DatagramSocket(0)) {
			port = free.getLocalPort();
		}
		File config = new File(home, "mbs/conf/collectorconfig.xml");
		// replace only has an effect if the copied configuration holds exactly these texts;
		// otherwise the watchdog keeps the old receiver address and port.
		Files.writeString(config.toPath(), Files.readString(config.toPath()).replace("http://localhost:8765", "http://localhost:"
				+ receiver.getPort()).replace("<monitorPort>17790</monitorPort>", "<monitorPort>" + port + "</monitorPort>"));
		System.setProperty("RENVIZO_HOME", home.getPath());
		try {
			WatchDog.main(new String[0]);
			// Polls up to 100 × 100 ms for the jobs to start, since main may return before they
			// are running.
			for (int i = 0; i < 100 && WatchDog.areAllJobsStopped(); i++)
				Thread.sleep(100);
			assertFalse(WatchDog.areAllJobsStopped());
			// The jobs' first pass against the receiver is over before the upgrader speaks.
			Thread.sleep(2000);
			try (DatagramSocket upgrader = new DatagramSocket()) {
				byte[] message = "upgrader|stop watchdog".getBytes();
				upgrader.setSoTimeout(10000);
				upgrader.send(new DatagramPacket(message, message.length, InetAddress.getLoopbackAddress(), port));
				// Waits up to 10 s for the watchdog's reply; if none comes, SocketTimeoutException
				// fails the test.
				upgrader.receive(new DatagramPacket(new byte[100], 100));
			}
			// The same 10 s poll, now waiting for the stop to take effect.
			for (int i = 0; i < 100 && !WatchDog.areAllJobsStopped(); i++)
				Thread.sleep(100);
			assertTrue(WatchDog.areAllJobsStopped());
		} finally {
			receiver.stop();
		}
	}
}
