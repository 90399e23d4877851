/*
 * Checks that a task id of the form class|probeId yields the probe id after the bar and an
 * instance of the named class, and that an unknown class name fails.
 */
package com.renvizo.dc.framework.collector.startup;

import static org.junit.jupiter.api.Assertions.*;

import com.renvizo.dc.framework.collector.probe.GenericProbe;

import org.junit.jupiter.api.Test;

class ProbeBuilderTest {

	@Test
	void taskNamesProbeClassAndId() {
		ProbeBuilder builder = new ProbeBuilder("com.renvizo.dc.framework.collector.probe.GenericProbe|SampleProbe");
		assertEquals("SampleProbe", builder.getProbeId());
		assertTrue(builder.makeProbe() instanceof GenericProbe);
		// The static extractor must agree with the builder's own parsing of the same task id.
		assertEquals("SampleProbe", ProbeConfig.extractProbeIdFromTaskId("com.renvizo.dc.framework.collector.probe.GenericProbe|SampleProbe"));
	}

	@Test
	void unknownProbeClassFails() {
		assertThrows(IllegalArgumentException.class, () -> new ProbeBuilder("no.such.Probe|p").makeProbe());
	}
}
