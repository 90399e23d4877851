/*
 * Chooses the driver class to instantiate by asking the storage system for its OS version.
 * initFactory stores the connection properties, and getDriverHandle copies them into a
 * DataCollectionCommand that runs "system show version". The last space-separated token of the
 * reported version is mapped to a two-digit suffix, and
 * com.renvizo.backupProd.ddm.driver.DataDomain<suffix>Driver is loaded by reflection. Empty
 * output, unlisted 5.x minor versions and any failure while querying or parsing fall back to
 * latestDriverVersion.
 */
package com.renvizo.backupProd.ddm.driver;

import com.renvizo.backupProd.ddm.commands.DataCollectionCommand;
import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.driver.Driver;
import com.renvizo.driver.DriverFactory;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class DdmDriverFactory implements DriverFactory {

	/** Driver instance properties. */
	private Properties props = null;
	/**
	 * Must match an existing DataDomain<value>Driver class, since Class.forName below builds the
	 * class name from it.
	 */
	private static String latestDriverVersion = "54"; // set to major+minor (i.e. 9.0 would be "90")
	public static boolean runningStandalone = false;
	
	/**
	 * Empty constructor.
	 */
	public DdmDriverFactory() {
	}

	/* (non-Javadoc)
	 * @see com.renvizo.driver.DriverFactory#initFactory(java.util.Properties)
	 */
	@Override
	public void initFactory(Properties props) {
		// getDriverHandle reads these properties, so this must run first; if props is still null,
		// the lookup throws inside the try and the latest driver is chosen.
		this.props = props;
	}

	/* (non-Javadoc)
	 * @see com.renvizo.driver.DriverFactory#validate(java.lang.StringBuffer)
	 */
	@Override
	public boolean validate(StringBuffer messages) throws Exception {
		// Accepts every configuration without checks.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.renvizo.driver.DriverFactory#getDriverHandle()
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Driver getDriverHandle() throws Exception {
		String aiServerVersion = "";
		List<Tuple> data = null;
		try {
			Map<String, Object> properties = new HashMap<String, Object>();

			LinkedHashMap<String, Attribute> dataValueMap = new LinkedHashMap<String, Attribute>();
			dataValueMap.put("Not in SNMP 1",
					new Attribute(DataDomainDriver.SYSTEM_OS_VERSION, String.class.getName(), null));

			properties.put(DataDomainDriver.SERVER_PROPERTY, props.getProperty(DataDomainDriver.SERVER_PROPERTY));
			properties.put(DataDomainDriver.COMMUNITY_PROPERTY, props.getProperty(DataDomainDriver.COMMUNITY_PROPERTY));
			properties.put(DataDomainDriver.PORT_PROPERTY, props.getProperty(DataDomainDriver.PORT_PROPERTY));
			properties.put(DataDomainDriver.USER_ID_PROPERTY, props.getProperty(DataDomainDriver.USER_ID_PROPERTY));
			properties.put(DataDomainDriver.PASSWORD_PROPERTY, props.getProperty(DataDomainDriver.PASSWORD_PROPERTY));

			properties.put(DataDomainDriver.DATA_TYPE, "system");
			properties.put(DataDomainDriver.DATA_VALUE_MAP, dataValueMap);
			// The SNMP settings are null, so only the CLI command and the block parser are
			// configured for this query.
			properties.put(DataDomainDriver.SNMP_OID, null);
			properties.put(DataDomainDriver.SNMP_PDU_TYPE, null);
			properties.put(DataDomainDriver.SNMP_SUB_OID_LEN, null);
			properties.put(DataDomainDriver.COMMAND_STRING, "system show version");
			properties.put(DataDomainDriver.COMMAND_PARSER_TYPE, DataDomainDriver.DD_BLOCK);
			properties.put(DataDomainDriver.LINES_TO_SKIP, 0);
			properties.put(DataDomainDriver.LINES_IN_BLOCK, 1);
			properties.put(DataDomainDriver.REG_EXPS, "");
			data = new DataCollectionCommand(properties).execute();

			if (data.size() == 0) {
				aiServerVersion = latestDriverVersion;
			} else {
				String osVersion = (String) data.get(0).getAttribute(DataDomainDriver.SYSTEM_OS_VERSION).getValue();
				String[] pieces = osVersion.substring(osVersion.lastIndexOf(' ')+1).split("\\.");

				// A major version other than 5 sets no suffix, leaving aiServerVersion at its
				// initial value.
				if (pieces[0].equals("5")) {
					if (pieces[1].equals("0")) {
						aiServerVersion = "50";
					} else if (pieces[1].equals("1")) {
						aiServerVersion = "51";
					} else if (pieces[1].equals("2")) {
						aiServerVersion = "52";
					}
					else {
						aiServerVersion = latestDriverVersion;
					}
                } 
                // Add additional versions here as they are available...
			}
		} catch (Exception e) {
			// data is still null here if the command itself failed, so the message then reports
			// null.
			LogWriter.log.error("Unknown Data Domain version: " + data, e);
			aiServerVersion = latestDriverVersion;
		}

		LogWriter.log.info("Using driver com.renvizo.backupProd.ddm.driver.DataDomain"
				+ aiServerVersion + "Driver");
		// Uses the no-argument constructor, so the factory's props are not handed to the new
		// driver here; a class missing for the chosen suffix throws out of this method.
		Driver driver = (Driver) Class.forName("com.renvizo.backupProd.ddm.driver.DataDomain"
				+ aiServerVersion + "Driver").newInstance();
		return driver;
	}

}
