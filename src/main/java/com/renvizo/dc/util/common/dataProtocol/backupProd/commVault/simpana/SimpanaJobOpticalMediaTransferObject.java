/*
 * Converts job-to-optical-media records into rows for the saveCMVJobOpticalMediaList receiver
 * transaction. The nested SaveJobOpticalMediaTransaction describes that call: the list type, the
 * element type, and the column order in LIST_PARAM_ORDER. populate makes one pass over the input
 * and copies ten values from each record into the row with the same index. lastModifiedTime is the
 * only value converted, using the timezoneRegion held by the transaction context.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaJobOpticalMediaTransferObject extends SimpanaTransactionObject {

    public static final class SaveJobOpticalMediaTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

        public SaveJobOpticalMediaTransaction() {
            // The nested class reads the outer static LIST_PARAM_ORDER, so the element type's
            // columns are exactly the ten names declared below.
            super("saveCMVJobOpticalMediaList", new TransactionDescriptorParameters.ListDefinition(
                    "apt_CMVJobOpticalMediaListType", "apt_CMVJobOpticalMediaType", LIST_PARAM_ORDER));
        }

    }

    /**
     * Sets the column order of each list element. populate adds the same names in the same order,
     * so a column added or renamed here needs a matching addField call.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvJobIdExt",
            "cmvClientIdExt",
            "vendorStatus",
            "lastModifiedTime",
            "cmvOpticalMediaIdExt",
            "cmvOpticalDriveIdExt",
            "cmvBackupCopyIdExt",
            "numAttempts",
            "totalCompBytes",
            "totalUncompBytes");
    
    public SimpanaJobOpticalMediaTransferObject(TransactionDescriptor<SimpanaTransactionType> descriptor, TransactionContext<SimpanaTransactionType> context) {
        // The transaction type is fixed here, so a caller supplies only the descriptor and the
        // context.
        super(SimpanaTransactionType.SAVE_JOB_OPTICAL_MEDIA_HISTORY, descriptor, context);
    }
    
    @Override
    public void populate(List<DriverTransferObject> data) {
        // The context is read only for its timezoneRegion, which applies to every row.
        DriverTransferObject commcell = getTransactionContext();
        // Row i holds data.get(i), so the first record is row 0. An empty list adds no rows.
        int row = 0;
        for (DriverTransferObject dto: data) {
            addField(row, "cmvJobIdExt", dto.getLong("cmvJobIdExt"));
            addField(row, "cmvClientIdExt", dto.getLong("cmvClientIdExt"));
            addField(row, "vendorStatus", dto.getString("vendorStatus"));
            addField(row, "lastModifiedTime", dto.getDateCalendar("lastModifiedTime", commcell.getString("timezoneRegion")));
            addField(row, "cmvOpticalMediaIdExt", dto.getLong("cmvOpticalMediaIdExt"));
            addField(row, "cmvOpticalDriveIdExt", dto.getLong("cmvOpticalDriveIdExt"));
            addField(row, "cmvBackupCopyIdExt", dto.getLong("cmvBackupCopyIdExt"));
            addField(row, "numAttempts", dto.getLong("numAttempts"));
            addField(row, "totalCompBytes", dto.getLong("totalCompBytes"));
            addField(row, "totalUncompBytes", dto.getLong("totalUncompBytes"));

            // The index advances only after all ten fields are set, so each record fills one
            // complete row.
            row++;
        }
        
    }

}
