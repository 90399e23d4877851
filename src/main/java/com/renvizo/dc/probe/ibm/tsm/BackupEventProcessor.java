package com.renvizo.dc.probe.ibm.tsm;

import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.spi.driver.Driver;

import java.util.List;

/**
 * The backup-event poll of a TSM instance, run as a CDRM class step: the step's list holds the
 * driver, metadata, data sender, probe configuration, server address, the class name and then the
 * optional start and end dates (yyyy-mm-dd hh:mm:ss) of the poll.
 */
public abstract class BackupEventProcessor {

	protected Driver tsmDriverHandle;
	protected MetaData metaData;
	protected DataSender dataSender;
	protected String serverAddress;
	protected String startDate;
	protected String endDate;

	protected BackupEventProcessor(Builder builder) {
		this.tsmDriverHandle = builder.tsmDriverHandle;
		this.metaData = builder.metaData;
		this.dataSender = builder.dataSender;
		this.serverAddress = builder.serverAddress;
		this.startDate = builder.startDate;
		this.endDate = builder.endDate;
	}

	public abstract void process() throws Exception;

	public static class Builder {
		Driver tsmDriverHandle;
		MetaData metaData;
		DataSender dataSender;
		String serverAddress;
		String startDate;
		String endDate;

		public Builder(List dataList) {
			tsmDriverHandle = (Driver) dataList.get(0);
			metaData = (MetaData) dataList.get(1);
			dataSender = (DataSender) dataList.get(2);
			serverAddress = (String) dataList.get(4);
			startDate = dataList.size() > 6 ? (String) dataList.get(6) : null;
			endDate = dataList.size() > 7 ? (String) dataList.get(7) : null;
		}
	}
}
