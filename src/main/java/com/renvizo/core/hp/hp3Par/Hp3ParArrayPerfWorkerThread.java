package com.renvizo.core.hp.hp3Par;

import com.renvizo.core.hp.hp3Par.dataProtocol.LunStatsTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.constants.srm.SrmConstants;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;
import com.renvizo.dc.util.dataProtocol.CollectorTransferObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.storageProd.hp.hp3Par.Hp3ParDriver;
import com.renvizo.storageProd.hp.hp3Par.Hp3ParDriverCLI;

import java.net.InetAddress;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Collects the volume statistics of one 3PAR array: asks the data receiver for the array's
 * storage system id by its serial number, then sends the statistics of each volume over the
 * sample interval.
 */
public class Hp3ParArrayPerfWorkerThread extends Hp3ParBaseMetaDataWorkerThread {
	/** Length of the statvv sample, in seconds. */
	public static final int SAMPLE_INTERVAL_SEC = 120;

	public Hp3ParArrayPerfWorkerThread(InetAddress localhost, Hp3ParDriver driverHandle, String deviceAddress,
			long masterServerId, String receiverURL, String ID, Vector<MsgLog> threadMessages) {
		super(localhost, driverHandle, deviceAddress, masterServerId, receiverURL, ID, threadMessages);
	}

	/** The collector holds no processor of array performance: runs without a receiver fail. */
	protected String getCommandProcessorClassname() {
		return null;
	}

	protected void collectDeviceData() throws Exception {
		Hp3ParDriverCLI driver = (Hp3ParDriverCLI) driverHandle;
		String serialNumber = driver.getSystemSerialNumber();
		CollectorReceiverObject request = new CollectorReceiverObject();
		request.setTransactionType(SrmConstants.STORAGE_ID_REQUEST);
		request.setTransactionState(CollectorTransferObject.TransactionState.DO_TRANSACTION);
		request.addContext("hostID", collectorServerId);
		request.addField(0, SrmConstants.SERIAL_NBR, serialNumber);
		ReceiverCollectorObject results = sendRows(request);
		List<Map<String, Object>> outputs = results.getOutputs();
		if (outputs == null || outputs.isEmpty() || outputs.get(0).get("storageSystemID") == null) {
			throw new Exception("No storage system id returned from data receiver for 3PAR array " + serialNumber);
		}
		Long storageSystemId = Long.valueOf(String.valueOf(outputs.get(0).get("storageSystemID")));
		LogWriter.log.info("3PAR array " + serialNumber + " has storage system id " + storageSystemId);
		sendChunked(new LunStatsTransferObject(collectorServerId, domainId, storageSystemId,
				SrmConstants.ARRAY_PERF_LUN_BY_INTERVAL), driver.getVolumeStatistics(SAMPLE_INTERVAL_SEC), "volume statistics");
	}
}
