package com.renvizo.storageProd.hds;

/**
 * Parses the reply to an add or status request: its root instance is the EchoCommand of the reply.
 */
public class AllResponseDataParser extends AllDataParser {

	public AllResponseDataParser(String elementToRetrieve) {
		super(elementToRetrieve);
	}
}
