package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;

import java.util.List;

/**
 * Export CommVault Backup Copy transaction.
 * 
 */
public class SimpanaBackupCopyTransferObject extends SimpanaTransactionObject
{
	/** Field names in the order required by the API */
	private static final TransactionDescriptorParameters.ListParameters	LIST_PARAM_ORDER	= TransactionDescriptorParameters.ListParameters
			.fromNames(
					"cmvBackupCopyIdExt",
					"copyName",
					"cmvBackupPolicyIdExt",
					"cmvDedupBackupPolicyIdExt",
					"isPrimary",
					"retentionDays",
					"retentionCycles",
					"isAgingEnabled",
					"isManagedDiskSpaceEnabled",
					"isDedupEnabled",
					"isDedupActive",
					"isDedupClientSideEnabled",
					"isDedupSoftwareCompEnabled",
					"isDedupUsingGlobalPolicy",
					"dedupRecoveryMethod");

	/** Simpana transaction descriptor for save CMV Backup Copy */
	public static final class SaveBackupCopyTransaction extends SimpanaTransactionDescriptors.SimpanaReceiverTransaction
	{
		/**
		 * Rows are sent to saveCMVBackupCopyList as an apt_CMVBackupCopyListType. Each row is an
		 * apt_CMVBackupCopyType whose fields follow LIST_PARAM_ORDER.
		 */
		public SaveBackupCopyTransaction()
		{
			super("saveCMVBackupCopyList", new TransactionDescriptorParameters.ListDefinition(
					"apt_CMVBackupCopyListType", "apt_CMVBackupCopyType", LIST_PARAM_ORDER));
		}
	}
	
	/**
	 * Create an argument record for a Simpana transaction that will save a CMV Backup Copy that
	 * corresponds to the CMV data record being exported.
	 * 
	 * @param descriptor - A Simpana transaction descriptor for the intended transaction to be used.
	 * @param context - An object from which needed information of, or about, the Simpana transaction
	 *            may be obtained when generating the transaction's XML text.
	 */
	public SimpanaBackupCopyTransferObject(
			final TransactionDescriptor<SimpanaTransactionType> descriptor,
			final TransactionContext<SimpanaTransactionType> context)
	{
		// The transaction type is fixed here; callers supply only the descriptor and the context.
		super(SimpanaTransactionType.SAVE_BACKUP_COPY, descriptor, context);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void populate(final List<DriverTransferObject> data)
	{
		// Rows are numbered from 0 and go up by one per record, so the row order is the order of
		// data. An empty list adds no fields.
		int row = 0;
		
		for (DriverTransferObject dto : data)
		{
			// Every name used below also appears in LIST_PARAM_ORDER. A new field needs an entry
			// in both places.
			addField(row, "cmvBackupCopyIdExt",				dto.getLong("cmvBackupCopyIdExt"));
			addField(row, "copyName",						dto.getString("copyName"));
			addField(row, "cmvBackupPolicyIdExt",			dto.getLong("cmvBackupPolicyIdExt"));
			// Both policy ids use the key name that the backup policy export sends as its own id.
			addField(row, "cmvDedupBackupPolicyIdExt",		dto.getLong("cmvDedupBackupPolicyIdExt"));
			// Flags are read with getIntegerBoolean. Ids and retention counts are read with
			// getLong.
			addField(row, "isPrimary",						dto.getIntegerBoolean("isPrimary"));
			addField(row, "retentionDays",					dto.getLong("retentionDays"));
			addField(row, "retentionCycles",				dto.getLong("retentionCycles"));
			addField(row, "isAgingEnabled",					dto.getIntegerBoolean("isAgingEnabled"));
			addField(row, "isManagedDiskSpaceEnabled",		dto.getIntegerBoolean("isManagedDiskSpaceEnabled"));
			addField(row, "isDedupEnabled",					dto.getIntegerBoolean("isDedupEnabled"));
			addField(row, "isDedupActive",					dto.getIntegerBoolean("isDedupActive"));
			addField(row, "isDedupClientSideEnabled",		dto.getIntegerBoolean("isDedupClientSideEnabled"));
			addField(row, "isDedupSoftwareCompEnabled",		dto.getIntegerBoolean("isDedupSoftwareCompEnabled"));
			addField(row, "isDedupUsingGlobalPolicy",		dto.getIntegerBoolean("isDedupUsingGlobalPolicy"));
			addField(row, "dedupRecoveryMethod",			dto.getString("dedupRecoveryMethod"));

			++row;
		}
	}
}
