package com.renvizo.dc.subsystem.ibm.tsm.driverInterface;

import java.io.Serializable;

/**
 * A client option set of a TSM client node.
 */
public interface ClientOptionSet extends Serializable {
}
