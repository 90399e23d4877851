package com.renvizo.core.hostResource;

import java.net.InetAddress;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Resolves the names and addresses of a host through the name service of this machine.
 */
public class HostNameResolver {

	private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})");

	public static boolean isValidIPAddress(String value) {
		if (value == null)
			return false;
		value = value.trim();
		if (IPV4.matcher(value).matches()) {
			for (String part : value.split("\\.")) {
				if (Integer.parseInt(part) > 255)
					return false;
			}
			return true;
		}
		return value.indexOf(':') != -1 && value.matches("[0-9a-fA-F:.]+");
	}

	/**
	 * @return index 0: the host names, index 1: the IP addresses; null when the host is unknown
	 */
	public static Set<String>[] getNamesFromAgent(String instanceName) {
		try {
			Set<String>[] names = new Set[] { new HashSet<String>(), new HashSet<String>() };
			for (InetAddress address : InetAddress.getAllByName(instanceName)) {
				names[0].add(address.getCanonicalHostName());
				names[1].add(address.getHostAddress());
			}
			return names;
		} catch (Exception e) {
			return null;
		}
	}
}
