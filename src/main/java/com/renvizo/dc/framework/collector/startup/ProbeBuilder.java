package com.renvizo.dc.framework.collector.startup;

import com.renvizo.dc.framework.collector.probe.GenericProbe;
import com.renvizo.dc.framework.collector.probe.IProbe;

/**
 * Builds the probe of a ChildThread task "<probe class>|<probe id>"; a task without '|' is the
 * probe id of a GenericProbe.
 */
public class ProbeBuilder {

	private String probeClass;
	private String probeId;

	public ProbeBuilder(String task) {
		int idx = task.indexOf('|');
		probeClass = idx == -1 ? GenericProbe.class.getName() : task.substring(0, idx).trim();
		probeId = task.substring(idx + 1);
	}

	public String getProbeId() {
		return probeId;
	}

	public IProbe makeProbe() {
		try {
			return (IProbe) Class.forName(probeClass).getConstructor(String.class).newInstance(probeId);
		} catch (Exception e) {
			throw new IllegalArgumentException("Unable to create probe " + probeClass + " for " + probeId, e);
		}
	}
}
