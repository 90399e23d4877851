package com.renvizo.dc.upgrader;

import java.io.File;

/**
 * An upgrade bundle unzipped under upgrade/staging/<version>. The bundle holds its Ant control
 * file (control.xml), its library.xml, its version.txt ("version|timestamp") and, once the control
 * file has run, status.txt with the status the control file wrote ("finish" or SUCCESS on success).
 */
public class BundleFileInformation {

	private static final String CONTROL_FILE = "control.xml";
	private static final String VERSION_FILE = "version.txt";
	private static final String STATUS_FILE = "status.txt";

	private String bundleFileName;
	private String fileVersion;
	private String unzippedBundleFileDirectory;

	public BundleFileInformation(String bundleFileName, String fileVersion, String unzippedBundleFileDirectory) {
		this.bundleFileName = bundleFileName;
		this.fileVersion = fileVersion;
		this.unzippedBundleFileDirectory = unzippedBundleFileDirectory;
	}

	public String getBundleFileName() {
		return bundleFileName;
	}

	public String getFileVersion() {
		return fileVersion;
	}

	public String getUnzippedBundleFileDirectory() {
		return unzippedBundleFileDirectory;
	}

	public String getAntControlFileAbsolutePath() {
		return new File(unzippedBundleFileDirectory, CONTROL_FILE).getAbsolutePath();
	}

	public String getVersionFromVersionTextFile() {
		return UpgradeManagerUtil.readFirstLineFormTextFile(new File(unzippedBundleFileDirectory, VERSION_FILE).getAbsolutePath());
	}

	/** NOT_STARTED when the control file wrote no status. */
	public String getStatusFromAntTask() {
		String status = UpgradeManagerUtil.readFirstLineFormTextFile(new File(unzippedBundleFileDirectory, STATUS_FILE).getAbsolutePath());
		return status == null ? "NOT_STARTED" : status.trim();
	}
}
