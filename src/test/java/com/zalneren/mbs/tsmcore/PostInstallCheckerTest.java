/*
 * Runs the TSM post-install checker over all jobs of TSM_LEGACY_COLLECTOR from the checked-in
 * sample home. It expects the TSM instance line in the output and an overall SUCCESS.
 * ValidateUtil.validate is set to 1 for the run and reset in finally.
 */
package com.zalneren.mbs.tsmcore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.util.ValidateUtil;
import com.zalneren.burAdaptor.BackupDriver;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

class PostInstallCheckerTest {

	/** The checker validates the TSM instance of TSM_LEGACY_COLLECTOR live, against the dsmadmc stand-in. */
	@Test
	@Timeout(120)
	void validatesTheTSMInstance() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		ValidateUtil.validate = 1;
		CollectorConf.loadProperties("home/mbs/conf/collectorconfig.xml");
		PostInstallChecker.mainProps = (MetaDataCollectorType) CollectorConf.getConfig("TSM_LEGACY_COLLECTOR");
		PostInstallChecker checker = new PostInstallChecker("all");
		StringBuffer output = new StringBuffer();
		try {
			checker.validateJobs(output, "all");
			assertTrue(output.toString().contains("Validating TSM Instance: localhost:1500"), output.toString());
			assertEquals("SUCCESS", checker.getGlobalStatus(output), output.toString());
		} finally {
			// The checker's driver sits in a private field and may be null, so it is unloaded only
			// when one was made.
			Field handle = PostInstallChecker.class.getDeclaredField("backupSystemHandle");
			handle.setAccessible(true);
			if (handle.get(checker) != null)
				((BackupDriver) handle.get(checker)).unload();
			ValidateUtil.validate = 0;
		}
	}
}
