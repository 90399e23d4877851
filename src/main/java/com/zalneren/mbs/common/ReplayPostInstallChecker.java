package com.zalneren.mbs.common;

import com.renvizo.dc.confGen.CollectorConf;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;

/**
 * The install checker and the replay runs build the standalone child threads of one collector
 * after another in one JVM; the configuration those threads read (BaseMetaDataChildThread.mainProps)
 * is set again to the collector each one names before it is built.
 */
public class ReplayPostInstallChecker {

	public static String reinit(String asDataCollectorId) {
		if (asDataCollectorId != null && CollectorConf.props != null
				&& (BaseMetaDataChildThread.mainProps == null
						|| !asDataCollectorId.equals(BaseMetaDataChildThread.mainProps.getCollectorHeader().getID()))) {
			BaseMetaDataChildThread.mainProps = (MetaDataCollectorType) CollectorConf.getConfig(asDataCollectorId);
		}
		return asDataCollectorId;
	}
}
