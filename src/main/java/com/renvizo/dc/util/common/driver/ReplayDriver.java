package com.renvizo.dc.util.common.driver;

import java.io.File;

/**
 * The replay side of a ReplayableDriver: numbers the dump files (batches) of each data folder.
 */
public interface ReplayDriver<D extends ReplayableDriver<D, R>, R extends ReplayDriver<D, R>> {

	/** When the replayed data was made. */
	long getCreationTime();

	/** The number of the next batch in dataDir, for dumping or (forReplay) for replaying. */
	Integer getNextBatchNumber(File dataDir, boolean forReplay);

	/** Takes back the last number given for dataDir. */
	Integer rollbackBatchNumber(File dataDir, boolean forReplay);

	/** Starts the numbering of dataDir again. */
	void clearBatchNumber(File dataDir, boolean forReplay);
}
