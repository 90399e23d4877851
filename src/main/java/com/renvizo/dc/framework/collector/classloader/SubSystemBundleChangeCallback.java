/*
 * Receives notice that a watched subsystem bundle's jars or XML configuration changed.
 */
package com.renvizo.dc.framework.collector.classloader;

public interface SubSystemBundleChangeCallback {
	
	public void jarChange(boolean reloadNow);
	public void confChange();

}
