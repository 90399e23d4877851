/*
 * Isilon connector that also supplies an SNMP OID factory.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import com.renvizo.dc.util.snmp.SnmpOidFactory;

public interface IsilonSnmpConnector extends IsilonConnector
{
	SnmpOidFactory getOidFactory();
}
