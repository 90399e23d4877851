/*
 * Looks up Windows SIDs in Active Directory over one JNDI LDAP connection. bind opens the
 * connection, getUsersAndGroupList searches each SID of the map, and close releases the
 * connection; a live lookup needs bind first because the search uses the stored context. Each
 * entry found becomes an EMC6VNXLDAPUserGroup with the attributes sid, group, name and
 * displayName.
 */
package com.renvizo.storageProd.emc.vnx;

import com.renvizo.dc.spi.protocolHandler.FileUtil;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.LdapContext;

/**
 * Resolves the Windows SIDs of VNX quotas to Active Directory users and groups over LDAP (JNDI).
 * With -Dvalidate=2 the entries found are written to <RENVIZO_HOME>/mbs/rawdata/<server>_ADUserGroup.out
 * (one line a SID: sid, isGroup, account name, display name, tab separated); with -Dvalidate=3 they
 * are read back from there and no connection is made.
 */
public class EMC6VNXLDAPUtil {

	/**
	 * Limits every search to these two attributes instead of whole entries.
	 */
	private static final String[] RETURN_ATTRIBUTES = { "sAMAccountName", "displayName" };

	private String server;
	private long port;
	private String domain;
	private String userId;
	private String password;
	private String certLocation;
	private boolean sslEnabled;
	/**
	 * Null until bind succeeds; close sets it back to null.
	 */
	private LdapContext context = null;

	public EMC6VNXLDAPUtil(String asServer, long alPort, String asDomain, String asUserId, String asPassword,
			String asCertLocation, boolean abSslEnabled) {
		server = asServer;
		port = alPort;
		domain = asDomain;
		userId = asUserId;
		password = asPassword;
		certLocation = asCertLocation;
		sslEnabled = abSslEnabled;
	}

	public void bind() throws Exception {
		if (sslEnabled && certLocation != null && certLocation.length() > 0) {
			// This system property is JVM-wide, so it also applies to every later SSL connection
			// in the process.
			System.setProperty("javax.net.ssl.trustStore", certLocation);
		}
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, (sslEnabled ? "ldaps://" : "ldap://") + server + ":" + (port > 0 ? port : (sslEnabled ? 636 : 389)));
		env.put(Context.SECURITY_AUTHENTICATION, "simple");
		env.put(Context.SECURITY_PRINCIPAL, userId.indexOf('@') == -1 && userId.indexOf('\\') == -1 ? userId + "@" + domain : userId);
		env.put(Context.SECURITY_CREDENTIALS, password);
		context = new InitialLdapContext(env, null);
	}

	private String getBaseDN() {
		StringBuffer base = new StringBuffer();
		// Each dot-separated label becomes a DC component, so "corp.local" gives
		// "DC=corp,DC=local".
		for (String part : domain.split("\\.")) {
			base.append(base.length() == 0 ? "DC=" : ",DC=").append(part);
		}
		return base.toString();
	}

	private static String getValue(Attributes aoAttributes, String asName) throws Exception {
		Attribute attr = aoAttributes.get(asName);
		// An absent attribute gives "" rather than null, so every record keeps four fields for the
		// tab format.
		return attr == null ? "" : String.valueOf(attr.get());
	}

	public ArrayList getUsersAndGroupList(HashMap<String, Boolean> aoSIDMap) throws Exception {
		ArrayList list = new ArrayList();
		String rawDir = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/";
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			for (String line : FileUtil.readFile(rawDir, server + "_ADUserGroup", "out", -1).split("\n")) {
				// The -1 limit keeps trailing empty fields, so a line with an empty display name
				// still splits into four fields; lines whose SID is not in the map are dropped.
				String[] fields = line.split("\t", -1);
				if (fields.length == 4 && aoSIDMap.containsKey(fields[0])) {
					list.add(newUserGroup(fields));
				}
			}
			return list;
		}
		StringBuffer raw = new StringBuffer();
		SearchControls controls = new SearchControls();
		controls.setSearchScope(SearchControls.SUBTREE_SCOPE);
		controls.setReturningAttributes(RETURN_ATTRIBUTES);
		for (Map.Entry<String, Boolean> entry : aoSIDMap.entrySet()) {
			// The SID goes in as filter argument {0}, which JNDI escapes, instead of being joined
			// into the filter text.
			NamingEnumeration results = context.search(getBaseDN(), "(objectSid={0})", new Object[] { entry.getKey() }, controls);
			// Only the first match is used; a SID with no match is logged and skipped, not
			// returned.
			if (results.hasMore()) {
				Attributes attrs = ((SearchResult) results.next()).getAttributes();
				String[] fields = { entry.getKey(), String.valueOf(entry.getValue()), getValue(attrs, "sAMAccountName"),
						getValue(attrs, "displayName") };
				list.add(newUserGroup(fields));
				// Builds the same tab-separated line that the read-back branch expects.
				raw.append(String.join("\t", fields)).append("\n");
			} else {
				LogWriter.log.warn("No Active Directory entry found for SID " + entry.getKey());
			}
			results.close();
		}
		if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
			FileUtil.writeToFile(raw.toString(), rawDir, server + "_ADUserGroup", "out", -1);
		}
		return list;
	}

	private static EMC6VNXLDAPUserGroup newUserGroup(String[] asFields) {
		EMC6VNXLDAPUserGroup userGroup = new EMC6VNXLDAPUserGroup();
		userGroup.setAttribute("sid", asFields[0]);
		userGroup.setAttribute("group", asFields[1]);
		userGroup.setAttribute("name", asFields[2]);
		userGroup.setAttribute("displayName", asFields[3]);
		return userGroup;
	}

	/**
	 * Can be called more than once or before bind; a close failure is only logged, and the context
	 * is cleared either way.
	 */
	public void close() {
		try {
			if (context != null) {
				context.close();
			}
		} catch (Exception e) {
			LogWriter.log.warn("Unable to close the LDAP connection " + e);
		}
		context = null;
	}
}
