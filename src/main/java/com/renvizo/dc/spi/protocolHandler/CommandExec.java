package com.renvizo.dc.spi.protocolHandler;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

/**
 * Runs a command line on this host (through the shell, or an argument list without it) and gives
 * its output. The parameters are environment variables for the command, but for RAWDATA_SERVER:
 * the server whose raw data the output is. With -Dvalidate=2 the output is also recorded, with
 * -Dvalidate=3 it is replayed instead of running the command, from
 * RENVIZO_HOME/mbs/rawdata/commands/<server>/<command>.out (the password hidden as in the logs;
 * characters other than letters, digits, '.', '_' and '-' become '_').
 */
public class CommandExec {

	public static final String RAWDATA_SERVER = "RAWDATA_SERVER";

	private final Map<String, String> params;
	private Process process;
	private int processStatus = -1;

	public CommandExec() {
		this(new HashMap<String, String>());
	}

	public CommandExec(HashMap params) {
		this.params = params == null ? new HashMap<String, String>() : params;
	}

	/** The command with the value after a -password or -passwd option (any case) hidden, for logs. */
	public static String filterPrintString(String command) {
		return command == null ? null : command.replaceAll("(?i)(-passw(or)?d\\s+)\\S+", "$1****");
	}

	public BufferedReader getBufferedReaderFromLocal(String command) throws IOException {
		return getBufferedReaderFromLocal(command, null);
	}

	/**
	 * A command given as its argument list, run as it is, without a shell, so that no value is
	 * split or expanded; it is logged, recorded and replayed as its arguments joined by spaces.
	 */
	public BufferedReader getBufferedReaderFromLocal(String[] arguments) throws IOException {
		return getBufferedReaderFromLocal(String.join(" ", arguments), arguments);
	}

	private BufferedReader getBufferedReaderFromLocal(String command, String[] arguments) throws IOException {
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			File file = rawDataFile(command);
			LogWriter.log.info("Replaying " + filterPrintString(command) + " from " + file);
			processStatus = 0;
			return Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
		}
		LogWriter.log.info("Running " + filterPrintString(command));
		boolean windows = System.getProperty("os.name").toLowerCase().startsWith("windows");
		ProcessBuilder pb = arguments != null ? new ProcessBuilder(arguments)
				: windows ? new ProcessBuilder("cmd", "/c", command) : new ProcessBuilder("sh", "-c", command);
		for (Map.Entry<String, String> e : params.entrySet())
			if (!RAWDATA_SERVER.equals(e.getKey()))
				pb.environment().put(e.getKey(), String.valueOf(e.getValue()));
		pb.redirectErrorStream(true);
		process = pb.start();
		BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
		if (ValidateUtil.validate != ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
			return reader;
		List<String> lines = new ArrayList<String>();
		try {
			for (String line; (line = reader.readLine()) != null;)
				lines.add(line);
		} finally {
			reader.close();
		}
		File file = rawDataFile(command);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
		LogWriter.log.info("Recorded " + filterPrintString(command) + " to " + file);
		return new BufferedReader(new StringReader(String.join("\n", lines)));
	}

	public BufferedReader getBufferedReader(String command) throws IOException {
		return getBufferedReaderFromLocal(command);
	}

	/** The output lines of the command. */
	public Vector<String> getResult(String command) throws IOException {
		Vector<String> lines = new Vector<String>();
		try (BufferedReader reader = getBufferedReaderFromLocal(command)) {
			for (String line; (line = reader.readLine()) != null;)
				lines.add(line);
		}
		getProcessStatus();
		return lines;
	}

	/** The exit status of the command (waits for its end), -1 before it ran. */
	public int getProcessStatus() {
		if (process != null) {
			try {
				processStatus = process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return processStatus;
	}

	public void close() {
		if (process != null)
			process.destroy();
	}

	private File rawDataFile(String command) {
		Object server = params.get(RAWDATA_SERVER);
		return new File(System.getProperty("RENVIZO_HOME") + File.separator + "mbs" + File.separator + "rawdata"
				+ File.separator + "commands" + File.separator + String.valueOf(server == null ? "localhost" : server)
						.replaceAll("[^A-Za-z0-9._-]", "_"),
				filterPrintString(command).replaceAll("[^A-Za-z0-9._-]", "_") + ".out");
	}
}
