/*
 * Connects to a CIM server over cim-xml with a user name and password from the command line and
 * enumerates the qualifier types it returns. It writes each one's MOF text on its own line to
 * qualifiers.txt under mbs/rawdata/<host>/<port>. Arguments are positional, and port, scheme flag
 * and namespace are optional. A dot is printed for each qualifier as progress.
 */
package com.renvizo.storageProd.hp.hp3Par;

import com.renvizo.dc.util.common.driver.cim.CIMWrappedException;
import com.renvizo.dc.util.common.utils.Progress;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMQualifierType;
import javax.wbem.client.CIMClient;
import javax.wbem.client.PasswordCredential;
import javax.wbem.client.UserPrincipal;

public class GetQualifiers {

	private static Progress PROGRESS = new Progress();

	public static void main(String[] argv)
		throws CIMWrappedException, CIMException {

		String host = null;
		int port = 5988;
		boolean https = false;
		String username = null;
		String password = null;
		String namespace = "/root/tpd";


		// With fewer than three arguments it prints usage and exits with status 0.
		if (argv.length < 3) {
			System.out.println("Usage: GetQualifiers userName password addr [port] [isHttp] [namespace]");
			System.out.println("Ex: GetQualifiers admin password 172.16.1.73");
			System.out.println("Ex: GetQualifiers admin password 172.16.1.73 7661 false /root/tpd");
			System.exit(0);
		}

		int argIndex = 0;

		username = argv[argIndex++];
		password = argv[argIndex++];
		host = argv[argIndex++];

		// Optional arguments nest, so the scheme flag can only be given after a port, and a
		// namespace only after both.
		if (argv.length > 3) {
			port = new Integer(argv[argIndex++]);
			if (argv.length > 4) {
				// Only the string true, in any letter case, selects https; any other value means
				// http.
				https = new Boolean(argv[argIndex++]);
				if (argv.length > 5) {
					namespace = argv[argIndex++];
				}
			}
		}

		String uri = (https ? "https://" : "http://") + host + ":" + port;

		CIMNameSpace cimNamespace = new CIMNameSpace(uri, namespace);

		// get client
		UserPrincipal objUserPrincipal = new UserPrincipal(username);
		PasswordCredential objPasswordCredential = new PasswordCredential(password);

		CIMClient client = new CIMClient(cimNamespace, objUserPrincipal, objPasswordCredential, "cim-xml");

		CIMObjectPath path = new CIMObjectPath();
		Enumeration qualifiers = client.enumQualifierTypes(path);

		String qualPath;
		File file;

		System.out.println("\nCollecting MOF Qualifiers");

		// write file for Qualifiers
		qualPath = "mbs" + File.separator + "rawdata" + File.separator + host + File.separator + port;
		// The path is relative to the working directory, and an existing file is overwritten.
		file = new File(qualPath + File.separator + "qualifiers.txt");
		file.getParentFile().mkdirs();

		try (BufferedWriter out = new BufferedWriter(new FileWriter(file))) {
			while (qualifiers.hasMoreElements()) {
				CIMQualifierType qt = (CIMQualifierType) qualifiers.nextElement();
				PROGRESS.dot();

				// write MOF string to file
				out.write(qt.toMOF() + "\n");
			}
			out.close();

			PROGRESS.eol();
			System.out.println("Complete");
		} catch (IOException ioe) {
			// An IOException is only reported to stderr, while CIM failures propagate out of main.
			System.err.format("IOException: %s%n", ioe);
		}
	}
}
