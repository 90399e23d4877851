package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;

/**
 * Thrown by the Brocade switch driver when the agent could not be reached.
 */
public class BrocadeSMIAgentConnectionException extends Exception
{
	public BrocadeSMIAgentConnectionException(CIMException cause)
	{
		super(cause);
	}
}
