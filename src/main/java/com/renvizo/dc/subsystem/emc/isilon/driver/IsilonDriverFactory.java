/*
 * Driver factory for Isilon clusters that detects the OneFS release over a remote command
 * connection and maps it to one of the versions in supportedVersions. It also acts as the
 * IsilonConnector handed to IsilonCommandExecutor. Its execute runs over a RemoteHost created
 * lazily from driverConfig and cached until closeConnection. getDriverVersion runs the osrelease
 * command, parses its first line, records a readable version string and drops the cached
 * connection in its finally before returning or throwing.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import com.renvizo.dc.spi.driver.BaseDriverFactory;
import com.renvizo.dc.spi.driver.DriverConfig;
import com.renvizo.dc.spi.driver.DriverException;
import com.renvizo.dc.spi.protocolHandler.RemoteHost;
import com.renvizo.dc.util.LogWriter;

import java.io.BufferedReader;
import java.io.File;
import java.util.Arrays;

public class IsilonDriverFactory
        extends BaseDriverFactory
        implements IsilonConnector
{
    protected static final int VENDOR_ID = 225;

    public static final String[] ISILON_OSTYPE_COMMAND = new String[]{"sudo", "isi", "version", "ostype"};
    public static final String[] ISILON_VERSION_COMMAND = new String[]{"sudo", "isi", "version", "osrelease"};
    public static final String[] ISILON_BUILD_COMMAND = new String[]{"sudo", "isi", "version", "osbuild"};

    private RemoteHost remoteHost = null;
    private File rawdataDirectory = null;

    /**
     * Constructor
     */
    public IsilonDriverFactory()
    {
        super();
        subsystemVendor = "emc";
        subsystemProduct = "Isilon";
        // These keys are exactly the values parseVersionString can return.
        supportedVersions = new String[]{"65", "70", "71"};
        subSystemVersionString = "";
    }

    /**
     * Translate this DriverConfig to a RemoteHost instance.
     *
     * @param dc The DriverConfig to translate.
     * @return The new RemoteHost instance.
     */
    public static RemoteHost getRemoteHost(DriverConfig dc)
    {
        // Host, user and password come straight from the driver configuration; the other
        // constructor arguments and the protocol code are fixed.
        RemoteHost remoteHost = new RemoteHost(
                dc.getSubSystemAddress(), null, dc.getOriginalUserId(), dc.getOriginalPassword(), 2, null);
        remoteHost.setProtocol(1);
        return remoteHost;
    }

    /**
     * @inheritDoc
     */
    protected String getDriverVersion()
            throws DriverException
    {
        String driverVersion = null;

        String cmdOutput = null;

        try {
            IsilonCommandExecutor executor = new IsilonCommandExecutor(this);
            try {
                BufferedReader bin = executor.execute(ISILON_VERSION_COMMAND);
                try {
                    // Only the first output line is examined; empty output gives null here and
                    // then the version failure below.
                    cmdOutput = bin.readLine();
                    driverVersion = parseVersionString(cmdOutput);
                }
                catch(Exception e) {
                    LogWriter.log.error(
                            "Exception thrown when executing " + Arrays.toString(ISILON_VERSION_COMMAND)
                            + ", message is " + e.getMessage());
                    // Rethrown so the outer handler logs it again and converts it; the nested
                    // finally blocks still close the reader and then the executor.
                    throw e;
                }
                finally {
                    bin.close();
                }
            }
            finally {
                executor.close();
            }

            if(driverVersion == null) {
                // Unrecognised output such as v8.0 lands here; this DriverException is itself
                // caught by the handler below and goes through the same conversion.
                throw new DriverException(
                        "Failed to determine version of Isilon cluster at " + driverConfig.getSubSystemAddress()
                        + " from the command " + Arrays.toString(ISILON_VERSION_COMMAND) + ". Output was " + cmdOutput,
                        "ISILON_FAILED_VERSION");
            }

            return driverVersion;
        }
        catch(Exception x) {
            LogWriter.log.error(
                    "Failed to determine version of Isilon cluster at " + driverConfig.getSubSystemAddress()
                    + " from the command " + Arrays.toString(ISILON_VERSION_COMMAND) + ". Output was " + cmdOutput);
            // IsilonDriver.throwKnownDriverException is consulted first; if it returns, the
            // generic DriverException with code ISILON_FAILED_VERSION is thrown.
            IsilonDriver.throwKnownDriverException(x);
            throw new DriverException(x,
                    "ISILON_FAILED_VERSION");
        }
        finally {
            closeConnection();
        }
    }

    private String parseVersionString(String output)
    {
        String driverVersion = null;
        if(output != null) {
            // Matches on prefix: v6.5 through v6.9 map to 65, v7.0 to 70, any other v7 to 71, and
            // anything else to null.
            if(output.startsWith("v6.5") || output.startsWith("v6.6")
                    || output.startsWith("v6.7") || output.startsWith("v6.8") || output.startsWith("v6.9"))
            {
                driverVersion = "65";
            }
            else if(output.startsWith("v7.0")) {
                driverVersion = "70";
            }
            else if(output.startsWith("v7")) {
                driverVersion = "71";
            }
            // Set for any non-null output, recognised or not, so the version string shows what the
            // cluster printed.
            subSystemVersionString = "running " + output + " of OneFS";
        }
        return driverVersion;
    }

    protected RemoteHost getConnection()
    {
        if(remoteHost == null) {
            remoteHost = getRemoteHost(driverConfig);
        }
        return remoteHost;
    }

    protected void closeConnection()
    {
        // The field is cleared before close, so a close that throws still leaves no stale host
        // cached.
        RemoteHost temp = remoteHost;
        remoteHost = null;
        if(temp != null) temp.close();
    }

    @Override
    public BufferedReader execute(String command)
            throws Exception
    {
        return getConnection().execute(command);
    }

    @Override
    public File getRawDataDirectory()
    {
        // A found directory is cached; a null result is looked up again on the next call.
        if(rawdataDirectory == null) {
            rawdataDirectory = IsilonCommandExecutor.findRawDataDirectory(driverConfig);
        }
        return rawdataDirectory;
    }
}
