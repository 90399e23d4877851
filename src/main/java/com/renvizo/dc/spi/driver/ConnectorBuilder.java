package com.renvizo.dc.spi.driver;

import com.renvizo.dc.spi.connector.RestAPIConnector;
import com.renvizo.dc.spi.connector.Snmp4JConnector;
import com.renvizo.dc.spi.connector.SubSystemConnector;
import com.renvizo.dc.util.LogWriter;

/**
 * Builds the connector of a GenericDriver from its connection: an SNMP connector for the SNMP
 * port (161; the password is the community), a REST connector otherwise. The vendor and product
 * (for the raw data) are those of the connection's subsystem.
 */
public class ConnectorBuilder {

	private static final int SNMP_PORT = 161;

	public SubSystemConnector build(DriverConfig driverConfig) {
		String subSystem = driverConfig.getSubSystem();
		if (subSystem == null || subSystem.indexOf('.') < 0) {
			LogWriter.log.error("No subsystem (vendor.product) for driver " + driverConfig.getSubSystemDriver());
			return null;
		}
		String vendor = subSystem.substring(0, subSystem.indexOf('.'));
		String product = subSystem.substring(subSystem.indexOf('.') + 1);
		if (driverConfig.getServerPort() == SNMP_PORT)
			return new Snmp4JConnector(driverConfig.getOriginalPassword(), driverConfig, vendor, product);
		return new RestAPIConnector(vendor, product, driverConfig);
	}
}
