/*
 * Holds plugin catalog entries that the driver supplies itself. Each constant fixes a pid number,
 * version, pid, description, content, encryption mode and five support flags, read back through
 * plain getters. The one constant, DUMMY, is the entry for activities whose plugin the MCDB
 * catalog does not name.
 */
package com.renvizo.dc.subsystem.emc.avamar.driver;

/**
 * Plugins that the driver adds to the plugin catalog itself. DUMMY stands for activities whose
 * plugin the MCDB plugin catalog does not name.
 */
public enum AvamarPlugin {

	/**
	 * DUMMY has pid number 0, version "0.0", empty content and encryption mode, and all five flags
	 * false, so it claims no kind of target support.
	 */
	DUMMY(0, "0.0", "0-Unknown", "Unknown plugin", "", false, false, false, false, "", false);

	private final Integer pidNumber;
	private final String version;
	private final String pid;
	private final String description;
	private final String content;
	private final boolean includeImplicitByDefault;
	private final boolean implicitTargetSupported;
	private final boolean explicitTargetSupported;
	private final boolean multipleTargetsSupported;
	private final String encryptionMode;
	private final boolean multipleRestoreTargetsSupported;

	/**
	 * pidNumber is boxed once here, so getPidNumber returns the same Integer on each call; the
	 * other arguments are stored as given.
	 */
	private AvamarPlugin(int pidNumber, String version, String pid, String description, String content,
			boolean includeImplicitByDefault, boolean implicitTargetSupported, boolean explicitTargetSupported,
			boolean multipleTargetsSupported, String encryptionMode, boolean multipleRestoreTargetsSupported) {
		this.pidNumber = Integer.valueOf(pidNumber);
		this.version = version;
		this.pid = pid;
		this.description = description;
		this.content = content;
		this.includeImplicitByDefault = includeImplicitByDefault;
		this.implicitTargetSupported = implicitTargetSupported;
		this.explicitTargetSupported = explicitTargetSupported;
		this.multipleTargetsSupported = multipleTargetsSupported;
		this.encryptionMode = encryptionMode;
		this.multipleRestoreTargetsSupported = multipleRestoreTargetsSupported;
	}

	public Integer getPidNumber() { return pidNumber; }
	public String getVersion() { return version; }
	public String getPid() { return pid; }
	public String getDescription() { return description; }
	public String getContent() { return content; }
	public boolean isIncludeImplicitByDefault() { return includeImplicitByDefault; }
	public boolean isImplicitTargetSupported() { return implicitTargetSupported; }
	public boolean isExplicitTargetSupported() { return explicitTargetSupported; }
	public boolean isMultipleTargetsSupported() { return multipleTargetsSupported; }
	public String getEncryptionMode() { return encryptionMode; }
	public boolean isMultipleRestoreTargetsSupported() { return multipleRestoreTargetsSupported; }
}
