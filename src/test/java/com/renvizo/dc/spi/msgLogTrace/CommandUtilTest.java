package com.renvizo.dc.spi.msgLogTrace;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class CommandUtilTest {

	/** A one-text command (jpcctrl list *) keeps its * in a folder with files; quotes still hold. */
	@Test
	void oneTextCommandWithoutFileNameExpansion() throws Exception {
		assertEquals("* a  b", CommandUtil.getResult("echo * \"a  b\"", true).get(0));
	}
}
