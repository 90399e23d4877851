/*
 * Turns a list of disk-drive records read from the backup server into rows of a typed list
 * parameter for the saveCMVDiskDriveList transaction. The nested SaveDiskDriveTransaction
 * describes that call by pairing the list and element type names with LIST_PARAM_ORDER. populate
 * fills one row per input record through the inherited addField, using those same column names.
 * populate reads the transaction context only for the time zone of the timestamp column, so the
 * context must be set before it runs.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaDiskDriveTransferObject extends SimpanaTransactionObject {

	/**
	 * Descriptor for the save call; it reads the outer LIST_PARAM_ORDER when constructed, and that
	 * access initialises the outer class first, so the column order is already set when it is
	 * used.
	 */
	public static final class SaveDiskDriveTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

		public SaveDiskDriveTransaction() {
	        super("saveCMVDiskDriveList",
		              new TransactionDescriptorParameters.ListDefinition("apt_CMVDiskDriveListType", "apt_CMVDiskDriveType",
		                                 LIST_PARAM_ORDER));
	    }

	}

	/**
	 * Column order of each list element: 31 names, and populate adds exactly these names in the
	 * same sequence, so a column added or moved here needs a matching addField change and the
	 * reverse.
	 */
	private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER =
		    TransactionDescriptorParameters.ListParameters.fromNames("cmvDiskDriveIdExt",
		                             "driveName",
		                             "driveExternalName",
		                             "cmvDiskLibraryIdExt",
		                             "cmvDrivepoolIdExt",
		                             "cmvManagementServerIdExt",
		                             "cmvControllingServerIdExt",
		                             "vendorDriveType",
		                             "driveInUse",
		                             "deviceName",
		                             "isDeleted",
		                             "driveNumber",
		                             "cmvDriveStatus",
		                             "cmvDriveOfflineReason",
		                             "isEnabled",
		                             "isBroken",
		                             "serialNumber",
		                             "wwnNumber",
		                             "nbrMounts",
		                             "nbrBackupsLife",
		                             "nbrRestoresLife",
		                             "nbrHardErrorsLife",
		                             "nbrSoftErrorsLife",
		                             "nbrMinutesUsedLife",
		                             "nbrHardErrorsSinceClean",
		                             "nbrSoftErrorsSinceClean",
		                             "nbrMinutesUsedSinceClean",
		                             "lastCleanTime",
		                             "driveVendor",
		                             "driveVendorModel",
		                             "firmwareRevision");
	
	public SimpanaDiskDriveTransferObject( 
		TransactionDescriptor<SimpanaTransactionType> transactionDescriptor,
	    TransactionContext<SimpanaTransactionType>    transactionContext)  {

		super(SimpanaTransactionType.SAVE_DISK_DRIVE, transactionDescriptor, transactionContext);
	}

	@Override
	public void populate(List<DriverTransferObject> drvValuesList) {
		// Context record for the whole batch; only its timezoneRegion is used, looked up once per
		// row.
		final DriverTransferObject commcell = getTransactionContext();

	    // Row index shared by every addField call for one record; it starts at 0 and advances once
	    // per record, so three drives fill rows 0, 1 and 2, and an empty list adds no rows.
	    int row = 0;
	    
	    for (DriverTransferObject drvValues : drvValuesList) {
	        // Gather list field values
	        addField(row, "cmvDiskDriveIdExt", drvValues.getLong("cmvDiskDriveIdExt"));
	        addField(row, "driveName", drvValues.getString("driveName"));
	        addField(row, "driveExternalName", drvValues.getString("driveExternalName"));
	        addField(row, "cmvDiskLibraryIdExt", drvValues.getLong("cmvDiskLibraryIdExt"));
	        addField(row, "cmvDrivepoolIdExt", drvValues.getLong("cmvDrivepoolIdExt"));
	        addField(row, "cmvManagementServerIdExt", drvValues.getLong("cmvManagementServerIdExt"));
	        addField(row, "cmvControllingServerIdExt", drvValues.getLong("cmvControllingServerIdExt"));
	        // The column vendorDriveType is fed from the source key driveTypeName, so column and
	        // key names differ here.
	        addField(row, "vendorDriveType", drvValues.getString("driveTypeName"));
	        // driveInUse takes the same isEnabled source value that also feeds the isEnabled
	        // column further down.
	        addField(row, "driveInUse", drvValues.getIntegerBoolean("isEnabled"));
	        // Casting null selects the String overload of addField, so the column still gets a
	        // typed empty value; isDeleted on the next line does the same with Boolean.
	        addField(row, "deviceName", (String) null);
	        addField(row, "isDeleted", (Boolean) null);
	        addField(row, "driveNumber", drvValues.getLong("driveNumber"));
	        addField(row, "cmvDriveStatus", drvValues.getString("cmvDriveStatus"));
	        addField(row, "cmvDriveOfflineReason", drvValues.getString("cmvDriveOfflineReason"));
	        addField(row, "isEnabled", drvValues.getIntegerBoolean("isEnabled"));
	        addField(row, "isBroken", drvValues.getIntegerBoolean("isBroken"));
	        addField(row, "serialNumber", drvValues.getString("serialNumber"));
	        addField(row, "wwnNumber", drvValues.getString("wwnNumber"));
	        addField(row, "nbrMounts", drvValues.getLong("nbrMounts"));
	        addField(row, "nbrBackupsLife", drvValues.getLong("nbrBackupsLife"));
	        addField(row, "nbrRestoresLife", drvValues.getLong("nbrRestoresLife"));
	        addField(row, "nbrHardErrorsLife", drvValues.getLong("nbrHardErrorsLife"));
	        addField(row, "nbrSoftErrorsLife", drvValues.getLong("nbrSoftErrorsLife"));
	        addField(row, "nbrMinutesUsedLife", drvValues.getLong("nbrMinutesUsedLife"));
	        addField(row, "nbrHardErrorsSinceClean", drvValues.getLong("nbrHardErrorsSinceClean"));
	        addField(row, "nbrSoftErrorsSinceClean", drvValues.getLong("nbrSoftErrorsSinceClean"));
	        addField(row, "nbrMinutesUsedSinceClean", drvValues.getLong("nbrMinutesUsedSinceClean"));
	        // The raw timestamp is turned into a Calendar using the commcell's timezoneRegion
	        // string from the context.
	        addField(row, "lastCleanTime", drvValues.getDateCalendar("lastCleanTime", commcell.getString("timezoneRegion")));
	        addField(row, "driveVendor", drvValues.getString("driveVendor"));
	        addField(row, "driveVendorModel", drvValues.getString("driveVendorModel"));
	        addField(row, "firmwareRevision", drvValues.getString("firmwareRevision"));
	        
	        // Advance only after all 31 columns of this record are added, so every field of one
	        // drive lands in the same row.
	        row++;
	    }
	}
}
