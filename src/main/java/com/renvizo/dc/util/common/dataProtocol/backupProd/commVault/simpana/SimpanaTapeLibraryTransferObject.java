/*
 * Turns tape-library records into rows of the list transaction that saves tape libraries, with
 * LIST_PARAM_ORDER fixing the field order declared in SaveTapeLibraryTransaction. populate copies
 * most values by key, one row per record in list order, derives isOnline from two flags, and fills
 * fields that have no source with null or a constant. Unlike the drive and media objects it never
 * reads the transaction context, since no dates are taken from the records.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaTapeLibraryTransferObject extends SimpanaTransactionObject {
	// Tape Library Transaction
	public final static class SaveTapeLibraryTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
		/**
		 * Ties the save call to LIST_PARAM_ORDER; populate stores its fields in exactly that
		 * order, so a change to one needs the same change to the other.
		 */
		public SaveTapeLibraryTransaction() {
			super( "saveCMVTapeLibraryList", new TransactionDescriptorParameters.ListDefinition("apt_CMVTapeLibraryListType", "apt_CMVTapeLibraryType", LIST_PARAM_ORDER) );
		}
	}
	// Parameters for each field
	private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames( "cmvTapeLibraryIdExt", "libraryName"
	                                                                               , "libraryExternalName", "cmvControllingServerIdExt", "isOnline" //isBroken|isEnabled
	                                                                               , "vendorLibraryType", "vendorLibraryNbr", "description"
	                                                                               , "mediaCapacity", "nbrOfDrives", "deviceName", "isDiskLibrary"
	                                                                               , "isDeleted", "isEnabled", "isBroken", "hasBarCodeReader", "serialNumber", "wwnNumber"
	                                                                               , "nbrMounts", "nbrSoftErrors", "nbrHardErrors", "libraryVendor", "libraryVendorModel", "firmwareRevision"
	                                                                               );

	public SimpanaTapeLibraryTransferObject( final TransactionDescriptor<SimpanaTransactionType> descriptor,
	                                         final TransactionContext<SimpanaTransactionType> context ) {
		// The transaction type is always SAVE_TAPE_LIBRARY; descriptor and context are passed
		// through to the base class.
		super( SimpanaTransactionType.SAVE_TAPE_LIBRARY, descriptor, context );
	}

	@Override
	public void populate( List<DriverTransferObject> data ) {
		// Row n holds data element n; with an empty list nothing is added.
		int row = 0;
		for( DriverTransferObject tapeLibDTO : data ) {
			addField( row, "cmvTapeLibraryIdExt", tapeLibDTO.getLong("cmvTapeLibraryIdExt") );
			addField( row, "libraryName", tapeLibDTO.getString("libraryName") );
			addField( row, "libraryExternalName", tapeLibDTO.getString("libraryExternalName") );
			addField( row, "cmvControllingServerIdExt", tapeLibDTO.getLong("cmvControllingServerIdExt") );
			// isOnline is true only when the library is enabled and not broken: isEnabled true
			// with isBroken false gives true, isEnabled true with isBroken true gives false, and
			// isEnabled false always gives false.
			addField( row, "isOnline", (tapeLibDTO.getIntegerBoolean("isEnabled") && !tapeLibDTO.getIntegerBoolean("isBroken")) );
			// The library type is read from the key "libraryType", not from a key named like the
			// target field.
			addField( row, "vendorLibraryType", tapeLibDTO.getString("libraryType") );
			// vendorLibraryNbr, description, deviceName and isDeleted have no source and are
			// always null; each cast picks the addField overload for that field's type.
			addField( row, "vendorLibraryNbr", (Long)null );
			addField( row, "description", (String)null );
			addField( row, "mediaCapacity", tapeLibDTO.getLong("mediaCapacity") );
			addField( row, "nbrOfDrives", tapeLibDTO.getLong("nbrOfDrives") );
			addField( row, "deviceName", (String)null );
			// Every row built here describes a tape library, so isDiskLibrary is always false.
			addField( row, "isDiskLibrary", false );
			addField( row, "isDeleted", (Boolean)null );
			addField( row, "isEnabled", tapeLibDTO.getIntegerBoolean("isEnabled") );
			addField( row, "isBroken", tapeLibDTO.getIntegerBoolean("isBroken") );
			addField( row, "hasBarCodeReader", tapeLibDTO.getIntegerBoolean("hasBarCodeReader") );
			addField( row, "serialNumber", tapeLibDTO.getString("serialNumber") );
			addField( row, "wwnNumber", tapeLibDTO.getString("wwnNumber") );
			addField( row, "nbrMounts", tapeLibDTO.getLong("nbrMounts") );
			addField( row, "nbrSoftErrors", tapeLibDTO.getLong("nbrSoftErrors") );
			addField( row, "nbrHardErrors", tapeLibDTO.getLong("nbrHardErrors") );
			addField( row, "libraryVendor", tapeLibDTO.getString("libraryVendor") );
			addField( row, "libraryVendorModel", tapeLibDTO.getString("libraryVendorModel") );
			addField( row, "firmwareRevision", tapeLibDTO.getString("firmwareRevision") );
			// Advance only after all fields of this record are stored, so one record fills exactly
			// one row.
			row = row + 1;
		}
	}
}
