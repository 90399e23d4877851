package com.renvizo.dc.framework.common.sender;

import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataEnvelope;

/**
 * Sends data envelopes to the data receiver.
 */
public interface DataSender {

	/** The receiver's answer, or null when none came. */
	ResponseMessage<?> send(DataEnvelope dataEnvelope);

	/** Where the data goes (for the log). */
	String getDestination();
}
