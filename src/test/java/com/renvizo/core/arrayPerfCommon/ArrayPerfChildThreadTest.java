/*
 * Runs the ARRAYPERF_COLLECTOR child thread once, on the test thread, against a ReceiverStandIn
 * that stores each post as a file under dir. It then checks the order of the posted types and one
 * LUN value. The static validate level and the two static configuration holders the thread reads
 * are saved first and put back in finally, so a failing run does not leave them set for later
 * tests.
 */
package com.renvizo.core.arrayPerfCommon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.util.ValidateUtil;
import com.zalneren.mbs.common.BaseMetaDataChildThread;
import com.zalneren.mbs.common.MetaDataCollectorChildThread;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

/**
 * The ARRAYPERF_COLLECTOR job of the sample home as the older collector builds it: ArrayPerfChildThread
 * with its ArrayPerfCommonDriver subsystem connection reads the 3PAR agent stand-in (home/cim/localhost.cim)
 * and posts array id lookup, LUN and port performance to the receiver stand-in.
 */
class ArrayPerfChildThreadTest {

	@TempDir
	Path dir;

	@Test
	void postsLunAndPortPerformance() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		int validate = ValidateUtil.validate;
		MetaDataCollectorType mainProps = BaseMetaDataChildThread.mainProps;
		MetaDataCollectorChildType childProps = MetaDataCollectorChildThread.props;
		// Port 0 is passed to start, and the URL below is built from getPort.
		ReceiverStandIn receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		try {
			ValidateUtil.validate = 0;
			// The receiver answers posts from the replies file in its directory.
			Files.copy(Path.of("home/receiver/replies.properties"), dir.resolve("replies.properties"));
			CollectorConf.loadProperties("home/mbs/conf/collectorconfig.xml");
			// Set after loading, so the thread posts to the local receiver and not to the
			// configured URL.
			CollectorConf.props.setURL("http://localhost:" + receiver.getPort());
			MetaDataCollectorType collector = (MetaDataCollectorType) CollectorConf.getConfig("ARRAYPERF_COLLECTOR");
			MetaDataCollectorChildType child = (MetaDataCollectorChildType) collector.getMetaDataCollectorChild().get(0);
			// Set before the thread is built, because the thread reads its configuration from
			// these statics.
			BaseMetaDataChildThread.mainProps = collector;
			MetaDataCollectorChildThread.props = child;
			ChildThreadType task = (ChildThreadType) child.getChildThread().get(0);
			ArrayPerfChildThread thread = new ArrayPerfChildThread("home", "211|" + task.getTask(), "211", task,
					child.getMetaDataCollectorHeader(), null);
			thread.process();
			assertEquals("7005", thread.getStatus());
		} finally {
			receiver.stop();
			ValidateUtil.validate = validate;
			BaseMetaDataChildThread.mainProps = mainProps;
			MetaDataCollectorChildThread.props = childProps;
		}
		List<String> types = new ArrayList<String>();
		// Sorting the file names puts the posts in the order they were sent; the third line of
		// each file holds its TYPE.
		File[] files = new File(dir.toFile(), "ArrayPerfReceiver").listFiles();
		Arrays.sort(files);
		for (File f : files)
			types.add(Files.readAllLines(f.toPath()).get(2));
		assertEquals(Arrays.asList("TYPE=131", "TYPE=132", "TYPE=136", "TYPE=133", "TYPE=134", "TYPE=137", "TYPE=135"), types);
		// This is the third post, TYPE=136 in the list above.
		String luns = Files.readString(files[2].toPath());
		assertEquals(true, luns.contains("readIOs=10000"), luns);
	}
}
