package com.renvizo.driver;

import com.renvizo.dc.confGen.config.SubSystemConnection;

import java.util.Hashtable;
import java.util.Properties;

/**
 * Holds what every legacy driver keeps (configuration, domain, instance, device name) so a driver
 * only adds its own collection calls and its vendor id.
 */
public abstract class BaseDriver implements Driver, ActivityNotifier {

	protected Properties props = null;
	protected long domainId;
	protected long instanceId;
	/** Name of the device (server address) the driver talks to; also its instance name. */
	protected String instanceName = null;
	private SubSystemConnection subSystemConfig = null;
	private Hashtable childThreadWatchList = null;
	private long lastActiveTime = System.currentTimeMillis();

	public void init() throws Exception {
	}

	public void setConfig(Properties aoProps) {
		props = aoProps;
	}

	public Properties getConfig() {
		return props;
	}

	public boolean validate(StringBuffer messages) throws Exception {
		return true;
	}

	public void setSubSystemConfig(SubSystemConnection aoConnection) {
		subSystemConfig = aoConnection;
	}

	public SubSystemConnection getSubSystemConfig() {
		return subSystemConfig;
	}

	public long getDomainId() {
		return domainId;
	}

	public void setDomainId(long alDomainId) {
		domainId = alDomainId;
	}

	public String getDeviceName() {
		return instanceName;
	}

	public void setDeviceName(String asDeviceName) {
		instanceName = asDeviceName;
	}

	public String getInstanceName() {
		return getDeviceName();
	}

	public void setInstanceName(String asInstanceName) throws Exception {
		setDeviceName(asInstanceName);
	}

	public long getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(long alInstanceId) {
		instanceId = alInstanceId;
	}

	public String getVendorVersion() {
		return null;
	}

	public String getVendorSoftwareHome() {
		return null;
	}

	public void unload() throws Exception {
	}

	/** A base driver runs no command processes, so there is nothing to stop. */
	public String initiateChildThreadShutdown(String childThreadClassName) {
		return null;
	}

	public Hashtable getChildThreadWatchList() {
		return childThreadWatchList;
	}

	public void setChildThreadWatchList(Hashtable childThreadWatchList) {
		this.childThreadWatchList = childThreadWatchList;
	}

	public void markActive() {
		lastActiveTime = System.currentTimeMillis();
	}
}
