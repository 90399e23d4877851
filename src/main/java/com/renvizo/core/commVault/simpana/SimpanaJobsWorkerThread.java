/*
 * Runs Simpana job collection on its own and prints the results to standard output instead of
 * sending them anywhere. The worker limits device collection to processJobs and turns off job
 * failure processing and id exclusion. Its nested report prints one tab-separated line per backup,
 * restore or media history record. main reads database and optional Simpana credentials from the
 * command line, sets up logging and a SimpanaDriver, and picks the driver version for jobs
 * collection. It then runs an anonymous worker that uses the printing report and declares itself
 * independent.
 */
package com.renvizo.core.commVault.simpana;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriver;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgLog;

import java.net.InetAddress;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import org.slf4j.MDC;

public class SimpanaJobsWorkerThread extends SimpanaMetaDataBaseWorkerThread {
	public SimpanaJobsWorkerThread( final InetAddress localhost, final SimpanaDriver driverHandle, final long masterServerId,
			final String receiverURL, final String ID, final Vector<MsgLog> threadMessages ) {
		super( localhost, driverHandle, masterServerId, receiverURL, ID, threadMessages );
	}

	protected SimpanaJobsWorkerThread( final InetAddress localhost, final SimpanaDriver driverHandle, final long masterServerId,
			final String receiverURL, final String ID, final String domainName, final Vector<MsgLog> threadMessages ) {
		super( localhost, driverHandle, masterServerId, receiverURL, ID, domainName, threadMessages );
	}

	@Override
	protected void performDeviceCollection() throws Exception {
		processJobs();
	}

	/**
	 * Empty, so this worker never collects job failure details.
	 */
	@Override
	protected void processJobFailures() throws Exception {}

	/**
	 * Empty, so records are kept even when their id fields are missing.
	 */
	@Override
	protected void excludeMissingIds( final List<DriverTransferObject> data, final String[][] idFields ) {}

	protected class SimpanaJobsReport implements SimpanaReport {
		private Integer lastJobId = null;

		@Override
		public void addData( final String section, final List<DriverTransferObject> data ) throws Exception {
			// Sections other than these three are ignored.
			boolean backupJobs = "backup-jobs".equals( section );
			boolean restoreJobs = "restore-jobs".equals( section );
			boolean mediaHistory = "job-media-history".equals( section );
			if ( backupJobs || restoreJobs ) {
				for ( DriverTransferObject job : data ) {
					int jobId = job.getInteger( "cmvJobIdExt" );
					// Backup and restore jobs share one layout that differs only in its label.
					// Byte counts are shown in KB by integer division, so 1536 bytes prints as
					// 1KB, and times are printed as returned with a UTC suffix.
					System.out.printf( "%s:\t" +
							"Job ID:\t%s\t" +
							"Client ID:\t%s\t" +
							"Backupset ID:\t%s\t" +
							"Subclient ID:\t%s\t" +
							"Storage Policy ID:\t%s\t" +
							"Primary Copy ID:\t%s\t" +
							"Start:\t%s UTC\t" +
							"Finish:\t%s UTC\t" +
							"Status:\t%s\t" +
							"Job Type:\t%s\t" +
							"Uncompressed:\t%sKB\t" +
							"Compressed:\t%sKB\t" +
							"Skipped Files:\t%s\t" +
							"Failure Code:\t%s\t" +
							"Failure Reason:\t%s\n",
							( backupJobs ? "Backup" : "Restore" ),
							jobId,
							job.getInteger( "cmvClientIdExt" ),
							job.getInteger( "cmvBackupsetIdExt" ),
							job.getInteger( "cmvSubclientIdExt" ),
							job.getInteger( "cmvBackupPolicyIdExt" ),
							job.getInteger( "cmvPrimaryBackupCopyIdExt" ),
							job.get( "startDate" ),
							job.get( "finishDate" ),
							job.getString( "jobStatus" ),
							job.getString( "jobType" ),
							( job.getLong( "totalUncompBytes" ) / 1024 ),
							( job.getLong( "totalCompBytes" ) / 1024 ),
							job.getLong( "nbrOfOtherSkippedFiles" ),
							job.getString( "jobFailedReasonCode" ),
							job.getString( "jobFailedReasonDescription" )
							);
				}
			}
			else if ( mediaHistory ) {
				for ( DriverTransferObject history : data ) {
					// Media history rows are labelled History and carry attempt counts, first and
					// last attempt times and KB sizes computed the same way.
					System.out.printf( "%s:\t" +
							"Job ID:\t%s\t" +
							"Media ID:\t%s\t" +
							"Drive ID:\t%s\t" +
							"Storage Copy ID:\t%s\t" +
							"Attempts:\t%s\t" +
							"First Attempt:\t%s UTC\t" +
							"Last Attempt:\t%s UTC\t" +
							"Uncompressed:\t%sKB\t" +
							"Compressed:\t%sKB\n",
							"History",
							history.getInteger( "cmvJobIdExt" ),
							history.getInteger( "cmvMediaIdExt" ),
							history.getInteger( "cmvDriveIdExt" ),
							history.getInteger( "cmvBackupCopyIdExt" ),
							history.getInteger( "numAttempts" ),
							history.get( "firstModifiedTime" ),
							history.get( "lastModifiedTime" ),
							( history.getLong( "totalUncompBytes" ) / 1024 ),
							( history.getLong( "totalCompBytes" ) / 1024 )
							);
				}
			}
		}
	}

	public static void main( final String args[] ) throws Throwable {
		ValidateUtil.initValidateFlag( args );

		String appHome = System.getProperty( "RENVIZO_HOME" );
		// Logging configuration is read from mbs/conf under the RENVIZO_HOME system property, and
		// the level is then forced to DEBUG.
		LogWriter.init( appHome + "/mbs/conf/systemlogger.xml" );
		LogWriter.init( appHome + "/mbs/conf/metadatalogger.xml" );
		LogWriter.resetLogLevel( "DEBUG" );

		Properties props = new Properties();
		int arg = 0;
		// Arguments are positional: database user, database password, the server list for
		// populateServers, then an optional user id and password. With fewer than three arguments
		// main fails here with an index exception.
		props.put( "dbUserId", args[arg++] );
		props.put( "dbPassword", args[arg++] );
		populateServers( props, args[arg++] );
		try {
			// Credentials are optional
			props.put( "userId", args[arg++] );
			// If only the user id is given, it is stored and the password stays unset, because the
			// exception is raised at this line.
			props.put( "password", args[arg++] );
		} catch ( IndexOutOfBoundsException e ) {
		}

		SimpanaDriver driver = new SimpanaDriver();
		driver.setConfig( props );
		driver.init();
		// The hostname comes from the driver as first configured, before it is replaced by the
		// version chosen for SimpanaJobsChildThread.
		MDC.put( "mdc_hostnamekey", driver.getCommServerHostname() );
		driver = driver.getCorrectDriverVersion( SimpanaJobsChildThread.class.getSimpleName() );

		Vector<MsgLog> threadMessages = new Vector<MsgLog>();
		// Standalone settings: master server id 1, no receiver URL, ID STANDALONE and no domain
		// name.
		SimpanaJobsWorkerThread worker = new SimpanaJobsWorkerThread(
				InetAddress.getByName( "localhost" ), driver, 1L, null, "STANDALONE", null, threadMessages
				) {
			// Created once per worker, so every getReport call returns the same printing report.
			private final SimpanaJobsReport report = new SimpanaJobsReport();

			@Override
			protected SimpanaReport getReport() {
				return report;
			}

			@Override
			protected boolean isIndependent() {
				return true;
			}
		};

		try {
			// Any failure is logged and then rethrown, so main ends with the original throwable.
			worker.collectDeviceData();
		} catch ( Throwable x ) {
			LogWriter.log.error( null, x );
			throw x;
		}
	}
}
