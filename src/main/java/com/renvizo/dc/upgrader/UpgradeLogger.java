package com.renvizo.dc.upgrader;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Log of the upgrade manager, a process of its own: configured from the logback file given to
 * init (upgrade/upgradeManager/config/upgradeMgrLogConfig.xml); without one it logs to the console.
 */
public class UpgradeLogger {

	public static Logger log = LoggerFactory.getLogger(UpgradeLogger.class);

	public static void init(String asConfigFile) {
		File configFile = new File(asConfigFile);
		if (!configFile.exists()) {
			log.warn("Log configuration " + asConfigFile + " not found, logging to the console.");
			return;
		}
		try {
			LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
			JoranConfigurator configurator = new JoranConfigurator();
			configurator.setContext(context);
			context.reset();
			configurator.doConfigure(configFile);
		} catch (Exception e) {
			System.out.println("Exception initializing upgrade log from " + asConfigFile + ": " + e.getMessage());
		}
		log = LoggerFactory.getLogger(UpgradeLogger.class);
	}
}
