package com.renvizo.backupProd.ddm.commands;

import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.Stopwatch;

import uk.co.westhawk.snmp.pdu.BlockPdu;
import uk.co.westhawk.snmp.stack.AgentException;
import uk.co.westhawk.snmp.stack.AsnObject;
import uk.co.westhawk.snmp.stack.SnmpContext;
import uk.co.westhawk.snmp.stack.varbind;

/**
 * A SNMP based agent for retrieving library details.
 *
 */
public class SNMPWesthawkAgent implements SNMPAgent {

	private SnmpContext snmp;

	private String server;

	public SNMPWesthawkAgent(final String server, final String community, final String port)
			throws Exception {
		this.server = server;
		// The port is parsed from text, so a non-numeric port throws NumberFormatException here.
		this.snmp = new SnmpContext(server, new Integer(port), "Standard");
		this.snmp.setCommunity(community);
	}

	@Override
	public Object get(String strOID) throws Exception
	{
		Object returnValue = null;

		// Create a GET request
		BlockPdu request = new BlockPdu(this.snmp);
		request.setPduType(0);

		// add the object id you wish to query
		request.addOid(strOID);

		// Make the SNMP query
		varbind vb = request.getResponseVariableBinding();

		// A missing binding returns null instead of throwing.
		if (vb != null)
		{
			returnValue = vb.getValue();
		}

		return returnValue;
	}

	@Override
	public Tuple getNext(String strOID) throws Exception {
		// This is the result
		Tuple snmpList = new Tuple();

		// This is the next Oid
		String strNextOID = strOID;
		String strLastOID = null;
		varbind vb = null;

		// Create the first GETNEXT request
		BlockPdu request = new BlockPdu(this.snmp);
		request.setPduType(2);

		// add the object id you wish to query
		request.addOid(strOID);

		// Make the SNMP query
		try
		{
			vb = request.getResponseVariableBinding();

			// The walk stops on four conditions: a null binding, a null or end-marked value, a
			// repeated OID, or an OID outside the starting prefix.
			while (vb != null)
			{
				strNextOID = vb.getOid().toString();

				AsnObject response = vb.getValue();
				// If nothing or if the response is equal to null exception
				if ((response == null) || (response.getRespType() == -126))
				{
					break;
				}

				// If the response is the same thing we got last time, or if the
				// response is not part of the original requested oid.
				if (strNextOID.equals(strLastOID) || !strNextOID.startsWith(strOID + "."))
				{
					break;
				}

				strLastOID = strNextOID;

				// add to returned list
				snmpList.add(new Attribute(strNextOID,
						String.class.getName(), response.toString()));

				// build again
				request = new BlockPdu(this.snmp);
				request.setPduType(2);

				// add the object id you wish to query
				request.addOid(strNextOID);

				// do it again
				vb = request.getResponseVariableBinding();
			}
		}

		// A "No such name" error ends the walk; other agent errors are rethrown
        catch (AgentException ae)
		{
        	// Attributes collected before a "No such name" error are still returned.
        	if (ae.getMessage().contains("No such name")) {
        		LogWriter.log.warn("No such name for " + strOID + " on " + server);
        	} else {
        		throw ae;
        	}
		}

		return snmpList;
	}

	@Override
	public void close() throws Exception {
		this.snmp.destroy();
	}

	public static String oidToString(int[] value)
	{
		StringBuffer sbOid = new StringBuffer();

		for (int i = 0; i < value.length; i++)
		{
			if (i > 0)
			{
				sbOid.append(".");
			}

			sbOid.append(value[i]);
		}

		return sbOid.toString();
	}

	public static int[] stringToOid(String text)
	{
		String[] numbers = text.split("\\.");

		int[] oid = new int[numbers.length];

		try
		{
			for (int i = 0; i < numbers.length; i++)
			{
				oid[i] = new Integer(numbers[i]).intValue();
			}
		}
		catch (Exception e)
		{
			return null;
		}

		return oid;
	}

	public static void main(String[] args) {
		try {
			Stopwatch timer = new Stopwatch();
			SNMPWesthawkAgent snmp = new SNMPWesthawkAgent("10.0.0.200", "public", "161");
			snmp.getNext("1.3.6.1.4.1.19746.1.3.1");
			System.out.println("Time taken for response: " + timer.stop());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
