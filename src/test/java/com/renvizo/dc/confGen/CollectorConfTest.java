/*
 * Loads the sample collectorconfig.xml into CollectorConf's static state. It then checks the
 * receiver URL, that the watchdog inactivity time is copied into inActivityThreshold, and the
 * first subsystem connection of NETAPP_COLLECTOR's first child thread.
 */
package com.renvizo.dc.confGen;

import static org.junit.jupiter.api.Assertions.*;

import com.renvizo.dc.confGen.config.MetaDataCollectorsType;
import com.renvizo.dc.confGen.config.SubSystemConnection;

import org.junit.jupiter.api.Test;

class CollectorConfTest {

	@Test
	void loadsTheSampleHome() throws Exception {
		// Loading fills the static props and inActivityThreshold that every following assertion
		// reads, so it must come first.
		CollectorConf.loadProperties("home/mbs/conf/collectorconfig.xml");
		assertEquals("http://localhost:8765", CollectorConf.props.getURL());
		assertEquals(CollectorConf.props.getWatchDog().getInActivityTime(), CollectorConf.inActivityThreshold);

		// Each level is cast from what its getter returns while walking from collector to first
		// child, first child thread and first connection; an unknown collector name gives null, as
		// the last assertion checks.
		MetaDataCollectorsType.MetaDataCollectorType collector = (MetaDataCollectorsType.MetaDataCollectorType) CollectorConf.getConfig("NETAPP_COLLECTOR");
		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType child = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType) collector.getMetaDataCollectorChild().get(0);
		MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType thread = (MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType) child.getChildThread().get(0);
		SubSystemConnection connection = (SubSystemConnection) thread.getSubSystemConnection().get(0);
		assertEquals("com.renvizo.dc.spi.driver.GenericDriver", connection.getSubSystemDriver());
		assertEquals(Long.valueOf(100), connection.getSubSystemId());
		assertNull(CollectorConf.getConfig("NO_SUCH_COLLECTOR"));
	}
}
