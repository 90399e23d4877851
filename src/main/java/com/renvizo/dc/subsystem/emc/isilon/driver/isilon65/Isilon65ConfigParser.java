/*
 * Runs three isi config sessions through the driver and turns their console output into driver
 * state: the cluster's nodes and interfaces, its character encoding and its current time. Each
 * parse method feeds the command's reader through a chain of line sequences. Blank lines are
 * dropped and an empty line is prefixed. A SectionEnd predicate skips the preamble, and each
 * Section then yields the lines up to the next heading for a regex or table parser. The encoding
 * and date methods return at once when the driver already holds a value, and all three return
 * quietly when driver.execute throws DataCollectionException.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver.isilon65;

import com.renvizo.dc.spi.msgLogTrace.DataCollectionException;
import com.renvizo.dc.spi.parser.ParseResultObject;
import com.renvizo.dc.spi.parser.ParserContext;
import com.renvizo.dc.spi.parser.RegExMatchDataParser;
import com.renvizo.dc.spi.parser.TabularDataParser;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65Node;
import com.renvizo.dc.subsystem.emc.isilon.domain.isilon65.Isilon65NodeInterface;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonNode;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.Predicate;
import com.renvizo.dc.util.iterators.IteratorSequence;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;
import com.renvizo.dc.util.iterators.closeable.LineSequence;

import java.io.BufferedReader;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class Isilon65ConfigParser {

    /**
     * Stateful line predicate whose count is kept across calls and never reset, so only the very
     * first line an instance ever sees is exempt. After that it answers false on the first line
     * where the marker regex is found anywhere in the line (find, not a full match).
     */
    private static class SectionEnd implements Predicate<String> {
        private final Pattern marker;
        private int count = 0;

        SectionEnd(String marker) {
            this.marker = Pattern.compile(marker);
        }

        @Override
        public Boolean apply(String line) {
            // Skip first line.
            // Return true until first line maches the marker regex.
            int i = count++;
            if (i != 0 && marker.matcher(line).find()) {
                return false;
            }
            return true;
        }
    };

    /**
     * Two lines, the subcommand and quit, are printed for isi config to read under sudo; the
     * output is expected to contain '>>> quit', which END_CONFIG looks for.
     */
    private static final String[] ISI_CONFIG_STATUS_ADVANCED_COMMAND = {
        "printf", "%s\\n", "status advanced", "quit", "|", "sudo", "isi", "config"
    };

    private static final String[] ISI_CONFIG_ENCODING_COMMAND = {
        "printf", "%s\\n", "encoding", "quit", "|", "sudo", "isi", "config"
    };

    private static final String[] ISI_CONFIG_DATE_COMMAND = {
        "printf", "%s\\n", "date", "quit", "|", "sudo", "isi", "config"
    };

    /**
     * Pipeline section of a sequence.
     */
    private static final class Section extends IteratorSequence<String> {
        Section(Predicate<String> pred, Sequence<String> iter) {
            super(Sequences.takeWhile(pred, iter.source()));
            next(); // ignore first (terminating line)
        }

        /**
         * The constructor calls source() on the sequence it continues, so this override decides
         * which sequence in the chain a later Section or consume step reads from.
         */
        @Override
        public Sequence<String> source() {
            return source(1); // Record first iterator in chain for convenience.
        }
    }

    /**
     * Dashed rule lines in the tables start with '-'; dropping them keeps the tabular parser from
     * reading them as data rows.
     */
    private static final Predicate<String> FILTER_ROW_SEPARATORS = new Predicate<String>() {
        @Override
        public Boolean apply(String line) {
            return !line.startsWith("-");
        }
    };

    private static final Predicate<String> END_CONFIG = new SectionEnd(">>> quit");

    /**
     * Each table filter ends at the heading of the section that follows it, so these predicates
     * must be applied in the order the headings appear in the status advanced output; the last
     * table runs to the quit echo.
     */
    private static final Predicate<String> PRE_LOCAL_MACHINE_TABLE_FILTER = new SectionEnd("^Local machine:");
    private static final Predicate<String> LOCAL_MACHINE_TABLE_FILTER = new SectionEnd("^Network:");
    private static final Predicate<String> NETWORK_TABLE_FILTER = new SectionEnd("^Interfaces:");
    private static final Predicate<String> INTERFACES_TABLE_FILTER = new SectionEnd("^Device IP information:");
    private static final Predicate<String> DEVICE_IP_TABLE_FILTER = new SectionEnd("^Device health:");
    private static final Predicate<String> DEVICE_HEALTH_TABLE_FILTER = END_CONFIG;

    /**
     * Get Isilon 6.5 status advanced attributes.
     *
     * @param driver
     * @throws Exception
     */
    public static void parseIsiConfigStatusAdvanced(Isilon65Driver driver) throws Exception {
        BufferedReader bin;
        try {
            // Only a DataCollectionException from starting the command is swallowed; errors raised
            // while parsing propagate after the finally block closes the reader.
            bin = driver.execute(ISI_CONFIG_STATUS_ADVANCED_COMMAND);
        }
        catch (DataCollectionException ex) {
            return; // Bail on status collection,as we can ignore it.
        }

        // Stays null if no 'Node LNN' line matches, and that null is passed on to the driver as
        // is.
        Integer connectedNode = null;
        // Map from node ID to node object.
        Map<Integer, IsilonNode> nodesById = new TreeMap<>();

        // Map from Logical node number to node object.
        Map<Integer, IsilonNode> nodesByLnn = new TreeMap<>();
        // Map from node ID to map from interface names to addresses.
        Map<Integer, Map<String, InetAddress>> addressesById = new TreeMap<>();

        // Map from Logical node number to map from interface names to interface objects.
        Map<Integer, Map<String, Isilon65NodeInterface>> interfacesByLnn = new LinkedHashMap<>();

        try {
            Sequence<String> lines = Sequences.filter(LineSequence.NOT_EMPTY, new LineSequence(bin, true));

            // Bypass embedded ----------------
            lines = Sequences.filter(Isilon65ConfigParser.FILTER_ROW_SEPARATORS, lines);

            // Prefix empty line, as the section filters ignore the first line.
            lines = Sequences.chain(Arrays.asList(""), lines);

            // Skip over preamble subsections
            lines = Sequences.consumeWhile(PRE_LOCAL_MACHINE_TABLE_FILTER, lines);

            // Fetch the LNN of the connected node.
            lines = new Section(LOCAL_MACHINE_TABLE_FILTER, lines);
            ParserContext parserContext = new ParserContext();
            Map<String, String> attributeMap = new HashMap<>();
            parserContext.setParser(new RegExMatchDataParser());

            attributeMap.put("title", "LNN");
            attributeMap.put("matchEx", "Node LNN\\s*:\\s*([0-9]+)");
            parserContext.setAttributes(attributeMap);
            // If several lines match, the last one wins; for example 'Node LNN : 3' leaves
            // connectedNode at 3.
            for (ParseResultObject r : parserContext.parse(lines)) {
                // Extract config.
                connectedNode = Isilon65FieldParser.toInteger("LNN", r);
            }

            // Skip over intermediate subsections
            lines = Sequences.consume(new Section(NETWORK_TABLE_FILTER, lines));
            lines = Sequences.consume(new Section(INTERFACES_TABLE_FILTER, lines));

            // Fetch list of assigned address by Id.
            lines = new Section(DEVICE_IP_TABLE_FILTER, lines);
            attributeMap = new HashMap<>();
            parserContext.setParser(new TabularDataParser());
            attributeMap.put("title", "ID,int-a,int-b,failover");
            attributeMap.put("titleRow", "1");
            attributeMap.put("delimiter", "|");
            parserContext.setAttributes(attributeMap);
            // One entry per device ID. The three addresses are stored even when null and are only
            // turned into interfaces in the health loop, which drops the nulls. A repeated ID
            // replaces the earlier row.
            for (ParseResultObject r : parserContext.parse(lines)) {
                IsilonNode node = new Isilon65Node();
                Map<String, InetAddress> addresses = new LinkedHashMap<>();
                node.setDeviceId(Isilon65FieldParser.toInteger("ID", r));
                addresses.put("int-a", Isilon65FieldParser.toInetAddress("int-a", r));
                addresses.put("int-b", Isilon65FieldParser.toInetAddress("int-b", r));
                addresses.put("failover", Isilon65FieldParser.toInetAddress("failover", r));
                nodesById.put(node.getDeviceId(), node);
                addressesById.put(node.getDeviceId(), addresses);
            }

            // Fetch list of nodes by Id.
            lines = new Section(DEVICE_HEALTH_TABLE_FILTER, lines);
            attributeMap = new HashMap<>();
            parserContext.setParser(new TabularDataParser());
            attributeMap.put("title", "LNN,ID,IPAddress,GUID,*");
            attributeMap.put("titleRow", "1");
            attributeMap.put("delimiter", "|");
            parserContext.setAttributes(attributeMap);
            // Joins health rows to the IP rows by ID. An ID seen only here still gets a new node,
            // and its interface map stays empty.
            for (ParseResultObject r : parserContext.parse(lines)) {
                Integer id = Isilon65FieldParser.toInteger("ID", r);
                IsilonNode node = nodesById.get(id);
                if (node == null) {
                    node = new Isilon65Node();
                    node.setDeviceId(id);
                    nodesById.put(id, node);
                }
                node.setLogicalNumber(Isilon65FieldParser.toInteger("LNN", r));
                node.setNodeGUID(r.get("GUID").toString().trim());
                // Keyed by LNN, so two rows with the same LNN keep only the later node.
                nodesByLnn.put(node.getLogicalNumber(), node);

                Map<String, Isilon65NodeInterface> ifaces = new LinkedHashMap<>();
                Map<String, InetAddress> addresses = addressesById.get(id);
                if (addresses != null) {
                    for (Map.Entry<String, InetAddress> kv : addresses.entrySet()) {
                        if (kv.getValue() != null) {
                            Isilon65NodeInterface iface = new Isilon65NodeInterface();
                            iface.setName(kv.getKey());
                            iface.addAddress(kv.getValue());
                            ifaces.put(kv.getKey(), iface);
                        }
                    }
                }
                // interfacesByLnn is a LinkedHashMap, so its order follows the health table rows,
                // while nodesByLnn is sorted by LNN.
                interfacesByLnn.put(node.getLogicalNumber(), ifaces);
            }

            // nodesById is not passed on; it serves only to join the two tables, and the third
            // argument is always null here.
            driver.setNodesInfo(connectedNode, nodesByLnn, null, interfacesByLnn);
        }
        finally {
            bin.close();
        }
    }

    private static final Predicate<String> PRE_ENCODING_FILTER = new SectionEnd(">>> encoding");
    private static final Predicate<String> ENCODING_FILTER = Isilon65ConfigParser.END_CONFIG;

    /**
     * Get Isilon encoding parameter.
     *
     * @param driver
     * @throws Exception
     */
    public static void parseIsiConfigEncoding(Isilon65Driver driver) throws Exception {

        // A cached encoding means the command is never rerun. A failed command or a missing match
        // leaves the encoding null, so the next call tries again.
        String encoding = driver.getEncoding();
        if (encoding != null) {
            return;
        }

        BufferedReader bin;
        try {
            bin = driver.execute(ISI_CONFIG_ENCODING_COMMAND);
        }
        catch (DataCollectionException ex) {
            return; // Bail on encoding collection,as we can ignore it.
        }

        try {
            Sequence<String> lines = Sequences.filter(LineSequence.NOT_EMPTY, new LineSequence(bin, true));

            // Prefix empty line, as the section filters ignore the first line.
            lines = Sequences.chain(Arrays.asList(""), lines);

            // Skip over preamble subsections
            lines = Sequences.consumeWhile(PRE_ENCODING_FILTER, lines);

            // Fetch encoding and store it on the driver.
            lines = new Section(ENCODING_FILTER, lines);
            ParserContext parserContext = new ParserContext();
            Map<String, String> attributeMap = new HashMap<>();
            parserContext.setParser(new RegExMatchDataParser());

            attributeMap.put("title", "Encoding");
            // For a line such as 'Current encoding is: UTF-8.', the greedy group backtracks to the
            // last dot and captures UTF-8; a value with no trailing dot does not match.
            attributeMap.put("matchEx", "Current encoding is\\s*:\\s*(.*)\\.\\w*");
            parserContext.setAttributes(attributeMap);
            // Should more than one line match, the last value is the one left on the driver.
            for (ParseResultObject r : parserContext.parse(lines)) {
                driver.setEncoding(Isilon65FieldParser.toString("Encoding", r));
            }
        }
        finally {
            bin.close();
        }
    }

    private static final Predicate<String> PRE_DATE_FILTER = new SectionEnd(">>> date");
    private static final Predicate<String> DATE_FILTER = Isilon65ConfigParser.END_CONFIG;
    private static final String DATE_PARSER_FORMAT = "yyyy/MM/dd HH:mm:ss z";

    /**
     * Get Isilon date and clock parameters.
     *
     * @param driver
     * @throws Exception
     */
    public static void parseIsiConfigDate(Isilon65Driver driver) throws Exception {

        // As with the encoding, a timestamp already set on the driver is kept and no command is
        // run.
        Calendar datetime = driver.getCurrentTimestampTz();
        if (datetime != null) {
            return;
        }

        BufferedReader bin;
        try {
            bin = driver.execute(ISI_CONFIG_DATE_COMMAND);
        }
        catch (DataCollectionException ex) {
            return; // Bail on date collection,as we can ignore it.
        }

        try {
            Sequence<String> lines = Sequences.filter(LineSequence.NOT_EMPTY, new LineSequence(bin, true));

            // Prefix empty line, as the section filters ignore the first line.
            lines = Sequences.chain(Arrays.asList(""), lines);

            // Skip over preamble subsections
            lines = Sequences.consumeWhile(PRE_DATE_FILTER, lines);

            // Fetch current date and time and store it on the driver.
            lines = new Section(DATE_FILTER, lines);
            ParserContext parserContext = new ParserContext();
            Map<String, String> attributeMap = new HashMap<>();
            parserContext.setParser(new RegExMatchDataParser());

            attributeMap.put("title", "Now");
            attributeMap.put("matchEx", "Current date and time\\s*:\\s*(.*)");
            parserContext.setAttributes(attributeMap);
            for (ParseResultObject r : parserContext.parse(lines)) {
                // A fresh formatter per match is needed because the Calendar handed to the driver
                // below is this formatter's own calendar object.
                DateFormat parser = new SimpleDateFormat(DATE_PARSER_FORMAT);
                try {
                    String now = Isilon65FieldParser.toString("Now", r);
                    // The returned Date is discarded; the parse is called for its effect of
                    // setting the formatter's calendar, which getCalendar returns below.
                    parser.parse(now);
                    // Take the time zone from the last token of the timestamp.
                    int i = now.lastIndexOf(" ");
                    // For a timestamp ending in ' UTC', tz is 'UTC', an available ID, so the
                    // calendar is moved to that zone.
                    String tz = now.substring(i + 1);
                    // Resets the calendar's zone so the same instant is expressed in the cluster's
                    // zone. An unknown ID keeps the zone the parse set.
                    if (Arrays.asList(TimeZone.getAvailableIDs()).contains(tz)) {
                        parser.setTimeZone(TimeZone.getTimeZone(tz));
                    }
                    driver.setCurrentTimestampTz(parser.getCalendar());
                }
                catch (ParseException ex) {
                    // A timestamp in any other shape is only logged, and the driver's timestamp
                    // stays null for a later attempt.
                    LogWriter.log.warn("Failed to obtain current date/time for cluster " + driver.getConfig().getSubSystemAddress());
                }
            }
        }
        finally {
            bin.close();
        }
    }
}
