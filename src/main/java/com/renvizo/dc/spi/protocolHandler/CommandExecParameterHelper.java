package com.renvizo.dc.spi.protocolHandler;

import java.util.HashMap;

/**
 * Builds the parameters of a CommandExec.
 */
public class CommandExecParameterHelper {

	/** The server whose raw data a command's output is recorded (-Dvalidate=2) and replayed (3) as. */
	public static HashMap<String, String> createRawDataParameters(String server) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(CommandExec.RAWDATA_SERVER, server);
		return params;
	}
}
