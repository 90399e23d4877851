/*
 * Exercises HPDP6Driver with the READ_FROM_FILE system property set, so its queries are answered
 * from output recorded under the sample home. One driver, configured once, is asked in turn for
 * media pools, the media of one pool, the sessions of one day and the backup specifications. The
 * test checks the fields that each result's text shows.
 */
package com.zalneren.backupProd.hpdp6;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class HPDP6DriverTest {

	/** Media pools, the media of a pool, the backup sessions and specifications, read back from the sample home's recorded output (READ_FROM_FILE=3). */
	@Test
	void readsMediaAndSessionsFromRecordedOutput() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		// Set before the driver is built and cleared in finally, so other tests in the same JVM do
		// not read recorded output.
		System.setProperty(HPDP6Driver.STR_READ_FROM_FILE, "3");
		try {
			HPDP6Driver driver = new HPDP6Driver();
			Properties props = new Properties();
			props.setProperty("MANAGEMENT_SERVER", "localhost");
			props.setProperty("BACKUP_SW_HOME", "/opt/omni/bin");
			// Only the management server and the command directory are configured; the answers
			// then come from the recorded output.
			driver.setConfig(props);

			Vector pools = driver.getMediaPool();
			assertEquals(2, pools.size());
			assertTrue(pools.get(0).toString().contains("mediaPool=Default LTO, mediaPoolDesc=Default pool for LTO media"), pools.get(0).toString());
			assertTrue(pools.get(0).toString().contains("usageAllocation=Loose, usagePolicy=Appendable"), pools.get(0).toString());
			assertTrue(pools.get(1).toString().contains("usagePolicy=Free pool"), pools.get(1).toString());

			Vector media = driver.getTapes("Default LTO");
			assertEquals(2, media.size());
			String first = media.get(0).toString();
			assertTrue(first.contains("libraryName=LIB1") && first.contains("slot=3") && first.contains("mediaLocation=Computer room"), first);
			assertTrue(media.get(1).toString().contains("mediaLocation=Offsite vault"), media.get(1).toString());

			// The day is given as a yyyy/MM/dd string. One session is recorded for it, with two
			// errors and 97 percent success.
			List sessions = driver.getBackupEvents("2026/12/15");
			assertEquals(1, sessions.size());
			String session = sessions.get(0).toString();
			assertTrue(session.contains("backupSpecification=WEB_DAILY") && session.contains("sessionBackupType=full")
					&& session.contains("noOfErrors=2") && session.contains("successPercentage=97"), session);
			assertTrue(session.contains("psMessageType=Major") && session.contains("Cannot read 2 files."), session);

			// Element 0 of the returned list is itself the list of specifications, hence the cast.
			List specs = (List) driver.getBackupPolicies().get(0);
			assertEquals(1, specs.size());
			String spec = specs.get(0).toString();
			assertTrue(spec.contains("backupSpecificationName=WEB_DAILY") && spec.contains("nextBackup=Wed Dec 16 22:00:00 2026")
					&& spec.contains("postExecScript=/opt/omni/lbin/notify.sh"), spec);
		} finally {
			System.clearProperty(HPDP6Driver.STR_READ_FROM_FILE);
		}
	}
}
