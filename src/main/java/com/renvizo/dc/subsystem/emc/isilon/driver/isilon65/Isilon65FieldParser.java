/*
 * Static helpers that turn text fields from command output into typed values. A driver command's
 * output is split into lines and handed to an attribute-value parser, which yields
 * ParseResultObject maps. The accessors read one key from one or more of those maps, in order, and
 * take the first usable value. That value is then converted to a string, boolean, number, percent,
 * kilobyte count or InetAddress. The class also has a comparator and converter functors for
 * InetAddress values.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.parser.AttributeValueDataParser;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.spi.parser.ParserContext;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.common.utils.StringUtils;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;

import java.io.BufferedReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Isilon65FieldParser {
  // --
  // ACCESSOR TO STRING
  // --

  public static String toString(String key, ParseResultObject r, ParseResultObject... results) {
    // Placeholder values are kept here, so a field reading "-" comes back as "-" rather than null.
    return toString(key, false, r, results);
  }

  public static String toString(String key, boolean excludeInvalid, ParseResultObject r,
      ParseResultObject... results) {
    return toString(key, excludeInvalid ? DEFAULT_INVALID_STRINGS : null, r, results);
  }

  public static String toString(String key, String[] invalid, ParseResultObject r, ParseResultObject... results) {
    // Copies r ahead of the varargs so the first map given is searched first; a value there
    // shadows the same key in every later map.
    ParseResultObject[] pr = new ParseResultObject[results.length + 1];
    pr[0] = r;
    for (int i = 0; i < results.length; ++i) {
      pr[i + 1] = results[i];
    }
    return toString(key, invalid, pr);
  }

  /**
   * Matched exactly and case-sensitively after trimming, so "N/A" is rejected but "n/A" is
   * returned as a real value.
   */
  private static final String[] DEFAULT_INVALID_STRINGS = {
      "-", "na", "NA", "n/a", "N/A", "e", "E", "None"
  };

  private static String toString(String key, String[] invalid, ParseResultObject... results) {
    // Null maps in the list are skipped. For key "size" with maps holding "n/a" and " 5 ",
    // excludeInvalid gives "5", while no filtering gives "n/a".
    for (ParseResultObject r: results) {
      if (r != null) {
        // The stored value must be a String; any other type makes this cast throw
        // ClassCastException.
        String s = (String) r.get(key);
        s = (s == null) ? null : s.trim();
        if (s != null && invalid != null) {
          for (String invalidValue: invalid) {
            if (invalidValue.equals(s)) {
              s = null;
              break;
            }
          }
        }
        if (s != null) {
          return s;
        }
      }
    }
    return null;
  }

  // --
  // ACCESSOR TO BOOLEAN
  // --

  private static final Set<String> DEFAULT_TRUE_VALUES  = new HashSet<>(Arrays.asList(new String[] {
      "true", "True", "TRUE", "yes", "Yes", "YES"
  }));

  /**
   * Both sets match case-sensitively, so "Yes" is true but "yEs" falls through to null.
   */
  private static final Set<String> DEFAULT_FALSE_VALUES = new HashSet<>(Arrays.asList(new String[] {
      "false", "False", "FALSE", "no", "No", "NO"
  }));

  public static Boolean toBoolean(String key, ParseResultObject r, ParseResultObject... results) {
    return toBoolean(key, DEFAULT_TRUE_VALUES, DEFAULT_FALSE_VALUES, r, results);
  }

  public static Boolean toBoolean(String key, Set<String> trueValues, Set<String> falseValues, ParseResultObject r,
      ParseResultObject... results) {
    // No placeholder filtering is done here; a missing key gives null, HashSet.contains(null) is
    // false for both sets, and null is returned.
    final String value = toString(key, r, results);
    if (trueValues.contains(value)) {
      return Boolean.TRUE;
    } else if (falseValues.contains(value)) {
      return Boolean.FALSE;
    } else {
      return null;
    }
  }

  // --
  // ACCESSORS TO NUMBERS (Int, Long, BigInteger, Double, Percentage)
  // --

  private static String toNumberString(String key, ParseResultObject r, ParseResultObject... results) {
    // Placeholders such as "-" or "None" are filtered here, so the numeric accessors return null
    // for them instead of failing to parse.
    String s = toString(key, true, r, results);
    if (s == null) {
      return null;
    }
    // Only one trailing asterisk is removed, so "42*" becomes "42".
    if (s.endsWith("*")) {
      s = s.substring(0, s.length() - 1);
    }
    return s;
  }

  public static Integer toInteger(String key, ParseResultObject r, ParseResultObject... results) {
    return toInteger(toNumberString(key, r, results));
  }

  public static Integer toInteger(String value) {
    // Parsed in base 10; text such as "12.5" or "1,024" makes Integer.valueOf throw
    // NumberFormatException, which reaches the caller.
    return (value == null) ? null : Integer.valueOf(value, 10);
  }

  public static Long toLong(String key, ParseResultObject r, ParseResultObject... results) {
    return toLong(toNumberString(key, r, results));
  }

  public static Long toLong(String value) {
    return (value == null) ? null : Long.valueOf(value, 10);
  }

  public static BigInteger toBigInteger(String key, ParseResultObject r, ParseResultObject... results) {
    return toBigInteger(toNumberString(key, r, results));
  }

  public static BigInteger toBigInteger(String value) {
    return (value == null) ? null : new BigInteger(value, 10);
  }

  public static BigInteger toBigInteger(Byte value) {
    return (value == null) ? null : BigInteger.valueOf(value.longValue());
  }

  public static BigInteger toBigInteger(Short value) {
    return (value == null) ? null : BigInteger.valueOf(value.longValue());
  }

  public static BigInteger toBigInteger(Integer value) {
    return (value == null) ? null : BigInteger.valueOf(value.longValue());
  }

  public static BigInteger toBigInteger(Long value) {
    return (value == null) ? null : BigInteger.valueOf(value);
  }

  public static Double toDouble(String key, ParseResultObject r, ParseResultObject... results) {
    return toDouble(toNumberString(key, r, results));
  }

  public static Double toDouble(String value) {
    // Unlike the integer parsers, this also accepts forms such as "1e3" and "NaN", which
    // Double.valueOf understands.
    return (value == null) ? null : Double.valueOf(value);
  }
  
  public static BigDecimal toBigDecimal(Number value) {
    // BigDecimal is returned as is and BigInteger is wrapped exactly; other types fall through to
    // the floating or long branch.
    if (value instanceof BigDecimal) {
      return (BigDecimal) value;
    } else if (value instanceof BigInteger) {
      return new BigDecimal((BigInteger) value);
    }
    if (value instanceof Float || value instanceof Double) {
      // new BigDecimal(double) keeps the full binary expansion, so 0.1 becomes a long decimal; the
      // scaled overload below rounds it back.
      return new BigDecimal(value.doubleValue());
    } else {
      // Other Number types go through longValue(), which truncates any fraction.
      return new BigDecimal(value.longValue());
    }
  }
  
  public static BigDecimal toBigDecimal(Number value, int scale, int rounding) {
    return toBigDecimal(value).setScale(scale, rounding);
  }

  public static Integer toPercent(String key, ParseResultObject r, ParseResultObject... results) {
    return toPercent(toDouble(key, r, results));
  }

  /**
   * Converts a fraction into an integer percent.
   * 
   * @param value A fraction, where 1.0 is a hundred percent
   * @return The value in percent, rounded to the nearest integer
   */
  public static Integer toPercent(Double value) {
    if (value == null) {
      return null;
    }

    // Math.round returns a long, which is cast to int; for example 0.456 gives 45.6, which rounds
    // to 46.
    return (int) Math.round(value * 100);
  }

  // --
  // ACCESSOR TO CAPACITY IN KILOBYTES
  // --

  private static final BigInteger BITS_TO_BYTE = BigInteger.valueOf(  8);           // bits  to bytes
  /**
   * Binary units are used throughout, so each prefix step is a factor of 1024, not 1000.
   */
  private static final Integer ONE_KB = 1024;
  private static final BigInteger CAPACITY_MULTIPLIER = BigInteger.valueOf(ONE_KB);

  /**
   * This pattern extracts the integral and the units portions from a strings of arbitrary units. It assumes that the
   * integral part is a sequence of numbers followed by any amount of whitespace.
   */
  public static final Pattern CAPACITY_UNITS_PATTERN = Pattern.compile("^([0-9]+)\\s*(.*)?$");

  public static BigInteger toKilobytes(String key, ParseResultObject r, ParseResultObject... results) {
    // Uses the unfiltered string accessor, so placeholder text reaches the pattern and fails to
    // match, which yields null.
    return toKilobytes(toString(key, r, results));
  }

  public static BigInteger toKilobytes(String value) {
    if (value == null) {
      return null;
    }
    value = value.trim();
    // For "4 GB" or "4GB", group 1 is "4" and group 2 is "GB", which is trimmed and converted by
    // the unit overload.
    final Matcher m = CAPACITY_UNITS_PATTERN.matcher(value);
    if (m.find()) {
      try {
        String units = m.group(2);
        units = (units == null) ? "" : units.trim();
        // A bare number with nothing after it is treated as a count of bytes.
        units = (units.length() == 0) ? "bytes" : units;
        final BigInteger count = new BigInteger(m.group(1), 10);
        return toKilobytes(count, units);
      } catch (NumberFormatException x) {
        LogWriter.log.warn(new StringBuilder().append("Failed to parse node memory size: ").append(x.getMessage())
                      .toString());
        return null;
      }
    } else {
      return null;
    }
  }

  public static BigInteger toKilobytes(BigInteger count, String units) {
    units = units.trim();
    // Units are lowercased, so "GB", "Gb" and "gb" all match; singular, plural, one-letter and
    // two-letter forms are accepted.
    units = units.toLowerCase();
    if ("byte".equals(units) || "bytes".equals(units) || "b".equals(units)) {
      return bytesToKilobytes(count);
    } else if ("kilobyte".equals(units) || "kilobytes".equals(units) || "k".equals(units) || "kb".equals(units)) {
      return count;
    } else if ("megabyte".equals(units) || "megabytes".equals(units) || "m".equals(units) || "mb".equals(units)) {
      return megabytesToKilobytes(count);
    } else if ("gigabyte".equals(units) || "gigabytes".equals(units) || "g".equals(units) || "gb".equals(units)) {
      return gigabytesToKilobytes(count);
    } else if ("terabyte".equals(units) || "terabytes".equals(units) || "t".equals(units) || "tb".equals(units)) {
      return terabytesToKilobytes(count);
    } else if ("petabyte".equals(units) || "petabytes".equals(units) || "p".equals(units) || "pb".equals(units)) {
      return petabytesToKilobytes(count);
    } else if ("exabyte".equals(units) || "exabytes".equals(units) || "e".equals(units) || "eb".equals(units)) {
      return exabytesToKilobytes(count);
    } else {
      // The message includes the count and the unit text; the string overload catches this, but
      // direct callers receive it.
      throw new NumberFormatException(new StringBuilder().append("Unknown units: ").append(count).append(" ").append(units)
              .toString());
    }
  }

  // --
  // STORAGE CAPACITY UNITS CONVERSIONS

  public static BigInteger bitsToBytes(BigInteger count) {
    return (count == null) ? null : count.divide(BITS_TO_BYTE);
  }

  public static BigInteger bytesToKilobytes(BigInteger count) {
    // Integer division truncates, so 1536 bytes gives 1 KB and anything under 1024 bytes gives 0.
    return (count == null) ? null : count.divide(CAPACITY_MULTIPLIER);
  }

  public static Integer bytesToKilobytes(Integer count) {
    return (count == null) ? null : count / ONE_KB;
  }

  /**
   * The order is the number of 1024 steps above kilobytes; for example 3 GB has order 2, giving 3
   * × 1024 × 1024 = 3145728 KB.
   */
  private static BigInteger prefixToKilobytes(BigInteger count, int order) {
    if (count == null) {
      return null;
    }
    for (int i = 0; i < order; ++i) {
      count = count.multiply(CAPACITY_MULTIPLIER);
    }
    return count;
  }

  public static BigInteger megabytesToKilobytes(BigInteger count) {
    return prefixToKilobytes(count, 1);
  }

  public static BigInteger gigabytesToKilobytes(BigInteger count) {
    return prefixToKilobytes(count, 2);
  }

  public static BigInteger terabytesToKilobytes(BigInteger count) {
    return prefixToKilobytes(count, 3);
  }

  public static BigInteger petabytesToKilobytes(BigInteger count) {
    return prefixToKilobytes(count, 4);
  }

  public static BigInteger exabytesToKilobytes(BigInteger count) {
    return prefixToKilobytes(count, 5);
  }
  
  // --
  // ACCESSOR TO INETADDRESS
  // --

  private static final Pattern NULL_IP_ADDRESS = Pattern.compile("^(n/a)|(\\(not set\\))$", Pattern.CASE_INSENSITIVE);

  public static InetAddress toInetAddress(String key, ParseResultObject r, ParseResultObject... results) {
    return toInetAddress(toString(key, r, results));
  }

  public static InetAddress toInetAddress(String addr) {
    if (addr == null) {
      addr = "";
    } else {
      addr = addr.trim();
    }
    // A null, blank, "n/a" or "(not set)" value in any letter case is treated as absent and gives
    // null without any lookup.
    if (addr.length() == 0 || NULL_IP_ADDRESS.matcher(addr).matches()) {
      return null;
    }
    try {
      // A host name here, rather than a literal address, makes InetAddress perform a name lookup,
      // which can block.
      return InetAddress.getByName(addr);
    } catch (UnknownHostException e) {
      LogWriter.log.warn(new StringBuilder().append("Error parsing IP address: ").append(addr).toString());
      return null;
    }
  }

  // --
  // DATA PARSER
  // --

  public static ParseResultObject parseSingleFromList(Isilon65Driver driver, String fields, String[] cmd,
      String... args) throws Exception {
    return parseSingleFromList(driver, fields, null, cmd, args);
  }

  public static ParseResultObject parseSingleFromList(Isilon65Driver driver, final String fields, String terminator,
      String[] cmd, String... args) throws Exception {
    final BufferedReader bin = driver.execute(StringUtils.messageFormat(cmd, args));
    try {
      // Lines are read from the command's reader; the finally block closes that reader once
      // parsing returns or throws.
      Sequence<String> lines = (Sequence<String>) new LineSequence(bin, true);
      if (terminator != null) {
        // Parsing stops before the first line whose trimmed text starts with the terminator, so
        // that line and every line after it are ignored.
        lines = Sequences.takeWhile(new Predicate<String>() {

          @Override
          public Boolean apply(String line) {
            return !line.trim().startsWith(terminator);
          }
        }, lines);
      }
      // The single result is taken before the reader is closed below.
      return parseSingleFromList(lines, fields);
    } finally {
      bin.close();
    }

  }

  public static ParseResultObject parseSingleFromList(Iterable<String> lines, String fields) throws Exception {
    final Sequence<ParseResultObject> results = parseFromList(lines, fields);
    ParseResultObject r = null;
    // Only the first record is returned, and null if there is none; extra records are ignored
    // unless assertions are enabled, in which case they fail the assert.
    if (results.hasNext()) {
      r = results.next();
      assert !results.hasNext();
    }
    return r;
  }

  public static Sequence<ParseResultObject> parseFromList(Isilon65Driver driver, String fields, String[] cmd,
      String... args) throws Exception {
    final BufferedReader bin = driver.execute(StringUtils.messageFormat(cmd, args));
    try {
      return parseFromList(new LineSequence(bin, true), fields);
    } finally {
      bin.close();
    }
  }

  public static Sequence<ParseResultObject> parseFromList(Iterable<String> lines, String fields) throws Exception {
    final ParserContext parserContext = new ParserContext();
    final Map<String, String> attributeMap = new HashMap<String, String>();
    parserContext.setParser(new AttributeValueDataParser());
    // The fields string is passed to the parser under the "title" attribute; it drives how each
    // line is split into keys.
    attributeMap.put("title", fields);
    parserContext.setAttributes(attributeMap);
    return Sequences.create((Iterable) parserContext.parse(lines), true);
  }

  // --
  // INET ADDRESSES

  public static final Comparator<InetAddress> INET_ADDRESS_COMPARATOR = new Comparator<InetAddress>() {

    @Override
    public int compare(InetAddress first, InetAddress second) {

      // Groups Inet4Address before Inet6Address
      if (first instanceof Inet4Address) {
        // Any IPv4 address sorts before any non-IPv4 address, whatever their bytes, so a sorted
        // list puts all IPv4 addresses first.
        if (!(second instanceof Inet4Address)) {
          return -1;
        }
      } else {
        if (second instanceof Inet4Address) {
          return 1;
        }
      }

      // Both addresses are now of the same family, which the assert relies on for equal byte
      // lengths: 4 for IPv4, 16 for IPv6.
      final byte[] bytes1 = first.getAddress();
      final byte[] bytes2 = second.getAddress();
      assert bytes1.length == bytes2.length;
      int result = 0;
      for (int i = 0; i < bytes1.length; ++i) {
        // Masking undoes Java's signed bytes; without it, 200 would be read as -56 and sort before
        // 10.
        final int unsigned1 = bytes1[i] & 0xFF;
        final int unsigned2 = bytes2[i] & 0xFF;
        result = unsigned1 - unsigned2;
        if (result < 0) {
          return -1;
        } else {
          if (result > 0) {
            return 1;
          }
        }
      }
      // Only identical bytes of the same family compare equal.
      return 0;
    }
  };
  
  /**
   * A converter from a string to an inet address.
   */
  public static final Functor<String, InetAddress> STRING_TO_INET_ADDRESS = new Functor<String, InetAddress>() {
    @Override
    public InetAddress apply(String value) {
    	// Shares the null, placeholder and lookup handling of toInetAddress, so unusable strings
    	// map to null.
    	return toInetAddress(value);
    }
  };
  
  /**
   * A converter from an inet address to a string.
   */
  public static final Functor<InetAddress, String> INET_ADDRESS_TO_STRING = new Functor<InetAddress, String>() {
    @Override
    public String apply(InetAddress address) {
      // Gives the numeric text form, without any reverse lookup, and passes null through as null.
      return (address == null) ? null : address.getHostAddress();
    }
  };
}
