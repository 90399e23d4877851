package com.renvizo.dc.spi.protocolHandler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.renvizo.dc.util.ValidateUtil;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A command carrying a password (the DS command line's -passwd form) is recorded and replayed
 * without the password in the log text or the raw-data file name.
 */
class CommandExecTest {

	@TempDir
	Path home;

	@AfterEach
	void replayOff() {
		ValidateUtil.validate = 0;
	}

	@Test
	void passwordHiddenInRecordAndReplay() throws Exception {
		System.setProperty("RENVIZO_HOME", home.toString());
		String command = "echo lssi -user admin -passwd S3cret";
		assertEquals("echo lssi -user admin -passwd ****", CommandExec.filterPrintString(command));
		ValidateUtil.validate = 2;
		assertEquals("lssi -user admin -passwd S3cret", new CommandExec().getResult(command).get(0));
		String[] recorded = new File(home.toFile(), "mbs/rawdata/commands/localhost").list();
		assertFalse(Arrays.toString(recorded).contains("S3cret"), Arrays.toString(recorded));
		ValidateUtil.validate = 3;
		assertEquals("lssi -user admin -passwd S3cret", new CommandExec().getResult(command).get(0));
	}
}
