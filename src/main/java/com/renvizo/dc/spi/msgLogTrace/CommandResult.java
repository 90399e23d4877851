package com.renvizo.dc.spi.msgLogTrace;

import java.util.Vector;

import com.renvizo.dc.util.msgLogTrace.LogException;

/**
 * The output lines of a command that CommandUtil ran, and the warning it gave when the command
 * failed (null when it did not).
 */
public class CommandResult extends Vector<String> {

	private static final long serialVersionUID = 1L;

	LogException warningLogException;

	public LogException getWarningLogExcaption() {
		return warningLogException;
	}
}
