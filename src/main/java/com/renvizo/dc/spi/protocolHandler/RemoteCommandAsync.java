package com.renvizo.dc.spi.protocolHandler;

import java.io.InputStream;

/**
 * A command started by RemoteHost.executeAsync: poll isAlive, then read its output; close ends
 * it and removes its output files.
 */
public abstract class RemoteCommandAsync {

	public abstract boolean isAlive() throws Exception;

	public abstract InputStream getOutput() throws Exception;

	public abstract void close() throws Exception;
}
