package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;

/**
 * Base of the media transactions (tape, disk, optical), whose used space is worked out from the
 * record.
 */
public abstract class SimpanaBaseMediaTransferObject extends SimpanaTransactionObject {

	protected SimpanaBaseMediaTransferObject(SimpanaTransactionType transType,
			TransactionDescriptor<SimpanaTransactionType> descriptor,
			TransactionContext<SimpanaTransactionType> context) {
		super(transType, descriptor, context);
	}

	/** The used space of a medium: totalSpaceKb less freeSpaceKb, null when either is unknown. */
	public static Long calcUsedSpace(DriverTransferObject media) {
		Long total = media.getLong("totalSpaceKb");
		Long free = media.getLong("freeSpaceKb");
		return total == null || free == null ? null : Long.valueOf(total.longValue() - free.longValue());
	}
}
