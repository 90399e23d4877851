/*
 * Collects performance data for one server through the driver and posts it in three transactions,
 * in this order: system, then disk, then VTL. The system step runs first because it replaces
 * masterServerId with the id returned by the receiver. Each collector catches its own failures and
 * reports them through handleException, so a failure in one step does not stop the next.
 */
package com.renvizo.core.ddm;

import com.renvizo.backupProd.ddm.common.Attribute;
import com.renvizo.backupProd.ddm.common.Tuple;
import com.renvizo.backupProd.ddm.driver.DataDomainDriver;
import com.renvizo.dc.util.LogWriter;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.slf4j.MDC;

public class PerformanceCollectorWorkerThread extends DataDomainMetaDataWorkerThread {

    public PerformanceCollectorWorkerThread(Long masterServerId, String serverAddress, DataDomainDriver dataDomainDriverHandle, ArrayList threadMessages, InetAddress localhost) {
        super(masterServerId, serverAddress, dataDomainDriverHandle, threadMessages, localhost);
    }

    /**
     * runs when this thread gets started.
     */
    public void run() {
        // Tags every log line of this thread with the server address. The finally block removes
        // the key, so a reused thread does not carry a stale host name.
        MDC.put("mdc_hostnamekey", this.serverAddress);
        try {
            // Each collect method catches its own exceptions, so the outer catch mainly sees
            // failures from getSystemId.
            getSystemId();
            this.collectSystemPerformanceDetails();
            this.collectDiskPerformanceDetails();
            this.collectVTLPerformanceDetails();
        } catch (Exception aoE) {
            LogWriter.log.error("Encountered an error ( " + aoE.getMessage() +
                            ") while trying to save data for " + this.serverAddress + ". Will move on to capture data for the next server.",
                            aoE);
            handleException(this.serverAddress, aoE);
        } finally {
            // reset the MDC
            MDC.remove("mdc_hostnamekey");
        }
        return;
    }

    /**
     * Collect System Performance Details
     * 
     */
    private void collectSystemPerformanceDetails() {
        int anyExceptions = 0;
        List<Tuple> list;

        try {
            list = this.dataDomainDriverHandle.getSystemPerformanceDetails();

            LogWriter.log.info("Sending system performance details...");
            // The start marker goes out only if the driver call above succeeded. A fetch failure
            // jumps to the outer catch, and no transaction is opened.
            sendTransaction(DataDomainDriver.START_TRANS_SYSTEM);
            try {
                Tuple serverRow;
                // Only the first row gets the identity attributes: the host id left null, the
                // name, the address and the domain id. Any further rows are sent as the driver
                // returned them.
                if (list.size() > 0) {
                    serverRow = list.get(0);
                    serverRow.add(new Attribute(DataDomainDriver.HOST_ID, Long.class.getName(), null));
                    serverRow.add(new Attribute(DataDomainDriver.SYSTEM_NAME, String.class.getName(), this.serverName));
                    serverRow.add(new Attribute(DataDomainDriver.SYSTEM_IP_ADDRESS, String.class.getName(),
                                                this.serverAddress));
                    serverRow.add(new Attribute(DataDomainDriver.SYSTEM_DOMAIN_ID, String.class.getName(), this.domainId));

                    // Rows go out in chunks of getSendRowCount. The results carry the server id,
                    // which replaces masterServerId for the disk and VTL steps, and the count of
                    // server-side errors.
                    Map<String, Object> results = sendSubset(DataDomainDriver.SYSTEM_DETAILS, list, getSendRowCount());
                    this.masterServerId = getServerId(results);
                    anyExceptions = handleServerExceptions(results);
                } else if (list.size() == 0) {
                    // When the driver returns no rows, a row holding only the identity attributes
                    // is still sent, so the server is registered even without performance figures.
                    serverRow = new Tuple();
                    serverRow.add(new Attribute(DataDomainDriver.HOST_ID, Long.class.getName(), null));
                    serverRow.add(new Attribute(DataDomainDriver.SYSTEM_NAME, String.class.getName(), this.serverName));
                    serverRow.add(new Attribute(DataDomainDriver.SYSTEM_IP_ADDRESS, String.class.getName(),
                                                this.serverAddress));
                    serverRow.add(new Attribute(DataDomainDriver.SYSTEM_DOMAIN_ID, String.class.getName(), this.domainId));
                    list.add(serverRow);
                    Map<String, Object> results = sendSubset(DataDomainDriver.SYSTEM_DETAILS, list, getSendRowCount());
                    this.masterServerId = getServerId(results);
                    anyExceptions = handleServerExceptions(results);
                }
            } catch (Exception inner) {
                // A send failure counts as one error, which keeps the transaction below from being
                // finished.
                anyExceptions++;
                handleException(this.serverAddress, inner);
            }

            // FINISH is sent only when the count is zero, whether the count came from the server
            // or from the catch above. Otherwise the transaction is left open.
            if (anyExceptions == 0) {
                sendTransaction(DataDomainDriver.FINISH_TRANS_SYSTEM);
            }
            LogWriter.log.info("Completed sending system performance details.");
        } catch (Exception outer) {
            handleException(this.serverAddress, outer);
        }
    }

    /**
     * Collect VTL Performance Details
     * 
     */
    private void collectVTLPerformanceDetails() {
        List list;

        try {
            // A failure in fetching or sending is handed to handleException and does not end run.
            list = this.dataDomainDriverHandle.getVTLPerformanceDetails();

            LogWriter.log.info("Sending VTL performance details...");
            sendDataToPortal(DataDomainDriver.START_TRANS_VTL, DataDomainDriver.VTL_DETAILS, list,
                             DataDomainDriver.FINISH_TRANS_VTL);
            LogWriter.log.info("Completed sending VTL performance details.");
        } catch (Exception outer) {
            handleException(this.serverAddress, outer);
        }
    }

    /**
     * Collect Disk Performance Details
     * 
     */
    private void collectDiskPerformanceDetails() {
        List list;

        try {
            // Disk rows go to sendDataToPortal as the driver returns them, without identity
            // attributes. Failures are handled here, so the VTL step still runs.
            list = this.dataDomainDriverHandle.getDiskPerformanceDetails();

            LogWriter.log.info("Sending disk performance details...");
            sendDataToPortal(DataDomainDriver.START_TRANS_DISK, DataDomainDriver.DISK_DETAILS, list,
                             DataDomainDriver.FINISH_TRANS_DISK);
            LogWriter.log.info("Completed sending disk performance details.");
        } catch (Exception outer) {
            handleException(this.serverAddress, outer);
        }
    }

}
