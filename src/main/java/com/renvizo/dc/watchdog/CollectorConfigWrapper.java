package com.renvizo.dc.watchdog;

import com.renvizo.dc.confGen.CollectorConf;

/**
 * The collector settings the upgrade steps of the watchdog hand on (home, name, domain, portal
 * URL, passcode, watchdog port), read from the loaded collector configuration.
 */
public class CollectorConfigWrapper {

	public String getAppHome() {
		return System.getProperty("RENVIZO_HOME");
	}

	public String getCollectorName() {
		return CollectorConf.props.getID();
	}

	public String getDomainId() {
		return String.valueOf(CollectorConf.props.getDomainId());
	}

	public String getURL() {
		return CollectorConf.props.getURL();
	}

	public String getPasscode() {
		return CollectorConf.props.getPasscode();
	}

	public String getMonitorPort() {
		return String.valueOf(CollectorConf.props.getWatchDog().getMonitorPort());
	}
}
