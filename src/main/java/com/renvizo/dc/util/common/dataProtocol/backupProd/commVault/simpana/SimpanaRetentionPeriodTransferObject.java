/*
 * Sends retention periods in a save transaction. populate writes one row per element holding the
 * subclient id, the backup copy id and the retention day count. The fields follow the order that
 * LIST_PARAM_ORDER fixes for SaveRetentionPeriodTransaction's list definition. The start and end
 * descriptors name the calls around the save, and the constructor fixes the type to
 * SAVE_RETENTION_PERIOD.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaRetentionPeriodTransferObject extends SimpanaTransactionObject {

    public static final class StartRetentionPeriodTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverStartTransaction {
        public StartRetentionPeriodTransaction() {
            super("startCMVRetentionListTrans");
        }
    }

    public static final class EndRetentionPeriodTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverEndTransaction {
        public EndRetentionPeriodTransaction() {
            super("finishCMVRetentionListTrans");
        }
    }

    public static final class SaveRetentionPeriodTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
        public SaveRetentionPeriodTransaction() {
            super("saveCMVRetentionPeriodList", new TransactionDescriptorParameters.ListDefinition("apt_CMVRetentionPeriodListType", "apt_CMVRetentionPeriodType", LIST_PARAM_ORDER));
        }
    }

    /**
     * Element fields in list order. populate adds exactly these three names for each row, all read
     * with getLong.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvSubclientIdExt",
            "cmvBackupCopyIdExt",
            "retentionDays");

    public SimpanaRetentionPeriodTransferObject(TransactionDescriptor<SimpanaTransactionType> txDesc, TransactionContext<SimpanaTransactionType> txContext) {
        super(SimpanaTransactionType.SAVE_RETENTION_PERIOD, txDesc, txContext);
    }

    @Override
    public void populate(List<DriverTransferObject> retentionPeriods) {

        // Rows are numbered from 0 in list order, so element n fills row n. An empty list yields
        // no rows.
        int row = 0;
        for (DriverTransferObject rp : retentionPeriods) {
            addField(row, "cmvSubclientIdExt", rp.getLong("cmvSubclientIdExt"));
            addField(row, "cmvBackupCopyIdExt", rp.getLong("cmvBackupCopyIdExt"));
            addField(row, "retentionDays", rp.getLong("retentionDays"));
            row++;
        }
    }
}
