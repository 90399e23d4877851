package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;

/**
 * Thrown by the McData switch driver when the agent refused the user name or password.
 */
public class McDataSMIAgentAuthenticationException extends Exception
{
	public McDataSMIAgentAuthenticationException(CIMException cause)
	{
		super(cause);
	}
}
