package com.renvizo.dc.util.common.dataProtocol.backupProd.commVault.simpana;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.util.DriverTransferObject;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionContext;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptor;
import com.renvizo.dc.util.common.dataProtocol.common.TransactionDescriptorParameters;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCursorObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A Simpana transaction that the receiver answers with output parameters or a result cursor. The
 * answer is read with the types the descriptor gives: getOutputParameters for the output
 * parameters, getResultRows for the rows of the result cursor.
 */
public abstract class SimpanaTransactionCursor extends SimpanaTransactionObject {

	/** The name of the result cursor parameter of a call. */
	protected static final String RESULT_CURSOR_PARAM = "resultCursor";

	/** A call with parameters and a list, output parameters or none, and a result cursor or none. */
	public static class SimpanaReceiverCursor extends TransactionDescriptor<SimpanaTransactionType> {
		private static final long serialVersionUID = 1L;

		public SimpanaReceiverCursor(String name, TransactionDescriptorParameters.Parameters parameters,
				TransactionDescriptorParameters.ListDefinition listDefinition,
				TransactionDescriptorParameters.ResultCursorDefinition resultCursorDefinition) {
			super(name, parameters, listDefinition, null, resultCursorDefinition);
		}

		public SimpanaReceiverCursor(String name, TransactionDescriptorParameters.Parameters parameters,
				TransactionDescriptorParameters.OutParameters outParameters,
				TransactionDescriptorParameters.ResultCursorDefinition resultCursorDefinition) {
			super(name, parameters, null, outParameters, resultCursorDefinition);
		}

		public SimpanaReceiverCursor(String name, TransactionDescriptorParameters.Parameters parameters,
				TransactionDescriptorParameters.ResultCursorDefinition resultCursorDefinition) {
			super(name, parameters, null, null, resultCursorDefinition);
		}
	}

	protected SimpanaTransactionCursor(SimpanaTransactionType transType,
			TransactionDescriptor<SimpanaTransactionType> descriptor,
			TransactionContext<SimpanaTransactionType> context) {
		super(transType, descriptor, context);
	}

	/** Adds nothing: the call takes its parameters only. */
	@Override
	public void populate(List<DriverTransferObject> data) {
	}

	/**
	 * The output parameters of the descriptor from the first output of the answer, each read as its
	 * type (null when the answer has no such value).
	 */
	public Map<String, Object> getOutputParameters(ReceiverCollectorObject results) {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		Map<String, Object> output = results.getOutputs().isEmpty() ? null : results.getOutputs().get(0);
		for (Map.Entry<String, String> p : getTransactionDescriptor().getOutParameters().entrySet())
			values.put(p.getKey(), toType(p.getKey(), p.getValue(), output == null ? null : output.get(p.getKey())));
		return values;
	}

	/**
	 * The rows of the result cursor of the answer (empty when it has none), each holding the
	 * columns of the descriptor read as their types.
	 */
	public List<DriverTransferObject> getResultRows(ReceiverCollectorObject results) {
		List<DriverTransferObject> rows = new ArrayList<DriverTransferObject>();
		TransactionDescriptorParameters.ResultCursorDefinition cursor = getTransactionDescriptor().getResultCursorDefinition();
		for (Map<String, Object> output : results.getOutputs()) {
			if (!(output.get(cursor.parameterName) instanceof ReceiverCursorObject))
				continue;
			for (Tuple t : ((ReceiverCursorObject) output.get(cursor.parameterName)).getFields()) {
				DriverTransferObject row = new DriverTransferObject();
				for (Map.Entry<String, String> c : cursor.columns.entrySet()) {
					Attribute a = t.getAttribute(c.getKey());
					row.put(c.getKey(), toType(c.getKey(), c.getValue(), a == null ? null : a.getValue()));
				}
				rows.add(row);
			}
		}
		return rows;
	}

	private static Object toType(String name, String type, Object value) {
		return value == null ? null : new Attribute(name, type, value).getValue();
	}
}
