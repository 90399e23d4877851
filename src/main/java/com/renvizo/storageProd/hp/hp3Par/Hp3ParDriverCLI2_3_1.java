/*
 * CLI driver chosen for arrays whose showversion reports a version starting with 2. It reads drive
 * speed from Speed_KRPM and capacity from Total_Chunk, and copies Speed_KRPM into the RPM column
 * of each showpd row.
 */
package com.renvizo.storageProd.hp.hp3Par;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.driver.DriverException;
import com.renvizo.dc.util.common.driver.cli.CLIObject;
import com.jcraft.jsch.JSchException;

import java.util.List;

public class Hp3ParDriverCLI2_3_1 extends Hp3ParDriverCLI {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Same column list as the second showpd command in the extraction tool.
	 */
	static final String SHOWPD_COLS = 
			"showpd -showcols CagePos,Node_WWN,Id,Type,Nrm_Used_OK,Nrm_Used_Fail,"
			+ "Nrm_Unused_Free,Nrm_Unused_Uninit,Nrm_Unused_Fail,Spr_Used_OK,"
			+ "Spr_Used_Fail,Spr_Unused_Free,Spr_Unused_Uninit,Spr_Unused_Fail,"
			+ "Rd_CErr,Rd_UErr,Wr_CErr,Wr_UErr,State,Detailed_State,Port_A0,"
			+ "Port_B0,Port_A1,Port_B1,Path_A0,Path_B0,Path_A1,Path_B1,"
			+ "Speed_KRPM,FW_Rev,Model,Serial,Manuf,Total_Chunk,Size_MB";
	
	@Override
	protected boolean isSuitable() throws Exception {
		boolean suitable = false;
		try {
			showversion();
			final String version = getVersion();
			if (version != null) {
				LogWriter.log.debug("version=[" + version + "]");
				// For example "2.3.1" is accepted and "3.1.2" is not.
				if (version.startsWith("2")) {
					LogWriter.log.debug("Detected version 2.x.x CLI");
					suitable = true;
				}
			}
		} catch (DriverException de) {
			// An SSH connection failure marks the driver unsuitable instead of throwing, so
			// another driver can be tried; other DriverExceptions propagate.
			if (de.getCause() instanceof JSchException) {
				LogWriter.log.info("Could not connect to " + this.instanceName + " with SSH, " + de.getCause().getMessage());
				suitable = false;
			} else {
				throw de;
			}
		}
		return suitable;
	}
	
	@Override
	protected Long getDriveRPM(final CLIObject diskDrive) {
		return diskDrive.getLong("Speed_KRPM");
	}

	@Override
	protected Long getRawCapacity(final CLIObject diskDrive) {
		// Chunk count times chunkSize, divided by 1024; e.g. 100 chunks with chunkSize 2048 gives
		// 200.
		return diskDrive.getLong("Total_Chunk") * chunkSize / 1024L;
	}

	@Override
	protected List<CLIObject> showpd() throws Exception {
		final List<CLIObject> pds = showpd(SHOWPD_COLS);
		
		// Expose each drive's Speed_KRPM value under the RPM column.
		for (CLIObject pd : pds) {
			// Overwrites RPM so code that reads the RPM column sees the Speed_KRPM value.
			pd.put("RPM", pd.get("Speed_KRPM"));
		}
		
		return pds;
	}

}
