package com.renvizo.dc.util.dataProtocol;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;

/**
 * Starts or ends a transaction at the data receiver: a CollectorReceiverObject with a context and
 * no rows.
 */
public class CollectorTransactionObject extends CollectorReceiverObject {

	/** The start or end of the transaction of obj: its id, type and context. */
	public CollectorTransactionObject(TransactionState transactionState, CollectorReceiverObject obj) {
		setTransactionState(transactionState);
		setTransactionId(obj.getTransactionId());
		setTransactionType(obj.getTransactionType());
		for (Attribute a : obj.context.unmodifiableAttributes())
			context.add(a);
	}

	public CollectorTransactionObject(TransactionState transactionState, String transactionType, Long serverId,
			Long domainId, Long instanceId, Long storageSystemId) {
		super(transactionState, transactionType, serverId, domainId, instanceId, storageSystemId);
	}
}
