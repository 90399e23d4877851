/*
 * Runs the policy listing command on the master server, cuts its output into one block per policy
 * at each "Policy Name:" line, and turns each block into a policy object. parsePolicy reads the
 * key lines and tracks the current section, so that client and include lists can run over several
 * lines. At the first "Schedule:" line it hands the rest of the block to the schedule parser,
 * together with the volume pool read so far, and stops.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.driver.nbu75;

import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.spi.protocolHandler.CommandExecParameterHelper;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu50.NetBackup50ClassClient;
import com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu65.NetBackup65BackupPolicy;
import com.renvizo.dc.util.LogWriter;

import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads every policy of the master server from "bppllist -allpolicies -U": the policy attributes,
 * its clients ("HW/OS/Client:"), its include paths ("Include:") and, from the first "Schedule:"
 * line on, its schedules through NetBackup75ScheduleParser.
 */
public class NetBackup75BackupPolicyParser
{
	/**
	 * Group 1 is a key that starts with a letter and runs to the first colon. Group 2, the value,
	 * needs whitespace after the colon, so "C:\data" fails to match and counts as a continuation
	 * line, while a bare "Include:" matches with no value.
	 */
	private static final Pattern KEY_VALUE = Pattern.compile("([A-Za-z][^:]*):(?:\\s+(.*))?");

	public static Vector getBackupPolicies(NetBackup75Driver driver) throws Exception
	{
		final CommandExec aoExec = new CommandExec(CommandExecParameterHelper.createRawDataParameters(driver.getMasterServer()));
		final Vector aoVect = aoExec.getResult(driver.BPPLLIST + " -allpolicies -U");
		Vector policies = new Vector();
		if (aoVect == null || aoVect.isEmpty()) {
			LogWriter.log.warn("No output from the command " + driver.BPPLLIST + " -allpolicies -U");
			return policies;
		}
		// One block of lines per policy, each starting at its "Policy Name:" line.
		Vector<String> block = null;
		// Lines before the first "Policy Name:" line are dropped, because block is still null
		// then. Each new header closes the previous block, and the last block is closed after the
		// loop.
		for (Object o : aoVect) {
			String line = (String) o;
			if (line.trim().startsWith("Policy Name:")) {
				if (block != null) policies.add(parsePolicy(block, driver.getMasterServer()));
				block = new Vector<String>();
			}
			if (block != null) block.add(line);
		}
		if (block != null) policies.add(parsePolicy(block, driver.getMasterServer()));
		return policies;
	}

	static NetBackup65BackupPolicy parsePolicy(Vector<String> lines, String masterServer) throws Exception
	{
		NetBackup65BackupPolicy policy = new NetBackup65BackupPolicy();
		policy.setManagementServer(masterServer);
		Vector clients = new Vector();
		Vector includes = new Vector();
		policy.setClients(clients);
		policy.setIncludePaths(includes);
		policy.setSchedules(new Vector());
		String section = null;
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.elementAt(i).trim();
			// The volume pool must appear before the first "Schedule:" line to reach the schedule
			// parser; no key after that line is read here.
			if (line.startsWith("Schedule:")) {
				policy.setSchedules(new NetBackup75ScheduleParser().processClassSchedules(lines, i,
						policy.getVolumePoolName(), null));
				break;
			}
			// A key line is "Key:  value"; a continuation line (another client or include path,
			// which may hold a drive letter such as C:\data) is not.
			Matcher m = KEY_VALUE.matcher(line);
			// For a key line such as "HW/OS/Client:  PC Windows host1", the key is "HW/OS/Client"
			// and the value is "PC Windows host1". For a line that is not a key line, the whole
			// trimmed line is the value.
			String key = m.matches() ? m.group(1).trim() : null;
			String value = m.matches() ? (m.group(2) == null ? "" : m.group(2).trim()) : line;
			// Tested first because an empty line has no key and would otherwise be taken as
			// another client or include entry.
			if (line.length() == 0) {
				section = null;
			} else if ("Policy Name".equals(key)) {
				policy.setClassName(value);
			} else if ("Policy Type".equals(key)) {
				policy.setClassType(value);
			} else if ("Active".equals(key)) {
				// Any value other than yes, in any letter case, makes the policy inactive (0).
				policy.setActive("yes".equalsIgnoreCase(value) ? 1 : 0);
			} else if ("Residence".equals(key)) {
				policy.setStorageUnitName(value);
			} else if ("Volume Pool".equals(key)) {
				policy.setVolumePoolName(value);
			} else if ("Keyword".equals(key)) {
				policy.setKeyword(value);
			} else if ("Data Classification".equals(key)) {
				policy.setDataClassification(value);
			} else if ("Policy Priority".equals(key)) {
				// parseInt throws on an empty or non-numeric priority; the exception leaves
				// getBackupPolicies and no policy list is returned.
				policy.setPriority(Integer.parseInt(value));
			} else if ("HW/OS/Client".equals(key)) {
				section = key;
				addClient(clients, value);
			} else if ("Include".equals(key)) {
				section = key;
				includes.add(value);
			} else if ("HW/OS/Client".equals(section) && key == null) {
				addClient(clients, line);
			} else if ("Include".equals(section) && key == null) {
				includes.add(line);
			} else if (key != null) {
				section = null;
			}
		}
		return policy;
	}

	/** "hardware os client" */
	private static void addClient(Vector clients, String value)
	{
		StringTokenizer st = new StringTokenizer(value);
		// Lines with fewer than three whitespace-separated tokens are skipped, and tokens after
		// the third are ignored; "PC Windows host1 extra" gives client host1.
		if (st.countTokens() < 3) return;
		NetBackup50ClassClient client = new NetBackup50ClassClient();
		client.setHardwareType(st.nextToken());
		client.setOperatingSystem(st.nextToken());
		client.setClientName(st.nextToken());
		clients.add(client);
	}
}
