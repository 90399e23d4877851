package com.renvizo.dc.upgrader;

import java.io.PrintStream;

import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;

/**
 * Ant build logger that writes what a bundle's control file prints into the upgrade log.
 */
public class AntLogger extends DefaultLogger {

	@Override
	protected void printMessage(String message, PrintStream stream, int priority) {
		if (priority <= Project.MSG_WARN) {
			UpgradeLogger.log.error(message);
		} else {
			UpgradeLogger.log.info(message);
		}
	}
}
