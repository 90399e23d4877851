/*
 * Posts one record through DataPosterPlugin to a ReceiverStandIn that listens on a free port and
 * keeps its files in the temporary directory. The first record is compressed and posted as an
 * object, the second as a plain text line. The test checks the reply text and the numbered files
 * the receiver writes under util. A util.b entry in replies.properties replaces the default
 * SUCCESS reply for data id b.
 */
package com.renvizo.dc.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import receiver.ReceiverStandIn;

class DataPosterPluginTest {

	@TempDir
	Path dir;

	/**
	 * Calls must come in this order: write, finishWrite, read the reply, then close.
	 */
	private String post(int port, boolean compress, boolean isObject, String dataId) throws Exception {
		DataPosterPlugin poster = new DataPosterPlugin("http://localhost:" + port + "/servlet/util", dataId, compress, "23",
				isObject, "100", "key");
		if (isObject)
			poster.write((Object) ("obj-" + dataId));
		else
			poster.write("line-" + dataId);
		poster.finishWrite();
		String reply = poster.read();
		poster.close();
		return reply;
	}

	/** The header tells the receiver whether the body is compressed and whether it holds objects. */
	@Test
	void postsCompressedObjectsAndPlainText() throws Exception {
		ReceiverStandIn receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		try {
			// Written before either post so that the reply mapping is in place when data id b
			// arrives.
			Files.writeString(dir.resolve("replies.properties"), "util.b=SUCCESS_PERSISTING_B\n");
			assertEquals("SUCCESS\n", post(receiver.getPort(), true, true, "a"));
			assertEquals("SUCCESS_PERSISTING_B\n", post(receiver.getPort(), false, false, "b"));
			File util = new File(dir.toFile(), "util");
			// Files are numbered in arrival order, 00001 and then 00002, with the data id
			// appended.
			String a = Files.readString(util.toPath().resolve("00001-a.txt"));
			String b = Files.readString(util.toPath().resolve("00002-b.txt"));
			assertTrue(a.contains("COMP=1") && a.contains("OBJS=1") && a.contains("object: obj-a"));
			assertTrue(b.contains("COMP=0") && b.contains("OBJS=0") && b.contains("line-b"));
		} finally {
			receiver.stop();
		}
	}
}
