package com.renvizo.dc.framework.collector.probe;

import com.renvizo.dc.framework.collector.startup.ProbeConfig;
import com.renvizo.dc.framework.collector.startup.ProbeProcessingStatus;

/**
 * A probe run by a BaseMetaDataChildThread on its schedule.
 */
public interface IProbe {

	void setProbeConfig(ProbeConfig probeConfig);

	void changeEvent(IProbeEvent event);

	void process();

	void stop();

	ProbeProcessingStatus getStatus();
}
