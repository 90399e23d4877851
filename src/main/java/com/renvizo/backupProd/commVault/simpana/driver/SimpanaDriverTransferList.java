package com.renvizo.backupProd.commVault.simpana.driver;

import com.renvizo.backupProd.commVault.simpana.driver.replay.SimpanaReplayDriver;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.common.driver.DriverTransferList;

import java.io.File;

/**
 * A list of CommServe rows. Its dumps are kept per CommServe: under mbs/rawdata/simpana/&lt;CommServe
 * host&gt;, one folder a list id and parameter.
 */
public class SimpanaDriverTransferList extends DriverTransferList<SimpanaDriver, SimpanaReplayDriver> {

	public SimpanaDriverTransferList(SimpanaDriver driver, String filename, Mode mode, Boolean logging, String id,
			Object... params) {
		super(driver, filename, mode, logging, id, params);
	}

	@Override
	protected File getSubsystemBaseDirectory() {
		return FileUtils.makePath(getBaseRawDataDirectory(), "simpana", getDriver().getCommServerHostname());
	}
}
