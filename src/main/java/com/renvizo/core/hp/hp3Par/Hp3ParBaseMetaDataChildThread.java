package com.renvizo.core.hp.hp3Par;

import com.zalneren.mbs.common.BaseMetaDataChildThreadSupport;

/**
 * Base of the 3PAR child threads: the configured 3PAR driver picks the driver of the array's CLI
 * version under the name of the thread (getChildThreadName), which also names its raw data.
 */
public abstract class Hp3ParBaseMetaDataChildThread extends BaseMetaDataChildThreadSupport {

	public Hp3ParBaseMetaDataChildThread(String asAppHome, String asID, String asDataCollectorId, boolean ignoreIsActive,
			String childType) throws Exception {
		super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType);
	}

	public Hp3ParBaseMetaDataChildThread(String asParentID, String asDataCollectorId, Object aoConfig, Object aoHeaderConfig,
			Object aoBackupSystemHandle) throws Exception {
		super(asParentID, asDataCollectorId, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	public Hp3ParBaseMetaDataChildThread(String asAppHome, String asID, String asParentID, Object aoConfig,
			Object aoHeaderConfig, Object aoBackupSystemHandle) throws Exception {
		super(asAppHome, asID, asParentID, aoConfig, aoHeaderConfig, aoBackupSystemHandle);
	}

	protected String getChildThreadName() {
		return getClass().getSimpleName();
	}

	public String getStatus() {
		return status;
	}
}
