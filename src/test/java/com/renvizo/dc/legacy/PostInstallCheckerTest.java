/*
 * Checks that the global status turns from SUCCESS to FAILURE once executeProbe appends a FAILED
 * line for a child thread class that cannot be built.
 */
package com.renvizo.dc.legacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PostInstallCheckerTest {

	@Test
	void aJobThatCannotBeBuiltFailsTheVerdict() throws Exception {
		PostInstallChecker checker = new PostInstallChecker();
		StringBuffer output = new StringBuffer("Attempting to contact URL --> http://localhost/servlet/util - SUCCESS");
		assertEquals("SUCCESS", checker.getGlobalStatus(new StringBuffer(output)));

		// executeProbe appends its result to output, which getGlobalStatus then scans.
		checker.executeProbe(output, "com.example.NoSuchChildThread|NoSuch", 200L, "C1", null, null, null);
		assertTrue(output.indexOf(" - FAILED!!!") != -1, output.toString());
		assertEquals("FAILURE", checker.getGlobalStatus(output));
	}
}
