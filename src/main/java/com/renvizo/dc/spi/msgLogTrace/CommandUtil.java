package com.renvizo.dc.spi.msgLogTrace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import com.renvizo.dc.spi.util.CommandStatus;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;

/**
 * Runs commands on this host and turns their failures into LogExceptions for the message log. A
 * command given as one text (or an array of one) is a command line run through the shell (on Unix
 * without file-name expansion); an array of more is the program and its arguments.
 */
public class CommandUtil {

	/** The output lines of the command; mergeErrorOutput puts its error output among them. */
	public static CommandResult getResult(String command, boolean mergeErrorOutput) throws Exception {
		return getResult(new String[] { command }, mergeErrorOutput);
	}

	/**
	 * The output lines of the command. When it exits with a non-zero status or writes error output
	 * that is kept apart, the result carries a warning LogException holding that output.
	 */
	public static CommandResult getResult(String[] command, boolean mergeErrorOutput) throws Exception {
		CommandStatus status = exec(command, mergeErrorOutput);
		CommandResult result = new CommandResult();
		result.addAll(status.getStdout());
		if (status.getExitStatus() != 0 || !status.getStderr().isEmpty()) {
			Vector<String> output = new Vector<String>(status.getStdout());
			output.addAll(status.getStderr());
			LogException warning = getLogException(MsgConstants.MsgType.DATA_CAPTURE_FAILURE, MsgConstants.Level.WARN,
					command, null, output, 0, null, null);
			warning.setSummary("Command " + toText(command) + " exited with status " + status.getExitStatus());
			result.warningLogException = warning;
		}
		return result;
	}

	/** Exit status, output and error output (empty with mergeErrorOutput) of the command. */
	public static CommandStatus getCommandExecStatus(String command, boolean mergeErrorOutput) throws Exception {
		return exec(new String[] { command }, mergeErrorOutput);
	}

	/** The output of the command as it runs, error output included. */
	public static BufferedReader getBufferedreader(String[] command) throws IOException {
		return new BufferedReader(new InputStreamReader(start(command, true).getInputStream()));
	}

	/**
	 * A LogException of the type and level for a command whose output could not be read: it names
	 * the command, the line (and its index) being read and exp, and holds the output read.
	 */
	public static LogException getLogException(MsgConstants.MsgType type, MsgConstants.Level level, String[] command,
			String task, Vector output, int lineIndex, String line, Exception exp) {
		LogException logException = exp == null ? new LogException(toText(command)) : new LogException(exp);
		logException.setType(type);
		logException.setLevel(level);
		logException.setTask(task);
		StringBuilder detail = new StringBuilder("Command: ").append(toText(command));
		if (line != null)
			detail.append("\nLine ").append(lineIndex).append(": ").append(line);
		if (logException.getDetail() != null)
			detail.append('\n').append(logException.getDetail());
		logException.setDetail(detail.toString());
		if (output != null) {
			StringBuilder text = new StringBuilder();
			for (Object o : output)
				text.append(o).append('\n');
			logException.setCommandOutput(text.toString());
		}
		return logException;
	}

	private static String toText(String[] command) {
		return command == null ? null : String.join(" ", command);
	}

	private static Process start(String[] command, boolean mergeErrorOutput) throws IOException {
		List<String> argv = Arrays.asList(command);
		if (command.length == 1)
			argv = System.getProperty("os.name").toLowerCase().startsWith("windows")
					? Arrays.asList("cmd", "/c", command[0]) : Arrays.asList("sh", "-f", "-c", command[0]);
		LogWriter.log.debug("Running " + toText(command));
		return new ProcessBuilder(argv).redirectErrorStream(mergeErrorOutput).start();
	}

	private static CommandStatus exec(String[] command, boolean mergeErrorOutput) throws Exception {
		final Process process = start(command, mergeErrorOutput);
		final List<String> stderr = new ArrayList<String>();
		Thread errReader = new Thread() {
			public void run() {
				try {
					readLines(new BufferedReader(new InputStreamReader(process.getErrorStream())), stderr);
				} catch (IOException e) {
					LogWriter.log.debug("Error output not read", e);
				}
			}
		};
		if (!mergeErrorOutput)
			errReader.start();
		List<String> stdout = readLines(new BufferedReader(new InputStreamReader(process.getInputStream())), new ArrayList<String>());
		CommandStatus status = new CommandStatus(toText(command));
		status.setExitStatus(process.waitFor());
		if (!mergeErrorOutput)
			errReader.join();
		status.setStdout(stdout);
		status.setStderr(stderr);
		return status;
	}

	private static List<String> readLines(BufferedReader reader, List<String> lines) throws IOException {
		try {
			for (String line; (line = reader.readLine()) != null;)
				lines.add(line);
		} finally {
			reader.close();
		}
		return lines;
	}
}
