/*
 * Builds raw data file names from a directory, base name, optional index and extension, and writes
 * or reads whole files as UTF-8 text by that one rule, so a file written with given arguments is
 * read back with the same ones.
 */
package com.renvizo.dc.spi.protocolHandler;

import com.renvizo.dc.util.LogWriter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Raw data files of a driver: dir + name [+ "_" + index] + "." + ext; an index below 0 adds none.
 */
public class FileUtil {

	private static File getFile(String dir, String name, String ext, int index) {
		// With dir "raw", name "node", ext "xml" and index 2 this is raw/node_2.xml; index -1
		// gives raw/node.xml, and index 0 still adds "_0".
		return new File(dir, name + (index >= 0 ? "_" + index : "") + "." + ext);
	}

	/** Writes (replaces) the file; errors are logged. */
	public static void writeToFile(String data, String dir, String name, String ext, int index) {
		File file = getFile(dir, name, ext, index);
		try {
			file.getParentFile().mkdirs();
			// Null data writes an empty file, and an existing file is replaced.
			Files.write(file.toPath(), (data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
			LogWriter.log.info("RAWFILE: " + file.getPath());
		} catch (IOException e) {
			LogWriter.log.error("Unable to save response to file." + file.getPath(), e);
		}
	}

	public static String readFile(String dir, String name, String ext, int index) throws IOException {
		File file = getFile(dir, name, ext, index);
		LogWriter.log.info("Reading raw data file " + file.getPath());
		// Unlike writeToFile, a failure here reaches the caller as an IOException.
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}
}
