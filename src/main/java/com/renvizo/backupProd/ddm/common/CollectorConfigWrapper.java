package com.renvizo.backupProd.ddm.common;

import com.renvizo.dc.confGen.config.CollectorConfig;
import com.renvizo.dc.confGen.config.MetaDataCollectorHeaderType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType;
import com.renvizo.dc.confGen.config.MetaDataCollectorsType.MetaDataCollectorType.MetaDataCollectorChildType.ChildThreadType;
import com.renvizo.driver.Driver;

/**
 * Looks up the parts of one metadata collector, named by its collector header id, in the
 * collector configuration: its first child's driver and header, and a child thread by task.
 */
public class CollectorConfigWrapper {

	private final CollectorConfig config;

	public CollectorConfigWrapper(CollectorConfig config) {
		this.config = config;
	}

	private MetaDataCollectorChildType getChild(String id) {
		if (config.getMetaDataCollectors() == null) {
			return null;
		}
		for (Object o : config.getMetaDataCollectors().getMetaDataCollector()) {
			MetaDataCollectorType collector = (MetaDataCollectorType) o;
			if (id.equals(collector.getCollectorHeader().getID()) && !collector.getMetaDataCollectorChild().isEmpty()) {
				return (MetaDataCollectorChildType) collector.getMetaDataCollectorChild().get(0);
			}
		}
		return null;
	}

	/**
	 * A new instance of the driver class the collector's backup product connection names, or null.
	 */
	public Driver getConfiguredMetaDataCollectorDriver(String id) throws Exception {
		MetaDataCollectorHeaderType header = getMetaDataCollectorHeaderConfig(id);
		if (header == null || header.getBackupProdConnection() == null) {
			return null;
		}
		return (Driver) Class.forName(header.getBackupProdConnection().getBackupProdDriver()).newInstance();
	}

	public MetaDataCollectorHeaderType getMetaDataCollectorHeaderConfig(String id) {
		MetaDataCollectorChildType child = getChild(id);
		return child == null ? null : child.getMetaDataCollectorHeader();
	}

	/**
	 * The child thread whose task (the text before any '|') is the given class name, or null.
	 */
	public ChildThreadType getMetaDataCollectorChildThreadConfigByTaskName(String task, String id) {
		MetaDataCollectorChildType child = getChild(id);
		if (child == null) {
			return null;
		}
		for (Object o : child.getChildThread()) {
			ChildThreadType childThread = (ChildThreadType) o;
			if (childThread.getTask() != null && childThread.getTask().split("\\|")[0].trim().equals(task)) {
				return childThread;
			}
		}
		return null;
	}
}
