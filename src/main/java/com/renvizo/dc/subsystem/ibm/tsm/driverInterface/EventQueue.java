package com.renvizo.dc.subsystem.ibm.tsm.driverInterface;

import java.util.Iterator;

/**
 * Events pushed by the console mode (tape mounts, storage pool processes), read until closed.
 */
public interface EventQueue extends Iterator {

	void close();
}
