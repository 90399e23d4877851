package com.renvizo.core.hp.hp3Par;

/**
 * The 3PAR inventory child thread: the class the 3PAR collector report reports and registers
 * under. Its collection is not part of this collector; the 3PAR data collected here is the array
 * performance (Hp3ParArrayPerfChildThread).
 */
public abstract class Hp3ParMetaDataChildThread extends Hp3ParBaseMetaDataChildThread {

	public Hp3ParMetaDataChildThread(String asAppHome, String asID, String asDataCollectorId, boolean ignoreIsActive,
			String childType) throws Exception {
		super(asAppHome, asID, asDataCollectorId, ignoreIsActive, childType);
	}
}
