package com.renvizo.backupProd.commVault.simpana.driver;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.VersionedResources;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The SQL and settings of a Simpana release. A release's resources live in its own package and
 * fall back to those of the releases below it: v10, then v9, then this package.
 */
public class SimpanaDriverResources extends VersionedResources {

	private static final Map<String, String> SQL_CACHE = new HashMap<String, String>();
	private static final Map<String, Properties> PROPERTIES_CACHE = new HashMap<String, Properties>();

	/** The driver the resources serve; null for the replay driver family. */
	protected final SimpanaDriver driver;

	public SimpanaDriverResources() {
		this(null);
	}

	public SimpanaDriverResources(SimpanaDriver driver) {
		this.driver = driver;
	}

	@Override
	protected Map<String, String> getSqlCache() {
		return SQL_CACHE;
	}

	@Override
	protected Map<String, Properties> getPropertiesCache() {
		return PROPERTIES_CACHE;
	}

	/**
	 * A CommServe release (cmvRelease) is supported when it matches supported.releases of
	 * simpana.prop.
	 */
	public boolean isSupportedRelease(String release) throws IOException {
		String releases = loadProperties("simpana.prop").getProperty("supported.releases", "");
		boolean supported = release.matches(releases);
		LogWriter.log.debug(MessageFormat.format("{0} {1} CommServe release {2}",
				driver == null ? getClass().getSimpleName() : driver.getClass().getSimpleName(),
				supported ? "supports" : "does not support", release));
		return supported;
	}
}
