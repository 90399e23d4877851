/*
 * Declares the calls that the pool and statements use on a dsmadmc session: identity, clear,
 * close, state, format flags, instance name, raw data directory and version.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

/**
 * A pooled dsmadmc session.
 */
public interface TSMSession {

	long getId();

	void clear();

	void close();

	boolean isSessionClosed();

	boolean isFirstTokDd();

	boolean wasFormatExternallySet();

	String getTSMServerInstanceName();

	String getRawDataDirectory();

	String getServerVersion();
}
