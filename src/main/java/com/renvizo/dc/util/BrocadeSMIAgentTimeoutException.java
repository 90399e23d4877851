package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;

/**
 * Thrown by the Brocade switch driver when the agent did not answer in time.
 */
public class BrocadeSMIAgentTimeoutException extends Exception
{
	public BrocadeSMIAgentTimeoutException(CIMException cause)
	{
		super(cause);
	}
}
