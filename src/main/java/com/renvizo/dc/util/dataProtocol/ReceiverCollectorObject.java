/*
 * Builds and reads the receiver's reply in XML. toXml writes the transaction id, type and state
 * through the inherited encoders, then an always-empty context, then the data section. In the data
 * section each output map becomes an output element and each exception becomes an exception
 * element. fromXml clears both lists and hands parsing to CollectorReceiverObject.readXml with
 * this object and ROOT. decodeContext and decodeData read those two sections back from an
 * XmlLineReader. Exceptions come back as ImposterException objects that carry the reported class
 * name, message and stack trace text, not the original Throwable types.
 */
package com.renvizo.dc.util.dataProtocol;

import com.renvizo.dc.util.common.utils.ImposterException;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The reply of the data receiver to a CollectorReceiverObject: for its transaction, outputs (named
 * values, read back as text, and result cursors) and the exceptions the receiver met, in the XML
 * of CollectorReceiverObject:
 *
 * <pre>
 * &lt;receiverCollectorObject&gt;
 * &lt;transactionId&gt;7&lt;/transactionId&gt;
 * &lt;transactionType&gt;INIT_SERVER_INSTANCE_ID&lt;/transactionType&gt;
 * &lt;transactionState&gt;RESULT&lt;/transactionState&gt;
 * &lt;context&gt;
 * &lt;/context&gt;
 * &lt;data&gt;
 * &lt;output&gt;
 * &lt;value name="hostID"&gt;12&lt;/value&gt;
 * &lt;cursor name="resultCursor"&gt;
 * &lt;row&gt; ... &lt;/row&gt;
 * &lt;/cursor&gt;
 * &lt;/output&gt;
 * &lt;exception&gt;
 * &lt;className&gt;java.sql.SQLException&lt;/className&gt;
 * &lt;message&gt;...&lt;/message&gt;
 * &lt;stackTrace&gt;...&lt;/stackTrace&gt;
 * &lt;/exception&gt;
 * &lt;/data&gt;
 * &lt;/receiverCollectorObject&gt;
 * </pre>
 */
public class ReceiverCollectorObject extends CollectorTransferObject {

	/**
	 * Used as the root element name in toXml and fromXml, and named in decodeData's error message.
	 */
	private static final String ROOT = "receiverCollectorObject";

	/**
	 * Each map is one output element, and map order is write order. A ReceiverCursorObject value
	 * becomes a cursor; any other value is written as its toString text and read back as a String.
	 * Decoded maps are LinkedHashMaps, so they keep the order of the XML.
	 */
	private List<Map<String, Object>> outputs = new ArrayList<Map<String, Object>>();
	private List<Throwable> exceptions = new ArrayList<Throwable>();

	/**
	 * A reply is always in the RESULT state; the other constructor calls this one first to get it.
	 */
	public ReceiverCollectorObject() {
		setTransactionState(TransactionState.RESULT);
	}

	public ReceiverCollectorObject(Long transactionId, String transactionType) {
		this();
		setTransactionId(transactionId);
		setTransactionType(transactionType);
	}

	/**
	 * The list holds the map itself, so entries put into it after this call are still written by
	 * toXml.
	 */
	public void addOutput(Map<String, Object> output) {
		outputs.add(output);
	}

	public List<Map<String, Object>> getOutputs() {
		return outputs;
	}

	/** The exceptions the receiver reported, as ImposterExceptions of their class, message and trace. */
	public List<Throwable> getExceptions() {
		return exceptions;
	}

	public String toXml() {
		StringBuilder sb = new StringBuilder("<").append(ROOT).append(">\n");
		sb.append(encodeTransactionId()).append(encodeTransactionType()).append(encodeTransactionState());
		sb.append(encodeContext()).append(encodeData());
		return sb.append("</").append(ROOT).append(">\n").toString();
	}

	/** Replaces the outputs and exceptions with those of the XML. */
	public void fromXml(InputStream is) throws CollectorXMLException {
		// New lists are made, so reading twice does not append to earlier results; lists already
		// handed out by the getters keep their old contents.
		outputs = new ArrayList<Map<String, Object>>();
		exceptions = new ArrayList<Throwable>();
		CollectorReceiverObject.readXml(this, ROOT, is);
	}

	/**
	 * Example: the output {hostID=12} gives a value element named hostID with text 12, which
	 * decodes to the String "12". A null value is written as NULL_CODE so decodeData can turn it
	 * back into null.
	 */
	protected String encodeData() {
		StringBuilder sb = new StringBuilder("<data>\n");
		for (Map<String, Object> output : outputs) {
			sb.append("<output>\n");
			for (Map.Entry<String, Object> e : output.entrySet()) {
				String name = CollectorReceiverObject.escape(e.getKey());
				if (e.getValue() instanceof ReceiverCursorObject) {
					sb.append("<cursor name=\"").append(name).append("\">\n");
					CollectorReceiverObject.encodeRows(sb, ((ReceiverCursorObject) e.getValue()).getFields());
					sb.append("</cursor>\n");
				} else {
					sb.append("<value name=\"").append(name).append("\">")
							.append(e.getValue() == null ? NULL_CODE : CollectorReceiverObject.escape(e.getValue().toString()))
							.append("</value>\n");
				}
			}
			sb.append("</output>\n");
		}
		for (Throwable t : exceptions) {
			StringWriter trace = new StringWriter();
			t.printStackTrace(new PrintWriter(trace));
			// Taking the class name from an ImposterException means a decoded exception re-encodes
			// under the class it reported, not as ImposterException.
			String className = t instanceof ImposterException ? ((ImposterException) t).getClassName() : t.getClass().getName();
			sb.append("<exception>\n<className>").append(CollectorReceiverObject.escape(className)).append("</className>\n<message>")
					.append(t.getMessage() == null ? NULL_CODE : CollectorReceiverObject.escape(t.getMessage())).append("</message>\n<stackTrace>")
					.append(CollectorReceiverObject.escape(trace.toString())).append("</stackTrace>\n</exception>\n");
		}
		return sb.append("</data>\n").toString();
	}

	/**
	 * Works line by line and expects one element per line, as encodeData writes it. Value and
	 * cursor lines go into the output map opened last. An exception is only built when its
	 * stackTrace line is read, using the className and message lines seen before it, so those
	 * three must come in that order.
	 */
	protected void decodeData(XmlLineReader reader) throws Exception {
		Map<String, Object> output = null;
		String className = null, message = null, line;
		while ((line = reader.readLine()) != null && !(line = line.trim()).equals("</data>")) {
			// Blank lines yield the tag "", which the final branch ignores.
			String tag = line.length() == 0 ? "" : extractNameFromTag(line);
			if (tag.equals("output")) {
				outputs.add(output = new LinkedHashMap<String, Object>());
			} else if (tag.startsWith("value name=\"")) {
				String value = extractValueFromTag(line);
				output.put(name(tag), NULL_CODE.equals(value) ? null : CollectorReceiverObject.unescape(value));
			} else if (tag.startsWith("cursor name=\"")) {
				ReceiverCursorObject cursor = new ReceiverCursorObject();
				// decodeRows consumes the row lines itself, up to the closing cursor tag.
				cursor.getFields().addAll(CollectorReceiverObject.decodeRows(reader, "</cursor>"));
				output.put(name(tag), cursor);
			} else if (tag.equals("className")) {
				className = CollectorReceiverObject.unescape(extractValueFromTag(line));
			} else if (tag.equals("message")) {
				// NULL_CODE stands for a null message, matching what encodeData writes for it.
				message = NULL_CODE.equals(extractValueFromTag(line)) ? null : CollectorReceiverObject.unescape(extractValueFromTag(line));
			} else if (tag.equals("stackTrace")) {
				exceptions.add(new ImposterException(className, message, CollectorReceiverObject.unescape(extractValueFromTag(line))));
			} else if (!tag.equals("") && !tag.equals("/output") && !tag.equals("exception") && !tag.equals("/exception")) {
				throw new CollectorXMLException("Invalid line in " + ROOT + " XML: " + line, null);
			}
		}
		// The stream ended before the closing data tag.
		if (line == null)
			throw new CollectorXMLException("No </data>", null);
	}

	/**
	 * Takes the text between the first and last double quote. Example: the tag value name="hostID"
	 * gives hostID.
	 */
	private static String name(String tag) {
		return CollectorReceiverObject.unescape(tag.substring(tag.indexOf('"') + 1, tag.lastIndexOf('"')));
	}

	protected String encodeContext() {
		return "<context>\n</context>\n";
	}

	/**
	 * Reads and discards lines up to the closing context tag, so any context in a reply is
	 * dropped.
	 */
	protected void decodeContext(XmlLineReader reader) throws Exception {
		for (String line; (line = reader.readLine()) != null && !line.trim().equals("</context>");)
			;
	}

	/**
	 * Gives the full XML, so printing a reply shows its outputs and exception traces.
	 */
	public String toString() {
		return toXml();
	}
}
