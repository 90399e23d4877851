/*
 * Adapts collector posts to the receiver's transaction model. report works out the transaction
 * type and state from the posted items, turns text items into CollectorReceiverObject where they
 * parse, keeps all three in fields, and passes them to the superclass. getResponse builds an XML
 * reply from those fields, so it relies on report having run first. In object mode the items are
 * used as they are, and only the key mapping applies. The nested summary report resolves type and
 * state the same way but forwards the data unchanged.
 */
package com.renvizo.core.dell.compellent;

import com.renvizo.dc.util.DataPosterPlugin;
import com.renvizo.dc.util.ObjectCollectorReport;
import com.renvizo.dc.util.ObjectSummaryCollectorReport;
import com.renvizo.dc.util.common.dataProtocol.dell.compellent.CompellentTransactionType;
import com.renvizo.dc.util.dataProtocol.CollectorReceiverObject;
import com.renvizo.dc.util.dataProtocol.CollectorXMLException;
import com.renvizo.dc.util.dataProtocol.ReceiverCollectorObject;
import com.renvizo.dc.util.dataProtocol.ReceiverCursorObject;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.util.iterators.Sequences;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CompellentCollectorReport extends ObjectCollectorReport {

    protected static class CompellentCollectorSummaryReport extends ObjectSummaryCollectorReport {
        protected final Class<?> reportClass;

        protected CompellentCollectorSummaryReport(Class<?> reportClass) {
            this.reportClass = reportClass;
        }

        protected CompellentCollectorSummaryReport(Class<?> reportClass, DataPosterPlugin.RawdataOnlyHook wrapped) {
            super(wrapped);
            this.reportClass = reportClass;
        }

        @Override
        public String send(final DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType, String domainId, String key, Iterable<?> data) {
            return super.send(dataSender, url, dataId, timestamp, dataType, domainId, key, data);
        }

        @Override
        public void report(final DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType, String domainId, String key, Iterable<?> data) {
            // The type goes into the dataType slot and the state into the key slot.
            super.report(dataSender, url, dataId, timestamp, resolveTransactionType(dataSender, dataType, data), domainId, resolveTransactionState(dataSender, dataType, data), data);
        }

        protected Class<?> getReportClass() {
            return reportClass;
        }
    }

    //
    // Members
    //

    protected final Class<?> reportClass;

    protected String transactionType = null;
    protected String transactionState = null;
    protected List<?> data = null;

    //
    // Static Methods
    //

    // Parses each item into a CollectorReceiverObject where possible
    protected static List<?> resolveObjects(DataPosterPlugin dataSender, Iterable<?> data) {
        // Outside object mode, each item is parsed from its toString text. Items that do not parse
        // are kept as they are, so the list can mix parsed and raw items.
        if (!dataSender.isObject()) {
            List<Object> objs = new ArrayList<Object>();

            for (Object o : data) {
                CollectorReceiverObject cro = getTransObject(o);
                objs.add(cro != null ? cro : o);
            }
            
            return objs;
        }

        return Sequences.asList(data);
    }

    /**
     * Returns null when the text cannot be parsed, swallowing the parse error. Callers read null
     * as "not a transaction object".
     */
    protected static CollectorReceiverObject getTransObject(Object o) {
        String s = (o != null ? o.toString() : null);
        try {
            return new CollectorReceiverObject(s);
        } catch(CollectorXMLException e) {
        }

        return null;
    }

    //
    // Construction
    //

    public CompellentCollectorReport() {
        // The inventory report, itself wrapping the performance report, becomes the wrapped hook,
        // which chains the three reports.
        this(CompellentCollectorReport.class, new CompellentInventoryCollectorReport(new CompellentPerformanceCollectorReport()));
    }

    protected CompellentCollectorReport(Class<?> reportClass) {
        this.reportClass = reportClass;
    }

    protected CompellentCollectorReport(Class<?> reportClass, DataPosterPlugin.RawdataOnlyHook wrapped) {
        super(wrapped);
        this.reportClass = reportClass;
    }

    //
    // Methods
    //

    protected Class<?> getReportClass() {
        return reportClass;
    }

    protected String getResponse(final DataPosterPlugin dataSender) {
        if (!dataSender.isObject()) {
            ReceiverCollectorObject rco = new ReceiverCollectorObject();
            // For both storage-id transactions, the first item's serialNbr is parsed as an integer
            // and returned under both keys. For example, serialNbr "4021" gives
            // cplStorageArrayId=4021 and storageArrayID=4021. This needs a non-empty data list
            // whose first item parsed.
            if (CompellentTransactionType.SAVE_STORAGE_ARRAY.name().equals(transactionType) || CompellentTransactionType.REQUEST_STORAGE_ID.name().equals(transactionType)) {
                Map<String,Object> output = new LinkedHashMap<String,Object>();
                CollectorReceiverObject cro = (CollectorReceiverObject)data.get(0);
                Integer id = Integer.valueOf((String)cro.getContext("serialNbr"));
                output.put("cplStorageArrayId", id);
                output.put("storageArrayID", id);
                rco.addOutput(output);
            } else if (CompellentTransactionType.LOOKUP_CONSTANTS.name().equals(transactionType)) {
                ReceiverCursorObject cursor = new ReceiverCursorObject();
                // The row index runs across all items. Each field tuple gives one row, whose type
                // and meaning are both its first value and whose numericValue is the index plus
                // one. For example, two items with two and one fields give rows numbered 1, 2 and
                // 3.
                int i = 0;
                for (Object o : data) {
                    CollectorReceiverObject cro = (CollectorReceiverObject)o;
                    for (Tuple t : cro.getFields()) {
                        String s = (String)t.get(0).getValue();
                        cursor.addField(i, "constantType", s);
                        cursor.addField(i, "constantMeaning", s);
                        cursor.addField(i, "numericValue", i+1);
                        i++;
                    }
                }
                Map<String,Object> output = new LinkedHashMap<String,Object>();
                output.put("resultCursor", cursor);
                rco.addOutput(output);
            }

            // Any other transaction type yields the XML of a reply object with no output added.
            return rco.toXml();
        }

        // In object mode no reply text is built.
        return "";
    }

    @Override
    public String send(final DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType, String domainId, String key, Iterable<?> data) {
        return super.send(dataSender, url, dataId, timestamp, dataType, domainId, key, data);
    }

    @Override
    public void report(final DataPosterPlugin dataSender, String url, String dataId, Timestamp timestamp, String dataType, String domainId, String key, Iterable<?> data) {
        // Type and state are read from the original items before they are converted.
        transactionType = resolveTransactionType(dataSender, dataType, data);
        transactionState = resolveTransactionState(dataSender, dataType, data);
        this.data = resolveObjects(dataSender, data);
        super.report(dataSender, url, dataId, timestamp, transactionType, domainId, transactionState, this.data);
    }

    @Override
    protected void reportResponse(Object response) {
        Object toDump = response; 
        // String responses are parsed into a reply object for the dump. If parsing fails, the raw
        // string is passed on.
        if (response instanceof String) {
            ReceiverCollectorObject rco = new ReceiverCollectorObject();
            try {
                rco.fromXml((String)response);
                toDump = rco;
            } catch (CollectorXMLException e) {}
        }
        super.reportResponse(toDump);
    }

    protected static String resolveTransactionState(final DataPosterPlugin dataSender, String key, Iterable<?> data) {
        // The first item that parses supplies the state, which is returned at once as text without
        // the field mapping. When nothing parses, or in object mode, the key is mapped instead.
        // For example, "77" gives "ERROR_MSG_LOG", and any other key comes back unchanged.
        if (!dataSender.isObject()) {
            for (Object o : data) {
                CollectorReceiverObject cro = getTransObject(o);
                if (cro != null) {
                    return cro.getTransactionState() + "";
                }
            }
        }

        String fieldName = findFieldName(key);
        key = (fieldName != null ? fieldName : key);

        return key;
    }

    protected static String resolveTransactionType(final DataPosterPlugin dataSender, String key, Iterable<?> data) {
        if (!dataSender.isObject()) {
            // Unlike the state, the type taken from the first parsable item still goes through the
            // field mapping below. The labelled break only leaves the loop.
            transBlock: for (Object o : data) {
                CollectorReceiverObject cro = getTransObject(o);
                if (cro != null) {
                    key = cro.getTransactionType();
                    break transBlock;
                }
            }
        }

        String fieldName = findFieldName(key);
        key = (fieldName != null ? fieldName : key);

        return key;
    }

    //
    // Utility methods
    //

    static Map<String, String> FIELD_MAPPINGS = new HashMap<String, String>();
    static {
        // This is the only entry. Lookups for any other value return null, which callers treat as
        // "keep the value".
        FIELD_MAPPINGS.put("77", "ERROR_MSG_LOG");
    }

    protected static String findFieldName(String value) {
        return FIELD_MAPPINGS.get(value);
    }

}
