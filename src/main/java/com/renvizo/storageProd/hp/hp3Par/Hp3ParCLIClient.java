/*
 * Wraps the generic CLI client so that each command's output is read fully into memory, checked
 * for an array error and handed back as a fresh reader over the buffered text.
 */
package com.renvizo.storageProd.hp.hp3Par;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.cli.CLIClient;

import java.io.BufferedReader;
import java.io.Reader;
import java.io.StringReader;

/**
 * CLI client of a 3PAR array: a command the array refuses (its output starts with "Error:")
 * fails with DataCollectionException.
 */
public class Hp3ParCLIClient extends CLIClient {

	public Hp3ParCLIClient(String childThread, String host, String username, String password, Integer port, CLIClient.OS os, CLIClient.Protocol protocol) {
		super(childThread, host, username, password, port, os, protocol);
	}

	public Reader execute(String command) throws Exception {
		BufferedReader reader = new BufferedReader(super.execute(command));
		StringBuilder output = new StringBuilder();
		try {
			for (String line; (line = reader.readLine()) != null;)
				output.append(line).append('\n');
		} finally {
			reader.close();
		}
		// Only the start of the trimmed output counts: output containing "Error:" further on is
		// passed through.
		if (output.toString().trim().startsWith("Error:"))
			throw new DataCollectionException(MsgConstants.MsgType.DATA_CAPTURE_FAILURE, command + ": " + output.toString().trim());
		// Lines are rejoined with \n, so the caller sees uniform line endings.
		return new StringReader(output.toString());
	}
}
