/*
 * Runs 3PAR CLI commands over one lazily created SSH client and turns their output into table
 * rows, the release version, the serial number and per-volume I/O statistics. Table commands go
 * through execute and a table parser, free-form ones through lines; both wrap failures other than
 * DriverException in a DriverException naming the command and instance. unload closes the client
 * so the next call opens a new one.
 */
package com.renvizo.storageProd.hp.hp3Par;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.common.driver.DriverException;
import com.renvizo.dc.util.common.driver.cli.CLIObject;
import com.renvizo.dc.util.common.driver.cli.CLIParser;
import com.renvizo.dc.util.common.driver.cli.CLIParserTable;
import com.renvizo.driver.cli.CLIClient;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 3PAR driver that reads the array through its CLI over SSH. The version drivers of the family
 * differ in the showpd columns they ask for and read.
 */
public class Hp3ParDriverCLI extends Hp3ParDriver {
	private static final long serialVersionUID = 1L;

	private final static List<Class<? extends Hp3ParDriver>> DRIVERS = new ArrayList<Class<? extends Hp3ParDriver>>();
	static {
		// The only version driver listed; getDriverClasses hands this list to the versioned driver
		// selection.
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
			// Port 22 unless serverPort is non-empty; text that is not an integer makes
			// Integer.parseInt throw.
			if (props.getProperty("serverPort") != null && props.getProperty("serverPort").length() > 0)
				port = Integer.parseInt(props.getProperty("serverPort"));
			// The host is instanceName, and the user ID and password pass through
			// StringConv.clearText before the client gets them.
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
			// Parsing stops at the first line that begins with eight dashes.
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
		// For a line "Release version 2.3.1 (MU2)" this keeps "2.3.1"; if several lines match, the
		// last wins, and version stays null if none does.
		for (String line : lines("showversion")) {
			if (line.trim().startsWith("Release version"))
				version = line.trim().substring("Release version".length()).trim().split("\\s+")[0];
		}
	}

	/** The serial number that "showsys -d" reports. */
	public String getSystemSerialNumber() throws Exception {
		for (String line : lines("showsys -d")) {
			// Returns the text after the first colon of the first matching line, so "Serial
			// Number: 1234567" gives "1234567"; null if no line matches.
			if (line.trim().startsWith("Serial Number"))
				return line.substring(line.indexOf(':') + 1).trim();
		}
		return null;
	}

	/**
	 * The read and write statistics of each volume over one sample of intervalSec seconds
	 * ("statvv -rw": a line "time date" then per volume the rows r, w and t of I/O per second,
	 * KBytes per second and service time in ms, each Cur Avg Max, Cur Avg Max, Cur Avg), as totals
	 * of the interval.
	 */
	public List<DriverTransferObject> getVolumeStatistics(int intervalSec) throws Exception {
		List<DriverTransferObject> stats = new ArrayList<DriverTransferObject>();
		Map<String, DriverTransferObject> byName = new LinkedHashMap<String, DriverTransferObject>();
		Calendar end = null;
		for (String line : lines("statvv -iter 1 -d " + intervalSec + " -rw")) {
			String[] t = line.trim().split("\\s+");
			// Only the first line that starts with a time and a date sets the end of the interval.
			if (end == null && t.length >= 2 && t[0].matches("\\d+:\\d+:\\d+") && t[1].matches("\\d+/\\d+/\\d+")) {
				end = Calendar.getInstance();
				end.setTime(new SimpleDateFormat("HH:mm:ss MM/dd/yyyy").parse(t[0] + " " + t[1]));
			}
			// Keeps rows with at least ten tokens, r, w or t as the second and a number as the
			// third; headers and other lines are skipped.
			if (t.length < 10 || !t[1].matches("[rwt]") || !t[2].matches("[\\d.]+"))
				continue;
			DriverTransferObject stat = byName.get(t[0]);
			if (stat == null) {
				stat = new DriverTransferObject();
				stat.put("lun_object_id", t[0]);
				stat.put("interval_sec", Long.valueOf(intervalSec));
				byName.put(t[0], stat);
				stats.add(stat);
			}
			String rw = t[1].equals("r") ? "read" : t[1].equals("w") ? "write" : "total";
			// Rates per second become interval totals: with intervalSec 60 and a current rate of
			// 120.5, the I/O count is round(7230.0) = 7230; t[5] is the current KBytes rate and
			// t[8] the current service time.
			long ios = Math.round(Double.parseDouble(t[2]) * intervalSec);
			long kbytes = Math.round(Double.parseDouble(t[5]) * intervalSec);
			stat.put(rw + "_io_response_time", Math.round(Double.parseDouble(t[8])));
			// A t row sets total_io and total_io_response_time; the kbytes keys come only from r
			// and w rows.
			if (rw.equals("total"))
				stat.put("total_io", ios);
			else {
				stat.put(rw + "_io", ios);
				stat.put("kbytes_" + (rw.equals("read") ? "read" : "written"), kbytes);
			}
		}
		for (DriverTransferObject stat : stats) {
			if (end != null) {
				// Every record gets the same end Calendar object and its own start, end minus
				// intervalSec; without a timestamp line no dates are set.
				Calendar start = (Calendar) end.clone();
				start.add(Calendar.SECOND, -intervalSec);
				stat.put("start_date", start);
				stat.put("statistic_date", end);
			}
		}
		return stats;
	}

	private List<String> lines(String command) throws Exception {
		List<String> lines = new ArrayList<String>();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(getClient().execute(command));
			for (String line; (line = reader.readLine()) != null;)
				lines.add(line);
		} catch (DriverException x) {
			throw x;
		} catch (Exception x) {
			throw new DriverException(command + " failed on " + instanceName, x);
		} finally {
			if (reader != null)
				reader.close();
		}
		return lines;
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
		// Integer division drops the fraction: 572325 MB gives 558.
		return diskDrive.getLong("Size_MB") / 1024L;
	}

	public void unload() throws Exception {
		if (client != null)
			client.close();
		// Clearing the field lets getClient build a new client on the next call.
		client = null;
	}
}
