/*
 * Writes the "Comprehensive" text report as nested sections built from the report data and the
 * id-keyed maps inherited from SubReport. The sections are collection header, clients with their
 * subclients, libraries with drive pools, drives and media, backup policies with storage copies
 * and their drive pools and dedup stores, and finally jobs with media history and failures. Each
 * record is one printf line of tab-separated label/value pairs, indented further at each nesting
 * level. Child records are written right after their parent by looking up the parent's id in maps
 * such as client_subclients or library_media. Foreign ids are turned into names with lookup.
 * progress() is called once for every record written.
 */
package com.renvizo.core.commVault.simpana.reports;

import com.renvizo.core.commVault.simpana.SimpanaReportWorkerThread;
import com.renvizo.dc.util.DriverTransferObject;

import java.io.File;
import java.util.Date;
import java.util.List;

public class SimpanaComprehensiveReport extends SimpanaReportWorkerThread.SubReport {
	public SimpanaComprehensiveReport(final SimpanaReportWorkerThread owner, final File parent) {
		// "Comprehensive" is the sub-report name handed to SubReport together with the owner
		// worker thread and the parent directory.
		super(owner, "Comprehensive", parent);
	}
	
	@Override
	protected void dumpReport() {
		// Section order is fixed. The jobs section comes last because its lines reference clients,
		// policies, copies, media and drives described earlier.
		dumpCollectionHeader();
		dumpClients();
		dumpLibraries();
		dumpBackupPolicies();
		dumpJobs();
	}
	
	protected void dumpClients() {
		out.println("\nClients");
		// Clients keep the order of reportData, while most other sections are sorted by id.
		for (final DriverTransferObject client : reportData.get("clients")) {
			// The three media-server, backup-source and deduplication columns come from
			// getIntegerBoolean, so they print as boolean values rather than as the stored
			// integers.
			out.printf("\n    Client ID:\t%s\tName:\t%s\tHostname:\t%s\tSoftware Release:\t%s"
				   +"\tStatus:\t%s\tMedia server (MediaAgent):\t%s\tBackup source (iDataAgent):\t%s"
				   +"\tClient-side Deduplication:\t%s\n", 
				   client.getInteger("cmvClientIdExt"), client.getString("displayName"), client.getString("hostName"), client.getString("cmvRelease"), 
                   client.getString("clientStatus"), client.getIntegerBoolean("isBackupStorageClient"), 
                   client.getIntegerBoolean("isBackupSourceClient"),client.getIntegerBoolean("isDedupEnabled"));
			progress();
			// Each client's subclients are printed directly under that client line.
			dumpSubclients(client.getInteger("cmvClientIdExt"));
		}
	}
	
	protected void dumpSubclients(final int clientId) {
		// Subclients are not sorted, so they appear in the order held by the client_subclients
		// entry.
		for (final DriverTransferObject subclient : client_subclients.get(clientId)) {
			// Each lookup resolves an id column of the subclient into a name column of another
			// table. For example, cmvBackupsetIdExt becomes backupsetName from backupsets.
			out.printf("        Subclient ID:\t%s\tName:\t%s\tBackup Set:\t%s\tDB Instance:\t%s\tiDataAgent:\t%s\tBackup (Storage) Policy:\t%s\n", 
					subclient.getInteger("cmvSubclientIdExt"), subclient.getString("subclientName"), 
					lookup(subclient, "cmvBackupsetIdExt", backupsets, "backupsetName", String.class), 
					lookup(subclient, "cmvDbinstanceIdExt", dbinstances, "instanceName", String.class), 
					lookup(subclient, "cmvIdataagentIdExt", idataagents, "idataagentName", String.class),
					lookup(subclient, "cmvBackupPolicyIdExt", backup_policies, "backupPolicyName", String.class));
			progress();
		}
	}
	
	protected void dumpLibraries() {
		out.println("\nLibraries");
		// Libraries are ordered by cmvLibraryIdExt through IntegerComparator.
		for (final DriverTransferObject library : sorted(reportData.get("libraries"), new IntegerComparator("cmvLibraryIdExt"))) {
			final int libraryId = library.getInteger("cmvLibraryIdExt");
			// The "Drive count" column comes from nbrOfDrives and the "Slot count" column from
			// mediaCapacity. The controlling server is shown as the client's displayName.
			out.printf("\n    Library ID:\t%s\tName:\t%s\tInternal Name:\t%s\tControlling Server (MediaAgent Client):\t%s\tType:\t%s\tDrive count:\t%s\tSlot count:\t%s\tVendor details:\t%s\t%s\t%s\n",
					libraryId, library.getString("libraryExternalName"), library.getString("libraryName"), 
					lookup(library, "cmvControllingServerIdExt", clients, "displayName", String.class), library.getString("vendorLibraryType"),
					library.getInteger("nbrOfDrives"), library.getInteger("mediaCapacity"),
					library.getString("libraryVendor"), library.getString("libraryVendorModel"), library.getString("firmwareRevision"));
			progress();
			// Drive pools, with their drives, are printed before the library's media.
			dumpDrivePools(libraryId);
			dumpMedia(libraryId);
		}
	}
	
	protected void dumpDrivePools(final int libraryId) {
		for (final DriverTransferObject drivepool : sorted(library_drivepools.get(libraryId), new IntegerComparator("cmvDrivepoolIdExt"))) {
			out.printf("        Drive Pool ID:\t%s\tName:\t%s\n", 
					drivepool.getInteger("cmvDrivepoolIdExt"), drivepool.getString("drivepoolName"));
			progress();
			// The drives of each pool are nested under that pool line.
			dumpDrives(drivepool.getInteger("cmvDrivepoolIdExt"));
		}
	}
	
	protected void dumpDrives(final int drivePoolId) {
		for (final DriverTransferObject drive : sorted(drivepool_drives.get(drivePoolId), new IntegerComparator("cmvDriveIdExt"))) {
			out.printf("            Drive ID:\t%s\tExternal Name:\t%s\tInternal Name:\t%s\tControlling Server (MediaAgent Client):\t%s\tManagement Server (CommCell Client):\t%s" 
					+"\tDrive number:\t%s\tType:\t%s\tVendor details:\t%s\t%s\t%s\tStatus:\t%s\tOccupied:\t%s\tIn Use:\t%s\tOffline Reason:\t%s\n",
					drive.getInteger("cmvDriveIdExt"), drive.getString("driveExternalName"), drive.getString("driveName"), drive.getString("controllingServer"),
					drive.getString("managementServer"), drive.getInteger("driveNumber"), drive.getString("vendorDriveType"), drive.getString("driveVendor"), 
					drive.getString("driveVendorModel"), drive.getString("firmwareRevision"), drive.getString("cmvDriveStatus"), drive.getIntegerBoolean("driveOccupied"),
					drive.getIntegerBoolean("isEnabled"), drive.getString("cmvDriveOfflineReason"));
			progress();
		}
	}
	
	protected void dumpMedia(final int libraryId) {
		for (final DriverTransferObject medium : sorted(library_media.get(libraryId), new IntegerComparator("cmvMediaIdExt"))) {
			// Dates pass through formatDate. The current drive is printed both as its raw id and
			// as the name resolved from drives. Used KB is computed by calcUsedSpace rather than
			// read from a column.
			out.printf("        Media ID:\t%s\tName:\t%s\tSlot:\t%s\tSlot type:\t%s\tMedia type:\t%s\t%s\tSides:\t%s\tCreated:\t%s\tLast backup:\t%s"
                                     + "\tLast restore:\t%s\tCurrent drive ID:\t%s\tCurrent drive:\t%s\tTotal KB:\t%s\tUsed KB:\t%s\tFree KB:\t%s\tStatus:\t%s\tLocation:\t%s"                                      
                                     + "\tExported:\t%s\tExport Location:\t%s\n",
					medium.getInteger("cmvMediaIdExt"), medium.getString("mediaName"), medium.getString("slotName"), medium.getString("slotType"),
					medium.getString("vendorMediaType"), medium.getString("mediaVendorType"), medium.getInteger("nbrSides"),
					formatDate(medium.getDate("mediaCreationTime")), formatDate(medium.getDate("lastBackupTime")), formatDate(medium.getDate("lastRestoreTime")),
					medium.getInteger("cmvCurrentDriveIdExt"), lookup(medium, "cmvCurrentDriveIdExt", drives, "driveName", String.class),
					medium.getLong("totalSpaceKb"), calcUsedSpace(medium), medium.getLong("freeSpaceKb"),
					medium.getString("cmvMediaStatus"), medium.getString("cmvMediaLocation"), formatDate(medium.getDate("lastExportTime")), medium.getString("exportLocation"));
			progress();
		}
	}
	
	protected void dumpBackupPolicies() {
		out.println("\nBackup (Storage) Policies");
		for (final DriverTransferObject policy : sorted(reportData.get("backup-policies"), new IntegerComparator("cmvBackupPolicyIdExt"))) {
			final int policyId = policy.getInteger("cmvBackupPolicyIdExt");
			out.printf("\n    Policy ID:\t%s\tName:\t%s\tLegal Hold:\t%s\n", 
					policyId, policy.getString("backupPolicyName"), policy.getIntegerBoolean("isEnabledForLegalHolds"));
			progress();
			dumpStorageCopies(policyId);
		}
	}
	
	protected void dumpStorageCopies(final int policyId) {
		// Copies of one policy are printed in cmvBackupCopyIdExt order.
		for (final DriverTransferObject copy : sorted(storage_policy_copies.get(policyId), new IntegerComparator("cmvBackupCopyIdExt"))) {
			int copyId = copy.getInteger("cmvBackupCopyIdExt");
			Integer retentionDays = copy.getInteger("retentionDays");
			Integer retentionCycles = copy.getInteger("retentionCycles");
			
			// Dedup counts as active only when both flags are set. For example, enabled but not
			// active gives false.
			boolean dedupActive = copy.getIntegerBoolean("isDedupEnabled") && copy.getIntegerBoolean("isDedupActive");
			
			// A missing retention becomes -1, and any negative value prints as "Infinite". So null
			// gives "Infinite", and 30 gives "30".
			retentionDays = retentionDays == null ? -1 : retentionDays;
			retentionCycles = retentionCycles == null ? -1 : retentionCycles;
			out.printf("        Copy ID:\t%s\tName:\t%s\tPrimary:\t%s\tRetention Days:\t%s\tRetention Cycles:\t%s"
                            + "\tDedup active:\t%s\tDedup recovery method:\t%s\tDedup policy:\t%s\n", 
					copyId, sanitise(copy.getString("copyName")), copy.getIntegerBoolean("isPrimary"),
					retentionDays < 0 ? "Infinite" : retentionDays,
					retentionCycles < 0 ? "Infinite" : retentionCycles,
                                        dedupActive,
                                        dedupActive ? copy.getString("dedupRecoveryMethod") : null,
                                        dedupActive ? lookup(copy, "cmvDedupBackupPolicyIdExt", backup_policies, "backupPolicyName", String.class) : null);
			progress();
			// Drive pools are printed first, then dedup stores, both nested under the copy line.
			dumpStorageCopyDrivePools(copyId);
                        
                        dumpStorageCopyDedupStore(copyId);
		}
	}
	
	protected void dumpStorageCopyDrivePools(final int copyId) {
		// Here "copy" is a row linking the storage copy to a drive pool. The pool name is looked
		// up from drivepools by its cmvDrivepoolIdExt.
		for (final DriverTransferObject copy : sorted(storage_copy_drivepools.get(copyId), new IntegerComparator("cmvDrivepoolIdExt"))) {
			int drivepoolId = copy.getInteger("cmvDrivepoolIdExt");
			out.printf("            Drive Pool ID:\t%s\tName:\t%s\n",
					drivepoolId, lookup(copy, "cmvDrivepoolIdExt", drivepools, "drivepoolName", String.class));
			progress();
		}
	}
        
        protected void dumpStorageCopyDedupStore(final int copyId) {
    	for (final DriverTransferObject copy : sorted(storage_copy_dedup_store.get(copyId), new IntegerComparator("cmvDedupStoreIdExt"))) {
		Integer dedupStoreId = copy.getInteger("cmvDedupStoreIdExt");
		// The link row only carries the store id. The store's path and owning client come from the
		// dedup_stores record for that id.
		DriverTransferObject dedup = dedup_stores.get(dedupStoreId);
		out.printf("            Dedup Storage Id:\t%s\tClient:\t%s\tPath:\t%s\n",
		                dedupStoreId, 
		                lookup(dedup, "cmvClientIdExt", clients, "displayName", String.class), 
		                dedup.getString("storePath"));
		progress();
            }
	}
	
	protected void dumpJobs() {
		// Only the first collectionInfo row is read. A null utcJobsSince means the collection was
		// not time-limited.
		final DriverTransferObject dto = reportData.get("collectionInfo").get(0);
		out.println("\nJobs");
		final Date since = (Date)dto.get("utcJobsSince");
		if (since == null) {
			out.printf("    All jobs\n");
		} else {
			out.printf("    Since %s UTC\n", formatDate(since));
		}
		progress();
		// Backup jobs are printed before restore jobs, and both use the same dumpJobs layout.
		dumpBackupJobs();
		dumpRestoreJobs();
	}
	
	protected void dumpBackupJobs() {
		out.println("\nBackup Jobs");
		dumpJobs(reportData.get("backup-jobs"));
	}
	
	protected void dumpRestoreJobs() {
		out.println("\nRestore Jobs");
		dumpJobs(reportData.get("restore-jobs"));
	}
	
	protected void dumpJobs(final List<DriverTransferObject> section) {
		// Jobs are ordered by cmvJobIdExt within each section.
		for (final DriverTransferObject job : sorted(section, new IntegerComparator("cmvJobIdExt"))) {
			final int jobId = job.getInteger("cmvJobIdExt");
			out.printf("\n    Job ID:\t%s\tJob type:\t%s\tClient ID:\t%s\tClient:\t%s\tStorage Policy ID:\t%s\tStorage Policy:\t%s" 
					+"\tPrimary Copy ID:\t%s\tPrimary Copy:\t%s\tSubclient:\t%s\tBackupset:\t%s\tiDataAgent:\t%s\tDB instance:\t%s\tStart:\t%s UTC"
					+"\tFinish:\t%s UTC\tStarted from:\t%s\tStatus:\t%s\tUncompressed:\t%sKB\tCompressed:\t%sKB\tSkipped Files:\t%s"
					+"\tFailure Code:\t%s\tFailure Reason:\t%s\n",
					jobId, job.getString("jobType"), job.getInteger("cmvClientIdExt"), lookup(job, "cmvClientIdExt", clients, "displayName", String.class),
					job.getInteger("cmvBackupPolicyIdExt"), lookup(job, "cmvBackupPolicyIdExt", backup_policies, "backupPolicyName", String.class),
					job.getInteger("cmvPrimaryBackupCopyIdExt"), lookup(job, "cmvPrimaryBackupCopyIdExt", storage_copies, "copyName", String.class),
					lookup(job, "cmvSubclientIdExt", subclients, "subclientName", String.class), 
					lookup(job, "cmvBackupsetIdExt", backupsets, "backupsetName", String.class), 
					lookup(job, "cmvIdataagentIdExt", idataagents, "idataagentName", String.class),
					lookup(job, "cmvDbinstanceIdExt", dbinstances, "instanceName", String.class),
					formatDate(job.getDate("startDate")), formatDate(job.getDate("finishDate")), 
					job.getString("jobInitFrom"),
					job.getString("jobStatus"),
					job.getLong("totalUncompBytes")/1024,
					job.getLong("totalCompBytes")/1024,
					job.getLong("nbrOfOtherSkippedFiles"),
					job.getString("jobFailedReasonCode"),
					job.getString("jobFailedReasonDescription"));
			progress();
			// Media history comes before file failures for each job.
			dumpJobMediaHistory(jobId);
			dumpJobFailures(jobId);
		}
	}
	
	protected void dumpJobMediaHistory(final int jobId) {
		// History rows are not sorted. First and last attempt times pass through formatDate, and
		// byte totals use the same integer KB division as jobs.
		for (final DriverTransferObject history : job_media_history.get(jobId)) {
			out.printf("        Client:\t%s\t%s\tMedia:\t%s\t%s\tDrive:\t%s\t%s\tStorage Copy:\t%s\t%s"
					+"\tMedia status:\t%s\tAttempts:\t%s\tFirst Attempt:\t%s UTC\tLast Attempt:\t%s UTC\tUncompressed:\t%sKB\tCompressed:\t%sKB\n",
					history.getInteger("cmvClientIdExt"), lookup(history, "cmvClientIdExt", clients, "displayName", String.class),
					history.getInteger("cmvMediaIdExt"), lookup(history, "cmvMediaIdExt", media, "mediaName", String.class),
					history.getInteger("cmvDriveIdExt"), lookup(history, "cmvDriveIdExt", drives, "driveName", String.class),
					history.getInteger("cmvBackupCopyIdExt"), lookup(history, "cmvBackupCopyIdExt", storage_copies, "copyName", String.class),
					history.getString("vendorStatus"), history.getInteger("numAttempts"),
					formatDate(history.getDate("firstModifiedTime")), formatDate(history.getDate("lastModifiedTime")),
					history.getLong("totalUncompBytes")/1024,
					history.getLong("totalCompBytes")/1024);
			progress();
		}
	}
	
	protected void dumpJobFailures(final int jobId) {
		// Failures are ordered by FILENAME_COMPARATOR. Rows without a filePath are skipped and do
		// not call progress().
		for (final DriverTransferObject failure : sorted(job_failures.get(jobId), FILENAME_COMPARATOR)) {
			final String filepath = failure.getString("filePath");
			if (filepath == null) {
				continue;
			}
			out.printf("        Error Code:\t%s\tError:\t%s\tFilename:\t%s\n", failure.getString("reasonCode"), failure.getString("reasonDescription"), failure.getString("filePath"));
			progress();
		}
	}
}
