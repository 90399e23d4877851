/*
 * Collects one Data Domain server's inventory and sends it section by section: the system row,
 * enclosures, disks, virtual tape libraries with their tapes and tape drives, then filesystem
 * compression. run sets the log context, looks up the system ID, then calls each collect method in
 * a fixed order. Each collect method catches its own exceptions and passes them to
 * handleException, so a failing section does not stop the later ones. All sections read through
 * the shared dataDomainDriverHandle and post through the inherited send helpers, some wrapped in
 * start and finish transaction markers.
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

/**
 * InventoryCollectorWorkerThread is responsible for obtaining inventory
 * from one data domain server instance
 */
public class InventoryCollectorWorkerThread extends DataDomainMetaDataWorkerThread {

	/**
	 * Receives the driver copy that the child thread creates for this server alone, so concurrent
	 * workers do not share one driver object.
	 */
	public InventoryCollectorWorkerThread(Long masterServerId, String serverAddress, DataDomainDriver dataDomainDriverHandle, ArrayList threadMessages, InetAddress localhost) {
		super(masterServerId, serverAddress, dataDomainDriverHandle, threadMessages, localhost);
	}

	@Override
	public void run() {
		// slf4j's MDC is per thread, so the server address tags every log line of this run; the
		// finally block removes it so a pooled thread does not carry it into its next task.
		MDC.put("mdc_hostnamekey", serverAddress);
		try {
			// Get the Data Domain system ID
			getSystemId();
			// Runs first among the collect steps because it assigns masterServerId from the reply
			// to the system row.
			collectSystemAndEnclosureDetails();
			collectDiskDetails();
			collectAllVTLDetails();
			collectFilesystemCompressionDetails();
		} catch (Exception aoE) {
			// Reached only by exceptions that escape getSystemId or a collect method; the
			// remaining sections for this server are skipped.
			LogWriter.log.error(
					"Encountered an error ( " + aoE.getMessage() + ") while trying to save data for " + serverAddress + ". Will move on to capture data for the next server.", aoE);
			handleException(serverAddress, aoE);
		} finally {
			MDC.remove("mdc_hostnamekey");
		}
	}

	private void collectSystemAndEnclosureDetails() {
		try {
			// Counts failures; it is reset before enclosures are sent, so only enclosure failures
			// decide whether the enclosure finish marker goes out.
			int anyExceptions = 0;
			// Enclosures are fetched up front because an enclosure row supplies the model and
			// serial number for the system row.
			List<Tuple> rawSystem = dataDomainDriverHandle.getSystemDetails();
			List<Tuple> rawEnclosure = dataDomainDriverHandle.getEnclosureDetails();
			LogWriter.log.info("Sending system details...");
			try {
				// With no system rows from the driver, a placeholder row is built from this
				// worker's name, address and domain ID with null host ID, model and serial, so a
				// system row is still sent and a server ID read back.
				if (rawSystem == null || rawSystem.size() == 0) {
					rawSystem = new ArrayList<Tuple>();
					Tuple serverRow = new Tuple();
					serverRow.add(new Attribute(DataDomainDriver.HOST_ID, Long.class.getName(), null));
					serverRow.add(new Attribute(DataDomainDriver.SYSTEM_NAME, String.class.getName(), serverName));
					serverRow.add(new Attribute(DataDomainDriver.SYSTEM_IP_ADDRESS, String.class.getName(), serverAddress));
					serverRow.add(new Attribute(DataDomainDriver.SYSTEM_DOMAIN_ID, String.class.getName(), domainId));
					serverRow.add(new Attribute(DataDomainDriver.MODEL_NO, String.class.getName(), null));
					serverRow.add(new Attribute(DataDomainDriver.SERIAL_NO, String.class.getName(), null));
					rawSystem.add(serverRow);
					Map<String, Object> results = sendSubset(DataDomainDriver.SYSTEM_DETAILS, rawSystem, getSendRowCount());
					masterServerId = getServerId(results);
					anyExceptions = handleServerExceptions(results);
				} else {
					if (rawSystem.size() > 0) {
						Tuple serverRow = rawSystem.get(0);
						serverRow.add(new Attribute(DataDomainDriver.HOST_ID, Long.class.getName(), null));
						serverRow.add(new Attribute(DataDomainDriver.SYSTEM_NAME, String.class.getName(), serverName));
						serverRow.add(new Attribute(DataDomainDriver.SYSTEM_IP_ADDRESS, String.class.getName(), serverAddress));
						serverRow.add(new Attribute(DataDomainDriver.SYSTEM_DOMAIN_ID, String.class.getName(), domainId));
						// Only the first system row is enriched; the enclosure whose ENCLOSURE_ID
						// equals 1.0 supplies model and serial, and if none matches, those
						// attributes are left off the row. A non-Double ENCLOSURE_ID throws
						// ClassCastException, caught below as a system-details failure.
						for (Tuple row : rawEnclosure != null ? rawEnclosure : new ArrayList<Tuple>()) {
							if (((Double)row.getAttribute(DataDomainDriver.ENCLOSURE_ID).getValue()).doubleValue() == 1.0) {
								serverRow.add(new Attribute(DataDomainDriver.MODEL_NO, String.class.getName(), row.getAttribute(DataDomainDriver.MODEL_NO).getValue()));
								serverRow.add(new Attribute(DataDomainDriver.SERIAL_NO, String.class.getName(), row.getAttribute(DataDomainDriver.SERIAL_NO).getValue()));
								break;
							}
						}
						Map<String, Object> results = sendSubset(DataDomainDriver.SYSTEM_DETAILS, rawSystem, getSendRowCount());
						masterServerId = getServerId(results);
						anyExceptions = handleServerExceptions(results);
					}
				}
			} catch (Exception inner) {
				anyExceptions++;
				handleException(serverAddress, inner);
			}
			LogWriter.log.info("Completed sending system details.");
			LogWriter.log.info("Sending enclosure details...");
			anyExceptions = 0;
			sendTransaction(DataDomainDriver.START_TRANS_ENCLOSURE);
			if (rawEnclosure != null) {
				// The loop ends only when sendSubset shrinks rawEnclosure; each pass sends up to
				// getSendRowCount() rows and adds the exceptions reported in the results.
				while (rawEnclosure.size() > 0) {
					try {
						Map<String, Object> results = sendSubset(DataDomainDriver.ENCLOSURE_DETAILS, rawEnclosure, getSendRowCount());
						anyExceptions += handleServerExceptions(results);
					} catch (Exception inner) {
						anyExceptions++;
						handleException(serverAddress, inner);
					}
				}
			}
			// The finish marker is sent only if every enclosure subset went through without an
			// error.
			if (anyExceptions == 0) {
				sendTransaction(DataDomainDriver.FINISH_TRANS_ENCLOSURE);
			}
			LogWriter.log.info("Completed sending enclosure details.");
		} catch (Exception outer) {
			handleException(serverAddress, outer);
		}
	}

	@Deprecated
	private void collectEnclosureDetails() {
		try {
			List<Tuple> raw = dataDomainDriverHandle.getEnclosureDetails();
			LogWriter.log.info("Sending enclosure details...");
			sendDataToPortal(DataDomainDriver.START_TRANS_ENCLOSURE, DataDomainDriver.ENCLOSURE_DETAILS, raw, DataDomainDriver.FINISH_TRANS_ENCLOSURE);
			LogWriter.log.info("Completed sending enclosure details.");
		} catch (Exception outer) {
			handleException(serverAddress, outer);
		}
	}

	private void collectDiskDetails() {
		try {
			List<Tuple> raw = dataDomainDriverHandle.getDiskDetails();
			LogWriter.log.info("Sending disk details...");
			// Passes null for both transaction markers, unlike the enclosure and tape drive
			// sections.
			sendDataToPortal(null, DataDomainDriver.DISK_DETAILS, raw, null);
			LogWriter.log.info("Completed sending disk details.");
		} catch (Exception outer) {
			handleException(serverAddress, outer);
		}
	}

	private void collectAllVTLDetails() {
		try {
			List<Tuple> vtlDetails = dataDomainDriverHandle.getVTLDetails(); // vtl lists
			ArrayList<String> vtlNames = new ArrayList<String>();
			// Always add a default vtl named "vault"
			Tuple row = new Tuple();
			// A "vault" row with null attributes is appended to the driver's list on every run, so
			// its name is always in vtlNames and its tapes are fetched with the real libraries. If
			// getVTLDetails returns null, the add throws and the whole VTL section is skipped.
			row.add(new Attribute(DataDomainDriver.VTL_NAME, String.class.getName(), "vault"));
			row.add(new Attribute(DataDomainDriver.MODEL, String.class.getName(), null));
			row.add(new Attribute(DataDomainDriver.DRIVE_MODEL, String.class.getName(), null));
			row.add(new Attribute(DataDomainDriver.SLOTS_CAPS, Double.class.getName(), null));
			row.add(new Attribute(DataDomainDriver.VENDOR, String.class.getName(), null));
			row.add(new Attribute(DataDomainDriver.REVISION, String.class.getName(), null));
			row.add(new Attribute(DataDomainDriver.SERIAL_NO, String.class.getName(), null));
			row.add(new Attribute(DataDomainDriver.TOTAL_DRIVES, Double.class.getName(), null));
			row.add(new Attribute(DataDomainDriver.TOTAL_SLOTS, Double.class.getName(), null));
			row.add(new Attribute(DataDomainDriver.TOTAL_CAPS, Double.class.getName(), null));
			row.add(new Attribute(DataDomainDriver.STATUS, Double.class.getName(), null));
			vtlDetails.add(row);

			// Rows with a missing or null VTL_NAME are left out of the name list but are still
			// sent as VTL details.
			for (Tuple vtl : vtlDetails) {
				Attribute vtlName = vtl.getAttribute(DataDomainDriver.VTL_NAME);
				if (vtlName != null && !vtlName.isNull()) {
					vtlNames.add((String)vtlName.getValue());
				}
			}
			// Called again with the same names after each chunk; the loop below relies on later
			// calls returning the next chunk and finally an empty list.
			List<Tuple> tapeDetails = dataDomainDriverHandle.getChunkedTapeDetails(vtlNames); // tape lists

			// VTL details are sent only when the first tape chunk is non-empty, while the tape
			// start and finish markers are sent even when there are no tapes.
			if (!tapeDetails.isEmpty()) {
				LogWriter.log.info("Sending vtl details...");
				sendDataToPortal(null, DataDomainDriver.VTL_DETAILS, vtlDetails, null);
				LogWriter.log.info("Completed sending vtl details.");
			}

			LogWriter.log.info("Sending tape details...");
			sendTransaction(DataDomainDriver.START_TRANS_TAPE);
			
			int i = 0;
			while (!tapeDetails.isEmpty()) {
				// With chunks of 500, 500 and 120 rows, the log shows passes 0, 1 and 2 before the
				// empty fetch stops the loop.
				LogWriter.log.info((i++) + ": Sending " + (tapeDetails.size()) + " rows");
				sendChunkToPortal(DataDomainDriver.TAPE_DETAILS, tapeDetails);
				tapeDetails = dataDomainDriverHandle.getChunkedTapeDetails(vtlNames);
			}
			sendTransaction(DataDomainDriver.FINISH_TRANS_TAPE);			
			LogWriter.log.info("Completed sending tape details.");

			List<Tuple> tapeDriveDetails = dataDomainDriverHandle.getTapeDriveDetails(vtlNames); // tape drive lists
			LogWriter.log.info("Sending tape drive details...");
			sendDataToPortal(DataDomainDriver.START_TRANS_TAPEDRIVE, DataDomainDriver.TAPEDRIVE_DETAILS, tapeDriveDetails, DataDomainDriver.FINISH_TRANS_TAPEDRIVE);
			LogWriter.log.info("Completed sending tape drive details.");
		} catch (Exception outer) {
			handleException(serverAddress, outer);
		}
	}

	/**
	 * Requests garbage collection sixteen times before sampling so that used memory reflects live
	 * objects more closely; with a total of 512 MB and 200 MB free, it prints and returns 312 MB.
	 */
	protected long printMemoryUsage() {
		for (int i = 0; i < 16; i++) {
			System.gc();
		}
		long totalMem = Runtime.getRuntime().totalMemory();
		long freeMem = Runtime.getRuntime().freeMemory();
		System.out.println("Total = " + totalMem + " Free = " + freeMem + " Used = " + (totalMem - freeMem));
		return totalMem - freeMem;
	}
	
	private void collectFilesystemCompressionDetails() {
		try {
			List<Tuple> raw = dataDomainDriverHandle.getFilesystemCompressionDetails();
			LogWriter.log.info("Sending filesystem compression details...");
			sendDataToPortal(null, DataDomainDriver.COMPRESSION_DETAILS, raw, null);
			LogWriter.log.info("Completed sending filesystem compression details.");
		} catch (Exception outer) {
			handleException(serverAddress, outer);
		}
	}
}
