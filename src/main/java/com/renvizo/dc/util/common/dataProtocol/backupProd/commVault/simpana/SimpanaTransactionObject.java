package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.List;

/**
 * A Simpana transaction for the data receiver, sent as the XML of CollectorReceiverObject. Its
 * transaction type is the name of its SimpanaTransactionType; its state is START_TRANSACTION or
 * END_TRANSACTION for a start or end descriptor, else DO_TRANSACTION. populate turns the driver's
 * records into the rows of the descriptor's list parameter: each field keeps the type of the
 * addField overload that set it, also when its value is null, and must be one of the fields of the
 * list's row type.
 */
public abstract class SimpanaTransactionObject extends CollectorReceiverObject {

	private final TransactionDescriptor<SimpanaTransactionType> descriptor;
	private final TransactionContext<SimpanaTransactionType> context;

	protected SimpanaTransactionObject(SimpanaTransactionType transType,
			TransactionDescriptor<SimpanaTransactionType> descriptor,
			TransactionContext<SimpanaTransactionType> context) {
		this.descriptor = descriptor;
		this.context = context;
		setTransactionType(transType.name());
		if (descriptor instanceof SimpanaTransactionDescriptors.SimpanaReceiverStartTransaction)
			setTransactionState(TransactionState.START_TRANSACTION);
		else if (descriptor instanceof SimpanaTransactionDescriptors.SimpanaReceiverEndTransaction)
			setTransactionState(TransactionState.END_TRANSACTION);
		else
			setTransactionState(TransactionState.DO_TRANSACTION);
	}

	/** Adds the rows (and context) of the transaction for the driver's records. */
	public abstract void populate(List<DriverTransferObject> data);

	protected TransactionDescriptor<SimpanaTransactionType> getTransactionDescriptor() {
		return descriptor;
	}

	/** The record the transaction is sent for (the commcell), or null when there is no context. */
	public DriverTransferObject getTransactionContext() {
		return context == null ? null : context.getContext();
	}

	public void addField(int row, String name, Long value) {
		addTypedField(row, name, Long.class, value);
	}

	public void addField(int row, String name, String value) {
		addTypedField(row, name, String.class, value);
	}

	public void addField(int row, String name, Boolean value) {
		addTypedField(row, name, Boolean.class, value);
	}

	public void addField(int row, String name, boolean value) {
		addTypedField(row, name, Boolean.class, Boolean.valueOf(value));
	}

	/** Dates are sent as java.sql.Timestamp. */
	public void addField(int row, String name, Calendar value) {
		addTypedField(row, name, Timestamp.class, value);
	}

	private void addTypedField(int row, String name, Class<?> type, Object value) {
		TransactionDescriptorParameters.ListDefinition list = descriptor.getListDefinition();
		if (list != null && !list.fields.contains(name))
			throw new IllegalArgumentException(name + " is not a field of " + list.rowType);
		if (value != null) {
			addField(row, name, value);
			return;
		}
		while (getFields().size() <= row)
			getFields().add(new Tuple());
		getFields().get(row).add(new Attribute(name, type.getName(), null));
	}
}
