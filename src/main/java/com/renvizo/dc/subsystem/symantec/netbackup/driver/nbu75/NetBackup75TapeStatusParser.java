/*
 * Gathers tape drive status for a NetBackup master server by running the command in
 * driver.VMOPRCMD twice per media server, once for device configuration and once for device
 * status, and parsing each output into maps keyed by device. The two maps are merged per device,
 * and each merged entry becomes a NetBackup60TapeStatus. Master server name, timestamp and poll
 * time are computed once and stamped on every status.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75;

import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.spi.protocolHandler.CommandExecParameterHelper;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu60.NetBackup60TapeStatus;
import com.renvizo.dc.util.LogWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class NetBackup75TapeStatusParser {
	public static Vector getTapeStatuses(NetBackup75Driver driver, String strMediaServers) throws IOException {
		Map<String, Object> commonAttributes = new HashMap<String, Object>();
		commonAttributes.put("masterServerName", getMasterServer(driver.getMasterServer()));
		addTimeAttributes(commonAttributes);
		Map<String, Map<String, String>> configs = new HashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> statuses = new HashMap<String, Map<String, String>>();
		if (strMediaServers != null && !strMediaServers.trim().isEmpty()) {
			LogWriter.log.info("Interrogating these media servers for tape status: " + strMediaServers);
			// The pipe is escaped because split takes a regex, so "a|b" gives ["a","b"]; entries
			// are not trimmed, so " b" would not match an exclude key "b".
			String[] mediaServers = strMediaServers.split("\\|");
			// A single executor targeting the master server is reused for every media server.
			CommandExec exec = new CommandExec(CommandExecParameterHelper.createRawDataParameters(driver.getMasterServer()));
			for (String mediaServer: mediaServers) {
				if (driver.excludeServers.containsKey(mediaServer)) {
					LogWriter.log.debug("Host is in Exclude Servers List --> " + mediaServer);
					continue;
				}
				Vector<String> lines =
						exec.getResult(driver.VMOPRCMD + " -h " + mediaServer + " -devconfig -l");
				Map<String, Map<String, String>> serverConfigs = null;
				// Config output needs more than two lines to be parsed, while status output needs
				// only one.
				if (null != lines && lines.size() > 2)
					serverConfigs = extractDeviceConfigs(lines);
				else
					LogWriter.log.warn("No output from the command " + driver.VMOPRCMD + " -h " + mediaServer + " -devconfig -l");
				lines = exec.getResult(driver.VMOPRCMD + " -h " + mediaServer + " -dp ad");
				if (null != lines && lines.size() > 0) {
					statuses.putAll(extractDeviceStatuses(lines));
					// Configs are kept only when the same server also returned status output, so a
					// server without status contributes no devices.
					if (serverConfigs != null)
						configs.putAll(serverConfigs);
				} else
					LogWriter.log.warn("No output from the command " + driver.VMOPRCMD + " -h " + mediaServer + " -dp ad");
			}
		} else
			LogWriter.log.info("No media servers supplied to getTapeStatuses");
		// With an empty or blank server list both maps are empty and an empty Vector is returned.
		Map<String, Map<String, String>> attributes = merge(configs, statuses);
		return getTapeStatuses(attributes, commonAttributes);
	}

	public static Vector mergeAndGetTapeStatuses(
		Map<String, Map<String, String>> configs,
		Map<String, Map<String, String>> statuses,
		Map<String, Object> commonAttributes
	) {
		Map<String, Map<String, String>> attributes = merge(configs, statuses);
		return getTapeStatuses(attributes, commonAttributes);
	}

	// Only devices present in the first map are kept; the second map adds to their attributes.
	private static Map<String, Map<String, String>> merge(Map<String, Map<String, String>> first, Map<String, Map<String, String>> second) {
		Map<String, Map<String, String>> merged = new HashMap<String, Map<String, String>>();
		merged.putAll(first);
		for (Map.Entry<String, Map<String, String>> entry: second.entrySet())
			if (merged.containsKey(entry.getKey()))
				merged.get(entry.getKey()).putAll(entry.getValue());
		return merged;
	}

	private static Map<String, Map<String, String>> extractDeviceConfigs(Vector<String> lines) {
		return new DeviceConfigOutputParser().parse(lines);
	}

	private static Map<String, Map<String, String>> extractDeviceStatuses(Vector<String> lines) {
		return new DeviceStatusOutputParser().parse(lines);
	}

	private static Vector getTapeStatuses(Map<String, Map<String, String>> attributes, Map<String, Object> commonAttributes) {
		Vector statuses = new Vector();
		for (Map.Entry<String, Map<String, String>> entry: attributes.entrySet()) {
			NetBackup60TapeStatus status = new NetBackup60TapeStatus();
			Map<String, String> value = entry.getValue();
			// driveIndex and status must be integer strings; a missing or non-numeric value makes
			// Integer.parseInt throw NumberFormatException.
			status.setDriveIndex(Integer.parseInt(value.get("driveIndex")));
			status.setDriveName(value.get("driveName"));
			status.setDriveType(value.get("driveType"));
			// "Y" or "y" gives 1; any other value or no value gives 0.
			status.setInUse(
				null == value.get("inUse") ? 0 :
				value.get("inUse").equalsIgnoreCase("y") ? 1 : 0
			);
			status.setStatus(Integer.parseInt(value.get("status")));
			// commonAttributes must hold pollTime, timestamp and masterServerName, or this throws
			// NullPointerException, which matters for callers of mergeAndGetTapeStatuses.
			status.setPolltime(commonAttributes.get("pollTime").toString());
			status.setTimezone((Calendar)commonAttributes.get("timestamp"));
			status.setBmServerName(commonAttributes.get("masterServerName").toString());
			statuses.add(status);
		}
		return statuses;
	}

	private static String getMasterServer(String masterServer) {
		// A null or blank name falls back to the local host name.
		return masterServer != null && !masterServer.trim().isEmpty() ? masterServer : getLocalHostName();
	}

	private static String getLocalHostName() {
		try {
			return java.net.InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			// Any lookup failure falls back to the literal host name "localhost".
			return "localhost";
		}
	}

	private static void addTimeAttributes(Map<String, Object> attributes) {
		Calendar timestamp = Calendar.getInstance();
		attributes.put("timestamp", timestamp);
		// Poll time comes from the same instant as the Calendar, in java.sql.Timestamp text form
		// such as yyyy-mm-dd hh:mm:ss.f.
		String pollTimeStr = new Timestamp(timestamp.getTime().getTime()).toString();
		attributes.put("pollTime", pollTimeStr);
	}
}
