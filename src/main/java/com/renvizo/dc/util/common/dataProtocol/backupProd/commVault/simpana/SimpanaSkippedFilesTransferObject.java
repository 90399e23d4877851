/*
 * Saves skipped file records. populate copies the job id, file path, remaining attempt count,
 * reason code and reason text of each element into one row. That row follows the order in
 * LIST_PARAM_ORDER, which SaveSkippedFilesTransaction gives its list definition. Only the save
 * descriptor is declared here, with no start or end descriptor.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaSkippedFilesTransferObject extends SimpanaTransactionObject {

    public static final class SaveSkippedFilesTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
        public SaveSkippedFilesTransaction() {
            super("saveCMVSkippedFilesList", new TransactionDescriptorParameters.ListDefinition("apt_CMVSkippedFilesListType", "apt_CMVSkippedFilesType", LIST_PARAM_ORDER));
        }
    }

    /**
     * Field order of one skipped file element. populate adds the same five names, with the path
     * and reason description as text and the others read with getLong.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvJobIdExt",
            "filePath",
            "failedFilelistRemainAttempts",
            "reasonCode",
            "reasonDescription");

    public SimpanaSkippedFilesTransferObject(TransactionDescriptor<SimpanaTransactionType> txDesc, TransactionContext<SimpanaTransactionType> txContext) {
        super(SimpanaTransactionType.SAVE_SKIPPED_FILES, txDesc, txContext);
    }

    @Override
    public void populate(List<DriverTransferObject> skippedFiles) {

        // The row index follows list position from 0, so element n lands in row n. Nothing is
        // added for an empty list.
        int row = 0;
        for (DriverTransferObject sf : skippedFiles) {
            addField(row, "cmvJobIdExt", sf.getLong("cmvJobIdExt"));
            addField(row, "filePath", sf.getString("filePath"));
            addField(row, "failedFilelistRemainAttempts", sf.getLong("failedFilelistRemainAttempts"));
            addField(row, "reasonCode", sf.getLong("reasonCode"));
            addField(row, "reasonDescription", sf.getString("reasonDescription"));
            row++;
        }
    }
}
