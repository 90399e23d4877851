/*
 * Abstract base for an Isilon collection driver. init stores the config and node address, builds
 * the command executor, stamps the collection start time and, when raw data dumping is on, clears
 * the raw data directory. Subclasses supply getData and getSupportedOperations, and run commands
 * either through the executor or directly over a RemoteHost connection that is opened on first use
 * and cached. unload closes that connection and then the executor. A static helper walks exception
 * chains and maps them to the error codes declared at the top.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import com.renvizo.dc.framework.collector.probe.GenericProbe;
import com.renvizo.dc.spi.driver.Driver;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.driver.ValidationStatus;
import com.renvizo.dc.spi.protocolHandler.RemoteHost;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.ExceptionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.regex.Pattern;

/**
 * Driver is a class which actually implements Isilon connectivity.
 * <p/>
 * Method unload closes the connection to Isilon.
 * Call to execute is performed through getData, which must then both - execute the command and process its result
 */


public abstract class IsilonDriver implements Driver, IsilonConnector {

	/**
	 * Error codes carried by DriverException; within this class only the connection and
	 * authentication codes are ever set, by throwKnownDriverException.
	 */
	public static final String ISILON_FAILED_CONNECTION = "ISILON_FAILED_CONNECTION";
	public static final String ISILON_FAILED_AUTHENTICATION = "ISILON_FAILED_AUTHENTICATION";
	public static final String ISILON_FAILED_VERSION = "ISILON_FAILED_VERSION";
	public static final String ISILON_FAILED_SNMP = "ISILON_FAILED_SNMP";

    // Driver items
    private DriverConfig driverConfig = null;
    /**
     * Stays -1 until setDomainId is called.
     */
    private long domainId = -1;
    private String connectNodeAddress = null;

	/** Makes it possible to gain access to the Isilon cluster */
	private RemoteHost remoteHost = null;
	/**
	 * Filled by getRawDataDirectory on first lookup and reused afterwards.
	 */
	private File rawdataDirectory = null;

	/** This object is used to perform the actual connection with the actual Isilon. */
    protected IsilonCommandExecutor executor = null;

    /**
     * Null before init; set once per init from the wall clock.
     */
    private Timestamp collectionStart = null;


    /**
     * Called when the driver is being loaded for collection.
     * Objects which are to be shared by all calls to getData() are loaded in this call.
     * @param objDriverConfig The set of properties required to connect to the Isilon cluster.
     * @throws DriverException
     */
    public void init(DriverConfig objDriverConfig) throws DriverException {
        LogWriter.log.debug("Initializing Driver");

        driverConfig = objDriverConfig;
        connectNodeAddress = driverConfig.getSubSystemAddress();

        // All connectivity to the actual Isilon device is made through this object
        executor = createExecutor();
        this.collectionStart = new Timestamp(System.currentTimeMillis());

        // Old raw data is only deleted when dumping of raw data is selected
		if ( isDumpingRawData() ) {
            // deleteOldRawData resolves the directory from the config assigned above, so
            // driverConfig must be set before this call.
            deleteOldRawData();
		}
    }

    protected IsilonCommandExecutor createExecutor() {
        // Passes this driver as the IsilonConnector the executor works with.
        return new IsilonCommandExecutor(this);
    }

    protected void deleteOldRawData() {
        // Hands the absolute path of the resolved raw data directory to a recursive delete.
        FileUtils.recursiveDelete(new File(this.getRawDataDirectory().getAbsolutePath()));
    }

    public Timestamp getCollectionStart() { return collectionStart; }

    public void unload() throws DriverException {
        LogWriter.log.debug("Unloading Driver");

        // Close the remote connection
		closeConnection();
        try {
            // closeConnection runs first, so the remote connection is released even when closing
            // the executor fails; that IOException is then wrapped in a DriverException.
            executor.close();
        } catch (IOException x) {
            throw new DriverException(x);
        }
    }

    /**
     * Validates the connection to the Isilon cluster.
     *
     * @param objDriverConfig The driver configuration information.
     * @return Always null, as no validation is performed.
     * @throws DriverException
     */
    public ValidationStatus validateConnection(DriverConfig objDriverConfig) throws DriverException {
        LogWriter.log.debug("Validate Connection");
        // TODO: this is just a stub
        return null;
    }

    /**
     * The information contained here is used to populate the data which indicates what the Isilon cluster can support.
     *
     * @param objDriverConfig The configuration information of the Isilon cluster being monitored.
     */
	public abstract Iterator getSupportedOperations(final DriverConfig objDriverConfig);

    public DriverConfig getConfig() {
        return driverConfig;
    }

    public String getConnectNodeAddress() {
        return connectNodeAddress;
    }

    /**
     * Used to retrieve data about a particular Entity
     *
     * @param   strEntity
     *          The entity whose data is requested
     * @param   objEntityConfig
     *          Contains the data *necessary* to determine and populate the data for an entity
     *
     * @return  The requested data
     */
    public abstract Object getData(final String strEntity, final Object... objEntityConfig) throws DriverException;

    /**
     * @return A unique identifier for this data center. This may be persisted with the data collected by this driver.
     */
    public long getDomainId(){ return domainId; }

    //This is used to set the domain id
    public void setDomainId(long alDomainId){ domainId = alDomainId; }

    public int getVendorId() { return IsilonDriverFactory.VENDOR_ID; }

    public DriverConfig getDriverConfig() {
        return driverConfig;
    }

    public void setDriverConfig(DriverConfig driverConfig) {
        this.driverConfig = driverConfig;
    }

    /**
     * Returns a connection to the Isilon cluster, creating it on first use.
     * @return The remote connection.
     */
    protected RemoteHost getConnection() {
    	// Opens through the factory only when nothing is cached; later calls reuse the same
    	// connection until closeConnection clears the field.
    	if (remoteHost == null) {
			remoteHost = IsilonDriverFactory.getRemoteHost(getConfig());
		}
		return remoteHost;
    }

    protected void closeConnection() {
		RemoteHost temp = remoteHost;
		// The field is cleared before close is called, so a later getConnection always opens a
		// fresh connection, even if close throws.
		remoteHost = null;
		if ( temp != null) {
			temp.close();
		}
    }

    /**
     * Returns a reader object for the output of a command run over the Isilon connection.
     *
     * @param command The command to be executed
     * @return The reader object, from which a response can be retrieved.
     * @throws Exception In the case of an IO error
     */
    @Override
    public BufferedReader execute(String command) throws Exception {
        // The caller reads the command's output from the returned reader.
        return getConnection().execute(command);
    }

    @Override
    public File getRawDataDirectory() {
        if (rawdataDirectory == null) {
            this.rawdataDirectory = IsilonCommandExecutor.findRawDataDirectory(this.getConfig());
        }
        return this.rawdataDirectory;
    }

    public BufferedReader execute(String... cmd) throws Exception {
        return executor.execute(cmd);
    }

    public BufferedReader executeNoLog(String... cmd) throws Exception {
        // Differs from execute(String...) only by passing false as the executor's leading flag.
        return executor.execute(false, cmd);
    }

    // Get the flag which indicates whether we should write raw data file or not
    public boolean isDumpingRawData() {
		// Both flags are read from static state on IsilonCommandExecutor, so every driver instance
		// sees the same values.
		return IsilonCommandExecutor.isDumpingRawData();
	}

    public boolean isReplayingRawData() {
		return IsilonCommandExecutor.isReplayingRawData();
	}

    /**
     * Matched anywhere in a message and ignoring case, so "auth fail", "AuthFail" and
     * "Authentication failed" all match; "fail" also matches the start of "failed".
     */
    private static final Pattern CONNECTION_AUTH_FAIL_PATTERN = Pattern.compile("auth(?:entication)? ?fail(?:ure)?", Pattern.CASE_INSENSITIVE);

    /**
     * Walks a chain of wrapped exceptions and throws a DriverException with a known error code, if one is found in the
     * chain or can be derived from it. This allows knowledge of some failure types to be determined earlier in the execution stack.
     * @param exc
     * @throws DriverException
     */
    public static void throwKnownDriverException(Throwable exc) throws DriverException {
        // Steps from the given exception down its getCause links to the root, and the first link
        // that qualifies decides the outcome.
        for (Throwable t = exc; t != null; t = t.getCause()) {
            if (t instanceof DriverException) {
                DriverException dx = (DriverException) t;
                // A DriverException that already has a code is rethrown unchanged; one without a
                // code still goes through the message check below.
                if ( dx.getErrCode() != null ) {
                    throw dx;
                }
            }
            try {
                // The message test comes before the type test, so a SocketException whose message
                // reports an auth failure yields the authentication code. The new exception always
                // wraps the outer exc, not the link t being examined.
                if (t.getMessage() != null && CONNECTION_AUTH_FAIL_PATTERN.matcher(t.getMessage()).find()) {
                    throw new DriverException(exc, ISILON_FAILED_AUTHENTICATION);
                }
                if (t instanceof SocketException) {
                    throw new DriverException(exc, ISILON_FAILED_CONNECTION);
                }
            }
            catch (DriverException x) {
                // This catch only sees the two exceptions created in the try, so the one rethrown
                // above keeps its full stack trace. If no link matches, the method returns
                // normally and the caller must handle the original exception itself.
                ExceptionUtils.trimStackTraceToMethod(x, 1);
                throw x;
            }
        }
    }

    public static void main( String[] args ) throws IOException
    {
		// Command-line launch is delegated entirely to GenericProbe.
		GenericProbe.main(args);
    }
 }
