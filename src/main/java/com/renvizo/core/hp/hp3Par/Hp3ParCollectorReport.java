/*
 * Reporting plugin for HP 3PAR collector output. For non-object senders, report parses each data
 * element's text as a CollectorReceiverObject. The first element that parses supplies the
 * transaction type, mapped back to a constant field name through FIELD_MAPPINGS, and the
 * transaction state, and every parsed element replaces its raw form in the data. The nested
 * summary report applies the same three resolvers through its enclosing wrapper, and getDumpObject
 * presents protocol string lists as java.util.List views.
 */
package com.renvizo.core.hp.hp3Par;

import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.ObjectCollectorReport;
import com.renvizo.dc.util.ObjectSummaryCollectorReport;
import com.renvizo.dc.util.common.constants.hp.hp3Par.Hp3ParConstants;
import com.renvizo.dc.util.common.constants.srm.SrmConstants;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;
import com.renvizo.dc.util.dataProtocol.CollectorXMLException;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;

import java.lang.reflect.Field;
import java.sql.Timestamp;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Hp3ParCollectorReport extends ObjectCollectorReport {
	/**
	 * Read-only view: get and size read the wrapped list on every call, and AbstractList makes
	 * set, add and remove throw UnsupportedOperationException.
	 */
	static class ListOfStringStrings extends AbstractList<String[]> {
		private final com.renvizo.dc.util.dataProtocol.ListOfStringStrings strs;

		ListOfStringStrings(
				com.renvizo.dc.util.dataProtocol.ListOfStringStrings strs) {
			this.strs = strs;
		}

		public String[] get(int index) {
			return strs.getList().get(index);
		}

		public int size() {
			return strs.getList().size();
		}
	}

	static class ListOfStrings extends AbstractList<String> {
		private final com.renvizo.dc.util.dataProtocol.ListOfStrings strs;

		ListOfStrings(com.renvizo.dc.util.dataProtocol.ListOfStrings strs) {
			this.strs = strs;
		}

		public String get(int index) {
			return strs.getList().get(index);
		}

		public int size() {
			return strs.getList().size();
		}
	}

	protected static class Hp3ParCollectorSummaryReport extends
			ObjectSummaryCollectorReport {
		protected Hp3ParCollectorSummaryReport(DataPosterPlugin.RawdataOnlyHook wrapped) {
			super(wrapped);
		}

		public void report(DataPosterPlugin dataSender, String url,
				String dataId, Timestamp timestamp, String dataType,
				String domainId, String key, Iterable<?> data) {
			// Casts the wrapper for the enclosing class to Hp3ParCollectorReport so the summary
			// resolves type, state and objects exactly as the main report does.
			Hp3ParCollectorReport wrapper = (Hp3ParCollectorReport) (Object) getWrapper((Class) getClass()
					.getEnclosingClass());
			super.report(dataSender, url, dataId, timestamp, wrapper
					.resolveTransactionType(dataSender, dataType, data),
					domainId, wrapper.resolveTransactionState(dataSender, key,
							data), wrapper.resolveObjects(dataSender, data));
		}

		protected Class<?> getReportClass() {
			return Hp3ParMetaDataChildThread.class;
		}
	}

	/**
	 * The default chain is this report, wrapping the summary report, which wraps
	 * Hp3ParPerformanceCollectorReport.
	 */
	public Hp3ParCollectorReport() {
		this(new Hp3ParCollectorSummaryReport(
				new Hp3ParPerformanceCollectorReport()));
	}

	protected Hp3ParCollectorReport(DataPosterPlugin.RawdataOnlyHook wrapped) {
		super(wrapped);
	}

	protected Class<?> getReportClass() {
		return Hp3ParMetaDataChildThread.class;
	}

	protected String getResponse(DataPosterPlugin dataSender) {
		// Non-object senders get a fixed response whose single output row sets h3pStorageSystemId
		// and storageSystemID to 0; object senders get an empty string.
		if (!dataSender.isObject()) {
			ReceiverCollectorObject rco = new ReceiverCollectorObject();
			Map<String, Object> output = new LinkedHashMap<String, Object>();
			output.put("h3pStorageSystemId", 0);
			output.put("storageSystemID", 0);
			rco.addOutput(output);
			return rco.toXml();
		}
		return "";
	}

	public void report(DataPosterPlugin dataSender, String url, String dataId,
			Timestamp timestamp, String dataType, String domainId, String key,
			Iterable<?> data) {
		super.report(dataSender, url, dataId, timestamp, resolveTransactionType(
				dataSender, dataType, data), domainId, resolveTransactionState(
				dataSender, key, data), resolveObjects(dataSender, data));
	}

	protected void reportResponse(Object response) {
		Object toDump = response;
		// A string response that fails to parse as receiver XML is passed on unchanged.
		if (response instanceof String) {
			ReceiverCollectorObject rco = new ReceiverCollectorObject();
			try {
				rco.fromXml((String) response);
				toDump = rco;
			} catch (CollectorXMLException x) {
				// ignored
			}
		}
		super.reportResponse(toDump);
	}

	protected String resolveTransactionState(DataPosterPlugin dataSender,
			String key, Iterable<?> data) {
		// Returns the state of the first element that parses, as text. If no element parses, or
		// the sender is an object sender, the incoming key is kept.
		if (!dataSender.isObject()) {
			for (Object o : data) {
				CollectorReceiverObject cro = getTransObject(o);
				if (cro != null) {
					return cro.getTransactionState() + "";
				}
			}
		}
		return key;
	}

	protected String resolveTransactionType(DataPosterPlugin dataSender,
			String key, Iterable<?> data) {
		if (!dataSender.isObject()) {
			for (Object o : data) {
				CollectorReceiverObject cro = getTransObject(o);
				if (cro != null) {
					String transType = cro.getTransactionType();
					// A transaction type equal to a known constant value is replaced by that
					// constant's field name; unknown types pass through unchanged.
					String fieldName = findFieldName(transType);
					transType = (fieldName == null) ? transType : fieldName;
					return transType;
				}
			}
		}
		return key;
	}

	protected Iterable<?> resolveObjects(DataPosterPlugin dataSender,
			Iterable<?> data) {
		if (!dataSender.isObject()) {
			// Builds a new list in input order in which parsed elements replace their originals
			// and elements that do not parse stay as they were.
			List<Object> objs = new ArrayList<Object>();
			for (Object o : data) {
				CollectorReceiverObject cro = getTransObject(o);
				o = (cro == null) ? o : cro;
				objs.add(o);
			}
			data = objs;
		}
		return data;
	}

	protected static CollectorReceiverObject getTransObject(Object o) {
		// A null element reaches the constructor as a null string; any CollectorXMLException
		// yields null, meaning the element is not treated as a receiver object.
		String s = (o == null) ? null : o.toString();
		try {
			return new CollectorReceiverObject(s);
		} catch (CollectorXMLException e) {
			return null;
		}
	}

	/**
	 * Maps each String constant value to its field name. Fields for which get(null) or the cast
	 * fails, such as instance, inaccessible or non-String fields, are skipped. Hp3ParConstants is
	 * read second, so when both classes share a value its field name wins; for a constant FOO with
	 * value x, findFieldName("x") returns "FOO".
	 */
	static Map<String, String> FIELD_MAPPINGS = new HashMap<String, String>();
	static {
	    for (Field f : SrmConstants.class.getDeclaredFields()) {
	        try {
	            FIELD_MAPPINGS.put((String) f.get(null), f.getName());
	        } catch (Exception x) {
	            // swallow
	        }
	    }
	    for (Field f : Hp3ParConstants.class.getDeclaredFields()) {
	        try {
	            FIELD_MAPPINGS.put((String) f.get(null), f.getName());
	        } catch (Exception x) {
                // swallow
            }
	    }	    
	}

	protected static String findFieldName(String value) {
	    return FIELD_MAPPINGS.get(value);
	}

    public Object getDumpObject(Object o) {
        // Protocol list types are shown through the read-only adapters above, and everything else
        // goes to the parent's dump handling.
        if (o instanceof com.renvizo.dc.util.dataProtocol.ListOfStrings) {
            return new ListOfStrings(
                    (com.renvizo.dc.util.dataProtocol.ListOfStrings) o);
        } else if (o instanceof com.renvizo.dc.util.dataProtocol.ListOfStringStrings) {
            return new ListOfStringStrings(
                    (com.renvizo.dc.util.dataProtocol.ListOfStringStrings) o);
        }
        return super.getDumpObject(o);
    }
}
