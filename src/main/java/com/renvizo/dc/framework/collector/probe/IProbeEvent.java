/*
 * Events passed to IProbe.changeEvent: a jar or a subsystem configuration changed.
 */
package com.renvizo.dc.framework.collector.probe;

public enum IProbeEvent {
	JAR_CHANGE, SUBSYSTEM_CONF_CHANGE
}
