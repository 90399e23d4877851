/*
 * Maps disk-library records from the backup server into rows of the list parameter for the
 * SaveCMVDiskLibraryList transaction. SaveDiskLibraryTransaction declares the list and element
 * types with LIST_PARAM_ORDER. populate adds one row per record with matching column names,
 * deriving some columns and leaving others as typed nulls. Unlike the drive and media mappers, it
 * never reads the transaction context.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaDiskLibraryTransferObject extends SimpanaTransactionObject {
	public static final class SaveDiskLibraryTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

		public SaveDiskLibraryTransaction() {
	        super("SaveCMVDiskLibraryList",
		              new TransactionDescriptorParameters.ListDefinition("apt_CMVDiskLibraryListType", "apt_CMVDiskLibraryType",
		                                 LIST_PARAM_ORDER));
	    }

	}

	/**
	 * 24 columns per element; populate adds the same names in this order, so the two lists must
	 * change together.
	 */
	private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER =
	    TransactionDescriptorParameters.ListParameters.fromNames( 
		 "cmvDiskLibraryIdExt",
		 "libraryName", 
		 "libraryExternalName", 
		 "cmvControllingServerIdExt", 
		 "isOnline",
		 "vendorLibraryType", 
		 "vendorLibraryNbr", 
		 "description", 
		 "mediaCapacity", 
		 "nbrOfDrives",
		 "deviceName", 
		 "isDiskLibrary", 
		 "isDeleted",
		 "isEnabled", 
		 "isBroken", 
		 "hasBarCodeReader", 
		 "serialNumber", 
		 "wwnNumber",
		 "nbrMounts", 
		 "nbrSoftErrors", 
		 "nbrHardErrors",
		 "libraryVendor",
		 "libraryVendorModel",
		 "firmwareRevision" );
	
	public SimpanaDiskLibraryTransferObject( 
		TransactionDescriptor<SimpanaTransactionType> transactionDescriptor,
	    TransactionContext<SimpanaTransactionType> transactionContext)  {

		super(SimpanaTransactionType.SAVE_DISK_LIBRARY, transactionDescriptor, transactionContext);
	}

	@Override
	public void populate(List<DriverTransferObject> drvValuesList) {

		// Row index starts at 0 and rises once per record; an empty list leaves the parameter
		// without rows.
		int row = 0;
		for (DriverTransferObject drvValues : drvValuesList) {
	      addField(row, "cmvDiskLibraryIdExt", drvValues.getLong("cmvDiskLibraryIdExt"));
		  addField(row, "libraryName", drvValues.getString("libraryName"));
		  addField(row, "libraryExternalName",  drvValues.getString("libraryExternalName"));
		  addField(row, "cmvControllingServerIdExt",  drvValues.getLong("cmvControllingServerIdExt"));
		  // A library is online when it is enabled and not broken
		  addField(row, "isOnline", drvValues.getIntegerBoolean("isEnabled") && !drvValues.getIntegerBoolean("isBroken"));
		  // Column vendorLibraryType comes from the source key libraryType.
		  addField(row, "vendorLibraryType", drvValues.getString("libraryType"));
		  // Typed nulls here and for description, deviceName and isDeleted pick the matching
		  // addField overload, so each column is sent empty with its declared type.
		  addField(row, "vendorLibraryNbr", (Long) null);
		  addField(row, "description", (String) null);
		  addField(row, "mediaCapacity", drvValues.getLong("mediaCapacity"));
		  addField(row, "nbrOfDrives", drvValues.getLong("nbrOfDrives"));
		  addField(row, "deviceName", (String) null);
		  // Every row from this mapper is flagged as a disk library with a constant true, not with
		  // a value from the record.
		  addField(row, "isDiskLibrary", Boolean.TRUE);
		  addField(row, "isDeleted", (Boolean) null);
		  addField(row, "isEnabled", drvValues.getIntegerBoolean("isEnabled"));
		  addField(row, "isBroken", drvValues.getIntegerBoolean("isBroken"));
		  addField(row, "hasBarCodeReader", drvValues.getIntegerBoolean("hasBarCodeReader"));
		  addField(row, "serialNumber", drvValues.getString("serialNumber"));
		  addField(row, "wwnNumber", drvValues.getString("wwnNumber"));
		  addField(row, "nbrMounts", drvValues.getLong("nbrMounts"));
		  addField(row, "nbrSoftErrors", drvValues.getLong("nbrSoftErrors"));
		  addField(row, "nbrHardErrors", drvValues.getLong("nbrHardErrors"));
		  addField(row, "libraryVendor", drvValues.getString("libraryVendor"));
		  addField(row, "libraryVendorModel", drvValues.getString("libraryVendorModel"));
		  addField(row, "firmwareRevision", drvValues.getString("firmwareRevision"));	  
		  // Advance after all 24 columns so each record stays in one row.
		  row++;
	    }
    }
}
