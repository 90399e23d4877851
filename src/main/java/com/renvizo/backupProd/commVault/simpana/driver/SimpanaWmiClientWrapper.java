package com.renvizo.backupProd.commVault.simpana.driver;

/**
 * The WMI connection to the CommServe through which a driver reads the CommVault files there
 * (below the install directory): the server and its Windows account, and the WMI proxy that
 * carries the calls.
 */
public class SimpanaWmiClientWrapper {

	private final SimpanaDriver driver;
	private final String server;
	private final String installDirectory;
	private final String username;
	private final String password;
	private final String domain;
	private final String proxyHost;
	private final Integer proxyPort;
	private final String proxyPassword;

	public SimpanaWmiClientWrapper(SimpanaDriver driver, String server, String installDirectory, String username,
			String password, String domain, String proxyHost, Integer proxyPort, String proxyPassword) {
		this.driver = driver;
		this.server = server;
		this.installDirectory = installDirectory;
		this.username = username;
		this.password = password;
		this.domain = domain;
		this.proxyHost = proxyHost;
		this.proxyPort = proxyPort;
		this.proxyPassword = proxyPassword;
	}
}
