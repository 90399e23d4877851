package com.renvizo.backupProd.commVault.simpana.driver.replay;

import com.renvizo.backupProd.commVault.simpana.driver.SimpanaDriverResources;

/**
 * The settings of the replay driver family: those of the driver package, with no SQL and no
 * supported release of its own (the replay drivers of each release use that release's resources).
 */
public class SimpanaReplayDriverResources extends SimpanaDriverResources {
}
