/*
 * Sends a map through DataPackager to a local receiver and checks how the list is chunked, then
 * checks that cloned file and object metadata equal their originals.
 */
package com.renvizo.dc.framework.common.dataPackager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.constant.Status;
import com.renvizo.dc.framework.common.sender.DataSenders;

import receiver.ReceiverStandIn;

class DataPackagerTest {

	@TempDir
	Path dir;

	/** A list is sent in chunks of the metadata's chunk size, scalars ride with each chunk. */
	@Test
	void sendsListInChunksToReceiver() throws Exception {
		ReceiverStandIn receiver = new ReceiverStandIn(dir.toFile());
		receiver.start(0);
		try {
			List<Object> rows = new ArrayList<Object>();
			// 450 rows with a chunk size of 200 split into 200, 200 and 50, so three posts are
			// expected.
			for (int i = 0; i < 450; i++)
				rows.add("row" + i);
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("ROWS", rows);
			data.put("RUN", "r1");
			String url = "http://localhost:" + receiver.getPort() + "/servlet/datareceiverservice";

			ResponseMessage<?> reply = new DataPackager().send(new DataSenders.Builder().url(url).readTimeout("30000").build(),
					data, new ObjectMetaData("rows", 1L, 2L, "7", 200, "host1"));

			assertEquals(Status.SUCCESS, reply.getStatus());
			// The reply describes the last chunk: number 3, size 200, and index 49, the last row's
			// position within that 50-row chunk (449 − 400).
			assertEquals(3, reply.getChunkNumber());
			assertEquals(200, reply.getChunkSize());
			assertEquals(49, reply.getChunkIdx());
			File[] files = new File(dir.toFile(), "datareceiverservice").listFiles();
			// After sorting by file name, the test reads index 2 as the last chunk.
			Arrays.sort(files);
			assertEquals(3, files.length);
			String last = Files.readString(files[2].toPath());
			// The scalar RUN travels with the final 50-item chunk as well as the earlier ones.
			assertEquals(true, last.contains("ROWS: 50 items") && last.contains("row449") && last.contains("RUN: r1"));
		} finally {
			// Stopped in finally so a failed assertion still shuts the receiver down.
			receiver.stop();
		}
	}

	/** A copy of file or chunked metadata keeps its file name or chunk size. */
	@Test
	void cloneKeepsTheMetadataKind() {
		MetaData file = new FileMetaData("report", 1L, 2L, "7", "report.csv", "host1");
		MetaData rows = new ObjectMetaData("rows", 1L, 2L, "7", 200, "host1");
		assertEquals(file, file.clone());
		assertEquals(rows, rows.clone());
	}
}
