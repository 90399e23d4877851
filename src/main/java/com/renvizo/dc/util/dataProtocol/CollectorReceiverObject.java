package com.renvizo.dc.util.dataProtocol;

import com.renvizo.dc.framework.common.dataProtocol.Attribute;
import com.renvizo.dc.framework.common.dataProtocol.Tuple;
import com.renvizo.dc.util.iterators.ImmutableIterator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data a collector sends to the data receiver in one transaction: its context (named values
 * such as the ids of the server and domain) and its rows of fields. It is sent as XML, one element
 * a line, in chunks of at most CHUNK_ROWS rows (iterator()), each chunk with the whole context:
 *
 * <pre>
 * &lt;collectorReceiverObject&gt;
 * &lt;transactionId&gt;&lt;/transactionId&gt;
 * &lt;transactionType&gt;Save_3PAR_LDevs&lt;/transactionType&gt;
 * &lt;transactionState&gt;DO_TRANSACTION&lt;/transactionState&gt;
 * &lt;context&gt;
 * &lt;field name="hostID" type="java.lang.Long"&gt;12&lt;/field&gt;
 * &lt;/context&gt;
 * &lt;data&gt;
 * &lt;row&gt;
 * &lt;field name="ldevDeviceIdExt" type="java.lang.String"&gt;LD_1&lt;/field&gt;
 * &lt;/row&gt;
 * &lt;/data&gt;
 * &lt;/collectorReceiverObject&gt;
 * </pre>
 *
 * Values are written as their text (dates as java.sql.Timestamp) and read back into their type;
 * &amp;, &lt;, &gt;, " and line breaks in a text are coded so that each element stays on its line.
 */
public class CollectorReceiverObject extends CollectorTransferObject implements Iterable<String> {

	private static final String ROOT = "collectorReceiverObject";
	private static final int CHUNK_ROWS = 1000;
	private static final Pattern FIELD = Pattern.compile("<field name=\"([^\"]*)\" type=\"([^\"]*)\">(.*)</field>");

	Tuple context = new Tuple();
	private List<Tuple> fields = new ArrayList<Tuple>();

	public CollectorReceiverObject() {
	}

	/** Reads the object from its XML; anything else, null included, throws CollectorXMLException. */
	public CollectorReceiverObject(String xml) throws CollectorXMLException {
		if (xml == null)
			throw new CollectorXMLException("No " + ROOT + " XML", null);
		fromXml(xml);
	}

	/** A transaction of the type for the server, domain, server instance and storage system (null ids are left out). */
	protected CollectorReceiverObject(TransactionState transactionState, String transactionType, Long serverId,
			Long domainId, Long instanceId, Long storageSystemId) {
		setTransactionState(transactionState);
		setTransactionType(transactionType);
		addContextId("hostID", serverId);
		addContextId("domainID", domainId);
		addContextId("serverInstanceID", instanceId);
		addContextId("storageSystemID", storageSystemId);
	}

	private void addContextId(String name, Long id) {
		if (id != null)
			addContext(name, id);
	}

	/** Sets the field of row number row (counted from 0; rows up to it are added as needed). */
	public void addField(int row, String name, Object value) {
		addField(fields, row, name, value);
	}

	/** The rows, each a Tuple of its fields in the order they were added. */
	public List<Tuple> getFields() {
		return fields;
	}

	public void addContext(String name, Object value) {
		context.add(toAttribute(name, value));
	}

	/** The value of the context entry, or null. */
	public Object getContext(String name) {
		Attribute a = context.getAttribute(name);
		return a == null ? null : a.getValue();
	}

	public String toXml() {
		return toXml(0, fields.size());
	}

	private String toXml(int fromRow, int toRow) {
		StringBuilder sb = new StringBuilder("<").append(ROOT).append(">\n");
		sb.append(encodeTransactionId()).append(encodeTransactionType()).append(encodeTransactionState());
		sb.append(encodeContext());
		sb.append("<data>\n");
		encodeRows(sb, fields.subList(fromRow, toRow));
		sb.append("</data>\n");
		return sb.append("</").append(ROOT).append(">\n").toString();
	}

	/** The XML in chunks of at most CHUNK_ROWS rows; one chunk when there are no rows. */
	public Iterator<String> iterator() {
		final int chunks = Math.max(1, (fields.size() + CHUNK_ROWS - 1) / CHUNK_ROWS);
		return new ImmutableIterator<String>() {
			private int chunk = 0;

			public boolean hasNext() {
				return chunk < chunks;
			}

			public String next() {
				int from = chunk++ * CHUNK_ROWS;
				return toXml(from, Math.min(from + CHUNK_ROWS, fields.size()));
			}
		};
	}

	public void fromXml(InputStream is) throws CollectorXMLException {
		context = new Tuple();
		fields = new ArrayList<Tuple>();
		readXml(this, ROOT, is);
	}

	protected String encodeData() {
		StringBuilder sb = new StringBuilder("<data>\n");
		encodeRows(sb, fields);
		return sb.append("</data>\n").toString();
	}

	protected void decodeData(XmlLineReader reader) throws Exception {
		fields.addAll(decodeRows(reader, "</data>"));
	}

	protected String encodeContext() {
		StringBuilder sb = new StringBuilder("<context>\n");
		for (Attribute a : context.unmodifiableAttributes())
			sb.append(encodeField(a));
		return sb.append("</context>\n").toString();
	}

	protected void decodeContext(XmlLineReader reader) throws Exception {
		for (Tuple t : decodeRows(reader, "</context>"))
			for (Attribute a : t.unmodifiableAttributes())
				context.add(a);
	}

	public String toString() {
		return toXml();
	}

	/* ****************** the XML coding, shared with ReceiverCollectorObject *************** */

	/**
	 * Reads the XML of root into o: the transaction elements, and the context and data blocks
	 * through their decoders. Text that is not such XML throws CollectorXMLException.
	 */
	static void readXml(CollectorTransferObject o, String root, InputStream is) throws CollectorXMLException {
		XmlLineReader reader = new XmlLineReader(new InputStreamReader(is));
		try {
			String line = reader.readLine();
			while (line != null && line.trim().length() == 0)
				line = reader.readLine();
			if (line == null || !line.trim().equals("<" + root + ">"))
				throw new CollectorXMLException("Not " + root + " XML", null);
			while ((line = reader.readLine()) != null && !(line = line.trim()).equals("</" + root + ">")) {
				if (line.length() == 0)
					continue;
				String tag = o.extractNameFromTag(line);
				if (tag.equals("transactionId"))
					o.decodeTransactionId(line);
				else if (tag.equals("transactionType"))
					o.decodeTransactionType(line);
				else if (tag.equals("transactionState"))
					o.decodeTransactionState(line);
				else if (tag.equals("context"))
					o.decodeContext(reader);
				else if (tag.equals("data"))
					o.decodeData(reader);
				else
					throw new CollectorXMLException("Unknown element in " + root + " XML: " + line, null);
			}
			if (line == null)
				throw new CollectorXMLException("Incomplete " + root + " XML", null);
		} catch (CollectorXMLException e) {
			throw e;
		} catch (Exception e) {
			throw new CollectorXMLException("Invalid " + root + " XML", e);
		}
	}

	static void addField(List<Tuple> rows, int row, String name, Object value) {
		while (rows.size() <= row)
			rows.add(new Tuple());
		rows.get(row).add(toAttribute(name, value));
	}

	private static Attribute toAttribute(String name, Object value) {
		if (value instanceof Calendar)
			value = new Timestamp(((Calendar) value).getTimeInMillis());
		else if (value instanceof DateField)
			value = new Timestamp(((DateField) value).getDate().getTime());
		else if (value instanceof Date && !(value instanceof Timestamp))
			value = new Timestamp(((Date) value).getTime());
		return new Attribute(name, value == null ? NULL_CLASS_STR : value.getClass().getName(), value);
	}

	static void encodeRows(StringBuilder sb, List<Tuple> rows) {
		for (Tuple row : rows) {
			sb.append("<row>\n");
			for (Attribute a : row.unmodifiableAttributes())
				sb.append(encodeField(a));
			sb.append("</row>\n");
		}
	}

	private static String encodeField(Attribute a) {
		return "<field name=\"" + escape(a.getName()) + "\" type=\"" + escape(a.getClassName()) + "\">"
				+ (a.getValue() == null ? NULL_CODE : escape(a.getValue().toString())) + "</field>\n";
	}

	/** The rows (and fields outside a row, as one row) up to the end tag. */
	static List<Tuple> decodeRows(XmlLineReader reader, String endTag) throws Exception {
		List<Tuple> rows = new ArrayList<Tuple>();
		Tuple row = null;
		String line;
		while ((line = reader.readLine()) != null && !(line = line.trim()).equals(endTag)) {
			if (line.equals("<row>")) {
				rows.add(row = new Tuple());
			} else if (line.equals("</row>")) {
				row = null;
			} else if (line.length() > 0) {
				Matcher m = FIELD.matcher(line);
				if (!m.matches())
					throw new CollectorXMLException("Invalid field: " + line, null);
				if (row == null)
					rows.add(row = new Tuple());
				String type = unescape(m.group(2));
				row.add(new Attribute(unescape(m.group(1)), type, NULL_CODE.equals(m.group(3)) ? null : unescape(m.group(3))));
			}
		}
		if (line == null)
			throw new CollectorXMLException("No " + endTag, null);
		return rows;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("\t", TAB_CODE).replace("\n", NEWLINE_CODE).replace("\r", "&#013");
	}

	static String unescape(String s) {
		return s.replace("&#013", "\r").replace(NEWLINE_CODE, "\n").replace(TAB_CODE, "\t").replace("&quot;", "\"")
				.replace("&gt;", ">").replace("&lt;", "<").replace("&amp;", "&");
	}
}
