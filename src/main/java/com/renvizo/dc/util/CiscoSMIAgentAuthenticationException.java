package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;

/**
 * Thrown by the Cisco switch driver when the agent refused the user name or password.
 */
public class CiscoSMIAgentAuthenticationException extends Exception
{
	public CiscoSMIAgentAuthenticationException(CIMException cause)
	{
		super(cause);
	}
}
