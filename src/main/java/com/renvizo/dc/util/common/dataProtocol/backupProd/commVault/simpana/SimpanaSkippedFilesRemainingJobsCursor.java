/*
 * Describes a cursor call that returns job ids. RetrieveSkippedFilesRemainingJobsCursor names the
 * stored procedure and passes it serverInstanceID and a result cursor parameter in PARAM_ORDER.
 * Each returned row is read through CURSOR_COLUMN_ORDER.
 */
package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

public class SimpanaSkippedFilesRemainingJobsCursor extends SimpanaTransactionCursor {

    public static final class RetrieveSkippedFilesRemainingJobsCursor extends SimpanaTransactionCursor.SimpanaReceiverCursor {
        public RetrieveSkippedFilesRemainingJobsCursor() {
            super("cmv_common_pkg.getJobIdWithFilelistAttempts", PARAM_ORDER, new TransactionDescriptorParameters.ResultCursorDefinition(RESULT_CURSOR_PARAM, CURSOR_COLUMN_ORDER));
        }
    }

    private static final TransactionDescriptorParameters.Parameters PARAM_ORDER = TransactionDescriptorParameters.Parameters.fromNames("serverInstanceID", "resultCursor");

    /**
     * Each result row has a single column, cmvJobIdExt, typed by the class name of Integer. This
     * differs from the getLong reads of the same name in the skipped files save.
     */
    private static final TransactionDescriptorParameters.ResultCursorColumns CURSOR_COLUMN_ORDER = TransactionDescriptorParameters.ResultCursorColumns.fromSpecs(
            new String[][] {
                    { "cmvJobIdExt", Integer.class.getName() } });

    public SimpanaSkippedFilesRemainingJobsCursor(TransactionDescriptor<SimpanaTransactionType> txDesc, TransactionContext<SimpanaTransactionType> txContext) {
        // Ties the instance to RETRIEVE_SKIPPED_FILES_REMAINING_JOBS.
        super(SimpanaTransactionType.RETRIEVE_SKIPPED_FILES_REMAINING_JOBS, txDesc, txContext);
    }

}
