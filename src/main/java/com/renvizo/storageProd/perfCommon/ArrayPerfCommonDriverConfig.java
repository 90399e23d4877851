package com.renvizo.storageProd.perfCommon;

/**
 * Where and as whom ArrayPerfCommonDriver reaches its CIM agent; the credentials stay as
 * configured (obfuscated) and are cleared only when the connection is made.
 */
public class ArrayPerfCommonDriverConfig {
	private final String cimAgentAddress;
	private final String cimNameSpace;
	private final String encryptedCimAgentUserName;
	private final String encryptedCimAgentPassword;

	public ArrayPerfCommonDriverConfig(String cimAgentAddress, String cimNameSpace, String encryptedCimAgentUserName,
			String encryptedCimAgentPassword) {
		this.cimAgentAddress = cimAgentAddress;
		this.cimNameSpace = cimNameSpace;
		this.encryptedCimAgentUserName = encryptedCimAgentUserName;
		this.encryptedCimAgentPassword = encryptedCimAgentPassword;
	}

	public String getCimAgentAddress() {
		return cimAgentAddress;
	}

	public String getCimNameSpace() {
		return cimNameSpace;
	}

	public String getEncryptedCimAgentUserName() {
		return encryptedCimAgentUserName;
	}

	public String getEncryptedCimAgentPassword() {
		return encryptedCimAgentPassword;
	}
}
