package com.renvizo.dc.spi.parser;

import com.renvizo.dc.spi.protocolHandler.CommandExec;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.dc.util.msgLogTrace.MsgConstants;

import java.io.BufferedReader;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the commands of a Parsable and turns their labelled output ("Label: value" lines) into
 * records of its class. The labels are expected in the order of getAttributes: a line is matched
 * against the labels from the one after the last matched label on (labels missing from the output
 * are passed over), and the record is complete after its last label. The value of a label named in
 * getAttributeMap goes to the setter "set" + property (first letter upper case), converted to the
 * setter's parameter type. A line that matches no label continues the value of the label before it
 * (joined with "|"), as for the lists that follow a label.
 */
public class ParseProcessor {

	public static Vector parseByAttributeOrder(Parsable parser) throws LogException {
		return parseByAttributeOrder(parser, false, null);
	}

	/**
	 * @param bNewOnFirstAttribute
	 *           when true, a line of the first label also ends an unfinished record and starts the
	 *           next one; when false, only the last label ends a record.
	 */
	public static Vector parseByAttributeOrder(Parsable parser, boolean bNewOnFirstAttribute) throws LogException {
		return parseByAttributeOrder(parser, bNewOnFirstAttribute, null);
	}

	/**
	 * As above; envVars are added to the environment of the commands.
	 */
	public static Vector parseByAttributeOrder(Parsable parser, boolean bNewOnFirstAttribute, HashMap<String, String> envVars)
			throws LogException {
		return parseByAttributeOrder(parser, bNewOnFirstAttribute, envVars, false);
	}

	/**
	 * As above; with bArgumentList, getCommand gives one command as its argument list, which runs
	 * without a shell.
	 */
	public static Vector parseByAttributeOrder(Parsable parser, boolean bNewOnFirstAttribute, HashMap<String, String> envVars,
			boolean bArgumentList) throws LogException {
		Vector result = new Vector();
		String[] attributes = parser.getAttributes();
		Map attributeMap = parser.getAttributeMap();
		String cmd = null;
		CommandExec exec = new CommandExec(envVars);
		try {
			Class recordClass = Class.forName(parser.getClassName(), true, parser.getClass().getClassLoader());
			String[] commands = bArgumentList ? new String[] { String.join(" ", parser.getCommand()) } : parser.getCommand();
			for (int c = 0; c < commands.length; c++) {
				cmd = commands[c];
				BufferedReader in = bArgumentList ? exec.getBufferedReaderFromLocal(parser.getCommand()) : exec.getBufferedReaderFromLocal(cmd);
				Object record = null;
				int pos = 0;
				String last = null, lastValue = null;
				for (String line; (line = in.readLine()) != null;) {
					line = line.trim();
					int found = -1;
					String value = null;
					for (int i = pos; record != null && i < attributes.length && value == null; i++) {
						value = getValue(line, attributes[i]);
						found = i;
					}
					if (value == null) {
						value = getValue(line, attributes[0]);
						if (value == null && record != null && last != null && line.length() > 0) {
							lastValue = lastValue + "|" + line;
							setProperty(record, last, lastValue);
							continue;
						}
						if (value == null || (record != null && !bNewOnFirstAttribute))
							continue;
						if (record != null)
							result.add(record);
						record = recordClass.getDeclaredConstructor().newInstance();
						found = 0;
					}
					last = (String) attributeMap.get(attributes[found]);
					lastValue = value;
					setProperty(record, last, value);
					pos = found + 1;
					if (pos == attributes.length) {
						result.add(record);
						record = null;
						pos = 0;
					}
				}
				if (record != null)
					result.add(record);
				in.close();
				exec.close();
			}
			LogWriter.log.debug("Parsed " + result.size() + " " + parser.getClassName() + " from " + parser.getServer());
			return result;
		} catch (Exception e) {
			LogWriter.log.error("Unable to parse the output of " + CommandExec.filterPrintString(cmd), e);
			LogException le = new LogException(e);
			le.setType(MsgConstants.MsgType.DATA_CAPTURE_FAILURE);
			le.setSummary("Unable to parse the output of the command for " + parser.getServer());
			le.setDetail("Command: " + CommandExec.filterPrintString(cmd) + "\nMessage: " + e.getMessage());
			throw le;
		} finally {
			exec.close();
			parser.cleanup();
		}
	}

	/**
	 * The value of a (trimmed) line for a label, or null when the line is not that label's. The line
	 * is the label's when its text before the first ':' is the label (a label may end with ':'), when
	 * it has no ':' and starts with the label as a whole word ("Bus 0 Enclosure 0 Disk 0"), or, for a
	 * label ending with '(', when it starts with the label.
	 */
	private static String getValue(String line, String label) {
		String key = label.endsWith(":") ? label.substring(0, label.length() - 1).trim() : label;
		int colon = line.indexOf(':');
		if (colon != -1 && line.substring(0, colon).trim().equals(key))
			return line.substring(colon + 1).trim();
		if (label.endsWith("(") && line.startsWith(label))
			return colon == -1 ? line.substring(label.length()).trim() : line.substring(colon + 1).trim();
		if (colon == -1 && line.startsWith(key) && (line.length() == key.length() || Character.isWhitespace(line.charAt(key.length()))))
			return line.substring(key.length()).trim();
		return null;
	}

	private static void setProperty(Object record, String property, String value) {
		if (property == null)
			return;
		String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		Method[] methods = record.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			if (!methods[i].getName().equals(name) || methods[i].getParameterTypes().length != 1)
				continue;
			Class type = methods[i].getParameterTypes()[0];
			try {
				Object arg;
				if (type == String.class)
					arg = value;
				else if (type == int.class || type == Integer.class)
					arg = Integer.valueOf(value);
				else if (type == long.class || type == Long.class)
					arg = Long.valueOf(value);
				else if (type == float.class || type == Float.class)
					arg = Float.valueOf(value);
				else if (type == double.class || type == Double.class)
					arg = Double.valueOf(value);
				else if (type == boolean.class || type == Boolean.class)
					arg = Boolean.valueOf(value.equalsIgnoreCase("yes") || value.equalsIgnoreCase("true"));
				else
					continue;
				methods[i].invoke(record, arg);
				return;
			} catch (NumberFormatException e) {
				LogWriter.log.debug("Value '" + value + "' of " + property + " is not a " + type.getName());
				return;
			} catch (Exception e) {
				LogWriter.log.warn("Unable to set " + property + " to '" + value + "'", e);
				return;
			}
		}
		LogWriter.log.warn("No setter " + name + " in " + record.getClass().getName());
	}
}
