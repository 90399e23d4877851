package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;

/**
 * Thrown by the Brocade switch driver when the agent refused the user name or password.
 */
public class BrocadeSMIAgentAuthenticationException extends Exception
{
	public BrocadeSMIAgentAuthenticationException(CIMException cause)
	{
		super(cause);
	}
}
