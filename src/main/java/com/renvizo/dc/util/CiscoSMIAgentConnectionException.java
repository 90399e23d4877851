package com.renvizo.dc.util;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMObjectPath;

/**
 * Thrown by the Cisco switch driver when the agent could not be reached. A CIMException, since the
 * batch fallback (AssociatorBatchHandler) throws it where a CIMException is declared.
 */
public class CiscoSMIAgentConnectionException extends CIMException
{
	public CiscoSMIAgentConnectionException(CIMException cause)
	{
		super(cause.getID(), cause);
	}

	public CiscoSMIAgentConnectionException(CIMObjectPath path, Exception cause)
	{
		super("CIM_ERR_FAILED", path, cause);
	}
}
