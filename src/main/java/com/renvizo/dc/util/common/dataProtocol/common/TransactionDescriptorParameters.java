package com.renvizo.dc.util.common.dataProtocol.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * The parameters of a receiver transaction (a stored procedure call): the names of its
 * parameters in call order, its list parameter (list and row types, row fields in order), its
 * output parameters and its result cursor (column names and Java types in order).
 */
public class TransactionDescriptorParameters {

	/** Parameter names in call order. */
	public static class Parameters extends ArrayList<String> {
		private static final long serialVersionUID = 1L;

		public static Parameters fromNames(String... names) {
			Parameters p = new Parameters();
			p.addAll(Arrays.asList(names));
			return p;
		}
	}

	/** Field names of a list row in the order the row type declares them. */
	public static class ListParameters extends ArrayList<String> {
		private static final long serialVersionUID = 1L;

		public static ListParameters fromNames(String... names) {
			ListParameters p = new ListParameters();
			p.addAll(Arrays.asList(names));
			return p;
		}
	}

	/** Names and Java types ({name, type}) in order. */
	private static LinkedHashMap<String, String> specs(LinkedHashMap<String, String> map, String[][] specs) {
		for (String[] spec : specs)
			map.put(spec[0], spec[1]);
		return map;
	}

	/** Output parameters: name to Java type, in order. */
	public static class OutParameters extends LinkedHashMap<String, String> {
		private static final long serialVersionUID = 1L;

		public static OutParameters fromSpecs(String[]... specs) {
			return (OutParameters) specs(new OutParameters(), specs);
		}
	}

	/** Result cursor columns: name to Java type, in order. */
	public static class ResultCursorColumns extends LinkedHashMap<String, String> {
		private static final long serialVersionUID = 1L;

		public static ResultCursorColumns fromSpecs(String[]... specs) {
			return (ResultCursorColumns) specs(new ResultCursorColumns(), specs);
		}
	}

	/** The list parameter: the database list type, its row type and the row fields. */
	public static class ListDefinition implements Serializable {
		private static final long serialVersionUID = 1L;

		public final String listType;
		public final String rowType;
		public final ListParameters fields;

		public ListDefinition(String listType, String rowType, ListParameters fields) {
			this.listType = listType;
			this.rowType = rowType;
			this.fields = fields;
		}
	}

	/** The result cursor: its parameter name and columns. */
	public static class ResultCursorDefinition implements Serializable {
		private static final long serialVersionUID = 1L;

		public final String parameterName;
		public final ResultCursorColumns columns;

		public ResultCursorDefinition(String parameterName, ResultCursorColumns columns) {
			this.parameterName = parameterName;
			this.columns = columns;
		}
	}
}
