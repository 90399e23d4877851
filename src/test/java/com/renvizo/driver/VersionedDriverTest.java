/*
 * Exercises VersionedDriver.getCorrectDriverVersion with a small driver family. A base
 * FamilyDriver configured with a "version" property lists V1Driver and V2Driver as candidates,
 * each suiting one version. The tests check which candidate is chosen and what it takes over from
 * the base. They also cover the fallback to getDefaultDriver and the exception when nothing
 * matches.
 */
package com.renvizo.driver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.Test;

class VersionedDriverTest {

	/** A family whose members answer to the "version" property of the configuration. */
	public static class FamilyDriver extends VersionedDriver<FamilyDriver> {
		/**
		 * The candidate classes, static so every instance, base or candidate, returns the same
		 * list; configured resets it for each test.
		 */
		static List<Class<? extends FamilyDriver>> classes = new ArrayList<Class<? extends FamilyDriver>>();
		/**
		 * The set that getDefaultDriver last received, kept for the fallback test to inspect.
		 */
		static Set<String> seenVersions;
		boolean unloaded;

		public FamilyDriver() {
		}

		/**
		 * The base supports no version, so isSuitable is false for it whatever the configuration
		 * says.
		 */
		protected String supportedVersion() {
			return null;
		}

		protected boolean isSuitable() {
			// Throws NullPointerException when the configuration has no version property;
			// configured always sets one.
			return getConfig().getProperty("version").equals(supportedVersion());
		}

		public String getActualVersion() {
			return getConfig().getProperty("version");
		}

		protected FamilyDriver getDefaultDriver(Set<String> actualVersions) {
			seenVersions = actualVersions;
			// Only "old" gets a fallback; for any other unmatched version the null makes the
			// chooser refuse.
			return "old".equals(getConfig().getProperty("version")) ? new V1Driver() : null;
		}

		protected List<Class<? extends FamilyDriver>> getDriverClasses() {
			return classes;
		}

		public int getVendorId() {
			return 99;
		}

		/**
		 * Marks the base so the first test can see that it was released once the choice was made.
		 */
		public void unload() {
			unloaded = true;
		}
	}

	public static class V1Driver extends FamilyDriver {
		protected String supportedVersion() {
			return "1";
		}
	}

	public static class V2Driver extends FamilyDriver {
		/**
		 * This is V2Driver's only constructor, so it is built from the base rather than with no
		 * arguments; its device name is derived from the base's.
		 */
		public V2Driver(FamilyDriver base) {
			setDeviceName("from " + base.getDeviceName());
		}

		protected String supportedVersion() {
			return "2";
		}
	}

	/**
	 * Sets the candidates to V1 then V2 and returns a base with the given version, an instance
	 * name and a domain ID for the chosen driver to carry over.
	 */
	private static FamilyDriver configured(String version) throws Exception {
		FamilyDriver.classes = Arrays.<Class<? extends FamilyDriver>>asList(V1Driver.class, V2Driver.class);
		FamilyDriver driver = new FamilyDriver();
		Properties props = new Properties();
		props.setProperty("version", version);
		driver.setConfig(props);
		driver.setInstanceName("array1");
		driver.setDomainId(7);
		return driver;
	}

	@Test
	void picksTheFirstSuitableDriverAndReleasesTheBase() throws Exception {
		FamilyDriver base = configured("2");
		// V1 does not suit "2" and V2 does. The chosen driver takes the base's instance name,
		// domain and configuration object, plus the given child thread.
		FamilyDriver chosen = base.getCorrectDriverVersion("SomeChildThread");
		assertEquals(V2Driver.class, chosen.getClass());
		assertEquals("array1", chosen.getInstanceName());
		assertEquals(7, chosen.getDomainId());
		assertEquals("SomeChildThread", chosen.getChildThread());
		assertSame(base.getConfig(), chosen.getConfig());
		assertEquals(true, base.unloaded);
	}

	@Test
	void fallsBackToTheDefaultDriverForUnknownVersions() throws Exception {
		// Neither candidate suits "old", so the default hook is asked, with the set of actual
		// versions.
		FamilyDriver chosen = configured("old").getCorrectDriverVersion(null);
		assertEquals(V1Driver.class, chosen.getClass());
		assertEquals("[old]", FamilyDriver.seenVersions.toString());
	}

	@Test
	void refusesAVersionNoDriverSupports() throws Exception {
		VersionedDriver.UnsupportedVersionException x = assertThrows(VersionedDriver.UnsupportedVersionException.class,
				() -> configured("3").getCorrectDriverVersion(null));
		// Here the refusal carries no resolution.
		assertNull(x.getResolution());
	}
}
