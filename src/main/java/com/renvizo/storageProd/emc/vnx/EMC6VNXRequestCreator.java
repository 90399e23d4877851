package com.renvizo.storageProd.emc.vnx;

/**
 * Wraps a query element into the request packet of the VNX XML API. "ExRequest" queries (the
 * block side) go in a RequestEx element, the others in a Request element.
 */
public class EMC6VNXRequestCreator {

	public static String getCelerraRequest(String asQuery, String asRequestType) {
		String lsRequest = "ExRequest".equals(asRequestType) ? "RequestEx" : "Request";
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>\n"
				+ "<RequestPacket xmlns=\"http://www.emc.com/schemas/celerra/xml_api\" apiVersion=\""
				+ EMC6VNXDriver.celerraXMLAPIVersion + "\">\n<" + lsRequest + ">\n<Query>\n" + asQuery + "\n</Query>\n</"
				+ lsRequest + ">\n</RequestPacket>";
	}
}
