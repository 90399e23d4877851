package com.renvizo.dc.subsystem.ibm.tsm.driverInterface;

import java.io.Serializable;

/**
 * A session of a TSM instance.
 */
public interface Session extends Serializable {

	long getSessionId();
}
