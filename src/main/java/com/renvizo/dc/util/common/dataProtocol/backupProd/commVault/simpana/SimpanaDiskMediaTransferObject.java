/*
 * Maps disk-media records into rows of the list parameter for saveCMVDiskMediaList, alongside two
 * more nested descriptors that carry only the procedure names startDiskMediaTrans and
 * finishDiskMediaTrans and no list. SaveDiskMediaTransaction ties the list and element type names
 * to LIST_PARAM_ORDER, and populate fills one row per record under those column names. Rows mix
 * values read straight from the record, four timestamps read with the commcell time zone from the
 * transaction context, typed nulls, and a used-space figure from the inherited calcUsedSpace.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaDiskMediaTransferObject extends SimpanaBaseMediaTransferObject {

	/**
	 * Descriptor holding only the procedure name startDiskMediaTrans; it defines no list
	 * parameter.
	 */
	public static final class StartDiskMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverStartTransaction {

		public StartDiskMediaTransaction() {
		    super("startDiskMediaTrans");
		}

	}

	/**
	 * Counterpart descriptor naming finishDiskMediaTrans, also without a list parameter.
	 */
	public static final class EndDiskMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverEndTransaction {

		public EndDiskMediaTransaction() {
		    super("finishDiskMediaTrans");
		}

	}

	public static final class SaveDiskMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

		public SaveDiskMediaTransaction() {
	        super("saveCMVDiskMediaList",
		              new TransactionDescriptorParameters.ListDefinition("apt_CMVDiskMediaListType", "apt_CMVDiskMediaType",
		                                 LIST_PARAM_ORDER));
	    }

	}

	/**
	 * 30 columns per element; populate adds exactly these names in the same order, so adding or
	 * moving a column means changing both.
	 */
	private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER =
		    TransactionDescriptorParameters.ListParameters.fromNames( "cmvDiskMediaIdExt",
	          "mediaName",
	          "cmvDiskLibraryIdExt",
	          "cmvCurrentDriveIdExt",
	          "vendorMediaType",
	          "mediaStatus",
	          "vendorMediaStatus",
	          "librarySlotNbr",
	          "slotName",
	          "slotType",
	          "barCode",
	          "cmvMediaType",
	          "cmvMediaStatus",
	          "mediaCreationTime",
	          "cmvMediaLocation",
	          "lastBackupTime",
	          "lastRestoreTime",
	          "lastExportTime",
	          "exportLocation",
	          "nbrSides",
	          "blockSizeKb",
	          "totalSpaceKb",
	          "usedSpaceKb",
	          "freeSpaceKb",
	          "nbrBackups",
	          "nbrRestores",
	          "nbrReuse",
	          "nbrSoftErrors",
	          "nbrHardErrors",
	          "mediaVendorType" );
	
	public SimpanaDiskMediaTransferObject( 
		TransactionDescriptor<SimpanaTransactionType> transactionDescriptor,
	    TransactionContext<SimpanaTransactionType> transactionContext)  {

		super(SimpanaTransactionType.SAVE_DISK_MEDIA, transactionDescriptor, transactionContext);
	}

	@Override
	public void populate(List<DriverTransferObject> drvValuesList) {
		// Context record used only for its timezoneRegion, looked up again for each timestamp
		// column.
		final DriverTransferObject commcell = getTransactionContext();

	    int row = 0;
	    
	    for (DriverTransferObject drvValues : drvValuesList) {
	        addField(row, "cmvDiskMediaIdExt", drvValues.getLong("cmvDiskMediaIdExt"));
	        addField(row, "mediaName", drvValues.getString("mediaName"));
	        addField(row, "cmvDiskLibraryIdExt", drvValues.getLong("cmvDiskLibraryIdExt"));
	        addField(row, "cmvCurrentDriveIdExt", drvValues.getLong("cmvCurrentDriveIdExt"));
	        // The vendorMediaType column reads the source key mediaVendorType, while cmvMediaType
	        // further down reads the key vendorMediaType, and the last column mediaVendorType
	        // reads mediaVendorType again; renaming either source key affects more than one
	        // column.
	        addField(row, "vendorMediaType", drvValues.getString("mediaVendorType"));
	        // A typed null Boolean here and a typed null Long two lines down select the addField
	        // overloads, so these columns are sent empty with their types.
	        addField(row, "mediaStatus", (Boolean) null);
	        addField(row, "vendorMediaStatus", drvValues.getLong("vendorMediaStatus"));
	        addField(row, "librarySlotNbr", (Long) null);
	        addField(row, "slotName", drvValues.getString("slotName"));
	        addField(row, "slotType", drvValues.getString("slotType"));
	        addField(row, "barCode", drvValues.getString("barCode"));
	        addField(row, "cmvMediaType", drvValues.getString("vendorMediaType"));
	        addField(row, "cmvMediaStatus", drvValues.getString("cmvMediaStatus"));
	        // Each of the four timestamp columns is converted with the commcell's timezoneRegion
	        // from the context.
	        addField(row, "mediaCreationTime", drvValues.getDateCalendar("mediaCreationTime", commcell.getString("timezoneRegion")));
	        addField(row, "cmvMediaLocation", drvValues.getString("cmvMediaLocation"));
	        addField(row, "lastBackupTime", drvValues.getDateCalendar("lastBackupTime", commcell.getString("timezoneRegion")));
	        addField(row, "lastRestoreTime", drvValues.getDateCalendar("lastRestoreTime", commcell.getString("timezoneRegion")));
	        addField(row, "lastExportTime", drvValues.getDateCalendar("lastExportTime", commcell.getString("timezoneRegion")));
	        addField(row, "exportLocation", drvValues.getString("exportLocation"));
	        addField(row, "nbrSides", drvValues.getLong("nbrSides"));
	        addField(row, "blockSizeKb", drvValues.getLong("blockSizeKb"));
	        addField(row, "totalSpaceKb", drvValues.getLong("totalSpaceKb"));
	        // Unlike its neighbours, used space is not read from a single key; calcUsedSpace
	        // derives it from the whole record, so the keys it depends on are chosen in that
	        // method, not here.
	        addField(row, "usedSpaceKb", calcUsedSpace(drvValues));
	        addField(row, "freeSpaceKb", drvValues.getLong("freeSpaceKb"));
	        addField(row, "nbrBackups", drvValues.getLong("nbrBackups"));
	        addField(row, "nbrRestores", drvValues.getLong("nbrRestores"));
	        addField(row, "nbrReuse", drvValues.getLong("nbrReuse"));
	        addField(row, "nbrSoftErrors", drvValues.getLong("nbrSoftErrors"));
	        addField(row, "nbrHardErrors", drvValues.getLong("nbrHardErrors"));
	        addField(row, "mediaVendorType", drvValues.getString("mediaVendorType"));
	        
	        // Advance after the 30th column so all values of one medium share a row; an empty
	        // input list adds no rows.
	        row++;
	    }
	}
}
