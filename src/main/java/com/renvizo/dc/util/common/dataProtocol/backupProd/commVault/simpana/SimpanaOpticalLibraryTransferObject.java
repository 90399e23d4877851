/*
 * Converts optical library records into rows for the saveCMVOpticalLibraryList receiver
 * transaction. SaveOpticalLibraryTransaction takes its list and element type names and its
 * 24-column order from LIST_PARAM_ORDER. populate fills one row per input record in list order.
 * Unlike the other objects here, it never reads the transaction context, because no column is a
 * date. Some columns are derived or fixed instead of copied: isOnline combines two flags,
 * isDiskLibrary is always false, and three columns are always null.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaOpticalLibraryTransferObject extends SimpanaTransactionObject {

    public static final class SaveOpticalLibraryTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

        public SaveOpticalLibraryTransaction() {
            super("saveCMVOpticalLibraryList", new TransactionDescriptorParameters.ListDefinition(
                    "apt_CMVOpticalLibraryListType", "apt_CMVOpticalLibraryType", LIST_PARAM_ORDER));
        }

    }

    /**
     * The element column order. Each name has exactly one addField call in populate, in this same
     * sequence.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvOpticalLibraryIdExt",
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
            "firmwareRevision");
    
    public SimpanaOpticalLibraryTransferObject(TransactionDescriptor<SimpanaTransactionType> descriptor, TransactionContext<SimpanaTransactionType> context) {
        // The transaction type is fixed to SAVE_OPTICAL_LIBRARY.
        super(SimpanaTransactionType.SAVE_OPTICAL_LIBRARY, descriptor, context);
    }
    
    @Override
    public void populate(List<DriverTransferObject> data) {
        // Row i is filled from data.get(i). With an empty list, the loop adds nothing.
        int row = 0;
        for (DriverTransferObject dto: data) {
            addField(row, "cmvOpticalLibraryIdExt", dto.getLong("cmvOpticalLibraryIdExt"));
            addField(row, "libraryName", dto.getString("libraryName"));
            addField(row, "libraryExternalName", dto.getString("libraryExternalName"));
            addField(row, "cmvControllingServerIdExt", dto.getLong("cmvControllingServerIdExt"));
            // A library counts as online only when it is enabled and not broken. For example,
            // isEnabled true with isBroken false gives true, while isEnabled true with isBroken
            // true gives false.
            addField(row, "isOnline", dto.getIntegerBoolean("isEnabled") && !dto.getIntegerBoolean("isBroken"));
            // The vendor type column is read from the record's libraryType key.
            addField(row, "vendorLibraryType", dto.getString("libraryType"));
            // The typed null casts select the matching addField overload. vendorLibraryNbr,
            // description and deviceName are always null in every row.
            addField(row, "vendorLibraryNbr", (Long) null); 
            addField(row, "description", (String) null);
            addField(row, "mediaCapacity", dto.getLong("mediaCapacity"));
            addField(row, "nbrOfDrives", dto.getLong("nbrOfDrives"));
            addField(row, "deviceName", (String) null);
            // Every row is marked as not a disk library, whatever the record holds.
            addField(row, "isDiskLibrary", Boolean.FALSE);
            addField(row, "isDeleted", (Boolean) null);
            addField(row, "isEnabled", dto.getIntegerBoolean("isEnabled"));
            addField(row, "isBroken", dto.getIntegerBoolean("isBroken"));
            addField(row, "hasBarCodeReader", dto.getIntegerBoolean("hasBarCodeReader"));
            addField(row, "serialNumber", dto.getString("serialNumber"));
            addField(row, "wwnNumber", dto.getString("wwnNumber"));
            addField(row, "nbrMounts", dto.getLong("nbrMounts"));
            addField(row, "nbrSoftErrors", dto.getLong("nbrSoftErrors"));
            addField(row, "nbrHardErrors", dto.getLong("nbrHardErrors"));
            addField(row, "libraryVendor", dto.getString("libraryVendor"));
            addField(row, "libraryVendorModel", dto.getString("libraryVendorModel"));
            addField(row, "firmwareRevision", dto.getString("firmwareRevision"));
  
            // The index moves to the next row only after all 24 columns are set.
            row++;
        }
        
    }

}
