package com.renvizo.dc.spi.util;

/**
 * One element of data that a producer hands to DataPackager through a BlockingQueue; a
 * poisoned one marks the end of the data.
 */
public interface Datum {

	Object getValue();

	boolean isPoisoned();
}
