package com.renvizo.dc.util.dataProtocol;

/**
 * Helpers of the collector-receiver protocol.
 */
public class CollectorUtils {

	/** Hands the posted XML to the processor instead of the receiver, and reads its reply into results. */
	public static void postDataDirect(CollectorCommandProcessor processor, ReceiverCollectorObject results, String data)
			throws Exception {
		results.fromXml(processor.process(data));
	}
}
