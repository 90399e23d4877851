/*
 * Maps job records into the 28-column rows of the saveCMVJobList receiver transaction.
 * SaveJobTransaction names the list and element types and takes its column order from
 * LIST_PARAM_ORDER. populate reads each input record once and fills the row with the same index.
 * Ids and counters are read as longs and text fields as strings. The three timestamps are read in
 * the timezone region of the transaction context, and isAged is read as an integer-backed boolean.
 * Two byte totals are stored under names that differ from the keys they are read from.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaJobTransferObject extends SimpanaTransactionObject {

    public static final class SaveJobTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {

        public SaveJobTransaction() {
            super("saveCMVJobList", new TransactionDescriptorParameters.ListDefinition(
                    "apt_CMVJobListType", "apt_CMVJobType", LIST_PARAM_ORDER));
        }

    }

    /**
     * Sets the element column order. Every name here has exactly one addField call in populate.
     * Only nbrOfBytesComp and nbrOfBytesUncomp are read from source keys with different names.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvJobIdExt",
            "cmvSubclientIdExt",
            "cmvBackupsetIdExt",
            "cmvDbinstanceIdExt",
            "cmvIdataagentIdExt",
            "cmvBackupPolicyIdExt",
            "cmvPrimaryBackupCopyIdExt",
            "cmvClientIdExt",
            "startDate",
            "finishDate",
            "kilobytes",
            "nbrOfFiles",
            "mediaType",
            "jobType",
            "vendorStatus",
            "nbrOfBytesComp",
            "isAged",
            "nbrOfDirectories",
            "nbrOfCorruptedFiles",
            "nbrOfInUseFiles",
            "nbrOfOtherSkippedFiles",
            "scheduledStartTime",
            "jobStatus",
            "jobFailedReasonCode",
            "jobFailedReasonDescription",
            "nbrOfStreams",
            "nbrOfBytesUncomp",
            "jobInitFrom"
            );

    public SimpanaJobTransferObject(TransactionDescriptor<SimpanaTransactionType> descriptor, TransactionContext<SimpanaTransactionType> context) {
        // The transaction type is fixed to SAVE_JOB for every instance.
        super(SimpanaTransactionType.SAVE_JOB, descriptor, context);
    }
    
    @Override
    public void populate(List<DriverTransferObject> data) {
        // Only timezoneRegion is taken from the context. It is read again for each date field, so
        // every date in a row uses the same region.
        DriverTransferObject commcell = getTransactionContext();
        // Row i is filled from data.get(i), and an empty list produces no rows.
        int row = 0;
        for (DriverTransferObject dto: data) {
            addField(row, "cmvJobIdExt", dto.getLong("cmvJobIdExt"));
            addField(row, "cmvSubclientIdExt", dto.getLong("cmvSubclientIdExt"));
            addField(row, "cmvBackupsetIdExt", dto.getLong("cmvBackupsetIdExt"));
            addField(row, "cmvDbinstanceIdExt", dto.getLong("cmvDbinstanceIdExt"));
            addField(row, "cmvIdataagentIdExt", dto.getLong("cmvIdataagentIdExt"));
            addField(row, "cmvBackupPolicyIdExt", dto.getLong("cmvBackupPolicyIdExt"));
            addField(row, "cmvPrimaryBackupCopyIdExt", dto.getLong("cmvPrimaryBackupCopyIdExt"));
            addField(row, "cmvClientIdExt", dto.getLong("cmvClientIdExt"));

            // startDate, finishDate and scheduledStartTime all go through getDateCalendar with the
            // same region. A new date column should follow this same pattern.
            addField(row, "startDate", dto.getDateCalendar("startDate", commcell.getString("timezoneRegion")));
            addField(row, "finishDate", dto.getDateCalendar("finishDate", commcell.getString("timezoneRegion")));
            addField(row, "kilobytes", dto.getLong("kilobytes"));
            addField(row, "nbrOfFiles", dto.getLong("nbrOfFiles"));
            addField(row, "mediaType", dto.getString("mediaType"));
            addField(row, "jobType", dto.getString("jobType"));
            addField(row, "vendorStatus", dto.getString("vendorStatus"));
            // The column nbrOfBytesComp is filled from the record's totalCompBytes key. Renaming
            // either side alone breaks the mapping.
            addField(row, "nbrOfBytesComp", dto.getLong("totalCompBytes"));

            // isAged goes through getIntegerBoolean, so the source value is an integer flag rather
            // than text.
            addField(row, "isAged", dto.getIntegerBoolean("isAged"));
            addField(row, "nbrOfDirectories", dto.getLong("nbrOfDirectories"));
            addField(row, "nbrOfCorruptedFiles", dto.getLong("nbrOfCorruptedFiles"));
            addField(row, "nbrOfInUseFiles", dto.getLong("nbrOfInUseFiles"));
            addField(row, "nbrOfOtherSkippedFiles", dto.getLong("nbrOfOtherSkippedFiles"));
            addField(row, "scheduledStartTime", dto.getDateCalendar("scheduledStartTime", commcell.getString("timezoneRegion")));
            addField(row, "jobStatus", dto.getString("jobStatus"));
            addField(row, "jobFailedReasonCode", dto.getLong("jobFailedReasonCode"));
            addField(row, "jobFailedReasonDescription", dto.getString("jobFailedReasonDescription"));
            addField(row, "nbrOfStreams", dto.getLong("nbrOfStreams"));
            // Like the compressed total, the uncompressed column is read from totalUncompBytes,
            // not from a key with its own name.
            addField(row, "nbrOfBytesUncomp", dto.getLong("totalUncompBytes"));
            addField(row, "jobInitFrom", dto.getString("jobInitFrom"));

            // The counter moves only after all 28 columns are added, so the rows stay aligned with
            // the input list.
            row++;
        }
        
    }

}
