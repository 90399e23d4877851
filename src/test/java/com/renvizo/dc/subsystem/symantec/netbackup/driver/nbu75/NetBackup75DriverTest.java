/*
 * Runs the NetBackup 7.5 driver against the recorded CLI answers kept under a "home" directory in
 * the working directory, which it names in the RENVIZO_HOME system property. Each test sets the
 * static ValidateUtil.validate to 3 and puts it back to 0 in a finally block. It configures the
 * driver with server address localhost and software home /opt/openv, calls init, and then asks for
 * data by operation name through getData. The results come back untyped, as a List or as an
 * Iterator of List batches, and the test casts them to the domain types it checks.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu60.NetBackup60TapeStatus;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu65.NetBackup65BackupPolicy;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu71.NetBackup71SLPJobCopy;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu71.NetBackup71SLPJobImage;
import com.renvizo.dc.util.ValidateUtil;

class NetBackup75DriverTest {

	/** The probes' three operations on the sample home's recorded CLI answers of master server localhost. */
	@Test
	void collectsFromRecordedCliOutput() throws Exception {
		// RENVIZO_HOME is a JVM-wide property and is not cleared afterwards, so later tests in the
		// same JVM still see this home.
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		// The flag is static and shared by every test in the JVM, which is why the finally block
		// resets it even when an assertion fails.
		ValidateUtil.validate = 3;
		try {
			DriverConfig config = new DriverConfig();
			config.setServerAddress("localhost");
			config.setSubsystemSoftwareHome("/opt/openv");
			NetBackup75Driver driver = new NetBackup75Driver();
			driver.init(config);

			// The second argument names the media server whose drives are listed; each list
			// element is a NetBackup60TapeStatus.
			List statuses = (List) driver.getData("GETTAPEDRIVESTATUSES", "media01.example.local");
			assertEquals(2, statuses.size());
			for (Object o : statuses) {
				NetBackup60TapeStatus status = (NetBackup60TapeStatus) o;
				// drive 0 is up and holds A00001; drive 1 is down and empty
				assertEquals(status.getDriveIndex() == 0 ? 1 : 2, status.getStatus());
				assertEquals(status.getDriveIndex() == 0 ? 1 : 0, status.getInUse());
			}

			// With no further argument the policies of the whole master server come back, here a
			// single one.
			List policies = (List) driver.getData("GETBACKUPPOLICIES");
			assertEquals(1, policies.size());
			NetBackup65BackupPolicy policy = (NetBackup65BackupPolicy) policies.get(0);
			assertEquals("WEB_DAILY", policy.getClassName());
			assertEquals(2, policy.getClients().size());
			assertEquals(2, policy.getSchedules().size());

			// Only the first lifecycle policy is checked, through its toString text; the text is
			// also passed as the failure message.
			String slp = ((List) driver.getData("GETSTORAGELIFECYCLEPOLICIES")).get(0).toString();
			assertTrue(slp.startsWith("SLP SLP_DISK_TAPE version 2 state true") && slp.contains("storage tld0_stu volumePool Offsite"), slp);
		} finally {
			ValidateUtil.validate = 0;
		}
	}

	/** SLP jobs (nbstlutil list -U) of the requested images only, in batches; the probe's batch size and backup IDs. */
	@Test
	void readsSlpJobsOfRequestedImages() throws Exception {
		System.setProperty("RENVIZO_HOME", new File("home").getAbsolutePath());
		ValidateUtil.validate = 3;
		try {
			DriverConfig config = new DriverConfig();
			config.setServerAddress("localhost");
			config.setSubsystemSoftwareHome("/opt/openv");
			NetBackup75Driver driver = new NetBackup75Driver();
			driver.init(config);
			// Both the backup IDs, joined by '|', and the batch size "1" are passed as strings;
			// the result is an Iterator that yields one List per batch.
			Iterator batches = (Iterator) driver.getData("GETSLPJOBS", "web01_1715810400|app01_1715817600", "1");
			List first = (List) batches.next();
			assertEquals(1, first.size());
			NetBackup71SLPJobImage image = (NetBackup71SLPJobImage) first.get(0);
			assertEquals("web01_1715810400", image.getBackupID());
			assertEquals(2, image.getStorageLifeCycleState());
			NetBackup71SLPJobCopy disk = (NetBackup71SLPJobCopy) image.getNetBackupSLPCopyList().get(0);
			NetBackup71SLPJobCopy tape = (NetBackup71SLPJobCopy) image.getNetBackupSLPCopyList().get(1);
			assertEquals(14, disk.getRetentionDays());
			// a copy still in process expires at its try-to-keep time
			assertEquals("Wed May 22 22:00:00 2024", tape.getExpireTime());
			assertEquals(7, tape.getRetentionDays());
			assertEquals(2102L, tape.getCopyJobID());
			// db01 is not requested and is skipped; app01 comes in the next batch of one
			assertEquals("app01_1715817600", ((NetBackup71SLPJobImage) ((List) batches.next()).get(0)).getBackupID());
			// After the two requested images the iterator still yields one empty batch before
			// hasNext turns false, so a caller must accept an empty last batch.
			assertTrue(((List) batches.next()).isEmpty());
			assertTrue(!batches.hasNext());
		} finally {
			ValidateUtil.validate = 0;
		}
	}
}
