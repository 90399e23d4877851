/*
 * Collects configuration data from an enterprise storage system by running its command-line client
 * and parsing the XML it prints. Each query method builds a command string and turns it into an
 * argument vector through getCommand. getResponse runs it and keeps only the lines inside the
 * IRETURNVALUE element, and getDataFromXML turns that text into a list of handler objects through
 * a fresh DataParser. The static ValidateUtil.validate mode chooses one of three paths: read live
 * output, read live output and also save it under RENVIZO_HOME/mbs/rawdata, or replay a saved
 * file. setConfig or main must fill the connection fields before any query runs, because
 * getCommand reads them on every call.
 */
package com.renvizo.storageProd.ibm.enterprise;

import com.renvizo.dc.confGen.config.SubSystemConnection;
import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.util.ChildThreadMonitor;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.OperatingSystem;
import com.renvizo.dc.util.StringConv;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.DriverManager;
import com.renvizo.driver.storageAdaptor.ibm.enterprise.IBMEnterpriseStorageDriver;
import com.renvizo.driver.storageAdaptor.ibm.enterprise.IBMEnterpriseStorageFacilityImageHandler;
import com.renvizo.driver.storageAdaptor.ibm.enterprise.IBMEnterpriseVolumeGroupHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.helpers.DefaultHandler;

public class IBM6EnterpriseDriver implements IBMEnterpriseStorageDriver {

	private long domainId;
	/**
	 * This is the default target address until setConfig, setInstanceName or main replaces it. It
	 * also begins every raw-data file name, so a replay run must use the same address as the run
	 * that saved the files.
	 */
	private String instanceName = "172.16.1.73";

	/**
	 * Maps a child thread class name to its ChildThreadMonitor. It stays null until
	 * setChildThreadWatchList is called, and initiateChildThreadShutdown looks entries up in it
	 * with no null check.
	 */
	private Hashtable childThreadWatchList = null;

	private long instanceId;
	public static int VENDOR_ID = 25;

	private static String appHome = null;
	private String commandHome = null;
	/**
	 * Static, so getConfig on any instance returns the Properties from the last setConfig call
	 * made on any instance.
	 */
	public static Properties props = null;
	public final static String separator = File.separator;
	/**
	 * These defaults are replaced by setConfig or by main, and getCommand passes whatever values
	 * are current as the -user and -passwd arguments.
	 */
	private String userName = "root";
	private String password = "changeme";
	/**
	 * Static and written by setCfgFile and main, so a new profile name applies to every driver
	 * instance in the process, not only the one it was set through.
	 */
	public static String cfgFile = "dscli.profile";
	public static String field3 = null;

	private static int validation = -1;
	public static int index = -1;

	/**
	 * Each construction registers the new instance with DriverManager, so creating a driver has a
	 * side effect beyond building the object.
	 */
	public IBM6EnterpriseDriver() throws Exception {
		// Register with the Driver Mgr
		LogWriter.log.debug("Going to Register with the DriverManager.");
		DriverManager.registerDriver(this);
	}

	@Override
	public boolean validate(StringBuffer messages) throws Exception {
		// Always reports success and leaves messages untouched; nothing about the connection or
		// configuration is checked here.
		return true;
	}

	@Override
	public void setOutputFormatToXml() throws Exception {
		// The parsed response is thrown away; only an exception from getResponse signals that the
		// format switch failed.
		String cmd = "setoutput -fmt xml";
		getResponse(getCommand(cmd));
		LogWriter.log.info("Setting it to XML Format");
	}

	/**
	 * This method retrieves details from lssi command.
	 * 
	 * @return ArrayList containing details of storage image id list
	 * @throws Exception
	 */
	// lssi-l
	@Override
	public ArrayList getStorageImageIDs() throws Exception {
		// The file key is the address, an underscore, the command text and ".out"; address A gives
		// "A_lssi -l.out". Save mode writes this name and replay mode reads the same name back, so
		// the command text must stay the same between the two runs.
		String cmd = "lssi -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		// In replay mode no command runs; the saved text goes to the same XML parsing used for
		// live output.
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				// The raw output is saved before parsing, so it is kept even when getDataFromXML
				// then throws on it.
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves the DSCLI version from the -ver command.
	 * 
	 * @return ArrayList containing the version details
	 * @throws Exception
	 */
	// -ver -l
	@Override
	public ArrayList getVersion() throws Exception {
		// Unlike the other queries, this one has a fallback for output that has no IRETURNVALUE
		// block, and it catches every Exception instead of passing it on.
		String cmd = "-ver -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		ArrayList ibmVersion = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {

			try {
				response = DataParser.readResponseFromFile(dataTypeStr);
				// A non-empty saved file is parsed as XML; an empty one falls back to
				// DataParser.readResponseForIBMVersion, which reads the same file name.
				if (response != null && !response.equals("")) {
					if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
						writeResponseToFile(response, dataTypeStr);
					}
					ibmVersion = getDataFromXML(response);
				} else {
					ibmVersion = DataParser
							.readResponseForIBMVersion(dataTypeStr);
				}

			} catch (Exception e) {
				// Any Exception yields a list holding one version handler whose version text is
				// empty, so callers always get exactly one entry instead of an exception.
				ibmVersion = new ArrayList();
				IBM6EnterpriseVersionHandler_CEC version = new IBM6EnterpriseVersionHandler_CEC();
				version.setLmcver("");
				ibmVersion.add(version);
			}

			return ibmVersion;

		}

		else // if the collection is getting done
		{
			try {
				response = getResponse(getCommand(cmd));

				// getResponse returns an empty string when no IRETURNVALUE block was printed. In
				// that case the command runs a second time, and getResponseForIBMVersion scans its
				// plain-text output.
				if (response != null && !response.equals("")) {
					if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
						writeResponseToFile(response, dataTypeStr);
					}
					ibmVersion = getDataFromXML(response);
				} else {
					ibmVersion = getResponseForIBMVersion(getCommand(cmd),
							dataTypeStr);

				}

			} catch (Exception e) {
				// This is the same one-entry fallback as the replay branch, so a failed live query
				// and a failed replay look alike to the caller.
				ibmVersion = new ArrayList();
				IBM6EnterpriseVersionHandler_CEC version = new IBM6EnterpriseVersionHandler_CEC();
				version.setLmcver("");
				ibmVersion.add(version);
			}

			return ibmVersion;
		}
	}

	/**
	 * This method retrieves details from lssu command.
	 * 
	 * @return ArrayList containing details of storage unit list
	 * @throws Exception
	 */
	// lssu-l
	@Override
	public ArrayList getStorageUnit() throws Exception {
		// This query takes no device id, so its file key depends only on the address.
		String cmd = "lssu -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from lsarray command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of getArraysList
	 * @throws Exception
	 */
	// lsarray-l
	@Override
	public ArrayList getArraysList(String deviceId) throws Exception {
		// The device id goes between -dev and -l. getCommand splits on single spaces, so an id
		// containing a space becomes two arguments, while the file key still holds the id as
		// written.
		String cmd = "lsarray -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from lsstgencl command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of lsstgencl list
	 * @throws Exception
	 */
	@Override
	public ArrayList getStorageEnclosuresList(String deviceId) throws Exception {
		// Here the id follows the -l flag instead of a -dev option. The flag layout differs
		// between queries and is part of the file key, so changing it also changes the file name
		// that replay looks for.
		String cmd = "lsstgencl -l " + deviceId;
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from frameenclosure command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of frameenclosure list
	 * @throws Exception
	 */
	@Override
	public ArrayList getFrameEnclosuresList(String deviceId) throws Exception {
		// Uses the same "-l id" layout as the storage enclosure query. With an empty id the split
		// drops the trailing empty word, so the client receives only "lsframe -l".
		String cmd = "lsframe -l " + deviceId;
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from deviceAdaptors command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of deviceAdaptors list
	 * @throws Exception
	 */
	@Override
	public ArrayList getDeviceAdaptorsList(String deviceId) throws Exception {
		// A null deviceId is concatenated as the text "null", so the client receives that word as
		// the id instead of the method failing here.
		String cmd = "lsda -l " + deviceId;
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from disk drive command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of diskdrive list
	 * @throws Exception
	 */
	@Override
	public ArrayList getDiskDriveModulesList(String deviceId) throws Exception {
		// The disk drive query follows the "-l id" layout; its saved file name differs from the
		// others only by the command word and the id.
		String cmd = "lsddm -l " + deviceId;
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from hba command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of hba list
	 * @throws Exception
	 */
	@Override
	public ArrayList getHostAdapterList(String deviceId) throws Exception {
		String cmd = "lshba -l " + deviceId;
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			// Save mode writes whatever getResponse returned, including an empty string when no
			// IRETURNVALUE block was printed.
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from ioport command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of ioport list
	 * @throws Exception
	 */
	@Override
	public ArrayList getIOPortList(String deviceId) throws Exception {
		// This uses the "-dev id -l" layout shared by the array, host connection, host type, array
		// site, rank, pool, address group, logical subsystem, volume and volume group queries.
		String cmd = "lsioport -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from hostconnect command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of hostconnect list
	 * @throws Exception
	 */
	@Override
	public ArrayList getHostConnectList(String deviceId) throws Exception {
		String cmd = "lshostconnect -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from hosttype command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of hosttype list
	 * @throws Exception
	 */
	@Override
	public ArrayList getHostTypeList(String deviceId) throws Exception {
		// Replay reads the file whose name embeds this exact device id, so replaying with a
		// different image id looks up a different file.
		String cmd = "lshosttype -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from arraysite command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of arraysite list
	 * @throws Exception
	 */
	@Override
	public ArrayList getArraySiteList(String deviceId) throws Exception {
		// Runs in main after the host type query and before the array query; main only sequences
		// the calls and passes no data between them.
		String cmd = "lsarraysite -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from rank command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of rank list
	 * @throws Exception
	 */
	@Override
	public ArrayList getRankList(String deviceId) throws Exception {
		// Like every query here, no result is cached; each call runs getResponse again and builds
		// a new list.
		String cmd = "lsrank -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from extpool command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of extpool list
	 * @throws Exception
	 */
	@Override
	public ArrayList getExtpoolList(String deviceId) throws Exception {
		// The pool list comes back exactly as DataParser builds it from the XML; this method does
		// no filtering or sorting.
		String cmd = "lsextpool -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from address group command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of address group list
	 * @throws Exception
	 */
	@Override
	public ArrayList getAddrGrpList(String deviceId) throws Exception {
		String cmd = "lsaddressgrp -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));

			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from logical subsystems command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of logical subsystems list
	 * @throws Exception
	 */
	@Override
	public ArrayList getLogicalSubsytemList(String deviceId) throws Exception {
		// For address A and device D the file key is "A_lslss -dev D -l.out", space included.
		String cmd = "lslss -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from fbvol command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of fbvol list
	 * @throws Exception
	 */
	@Override
	public ArrayList getFBlockList(String deviceId) throws Exception {
		String cmd = "lsfbvol -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			// The parsed list is returned without further processing; its element types are
			// whatever DataParser builds for this XML.
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from CKDvol command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of CKDvol list
	 * @throws Exception
	 */
	@Override
	public ArrayList getCKDBlockList(String deviceId) throws Exception {
		String cmd = "lsckdvol -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from vol grp command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @return ArrayList containing details of vol grp list
	 * @throws Exception
	 */
	@Override
	public ArrayList getVolumeGrpList(String deviceId) throws Exception {
		// main casts each element of this list to the volume group handler and reads its group id
		// for getLunMapList, so the parser must produce those objects for this command.
		String cmd = "lsvolgrp -dev " + deviceId + " -l";
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;
		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method retrieves details from lunmap command.
	 * 
	 * @param deviceId
	 *            deviceId
	 * @param volGrpId
	 *            volume group id
	 * @return ArrayList containing details of lunmap list
	 * @throws Exception
	 */
	@Override
	public ArrayList getLunMapList(String deviceId, String volGrpId)
			throws Exception {
		// Both ids become part of the command and the file key, so each volume group gets its own
		// saved file, for example "A_showvolgrp -dev D -lunmap V1.out".
		String cmd = "showvolgrp -dev " + deviceId + " -lunmap " + volGrpId;
		String dataTypeStr = instanceName + "_" + cmd + ".out";
		String response = null;

		if (ValidateUtil.validate == ValidateUtil.READ_FILE_DATA_VERBOSE) {
			response = DataParser.readResponseFromFile(dataTypeStr);
			return getDataFromXML(response);
		} else {
			response = getResponse(getCommand(cmd));
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
				writeResponseToFile(response, dataTypeStr);
			}
			return getDataFromXML(response);
		}
	}

	/**
	 * This method writes the response to a file for corresponding dataTypeStr.
	 * 
	 * @param response
	 *            The xml format response
	 * @param dataType
	 *            The dataTypeStr of a response
	 */
	private void writeResponseToFile(String response, String dataType) {

		// If RENVIZO_HOME is not set, string concatenation makes the path begin with
		// "null/mbs/rawdata/".
		String filePath = System.getProperty("RENVIZO_HOME") + "/mbs/rawdata/"
				+ dataType;
		PrintWriter pWriter = null;
		try {
			// FileWriter replaces an existing file with the same key, so each save keeps only the
			// latest output.
			FileWriter writer = new FileWriter(filePath);
			pWriter = new PrintWriter(writer);
			pWriter.print(response);
			pWriter.flush();
			if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE)
				LogWriter.log.info("RAWFILE: " + filePath);
		} catch (Exception e) {
			// A failure is only logged and collection continues without the saved copy.
			LogWriter.log.error("Unable to save response to file." + filePath);
		} finally {
			// Closing the PrintWriter also closes the FileWriter it wraps. If the FileWriter could
			// not be created, pWriter is still null and nothing is closed.
			if (pWriter != null) {
				pWriter.close();
			}
		}
	}

	/**
	 * @param xmlData
	 *            The xml response
	 * @return List containing the parsed data for the elements of the
	 *         DSCLI command.
	 * @throws Exception
	 */

	private ArrayList getDataFromXML(String xmlData) throws Exception {

		ArrayList data = null;

		DefaultHandler poXMLDocHandler = null;
		// A new handler for each call keeps results from different commands apart. getData is read
		// only after parse returns, when the whole document has been processed.
		poXMLDocHandler = new DataParser();

		// setFeature throws when the parser implementation does not recognise a feature name, and
		// that would make every query fail before any parsing.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// never resolve external entities or DTDs
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		SAXParser xmlParser = null;

		xmlParser = factory.newSAXParser();
		// The text is encoded as UTF-8 bytes before parsing. Input that is empty or not well
		// formed makes parse throw, and the exception reaches the caller.
		xmlParser.parse(new ByteArrayInputStream(xmlData.getBytes("UTF8")),
				poXMLDocHandler);
		data = ((DataParser) poXMLDocHandler).getData();

		return data;
	}

	/**
	 * Hides the password inside a command line before it is reported.
	 */
	private String maskPassword(String command) {
		// With no password there is nothing to hide. Calling replace with an empty target would
		// insert the mask between every pair of characters, so the command is returned unchanged.
		if (password == null || password.isEmpty()) {
			return command;
		}
		// Every occurrence is masked, including matches inside other arguments that happen to
		// contain the same text.
		return command.replace(password, "****");
	}

	/**
	 * This method is used to get a xml response for the given command.
	 */
	private String getResponse(String[] command) throws Exception {
		CommandExec aoExec = new CommandExec();
		BufferedReader catalogFileIn = null;
		try {
			catalogFileIn = aoExec.getBufferedReaderFromLocal(command);
			StringBuffer asStr = new StringBuffer();
			String asLine = "";
			// isWithin is set on the opening tag line and cleared only after the closing tag line
			// is appended, so both tag lines are kept. Output lines "x", "<IRETURNVALUE>", "<a/>",
			// "</IRETURNVALUE>", "y" give "<IRETURNVALUE><a/></IRETURNVALUE>". Lines are trimmed
			// and joined with no separators, and several blocks are appended one after another.
			boolean isWithin = false;
			while ((asLine = catalogFileIn.readLine()) != null) {
				if (asLine.trim().startsWith("<IRETURNVALUE>")) {
					isWithin = true;
				}
				if (isWithin) {
					asStr.append(asLine.trim());
				}
				if (isWithin && asLine.trim().startsWith("</IRETURNVALUE>")) {
					isWithin = false;
				}
			}
			// Empty output is logged but still returned, so the caller receives "" rather than an
			// exception from this method.
			if (("").equals(asStr.toString())) {
				LogWriter.log.error("No data returned");
			}
			return asStr.toString();
		} catch (Exception e) {
			// The catch only logs; control leaves through finally and reaches the throw below.
			LogWriter.log.error("Unable to parse the xml."
					+ aoExec.toString());
		} finally {
			if (catalogFileIn != null) {
				try {
					catalogFileIn.close();
				} catch (Exception ioe) {

				}
			}
		}
		// Reached only when the try block threw, because a successful read returns from inside it.
		// The password is masked before the command is put into the message.
		throw new Exception("No data returned for the command" + maskPassword(String.join(" ", command)));
	}

	/**
	 * This method is used to get a string response for the IBM Version.
	 */
	private ArrayList getResponseForIBMVersion(String[] command, String dataTypeStr) throws Exception {
		CommandExec aoExec = new CommandExec();
		BufferedReader catalogFileIn = null;

		try {
			catalogFileIn = aoExec.getBufferedReaderFromLocal(command);
			String asLine = "";
			String strversion;
			IBM6EnterpriseVersionHandler_CEC version = null;
			ArrayList ibmVersion = new ArrayList();

			while ((asLine = catalogFileIn.readLine()) != null) {
				if (asLine.contains("IBM DSCLI Version")) {

					// The line is split on colons and the second piece is kept, trimmed; "...
					// Version: 7.2" gives "7.2". A line with no colon makes nextToken throw, and
					// the method ends in the exception below. A version text that contains a colon
					// keeps only the part before it.
					StringTokenizer strtoken = new StringTokenizer(asLine, ":");
					strtoken.nextToken();
					strversion = strtoken.nextToken().trim();

					version = new IBM6EnterpriseVersionHandler_CEC();
					version.setLmcver(strversion);

					// Each matching line adds one handler. Output with no matching line returns an
					// empty list normally.
					ibmVersion.add(version);
					if (ValidateUtil.validate == ValidateUtil.OBJECT_RAW_DATA_VERBOSE) {
						// Each matching line is written to the same file name, so only the last
						// one remains in the saved file.
						writeResponseToFile(asLine, dataTypeStr);
					}
				}
			}
			return ibmVersion;

		} catch (Exception e) {
			LogWriter.log
					.error("Unable to parse the data for DSCCLI version."
							+ aoExec.toString());
		} finally {
			if (catalogFileIn != null) {
				try {
					catalogFileIn.close();
				} catch (Exception ioe) {

				}
			}
		}
		// Reached only after the catch above has logged a failure, never after a normal return.
		throw new Exception("No data returned for the command" + maskPassword(String.join(" ", command)));
	}

	@Override
	public void init() throws Exception {

	}

	/**
	 * The dscli command as an argument list, so no value is split or read by a shell; the words of
	 * cmd follow as separate arguments.
	 */
	public String[] getCommand(String cmd) {
		String[] fullCommand;
		// When OperatingSystem.getOS() returns 1, the profile name is passed wrapped in
		// double-quote characters; otherwise it is passed unchanged.
		if (OperatingSystem.getOS() == 1) {
			fullCommand = new String[] { commandHome + File.separator + "dscli", "-hmc1",
					instanceName, "-user", userName, "-passwd",
					password, "-cfg", "\"" + cfgFile + "\"" };

		} else {
			fullCommand = new String[] { commandHome + File.separator + "dscli", "-hmc1",
					instanceName, "-user", userName, "-passwd",
					password, "-cfg", cfgFile };

		}
		// "lsrank -dev D -l" splits into 4 words, which follow the 9 base arguments for 13 in all.
		// Two spaces in a row would produce an empty argument.
		String[] cmdArgs = cmd.split(" ");
		// copyOf pads the new slots with nulls, and arraycopy then fills them with the command
		// words.
		String[] allArgs = Arrays.copyOf(fullCommand, fullCommand.length + cmdArgs.length);
		System.arraycopy(cmdArgs, 0, allArgs, fullCommand.length, cmdArgs.length);
		return allArgs;
	}

	@Override
	public void setConfig(Properties aoProps) {
		props = aoProps;
		// appHome is static, so configuring one instance changes it for all instances and for
		// main.
		appHome = System.getProperty("RENVIZO_HOME");
		commandHome = props.getProperty("BACKUP_SW_HOME");
		// The user id and password pass through StringConv.clearText before use; the other
		// properties are taken as stored.
		userName = StringConv.clearText(props
				.getProperty("userId"));
		password = StringConv.clearText(props
				.getProperty("password"));
		// If serverAddress is missing, instanceName becomes null and file keys start with "null_".
		instanceName = props.getProperty("serverAddress");
	}

	@Override
	public Properties getConfig() {
		return props;
	}

	@Override
	public void setSubSystemConfig(SubSystemConnection subSystemConnection) {

	}

	@Override
	public SubSystemConnection getSubSystemConfig() {
		// Always null, and setSubSystemConfig ignores its argument, so no subsystem settings are
		// kept.
		return null;
	}

	@Override
	public long getDomainId() {
		return domainId;
	}

	@Override
	public void setDomainId(long alDomainId) {
		domainId = alDomainId;
	}

	@Override
	public String getInstanceName() {
		return this.instanceName;
	}

	@Override
	public void setInstanceName(String instanceName) throws Exception {
		this.instanceName = instanceName;
	}

	@Override
	public int getVendorId() {
		return VENDOR_ID;
	}

	@Override
	public String getVendorVersion() {
		// No vendor version is reported. getVersion is the method that queries the client version.
		return null;
	}

	@Override
	public String getVendorSoftwareHome() {
		return commandHome;
	}

	@Override
	public String getCfgFile() {
		return cfgFile;
	}

	@Override
	public void setCfgFile(String cfgFile) {
		// Writes the static field, so the new profile name is used by getCommand in every
		// instance.
		IBM6EnterpriseDriver.cfgFile = cfgFile;
	}

	@Override
	public String initiateChildThreadShutdown(String childThreadClassName) {
		// Throws a NullPointerException if no watch list has been set.
		ChildThreadMonitor childMonitor = (ChildThreadMonitor) childThreadWatchList
				.get(childThreadClassName);
		if (childMonitor != null) {
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName))
					.setStopChildThread(true);
			((ChildThreadMonitor) childThreadWatchList.get(childThreadClassName))
					.getProcessMonitor().stop();
			// The monitor is stopped before its figures are read. The result is the command id and
			// runtime joined by "|"; id 7 and runtime 120 give "7|120".
			return ((ChildThreadMonitor) childThreadWatchList
					.get(childThreadClassName)).getProcessMonitor()
					.getProcess().getCommandId()
					+ "|"
					+ ((ChildThreadMonitor) childThreadWatchList
							.get(childThreadClassName)).getProcessMonitor()
							.getCommandRuntimeTillStop();
		} else {
			LogWriter.log
					.info("No running processes found for ChildThread: "
							+ childThreadClassName);
			// Returns null when no monitor is registered under the given name.
			return null;
		}
	}

	@Override
	public Hashtable getChildThreadWatchList() {
		return childThreadWatchList;
	}

	@Override
	public void setChildThreadWatchList(Hashtable childThreadWatchList) {
		this.childThreadWatchList = childThreadWatchList;
	}

	@Override
	public void unload() throws Exception {

	}

	@Override
	public long getInstanceId() {
		return this.instanceId;
	}

	@Override
	public void setInstanceId(long alInstanceId) {
		this.instanceId = alInstanceId;
	}

	public static void main(String[] args) {
		appHome = System.getProperty("RENVIZO_HOME");

		// Exactly five arguments are required, in this order: user, password, address, profile
		// name and client directory. Otherwise the usage is printed and the program exits with
		// status 0.
		if (args.length != 5) {
			System.out
					.println("Usage: renvizo.[bat|sh] userName password IBM_IP_Address profileName DSCLI_location");
			System.out
					.println("Ex: renvizo.[bat|sh] admin pass 172.16.1.73 dscli.profile \"C:\\Program Files\\IBM\\dscli\"");
			System.exit(0);
		}
		System.out.println();
		System.out.println();
		System.out
				.println("Please wait till the data collection completes. This process may take 5 to 10 minutes.");
		System.out.println();
		System.out.println();
		try {
			IBM6EnterpriseDriver driver = new IBM6EnterpriseDriver();

			// Fields are set directly instead of through setConfig, so props stays null and
			// getConfig returns null in this mode.
			driver.userName = args[0];
			driver.password = args[1];
			driver.instanceName = args[2];
			cfgFile = args[3];
			driver.commandHome = args[4];

			// The logger configuration is read from RENVIZO_HOME/mbs/conf/systemlogger.xml.
			LogWriter.init(appHome + "/mbs/conf/systemlogger.xml");

			// This call has no try of its own, so if it fails the outer catch ends the whole run.
			ArrayList storageFacilityImageList = driver.getStorageImageIDs();
			for (int i = 0; i < storageFacilityImageList.size(); i++) {
				IBMEnterpriseStorageFacilityImageHandler ibm6StorageFacilityImageHandler = (IBMEnterpriseStorageFacilityImageHandler) storageFacilityImageList
						.get(i);
				// The image's id is passed as the device id to every query that follows.
				String imageId = ibm6StorageFacilityImageHandler.getEssId();

				// Runs once for every image, and its result is discarded; it catches every
				// Exception itself.
				driver.getVersion();

				// Each query has its own try, so a failure is logged and collection moves on to
				// the next query for the same image.
				try {
					driver.getDeviceAdaptorsList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for  deviceAdaptorList for ImageId"
									+ imageId);
				}
				try {
					driver.getFrameEnclosuresList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for frameenclosureListfor ImageId"
									+ imageId);
				}

				try {
					driver.getStorageEnclosuresList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for storageEnclList for ImageId"
									+ imageId);
				}

				try {
					driver.getHostAdapterList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for hbaList for ImageId"
									+ imageId);
				}

				try {
					driver.getIOPortList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for ioPortList for ImageId"
									+ imageId);
				}

				try {
					driver.getHostConnectList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for hostConnectList for ImageId"
									+ imageId);
				}

				try {
					driver.getDiskDriveModulesList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for physicalDiskList for ImageId"
									+ imageId);
				}

				try {
					driver.getHostTypeList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for hostTypeList for ImageId"
									+ imageId);
				}

				try {
					driver.getArraySiteList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for arraySiteList for ImageId"
									+ imageId);
				}

				try {
					driver.getArraysList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for arrayList for ImageId"
									+ imageId);
				}

				try {

					driver.getRankList(imageId);

				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for rankList for ImageId"
									+ imageId);
				}

				try {
					driver.getExtpoolList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for extpoolList for ImageId"
									+ imageId);
				}

				try {
					driver.getFBlockList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for fblockList for ImageId"
									+ imageId);
				}

				try {
					driver.getCKDBlockList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for ckdBlockList for ImageId"
									+ imageId);
				}

				try {
					ArrayList volGrpList = driver.getVolumeGrpList(imageId);
					ArrayList ibmVolGrpList = new ArrayList();

					// A null list simply skips the lunmap step for this image.
					if (volGrpList != null) {
						for (int j = 0; j < volGrpList.size(); j++) {
							IBMEnterpriseVolumeGroupHandler ibmVolGrp = (IBMEnterpriseVolumeGroupHandler) volGrpList
									.get(j);

							// A failed lunmap query only logs a warning; the group is still added,
							// without its lunmap list.
							try {
								ArrayList lunMapList = driver.getLunMapList(
										imageId, ibmVolGrp.getVolgrpId());
								ibmVolGrp
										.setLunMapList(lunMapList);
							} catch (Exception e) {
								LogWriter.log
										.warn("Not able to get the lunmap for : "
												+ ibmVolGrp.getVolgrpId());
							}
							ibmVolGrpList.add(ibmVolGrp);
						}
					}

				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for volGrpList for ImageId"
									+ imageId);
				}

				try {
					driver.getAddrGrpList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for addrGrpList for ImageId"
									+ imageId);
				}

				try {
					driver.getLogicalSubsytemList(imageId);
				} catch (Exception e) {
					LogWriter.log
							.error("Not able to get data for lssList for ImageId"
									+ imageId);
				}
				// Printed once for each image, because it sits inside the loop.
				System.out.println("All IBM data got collected");

			}

		}

		catch (Exception e) {
			// Only failures that escape the per-query catches reach here, such as a failed image
			// list or a failed cast.
			e.printStackTrace();
		}
	}

}
