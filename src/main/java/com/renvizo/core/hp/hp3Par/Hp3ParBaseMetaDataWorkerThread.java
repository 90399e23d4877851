/*
 * Common base for HP 3PAR meta-data worker threads. It clears CollectorTransferObject's per-thread
 * state before each run and sends driver rows to the receiver in batches. When the NO_RECEIVER
 * system property is yes, it diverts posts to a locally loaded command processor whose class
 * subclasses name through getCommandProcessorClassname.
 */
package com.renvizo.core.hp.hp3Par;

import com.renvizo.core.hp.hp3Par.dataProtocol.Hp3ParSimpleTransferObject;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.RuntimeIOException;
import com.renvizo.dc.util.dataProtocol.CollectorCommandProcessor;
import com.renvizo.dc.util.dataProtocol.CollectorTransferObject;
import com.renvizo.dc.util.dataProtocol.CollectorUtils;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.msgLogTrace.MsgLog;
import com.renvizo.driver.BaseDriver;
import com.zalneren.mbs.common.CollectorMetaDataWorkerThread;

import java.net.InetAddress;
import java.util.Iterator;
import java.util.Vector;

public abstract class Hp3ParBaseMetaDataWorkerThread extends
		CollectorMetaDataWorkerThread {

	/**
	 * Created on first use by getCommandProcessor and then reused for the life of this worker.
	 */
	private CollectorCommandProcessor commandProcessor = null;

	public Hp3ParBaseMetaDataWorkerThread(InetAddress localhost,
			BaseDriver driverHandle, String deviceAddress, long masterServerId,
			String receiverURL, String ID, Vector<MsgLog> threadMessages) {
		super(localhost, driverHandle, deviceAddress, masterServerId,
				receiverURL, ID, threadMessages);
	}

	public Hp3ParBaseMetaDataWorkerThread(InetAddress localhost,
			BaseDriver driverHandle, String deviceAddress, long masterServerId,
			String receiverURL, String ID, String domainName,
			Vector<MsgLog> threadMessages) {
		super(localhost, driverHandle, deviceAddress, masterServerId,
				receiverURL, ID, domainName, threadMessages);
	}

	protected abstract String getCommandProcessorClassname();

	/**
	 * The reset must come before super.run so that the collection inside super.run starts from
	 * cleared per-thread transfer state.
	 */
	public void run() {
		CollectorTransferObject.resetThreadState();
		super.run();
	}
	
	/**
	 * Synchronized so that concurrent callers get at most one instance. The named class needs an
	 * accessible no-argument constructor, and any load or instantiation failure is rethrown as
	 * UnsupportedOperationException carrying the original cause.
	 */
	protected final synchronized CollectorCommandProcessor getCommandProcessor() {
		if (commandProcessor == null) {
			try {
				Class<?> loadClass = Class
						.forName(getCommandProcessorClassname());
				commandProcessor = (CollectorCommandProcessor) loadClass
						.newInstance();
			} catch (Exception x) {
				throw new UnsupportedOperationException(
						"Cannot run without a receiver in production", x);
			}
		}
		return commandProcessor;
	}

	/**
	 * Each pass draws the next slice of up to batchSize items from the one iterator, fills
	 * transferObj, sends it and switches to the object from newTransferObject. An empty iterable
	 * sends nothing. A RuntimeIOException raised while iterating is unwrapped and its cause
	 * rethrown.
	 */
	protected void sendChunked(Hp3ParSimpleTransferObject transferObj,
			Iterable<DriverTransferObject> data, String desc) throws Exception {
		try {
			final int batchSize = transferObj.getBatchSize();
			Iterator<DriverTransferObject> iter = data.iterator();
			data = null;
			while (iter.hasNext()) {
				Sequence<DriverTransferObject> slice = Sequences.take(iter,
						batchSize);
				transferObj.copyFromDriver(slice);

				LogWriter.log.info("Sending " + transferObj.getCount() + " "
						+ desc + " to data receiver...");
				sendRows(transferObj);
				transferObj = transferObj.newTransferObject();
			}
		} catch (RuntimeIOException x) {
			throw x.getCause();
		}
	}
	
	
	/**
	 * If NO_RECEIVER is set in system properties, then use the local command
	 * processor. Otherwise, invoke the parent implementation which submits data
	 * to the Receiver.
	 */
	protected void postDataToReceiver(ReceiverCollectorObject results,
			String dupCheckType) throws Exception {
		final String NO_RECEIVER = System.getProperty("NO_RECEIVER");
		// Only the exact lowercase value yes selects the local processor; an unset property yields
		// null and falls through to the receiver.
		if ("yes".equals(NO_RECEIVER)) {
			CollectorUtils
					.postDataDirect(getCommandProcessor(), results, dupCheckType);
		} else {
			super.postDataToReceiver(results, dupCheckType);
		}
	}	

}
