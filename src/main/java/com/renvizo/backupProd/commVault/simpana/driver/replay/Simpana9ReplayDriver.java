package com.renvizo.backupProd.commVault.simpana.driver.replay;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriverResources;
import com.renvizo.backupProd.commVault.simpana.driver.v9.Simpana9DriverResources;

/**
 * Replays data recorded from a Simpana 9 CommServe.
 */
public class Simpana9ReplayDriver extends SimpanaReplayDriver {
	private static final long serialVersionUID = 1L;

	/**
	 * The resources of the release decide which recorded releases this driver replays.
	 */
	@Override
	protected SimpanaDriverResources createResources() {
		return new Simpana9DriverResources(this);
	}
}
