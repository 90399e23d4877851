package com.renvizo.dc.spi.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Helper class
 */
public class HostParamUtil {

	/**
	 * Turned off when the IS_PATH_FIND_ECHO_OFF system property is present with any value, even an
	 * empty one. Its value is never read.
	 */
	public static boolean IS_PATH_FIND_ECHO = true;

	/**
	 * Stays null unless RENVIZO-TEST-DATA is set to a non-blank value. When set, it holds that
	 * value trimmed.
	 */
	public static String LOAD_RAW_DATA = null;

	public static boolean IS_EMC_MULTIPATH_ON = true;
	public static boolean IS_EMULEX_MAPPING_STRICT_CHECKING = false;


	static {
		//if system property set (IS_PATH_FIND_ECHO_OFF) then turn-off the flag
		if (System.getProperty("IS_PATH_FIND_ECHO_OFF") != null) {
			IS_PATH_FIND_ECHO = false;
		}

		if(System.getProperty("RENVIZO-TEST-DATA") != null && System.getProperty("RENVIZO-TEST-DATA").trim().length() > 0) {
			LOAD_RAW_DATA = System.getProperty("RENVIZO-TEST-DATA").trim();
		}
	}

	/**
	 * This enum is created to hold the host protocol the user can use to connect to host device
	 *
	 */
	public enum HostProtocol {WMI, SSH, TELNET};

	/**
	 * These are the cache for getHostOutputFilterStringsList. They hold the raw string last parsed
	 * and the list built from it.
	 */
	public static String prevHostOutputFilterStrings = null;
	public static List<String> prevHostOutputFilterList = null;

	/**
	 * This must be set before any getter below is called, because every getter dereferences it
	 * without a null check.
	 */
	public static IUserConfigurableParam userConfigurableParam = null;

	public static IUserConfigurableParam getUserConfigurableParam() {
		return userConfigurableParam;
	}

	public static void setUserConfigurableParam(
			IUserConfigurableParam userConfigurableParam) {
		HostParamUtil.userConfigurableParam = userConfigurableParam;
	}

	/**
	 * This method was created to check the protocol is available or not for host connection in the config file
	 * @param protocol
	 * @return boolean
	 */
	public static boolean isProtocolOn(HostProtocol protocol) {
		// The value is pipe-separated and matched case-insensitively after trimming. For example,
		// "ssh | WMI" turns on SSH and WMI but not TELNET.
		String hostConnectionProtocol = userConfigurableParam.getValue("HOST_CONNECTION_PROTOCOL");

		if (hostConnectionProtocol != null && hostConnectionProtocol.trim().length() > 0){
			String str = hostConnectionProtocol.trim();
			String[] values = str.split("\\|",-1);
			if (values !=null) {
				for(int ii = 0; ii < values.length; ii ++){
					if (protocol == HostProtocol.WMI && "WMI".equalsIgnoreCase(values[ii].trim())){
						return true;
					}else if (protocol == HostProtocol.SSH && "SSH".equalsIgnoreCase(values[ii].trim())){
						return true;
					}else if (protocol == HostProtocol.TELNET && "TELNET".equalsIgnoreCase(values[ii].trim())){
						return true;
					}
				}// end of for() loop
				return false;
			}// end if.. (check the values)
		}// end if.. (check the host connection value

		return false;
	}

	/**
	 * @return the APP_DISK_PATH
	 */
	public static Set<String> getAppDiskPath(String serverGivenName, int os) {
		// Unlike the list getters, this returns null when the value is unset or blank. Entries are
		// colon-separated and keep first-seen order, and duplicates are dropped. For example, "/a:
		// /b:/a" gives [/a, /b].
		String appPath = userConfigurableParam.getValue("APP_DISK_PATH", serverGivenName, os);
		Set<String> APP_DISK_PATH  = null;

		if (appPath != null && appPath.trim().length() > 0) {
			APP_DISK_PATH = new LinkedHashSet<String>();
			String str = appPath.trim();
			// The -1 limit keeps trailing empty entries, so "/a:" gives [/a, ""].
			String[] values = str.split(":",-1);

			if (values !=null) {
				for(int ii = 0; ii < values.length; ii ++) {
					APP_DISK_PATH.add(values[ii].trim());
				}
				return APP_DISK_PATH;
			}
		}
		return APP_DISK_PATH;
	}

	/**
	 * This never returns null. Empty entries between pipes are kept, so "a||b" gives [a, "", b].
	 */
	public static List<String> getAccessControlPasswordPrompt(String serverGivenName) {
		String accessControlPrompt = userConfigurableParam.getValue("ACCESS_CONTROL_PASSWORD_PROMPT", serverGivenName);
		List<String> accessControlPromptList = new ArrayList<String>();

		if (accessControlPrompt != null && accessControlPrompt.trim().length() > 0) {
			String str = accessControlPrompt.trim();
			String[] values = str.split("\\|",-1);

			if (values !=null) {
				for(int ii = 0; ii < values.length; ii ++){
					accessControlPromptList.add(values[ii].trim());
				}
				return accessControlPromptList;
			}
		}
		return accessControlPromptList;
	}

	/**
	 * @return TRUE if ACCESS_CONTROL_TTY_REQUIRED is set and not "N"
	 */
	public static boolean isSshPtyRequired(String serverGivenName) {
		// An os of -1 is what every overload here passes when no OS is given.
		return isSshPtyRequired(serverGivenName, -1);
	}

	/**
	 * @return TRUE if ACCESS_CONTROL_TTY_REQUIRED is set and not "N"
	 */
	public static boolean isSshPtyRequired(String serverGivenName, int os) {
		// Any value other than exactly "N" counts as required, including "n" and "". The
		// comparison is case-sensitive and the value is not trimmed.
		String accessControlPrompt = userConfigurableParam.getValue("ACCESS_CONTROL_TTY_REQUIRED",serverGivenName, os);
		if (accessControlPrompt != null && (! "N".equals(accessControlPrompt))){
			return true;
		}

		return false;
	}

	/**
	 * @return TRUE if ACCESS_CONTROL_GET_DEV_ALIAS_REQUIRED is set and not "N"
	 */
	public static boolean isAccessControlToGetDevAliasRequired(String serverGivenName, int os) {
		String str = userConfigurableParam.getValue("ACCESS_CONTROL_GET_DEV_ALIAS_REQUIRED", serverGivenName, os);
		if (str != null && (! "N".equals(str))){
			return true;
		}
		return false;
	}


	/**
	 * @return the ACCESS_CONTROL_TTY_REQUIRED_NUM_LINES_SKIP.  If 'ACCESS_CONTROL_TTY_REQUIRED' is not required, always 0 is returned.
	 */
	public static int getAccessControlNumLinesToSkipProcessing(String serverGivenName) {
		// The skip count is read only when a pty is required, and this check always uses os -1.
		if (isSshPtyRequired(serverGivenName)){
			return userConfigurableParam.getIntValue("ACCESS_CONTROL_TTY_REQUIRED_NUM_LINES_SKIP", serverGivenName);
		}
		return 0;
	}

	/**
	 * This will get the value of the ssh cipher string the user wishes to use
	 * @return SSH CIPHER STRINGS
	 */
	public static String getSshExplicitCiphers(String serverGivenName) {
		return userConfigurableParam.getValue("SSH_CIPHERS", serverGivenName);
	}

	/**
	 * This will get the SSH port
	 * @return SSH PORT
	 */
	public static int getSshPort(String serverGivenName) {
		return userConfigurableParam.getIntValue("SSH_PORT", serverGivenName);
	}

	/**
	 * This will check if strict host key checking is enabled.
	 */
	public static boolean isHostKeyCheckingEnabled(){
		// Only Y, yes or true match, in any case. The value is not trimmed before comparing, so "
		// yes" gives false.
		String prop = userConfigurableParam.getValue("STRICT_HOST_KEY_CHECKING");

		if(prop != null && prop.trim().length() > 0) {
			if(prop.equalsIgnoreCase("Y") || prop.equalsIgnoreCase("yes") || prop.equalsIgnoreCase("true")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This will check whether ssh alternate package is enabled or not.
	 */
	public static boolean isAlternatePackageUse(String serverGivenName){
		// Only "Y" matches, in any case. Surrounding spaces make it false.
		String prop = userConfigurableParam.getValue("SSH_ALTERNATE_PKG_USE", serverGivenName);

		if(prop != null && prop.trim().length() > 0) {
			if(prop.equalsIgnoreCase("Y")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This will check whether ssh debugging is enabled or not.
	 */
	public static boolean isSshDebugEnabled(String serverGivenName){
		String prop = userConfigurableParam.getValue("SSH_DEBUG", serverGivenName);

		if(prop != null && prop.trim().length() > 0) {
			if(prop.equalsIgnoreCase("Y")) {
				return true;
			}
		}
		return false;
	}
	/**
	 * @return the STDOUT_ERROR
	 */
	public static List<String> getStdOutErrorStringList() {
		// A null server name together with os -1 gives the global lookup.
		return getStdOutErrorStringList(null, -1);
	}

	public static List<String> getStdOutErrorStringList(String serverGivenName) {
		return getStdOutErrorStringList(serverGivenName, -1);
	}

	public static List<String> getStdOutErrorStringList(String serverGivenName, int os) {
		String stdOutError = userConfigurableParam.getValue("STDOUT_ERROR", serverGivenName, os);
		List<String> stdOutErrorList = new ArrayList<String>();

		if (stdOutError != null && stdOutError.trim().length() > 0) {
			String str = stdOutError.trim();
			String[] values = str.split("\\|",-1);

			if (values !=null) {
				for(int ii = 0; ii < values.length; ii ++){
					stdOutErrorList.add(values[ii].trim());
				}
				return stdOutErrorList;
			}
		}
		return stdOutErrorList;
	}


	/**
	 * @return the ACCESS_CONTROL_TTY_REQUIRED_ERROR
	 */
	public static List<String> getAccessControlTTYRequiredErrorStringList(String serverGivenName) {
		return getAccessControlTTYRequiredErrorStringList(serverGivenName, -1);
	}

	public static List<String> getAccessControlTTYRequiredErrorStringList(String serverGivenName, int os) {
		String stdOutError = userConfigurableParam.getValue("ACCESS_CONTROL_TTY_REQUIRED_ERROR", serverGivenName, os);
		List<String> stdOutErrorList = new ArrayList<String>();

		if (stdOutError != null && stdOutError.trim().length() > 0) {
			String str = stdOutError.trim();
			String[] values = str.split("\\|",-1);

			if (values !=null) {
				for(int ii = 0; ii < values.length; ii ++){
					stdOutErrorList.add(values[ii].trim());
				}
				return stdOutErrorList;
			}
		}
		return stdOutErrorList;
	}

	/**
	 * @return the ACCESS_CONTROL_FALLBACK_STRINGS
	 */
	public static List<String> getAccessControlFallbackStringList() {
		return getAccessControlFallbackStringList(null, -1);
	}

	public static List<String> getAccessControlFallbackStringList(String serverGivenName, int os) {
		String commaStr = userConfigurableParam.getValue("ACCESS_CONTROL_FALLBACK_STRINGS", serverGivenName, os);
		List<String> list = new ArrayList<String>();

		if (commaStr != null && commaStr.trim().length() > 0) {
			String str = commaStr.trim();
			String[] values = str.split("\\|",-1);

			if (values !=null) {
				for(int ii = 0; ii < values.length; ii ++){
					list.add(values[ii].trim());
				}
				return list;
			}
		}
		return list;
	}

	/**
	 * To read the value of STDOUT_FILTER_LIST specifically
	 * @param serverGivenName
	 * @param os
	 */
	public static List<List<String>> getStdOutFilterList(String serverGivenName, int os) {
		// The pipe separates groups and "~~" separates words inside a group. Blank words are
		// dropped, and so are groups left with no words. For example, "a~~b|~~|c" gives [[a, b],
		// [c]].
		String stdOutFilter = userConfigurableParam.getValue("STDOUT_FILTER_LIST", serverGivenName, os);
		List<List<String>> stdOutFilterList = new ArrayList <List<String>>();

		if (stdOutFilter != null && stdOutFilter.trim().length() > 0) {
			stdOutFilter = stdOutFilter.trim();
			String[] values = stdOutFilter.split("\\|",-1);
			ArrayList<String> lines = null;

			if (values !=null) {
				for(String value : values) {
					String[] wordValues = value.split("\\~~",-1);

					if(wordValues != null) {
						lines = new ArrayList <String>();

						for (String wordVal : wordValues){
							if(!"".equalsIgnoreCase(wordVal.trim())) {
								lines.add(wordVal.trim());
							}
						}

						if(!lines.isEmpty()) {
							stdOutFilterList.add(lines);
						}
					}
				}
				return stdOutFilterList;
			}
		}
		return stdOutFilterList;
	}

	/**
	 * Get the wait time between subsequent wait for SSH channel.
	 * @param serverGivenName
	 */
	public static String getSshChannelWaitTime(String serverGivenName) {
		return userConfigurableParam.getValue("SSH_CHANNEL_WAIT_TIME", serverGivenName);
	}

	/**
	 * Get the partial string to discard the telnet reply.
	 * @param serverGivenName
	 */
	public static String getTelnetReplyDiscardMessage(String serverGivenName) {
		return userConfigurableParam.getValue("TELNET_REPLY_DISCARD_MESSAGE", serverGivenName);
	}

	/**
	 * Get PATH_CONTROL_PARAM
	 */
	public static String getPathControlParam(String serverGivenName, int os) {
		return userConfigurableParam.getValue("PATH_CONTROL_PARAM", serverGivenName, os);
	}

	/**
	 * This will check whether EMC multipath program use is turned off or not by the user
	 * @param serverGivenName
	 * @param os
	 */
	public static boolean isEMCMultiPathOff(String serverGivenName, int os){
		// This is true only for "Y" in any case, with no surrounding spaces. Any other value,
		// including unset, leaves the program on.
		String prop = userConfigurableParam.getValue("EMC_MULTIPATH_OFF", serverGivenName, os);

		if(prop != null && prop.trim().length() > 0) {
			if(prop.equalsIgnoreCase("Y")) {
				return true;
			}
		}
		return false;
	}
	
	public static boolean isEmulexMappingStrictChecking(String serverGivenName, int os){
		String prop = userConfigurableParam.getValue("IS_EMULEX_MAPPING_STRICT_CHECKING", serverGivenName, os);

		if(prop != null && prop.trim().length() > 0) {
			if(prop.equalsIgnoreCase("Y")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method will return the user defined HOST_OUTPUT_FILTER_STRINGS in the configuration file.
	 */
	public static List<String> getHostOutputFilterStringsList() {
		// Before the first non-null value this returns null. When the value later becomes null,
		// the last parsed list is returned unchanged.
		String stdOutError = userConfigurableParam.getValue("HOST_OUTPUT_FILTER_STRINGS");
		/*
		 * The list is only rebuilt when the value differs from the previously parsed one;
		 * otherwise the already parsed list is returned.
		 */
		if (stdOutError != null && ! stdOutError.equals(prevHostOutputFilterStrings)) {
			// The raw string is compared, so a change in whitespace alone causes a reparse.
			prevHostOutputFilterStrings = stdOutError;

			// The same list instance is cleared and refilled, so a list handed out earlier changes
			// when the value changes.
			if (prevHostOutputFilterList == null){
				prevHostOutputFilterList = new ArrayList<String>();
			}else{
				prevHostOutputFilterList.clear();
			}

			// A whitespace-only value caches an empty list.
			if (stdOutError != null && stdOutError.trim().length() > 0) {
				String str = stdOutError.trim();
				String[] values = str.split("\\|",-1);

				if (values !=null) {
					for(int ii = 0; ii < values.length; ii ++){
						prevHostOutputFilterList.add(values[ii].trim());
					}
				}
			}// end of if.. (filter strings are non-empty)
		}// end if.. (is null check)

		return prevHostOutputFilterList;
	}

	/**
	 * Get the value in the pipe separated form as a list.
	 *
	 * @param param
	 */
	public static List<String> getValueAsList(String param) {
		// A new list is built on every call, with no caching, and it is empty when the value is
		// unset or blank.
		String pipeStr = userConfigurableParam.getValue(param);

		List<String> list = new ArrayList<String>();

		if (pipeStr != null && pipeStr.trim().length() > 0) {
			String str = pipeStr.trim();
			String[] values = str.split("\\|",-1);

			if (values !=null) {
				for(int ii = 0; ii < values.length; ii ++){
					list.add(values[ii].trim());
				}
			}
		}
		return list;
	}

	/**
	 * Get whether to Enable the debugging for particular server name in the config file.
	 *
	 * @param serverGivenName
	 */
	public static boolean isHostDebugOn(String serverGivenName) {
		// Any value other than exactly "N" turns debugging on. The comparison is case-sensitive.
		String value = userConfigurableParam.getValue("HOST_DEBUG", serverGivenName);
		if(value != null && (! "N".equals(value))) {
			return true;
		}
		return false;
	}
}
