package com.renvizo.dc.subsystem.ibm.tsm.driverInterface;

/**
 * A tape of a TSM instance.
 */
public interface Tape {

	int getIndex();
}
