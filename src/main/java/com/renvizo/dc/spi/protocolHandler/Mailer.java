package com.renvizo.dc.spi.protocolHandler;

/**
 * Holds the SMTP host of the collector configuration (Mail/Host) for the collector's mail.
 */
public class Mailer {

	private static String smtpHost = null;

	public static void setSMTPHost(String host) {
		smtpHost = host;
	}
}
