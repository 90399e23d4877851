package com.zalneren.backupProd.hpdp6;

import com.renvizo.dc.spi.msgLogTrace.CommandUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.driver.Driver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

/**
 * The raw data file of READ_FROM_FILE: each command's output is kept between a "## Start - X" and
 * an "## End - X" line of RAW_DATA/rawdata.txt. Mode 2 appends the blocks, mode 3 reads them back.
 */
public class ReadWriteUtil {

	private static ReadWriteUtil instance = null;

	public static synchronized ReadWriteUtil getInstance() {
		if (instance == null) {
			instance = new ReadWriteUtil();
		}
		return instance;
	}

	/**
	 * Appends the lines as one block to directory/fileName, creating the directory.
	 */
	public synchronized void writeAndClose(String directory, String fileName, Vector lines, String startMarker,
			String endMarker) throws IOException {
		new File(directory).mkdirs();
		PrintWriter out = new PrintWriter(new FileWriter(new File(directory, fileName), true));
		try {
			out.println(startMarker);
			for (int i = 0; lines != null && i < lines.size(); i++) {
				out.println(lines.get(i));
			}
			out.println(endMarker);
		} finally {
			out.close();
		}
		LogWriter.log.debug("Wrote " + startMarker + " to " + directory + File.separator + fileName);
	}

	/**
	 * The lines of the first block between the two markers; null when the file holds no such
	 * block.
	 */
	public synchronized Vector getVectRead(String path, String startMarker, String endMarker) throws IOException {
		BufferedReader in = new BufferedReader(new FileReader(path));
		try {
			Vector lines = null;
			String line;
			while ((line = in.readLine()) != null) {
				if (lines == null) {
					if (line.trim().equals(startMarker)) {
						lines = new Vector();
					}
				} else if (line.trim().equals(endMarker)) {
					return lines;
				} else {
					lines.add(line);
				}
			}
			LogWriter.log.warn("No block " + startMarker + " in " + path);
			return null;
		} finally {
			in.close();
		}
	}

	/**
	 * The output lines of a command by READ_FROM_FILE: run it (1), run and record it (2) or read
	 * the recorded block (3); an empty Vector when the output says nothing was found.
	 */
	public Vector getLines(String sCommand, String startMarker, String endMarker, Driver backupDriver) throws Exception {
		int iAction = Integer.parseInt(HPDP6Driver.props.getProperty(HPDP6Driver.STR_READ_FROM_FILE));
		Vector vectRead = null;
		if (iAction == HPDP6Driver.ACTION_READ_UTIL_CREATE_JAVA_OBJ) {
			vectRead = getVectRead(HPDP6Driver.props.getProperty(HPDP6Driver.UTIL_RAW_DATA_PATH) + File.separator + "rawdata.txt", startMarker, endMarker);
		} else {
			vectRead = CommandUtil.getResult(sCommand, true);
			if (iAction == HPDP6Driver.ACTION_HPDP_WRITE_UTIL_FILE) {
				writeAndClose(HPDP6Driver.props.getProperty(HPDP6Driver.UTIL_RAW_DATA_PATH), "rawdata.txt", vectRead, startMarker, endMarker);
			}
		}
		if (vectRead == null || new HPDPMessageHandler().checkMessageHandler(vectRead, backupDriver)) {
			return new Vector();
		}
		return vectRead;
	}
}
