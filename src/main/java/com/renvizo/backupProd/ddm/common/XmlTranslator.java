/*
 * Converts objects to and from XML through one shared XStream instance, with a hand-built,
 * line-oriented format for maps holding exactly raw_inputs, raw_source and context. For such maps,
 * toXml writes the raw inputs through encodeData: column metadata from the first tuple, then one
 * tab-separated line per tuple. It writes the context through encodeContext as nested element
 * pairs per key. fromXml reads this back line by line through decodeData and decodeContext. Other
 * objects, and Map input whose lines do not match the format, go through XStream; for a stream,
 * that happens after resetting to its start.
 */
package com.renvizo.backupProd.ddm.common;

import com.renvizo.dc.util.LogWriter;
import com.thoughtworks.xstream.XStream;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public enum XmlTranslator {
    INSTANCE;

    /**
     * Shared by every call through the enum singleton, and configured once in the constructor.
     */
    private final XStream xstream = new XStream();
    private static final String NULL_STR = "null";
    private static final String NULL_CLASS_STR = "ClassIsNull";
    private static final String NULL_CODE = "&#000";
    private static final String TAB_CODE = "&#009";
    private static final String NEWLINE_CODE = "&#010";
    private static final String RETURN_CODE = "&#013";

    XmlTranslator() {
        XStream.setupDefaultSecurity(xstream);
        // XStream's default security allows only known types to be deserialized; the "**" wildcard
        // adds every class in com.renvizo and its subpackages.
        xstream.allowTypesByWildcard(new String[] {"com.renvizo.**"});
        xstream.alias("attribute", Attribute.class);
        xstream.alias("tuple", Tuple.class);
    }

    public <T> T fromXml(Class<T> clazz, String xml) {
        // String input for Map is turned into bytes with the platform charset and handed to the
        // stream version. A ByteArrayInputStream supports mark and reset, so the XStream fallback
        // can reread it from the start.
        if (clazz == Map.class) {
            InputStream stream = new ByteArrayInputStream(xml.getBytes());
            return fromXml(clazz, stream);
        }
        return clazz.cast(xstream.fromXML(xml));
    }

    public <T> T fromXml(Class<T> clazz, InputStream in) {
        try {
            if (clazz == Map.class) {
                // The large read limit keeps the mark valid even though the BufferedReader reads
                // ahead well past the lines it returns.
                if (in.markSupported()) in.mark(Integer.MAX_VALUE);
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                String line = reader.readLine();
                // Only a first line exactly equal to "<dataUpload>" starts the custom parse;
                // anything else drops to the reset and the XStream parse.
                if (line.equals("<dataUpload>")) {
                    HashMap<String, Object> returnedObject = new HashMap<>();
                    // Raw Inputs Start
                    line = reader.readLine();
                    if (line.equals("<rawInputs>")) {
                        // decodeData consumes everything up to and including "</data>", so the
                        // next line read is the closing rawInputs tag.
                        returnedObject.put("raw_inputs", decodeData(reader));
                        reader.readLine(); // </rawInputs>
                        line = reader.readLine();
                        if (line.equals("<rawSource>")) {
                            line = reader.readLine();
                            StringBuilder rawSource = new StringBuilder(line);
                            while (!(line = reader.readLine()).equals("</rawSource>")) rawSource.append("\n").append(line);
                            returnedObject.put("raw_source", rawSource.toString().equals(NULL_STR) ? null : rawSource.toString());
                            line = reader.readLine();
                            if (line.equals("<context>")) {
                                returnedObject.put("context", decodeContext(reader));
                                // Closing the reader also closes the underlying stream; this is
                                // the only path that returns without XStream.
                                reader.close();
                                return clazz.cast(returnedObject);
                            }
                            else {
                                LogWriter.log.warn(new StringBuilder("Malformed XML received: ").append(line).toString());
                            }
                        }
                        else {
                            LogWriter.log.warn(new StringBuilder("Malformed XML received: ").append(line).toString());
                        }
                    }
                    else {
                        LogWriter.log.warn(new StringBuilder("Malformed XML received: ").append(line).toString());
                    }
                }
            }
            // Every unmatched Map case reaches this line after logging, as does every non-Map
            // class, for which nothing has been read yet.
            in.reset();
        }
        catch (Exception e) {
            // Malformed lines, a null readLine at end of stream, bad indexes and failed
            // constructors all end here, and then fall through to XStream.
            LogWriter.log.error("Exception in fromXML, trying alternate method", e);
            try {
                in.reset();
            }
            catch (Exception e1) {
                LogWriter.log.error("Unable to reset stream", e1);
            }
        }
        return clazz.cast(xstream.fromXML(in));
    }

    @SuppressWarnings("unchecked")
    public <T> String toXml(Class<T> clazz, Object object) {
        // This passes for a plain HashMap but not for subclasses such as LinkedHashMap, which go
        // to XStream.
        if (object.getClass().isInstance(new HashMap<String, Object>())) {
            Map<String, Object> map = (HashMap<String, Object>)object;
            // Each value is tested the same way: a LinkedList of tuples or a TreeMap context, for
            // example, fails and is written by XStream instead.
            if (map.size() == 3 &&
                map.containsKey("raw_inputs") &&
                map.containsKey("raw_source") &&
                map.containsKey("context") &&
                (map.get("raw_inputs") != null) &&
                (map.get("raw_source") != null) &&
                (map.get("context") != null) &&
                map.get("raw_inputs").getClass().isInstance(new ArrayList<Tuple>()) &&
                map.get("raw_source").getClass().isInstance(new String()) &&
                map.get("context").getClass().isInstance(new HashMap<String, Object>())) {

                StringBuilder xmlReturn = new StringBuilder();
                xmlReturn.append("<dataUpload>\n");
                xmlReturn.append("<rawInputs>\n");
                xmlReturn.append(encodeData((List<Tuple>)map.get("raw_inputs")));
                xmlReturn.append("</rawInputs>\n");
                xmlReturn.append("<rawSource>\n");
                xmlReturn.append((String)map.get("raw_source"));
                xmlReturn.append("\n</rawSource>\n");
                xmlReturn.append("<context>\n");
                xmlReturn.append(encodeContext((Map<String, Object>)map.get("context")));
                xmlReturn.append("</context>\n");
                xmlReturn.append("</dataUpload>\n");

                return xmlReturn.toString();
            }
        }
        return xstream.toXML(clazz.cast(object));
    }

    /**
     * Column names and class names come from the first tuple only; later tuples are written in
     * their own attribute order. An empty list gives "<data>", "</values>", "</data>", which
     * decodeData reads back as an empty list.
     */
    private String encodeData(List<Tuple> results) {
        StringBuilder xmlBuilder = new StringBuilder();
        boolean buildMetaData = true;
        xmlBuilder.append("<data>\n");
        for (Tuple row : results) {
            if (buildMetaData) {
                // build metadata
                xmlBuilder.append("<tupleMetaData>\n");
                for (Attribute column : row.unmodifiableAttributes()) {
                    xmlBuilder.append("<attribute>\n<name>");
                    xmlBuilder.append(column.getName());
                    xmlBuilder.append("</name>\n<className>");
                    xmlBuilder.append(column.getClassName());
                    xmlBuilder.append("</className>\n</attribute>\n");
                }
                xmlBuilder.append("</tupleMetaData>\n");

                xmlBuilder.append("<values>\n");
                buildMetaData = false;
            }

            for (Attribute column : row.unmodifiableAttributes()) {
                // Values are written with toString, so decodeData rebuilds them as Strings and
                // keeps only the class name in the metadata. Stored text equal to one of the codes
                // decodes as the character or null it stands for.
                String value = column.getValue() == null ? NULL_CODE : column.getValue().toString();
                value = value.replace("\t", TAB_CODE);
                value = value.replace("\n", NEWLINE_CODE);
                value = value.replace("\r", RETURN_CODE);
                xmlBuilder.append(value);
                // Every value, including the last, is followed by a tab. For example, "a" and null
                // give "a\t&#000\t".
                xmlBuilder.append("\t");
            }
            xmlBuilder.append("\n");
        }
        xmlBuilder.append("</values>\n");
        xmlBuilder.append("</data>\n");
        return xmlBuilder.toString();
    }

    private List<Tuple> decodeData(BufferedReader xmlResults) throws Exception {
        ArrayList<Tuple> listOfTuples = new ArrayList<>();
        Tuple metaData = new Tuple();
        String line = xmlResults.readLine();
        if (line.equals("<data>")) {
            line = xmlResults.readLine();
            if (line.equals("<tupleMetaData>")) {
                line = xmlResults.readLine();
                // Each metadata entry spans exactly four lines: <attribute>, the name element, the
                // className element and </attribute>.
                while (line.equals("<attribute>")) {
                    line = xmlResults.readLine();
                    String name = extractValueFromTag(line);
                    line = xmlResults.readLine();
                    String className = extractValueFromTag(line);
                    line = xmlResults.readLine();
                    if (!line.equals("</attribute>")) throw new Exception("Malformed XML");
                    metaData.add(new Attribute(name, className, null));
                    line = xmlResults.readLine();
                }
                if (!line.equals("</tupleMetaData>")) throw new Exception("Malformed XML");
            }
            line = xmlResults.readLine();
            if (line.equals("<values>")) {
                line = xmlResults.readLine();
                while (!line.equals("</values>")) {
                    Tuple tuple = new Tuple();
                    // The -1 limit keeps trailing empty strings, so empty values keep their
                    // positions; the extra field after the final tab is never read, because the
                    // loop runs over the metadata columns.
                    String[] values = line.split("\t", -1);
                    int i = 0;
                    for (Attribute attr : metaData.unmodifiableAttributes()) {
                        // A row with fewer fields than metadata columns throws
                        // ArrayIndexOutOfBoundsException, which sends fromXml to its fallback.
                        String value = values[i++].replace(TAB_CODE, "\t");
                        value = value.replace(NEWLINE_CODE, "\n");
                        value = value.replace(RETURN_CODE, "\r");
                        tuple.add(new Attribute(attr.getName(), attr.getClassName(), value.equals(NULL_CODE) ? null : value));
                    }
                    listOfTuples.add(tuple);
                    line = xmlResults.readLine();
                }
                // Skips the "</data>" line that follows the values block.
                xmlResults.readLine();
            }
        }
        return listOfTuples;
    }

    /**
     * Each entry takes three lines: the key tag, a line wrapping value.toString() in a tag named
     * after the value's class (ClassIsNull with "null" for null), and the closing key tag. Values
     * must print on one line for decodeContext to read them.
     */
    private String encodeContext(Map<String, Object> context) {
        StringBuilder xmlBuilder = new StringBuilder();
        for (String key : context.keySet()) {
            xmlBuilder.append(new StringBuilder("<").append(key).append(">\n").toString());
            Object value = context.get(key);
            xmlBuilder.append(new StringBuilder("<").append(value == null ? NULL_CLASS_STR : value.getClass().getName()).append(">").toString());
            xmlBuilder.append(context.get(key) == null ? NULL_STR : context.get(key).toString());
            xmlBuilder.append(new StringBuilder("</").append(value == null ? NULL_CLASS_STR : value.getClass().getName()).append(">\n").toString());
            xmlBuilder.append(new StringBuilder("</").append(key).append(">\n").toString());
        }
        return xmlBuilder.toString();
    }

    /**
     * Each value is rebuilt by calling its class's public String constructor on the text. For
     * example, "<java.lang.Integer>42</java.lang.Integer>" becomes the Integer 42. A class without
     * such a constructor is logged and its key is left out of the map.
     */
    private Map<String, Object> decodeContext(BufferedReader xmlResults) throws Exception {
        HashMap<String, Object> context = new HashMap<>();
        String line = xmlResults.readLine();
        while (!line.equals("</context>")) {
            String key = extractNameFromTag(line);
            line = xmlResults.readLine();
            String className = extractNameFromTag(line);
            String value = extractValueFromTag(line);
            if (className.equals(NULL_CLASS_STR)) {
                context.put(key, null);
            }
            else {
                // Names are resolved through XStream's mapper, so an alias such as "tuple"
                // resolves to Tuple; an unresolvable name throws, and fromXml falls back.
                Class clazz = xstream.getMapper().realClass(className);
                Constructor constructor = null;
                try {
                    constructor = clazz.getConstructor(new Class[] {String.class});
                }
                catch (NoSuchMethodException e) {
                    LogWriter.log.warn(new StringBuilder("No String constructor for context value: ").append(className).toString());
                }
                if (constructor != null) {
                    // The text "null" gives null even for a String value, so a context string that
                    // was literally "null" does not survive the round trip.
                    if (value.equals(NULL_STR)) {
                        context.put(key, null);
                    }
                    else {
                        context.put(key, constructor.newInstance(new Object[] {value}));
                    }
                }
            }
            // Skips the closing key tag.
            xmlResults.readLine();
            line = xmlResults.readLine();
        }
        return context;
    }

    private String extractValueFromTag(String line) {
        // Takes the text between the first '>' and the last '<', so "<name>id</name>" yields "id".
        return line.substring(line.indexOf('>') + 1, line.lastIndexOf('<'));
    }

    private String extractNameFromTag(String line) {
        // Takes the first tag's name, so "<java.lang.Integer>42</java.lang.Integer>" yields
        // "java.lang.Integer", and "<key>" yields "key".
        return line.substring(line.indexOf('<') + 1, line.indexOf('>'));
    }
}
