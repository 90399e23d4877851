/*
 * Standalone tool that logs into a 3PAR array over SSH and runs a fixed list of CLI commands, then
 * runs two more commands for every virtual volume it finds. main turns its three arguments into
 * Properties, builds a driver (which registers with DriverManager), resolves the version-specific
 * driver and gives it a client, then runs each command through executeCommand. The showvv output
 * is read back from the client's replay, parsed as a table, and each row's Name drives showld and
 * showvvpd. The nested client puts raw-data files under a cmdline path. It also makes sure helper
 * scripts exist in a bin directory, copying them from classpath resources.
 */
package com.renvizo.storageProd.hp.hp3Par;

import com.renvizo.dc.framework.collector.UserConfigurableParam;
import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.util.HostParamUtil;
import com.renvizo.dc.util.FileUtils;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.dc.util.common.driver.cli.CLIObject;
import com.renvizo.dc.util.common.driver.cli.CLIParser;
import com.renvizo.dc.util.common.driver.cli.CLIParserTable;
import com.renvizo.dc.util.common.utils.RuntimeIOException;
import com.renvizo.dc.util.common.utils.StreamUtils;
import com.renvizo.driver.DriverManager;
import com.renvizo.driver.VersionedDriver;
import com.renvizo.driver.cli.CLIClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * This class is to be used to execute CLI commands on the Smartstart 3PAR
 * Management controller.
 * 
 */
public class Hp3ParCLIExtraction extends Hp3ParDriver implements DependancyWatcher {
	public static final String separator = File.separator;
	private static int VENDOR_ID = 241;
	/**
	 * Static, so every instance shares it; both setConfig and main overwrite it from the
	 * RENVIZO_HOME system property.
	 */
	public static String appHome = null;
	private String instanceName;
	private Hashtable<String, DependancyWatcher> childThreadWatchList = null;
	private long instanceId;
	public String userName;
	public String password;
	/**
	 * Stays 22 unless setConfig is given a serverPort that parses as an integer.
	 */
	private int serverPort = 22;
	private CLIClient client = null;

	/**
	 * getDriverClasses returns this list, which holds only this class, so version resolution has
	 * only this class to choose from.
	 */
	private final static List<Class<? extends Hp3ParDriver>> HP3PAR_DRIVERS = new ArrayList<Class<? extends Hp3ParDriver>>();
	static {
		HP3PAR_DRIVERS.add(Hp3ParCLIExtraction.class);
	}

	/**
	 * constructor
	 **/
	public Hp3ParCLIExtraction() {
		// Only the no-argument constructor registers with DriverManager; the two-argument one
		// stores domain and props without parsing them.
		LogWriter.log.debug("Going to Register with the DriverManager.");
		
		// Register the Driver with DriverManager
		DriverManager.registerDriver(this);
	}

	/**
	 * constructor
	 **/
	public Hp3ParCLIExtraction(long collectorDomainId, Properties props) {
		setDomainId(collectorDomainId);
		this.props = props;
	}

	@Override
	public void init() throws Exception {
	}

	// Called by the user. Specifies all configuration parameters used by the driver.
	@Override
	public void setConfig(Properties props) {
		LogWriter.log.debug("props=" + props);
		this.props = props;
		
		appHome = System.getProperty("RENVIZO_HOME");

		// main stores the credentials after StringConv.processText, and they are read back here
		// with clearText.
		userName = StringConv.clearText(props.getProperty("userId"));
		password = StringConv.clearText(props.getProperty("password"));
		instanceName = props.getProperty("serverAddress");

		// A missing or empty serverPort keeps the default; "2222" sets 2222; "abc" throws
		// NumberFormatException, which is caught, so the port stays 22 and a warning is logged.
		if (props.getProperty("serverPort") != null && !props.getProperty("serverPort").equals("")) {
			try {
				serverPort = Integer.valueOf(props.getProperty("serverPort"));
			} catch (Exception e) {
				LogWriter.log.warn("serverPort is not of correct form, defaulting to " + serverPort);
			}
		}
	}

	/**
	 * method implementation from DependancyWatcher interface.
	 **/
	@Override
	public boolean lostInterest(String dependancy) {
		return false;
	}

	/**
	 * method implementation from DependancyWatcher interface.
	 **/
	@Override
	public void registerDependancies(String[][] dependancies) {
	}

	/**
	 * method implementation from DependancyWatcher interface.
	 **/
	@Override
	public void registerInterest(String[] dependors) {
	}

	@Override
	protected Hp3ParDriver getDefaultDriver(final Set<String> actualVersions) {
		// No fallback driver is offered when no version matches.
		return null;
	}

	@Override
	public boolean isSuitable() {
		return true;
	}

	@Override
	protected List<Class<? extends Hp3ParDriver>> getDriverClasses() {
		return HP3PAR_DRIVERS;
	}

	@Override
	public int getVendorId() {
		return 0;
	}

	/**
	 * client must already be set; only main assigns it. The result is closed at once, and output
	 * is read back later only through getReplayReader.
	 */
	public void executeCommand(String commandString) throws Exception {
		System.out.println("Executing command..." + commandString);
		LogWriter.log.debug("Executing command..." + commandString);
		client.execute(commandString).close();
	}
	

	public static void main(String[] args) {
        appHome = System.getProperty("RENVIZO_HOME");

        // Initialize Metadata Logger
        LogWriter.init(System.getProperty("RENVIZO_HOME") + separator + "mbs"
                + separator + "conf" + separator + "metadatalogger.xml");
        
        // Exactly three arguments are accepted; any other count prints usage and exits with status
        // 0.
        if (args.length != 3) {
            System.out.println("Usage: cli_commands.[bat|sh] userName password 3ParSMIAgentIPAddress List");
            System.out.println("Ex: cli_commands.[bat|sh] admin password 172.16.1.73");
            System.exit(0);
        }
        System.setProperty("validate", "2");
        ValidateUtil.initValidateFlag(args);
        
        Properties props = new Properties();
        props.put("userId", StringConv.processText(args[0]));
        props.put("password",    StringConv.processText(args[1]));
        props.put("RENVIZO_HOME", appHome);
        props.put("serverAddress", args[2]);

        if (args.length > 3)
            props.put("serverPort", args[3]);
        
        HostParamUtil.setUserConfigurableParam(UserConfigurableParam.getInstance());

        Hp3ParDriver driver = null;        
        // Constructing with no arguments registers this instance with DriverManager before
        // setConfig parses the props.
        VersionedDriver<Hp3ParDriver> driverHandle = new Hp3ParCLIExtraction();
        driverHandle.setConfig(props);

			// Both showpd variants are run, one with RPM/Capacity and one with
			// Speed_KRPM/Total_Chunk columns. The long showvv string must stay identical to the
			// one replayed below, or the replay lookup will not find its output.
			String commands[] = { "showversion", 
					"showsys -d", 
					"showdate", 
					"showhost -d",
					"showpd -showcols CagePos,Node_WWN,Id,Type,Nrm_Used_OK,Nrm_Used_Fail,Nrm_Unused_Free,Nrm_Unused_Uninit,Nrm_Unused_Fail,Spr_Used_OK,Spr_Used_Fail,Spr_Unused_Free,Spr_Unused_Uninit,Spr_Unused_Fail,Rd_CErr,Rd_UErr,Wr_CErr,Wr_UErr,State,Detailed_State,Port_A0,Port_B0,Port_A1,Port_B1,Path_A0,Path_B0,Path_A1,Path_B1,RPM,FW_Rev,Model,Serial,Manuf,Capacity,Size_MB",
					"showpd -showcols CagePos,Node_WWN,Id,Type,Nrm_Used_OK,Nrm_Used_Fail,Nrm_Unused_Free,Nrm_Unused_Uninit,Nrm_Unused_Fail,Spr_Used_OK,Spr_Used_Fail,Spr_Unused_Free,Spr_Unused_Uninit,Spr_Unused_Fail,Rd_CErr,Rd_UErr,Wr_CErr,Wr_UErr,State,Detailed_State,Port_A0,Port_B0,Port_A1,Port_B1,Path_A0,Path_B0,Path_A1,Path_B1,Speed_KRPM,FW_Rev,Model,Serial,Manuf,Total_Chunk,Size_MB",
					"showpdch",
					"showvlun -lvw",
					"showvlun -showcols Domain,FailedPathPolicy,Host_WWN,HostDevName,HostName,Lun,MonIntervalSecs,Multipathing,Port,Type,VV_WWN,VVName",
					"showvv -showcols Name,Id,UsrCPG,SnpCPG,VSize_MB,VV_WWN,Usr_Rsvd_MB,SctSz,Type,State,Detailed_State,Rd,Prov,Adm_RawRsvd_MB,Adm_Rsvd_MB,Snp_RawRsvd_MB,Tot_RawRsvd_MB,Usr_RawRsvd_MB,Snp_Rsvd_MB,Snp_Used_MB,Copied_MB,CreationTime,Mstr,Domain,Limit_Snp_Perc,Limit_Usr_Perc,ExpirationTime,Warn_Snp_Perc,Limit_Snp_Perc,Warn_Usr_Perc,Limit_Usr_Perc,Adm_Used_MB,Usr_Used_MB",
					"showvv -showcols Name,VV_WWN,Id",
					"showport", 
					"showport -rcip", 
					"showport -rcfc", 
					"showport -sfp", 
					"showport -c", 
					"showport -par", 
					"showport -iscsiname", 
					"showport -state",
					"showsysmgr", 
					"shownet", 
					"showversion -b", 
					"shownode -i", 
					"shownode -verbose", 
					"shownode",
					"shownode -s", 
					"shownode -cpu", 
					"showcpg", 
					"showcpg -sdg", 
					"showcpg -r",
					"showfirmwaredb",
					"showcage -d", 
					"showld -d", 
					"showld -p",  
					"showld -s",
					"showhostset", 
					
					"statport -iter 1 -d 120 -rw", 
					"statvv -iter 1 -d 120 -rw" };
		try {
		    // The array address becomes the instance name before version resolution.
		    driverHandle.setInstanceName(args[2]);   	
	        driver = driverHandle.getCorrectDriverVersion(null);
			// If resolution returns another driver class, the ClassCastException reaches the outer
			// catch.
			Hp3ParCLIExtraction driverCLI = (Hp3ParCLIExtraction) driver;
            // The port is fixed at 22 with SSH and a Unix shell here.
            driverCLI.client = new Hp3ParCLIExtractionClient("logarrayCLI", args[2],
        			driverCLI.userName, driverCLI.password, 22, CLIClient.OS.Unix, CLIClient.Protocol.SSH);
		    try {
				for (String command : commands)
					try {
						driverCLI.executeCommand(command);
					} catch (DataCollectionException x) {
						System.out.println(x);
					}
				
				BufferedReader br = new BufferedReader(driverCLI.client.getReplayReader("showvv -showcols Name,Id,UsrCPG,SnpCPG,VSize_MB,VV_WWN,Usr_Rsvd_MB,SctSz,Type,State,Detailed_State,Rd,Prov,Adm_RawRsvd_MB,Adm_Rsvd_MB,Snp_RawRsvd_MB,Tot_RawRsvd_MB,Usr_RawRsvd_MB,Snp_Rsvd_MB,Snp_Used_MB,Copied_MB,CreationTime,Mstr,Domain,Limit_Snp_Perc,Limit_Usr_Perc,ExpirationTime,Warn_Snp_Perc,Limit_Snp_Perc,Warn_Usr_Perc,Limit_Usr_Perc,Adm_Used_MB,Usr_Used_MB"));
				List<CLIObject> vvs = null;
				try {
					CLIParser parser = new CLIParserTable(br);
					// The table ends at the first line starting with eight hyphens.
					parser.setTermination("^--------.*");
					vvs = parser.parse();
				} finally {
					br.close();
				}

					LogWriter.log.debug("Now loop through vvs and run showld -vv and showvvpd");
					// The raw cast treats each parsed CLIObject as a Map so Name can be read by
					// column.
					for (Map<String, String> vv : (List<Map<String, String>>) (List) vvs) {
						// NOTE: Do not allow quiet failures for the following commands.
						String showld = "showld -d -vv " + vv.get("Name");
						String showvvpd = "showvvpd " + vv.get("Name");
						// No per-command catch here, so one failing volume stops the loop for all
						// remaining volumes.
						driverCLI.executeCommand(showld);
						driverCLI.executeCommand(showvvpd);
					}

			} finally {
		    	// Runs on success or failure, so the SSH session is always released.
		    	driverCLI.client.close();
		    }

		} catch (Exception e) {
			LogWriter.log.error("Error caught in main", e);
			e.printStackTrace();
		}

		// Exits with status 0 even after an error.
		System.exit(0);
	}

	/**
	 * Keeps the parent client's behaviour and changes only where raw data is written.
	 */
	private static class Hp3ParCLIExtractionClient extends Hp3ParCLIClient {
		public Hp3ParCLIExtractionClient(String childThread, String host, String username, String password, Integer port, CLIClient.OS os, CLIClient.Protocol protocol) {
			super(childThread, host, username, password, port, os, protocol);
		}
		
		@Override
		protected String getRawdataFilename(String command) {
			String filename = super.getRawdataFilename(command);
			
			File f = new File(filename);
			File dir = f.getParentFile();
			// The parent directory of the base file name gives the command name, e.g. d/showpd/out
			// yields showpd.
			String commandName = dir.getName();
			
			File binDir = FileUtils.makePath(getRawdataDirectory(), "bin");
			File functions = FileUtils.makePath(binDir, "functions.sh");
			File bin = FileUtils.makePath(binDir, commandName);
			// Each script is copied only when absent, so existing files are kept: one shared
			// functions.sh and one copy of command.sh per command name.
			if (!functions.exists())
				copyBinFile("functions.sh", functions);
			if (!bin.exists())
				copyBinFile("command.sh", bin);
			
			// The parent's file name is passed through makePath with cmdline as the leading part.
			filename = FileUtils.makePath("cmdline", filename).toString();
			return filename;
		}
		
		/**
		 * Creates missing parent directories and copies a resource found relative to this class's
		 * package; an IOException is rethrown unchecked as RuntimeIOException.
		 */
		private void copyBinFile(String resource, File outFile) {
			try {
				outFile.getParentFile().mkdirs();
				InputStream in = getClass().getResourceAsStream("resources/" + resource);
				FileOutputStream fout = new FileOutputStream(outFile);
				try {
					StreamUtils.copy(in, fout);
				} finally {
					fout.close();
				}
			} catch (IOException x) {
				throw new RuntimeIOException(x);
			}
		}
	}
}
