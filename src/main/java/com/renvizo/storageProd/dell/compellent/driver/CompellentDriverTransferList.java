package com.renvizo.storageProd.dell.compellent.driver;

import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.common.driver.DriverTransferList;
import com.renvizo.storageProd.dell.compellent.driver.replay.CompellentReplayDriver;

import java.io.File;
import java.util.Date;

/**
 * Rows of one Enterprise Manager resource. Dumps and replays live under
 * rawdata/compellent/&lt;Enterprise Manager host&gt;/&lt;creation time of the replay driver&gt;.
 */
public class CompellentDriverTransferList extends DriverTransferList<CompellentDriver, CompellentReplayDriver> {

	public static final String RAWDATA_SUBDIRECTORY = "compellent";

	public CompellentDriverTransferList(CompellentDriver driver, String filename, Mode mode, Boolean logging, String id, Object... params) {
		super(driver, filename, mode, logging, id, params);
	}

	/**
	 * The folder holding the dated dump folders of one Enterprise Manager.
	 */
	public static File getServerDirectory(String enterpriseManagerHostname) {
		return FileUtils.makePath(getBaseRawDataDirectory(), RAWDATA_SUBDIRECTORY, sanitiseParameterPathSegment(enterpriseManagerHostname).substring(1));
	}

	@Override
	protected File getSubsystemBaseDirectory() {
		return new File(getServerDirectory(getDriver().getEnterpriseManagerHostname()), formatDate(new Date(getCreationTime())));
	}

	/**
	 * Fills a list that the driver creates for the resource id and parameters.
	 */
	public static abstract class Loader extends DriverTransferList.Loader<CompellentDriver, CompellentReplayDriver> {

		public Loader(CompellentDriver driver, String id, Object... params) {
			super(driver, id, params);
		}

		@Override
		public CompellentDriverTransferList populate() throws Exception {
			return (CompellentDriverTransferList) super.populate();
		}
	}
}
