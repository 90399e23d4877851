package com.renvizo.dc.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.charset.Charset;

/**
 * Writes one raw data file, $RENVIZO_HOME/mbs/rawdata/<path>_data.<ext>, from any thread. Unlike
 * the static RawDataWriter, each instance has its own file, so threads do not share one.
 */
public class ThreadSafeRawDataWriter {

	private PrintWriter rawDataWriter = null;

	/** Opens <path>_data.out in the platform charset. */
	public synchronized void init(String path, boolean append) {
		init(path, "out", Charset.defaultCharset(), append);
	}

	/** Opens <path>_data.<ext>, creating its folders; with append the file is added to. */
	public synchronized void init(String path, String ext, Charset charset, boolean append) {
		uninit();
		File file = new File(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "rawdata"
				+ File.separator + path + "_data." + ext);
		try {
			file.getParentFile().mkdirs();
			rawDataWriter = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, append), charset));
			LogWriter.log.info("RAWFILE: " + file);
		} catch (IOException e) {
			LogWriter.log.error("Unable to create rawdata file " + file, e);
		}
	}

	public synchronized Writer getRawDataWriter() {
		return rawDataWriter;
	}

	public synchronized void writeRawData(String data) {
		if (rawDataWriter != null) {
			rawDataWriter.write(data);
			rawDataWriter.flush();
		}
	}

	public synchronized void uninit() {
		if (rawDataWriter != null)
			rawDataWriter.close();
		rawDataWriter = null;
	}
}
