package com.renvizo.dc.spi.parser;

import com.renvizo.dc.util.snmp.SnmpOidFactory;
import com.renvizo.dc.util.snmp.SnmpVarbind;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the output of an SNMP walk with numeric OIDs (net-snmp -On, strings in hex with -Ox):
 * "OID = TYPE: value" lines, a value going on over the lines that do not start with an OID. Each
 * varbind gives a record holding it under its OID. Its parsed value is a Long for the integer
 * types (the number in brackets of "up(1)" or "(12345) 0:02:03.45"), a BigInteger for Counter64,
 * the bytes of a Hex-STRING and the text of any other value (quotes taken off); the guessed value
 * is the same, but for a Hex-STRING its text when the bytes are printable (else the hex digits).
 * A line with no type ("No Such Object ...") gives no value.
 */
public class SnmpWalkParser extends ParserContext.DataParser {

	private static final Pattern VARBIND = Pattern.compile("^(\\.?\\d+(?:\\.\\d+)*) = (.*)$");
	private static final Pattern TYPED = Pattern.compile("^([\\w -]+?): ?(.*)$", Pattern.DOTALL);
	private static final Pattern NUMBER = Pattern.compile("\\((-?\\d+)\\)|(-?\\d+)");
	private static final Pattern INTEGER_TYPES = Pattern.compile("INTEGER|Integer32|Counter32|Gauge32|Unsigned32|UInteger32|Timeticks");

	private final SnmpOidFactory oidFactory;

	public SnmpWalkParser(SnmpOidFactory oidFactory) {
		this.oidFactory = oidFactory;
	}

	public List<ParseResultObject> parse(Iterable<String> lines) {
		List<String[]> found = new ArrayList<String[]>();
		for (String line : lines) {
			Matcher m = VARBIND.matcher(line);
			if (m.matches())
				found.add(new String[] { m.group(1), m.group(2) });
			else if (!found.isEmpty())
				found.get(found.size() - 1)[1] += "\n" + line;
		}
		List<ParseResultObject> results = new ArrayList<ParseResultObject>();
		for (String[] f : found) {
			SnmpVarbind varbind = toVarbind(f[0], f[1]);
			ParseResultObject r = new ParseResultObject();
			r.put(varbind.oid.toString(), varbind);
			results.add(r);
		}
		return results;
	}

	private SnmpVarbind toVarbind(String oid, String text) {
		Matcher m = TYPED.matcher(text);
		String type = m.matches() ? m.group(1) : null;
		String value = (type != null ? m.group(2) : text).trim();
		Object parsed = null;
		Object guessed = null;
		Matcher number = NUMBER.matcher(value);
		if ("Hex-STRING".equals(type)) {
			String hex = value.replaceAll("\\s+", "");
			byte[] bytes = new byte[hex.length() / 2];
			for (int i = 0; i < bytes.length; i++)
				bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			parsed = bytes;
			String s = new String(bytes, StandardCharsets.UTF_8).replaceAll("\u0000+$", "");
			guessed = s.matches("[^\\p{Cntrl}\uFFFD]*") ? s : value.replaceAll("\\s+", " ");
		} else if ("Counter64".equals(type) && number.find()) {
			parsed = guessed = new BigInteger(number.group(1) != null ? number.group(1) : number.group(2));
		} else if (type != null && INTEGER_TYPES.matcher(type).matches() && number.find()) {
			parsed = guessed = Long.valueOf(number.group(1) != null ? number.group(1) : number.group(2));
		} else if (type != null || value.startsWith("\"")) {
			parsed = guessed = value.length() > 1 && value.startsWith("\"") && value.endsWith("\"")
					? value.substring(1, value.length() - 1) : value;
		}
		return new SnmpVarbind(oidFactory.getOid(oid), type, value, parsed, guessed);
	}
}
