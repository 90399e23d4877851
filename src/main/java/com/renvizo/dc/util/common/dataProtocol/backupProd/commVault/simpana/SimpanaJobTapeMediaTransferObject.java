/*
 * Builds the list sent by the saveCMVJobTapeMediaList receiver transaction, with one row per job
 * and tape media record. SaveJobTapeMediaTransaction ties the list and element type names to
 * LIST_PARAM_ORDER. populate fills rows from the input list in index order. This is the tape
 * counterpart of the optical-media job object: the columns are the same except for the tape media
 * and tape drive ids.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaJobTapeMediaTransferObject extends SimpanaTransactionObject {

    public static final class SaveJobTapeMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

        public SaveJobTapeMediaTransaction() {
            super("saveCMVJobTapeMediaList", new TransactionDescriptorParameters.ListDefinition(
                    "apt_CMVJobTapeMediaListType", "apt_CMVJobTapeMediaType", LIST_PARAM_ORDER));
        }

    }

    /**
     * Lists the ten columns in element order. Keep this list and the addField calls in populate in
     * step when either one changes.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvJobIdExt",
            "cmvClientIdExt",
            "vendorStatus",
            "lastModifiedTime",
            "cmvTapeMediaIdExt",
            "cmvTapeDriveIdExt",
            "cmvBackupCopyIdExt",
            "numAttempts",
            "totalCompBytes",
            "totalUncompBytes");
    
    public SimpanaJobTapeMediaTransferObject(TransactionDescriptor<SimpanaTransactionType> descriptor, TransactionContext<SimpanaTransactionType> context) {
        // The type passed up is always SAVE_JOB_TAPE_MEDIA_HISTORY, whatever descriptor is given.
        super(SimpanaTransactionType.SAVE_JOB_TAPE_MEDIA_HISTORY, descriptor, context);
    }
    
    @Override
    public void populate(List<DriverTransferObject> data) {
        // The transaction context is read as a record of values, here only for timezoneRegion.
        DriverTransferObject commcell = getTransactionContext();
        // Row numbers follow list positions: three records give rows 0, 1 and 2, and an empty list
        // gives none.
        int row = 0;
        for (DriverTransferObject dto: data) {
            addField(row, "cmvJobIdExt", dto.getLong("cmvJobIdExt"));
            addField(row, "cmvClientIdExt", dto.getLong("cmvClientIdExt"));
            addField(row, "vendorStatus", dto.getString("vendorStatus"));
            // The timestamp is read as a calendar in the context's timezone region, not in the
            // local default zone.
            addField(row, "lastModifiedTime", dto.getDateCalendar("lastModifiedTime", commcell.getString("timezoneRegion")));
            addField(row, "cmvTapeMediaIdExt", dto.getLong("cmvTapeMediaIdExt"));
            addField(row, "cmvTapeDriveIdExt", dto.getLong("cmvTapeDriveIdExt"));
            addField(row, "cmvBackupCopyIdExt", dto.getLong("cmvBackupCopyIdExt"));
            addField(row, "numAttempts", dto.getLong("numAttempts"));
            addField(row, "totalCompBytes", dto.getLong("totalCompBytes"));
            addField(row, "totalUncompBytes", dto.getLong("totalUncompBytes"));

            row++;
        }
        
    }

}
