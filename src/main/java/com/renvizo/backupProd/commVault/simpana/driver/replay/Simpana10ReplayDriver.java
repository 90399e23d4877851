/*
 * Replays recorded Simpana 10 data with Simpana10DriverResources, which fall back to Simpana 9 and
 * then the base package; everything else comes from the Simpana 9 replay driver.
 */
package com.renvizo.backupProd.commVault.simpana.driver.replay;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriverResources;
import com.renvizo.backupProd.commVault.simpana.driver.v10.Simpana10DriverResources;

/**
 * Replays data recorded from a Simpana 10 CommServe.
 */
public class Simpana10ReplayDriver extends Simpana9ReplayDriver {
	private static final long serialVersionUID = 1L;

	@Override
	protected SimpanaDriverResources createResources() {
		return new Simpana10DriverResources(this);
	}
}
