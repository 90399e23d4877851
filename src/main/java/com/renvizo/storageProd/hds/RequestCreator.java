/*
 * Builds full Device Manager request strings by nesting a body inside manager, operation and
 * target elements of one message template. The API version is static state shared by all callers:
 * it starts as 5.5 and changes only when initializeHiCmdDevMgrVersion gets a non-empty string.
 */
package com.renvizo.storageProd.hds;

/**
 * Wraps request bodies into the Device Manager XML message for the API version the server reports.
 */
public class RequestCreator {
	private static String apiVersion = "5.5";

	public static void initializeHiCmdDevMgrVersion(String version) {
		if (version != null && version.length() > 0)
			apiVersion = version;
	}

	public static String getStorageArrayRequest(String body) {
		return getRequest("StorageManager", "Get", "StorageArray", body);
	}

	public static String getStorageArrayAddRequest(String body) {
		return getRequest("StorageManager", "Add", "StorageArray", body);
	}

	public static String getServerAdminRequest(String body) {
		// With a null body the request asks for an empty ServerInfo element.
		return getRequest("ServerAdmin", "Get", "ServerInfo", body == null ? "<ServerInfo/>" : body);
	}

	public static String getSessionManagerRequest(String body) {
		return getRequest("SessionManager", "Get", "RequestStatus", body);
	}

	private static String getRequest(String manager, String operation, String target, String body) {
		// The body goes in as given, without escaping, so it must already be well-formed XML:
		// getStorageArrayRequest("<X/>") yields <StorageManager><Get
		// target="StorageArray"><X/></Get></StorageManager>.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<HiCommandServerMessage><APIInfo version=\"" + apiVersion + "\"/><Request>"
				+ "<" + manager + "><" + operation + " target=\"" + target + "\">" + body + "</" + operation + "></" + manager + ">"
				+ "</Request></HiCommandServerMessage>";
	}
}
