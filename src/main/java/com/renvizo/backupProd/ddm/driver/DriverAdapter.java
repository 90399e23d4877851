package com.renvizo.backupProd.ddm.driver;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.driver.Driver;
import com.renvizo.driver.DriverManager;

import java.io.File;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Adapter that registers itself with DriverManager and keeps the driver's properties, domain ID,
 * instance identity and child thread watch list. Most service methods do nothing or return fixed
 * values.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class DriverAdapter implements Driver {

	/** Driver properties. */
	public Properties props = null;

	/** Domain ID. */
	private long domainId;

	/** Table containing child threads and their corresponding process monitors. */
	private Hashtable childThreadWatchList = null;

	/** Instance ID. */
	private long instanceId;

	private String userName;
	private String password;

	/** Instance name. */
	private String instanceName;
	private static String appHome = null;
	public static final String separator = File.separator;

	/** Vendor ID. */
	private static int VENDOR_ID = 32;


	// Only this constructor registers with DriverManager and resolves the host name. The
	// two-argument constructor does neither, so instanceName stays null there.
	public DriverAdapter() {

		LogWriter.log.debug("Going to Register with the DriverManager.");

	    //initialize the instance name
		try {
			// Any failure to resolve the local host name falls back to "localhost".
			instanceName = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			instanceName = "localhost";
		}

		//register the driver with the driver manager
		DriverManager.registerDriver(this);
	}

	// The new instance gets this domainId and the same Properties object, not a copy. It is not
	// registered and has no instance name, instance ID or watch list.
	public DriverAdapter newInstance() {

		return new DriverAdapter(domainId, props);
	}

	/**
	 * Creates a new driver instance.
	 *
	 * @param domainId the domain ID
	 * @param props the driver configuration properties
	 */
	public DriverAdapter(long domainId, Properties props) {
		this.domainId = domainId;
		this.props = props;
	}

	/**
	 * Initializes the driver resources.
	 *
	 * @throws Exception in case of any unexpected error
	 */
	public void init() throws Exception {
	}

	/**
	 * Sets the configuration parameters for the driver.
	 *
	 * @param aoProps the configuration
	 */
	public void setConfig(Properties aoProps) {
		this.props = aoProps;

		// appHome is static, so a call on any instance changes it for all of them. It is null when
		// the RENVIZO_HOME system property is not set.
		this.appHome = System.getProperty("RENVIZO_HOME");
	}

	/**
	 * Validates whether the specified configuration will allow access to the service as desired.
	 *
	 * @param validityError out parameter containing the error message
	 * @return true if the configuration is valid, false otherwise
	 * @throws Exception in case of any unexpected failure
	 */
	public boolean validate(StringBuffer validityError) throws Exception {
		// Always reports the configuration as valid and never writes to validityError.
		return true;
	}

	/**
	 * Gets the configuration parameters for the driver.
	 *
	 * @return the configuration
	 */
	public Properties getConfig() {
		return props;
	}

	/**
	 * Sets the subsystem configuration for the driver.  This may be set by the
	 * adapter using the driver to indicate if some agents are running,  some
	 * information about proxies, etc.  This can be used by a driver to determine
	 * hints about what the present condition of the subsystem is (e.g. shared
	 * resources for which service is presently attached to, etcs.)
	 */
	public void setSubSystemConfig(SubSystemConnection subsys) {
	}

	/**
	 * Gets the subsystem configuration for the driver.  This may be set by the
	 * adapter using the driver to indicate if some agents are running,  some
	 * information about proxies, etc.  This can be used by a driver to determine
	 * hints about what the present condition of the subsystem is (e.g. shared
	 * resources for which service is presently attached to, etcs.)
	 */
	public SubSystemConnection getSubSystemConfig() {
		return null;
	}

	/**
	 * Gets the domain ID.
	 *
	 * @return the domain ID
	 */
	public long getDomainId() {
		return domainId;
	}

	/**
	 * Sets the domain ID.
	 *
	 * @param alDomainId the domain ID
	 */
	public void setDomainId(long alDomainId) {
		this.domainId = alDomainId;
	}

	/**
	 * Gets the instance name.
	 *
	 * @return the instance name
	 */
	public String getInstanceName() {
		return instanceName;
	}

	/**
	 * Sets the instance name.
	 *
	 * @param instanceName the instance name
	 * @throws Exception in case of any unexpected failure
	 */
	public void setInstanceName(String instanceName) throws Exception {
		// props must already be set, by setConfig or the constructor. With null props this throws
		// NullPointerException before the instance name is stored.
		this.userName = props.getProperty("userId");
		this.password = props.getProperty("password");
		this.instanceName = instanceName;
	}

	/**
	 * Gets the instance ID.
	 *
	 * @return the instance ID
	 */
	public long getInstanceId() {
		return instanceId;
	}

	/**
	 * Sets the instance ID.
	 *
	 * @param alInstanceId the instance ID
	 */
	public void setInstanceId(long alInstanceId) {
		instanceId = alInstanceId;
	}

	/**
	 * Gets the vendor ID.
	 *
	 * @return the vendor ID
	 */
	public int getVendorId() {
		return VENDOR_ID;
	}

	/**
	 * Gets the vendor version.
	 *
	 * @return the vendor version
	 */
	public String getVendorVersion() {
		return null;
	}

	/**
	 * Gets the vendor software home.
	 *
	 * @return the vendor software home
	 */
	public String getVendorSoftwareHome() {
		return null;
	}

	/**
	 * Unloads the driver resources.
	 *
	 * @throws Exception in case of any unexpected failure
	 */
	public void unload() throws Exception {
	}

	/**
	 * Initiates the child thread shutdown.
	 *
	 * @param childThreadClassName the name of the class that defines the child
	 *                             thread
	 * @return the information about the underlying command process, if any
	 */
	public String initiateChildThreadShutdown(String childThreadClassName) {

		// The watch list must have been set through setChildThreadWatchList before this call, or
		// get throws NullPointerException.
		ChildThreadMonitor childMonitor = (ChildThreadMonitor) childThreadWatchList.get(childThreadClassName);
		if (childMonitor != null) {
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).setStopChildThread(true);
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().stop();

			// Returns "commandId|runtime". The stop flag and the process monitor stop both run
			// before the runtime is read.
			return ((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getProcess().getCommandId() + "|" +
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName)).getProcessMonitor().getCommandRuntimeTillStop();
		} else {
			// An unknown class name is not an error: it is logged and the caller gets null.
			LogWriter.log.info("No running processes found for ChildThread: " + childThreadClassName);
			return null;
		}

	}

	/**
	 * Gets the child thread watch list.
	 *
	 * @return the child thread watch list
	 */
	public Hashtable getChildThreadWatchList() {
		return childThreadWatchList;
	}

	/**
	 * Sets the child thread watch list.
	 *
	 * @param childThreadWatchList the child thread watch list
	 */
	public void setChildThreadWatchList(Hashtable childThreadWatchList) {
		this.childThreadWatchList = childThreadWatchList;
	}
}
