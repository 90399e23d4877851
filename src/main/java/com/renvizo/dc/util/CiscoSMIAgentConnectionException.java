package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMObjectPath;

/**
 * Thrown by the Cisco switch driver when the agent could not be reached.
 */
public class CiscoSMIAgentConnectionException extends Exception
{
	public CiscoSMIAgentConnectionException(CIMException cause)
	{
		super(cause);
	}

	public CiscoSMIAgentConnectionException(CIMObjectPath path, Exception cause)
	{
		super("Unable to reach the Cisco SMI agent for " + path, cause);
	}
}
