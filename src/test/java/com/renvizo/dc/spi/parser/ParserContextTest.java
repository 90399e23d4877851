/*
 * Checks that ParserContext passes input lines to the parser it holds and returns one
 * ParseResultObject per record, for three kinds of input: name-delimiter-value lines, fixed-width
 * tables ruled with dashes, and SNMP walk output. Each test builds a fresh context, sets the
 * parser, then the attributes, and calls parse once on a list of lines.
 */
package com.renvizo.dc.spi.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.renvizo.dc.util.snmp.SnmpOidFactory;
import com.renvizo.dc.util.snmp.SnmpVarbind;

class ParserContextTest {

	/** A name read again starts the next record; a multiline value takes the lines under it. */
	@Test
	void attributeValueRecords() {
		ParserContext context = new ParserContext();
		context.setParser(new AttributeValueDataParser());
		Map<String, String> attributes = new HashMap<String, String>();
		// Only the names listed in title are kept; any other name read, such as Flags, is left out
		// of the record.
		attributes.put("title", "Node,Interface,IP Addrs");
		attributes.put("delimiter", "|");
		// The named attribute takes its value from the indented lines that follow it, up to the
		// next name.
		attributes.put("multilineTitle", "IP Addrs");
		context.setAttributes(attributes);
		List<ParseResultObject> results = context.parse(Arrays.asList("Node| 1", "Interface| ext-1", "Flags| up",
				"IP Addrs|", "   10.0.0.1", "   10.0.0.2", "Node| 2", "Interface| ext-2"));
		// The second Node line closes the first record, so eight lines give two records.
		assertEquals(2, results.size());
		assertEquals("ext-1", results.get(0).get("Interface"));
		// The value after the delimiter is empty, and each indented line is added after a newline
		// with its leading blanks removed, so the text starts with a newline.
		assertEquals("\n10.0.0.1\n10.0.0.2", results.get(0).get("IP Addrs"));
		assertEquals(null, results.get(0).get("Flags"));
		assertEquals("2", results.get(1).get("Node"));
	}

	/** Fixed-width columns come from the ruler under the heading, named by the heading. */
	@Test
	void tabularIndexRows() {
		ParserContext context = new ParserContext();
		context.setParser(new TabularIndexDataParser());
		Map<String, String> attributes = new HashMap<String, String>();
		// With exactWidth set, a cell keeps its trailing blanks up to the width of its ruler
		// dashes.
		attributes.put("exactWidth", "y");
		context.setAttributes(attributes);
		List<ParseResultObject> results = context.parse(Arrays.asList(
				"Name      Health Type Members",
				"--------- ------ ---- -----------",
				"pool1     OK     SSD  1-3:bay1-6 ",
				"                      4:bay1-6"));
		assertEquals(2, results.size());
		// The Name ruler has nine dashes, so the cell is pool1 plus four blanks; Health has six,
		// giving OK plus four.
		assertEquals("pool1    ", results.get(0).get("Name"));
		assertEquals("OK    ", results.get(0).get("Health"));
		assertEquals("1-3:bay1-6 ", results.get(0).get("Members"));
		// The indented continuation line becomes a record of its own, and its Health cell holds
		// only blanks.
		assertEquals("", results.get(1).get("Health").toString().trim());
		assertEquals("4:bay1-6", results.get(1).get("Members"));
	}

	/** Walk lines give varbinds: numbers by type, hex strings read as text, wrapped values joined. */
	@Test
	void snmpWalkVarbinds() {
		ParserContext context = new ParserContext();
		context.setParser(new SnmpWalkParser(new SnmpOidFactory(new String[0])));
		// No attributes are set for the walk.
		context.setAttributes(new HashMap<String, String>());
		List<ParseResultObject> results = context.parse(Arrays.asList(
				".1.3.6.1.4.1.12124.1.1.1.0 = Hex-STRING: 69 73 69 6C 6F 6E 2D 63 6C 75 73 74 65 72 2D 61",
				"31 ",
				".1.3.6.1.4.1.12124.1.1.2.0 = INTEGER: ok(0)",
				".1.3.6.1.4.1.12124.1.3.1.0 = Counter64: 18446744073709551615",
				".1.3.6.1.4.1.12124.1.1.5.0 = Hex-STRING: 00 50 56 FF "));
		// Five lines give four varbinds, because the line without " = " continues the hex value
		// above it.
		assertEquals(4, results.size());
		SnmpVarbind name = (SnmpVarbind) results.get(0).values().iterator().next();
		assertEquals(".1.3.6.1.4.1.12124.1.1.1.0", name.oid.toString());
		assertEquals("isilon-cluster-a1", name.guessedValue);
		// For an enumerated INTEGER such as ok(0), the number in parentheses is kept as a Long.
		assertEquals(0L, ((SnmpVarbind) results.get(1).get(".1.3.6.1.4.1.12124.1.1.2.0")).guessedValue);
		// The value is above Long.MAX_VALUE, so it is compared through toString instead of as a
		// Long.
		assertEquals("18446744073709551615", ((SnmpVarbind) results.get(2).values().iterator().next()).guessedValue.toString());
		// This hex value stays as its hex digits, with the trailing blank dropped.
		assertEquals("00 50 56 FF", ((SnmpVarbind) results.get(3).values().iterator().next()).guessedValue);
	}
}
