/*
 * Packages optical media records for a save transaction. populate walks the supplied list and
 * writes one row per element through addField, naming each column after an entry in
 * LIST_PARAM_ORDER. SaveOpticalMediaTransaction hands that same order to its list definition,
 * together with the list and element type names. The start and end descriptor classes carry only
 * the names of the calls that open and finish the transaction. Date columns are converted using
 * the timezoneRegion string of the transaction context.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaOpticalMediaTransferObject extends SimpanaBaseMediaTransferObject {

    /**
     * Names the call that opens the optical media transaction.
     */
    public static final class StartOpticalMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverStartTransaction {
        public StartOpticalMediaTransaction() {
            super("startOpticalMediaTrans");
        }
    }

    /**
     * Names the call that finishes the optical media transaction.
     */
    public static final class EndOpticalMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverEndTransaction {
        public EndOpticalMediaTransaction() {
            super("finishOpticalMediaTrans");
        }
    }

    public static final class SaveOpticalMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
        public SaveOpticalMediaTransaction() {
            // The list definition pairs the list type with its element type and takes the
            // element's field order from LIST_PARAM_ORDER.
            super("saveCMVOpticalMediaList", new TransactionDescriptorParameters.ListDefinition("apt_CMVOpticalMediaListType", "apt_CMVOpticalMediaType", LIST_PARAM_ORDER));
        }
    }

    /**
     * Field order of one list element. populate adds a field for each of these thirty names, so
     * this list and populate have to name the same columns.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvOpticalMediaIdExt",
            "mediaName",
            "cmvOpticalLibraryIdExt",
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
            "mediaVendorType");

    public SimpanaOpticalMediaTransferObject(TransactionDescriptor<SimpanaTransactionType> txDesc, TransactionContext<SimpanaTransactionType> txContext) {
        // Fixes the transaction type to SAVE_OPTICAL_MEDIA. The descriptor and context come from
        // the caller.
        super(SimpanaTransactionType.SAVE_OPTICAL_MEDIA, txDesc, txContext);
    }

    @Override
    public void populate(List<DriverTransferObject> tapeMedia) {

        // The commcell context is read once and supplies the time zone for all four date columns.
        final DriverTransferObject commcell = getTransactionContext();

        // row is the zero-based position of the element, so the third element's fields go to row
        // 2. An empty list adds no fields.
        int row = 0;
        for (DriverTransferObject tm : tapeMedia) {
            addField(row, "cmvOpticalMediaIdExt", tm.getLong("cmvOpticalMediaIdExt"));
            addField(row, "mediaName", tm.getString("mediaName"));
            addField(row, "cmvOpticalLibraryIdExt", tm.getLong("cmvOpticalLibraryIdExt"));
            addField(row, "cmvCurrentDriveIdExt", tm.getLong("cmvCurrentDriveIdExt"));
            // The column vendorMediaType takes the source value stored under mediaVendorType,
            // which is sent again as the last column.
            addField(row, "vendorMediaType", tm.getString("mediaVendorType"));
            // mediaStatus and librarySlotNbr are sent as null for every row. The cast picks which
            // addField overload receives the null.
            addField(row, "mediaStatus", (Boolean) null);
            addField(row, "vendorMediaStatus", tm.getLong("vendorMediaStatus"));
            addField(row, "librarySlotNbr", (Long) null);
            addField(row, "slotName", tm.getString("slotName"));
            addField(row, "slotType", tm.getString("slotType"));
            addField(row, "barCode", tm.getString("barCode"));
            // cmvMediaType takes the source value stored under vendorMediaType.
            addField(row, "cmvMediaType", tm.getString("vendorMediaType"));
            addField(row, "cmvMediaStatus", tm.getString("cmvMediaStatus"));
            // Each date is turned into a calendar, with the commcell's timezoneRegion passed as
            // the zone argument.
            addField(row, "mediaCreationTime", tm.getDateCalendar("mediaCreationTime", commcell.getString("timezoneRegion")));
            addField(row, "cmvMediaLocation", tm.getString("cmvMediaLocation"));
            addField(row, "lastBackupTime", tm.getDateCalendar("lastBackupTime", commcell.getString("timezoneRegion")));
            addField(row, "lastRestoreTime", tm.getDateCalendar("lastRestoreTime", commcell.getString("timezoneRegion")));
            addField(row, "lastExportTime", tm.getDateCalendar("lastExportTime", commcell.getString("timezoneRegion")));
            addField(row, "exportLocation", tm.getString("exportLocation"));
            addField(row, "nbrSides", tm.getLong("nbrSides"));
            addField(row, "blockSizeKb", tm.getLong("blockSizeKb"));
            addField(row, "totalSpaceKb", tm.getLong("totalSpaceKb"));
            // Used space comes from calcUsedSpace applied to the whole element. Total and free
            // space are copied as read.
            addField(row, "usedSpaceKb", calcUsedSpace(tm));
            addField(row, "freeSpaceKb", tm.getLong("freeSpaceKb"));
            addField(row, "nbrBackups", tm.getLong("nbrBackups"));
            addField(row, "nbrRestores", tm.getLong("nbrRestores"));
            addField(row, "nbrReuse", tm.getLong("nbrReuse"));
            addField(row, "nbrSoftErrors", tm.getLong("nbrSoftErrors"));
            addField(row, "nbrHardErrors", tm.getLong("nbrHardErrors"));
            addField(row, "mediaVendorType", tm.getString("mediaVendorType"));
            row++;
        }
    }
}
