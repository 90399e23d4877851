/*
 * Keeps user-tunable collector parameters and resolves each lookup through a chain of overrides
 * that ends in built-in defaults. getInstance builds one shared instance and the default table,
 * and registers the instance with HostParamUtil on every call. setAdditionalElements parses
 * configuration elements whose keys carry a "PARAM:" prefix and a timestamp into paramMap, keeping
 * the newest value per composite key. getValue then tries command, server, OS and plain keys in
 * that order before the defaults, and the int and timeout helpers wrap it, returning -1 when the
 * result is not an integer.
 */
package com.renvizo.dc.framework.collector;

import com.renvizo.dc.confGen.config.AdditionalElementsType;
import com.renvizo.dc.spi.util.HostParamUtil;
import com.renvizo.dc.spi.util.IUserConfigurableParam;
import com.renvizo.dc.util.LogWriter;

import java.util.HashMap;
import java.util.Iterator;

public class UserConfigurableParam implements IUserConfigurableParam
{
	private static UserConfigurableParam instance = null;
	/**
	 * Stays null until setAdditionalElements meets a well-formed element; keys are "param" or
	 * "param##O##os", "param##C##cmd" and "param##S##SERVER".
	 */
	HashMap<String, ParamValueTime> paramMap = null;
	/**
	 * Passed to String.split as a regex; "##" has no special regex characters, so it splits
	 * literally.
	 */
	String KEY_DELIMITER = "##";
	/**
	 * Indexed by osType; index 0 is empty, and getValue only accepts 1 to 5, so osType 0 never
	 * picks an OS override.
	 */
	String []osStr = {"","windows","linux","solaris","aix","hpux"};

	/**
	 * Static and filled only inside the first getInstance call; getValue reads it without a null
	 * check.
	 */
	private static HashMap<String, String> defaultParamMap = null;

	/**
	 * The HostParamUtil registration runs on every call, not just the first, so each caller
	 * re-registers the same instance.
	 */
	public static synchronized UserConfigurableParam getInstance()
	{
		if(instance ==null)
		{
			instance = new UserConfigurableParam();
			defaultParamMap = new HashMap<String, String>();

			defaultParamMap.put("METACOLLECTOR_MIN_THREADS", "5");
			defaultParamMap.put("METACOLLECTOR_MAX_THREADS", "20");

			defaultParamMap.put("SSH_PORT", "22");
			defaultParamMap.put("ACCESS_CONTROL_TTY_REQUIRED", "N");
			defaultParamMap.put("ACCESS_CONTROL_PASSWORD_PROMPT", "Password:|password:|Password for|password for");
			defaultParamMap.put("ACCESS_CONTROL_TTY_REQUIRED_ERROR", "you must have a tty to run sudo|no tty present and no askpass program specified");
			defaultParamMap.put("STDOUT_ERROR", "command not found|Must have SuperUser privileges to execute this command|invalid options|No such file or directory|not allowed to execute|ermission denied|No authority to execute|No Adapters Found|need to be root|program must be run by root|Failed to open adapter port|Functionality may be unavailable|function not supported|cannot execute|Insufficient user privilege|SCSI failure");
			defaultParamMap.put("ACCESS_CONTROL_TTY_REQUIRED_NUM_LINES_SKIP", "1");
			defaultParamMap.put("STRICT_HOST_KEY_CHECKING", "N");
			defaultParamMap.put("EMC_MULTIPATH_OFF", "N");
			defaultParamMap.put("IS_EMULEX_MAPPING_STRICT_CHECKING", "N");
			defaultParamMap.put("APP_DISK_PATH", " ");
			defaultParamMap.put("HOST_CONNECTION_PROTOCOL", "WMI|SSH|TELNET");
			defaultParamMap.put("PATH_CONTROL_PARAM", "find");
			defaultParamMap.put("COMMAND_TIMEOUT", "30000");
			defaultParamMap.put("SSH_DEBUG", "N");
			defaultParamMap.put("HOST_DEBUG", "N");
			defaultParamMap.put("SSH_ALTERNATE_PKG_USE", "N");
			defaultParamMap.put("SSH_CIPHERS", " ");
			defaultParamMap.put("SSH_CHANNEL_WAIT_TIME", "1000");
			defaultParamMap.put("TELNET_REPLY_DISCARD_MESSAGE", "Command.*performed by .*");
			defaultParamMap.put("HOST_CONNECTION_TIMEOUT","60");
			defaultParamMap.put("HOST_SOCKET_TIMEOUT","180");
			defaultParamMap.put("THREAD_IDLE_TIMEOUT", "360");
			defaultParamMap.put("WMI_PROXY_VERSION_TIMEOUT", "1440");
			defaultParamMap.put("STDOUT_FILTER_LIST", "");
			defaultParamMap.put("HOST_OUTPUT_FILTER_STRINGS","Could not chdir to .*?|PATH=.*?Command not found.");
			defaultParamMap.put("ACCESS_CONTROL_FALLBACK_STRINGS","is not allowed to execute|sudo: A file or directory in the path name does not exist| not found|ermission denied|is not allowed to run sudo");
			defaultParamMap.put("DISKPART_DISK_LIMIT","20");
			defaultParamMap.put("ACCESS_CONTROL_GET_DEV_ALIAS_REQUIRED","N");
			defaultParamMap.put("IGNORE_FILE_SYSTEMS", "/proc");
			defaultParamMap.put("NUM_HBAVERIFY_RUN","10");
			defaultParamMap.put("HBAVERIFY_NUM_DELAY_SECS","10");
			defaultParamMap.put("EMC_VMAX_INCLUDE_ALL_MASKINGVIEWS", "N");
		}

		HostParamUtil.setUserConfigurableParam(instance);
		return instance;
	}

	public void setAdditionalElements(AdditionalElementsType addlnElements)

	{

		// With nothing to read, paramMap is left exactly as it was.
		if(addlnElements==null || addlnElements.getElement() == null)

		{

			LogWriter.log.error("UserConfigurableParam: AddlnElements not found in the collectorconfig!");

			return;

		}

		for(Iterator it = addlnElements.getElement().iterator(); it.hasNext();)

		{

			AdditionalElementsType.ElementType elemType = (AdditionalElementsType.ElementType) it.next();

			String key = elemType.getKey();

			String value = elemType.getValue();

			// Elements without the prefix belong to other settings and are skipped.
			if(!key.startsWith("PARAM:")) continue;

			// "PARAM:COMMAND_TIMEOUT##100" gives two parts; limit -1 keeps a trailing empty part,
			// so "PARAM:X##" passes the length check and is then rejected by the number parse.
			String [] keyparts = key.split(KEY_DELIMITER, -1);

			if(keyparts == null || keyparts.length !=2)

			{

				LogWriter.log.error("UserConfigurableParam: Incorrect format for key. key: " + key + " value: " + value );

				continue;

			}

			// Drops the six characters of "PARAM:".
			String param = keyparts[0].substring(6);

			long lastUpdatedAt;

			try

			{

				lastUpdatedAt = Long.parseLong(keyparts[1]);

			}

			catch(Exception e)

			{

				LogWriter.log.error("UserConfigurableParam: Incorrect format for LastUpdateAt within Key. key: " + key + " value: " + value );

				continue;

			}

			// For "45000##SERVER:hostA, hostB##OS:linux", part 0 is the value and every later part
			// is a qualifier for it.
			String [] valueparts = value.split(KEY_DELIMITER, -1);

			if(valueparts == null)

			{

				LogWriter.log.error("UserConfigurableParam: Incorrect format for value. key: " + key + " value: " + value );

				continue;

			}

			if(paramMap==null)

				paramMap = new HashMap<String, ParamValueTime>();



			// When qualifiers exist, only qualified keys are written and no plain key is stored; a
			// qualifier with none of the three prefixes is ignored.
			if(valueparts.length !=1)

			for(int ii=1;ii<valueparts.length;ii++){

				if(valueparts[ii].startsWith("OS:")){

					// The OS name is stored as written, while lookups use the lower-case entries
					// of osStr, so "OS:Linux" never matches.
					updateParam(param+KEY_DELIMITER+"O"+KEY_DELIMITER+valueparts[ii].substring(3),valueparts[0],lastUpdatedAt);

				} else if(valueparts[ii].startsWith("CMD:")){

					String filterStr = valueparts[ii].substring(4).trim(); //get rid of CMD: substring.

					if(filterStr.equals("")) continue;



					// "CMD:df, ls" yields the keys param##C##df and param##C##ls after trimming.
					String [] filterArr = filterStr.split(",", -1);//Split , separated commands list.



					if(filterArr == null || filterArr.length <= 0) continue;



					for(int jj=0; jj<filterArr.length;jj++)

						updateParam(param+KEY_DELIMITER+"C"+KEY_DELIMITER+filterArr[jj].trim(), valueparts[0], lastUpdatedAt);



				} else if(valueparts[ii].startsWith("SERVER:")){

					String filterStr = valueparts[ii].substring(7).trim(); //get rid of SERVER: substring.

					if(filterStr.equals("")) continue;



					String [] filterArr = filterStr.split(",", -1);//Split , separated server list.



					if(filterArr == null || filterArr.length <= 0) continue;



					// Server names are upper-cased here and in getValue, so server matching
					// ignores case.
					for(int jj=0; jj<filterArr.length;jj++)

						updateParam(param+KEY_DELIMITER+"S"+KEY_DELIMITER+filterArr[jj].trim().toUpperCase(), valueparts[0], lastUpdatedAt);

				}

			}

			else

			{

				updateParam(param,valueparts[0],lastUpdatedAt);

			}



			if(LogWriter.log.isDebugEnabled())

				LogWriter.log.debug("UserConfigurableParam: key: " + key + " value: " + value );

		}

		// Prints null if no element parsed; ParamValueTime.toString makes the log show values
		// only.
		LogWriter.log.info("UserConfigurableParam: Advanced Parameters Map => "+paramMap);



	}





	/**
	 * Newest timestamp wins; on an equal timestamp the value stored first is kept, so element
	 * order matters only for ties.
	 */
	private void updateParam(String key, String value, long lastUpdated)



	{

		if(paramMap.containsKey(key))

		{

			ParamValueTime valuetime = paramMap.get(key);

			if(lastUpdated > valuetime.getTime())

			{

				valuetime.setTime(lastUpdated);

				valuetime.setValue(value);

			}

		}

		else

		{

			paramMap.put(key, new ParamValueTime(value, lastUpdated));

		}



	}



	/**
	 * Precedence is command, then server, then OS, then plain, then default; with
	 * param##S##HOSTA=45000 and plain 30000, getValue(p, "hostA", 2, null) returns 45000.
	 */
	public String getValue(String param, String serverName, int osType, String cmd)



	{



		if(paramMap !=null){



			if(cmd!=null && paramMap.containsKey(param+KEY_DELIMITER+"C"+KEY_DELIMITER+cmd))

				return paramMap.get(param+KEY_DELIMITER+"C"+KEY_DELIMITER+cmd).getValue();



			if(serverName != null){

				String paramKey = param+KEY_DELIMITER+"S"+KEY_DELIMITER+serverName.toUpperCase();

				if(paramMap.containsKey(paramKey))

					return paramMap.get(paramKey).getValue();

			}



			// osType outside 1 to 5 skips this step rather than indexing osStr out of range.
			if(osType >0 && osType <=5 && osStr!=null && paramMap.containsKey(param+KEY_DELIMITER+"O"+KEY_DELIMITER+osStr[osType]))

				return paramMap.get(param+KEY_DELIMITER+"O"+KEY_DELIMITER+osStr[osType]).getValue();



			if(paramMap.containsKey(param))

				return paramMap.get(param).getValue();

		}



		/*

		 * if param is present in default parameters, return it. else return null

		 */

		if(defaultParamMap.containsKey(param)){

			// Defaults are also reached when paramMap is still null because no configuration was
			// loaded.
			return defaultParamMap.get(param);

		}



		if(LogWriter.log.isDebugEnabled())

			LogWriter.log.debug("Parameter "+param+" does not have any values set in the default parameters");



		return null;

	}



	public String getValue(String param, String serverName, int osType)

	{

		return getValue(param, serverName, osType, null);

	}



	public String getValue(String param, String serverName)

	{

		return getValue(param, serverName,-1, null);

	}



	public String getValue(String param)

	{

		return getValue(param, null, -1, null);

	}



	/**
	 * A missing parameter or a non-integer value both give -1, the same result as a configured -1.
	 */
	public int getIntValue(String param, String serverName, int osType, String cmd)

	{

		String value = getValue(param, serverName, osType, cmd);

		int intValue = -1;

		try

		{

			intValue = Integer.parseInt(value);

		}

		catch(Exception e)

		{

			LogWriter.log.error("Parameter "+param+" has incorrect value. Value must be integer for the parameter.");

		}



		return intValue;

	}



	public int getIntValue(String param, String serverName, int osType)

	{

		return getIntValue(param, serverName, osType, null);

	}



	public int getIntValue(String param, String serverName)

	{

		return getIntValue(param, serverName,-1, null);

	}



	public int getIntValue(String param)

	{

		return getIntValue(param, null, -1, null);

	}



	/**
	 * Pairs a value with the timestamp updateParam compares against.
	 */
	private class ParamValueTime{

		private String value;

		private long time;

		private ParamValueTime(String value, long time)

		{

			this.value = value;

			this.time = time;

		}

		public long getTime() {

			return time;

		}

		public void setTime(long time) {

			this.time = time;

		}

		public String getValue() {

			return value;

		}

		public void setValue(String value) {

			this.value = value;

		}

		@Override
		public String toString(){

			return value;

		}



	}







	/**
	 * Looks only for a server-specific COMMAND_TIMEOUT override; plain, OS and default values do
	 * not count.
	 */
	public boolean isServerTimeoutSet(String serverName) {

		if(serverName != null && paramMap != null ) {

			// server-specific keys are stored upper-cased
			if(paramMap.containsKey("COMMAND_TIMEOUT"+KEY_DELIMITER+"S"+KEY_DELIMITER+serverName.toUpperCase() ) ) {

				return true;

			}

		}

		return false;

	}



	/**
	 * Resolves through serverGivenName and osType with no command, widening the int result to
	 * long, so an unparsable value comes back as -1.
	 */
	public long getTimeoutValue(String param, String serverGivenName, String serverName, String ipAddress, int osType) {

		return getIntValue(param, serverGivenName, osType);

	}



}
