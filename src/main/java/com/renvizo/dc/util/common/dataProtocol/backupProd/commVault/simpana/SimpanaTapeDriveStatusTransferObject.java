/*
 * Saves tape drive status samples. populate puts the commcell time zone into the context once,
 * then writes one row per status element. Unlike the other save descriptors here,
 * SaveTapeDriveStatusTransaction also passes PARAM_ORDER, which places a serverInstanceID
 * parameter ahead of the list parameter. Its list elements follow LIST_PARAM_ORDER.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaTapeDriveStatusTransferObject extends SimpanaTransactionObject {

    public static final class SaveTapeDriveStatusTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
        public SaveTapeDriveStatusTransaction() {
            super("saveCMVTapeDriveListStatus", PARAM_ORDER, new TransactionDescriptorParameters.ListDefinition("apt_CMVDriveStatusListType", "apt_CMVDriveStatusType", LIST_PARAM_ORDER));
        }
    }

    /**
     * Call-level parameters in order, with listParam as the slot for the list itself. The field is
     * protected, so it is visible to subclasses and the package.
     */
    protected static final TransactionDescriptorParameters.Parameters PARAM_ORDER = TransactionDescriptorParameters.Parameters.fromNames("serverInstanceID", "listParam");

    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvDriveIdExt",
            "cmvTapeMediaIdExt",
            "pollTime",
            "driveStatus",
            "vendorDriveStatus",
            "driveInUse",
            "driveIsOnline");

    public SimpanaTapeDriveStatusTransferObject(TransactionDescriptor<SimpanaTransactionType> txDesc, TransactionContext<SimpanaTransactionType> txContext) {
        super(SimpanaTransactionType.SAVE_TAPE_DRIVE_STATUS, txDesc, txContext);
    }

    @Override
    public void populate(List<DriverTransferObject> driveStatuses) {

        final DriverTransferObject commcell = getTransactionContext();

        int row = 0;
        // The time zone is added once as context for the whole list rather than per row. Poll
        // times below are read as UTC calendars.
        addContext("timezoneRegion", commcell.getString("timezoneRegion"));

        for (DriverTransferObject dsd : driveStatuses) {
            addField(row, "cmvDriveIdExt", dsd.getLong("cmvTapeDriveIdExt")); // cmvTapeDriveIdExt
            addField(row, "cmvTapeMediaIdExt", dsd.getLong("cmvTapeMediaIdExt"));
            addField(row, "pollTime", dsd.getDateUtcCalendar("utcTime"));
            // driveStatus and vendorDriveStatus both take the same cmvDriveStatus value.
            addField(row, "driveStatus", dsd.getString("cmvDriveStatus"));
            addField(row, "vendorDriveStatus", dsd.getString("cmvDriveStatus"));
            // driveInUse comes from isEnabled. driveIsOnline is the negation of isBroken, so
            // isBroken true gives driveIsOnline false.
            addField(row, "driveInUse", dsd.getIntegerBoolean("isEnabled"));
            addField(row, "driveIsOnline", !dsd.getIntegerBoolean("isBroken"));
            row++;
        }
    }

}
