package com.renvizo.dc.util;

import java.util.ArrayList;

import com.renvizo.core.hostResource.ServerAddress;

/** The addresses of an IP range such as 10.0.0.1-20: the ServerAddress parsing. */
public class IpAddressRange {

	public static ArrayList<String> parseIPRange(String range) {
		return new ArrayList<String>(ServerAddress.getServerNames(range));
	}
}
