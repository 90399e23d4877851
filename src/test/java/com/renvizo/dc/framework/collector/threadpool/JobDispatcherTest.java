/*
 * Loads the sample configuration into a temporary home, submits three jobs that do nothing under
 * one creator key, waits for them, and asserts that the whole call takes under 20 seconds.
 */
package com.renvizo.dc.framework.collector.threadpool;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import com.renvizo.dc.confGen.CollectorConf;

class JobDispatcherTest {

	/** A creator's jobs below its thread limit all leave in one dispatch pass of 10 seconds. */
	@Test
	@Timeout(120)
	void onePassDispatchesJobsUpToTheLimit() throws Exception {
		File home = Files.createTempDirectory("dispatcher").toFile();
		FileUtils.copyDirectory(new File("home/mbs/conf"), new File(home, "mbs/conf"));
		System.setProperty("RENVIZO_HOME", home.getPath());
		CollectorConf.loadProperties(new File(home, "mbs/conf/collectorconfig.xml").getPath());
		List<RunnableJob> jobs = new ArrayList<RunnableJob>();
		for (int i = 0; i < 3; i++) {
			jobs.add(new RunnableJob() {
				public void process() {
				}
			});
		}
		long start = System.currentTimeMillis();
		// Three jobs stay below the creator's limit, so one 10-second dispatch pass should send
		// them all; a second pass would push the elapsed time to the 20-second bound.
		JobDispatcher.getInstance().submitAndWait(jobs, "LOCAL_COLLECTOR:100:SampleProbe", 60);
		assertTrue(System.currentTimeMillis() - start < 20000);
	}
}
