package com.renvizo.dc.util.common.driver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Where a driver's raw data of one request is dumped to and replayed from.
 */
public interface DriverFileStore {

	boolean isLogging();

	boolean isDumping();

	boolean isReplaying();

	File getBaseDirectory() throws FileNotFoundException;

	DriverFile getDataFile() throws FileNotFoundException;

	String getDataFilePathRelativeToRoot() throws FileNotFoundException;

	void storeFile(InputStream data) throws IOException;
}
