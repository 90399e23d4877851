package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;

/**
 * Thrown by the McData switch driver when the agent could not be reached.
 */
public class McDataSMIAgentConnectionException extends Exception
{
	public McDataSMIAgentConnectionException(CIMException cause)
	{
		super(cause);
	}
}
