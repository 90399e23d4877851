package com.renvizo.storageProd.dell.compellent.driver.replay;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.driver.DriverException;
import com.renvizo.dc.util.common.driver.DriverFileStore;
import com.renvizo.dc.util.common.driver.DriverTransferList;
import com.renvizo.dc.util.common.driver.ReplayDriver;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriver;
import com.renvizo.storageProd.dell.compellent.driver.CompellentDriverTransferList;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Makes the transfer lists of a driver and numbers their dump files. At -Dvalidate=3 it is also
 * the driver chosen for the database: it replays the newest dump of the Enterprise Manager.
 */
public class CompellentReplayDriver extends CompellentDriver implements ReplayDriver<CompellentDriver, CompellentReplayDriver> {

	private static final long serialVersionUID = 1L;

	private static final List<Class<? extends CompellentDriver>> COMPELLENT_REPLAY_DRIVERS = new ArrayList<Class<? extends CompellentDriver>>();

	static {
		COMPELLENT_REPLAY_DRIVERS.add(CompellentReplayDriver.class);
	}

	/**
	 * Start of the collection; at -Dvalidate=3 the time of the replayed dump.
	 */
	private long collectionStartTime = System.currentTimeMillis();

	private final Map<File, Integer> DUMP_BATCH_NUMBER = new HashMap<File, Integer>();
	private final Map<File, Integer> REPLAY_BATCH_NUMBER = new HashMap<File, Integer>();

	public CompellentReplayDriver() {
		super(null);
	}

	/**
	 * At -Dvalidate=3 the newest dated folder of the Enterprise Manager gives the creation time.
	 */
	@Override
	public void init() throws Exception {
		super.init();
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			File serverDir = CompellentDriverTransferList.getServerDirectory(getEnterpriseManagerHostname());
			String newest = null;
			String[] names = serverDir.list();
			for (int i = 0; names != null && i < names.length; i++) {
				if (CompellentDriverTransferList.isValidReplayDir(names[i]) && (newest == null || names[i].compareTo(newest) > 0)) {
					newest = names[i];
				}
			}
			if (newest == null) {
				throw new FileNotFoundException("No Compellent data to replay in: " + serverDir.getAbsolutePath());
			}
			collectionStartTime = CompellentDriverTransferList.parseDate(newest).getTime();
		}
	}

	@Override
	public long getCreationTime() {
		return collectionStartTime;
	}

	@Override
	protected final CompellentReplayDriver createReplayDriver() {
		return this;
	}

	@Override
	protected boolean isSuitable() throws Exception {
		if (ValidateUtil.validate != ValidateUtil.READ_FILE_DATA_VERBOSE) {
			return false;
		}
		getEnterpriseManagerVersion();
		return true;
	}

	@Override
	protected List<Class<? extends CompellentDriver>> getDriverClasses() {
		return COMPELLENT_REPLAY_DRIVERS;
	}

	/**
	 * The replay driver serves the driver that asked for it, so it is not released.
	 */
	@Override
	public CompellentDriver getCorrectDriverVersion(String childThread) throws DriverException {
		return getCorrectDriverVersion(childThread, false);
	}

	@Override
	protected Iterable<String> driverVersionSelected(CompellentDriverTransferList version) {
		if (version != null) {
			try {
				LogWriter.log.info("Replaying Compellent Enterprise Manager " + getActualVersion() + " data from: " + version.getBaseDirectory());
			} catch (FileNotFoundException x) {
				throw new AssertionError(x);
			}
		}
		return Sequences.empty();
	}

	/**
	 * A file of the workspace that is kept only while collecting (below a ".cache" folder).
	 */
	@Override
	public boolean isCacheFile(File f) {
		for (File p = f; p != null; p = p.getParentFile()) {
			if (p.getName().endsWith(".cache")) {
				return true;
			}
		}
		return false;
	}

	@Override
	public DriverFileStore createFileStore(CompellentDriver driver, String filename, String id, Object... params) {
		return createReplayTransferList(driver, filename, id, params);
	}

	@Override
	public CompellentDriverTransferList createTransferList(CompellentDriver driver, String id, Object... params) {
		return createReplayTransferList(driver, null, id, params);
	}

	/**
	 * A list owned by the replay driver replays at -Dvalidate=3; otherwise -Dvalidate=2 dumps and
	 * 1 logs, any other value does neither and logs nothing.
	 */
	public CompellentDriverTransferList createReplayTransferList(CompellentDriver driver, String filename, String id, Object... params) {
		DriverTransferList.Mode mode = DriverTransferList.Mode.NONE;
		Boolean logging = null;
		if (driver instanceof CompellentReplayDriver && ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			mode = DriverTransferList.Mode.REPLAY;
		} else if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			mode = DriverTransferList.Mode.DUMP;
		} else if (ValidateUtil.validate == ValidateUtil.OBJECT_DATA_VERBOSE) {
			mode = DriverTransferList.Mode.LOG;
		} else {
			logging = false;
		}
		return new CompellentDriverTransferList(driver, filename, mode, logging, id, params);
	}

	/**
	 * maxRows is ignored: every recorded row of the list is replayed.
	 */
	@Override
	protected void loadData(CompellentDriverTransferList data, int maxRows, Object... params) throws Exception {
		data.load(params);
	}

	private Map<File, Integer> getBatchNumberMap(boolean forReplay) {
		return forReplay ? REPLAY_BATCH_NUMBER : DUMP_BATCH_NUMBER;
	}

	public Integer getNextBatchNumber(File dataDir, boolean forReplay) {
		Map<File, Integer> batchNumbers = getBatchNumberMap(forReplay);
		synchronized (batchNumbers) {
			Integer currId = batchNumbers.get(dataDir);
			currId = Integer.valueOf(currId == null ? 1 : currId.intValue() + 1);
			batchNumbers.put(dataDir, currId);
			return currId;
		}
	}

	public Integer rollbackBatchNumber(File dataDir, boolean forReplay) {
		Map<File, Integer> batchNumbers = getBatchNumberMap(forReplay);
		synchronized (batchNumbers) {
			Integer currId = Integer.valueOf(batchNumbers.get(dataDir).intValue() - 1);
			batchNumbers.put(dataDir, currId);
			return currId;
		}
	}

	public void clearBatchNumber(File dataDir, boolean forReplay) {
		Map<File, Integer> batchNumbers = getBatchNumberMap(forReplay);
		synchronized (batchNumbers) {
			batchNumbers.remove(dataDir);
		}
	}
}
