package com.renvizo.dc.util.dataProtocol;

/**
 * Does in the collector what the data receiver does with a post, for runs without a receiver
 * (NO_RECEIVER=yes): takes the XML of a CollectorReceiverObject and gives the XML of the
 * ReceiverCollectorObject reply.
 */
public interface CollectorCommandProcessor {

	String process(String xml) throws Exception;
}
