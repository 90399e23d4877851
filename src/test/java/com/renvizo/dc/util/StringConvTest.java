/*
 * Checks that StringConv.clearText reverses processText and gives null both for plain text and for
 * converted text missing its last four characters.
 */
package com.renvizo.dc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class StringConvTest {

	/** Stored credentials: only text that processText made clears; plain text gives null. */
	@Test
	void clearsOnlyConvertedText() {
		String converted = StringConv.processText("s3cret");
		assertNotEquals("s3cret", converted);
		assertEquals("s3cret", StringConv.clearText(converted));
		assertNull(StringConv.clearText("s3cret"));
		// Cutting four characters makes the text unreadable, so a truncated stored value clears to
		// null instead of to part of the secret.
		assertNull(StringConv.clearText(converted.substring(0, converted.length() - 4)));
	}
}
