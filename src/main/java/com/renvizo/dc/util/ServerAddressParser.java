package com.renvizo.dc.util;

import java.util.List;

import com.renvizo.core.hostResource.ServerAddress;

/** The server addresses of a configured list: the ServerAddress parsing (names, IPs, IP ranges). */
public class ServerAddressParser {

	public static List<String> getServerAddresses(String line) {
		return ServerAddress.getServerNames(line);
	}
}
