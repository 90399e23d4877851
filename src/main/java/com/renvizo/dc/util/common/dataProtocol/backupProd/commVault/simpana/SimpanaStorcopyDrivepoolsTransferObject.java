/*
 * Saves links from backup copies to drive pools, together with hardware compression and encryption
 * flags. populate writes one row per element, reading the ids with getLong and converting the
 * flags with getIntegerBoolean. The fields follow LIST_PARAM_ORDER, which
 * SaveStorcopyDrivepoolsTransaction's list definition uses. The constructor fixes the type to
 * SAVE_BACKUPCOPY_DRIVEPOOLS.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

public class SimpanaStorcopyDrivepoolsTransferObject extends SimpanaTransactionObject {

    public static final class SaveStorcopyDrivepoolsTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction {
        public SaveStorcopyDrivepoolsTransaction() {
            super("saveCMVStorcopyDrivepoolsList", new TransactionDescriptorParameters.ListDefinition("apt_CMVStorcopyDrivepoListType", "apt_CMVStorcopyDrivepoolsType", LIST_PARAM_ORDER));
        }
    }

    /**
     * Four fields per element. populate adds each of them in this order.
     */
    private static final TransactionDescriptorParameters.ListParameters LIST_PARAM_ORDER = TransactionDescriptorParameters.ListParameters.fromNames(
            "cmvBackupCopyIdExt",
            "cmvDrivepoolIdExt",
            "isHardwareCompressed",
            "isHardwareEncrypted");

    public SimpanaStorcopyDrivepoolsTransferObject(TransactionDescriptor<SimpanaTransactionType> txDesc, TransactionContext<SimpanaTransactionType> txContext) {
        super(SimpanaTransactionType.SAVE_BACKUPCOPY_DRIVEPOOLS, txDesc, txContext);
    }

    @Override
    public void populate(List<DriverTransferObject> sdDrivepools) {

        // Rows count from 0 in list order, so the second element fills row 1.
        int row = 0;
        for (DriverTransferObject sdb : sdDrivepools) {
            addField(row, "cmvBackupCopyIdExt", sdb.getLong("cmvBackupCopyIdExt"));
            addField(row, "cmvDrivepoolIdExt", sdb.getLong("cmvDrivepoolIdExt"));
            // Both flags go through getIntegerBoolean rather than getLong, so the row holds its
            // boolean result instead of the stored number.
            addField(row, "isHardwareCompressed", sdb.getIntegerBoolean("isHardwareCompressed"));
            addField(row, "isHardwareEncrypted", sdb.getIntegerBoolean("isHardwareEncrypted"));
            row++;
        }
    }
}
