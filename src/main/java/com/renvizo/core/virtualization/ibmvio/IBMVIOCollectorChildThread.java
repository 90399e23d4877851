/*
 * Runs one IBM VIO collection cycle for a configured collector: one IBMVIOCollectorWorkerThread
 * per management host (HMC or IVM) in the server address, each with its own driver, run inline
 * when standalone or checking the install, else on the thread pool. status becomes "3000" when no
 * worker failed.
 */
package com.renvizo.core.virtualization.ibmvio;

import com.renvizo.core.hostResource.ServerAddress;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.DbError;
import com.renvizo.driver.virtualization.ibmvio.IBMVIODriver;
import com.zalneren.mbs.common.BaseMetaDataChildThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class IBMVIOCollectorChildThread extends BaseMetaDataChildThread {

	/**
	 * A worker whose host cannot be connected, or that ends with a failed status, clears it. It
	 * is shared by every collector, so process() judges a cycle by its own workers' status.
	 */
	public static boolean transactionSuccess = true;

	public IBMVIOCollectorChildThread(String asAppHome, String asID, String asParentID, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	@Override
	protected String getReceiverURL() {
		return "/servlet/ibmvioreceiver";
	}

	/**
	 * The subsystem id stands for the child thread id in the posts: the IBM VIO receiver hands out
	 * none. No host configuration is kept for these hosts; the driver connects with its own
	 * settings.
	 */
	@Override
	protected void process() throws Exception {
		boolean cycleSuccess = true;
		status = "";
		Long domainId = headerConfig.getDomainId();
		initThreadPool();
		Set<String> hostSet = ServerAddress.getServerNamesSet(headerConfig.getBackupProdConnection().getServerAddress(), ',');
		List<IBMVIOCollectorWorkerThread> workers = new ArrayList<IBMVIOCollectorWorkerThread>();
		for (String host : hostSet) {
			IBMVIODriver driver = new IBMVIODriver();
			driver.setConfig(driverHandle.getConfig());
			driver.setDomainId(domainId);
			IBMVIOCollectorWorkerThread worker = new IBMVIOCollectorWorkerThread(masterServerId, driverHandle.getVendorId(), domainId,
					masterServerId, host, null, driver);
			workers.add(worker);
			if (standalone || System.getProperty("checkinstall") != null) {
				worker.run();
			} else {
				threadPool.assign(worker);
			}
		}
		if (!standalone && threadPool != null) {
			threadPool.waitDone();
		}
		for (IBMVIOCollectorWorkerThread worker : workers) {
			if (!IBMVIOCollectorWorkerThread.SUCCESS.equals(worker.getStatus())) {
				cycleSuccess = false;
			}
		}
		if (cycleSuccess) {
			status = "3000";
		}
		LogWriter.log.info("IBM VIO collection for Domain ID: " + domainId + " completed with status: " + status);
	}

	@Override
	protected void cleanup() {
	}

	@Override
	public String getStatus() {
		return status;
	}

	@Override
	protected long processReturnString(String sReturnString) throws DbError {
		return -1;
	}

	@Override
	public synchronized Object getCache() {
		return null;
	}

	@Override
	public synchronized void setCache(Object serializedCache) {
	}

	@Override
	public void setCacheTimeout(long timeoutInSecs) {
	}

	@Override
	public synchronized void clearCache(String name) {
	}

	@Override
	public synchronized void clearCache() {
	}

	@Override
	protected String getCacheFilename() {
		return null;
	}
}
