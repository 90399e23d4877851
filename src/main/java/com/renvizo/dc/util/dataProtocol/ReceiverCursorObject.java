package com.renvizo.dc.util.dataProtocol;

import com.renvizo.dc.framework.common.dataProtocol.Tuple;

import java.util.ArrayList;
import java.util.List;

/**
 * A result cursor in the reply of the data receiver (an output value of ReceiverCollectorObject):
 * rows of fields, as in CollectorReceiverObject.
 */
public class ReceiverCursorObject {

	private final List<Tuple> fields = new ArrayList<Tuple>();

	/** Sets the field of row number row (counted from 0; rows up to it are added as needed). */
	public void addField(int row, String name, Object value) {
		CollectorReceiverObject.addField(fields, row, name, value);
	}

	public List<Tuple> getFields() {
		return fields;
	}

	public String toString() {
		return fields.toString();
	}
}
