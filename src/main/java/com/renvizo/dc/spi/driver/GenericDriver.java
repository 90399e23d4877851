package com.renvizo.dc.spi.driver;

import com.renvizo.dc.spi.connector.SubSystemConnector;
import com.renvizo.dc.spi.ipf.InstructionContainerManager;
import com.renvizo.dc.spi.ipf.InstructionProcessorContext;
import com.renvizo.dc.spi.ipf.java.JavaInstructionProcessor;
import com.renvizo.dc.spi.ipf.xml.XMLInstructionProcessor;
import com.renvizo.dc.util.LogWriter;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Generic driver.<br/>
 * This driver will do following activities.<br/>
 * <li>Read the configuration from DriverConfig which was passed during
 * instantiation.</li> <li>Read ISM for SPI methods.</li>
 */
public class GenericDriver implements Driver {

    /**
     * The configuration. This is subSystem specific configuration.
     */
    private DriverConfig subSystemConfig = null;

    /**
     * Make this driver is dependent upon the SubSystemConnector.
     */
    private SubSystemConnector subSystemConnector = null;

    /**
     * @see com.renvizo.dc.spi.driver.Driver#init(com.renvizo.dc.spi.driver.DriverConfig)
     */
    @Override
    public void init(DriverConfig objDriverConfig) throws DriverException {

        // The config is kept even if the connector cannot be built or opened. Those failures are
        // logged and reported to the caller as a DriverException.
        this.subSystemConfig = objDriverConfig;

        // Create connection
        subSystemConnector = new ConnectorBuilder().build(objDriverConfig);
        if (subSystemConnector == null) {
            LogWriter.log.error("Driver Init Failed! " + objDriverConfig.getSubSystemDriver());
            throw new DriverException("Driver Init Failed! " + objDriverConfig.getSubSystemDriver(), "DRIVER_CALL_FAILURE");
        } else {
            try {
                // The connection is opened once here and shared with every processor that getData
                // creates.
                subSystemConnector.connectionOpen();
            } catch (Exception exp) {
                LogWriter.log.error("Can't open the subsystem connection", exp);
                throw new DriverException("Can't open the subsystem connection: " + exp.getMessage(), "DRIVER_CALL_FAILURE");
            }
        }

        return;
    }

    // Clean up resources; close the connection
    @Override
    public void unload() throws DriverException {
        // Skipped when init built no connector.
        if (subSystemConnector != null)
            subSystemConnector.connectionClose();
    }

    // Connection validation is not performed by the generic driver
    @Override
    public com.renvizo.dc.spi.driver.ValidationStatus validateConnection(DriverConfig objDriverConfig) throws DriverException {
        return null;
    }

    @Override
    public Object getData(String operationType, Object... args)
        throws DriverException {

        // Stays null when the mapping or instruction is missing; that case is logged, not thrown.
        Object retObject = null;
        // Get IPF Instruction mapping from ISM
        try {
            HashMap hmpMappedISM = InstructionContainerManager.getInstance().get(subSystemConfig, operationType);

            if (hmpMappedISM == null) {
                LogWriter.log.error("Instructions are missing from ipfmapper xml for operation " + operationType + " subSystem "
                        + subSystemConfig.getSubSystem());
            } else {
                // Read ISM file and get IPF Instructions for getData
                String instruction = null;

                // Only the first key is used. HashMap order is unspecified, so the mapping should
                // hold one instruction per operation.
                for (Iterator iterator = hmpMappedISM.keySet().iterator(); iterator.hasNext();) {
                    instruction = (String) iterator.next();
                    break;
                }

                // Expected to have name of bean / IPF xml file for each operation
                if (instruction == null) {
                    // Reached when the mapping exists but is empty.
                    LogWriter.log.error("Instruction is missing from ipfmapper xml for operation " + operationType + " subSystem "
                            + subSystemConfig.getSubSystem());
                } else {
                    // Pass on control to IPF framework
                    InstructionProcessorContext objInsProcContext = new InstructionProcessorContext();

                    // is it XML file ?
                    if (instruction.endsWith(".xml")) {
                        // A name ending in ".xml" is run as an IPF XML file. Any other name is run
                        // as a Java bean.
                        XMLInstructionProcessor ipfxml = new XMLInstructionProcessor();
                        ipfxml.setSubSystemConnector(subSystemConnector);
                        objInsProcContext.setInstructionProcessor(ipfxml);

                    }
                    // no then, is bean ?
                    else {
                        JavaInstructionProcessor jip = new JavaInstructionProcessor();
                        jip.setSubSystemConnector(subSystemConnector);
                        objInsProcContext.setInstructionProcessor(jip);
                    }
                    // The instruction's own map is both the processor context and a process
                    // argument.
                    objInsProcContext.setContext((HashMap) hmpMappedISM.get(instruction));

                    retObject = objInsProcContext.process(subSystemConfig, operationType, instruction, (HashMap) hmpMappedISM.get(instruction), args);
                }
            }

        } catch (Exception e) {

            LogWriter.log.error("Caught an exception in getData for operation : " + operationType + e);

            // A DriverException is rethrown unchanged. Any other exception is wrapped with the
            // code "DRIVER_CALL_FAILURE".
            if (e instanceof DriverException)
                throw (DriverException) e;
            else
                throw new DriverException(e.getMessage(), "DRIVER_CALL_FAILURE");
        }
        return retObject;
    }

    @Override
    public Iterator getSupportedOperations(DriverConfig objDriverConfig) {

        return InstructionContainerManager.getInstance().getSupportedOperations(objDriverConfig);
    }

    @Override
    public com.renvizo.dc.spi.driver.DriverConfig getConfig() {
        return this.subSystemConfig;
    }

}
