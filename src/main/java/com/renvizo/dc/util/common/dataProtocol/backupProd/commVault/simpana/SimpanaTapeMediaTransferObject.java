/*
 * Turns tape-media records into rows of the list transaction that saves tape media. Besides the
 * save descriptor it declares start and end descriptors that carry only a call name and no list
 * definition. populate copies values by key in the order of LIST_PARAM_ORDER, one row per record,
 * reads four timestamps in the time zone region of the transaction context record, and takes
 * usedSpaceKb from calcUsedSpace, inherited from SimpanaBaseMediaTransferObject, instead of
 * reading it by key.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaTapeMediaTransferObject extends SimpanaBaseMediaTransferObject {
	// Tape Media Transaction
	public final static class StartTapeMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverStartTransaction {
		/**
		 * The start descriptor is built from the call name alone.
		 */
		public StartTapeMediaTransaction() {
			super( "startTapeMediaTrans" );
		}
	}

	public final static class EndTapeMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverEndTransaction {
		/**
		 * The end descriptor, like the start one, is built from the call name alone.
		 */
		public EndTapeMediaTransaction() {
			super( "finishTapeMediaTrans" );
		}
	}

	public final static class SaveTapeMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
		public SaveTapeMediaTransaction() {
			// Ties the save call to LIST_PARAM_ORDER; populate stores one value per name in that
			// list, in the same order.
			super( "saveCMVTapeMediaList", new TransactionDescriptorParameters.ListDefinition("apt_CMVTapeMediaListType", "apt_CMVTapeMediaType", LIST_PARAM_ORDER) );
		}
	}

	// Parameters for each field
	private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames( "cmvTapeMediaIdExt","mediaName", "cmvTapeLibraryIdExt", "cmvCurrentDriveIdExt"
	                                                                               , "vendorMediaType", "mediaStatus", "vendorMediaStatus", "librarySlotNbr"
	                                                                               , "slotName", "slotType", "barCode", "cmvMediaType"
	                                                                               , "cmvMediaStatus", "mediaCreationTime", "cmvMediaLocation", "lastBackupTime"
	                                                                               , "lastRestoreTime", "lastExportTime", "exportLocation", "nbrSides"
	                                                                               , "blockSizeKb", "totalSpaceKb", "usedSpaceKb", "freeSpaceKb"
	                                                                               , "nbrBackups", "nbrRestores", "nbrReuse", "nbrSoftErrors"
	                                                                               , "nbrHardErrors", "mediaVendorType"
	                                                                               );

	public SimpanaTapeMediaTransferObject( final TransactionDescriptor<SimpanaTransactionType> descriptor,
	                                       final TransactionContext<SimpanaTransactionType> context ) {
		// The transaction type is always SAVE_TAPE_MEDIA; descriptor and context go to the base
		// class unchanged.
		super( SimpanaTransactionType.SAVE_TAPE_MEDIA, descriptor, context );
	}

	@Override
	public void populate( List<DriverTransferObject> data ) {
		// The context record supplies "timezoneRegion" for the four date fields; row n holds data
		// element n, and an empty list adds nothing.
		DriverTransferObject commcell = getTransactionContext();
		int row = 0;
		for( DriverTransferObject tapeMediaDTO : data ) {
			addField( row, "cmvTapeMediaIdExt", tapeMediaDTO.getLong("cmvTapeMediaIdExt") );
			addField( row, "mediaName", tapeMediaDTO.getString("mediaName") );
			addField( row, "cmvTapeLibraryIdExt", tapeMediaDTO.getLong("cmvTapeLibraryIdExt") );
			addField( row, "cmvCurrentDriveIdExt", tapeMediaDTO.getLong("cmvCurrentDriveIdExt") );
			// The keys cross here: vendorMediaType is read from "mediaVendorType", cmvMediaType
			// below is read from "vendorMediaType", and mediaVendorType at the end again from
			// "mediaVendorType", so vendorMediaType and mediaVendorType always carry the same
			// value.
			addField( row, "vendorMediaType", tapeMediaDTO.getString("mediaVendorType") );
			// mediaStatus and, below, librarySlotNbr have no source and are always null; the casts
			// select the addField overload by field type.
			addField( row, "mediaStatus", (Boolean)null );
			addField( row, "vendorMediaStatus", tapeMediaDTO.getLong("vendorMediaStatus") );
			addField( row, "librarySlotNbr", (Long)null );
			addField( row, "slotName", tapeMediaDTO.getString("slotName") );
			addField( row, "slotType", tapeMediaDTO.getString("slotType") );
			addField( row, "barCode", tapeMediaDTO.getString("barCode") );
			addField( row, "cmvMediaType", tapeMediaDTO.getString("vendorMediaType") );
			addField( row, "cmvMediaStatus", tapeMediaDTO.getString("cmvMediaStatus") );
			// All four timestamps (creation, last backup, last restore, last export) are read with
			// the same commcell "timezoneRegion", so they share one time zone.
			addField( row, "mediaCreationTime", tapeMediaDTO.getDateCalendar("mediaCreationTime", commcell.getString("timezoneRegion")) );
			addField( row, "cmvMediaLocation", tapeMediaDTO.getString("cmvMediaLocation") );
			addField( row, "lastBackupTime", tapeMediaDTO.getDateCalendar("lastBackupTime", commcell.getString("timezoneRegion")) );
			addField( row, "lastRestoreTime", tapeMediaDTO.getDateCalendar("lastRestoreTime", commcell.getString("timezoneRegion")) );
			addField( row, "lastExportTime", tapeMediaDTO.getDateCalendar("lastExportTime", commcell.getString("timezoneRegion")) );
			addField( row, "exportLocation", tapeMediaDTO.getString("exportLocation") );
			addField( row, "nbrSides", tapeMediaDTO.getLong("nbrSides") );
			addField( row, "blockSizeKb", tapeMediaDTO.getLong("blockSizeKb") );
			addField( row, "totalSpaceKb", tapeMediaDTO.getLong("totalSpaceKb") );
			// usedSpaceKb is computed from the whole record by calcUsedSpace, while totalSpaceKb
			// before it and freeSpaceKb after it are copied as they are.
			addField( row, "usedSpaceKb", calcUsedSpace( tapeMediaDTO ) );
			addField( row, "freeSpaceKb", tapeMediaDTO.getLong("freeSpaceKb") );
			addField( row, "nbrBackups", tapeMediaDTO.getLong("nbrBackups") );
			addField( row, "nbrRestores", tapeMediaDTO.getLong("nbrRestores") );
			addField( row, "nbrReuse", tapeMediaDTO.getLong("nbrReuse") );
			addField( row, "nbrSoftErrors", tapeMediaDTO.getLong("nbrSoftErrors") );
			addField( row, "nbrHardErrors", tapeMediaDTO.getLong("nbrHardErrors") );
			addField( row, "mediaVendorType", tapeMediaDTO.getString("mediaVendorType") );
			// The row advances only after every field of this record is stored, so each record
			// fills exactly one row.
			row = row + 1;
		}
	}
}
