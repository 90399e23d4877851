package com.renvizo.switchProd.cisco;

import com.renvizo.dc.util.CiscoSMIAgentAuthenticationException;
import com.renvizo.dc.util.CiscoSMIAgentConnectionException;
import com.renvizo.dc.util.CiscoSMIAgentTimeoutException;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.ValidateUtil;
import com.renvizo.driver.switchAdaptor.SwitchDriver;
import java.util.ArrayList;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.client.BatchHandle;
import javax.wbem.client.BatchResult;
import javax.wbem.client.CIMClient;

public class CiscoDriver implements SwitchDriver {

    private String instanceName;
    private CIMClient objClient = null;
    private int defaultHttpsPort = 5989; // default secure https port
    private int overrideHttpPort = -1;
    private int overrideHttpsPort = -1;
    private SwitchDriver.AgentType agentType = SwitchDriver.AgentType.CISCO_SWITCH_AGENT;

    /**
     * Sleeps for interval ms before each attempt, including the first. With retries 3 and interval
     * 1000, it makes up to 3 attempts and waits at least 3 s before the final failure. With
     * retries of zero or less the loop never runs.
     */
    @Override
    public void restartConnection(int retries, long interval)
            throws Exception
    {

        int count = 0;

        while (count < retries)
        {
            try {
                LogWriter.log.info("Restarting the CIM Connection to SMI Agent");
                Thread.sleep(interval);
            }
            catch (InterruptedException e) {
            }
            try {
                // When ValidateUtil.validate is 3, no client is built and the loop exits on the
                // first pass.
                if (ValidateUtil.validate != 3) {
                    // Only CIMException is caught here, so any other exception from building or
                    // probing the client ends the method without a retry.
                    objClient = getCIMClient();
                    //Check if the Connection is successful
                    objClient.enumerateInstanceNames(new CIMObjectPath(
                            "Cisco_AdminDomain"));
                }
                // The probe enumeration returned, so the new client is kept and no further
                // attempts are made.
                break;
            }
            catch (CIMException objCIMExp2) {
                // The failure is logged only on the last attempt, so earlier failures stay quiet.
                if (count == retries - 1) {
                    if (overrideHttpPort == -1)
                    {
                        LogWriter.log.info("Unable to communicate with the Cisco Switch "
                                + this.instanceName
                                + ":" + defaultHttpsPort
                                + " over HTTPs, Pls check Cisco SMI Agent is running or not.");
                    }
                    else
                    {
                        LogWriter.log.info("Unable to communicate with the Cisco Switch "
                                + this.instanceName
                                + ":" + overrideHttpsPort
                                + " over HTTPs, Pls check Cisco SMI Agent is running or not.");
                    }
                }

                // Access denied and timeout are thrown on any attempt, because retrying would not
                // change them. Only other CIM errors use up the retries.
                if (objCIMExp2.getID().equals("CIM_ERR_ACCESS_DENIED") ) {
                    throw new CiscoSMIAgentAuthenticationException(objCIMExp2);
                }

                if (objCIMExp2.getID().equals("TIMED_OUT")) {
                    throw new CiscoSMIAgentTimeoutException(objCIMExp2);
                }

                // Once the last attempt fails, the general connection exception is thrown.
                if (count == retries - 1) {
                    throw new CiscoSMIAgentConnectionException(objCIMExp2);
                }
                count++;
            }
        }
        LogWriter.log.info("Restart CIM connection successful");

    }

    private void logData(Object enumData, String xmlFileName, int count)
    {
        // The response is written to a file only when ValidateUtil.validate is 2.
        if (ValidateUtil.validate == 2) {

            writeResponseToFile(enumData, xmlFileName, count);
        }
    }

    public BatchResult getBatchResult(BatchHandle batchHandle)
            throws Exception
    {
        BatchResult objBatchResults = objClient.performBatchOperations(batchHandle);
        return objBatchResults;
    }

    @Override
    public void closeCIMOMConnection()
            throws Exception
    {
        // Does nothing if no client was ever created.
        if (objClient != null) {
            objClient.close();
        }
    }

    @Override
    public void setAgentType(SwitchDriver.AgentType agentType)
    {
        this.agentType = agentType;
    }

    @Override
    public ArrayList getAgentInfo(String instanceName)
            throws Exception
    {
        ArrayList objAgentList = getCIMInstanceList("CISCO_ServerProduct", instanceName);
        return objAgentList;
    }

    @Override
    public ArrayList getAllSAN(String instanceName)
            throws Exception
    {
        ArrayList objSanList = getCIMInstanceList("Cisco_AdminDomain", instanceName);
        return objSanList;
    }

    @Override
    public ArrayList getAllCiscoLogicalModules(String instanceName)
            throws Exception
    {
        ArrayList objLogicalModuleList = getCIMInstanceList("Cisco_LogicalModule", instanceName);
        return objLogicalModuleList;
    }

    public ArrayList getAllCIMLogicalModules(String instanceName)
            throws Exception
    {
        ArrayList objCIMLogicalModuleList = getCIMInstanceList("CIM_LogicalModule", instanceName);
        return objCIMLogicalModuleList;
    }

    @Override
    public ArrayList getAllTopologyView(String instanceName)
            throws Exception
    {

        // Always returns null for this driver, so callers must handle null.
        return null;
    }

    @Override
    public ArrayList getAllSwitchFcPortStats(String dataType)
            throws Exception
    {
        ArrayList objSwitchFcPortStatsList = getCIMInstanceList("CISCO_FCPortStatistics", dataType);
        return objSwitchFcPortStatsList;
    }

    @Override
    public ArrayList getAllPhysicalSwitchFcPort(String dataType)
            throws Exception
    {
        ArrayList objPhysicalSwitchFcPortList = getCIMInstanceList("Cisco_FcPort", dataType);
        return objPhysicalSwitchFcPortList;
    }

}
