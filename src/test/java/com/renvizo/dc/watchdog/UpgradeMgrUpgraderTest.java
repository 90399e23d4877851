/*
 * Checks UpgradeMgrUpgrader.compareVersion on "version|build" strings, taking the current one
 * first and the offered one second. A true result means the offered one is an upgrade.
 */
package com.renvizo.dc.watchdog;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UpgradeMgrUpgraderTest {

	@Test
	void upgradesOnlyToANewerVersionOrALaterBuildOfTheSameVersion() {
		// A higher release wins even with an older build stamp, and a lower release loses even
		// with a newer one.
		assertTrue(UpgradeMgrUpgrader.compareVersion("9.3.1|01152020-1030", "9.3.2|01012020-0900"));
		assertFalse(UpgradeMgrUpgrader.compareVersion("9.3.2|01152020-1030", "9.3.1|12312021-0900"));
		// Within the same release only a strictly later build counts; an identical one is not an
		// upgrade.
		assertTrue(UpgradeMgrUpgrader.compareVersion("9.3.1|01152020-1030", "9.3.1|02012020-0900"));
		assertFalse(UpgradeMgrUpgrader.compareVersion("9.3.1|01152020-1030", "9.3.1|01152020-1030"));
		// A missing current version accepts any offer, and a missing offered version is refused.
		assertTrue(UpgradeMgrUpgrader.compareVersion(null, "9.3.1|01152020-1030"));
		assertFalse(UpgradeMgrUpgrader.compareVersion("9.3.1|01152020-1030", null));
	}

	/** A release is newer by its dotted numbers, whatever their digit counts: 9.4 follows 9.3.10. */
	@Test
	void aNewerReleaseWithFewerDigitsIsAnUpgrade() {
		assertTrue(UpgradeMgrUpgrader.compareVersion("9.3.10|01152020-1030", "9.4|01012020-0900"));
	}
}
