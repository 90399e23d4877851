package com.renvizo.core.virtualization.ibmvio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.virtualization.ibmvio.IBMVIODriver;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

class IBMVIOCollectorWorkerThreadTest {

	@TempDir
	Path dir;

	/** One HMC frame replayed from the HMC output recorded in home/mbs/rawdata (localhost_*.ser). */
	@Test
	void postsTheFrameFromRecordedHmcOutput() throws Exception {
		ReceiverStandIn receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		try {
			Files.writeString(dir.resolve("replies.properties"), "ibmvioreceiver=SUCCESS_PERSISTING_IBMVIO|7\n");
			CollectorConf.loadProperties("home/mbs/conf/collectorconfig.xml");
			CollectorConf.props.setURL("http://localhost:" + receiver.getPort());
			System.setProperty("RENVIZO_HOME", "home");
			ValidateUtil.validate = 3;
			IBMVIODriver driver = new IBMVIODriver();
			driver.setConfig(new Properties());
			IBMVIOCollectorWorkerThread worker = new IBMVIOCollectorWorkerThread(300L, 52, 1L, 300L, "localhost", null, driver);
			worker.run();
			assertEquals(IBMVIOCollectorWorkerThread.SUCCESS, worker.getStatus());
			File[] posts = dir.resolve("ibmvioreceiver").toFile().listFiles();
			Arrays.sort(posts);
			List<String> types = new ArrayList<String>();
			for (File f : posts)
				for (String line : Files.readAllLines(f.toPath()))
					if (line.startsWith("TYPE="))
						types.add(line.substring(5));
			// the frame, its 3 partitions, the VIO server's 2 adapters with 2 and 1 target devices
			assertEquals(List.of("112", "105", "102", "102", "102", "103", "104", "104", "103", "104", "106"), types);
		} finally {
			receiver.stop();
			ValidateUtil.validate = 0;
		}
	}
}
