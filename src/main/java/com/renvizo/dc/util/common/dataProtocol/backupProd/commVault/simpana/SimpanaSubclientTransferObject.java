/*
 * Saves subclients. populate copies each element's id and name, plus the ids of its backup set,
 * its db instance, its cmvIdataagentIdExt, its client and its backup policy, into one row. That
 * row follows the order LIST_PARAM_ORDER gives SaveSubclientTransaction's list definition. The
 * constructor fixes the type to SAVE_SUBCLIENTS, and the caller supplies the descriptor and
 * context.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaSubclientTransferObject extends SimpanaTransactionObject {

    public static final class SaveSubclientTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
        public SaveSubclientTransaction() {
            super("saveCMVSubclientList", new TransactionDescriptorParameters.ListDefinition("apt_CMVSubclientListType", "apt_CMVSubclientType", LIST_PARAM_ORDER));
        }
    }

    /**
     * Seven fields per subclient. subclientName is the only text column; the rest are read with
     * getLong.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvSubclientIdExt",
            "subclientName",
            "cmvBackupsetIdExt",
            "cmvDbinstanceIdExt",
            "cmvIdataagentIdExt",
            "cmvClientIdExt",
            "cmvBackupPolicyIdExt");

    public SimpanaSubclientTransferObject(TransactionDescriptor<SimpanaTransactionType> txDesc, TransactionContext<SimpanaTransactionType> txContext) {
        super(SimpanaTransactionType.SAVE_SUBCLIENTS, txDesc, txContext);
    }

    @Override
    public void populate(List<DriverTransferObject> subclients) {

        // Rows count from 0 in list order, so element n fills row n. An empty list adds nothing.
        int row = 0;
        for (DriverTransferObject subclient : subclients) {
            addField(row, "cmvSubclientIdExt", subclient.getLong("cmvSubclientIdExt"));
            addField(row, "subclientName", subclient.getString("subclientName"));
            addField(row, "cmvBackupsetIdExt", subclient.getLong("cmvBackupsetIdExt"));
            addField(row, "cmvDbinstanceIdExt", subclient.getLong("cmvDbinstanceIdExt"));
            addField(row, "cmvIdataagentIdExt", subclient.getLong("cmvIdataagentIdExt"));
            addField(row, "cmvClientIdExt", subclient.getLong("cmvClientIdExt"));
            addField(row, "cmvBackupPolicyIdExt", subclient.getLong("cmvBackupPolicyIdExt"));
            row++;
        }
    }
}
