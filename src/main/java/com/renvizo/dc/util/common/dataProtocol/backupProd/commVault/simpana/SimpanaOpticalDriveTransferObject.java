/*
 * Converts optical drive records into rows for the saveCMVOpticalDriveList receiver transaction.
 * SaveOpticalDriveTransaction takes the list and element type names and the 31-column order from
 * LIST_PARAM_ORDER. populate walks the input in order and fills one row per record. Most columns
 * are copied from source keys of the same name. A few differ: vendorDriveType comes from
 * driveTypeName, driveInUse reuses the isEnabled flag, and deviceName and isDeleted are always
 * null. lastCleanTime is the only date and is read in the context's timezone region.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaOpticalDriveTransferObject extends SimpanaTransactionObject {

    public static final class SaveOpticalDriveTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

        public SaveOpticalDriveTransaction() {
            super("saveCMVOpticalDriveList", new TransactionDescriptorParameters.ListDefinition(
                    "apt_CMVOpticalDriveListType", "apt_CMVOpticalDriveType", LIST_PARAM_ORDER));
        }

    }

    /**
     * The element column order. populate adds the same names in the same order, including the two
     * columns it always leaves null.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvOpticalDriveIdExt",
            "driveName",
            "driveExternalName",
            "cmvOpticalLibraryIdExt",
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
    
    public SimpanaOpticalDriveTransferObject(TransactionDescriptor<SimpanaTransactionType> descriptor, TransactionContext<SimpanaTransactionType> context) {
        // Every instance carries SAVE_OPTICAL_DRIVE as its transaction type.
        super(SimpanaTransactionType.SAVE_OPTICAL_DRIVE, descriptor, context);
    }
    
    @Override
    public void populate(List<DriverTransferObject> data) {
        // The context is used only to supply the timezone region for lastCleanTime.
        DriverTransferObject commcell = getTransactionContext();
        // The row index equals the record's position in data. An empty list leaves the object with
        // no rows.
        int row = 0;
        for (DriverTransferObject dto: data) {
            addField(row, "cmvOpticalDriveIdExt", dto.getLong("cmvOpticalDriveIdExt"));
            addField(row, "driveName", dto.getString("driveName"));
            addField(row, "driveExternalName", dto.getString("driveExternalName"));
            addField(row, "cmvOpticalLibraryIdExt", dto.getLong("cmvOpticalLibraryIdExt"));
            addField(row, "cmvDrivepoolIdExt", dto.getLong("cmvDrivepoolIdExt"));
            addField(row, "cmvManagementServerIdExt", dto.getLong("cmvManagementServerIdExt"));
            addField(row, "cmvControllingServerIdExt", dto.getLong("cmvControllingServerIdExt"));

            // The vendor type column is read from the record's driveTypeName key.
            addField(row, "vendorDriveType", dto.getString("driveTypeName"));
            // driveInUse and isEnabled are both set from the same isEnabled source flag, so the
            // two columns always hold the same value in a row.
            addField(row, "driveInUse", dto.getIntegerBoolean("isEnabled"));
            // The casts choose the typed addField overload. A bare null would not resolve to a
            // single overload. Both columns are always null for every row.
            addField(row, "deviceName", (String) null);
            addField(row, "isDeleted", (Boolean) null);
            addField(row, "driveNumber", dto.getLong("driveNumber"));
            addField(row, "cmvDriveStatus", dto.getString("cmvDriveStatus"));
            addField(row, "cmvDriveOfflineReason", dto.getString("cmvDriveOfflineReason"));
            addField(row, "isEnabled", dto.getIntegerBoolean("isEnabled"));
            addField(row, "isBroken", dto.getIntegerBoolean("isBroken"));
            addField(row, "serialNumber", dto.getString("serialNumber"));
            addField(row, "wwnNumber", dto.getString("wwnNumber"));
            addField(row, "nbrMounts", dto.getLong("nbrMounts"));

            // The lifetime counters and the since-clean counters are all read as longs under their
            // own names.
            addField(row, "nbrBackupsLife", dto.getLong("nbrBackupsLife"));
            addField(row, "nbrRestoresLife", dto.getLong("nbrRestoresLife"));
            addField(row, "nbrHardErrorsLife", dto.getLong("nbrHardErrorsLife"));
            addField(row, "nbrSoftErrorsLife", dto.getLong("nbrSoftErrorsLife"));
            addField(row, "nbrMinutesUsedLife", dto.getLong("nbrMinutesUsedLife"));
            addField(row, "nbrHardErrorsSinceClean", dto.getLong("nbrHardErrorsSinceClean"));
            addField(row, "nbrSoftErrorsSinceClean", dto.getLong("nbrSoftErrorsSinceClean"));
            addField(row, "nbrMinutesUsedSinceClean", dto.getLong("nbrMinutesUsedSinceClean"));
            // The last clean time is converted with the commcell's timezoneRegion, like the dates
            // in the other job and media objects.
            addField(row, "lastCleanTime", dto.getDateCalendar("lastCleanTime", commcell.getString("timezoneRegion")));
            addField(row, "driveVendor", dto.getString("driveVendor"));
            addField(row, "driveVendorModel", dto.getString("driveVendorModel"));
            addField(row, "firmwareRevision", dto.getString("firmwareRevision"));
  
            // The index is advanced once per record, after all 31 columns are set.
            row++;
        }
        
    }

}
