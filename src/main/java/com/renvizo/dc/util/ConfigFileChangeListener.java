package com.renvizo.dc.util;

/**
 * Told when the collector configuration file changed and was loaded again.
 */
public interface ConfigFileChangeListener {

	void refresh(boolean refreshEverything);
}
