package com.renvizo.dc.framework.collector.classloader;

/**
 * Call back for changes of a subsystem's jars and configuration files.
 */
public interface SubSystemChangeCallback extends SubSystemDriverChangeCallback {

	String getID();

	void onSubSystemConfChange(String subSystem);
}
