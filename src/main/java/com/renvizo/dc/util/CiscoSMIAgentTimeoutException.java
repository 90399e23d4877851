package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;

/**
 * Thrown by the Cisco switch driver when the agent did not answer in time.
 */
public class CiscoSMIAgentTimeoutException extends Exception
{
	public CiscoSMIAgentTimeoutException(CIMException cause)
	{
		super(cause);
	}
}
