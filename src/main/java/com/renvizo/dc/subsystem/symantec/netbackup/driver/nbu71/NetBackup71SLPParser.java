/*
 * Runs nbstl on the master server and turns its colon-separated text output into storage lifecycle
 * policy objects, each holding a list of destinations. Parsing goes line by line and depends on
 * the order of the output. A "Name" line starts a new policy, and a "Use for" line starts a new
 * destination on that policy. The destination-level lines after it fill in that latest
 * destination. Use-for and retention type text is turned into numeric code strings through two
 * static lookup maps, which are filled once when the class loads.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu71;

import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.spi.protocolHandler.CommandExecParameterHelper;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu60.NetBackup60SLPDestination;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu60.NetBackup60StorageLifecyclePolicy;
import com.renvizo.dc.util.LogWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class NetBackup71SLPParser
{

	/** map string values to integer codes */
	private static Map<String, String> useForMap = null;
	/**
	 * Lower-case retention type text mapped to code strings, read only by getNumRetentionType.
	 */
	private static Map<String, String> retentionTypeMap = null;

	static
	{

		useForMap = new HashMap<String, String>();

		// Keys must be lower case, because getNumUseFor lowercases its input before the lookup.
		useForMap.put("backup", "0");
		useForMap.put("duplication", "1");
		useForMap.put("snapshot", "2");
		useForMap.put("replication to remote master", "3");
		useForMap.put("import", "4");
		useForMap.put("backup from snapshot", "5");
		useForMap.put("index from snapshot", "6");
		useForMap.put("replication", "7");

		retentionTypeMap = new HashMap<String, String>();

		retentionTypeMap.put("fixed", "0");
		retentionTypeMap.put("capacity managed", "1");
		retentionTypeMap.put("expire after copy", "2");
		retentionTypeMap.put("remote (imported) expiration date", "3");
		retentionTypeMap.put("maximum snapshot rotation", "4");
		retentionTypeMap.put("mirror copy", "5");
	}



	/**
	 * Runs nbstl with -all_versions against the driver's master server and passes the captured
	 * lines to getSLPPolicies. The exit status is only logged, so a failed command still gets
	 * parsed as whatever lines came back, which may give an empty list.
	 */
	public static ArrayList getStorageLifecyclePolicies(final NetBackup71Driver driver) throws IOException
	{
        final CommandExec aoExec = new CommandExec(CommandExecParameterHelper.createRawDataParameters(driver.getMasterServer()));
        final Vector aoVect = aoExec.getResult(driver.NBSTL + " -all_versions");
        LogWriter.log.debug("Got the NBSTL. Data size --> " + aoVect.size() + ". Exit Status --> " + aoExec.getProcessStatus());
        return getSLPPolicies(aoVect);
	}


	/**
	 * parses nbstl output into a list of storage lifecycle policies
	 * @return ArrayList<NetBackup60StorageLifecyclePolicy>
	 */
	public static ArrayList<NetBackup60StorageLifecyclePolicy> getSLPPolicies(Vector<String> nbstlOutput)
	{
		ArrayList<NetBackup60StorageLifecyclePolicy> data = new ArrayList<NetBackup60StorageLifecyclePolicy>();
		String asLine = null;
		String asTmpStr = null;
		NetBackup60StorageLifecyclePolicy aoItem = null;
		NetBackup60SLPDestination slpDest = null;
		String label = null;
		boolean parsingDestinations  = false;	// flag starts false, becomes true once a destination's "Use for" line is hit

		// parse each line of output
		for(String asLine_ : nbstlOutput) 
		{
			asLine = asLine_;

			// Lines without a colon, such as blank separators, are skipped. The label is the
			// trimmed text before the first colon, and the value is everything after it, so values
			// that contain colons stay whole.
			if (asLine.indexOf(':') == -1)
				continue;

			label = asLine.substring(0, asLine.indexOf(':')).trim();
			LogWriter.log.debug(asLine);
			// Each policy-level branch writes to aoItem, which stays null until the first Name
			// line, so the input must start each policy with its Name.
			if (label.compareTo("Name") == 0)
			{
				aoItem = new NetBackup60StorageLifecyclePolicy();
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				aoItem.setName(asTmpStr);
				aoItem.setDestinations(new ArrayList<NetBackup60SLPDestination>());

				data.add(aoItem);
				// Resetting the flag makes the next State line count as this policy's state rather
				// than the previous policy's last destination.
				parsingDestinations = false;

			}
			else if (label.compareTo("Data Classification") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				// The placeholders "*NULL*" and "(none specified)", in any case, are stored as
				// null.
				aoItem.setDataClassification(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ? null : asTmpStr);
			}
			else if (label.compareTo("Duplication job priority") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				// A non-numeric value throws NumberFormatException, which is not caught here and
				// ends the whole parse.
				aoItem.setDuplicationJobPriority(Integer.parseInt(asTmpStr));
			}
			else if (label.compareTo("State") == 0 && !parsingDestinations)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				// The policy counts as active only on an exact lower-case "active", while
				// destination state below ignores case.
				aoItem.setState(asTmpStr.equals("active"));
			}
			else if (label.compareTo("Version") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				aoItem.setVersion(Integer.parseInt(asTmpStr));
			}
			else if (label.indexOf("Use for") != -1)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				// The label is matched by containment, so any label that includes "Use for" opens
				// a new destination. The flag then stays true until the next Name line.
				slpDest = new NetBackup60SLPDestination();
				parsingDestinations  = true;
				// An unmapped use-for text gives a null code, but the destination is still added
				// to the policy.
				slpDest.setUseFor(NetBackup71SLPParser.getNumUseFor(asTmpStr));
				aoItem.getDestinations().add(slpDest);
			}
			else if (label.compareTo("Storage") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				// This and the other destination branches write into slpDest, the destination
				// opened by the most recent "Use for" line.
				slpDest.setStorageUnit(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ? null : asTmpStr);
			}
			else if (label.compareTo("Volume Pool") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				slpDest.setVolumeGroup(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ? null : asTmpStr);
			}
			else if (label.compareTo("Server Group") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				slpDest.setServerGroup(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ? null : asTmpStr);
			}
			else if (label.compareTo("Retention Type") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				slpDest.setRetentionType(NetBackup71SLPParser.getNumRetentionType(asTmpStr));
			}
			else if (label.compareTo("Retention Level") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				try
				{
					if (!asTmpStr.equalsIgnoreCase("(none specified)"))
					{
						// A level is read only when the value contains "(". The number before the
						// first space is taken, so "5 (1 month)" gives 5. A value with no
						// parenthesis leaves the level unset.
						if (asTmpStr.indexOf("(") != -1)
							slpDest.setRetentionLevel(Integer.parseInt( asTmpStr.substring(0, asTmpStr.indexOf(" ")) ));
					}
				}
				catch (Exception e)
				{
					// if the level isn't defined it might say something like "not used" or "<blank"
					if (!asTmpStr.toLowerCase().startsWith("not used"))
						LogWriter.log.error("Retention Level " + asTmpStr + " unknown, setting to -1");
					// -1 is set for any parse failure, such as a non-numeric prefix or a missing
					// space. Values starting with "not used" only skip the error log.
					slpDest.setRetentionLevel(-1);
				}
			}
			else if (label.compareTo("Alternate Read Server") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				slpDest.setAlternateReadServer(asTmpStr.equalsIgnoreCase("*NULL*") || asTmpStr.equalsIgnoreCase("(none specified)") ? null : asTmpStr);
			}
			else if (label.compareTo("Preserve Multiplexing") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				// Any value other than "false", in any case and including an empty one, counts as
				// true.
				slpDest.setPreserveMultiplexing(!asTmpStr.equalsIgnoreCase("false"));
			}
			else if (label.compareTo("State") == 0 && parsingDestinations)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				// A State line after a "Use for" line lands here, because the earlier State branch
				// requires parsingDestinations to be false.
				slpDest.setState(asTmpStr.equalsIgnoreCase("active"));
			}
			else if (label.compareTo("Source") == 0)
			{
				asTmpStr = asLine.substring(asLine.indexOf(":") + 1).trim();
				// "(client)" becomes "0" and "(primary)" becomes "1". For "Destination 2 (x)" the
				// text between "Destination " and the first "(" is kept, which trims to "2".
				// Anything else becomes "-1".
				if (asTmpStr.equals("(client)"))
					asTmpStr = "0";
				else if (asTmpStr.equals("(primary)"))
					asTmpStr = "1";
				else if (asTmpStr.startsWith("Destination"))
					asTmpStr = asTmpStr.substring(asTmpStr.indexOf("Destination") + "Destination".length() + 1, asTmpStr.indexOf("("));
				else
				{
					LogWriter.log.error("SLP Destination Source " + asTmpStr + " unknown, setting to -1");
					asTmpStr = "-1";
				}
				slpDest.setSource(asTmpStr.trim());
			}

		}

		// Policies come back in the order their Name lines appeared.
		return data;

	}




	/**
	 * The input is lowercased first. Any text containing "replication to remote master" or
	 * "duplication to remote master" folds to one key, code "3", and everything else needs an
	 * exact match. Unmapped values are logged and give null.
	 */
	private static String getNumUseFor(final String key_)
	{

		String key = key_.toLowerCase();

		if (key.contains("replication to remote master") || key.contains("duplication to remote master"))
			key = "replication to remote master";

		String returnVal = useForMap.get(key);

		if (returnVal == null)
		{
			LogWriter.log.error(" No support for \"useFor\" value: " + key + " as yet, this may require enhancement");
		}
		return returnVal;
	}




	private static String getNumRetentionType(final String key_)
	{

		String key = key_.toLowerCase();

		// Longer text that contains "expire after copy" collapses to that key, so it maps to code
		// "2".
		if (key.contains("expire after copy"))
			key = "expire after copy";

		String returnVal = retentionTypeMap.get(key);

		if (returnVal == null)
		{
			LogWriter.log.error(" No support for \"retentionType\" value: " + key + " as yet, this may require enhancement");
		}
		return returnVal;
	}




}
