/*
 * Extends the v9 driver and keeps all of its query population logic, swapping in v10 resources and
 * a v10 replay driver.
 */
package com.renvizo.backupProd.commVault.simpana.driver;

import com.renvizo.backupProd.commVault.simpana.driver.replay.Simpana10ReplayDriver;
import com.renvizo.backupProd.commVault.simpana.driver.replay.SimpanaReplayDriver;
import com.renvizo.backupProd.commVault.simpana.driver.v10.Simpana10DriverResources;

/**
 * Release-specific/schema-version-dependent driver logic. This one is specific to v10...
 */
public class Simpana10Driver extends Simpana9Driver {
    private static final long serialVersionUID = 1L;

    @Override
    protected SimpanaDriverResources createResources() {
        return new Simpana10DriverResources(this);
    }

    @Override
    protected Simpana10DriverResources getResources() {
        // The cast expects super.getResources to return the object createResources built here.
        return (Simpana10DriverResources)super.getResources();
    }

    /**
     * Marked final, so subclasses of this driver cannot replace the v10 replay driver.
     */
    @Override
    protected final SimpanaReplayDriver createReplayDriver() {
        return new Simpana10ReplayDriver();
    }
}
