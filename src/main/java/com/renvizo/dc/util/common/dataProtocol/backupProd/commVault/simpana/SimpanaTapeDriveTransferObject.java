/*
 * Turns a list of tape-drive records into rows of the single list transaction that saves tape
 * drives. The nested SaveTapeDriveTransaction names the call, the list and element types, and
 * LIST_PARAM_ORDER, which fixes the field order of each element. populate walks the records in
 * list order, reads each value from a record by key and stores it with addField under the current
 * row index and a field name from that order. Date values are read in the time zone region held by
 * the transaction context record.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaTapeDriveTransferObject extends SimpanaTransactionObject {
	// Tape Drive Transaction
	public final static class SaveTapeDriveTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
		/**
		 * Ties the save call to LIST_PARAM_ORDER; populate adds a value for every name in that
		 * list and in the same order, so the two must be kept in step when a field is added or
		 * removed.
		 */
		public SaveTapeDriveTransaction() {
			super( "saveCMVTapeDriveList", new TransactionDescriptorParameters.ListDefinition("apt_CMVTapeDriveListType", "apt_CMVTapeDriveType", LIST_PARAM_ORDER) );
		}
	}
	// Parameters for each field
	private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames( "cmvTapeDriveIdExt", "driveName"
	                                                                               , "driveExternalName", "cmvTapeLibraryIdExt", "cmvDrivepoolIdExt"
	                                                                               , "cmvManagementServerIdExt", "cmvControllingServerIdExt", "vendorDriveType"
	                                                                               , "driveInUse", "deviceName", "isDeleted", "driveNumber"
	                                                                               , "cmvDriveStatus", "cmvDriveOfflineReason", "isEnabled", "isBroken"
	                                                                               , "serialNumber", "wwnNumber", "nbrMounts", "nbrBackupsLife"
	                                                                               , "nbrRestoresLife", "nbrHardErrorsLife", "nbrSoftErrorsLife", "nbrMinutesUsedLife"
	                                                                               , "nbrHardErrorsSinceClean", "nbrSoftErrorsSinceClean", "nbrMinutesUsedSinceClean", "lastCleanTime"
	                                                                               , "driveVendor", "driveVendorModel", "firmwareRevision"
	                                                                               );

	/**
	 * The transaction type is always SAVE_TAPE_DRIVE; only the descriptor and context vary, and
	 * both are handed to the base class unchanged.
	 */
	public SimpanaTapeDriveTransferObject( final TransactionDescriptor<SimpanaTransactionType> descriptor,
	                                       final TransactionContext<SimpanaTransactionType> context ) {
		super( SimpanaTransactionType.SAVE_TAPE_DRIVE, descriptor, context );
	}

	@Override
	public void populate( List<DriverTransferObject> data ) {
		// The context record supplies "timezoneRegion" for the date field below; it is looked up
		// again for each record rather than cached.
		DriverTransferObject commcell = getTransactionContext();
		// The row index starts at zero and rises by one per record, so row n holds the values of
		// data element n; an empty list adds no fields at all.
		int row = 0;
		for( DriverTransferObject driveDTO : data ) {
			addField( row, "cmvTapeDriveIdExt", driveDTO.getLong("cmvTapeDriveIdExt") );
			addField( row, "driveName", driveDTO.getString("driveName") );
			addField( row, "driveExternalName", driveDTO.getString("driveExternalName") );
			addField( row, "cmvTapeLibraryIdExt", driveDTO.getLong("cmvTapeLibraryIdExt") );
			addField( row, "cmvDrivepoolIdExt", driveDTO.getLong("cmvDrivepoolIdExt") );
			addField( row, "cmvManagementServerIdExt", driveDTO.getLong("cmvManagementServerIdExt") );
			addField( row, "cmvControllingServerIdExt", driveDTO.getLong("cmvControllingServerIdExt") );
			// The source key differs from the target name here: the drive type comes from
			// "driveTypeName".
			addField( row, "vendorDriveType", driveDTO.getString("driveTypeName") );
			// driveInUse has no source of its own and is read from "isEnabled", so it always
			// carries the same value as the isEnabled field further down.
			addField( row, "driveInUse", driveDTO.getIntegerBoolean("isEnabled") );
			// deviceName and isDeleted are always sent as null; the cast fixes which addField
			// overload receives the null, by the type of the field.
			addField( row, "deviceName", (String)null );
			addField( row, "isDeleted", (Boolean)null );
			addField( row, "driveNumber", driveDTO.getLong("driveNumber") );
			addField( row, "cmvDriveStatus", driveDTO.getString("cmvDriveStatus") );
			addField( row, "cmvDriveOfflineReason", driveDTO.getString("cmvDriveOfflineReason") );
			addField( row, "isEnabled", driveDTO.getIntegerBoolean("isEnabled") );
			addField( row, "isBroken", driveDTO.getIntegerBoolean("isBroken") );
			addField( row, "serialNumber", driveDTO.getString("serialNumber") );
			addField( row, "wwnNumber", driveDTO.getString("wwnNumber") );
			addField( row, "nbrMounts", driveDTO.getLong("nbrMounts") );
			addField( row, "nbrBackupsLife", driveDTO.getLong("nbrBackupsLife") );
			addField( row, "nbrRestoresLife", driveDTO.getLong("nbrRestoresLife") );
			addField( row, "nbrHardErrorsLife", driveDTO.getLong("nbrHardErrorsLife") );
			addField( row, "nbrSoftErrorsLife", driveDTO.getLong("nbrSoftErrorsLife") );
			addField( row, "nbrMinutesUsedLife", driveDTO.getLong("nbrMinutesUsedLife") );
			addField( row, "nbrHardErrorsSinceClean", driveDTO.getLong("nbrHardErrorsSinceClean") );
			addField( row, "nbrSoftErrorsSinceClean", driveDTO.getLong("nbrSoftErrorsSinceClean") );
			addField( row, "nbrMinutesUsedSinceClean", driveDTO.getLong("nbrMinutesUsedSinceClean") );
			// lastCleanTime is read through getDateCalendar together with the commcell's
			// "timezoneRegion", so the time is interpreted in that region.
			addField( row, "lastCleanTime", driveDTO.getDateCalendar("lastCleanTime", commcell.getString("timezoneRegion")) );
			addField( row, "driveVendor", driveDTO.getString("driveVendor") );
			addField( row, "driveVendorModel", driveDTO.getString("driveVendorModel") );
			addField( row, "firmwareRevision", driveDTO.getString("firmwareRevision") );
			// The row advances only after every field of the current record is stored, so all
			// values of one record share one row.
			row = row + 1;
		}
	}
}
