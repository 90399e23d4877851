/*
 * IBM VIO driver: reads the managed frames of an HMC or IVM, their logical partitions, and the
 * virtual SCSI server adapters and target devices of each VIO server, over SSH from the HMC or IVM
 * command line. With -Dvalidate=2 each command's output is recorded in the rawdata folder; with
 * -Dvalidate=3 it is read back from there instead of the host.
 */
package com.renvizo.driver.virtualization.ibmvio;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.renvizo.dc.confGen.hostResourceConfig.Host;
import com.renvizo.dc.spi.msgLogTrace.DataCollectionFindPathsFailureException;
import com.renvizo.dc.spi.msgLogTrace.DataCollectionNoPathsFoundException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.RawDataWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;
import com.renvizo.driver.BaseDriver;
import com.renvizo.driver.virtualization.Partition;
import com.renvizo.driver.virtualization.VirtualizationDriver;
import com.renvizo.driver.virtualization.VirtualizationSystem;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;

public class IBMVIODriver extends BaseDriver implements VirtualizationDriver {
	private static final int VENDOR_ID = 52;
	private static final String LSMAP = "lsmap -all -field svsa physloc clientid vtd status lun backing -fmt :";

	private Session session = null;
	/** True when the management host is an IVM (commands run without a frame), false for an HMC. */
	private boolean ivm = false;
	private List<Map<String, String>> vioManagedFrameList = null;
	private VIOVirtualizationSystem virtualizationSystem = null;

	public int getVendorId() {
		return VENDOR_ID;
	}

	/**
	 * Opens the SSH session to the management host (the instance name) with the configured user and
	 * password; its key must be listed in ~/.ssh/known_hosts. Nothing is opened when rawdata is
	 * replayed.
	 */
	public void initConnections(Host hostConfig) throws Exception {
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			return;
		}
		JSch jsch = new JSch();
		jsch.setKnownHosts("~/.ssh/known_hosts");
		session = jsch.getSession(StringConv.plainText(props.getProperty("userId")), getInstanceName(), Integer.parseInt(props.getProperty("serverPort", "22")));
		session.setPassword(StringConv.plainText(props.getProperty("password")));
		session.setConfig("StrictHostKeyChecking", "yes");
		session.connect();
	}

	public void unload() throws Exception {
		if (session != null) {
			session.disconnect();
		}
		session = null;
	}

	/**
	 * Tells an HMC (lshmc answers) from an IVM (lsdev -virtual answers) and lists the frames it
	 * manages. False when neither command answers.
	 */
	public boolean findVIOManagedFrames() throws DataCollectionNoPathsFoundException, DataCollectionFindPathsFailureException {
		List<String> frames = null;
		try {
			ivm = execute("lshmc", null, "lshmc -V") == null;
			if (ivm && execute("lsdev", null, "lsdev -virtual") == null) {
				return false;
			}
			frames = execute("lssyscfg_sys", null, "lssyscfg -r sys -F name,serial_num");
		} catch (Exception e) {
			throw new DataCollectionFindPathsFailureException(MsgConstants.MsgType.CONNECTION_FAILURE, "Listing the managed frames of " + getInstanceName() + " failed: " + e);
		}
		if (frames == null) {
			throw new DataCollectionNoPathsFoundException(MsgConstants.MsgType.DATA_CAPTURE_FAILURE, "lssyscfg -r sys failed on " + getInstanceName());
		}
		vioManagedFrameList = table(frames, "name,serial_num");
		return true;
	}

	public List<Map<String, String>> getVioManagedFrameList() {
		return vioManagedFrameList;
	}

	/**
	 * Builds the virtualization system of one frame: every logical partition, and for each VIO
	 * server its virtual SCSI server adapters with their target devices (lsmap).
	 */
	public void processCollection(String frameName, String serialNum) throws Exception {
		virtualizationSystem = null;
		VIOVirtualizationSystem system = new VIOVirtualizationSystem();
		system.setName(frameName);
		system.setSerialNumber(serialNum);
		system.setParentName(getInstanceName());
		String[] frame = { frameName };
		String frameOption = ivm ? "" : " -m \"" + frameName + "\"";
		List<String> lines = execute("lssyscfg_lpar", frame, "lssyscfg -r lpar" + frameOption + " -F name,lpar_id,lpar_env,state,os_version");
		if (lines == null) {
			throw new Exception("lssyscfg -r lpar failed for frame " + frameName);
		}
		for (Map<String, String> lpar : table(lines, "name,lpar_id,lpar_env,state,os_version")) {
			VIOPartitionProfile profile = new VIOPartitionProfile();
			profile.setName(lpar.get("name"));
			profile.setLparId(lpar.get("lpar_id"));
			profile.setLparEnv(lpar.get("lpar_env"));
			profile.setState(lpar.get("state"));
			profile.setOsVersion(lpar.get("os_version"));
			Partition partition = "vioserver".equals(lpar.get("lpar_env")) ? new VIOServer() : new com.renvizo.virtualization.VirtualMachine();
			partition.setName(lpar.get("name"));
			partition.setMor(lpar.get("lpar_id"));
			partition.setParentName(frameName);
			partition.setPartitionProfile(profile);
			if (partition instanceof VIOServer && "Running".equals(lpar.get("state"))) {
				String[] params = { frameName, lpar.get("name") };
				List<String> lsmapLines = execute("lsmap", params, ivm ? LSMAP : "viosvrcmd" + frameOption + " -p \"" + lpar.get("name") + "\" -c \"" + LSMAP + "\"");
				((VIOServer) partition).getVirtualScsiAdapters().addAll(parseLsmap(lsmapLines));
			}
			system.getLpars().add(partition);
		}
		virtualizationSystem = system;
	}

	/**
	 * One adapter a line: "vhost0:physloc:0x00000003" followed by vtd:status:lun:backing for each
	 * target device mapped to it.
	 */
	static List<VirtualScsiAdapter> parseLsmap(List<String> lines) {
		List<VirtualScsiAdapter> adapters = new ArrayList<VirtualScsiAdapter>();
		for (String line : lines == null ? new ArrayList<String>() : lines) {
			String[] fields = line.trim().split(":", -1);
			if (fields.length < 3 || !fields[0].startsWith("vhost")) {
				continue;
			}
			VirtualScsiAdapter adapter = new VirtualScsiAdapter();
			adapter.setName(fields[0]);
			adapter.setPhysLoc(fields[1]);
			adapter.setClientPartitionId(fields[2]);
			for (int i = 3; i + 3 < fields.length; i += 4) {
				VirtualTargetDevice vtd = new VirtualTargetDevice();
				vtd.setName(fields[i]);
				vtd.setStatus(fields[i + 1]);
				vtd.setLun(fields[i + 2]);
				vtd.setBackingDevice(fields[i + 3]);
				adapter.getTargets().add(vtd);
			}
			adapters.add(adapter);
		}
		return adapters;
	}

	public VirtualizationSystem getVirtualizationSystem() {
		return virtualizationSystem;
	}

	/** Rows of a "-F a,b,c" listing, as maps from field name to value. */
	private static List<Map<String, String>> table(List<String> lines, String fields) {
		String[] names = fields.split(",");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (String line : lines) {
			if (line.trim().length() == 0) {
				continue;
			}
			String[] values = line.split(",", names.length);
			Map<String, String> row = new HashMap<String, String>();
			for (int i = 0; i < values.length; i++) {
				row.put(names[i], values[i].trim());
			}
			rows.add(row);
		}
		return rows;
	}

	/**
	 * Output lines of a command on the management host, or null when it ends with an error. The
	 * output is recorded as dataType (with params) for the host, and read back from there when
	 * rawdata is replayed.
	 */
	private List<String> execute(String dataType, String[] params, String command) throws Exception {
		String output = null;
		LogWriter.log.debug("Running on " + getInstanceName() + ": " + command);
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			output = (String) RawDataWriter.readResponseFromFile(getInstanceName(), dataType, params);
		} else {
			ChannelExec channel = (ChannelExec) session.openChannel("exec");
			try {
				channel.setCommand(command);
				InputStream in = channel.getInputStream();
				channel.connect();
				output = IOUtils.toString(in, "UTF-8");
				while (!channel.isClosed()) {
					Thread.sleep(50);
				}
				if (channel.getExitStatus() != 0) {
					LogWriter.log.info(command + " on " + getInstanceName() + " exited with " + channel.getExitStatus() + ": " + output);
					output = null;
				}
			} finally {
				channel.disconnect();
			}
			RawDataWriter.serializeData(getInstanceName(), output, dataType, params);
		}
		return output == null ? null : Arrays.asList(output.split("\r?\n"));
	}
}
