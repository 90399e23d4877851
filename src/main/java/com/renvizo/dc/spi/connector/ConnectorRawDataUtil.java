/*
 * Maps each command to a pair of UTF-8 line files and converts between those files and a
 * CommandStatus. Recording and replay both build their paths through file(), so a replay finds a
 * recording only when vendor, product, server and command match after cleaning. A record always
 * writes the .out file and either writes the .err file or removes an old one. A replay treats an
 * existing .err file as a failed command. Failures in either direction are logged and never
 * thrown: a record is skipped, and a replay returns null.
 */
package com.renvizo.dc.spi.connector;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.renvizo.dc.spi.util.CommandStatus;
import com.renvizo.dc.util.LogWriter;

/**
 * Records (-Dvalidate=2) and replays (-Dvalidate=3) the results of connector commands as raw data:
 * RENVIZO_HOME/mbs/rawdata/<vendor>/<product>/<server>/<command>.out holds the standard output
 * lines, <command>.err the error lines of a failed command (its exit status is then 1). Characters
 * other than letters, digits, '.', '_' and '-' in the command and server become '_'.
 */
public class ConnectorRawDataUtil {

	private static File file(String command, String vendor, String product, String serverAddress, String ext) {
		String home = System.getProperty("RENVIZO_HOME");
		// Vendor and product go into the path as given; only the server address and the command
		// pass through clean().
		File dir = new File(home + File.separator + "mbs" + File.separator + "rawdata" + File.separator + vendor
				+ File.separator + product + File.separator + clean(serverAddress));
		return new File(dir, clean(command) + ext);
	}

	private static String clean(String name) {
		return String.valueOf(name).replaceAll("[^A-Za-z0-9._-]", "_");
	}

	public static void setRawDataCommandStatus(String command, String vendor, String product, String serverAddress,
			CommandStatus status) {
		// A null status records nothing and leaves any earlier files in place.
		if (status == null)
			return;
		File out = file(command, vendor, product, serverAddress, ".out");
		File err = file(command, vendor, product, serverAddress, ".err");
		try {
			// Files.write does not create parent folders, so the folder is made first; its result
			// is ignored, and a failure shows up as an IOException from the write.
			out.getParentFile().mkdirs();
			// A null stdout still writes an empty .out file, so a replay counts the command as
			// recorded, with no lines.
			Files.write(out.toPath(), status.getStdout() == null ? new ArrayList<String>() : status.getStdout(),
					StandardCharsets.UTF_8);
			// Deleting a stale .err file keeps a later success from being replayed as a failure
			// with exit status 1.
			if (status.getStderr() != null)
				Files.write(err.toPath(), status.getStderr(), StandardCharsets.UTF_8);
			else
				Files.deleteIfExists(err.toPath());
			LogWriter.log.info("Recorded raw data of " + command + " to " + out);
		} catch (IOException e) {
			LogWriter.log.error("Could not record raw data of " + command + " to " + out, e);
		}
	}

	public static void setRawDataRestCommandStatus(String command, String vendor, String product, String serverAddress,
			CommandStatus status) {
		// REST results are recorded exactly like other commands.
		setRawDataCommandStatus(command, vendor, product, serverAddress, status);
	}

	/** The recorded result of command, or null when none was recorded. */
	public static CommandStatus getRawDataRestCommandStatus(String command, String vendor, String product,
			String serverAddress) {
		File out = file(command, vendor, product, serverAddress, ".out");
		File err = file(command, vendor, product, serverAddress, ".err");
		// Without an .out file the command counts as not recorded, even when an .err file exists.
		if (!out.exists()) {
			LogWriter.log.error("No raw data for " + command + " at " + out);
			return null;
		}
		try {
			CommandStatus status = new CommandStatus(command);
			status.setStdout(new ArrayList<String>(Files.readAllLines(out.toPath(), StandardCharsets.UTF_8)));
			if (err.exists()) {
				List<String> errLines = new ArrayList<String>(Files.readAllLines(err.toPath(), StandardCharsets.UTF_8));
				status.setStderr(errLines);
				// The recorded exit status itself is not stored; any replayed failure has status
				// 1, and a success keeps whatever status the CommandStatus constructor sets.
				status.setExitStatus(1);
			}
			LogWriter.log.info("Replayed raw data of " + command + " from " + out);
			return status;
		} catch (IOException e) {
			LogWriter.log.error("Could not read raw data of " + command + " from " + out, e);
			return null;
		}
	}
}
