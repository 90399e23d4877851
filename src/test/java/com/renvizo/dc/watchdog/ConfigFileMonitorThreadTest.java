/*
 * Runs ConfigFileMonitorThread against an in-process HTTP server on the config servlet path. The
 * first test calls initializeConfigFile once, then checks the body it posts and the files it
 * writes under home/mbs/conf. The second starts the thread and stops it while the server holds the
 * request open, then checks that the thread ends.
 */
package com.renvizo.dc.watchdog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.ObjectFactory;
import com.renvizo.dc.confGen.config.WatchDogType;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

class ConfigFileMonitorThreadTest {

	/**
	 * A minimal collector configuration. The first test expects it written back unchanged; the
	 * second loads it with the URL pointed at the server.
	 */
	private static final String CONFIG = "<CollectorConfig><ID>C1</ID><URL>http://localhost</URL><passcode>p</passcode>"
			+ "<WatchDog><monitorPort>17790</monitorPort><inActivityTime>10</inActivityTime></WatchDog></CollectorConfig>";

	@Test
	void writesTheFetchedConfigurationAndHostResources(@TempDir Path home) throws Exception {
		// A Vector, whose methods are synchronized, because the server handler adds to it from its
		// own thread while the test thread reads it.
		List<String> requests = new Vector<String>();
		HttpServer portal = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		portal.createContext("/servlet/config", exchange -> {
			requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			// The answer is a change time, a '|', the collector configuration, then HostResource
			// blocks; the second block's ID climbs a directory with "..".
			byte[] answer = ("1234|" + CONFIG + "<HostResource><ID>h1</ID></HostResource>"
					+ "<HostResource><ID>../h2</ID></HostResource>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		portal.start();
		try {
			// A file not named in the answer, to show that the host resource directory is emptied
			// of old files.
			Files.createDirectories(home.resolve("mbs/conf/hostresourceconf"));
			Files.writeString(home.resolve("mbs/conf/hostresourceconf/old.xml"), "<HostResource/>");
			ConfigFileMonitorThread monitor = new ConfigFileMonitorThread("host1", home.toString());
			monitor.initializeConfigFile("C1", "p", "http://localhost:" + portal.getAddress().getPort(), "UTC");

			// The posted body is pipe-separated: host, ID, passcode, -1, time zone and 0.
			assertEquals("host1|C1|p|-1|UTC|0", requests.get(0));
			// Only the part before the first HostResource reaches collectorconfig.xml, with the
			// change-time prefix stripped.
			assertEquals(CONFIG, Files.readString(home.resolve("mbs/conf/collectorconfig.xml")));
			assertEquals("<HostResource><ID>h1</ID></HostResource>", Files.readString(home.resolve("mbs/conf/hostresourceconf/h1.xml")));
			assertFalse(Files.exists(home.resolve("mbs/conf/hostresourceconf/old.xml")));
			// The ".." ID writes no file one level up.
			assertFalse(Files.exists(home.resolve("mbs/conf/h2.xml")));
			// The text before the first '|' is kept in the static changedTime.
			assertEquals("1234", ConfigFileMonitorThread.changedTime);
			assertEquals("C1", CollectorConf.props.getID());
		} finally {
			portal.stop(0);
		}
	}

	/** A stop that comes while a download is in progress ends the thread, so the upgrader's wait for the jobs ends. */
	@Test
	@Timeout(60)
	void aStopDuringADownloadEndsTheThread(@TempDir Path home) throws Exception {
		// asked opens when the request reaches the server. stopped holds the handler until the
		// test has called stopProcess, so the stop lands in the middle of the download.
		CountDownLatch asked = new CountDownLatch(1);
		CountDownLatch stopped = new CountDownLatch(1);
		HttpServer portal = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		portal.createContext("/servlet/config", exchange -> {
			asked.countDown();
			try {
				// An interrupt here only lets the reply go out early.
				stopped.await();
			} catch (InterruptedException e) {
			}
			// Reply length 2 matches the two bytes of "0|".
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("0|".getBytes(StandardCharsets.UTF_8));
			exchange.close();
		});
		portal.start();
		try {
			Path config = home.resolve("collectorconfig.xml");
			Files.writeString(config, CONFIG.replace("http://localhost", "http://localhost:" + portal.getAddress().getPort()));
			CollectorConf.loadProperties(config.toString());
			WatchDogType.ChildThreadType task = new ObjectFactory().createWatchDogTypeChildThreadType();
			task.setTask("com.renvizo.dc.watchdog.ConfigFileMonitorThread");
			task.setSchedule("5");
			ConfigFileMonitorThread monitor = new ConfigFileMonitorThread("host1", home.toString(), task);
			monitor.startProcess();
			// Waiting here makes sure the thread is blocked on the download when the stop comes.
			asked.await();
			monitor.stopProcess();
			stopped.countDown();
			// The join is bounded, so a thread that never ends fails the assertion instead of
			// hanging the test.
			monitor.join(10000);
			assertFalse(monitor.isProcessAlive());
		} finally {
			portal.stop(0);
		}
	}
}
