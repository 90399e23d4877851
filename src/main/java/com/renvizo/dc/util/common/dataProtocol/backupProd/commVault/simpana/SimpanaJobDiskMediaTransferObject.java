/*
 * Maps job and disk-media history records into rows of the saveCMVJobDiskMediaList list parameter,
 * each row holding job, client, disk media, drive and backup copy ids with attempt and byte
 * counts. SaveJobDiskMediaTransaction pairs the list and element type names with LIST_PARAM_ORDER.
 * populate adds one row per record under those names, and reads the commcell time zone from the
 * transaction context for the one timestamp.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaJobDiskMediaTransferObject extends SimpanaTransactionObject {

	public static final class SaveJobDiskMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

		public SaveJobDiskMediaTransaction() {
	        super("saveCMVJobDiskMediaList",
		              new TransactionDescriptorParameters.ListDefinition("apt_CMVJobDiskMediaListType", "apt_CMVJobDiskMediaType",
		                                 LIST_PARAM_ORDER));
	    }

	}

	/**
	 * Ten columns per element; populate adds the same ten names in this order, so both must change
	 * together.
	 */
	private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER =
		    TransactionDescriptorParameters.ListParameters.fromNames( "cmvJobIdExt",
                "cmvClientIdExt",
                "vendorStatus",
                "lastModifiedTime",
                "cmvDiskMediaIdExt",
                "cmvDiskDriveIdExt",
                "cmvBackupCopyIdExt",
                "numAttempts",
                "totalCompBytes",
                "totalUncompBytes" );
	
	public SimpanaJobDiskMediaTransferObject( 
		TransactionDescriptor<SimpanaTransactionType> transactionDescriptor,
	    TransactionContext<SimpanaTransactionType> transactionContext)  {

		super(SimpanaTransactionType.SAVE_JOB_DISK_MEDIA_HISTORY, transactionDescriptor, transactionContext);
	}

	@Override
	public void populate(List<DriverTransferObject> drvValuesList) {
		// Context record, read only for timezoneRegion inside the loop, once per record.
		final DriverTransferObject commcell = getTransactionContext();

	    // Row index from 0, incremented once per record; two records fill rows 0 and 1.
	    int row = 0;
	    
	    for (DriverTransferObject drvValues : drvValuesList) {

	    	addField(row, "cmvJobIdExt", drvValues.getLong("cmvJobIdExt"));
            addField(row, "cmvClientIdExt", drvValues.getLong("cmvClientIdExt"));
            addField(row, "vendorStatus", drvValues.getString("vendorStatus"));
            // lastModifiedTime is the only date column and is built with the commcell's
            // timezoneRegion.
            addField(row, "lastModifiedTime", drvValues.getDateCalendar("lastModifiedTime", commcell.getString("timezoneRegion")));
            addField(row, "cmvDiskMediaIdExt", drvValues.getLong("cmvDiskMediaIdExt"));
            addField(row, "cmvDiskDriveIdExt", drvValues.getLong("cmvDiskDriveIdExt"));
            addField(row, "cmvBackupCopyIdExt", drvValues.getLong("cmvBackupCopyIdExt"));
            addField(row, "numAttempts", drvValues.getLong("numAttempts"));
            // Compressed and uncompressed byte totals are both read as Long, so totals beyond the
            // int range still fit.
            addField(row, "totalCompBytes", drvValues.getLong("totalCompBytes"));
            addField(row, "totalUncompBytes", drvValues.getLong("totalUncompBytes"));
	        
	        // Advance after all ten columns so one record's values share a row.
	        row++;
	    }
	}
}
