package com.renvizo.storageProd.hp.hp3Par;

import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.common.driver.DriverException;
import com.renvizo.dc.util.common.driver.cli.CLIObject;
import com.renvizo.dc.util.common.driver.cli.CLIParser;
import com.renvizo.dc.util.common.driver.cli.CLIParserTable;
import com.renvizo.driver.cli.CLIClient;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 3PAR driver that reads the array through its CLI over SSH. The version drivers of the family
 * differ in the showpd columns they ask for and read.
 */
public class Hp3ParDriverCLI extends Hp3ParDriver {
	private static final long serialVersionUID = 1L;

	private final static List<Class<? extends Hp3ParDriver>> DRIVERS = new ArrayList<Class<? extends Hp3ParDriver>>();
	static {
		DRIVERS.add(Hp3ParDriverCLI2_3_1.class);
	}

	/** Size of a chunklet in MB. */
	protected long chunkSize = 256L;
	private String version = null;
	private CLIClient client = null;

	protected boolean isSuitable() throws Exception {
		return false;
	}

	protected List<Class<? extends Hp3ParDriver>> getDriverClasses() {
		return DRIVERS;
	}

	protected Hp3ParDriver getDefaultDriver(Set<String> actualVersions) {
		return null;
	}

	public String getActualVersion() {
		return version;
	}

	public String getVersion() {
		return version;
	}

	protected synchronized CLIClient getClient() {
		if (client == null) {
			int port = 22;
			if (props.getProperty("serverPort") != null && props.getProperty("serverPort").length() > 0)
				port = Integer.parseInt(props.getProperty("serverPort"));
			client = new Hp3ParCLIClient(getChildThread() == null ? getClass().getSimpleName() : getChildThread(), instanceName, StringConv.clearText(props.getProperty("userId")),
					StringConv.clearText(props.getProperty("password")), port, CLIClient.OS.Unix, CLIClient.Protocol.SSH);
		}
		return client;
	}

	/** The rows of a table the command prints. */
	protected List<CLIObject> execute(String command) throws Exception {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(getClient().execute(command));
			CLIParser parser = new CLIParserTable(reader);
			parser.setTermination("^--------.*");
			return parser.parse();
		} catch (DriverException x) {
			throw x;
		} catch (Exception x) {
			throw new DriverException(command + " failed on " + instanceName, x);
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	/** Reads the release of the CLI ("Release version 2.3.1 ..."). */
	protected void showversion() throws Exception {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(getClient().execute("showversion"));
			for (String line; (line = reader.readLine()) != null;) {
				if (line.trim().startsWith("Release version"))
					version = line.trim().substring("Release version".length()).trim().split("\\s+")[0];
			}
		} catch (DriverException x) {
			throw x;
		} catch (Exception x) {
			throw new DriverException("showversion failed on " + instanceName, x);
		} finally {
			if (reader != null)
				reader.close();
		}
	}

	protected List<CLIObject> showpd() throws Exception {
		return showpd("showpd");
	}

	protected List<CLIObject> showpd(String command) throws Exception {
		return execute(command);
	}

	protected Long getDriveRPM(final CLIObject diskDrive) {
		return diskDrive.getLong("RPM");
	}

	/** In GB. */
	protected Long getRawCapacity(final CLIObject diskDrive) {
		return diskDrive.getLong("Size_MB") / 1024L;
	}

	public void unload() throws Exception {
		if (client != null)
			client.close();
		client = null;
	}
}
