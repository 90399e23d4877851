package com.renvizo.storageProd.dell.compellent.driver;

/**
 * A driver that reads a live Enterprise Manager. It is made from the configured driver and
 * shares its replay driver, so that every driver of one run dumps to the same folder.
 */
public abstract class CompellentLiveDriver extends CompellentDriver {

	private static final long serialVersionUID = 1L;

	public CompellentLiveDriver(CompellentDriver baseDriver) {
		super(baseDriver);
		if (baseDriver != null) {
			setReplayDriver(baseDriver.getReplayDriver());
		}
	}
}
