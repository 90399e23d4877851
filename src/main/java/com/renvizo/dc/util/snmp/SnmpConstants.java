package com.renvizo.dc.util.snmp;

/**
 * Output formats of OIDs, as the letters of the net-snmp -O option: "n" numeric (.1.3.6.1.2.1.1.5),
 * "S" MIB module and name (SNMPv2-MIB::sysName), "f" the full symbolic path (.iso.org.dod...).
 */
public class SnmpConstants {

	public static final String NUMERIC_FORMAT = "n";

	public static final String MIB_FORMAT = "S";

	public static final String EXPANDED_SYMBOLIC_FORMAT = "f";
}
