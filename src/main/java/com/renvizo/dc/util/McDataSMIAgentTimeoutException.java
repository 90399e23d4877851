package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;

/**
 * Thrown by the McData switch driver when the agent did not answer in time.
 */
public class McDataSMIAgentTimeoutException extends Exception
{
	public McDataSMIAgentTimeoutException(CIMException cause)
	{
		super(cause);
	}
}
