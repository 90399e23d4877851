package com.renvizo.dc.framework.collector.startup;

/**
 * Call back for a change of the collector configuration of a subsystem.
 */
public interface CollectorConfChangeCallback {

	void onCollectorConfigChange(String subSystem);
}
