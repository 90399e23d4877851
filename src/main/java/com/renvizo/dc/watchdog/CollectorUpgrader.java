package com.renvizo.dc.watchdog;

import com.renvizo.dc.framework.common.AgentVersion;

import java.io.File;

/**
 * The collector side of an upgrade: the installed collector version ("version|timestamp" of
 * upgrade/version.txt) the smartupdater requests carry.
 */
public class CollectorUpgrader {

	private final CollectorConfigWrapper wrapper;

	public CollectorUpgrader(CollectorConfigWrapper wrapper) {
		this.wrapper = wrapper;
	}

	public String getCollectorVersion() throws Exception {
		return AgentVersion.getCurrentDCVersion(wrapper.getAppHome() + File.separator + "upgrade");
	}
}
