/*
 * Checks how MetaDataCollectorChildThread managers take their settings from a collector
 * configuration written to a temporary home. Each manager keeps the settings of its own child
 * element, and initChildProcess builds a task from the class name it is given. The configuration
 * is loaded into CollectorConf, and its C1 collector is put into the static
 * MetaDataCollector.props, before any manager is built. Each test stops the managers' keep-alive
 * in finally.
 */
package com.zalneren.mbs.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetaDataCollectorChildThreadTest {

	/**
	 * Describes one collector C1 with one child (subsystem 200, inactivity 10) whose only task is
	 * inactive.
	 */
	private static final String CONFIG = "<CollectorConfig><ID>C</ID><URL>http://localhost:1</URL>"
			+ "<WatchDog><monitorPort>17790</monitorPort><inActivityTime>10</inActivityTime></WatchDog>"
			+ "<MetaDataCollectors><MetaDataCollector><CollectorHeader><ID>C1</ID><active>1</active><vendorId>52</vendorId>"
			+ "</CollectorHeader><MetaDataCollectorChild><MetaDataCollectorHeader><active>1</active><vendorId>52</vendorId>"
			+ "<subSystemId>200</subSystemId><domainId>1</domainId><inActivityTime>10</inActivityTime></MetaDataCollectorHeader>"
			+ "<ChildThread><active>0</active><task>com.zalneren.mbs.tsmcore.SupportThread|logs</task><schedule>5</schedule>"
			+ "</ChildThread></MetaDataCollectorChild></MetaDataCollector></MetaDataCollectors></CollectorConfig>";

	@Test
	void eachChildKeepsItsOwnConfig(@TempDir Path home) throws Exception {
		String second = "<MetaDataCollectorChild><MetaDataCollectorHeader><active>1</active><vendorId>52</vendorId>"
				+ "<subSystemId>201</subSystemId><domainId>1</domainId><inActivityTime>20</inActivityTime></MetaDataCollectorHeader>"
				+ "<ChildThread><active>1</active><task>com.renvizo.core.ddm.InventoryCollectorChildThread</task><schedule>5</schedule>"
				+ "</ChildThread></MetaDataCollectorChild></MetaDataCollector>";
		// Replacing the closing </MetaDataCollector> with second inserts a child for subsystem 201
		// with inactivity 20 and closes the collector again, giving two children.
		Files.writeString(home.resolve("collectorconfig.xml"), CONFIG.replace("</MetaDataCollector>", second));
		CollectorConf.loadProperties(home.resolve("collectorconfig.xml").toString());
		MetaDataCollector.props = (MetaDataCollectorType) CollectorConf.getConfig("C1");
		MetaDataCollectorChildType first = (MetaDataCollectorChildType) MetaDataCollector.props.getMetaDataCollectorChild().get(0);
		MetaDataCollectorChildThread firstManager = new MetaDataCollectorChildThread(home.toString(), "200", first);
		// A task of the first manager, built before the second manager as the constructor builds its tasks.
		BaseMetaDataChildThread task = (BaseMetaDataChildThread) firstManager.initChildProcess(
				"com.renvizo.core.ddm.InventoryCollectorChildThread", first.getChildThread().get(0), first.getMetaDataCollectorHeader(), "200", null);
		MetaDataCollectorChildThread secondManager = new MetaDataCollectorChildThread(home.toString(), "201",
				MetaDataCollector.props.getMetaDataCollectorChild().get(1));
		try {
			assertEquals(10, firstManager.getInActivityTime());
			assertEquals(first, firstManager.getConfig());
			assertEquals(20, secondManager.getInActivityTime());
			// The task built before the second manager must still hold the first child's config,
			// not the second's.
			assertEquals(first, task.props);
		} finally {
			// Stopping each manager's keep-alive keeps it from running past the test.
			firstManager.processKeepAlive.setStopThread(true);
			secondManager.processKeepAlive.setStopThread(true);
		}
	}

	@Test
	void buildsTheChildThreadThatTheTaskNames(@TempDir Path home) throws Exception {
		Files.writeString(home.resolve("collectorconfig.xml"), CONFIG);
		CollectorConf.loadProperties(home.resolve("collectorconfig.xml").toString());
		MetaDataCollector.props = (MetaDataCollectorType) CollectorConf.getConfig("C1");
		MetaDataCollectorChildType child = (MetaDataCollectorChildType) MetaDataCollector.props.getMetaDataCollectorChild().get(0);
		MetaDataCollectorChildThread manager = new MetaDataCollectorChildThread(home.toString(), "200", child);
		try {
			Object task = child.getChildThread().get(0);
			// A task string made of a class name, '|' and an argument comes back unchanged as the
			// new thread's ID.
			assertEquals("com.zalneren.mbs.tsmcore.SupportThread|logs", manager.initChildProcess(
					"com.zalneren.mbs.tsmcore.SupportThread|logs", task, child.getMetaDataCollectorHeader(), "200", null).getID());
			// An unknown class name yields null rather than an exception.
			assertNull(manager.initChildProcess("com.example.NoSuchChildThread", task, child.getMetaDataCollectorHeader(), "200", null));
		} finally {
			manager.processKeepAlive.setStopThread(true);
		}
	}
}
