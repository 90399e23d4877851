package com.renvizo.dc.util.common.utils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import com.renvizo.dc.util.LogWriter;

/**
 * Records the process id of this JVM for a collector: writes it to <home>/mbs/<id>.pid, which is
 * removed when the JVM ends.
 */
public class ProcessId {

	public ProcessId(String id, String home) {
		File file = new File(home + File.separator + "mbs", id + ".pid");
		try (FileWriter out = new FileWriter(file)) {
			out.write(String.valueOf(new ProcessIdFinder().getProcessId()));
			file.deleteOnExit();
		} catch (IOException e) {
			LogWriter.log.warn("Could not write the process id file " + file + ": " + e);
		}
	}
}
