/*
 * Saves links between backup copies and dedup stores. populate turns each element into a row of
 * two ids, in the order LIST_PARAM_ORDER gives the list definition of
 * SaveStorcopyDedupstoreTransaction. The constructor fixes the type to SAVE_BACKUPCOPY_DEDUPSTORE.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaStorcopyDedupstoreTransferObject extends SimpanaTransactionObject {

    public static final class SaveStorcopyDedupstoreTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
        public SaveStorcopyDedupstoreTransaction() {
            // Both type names are passed as literal strings. The list type name is abbreviated
            // rather than being the element type name plus a List suffix.
            super("saveCMVStorcopyDedupstoreList", new TransactionDescriptorParameters.ListDefinition("apt_CMVStorcopyDedupstListType", "apt_CMVStorcopyDedupstoreType", LIST_PARAM_ORDER));
        }
    }

    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvBackupCopyIdExt",
            "cmvDedupStoreIdExt");

    public SimpanaStorcopyDedupstoreTransferObject(TransactionDescriptor<SimpanaTransactionType> txDesc, TransactionContext<SimpanaTransactionType> txContext) {
        super(SimpanaTransactionType.SAVE_BACKUPCOPY_DEDUPSTORE, txDesc, txContext);
    }

    @Override
    public void populate(List<DriverTransferObject> sdBackupstores) {

        // Each id pair becomes row n for the nth element, counting from 0. An empty list adds
        // nothing.
        int row = 0;
        for (DriverTransferObject sdb : sdBackupstores) {
            addField(row, "cmvBackupCopyIdExt", sdb.getLong("cmvBackupCopyIdExt"));
            addField(row, "cmvDedupStoreIdExt", sdb.getLong("cmvDedupStoreIdExt"));
            row++;
        }
    }
}
