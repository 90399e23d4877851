/*
 * Runs Data Domain performance collection both as a child thread and as a standalone program.
 * execute builds a PerformanceCollectorWorkerThread for one server address with its own driver
 * copy, then either queues it on the inherited thread pool or runs it inline and folds its failure
 * flag into overallStatusFailed. main picks the configuration source from the argument count,
 * calls init, constructs one child per configuration, then calls uninit and exits.
 */
package com.renvizo.core.ddm;

import com.renvizo.backupProd.ddm.driver.DataDomainDriver;
import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.Driver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.net.InetAddress;
import java.util.List;

public class PerformanceCollectorChildThread extends DataDomainMetaDataChildThread {

	/**
	 * Casts the untyped arguments; a wrong type fails with ClassCastException before the
	 * superclass constructor runs.
	 */
	public PerformanceCollectorChildThread(String appHome, String asID, String parentId, Object childConfig, Object headerConfig, Object driver) throws Exception {
		super(appHome, asID, parentId,
				(ChildThreadType) childConfig, (MetaDataCollectorHeaderType) headerConfig,
				(DataDomainDriver) driver);
	}

	public PerformanceCollectorChildThread(String parentId, String asID, ChildThreadType childConfig, MetaDataCollectorHeaderType headerConfig, Driver driver) throws Exception {
		super(parentId, asID, childConfig, headerConfig, driver);
	}

	public PerformanceCollectorChildThread(String asID, String asParentID, Object aoConfig, Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
		super(asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public PerformanceCollectorChildThread(String asAppHome, String asID, String asParentId, boolean ignoreIsActive) throws Exception {
		super(asAppHome, asID, asParentId, PerformanceCollectorChildThread.class.getName(), ignoreIsActive);
	}

	public PerformanceCollectorChildThread(String asAppHome, String asID, String asDataCollectorId, 
			boolean ignoreIsActive, String childType, String payloadId, String task) throws Exception {
		super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType, payloadId, task);
	}

	/**
	 * Executes the actual performance collection
	 * 
	 * @param serverAddress
	 *            IP address of the server for which performance is to be
	 *            collected
	 */
	@Override
	public void execute(String serverAddress) {
		// newInstance gives each worker a separate driver, and the parent handle's instance ID is
		// copied onto it.
		DataDomainDriver driverCopy = dataDomainDriverHandle.newInstance();
		driverCopy.setInstanceId(dataDomainDriverHandle.getInstanceId());
		PerformanceCollectorWorkerThread workerThread = new PerformanceCollectorWorkerThread(masterServerId, serverAddress, driverCopy, threadMessages, BaseMetaDataChildThread.localhost);
		// Workers go to the pool only in normal mode; standalone runs and runs with the
		// checkinstall system property set execute synchronously on this thread, the only path
		// where the worker's failure flag is read back here.
		if (!standalone && System.getProperty("checkinstall") == null) {
			threadPool.assign(workerThread);
		} else {
			workerThread.run();
			// |= keeps the flag true once any inline worker has failed.
			overallStatusFailed |= workerThread.isOverallStatusFailed();
		}
	}

	/**
	 * With two arguments, args[0] goes to init and becomes the parent ID and args[1] the child ID;
	 * with seven, connection overrides are added; any other count, including none, loads every
	 * configured collector.
	 */
	public static void main(String[] args) {

		ValidateUtil.initValidateFlag(args);

		try {
			try {
				// A failed local host lookup is ignored, leaving localhost unchanged for the log
				// lines below.
				BaseMetaDataChildThread.localhost = InetAddress.getLocalHost();
			} catch (Exception aoFinallyE) {
				// eat it
			}

			if (args.length == 2) {
				/*
				 * This execution mode uses top level MDC to supply the
				 * configuration (existing scheme)
				 */

				init(args[0]);

				LogWriter.log.info("The localhost is --> " + BaseMetaDataChildThread.localhost);

				new PerformanceCollectorChildThread(BaseMetaDataChildThread.appHome, args[1], args[0], false);

			} else if (args.length == 7) {
				/*
				 * This execution mode overrides the top level MDC configuration
				 * with what is passed in from the command line.
				 */
				init(args[0]);

				// Overrides apply only to the first child entry of the configuration loaded by
				// init. A user ID or password argument made of two double-quote characters stands
				// for an empty value, and other values go through StringConv.processText; args[4]
				// and args[5] become additional fields 6 and 7, and args[6] becomes the server
				// address.
				MetaDataCollectorChildType props = (MetaDataCollectorChildType) BaseMetaDataChildThread.mainProps.getMetaDataCollectorChild().get(0);
				// Override the configured user ID and password
				props.getMetaDataCollectorHeader().getBackupProdConnection().setUserId(args[2].equals("\"\"") ? "" : StringConv.processText(args[2]));
				props.getMetaDataCollectorHeader().getBackupProdConnection().setPassword(args[3].equals("\"\"") ? "" : StringConv.processText(args[3]));
				props.getAdditionalFields().setField6(args[4]);
				props.getAdditionalFields().setField7(args[5]);
				// Override the configured server address
				props.getMetaDataCollectorHeader().getBackupProdConnection().setServerAddress(args[6]);

				LogWriter.log.info("The localhost is --> " + BaseMetaDataChildThread.localhost);

				new PerformanceCollectorChildThread(BaseMetaDataChildThread.appHome, args[1], args[0], false);

			} else {
				/*
				 * This is the execution mode where the configuration is
				 * supplied by the individual MDC elements.
				 */
				init(null);

				LogWriter.log.info("The localhost is --> " + BaseMetaDataChildThread.localhost);
				List<MetaDataCollectorType> collectors = null;
				// Both levels are null-checked, so with no collectors configured nothing is
				// constructed and the program goes straight to uninit and exit.
				if (CollectorConf.props.getMetaDataCollectors() != null && CollectorConf.props.getMetaDataCollectors().getMetaDataCollector() != null) {
					collectors = CollectorConf.props.getMetaDataCollectors().getMetaDataCollector();
					int aiSize = collectors.size();
					for (int aiNo = 0; aiNo < aiSize; aiNo++) {
						// mainProps is shared static state, so it is set to the current collector
						// just before that collector's child is constructed; the subsystem ID
						// becomes the child ID and the header ID the parent ID, with
						// ignoreIsActive true.
						BaseMetaDataChildThread.mainProps = collectors.get(aiNo);

						new PerformanceCollectorChildThread(BaseMetaDataChildThread.appHome, String.valueOf(BaseMetaDataChildThread.mainProps.getCollectorHeader().getSubSystemId()),
								BaseMetaDataChildThread.mainProps.getCollectorHeader().getID(), true);
					}
				}
			}

		} catch (Throwable aoExec) {
			// Any Throwable, including an Error, is printed, and execution still reaches uninit.
			aoExec.printStackTrace();
		}

		uninit();
		// The exit status is 0 whether or not collection succeeded.
		System.exit(0);
	}
}
