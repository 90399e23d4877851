/*
 * Base for probe reports that write collected Isilon objects as indented CSV rows to a PrintWriter
 * that subclasses open. report and reportResponse act only when isReporting passes. They route to
 * the abstract dump and dumpResponse, turn any exception into a RuntimeException, and flush the
 * writer afterwards. dumpObject prints a scalar as one labelled field. Any other object goes
 * through PropertyToStringBuilder, labelled with the first public interface from the IsilonCluster
 * package that its class implements, and ordered by PROPERTY_ORDER_ARR. The nested style renames
 * fields that carry a unit and appends converted units to their values.
 */
package com.renvizo.dc.subsystem.emc.isilon.driver;

import com.renvizo.dc.framework.collector.probe.AbstractProbeReport;
import com.renvizo.dc.framework.common.ResponseMessage;
import com.renvizo.dc.framework.common.dataPackager.DataPackager;
import com.renvizo.dc.framework.common.dataPackager.MetaData;
import com.renvizo.dc.framework.common.sender.DataSender;
import com.renvizo.dc.subsystem.emc.isilon.driver.isilon65.Isilon65FieldParser;
import com.renvizo.dc.subsystem.emc.isilon.driverInterface.IsilonCluster;
import com.renvizo.dc.util.CsvToStringStyle;
import com.renvizo.dc.util.ObjectReportUtils;
import com.renvizo.dc.util.PropertyToStringBuilder;
import com.renvizo.dc.util.iterators.Sequence;
import com.renvizo.dc.util.iterators.Sequences;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public abstract class AbstractIsilonReport
        extends AbstractProbeReport
{
    /**
     * Application id this report is bound to; null makes the report act under every application
     * id.
     */
    private final String reportForApplicationId;

    /**
     * Shared output sink; subclasses create it, and flush, report and close act on it only when it
     * is non-null.
     */
    protected PrintWriter out = null;
    /**
     * Prefix placed before each row label to nest rows; dump helpers take it and return it so
     * callers can carry nesting forward.
     */
    protected String indent = "";
    protected String storageSystemId = null;
    protected IsilonCluster cluster = null;


    /**
     * Constructor
     *
     * @param applicationId
     */
    public AbstractIsilonReport(String applicationId)
    {
        this(null, applicationId);
    }

    /**
     * Constructor
     *
     * @param wrapped
     * @param applicationId
     */
    public AbstractIsilonReport(DataPackager.RawdataOnlyHook wrapped, String applicationId)
    {
        super(wrapped);
        this.reportForApplicationId = applicationId;
    }

    protected final boolean isReporting()
    {
        // Compares with the inherited applicationId; a report built for one id stays silent while
        // the probe runs under another.
        if((reportForApplicationId != null) && !reportForApplicationId.equals(applicationId)) {
            return false;
        }
        else {
            return true;
        }
    }

    public final ResponseMessage<?> report(DataSender dataSender, Map<String,Object> data, MetaData metaData)
    {
        // Returns null instead of a response when this report is not bound to the current
        // application.
        if(!isReporting()) return null;

        try {
            return dump(dataSender, data, metaData);
        }
        catch(Exception x) {
            // Wraps IOException and any other failure unchecked so report declares no throws; the
            // finally still flushes partial output.
            throw new RuntimeException(x);
        }
        finally {
            if(out != null) out.flush();
        }
    }

    protected abstract ResponseMessage<?> dump(DataSender dataSender, Map<String,Object> data, MetaData metaData)
            throws IOException;

    protected final void reportResponse(ResponseMessage<?> response)
    {
        if(!isReporting()) return;

        try {
            dumpResponse(response);
        }
        catch(Exception x) {
            throw new RuntimeException(x);
        }
        finally {
            if(out != null) out.flush();
        }
    }

    protected abstract void dumpResponse(ResponseMessage<?> response)
            throws IOException;

    /**
     * @inheritDoc
     */
    @Override
    public void flush()
            throws IOException
    {
        if(out != null) out.flush();
        super.flush();
    }

    /**
     * @inheritDoc
     */
    @Override
    public void close()
            throws IOException
    {
        // Resets the indent so a report reused after close starts unnested.
        indent = "";
        if(out != null) {
            out.close();
            // Nulling the writer lets flush, report and a second close treat a closed report as
            // having no output.
            out = null;
        }
        super.close();
    }

    protected String dumpSequence(String indent, Sequence<?> seq)
    {
        // Threads the indent through each element so a helper that changes nesting passes it on to
        // the next element.
        for(Object o : seq) indent = dumpObject(indent, o);
        return indent;
    }

    /**
     * Passed to PropertyToStringBuilder.createPropertyOrder as the preferred column order, with
     * identifiers ahead of status fields.
     */
    private static final String[] PROPERTY_ORDER_ARR = new String[]{
            "bayNumber", "driveBayNumber",
            "id", "index", "name",
            "clusterName", "nodeName", "protocolName", "clusterGUID", "nodeGUID", "oneFsRootPath",
            "moduleName", "interfaceName",
            "logicalNumber", "deviceId",
            "tierName", "nodePoolName", "diskPoolName",
            "exportId", "path", "paths", "description",
            "status", "health", "healthStatus"};
    private static final Map<String,Integer> PROPERTY_ORDER
            = PropertyToStringBuilder.createPropertyOrder(PROPERTY_ORDER_ARR);

    /**
     * Package that getPropertyClass uses to pick the interface that labels a property row.
     */
    private static final Package ISILON_PACKAGE = IsilonCluster.class.getPackage();

    /**
     * Values of these types are checked with isInstance, so subtypes such as Integer or String
     * match. They print as one labelled field instead of a property row.
     */
    private static final Class<?>[] SIMPLE_CLASSES = new Class<?>[]{
            Boolean.class, Character.class, CharSequence.class, Enum.class, Number.class, Date.class};

    protected String dumpObject(String indent, Object o)
    {
        // Addresses and floating values are normalised first, so a Double then matches Number
        // below and prints as a BigDecimal with two decimals.
        if(o instanceof InetAddress) {
            o = ((InetAddress)o).getHostAddress();
        }
        else if(o instanceof Float || o instanceof Double) {
            o = toBigDecimal((Number)o);
        }

        for(Class<?> c : SIMPLE_CLASSES) {
            if(c.isInstance(o)) {
                // Label is the indent plus the runtime simple class name; for example, a
                // four-space indent and a Long give "    Long".
                out.println(toCsv(indent + o.getClass().getSimpleName(), o));
                return indent;
            }
        }

        // A null result, such as for a class with no public interface from the Isilon package,
        // makes the style label the row with the runtime class.
        Class<?> propertySpec = getPropertyClass(o);
        out.println(new PropertyToStringBuilder(
                o, propertySpec, new IndentedCsvToStringStyle(indent, propertySpec), PROPERTY_ORDER));
        return indent;
    }

    private Class<?> getPropertyClass(Object o)
    {
        if(o == null) return null;
        return getPropertyClass(o.getClass());
    }

    /**
     * Searches depth-first: the class itself, then each directly implemented interface recursively
     * in declaration order, then the superclass chain, ending with null above Object.
     */
    private static Class<?> getPropertyClass(Class<?> cls)
    {
        if(cls == null) return null;
        if(Modifier.isPublic(cls.getModifiers())
                && cls.isInterface()
                && (cls.getPackage() == ISILON_PACKAGE))
        {
            return cls;
        }

        for(Class<?> base : cls.getInterfaces()) {
            Class<?> pcls = getPropertyClass(base);
            if(pcls != null) return pcls;
        }

        return getPropertyClass(cls.getSuperclass());
    }

    /**
     * Each power divides by 1024, so powers 1, 2 and 3 turn kilobytes into MB, GB and TB.
     */
    private final static BigDecimal CAPACITY_MULTIPLIER = new BigDecimal(1024);

    protected static BigDecimal toBigDecimal(Number value)
    {
        if((value instanceof Float) || (value instanceof Double)) {
            // Floating input is rounded half up to two decimal places; other numbers go through
            // the parser's default conversion.
            return Isilon65FieldParser.toBigDecimal(value, 2, BigDecimal.ROUND_HALF_UP);
        }
        else {
            return Isilon65FieldParser.toBigDecimal(value);
        }
    }

    protected static BigDecimal kilobytesToPrefix(BigDecimal kb, int power)
    {
        // The divisor is a power of two, so the exact divide always terminates. For example,
        // 2097152 KB gives 2.00 with power 2 and 0.00 with power 3 after rounding.
        return kb.divide(CAPACITY_MULTIPLIER.pow(power))
                .setScale(2, BigDecimal.ROUND_HALF_UP);
    }

    protected static String toCsv(String fieldName, Object value)
    {
        return ObjectReportUtils.toCsv(fieldName, value);
    }

    protected static Integer toSize(Collection<?> col)
    {
        // Null collections report null rather than 0, so a missing list stays distinct from an
        // empty one.
        if(col == null) return null;
        return col.size();
    }

    protected static Integer toSize(Map<?,?> map)
    {
        if(map == null) return null;
        return map.size();
    }

    protected static BigInteger toTotal(Number... values)
    {
        return toTotal(Sequences.create(values));
    }

    /**
     * Sums integral values exactly in a BigInteger. Null elements are skipped, an empty iterable
     * gives 0 and a null iterable gives null. Non-BigInteger values go through longValue, and the
     * assertions reject floating and BigDecimal values when assertions are enabled.
     */
    protected static BigInteger toTotal(Iterable<? extends Number> values)
    {
        if(values == null) return null;

        BigInteger total = BigInteger.valueOf(0);
        for(Number n : values) {
            assert !(n instanceof Float);
            assert !(n instanceof Double);
            assert !(n instanceof BigDecimal);

            if(n == null) {
                continue;
            }
            else if(n instanceof BigInteger) {
                total = total.add((BigInteger)n);
            }
            else {
                total = total.add(BigInteger.valueOf(n.longValue()));
            }
        }
        return total;
    }

    /**
     * Per-row CSV style that prefixes the class label and the null text with the row's indent and
     * rewrites field names that carry a unit.
     */
    protected static final class IndentedCsvToStringStyle
            extends CsvToStringStyle
    {
        private final String indent;
        private final Class<?> propertySpec;

        /**
         * Constructor
         *
         * @param indent
         * @param propertySpec
         */
        public IndentedCsvToStringStyle(String indent, Class<?> propertySpec)
        {
            this.indent = indent;
            this.propertySpec = propertySpec;
        }

        /**
         * @inheritDoc
         */
        @Override
        protected String getNullText()
        {
            // Prefixing the indent keeps a null entry aligned with the rows around it.
            return indent + super.getNullText();
        }

        /**
         * @inheritDoc
         */
        @Override
        protected String getShortClassName(Class cls)
        {
            // Labels the row with the reporting interface rather than the implementation class, so
            // rows from different implementations share one name.
            if(propertySpec != null) {
                assert propertySpec.isAssignableFrom(cls);
                return indent + super.getShortClassName(propertySpec);
            }
            else {
                return indent + super.getShortClassName(cls);
            }
        }

        /**
         * @inheritDoc
         */
        @Override
        public void append(StringBuffer buffer, String fieldName, Object value, Boolean fullDetail)
        {
            if(fieldName != null) {
                // Matches kilobyte totals but not rates such as readKilobytesPerSec, which fall
                // through to the KilobytesPerSec branch. For example, usedKilobytes = 2097152
                // becomes used = "2097152 KB [2048.00 MB / 2.00 GB / 0.00 TB]".
                if(fieldName.contains("Kilobytes") && !fieldName.contains("KilobytesPer")) {
                    fieldName = fieldName.replace("Kilobytes", "");
                    if(value != null) {
                        // The value must be a Number for this cast.
                        BigDecimal kb = toBigDecimal((Number)value);
                        value = value + " KB ["
                                + kilobytesToPrefix(kb, 1) + " MB / "
                                + kilobytesToPrefix(kb, 2) + " GB / "
                                + kilobytesToPrefix(kb, 3) + " TB]";
                    }
                }
                else if(fieldName.contains("Bytes") && !fieldName.contains("BytesPer")) {
                    fieldName = fieldName.replace("Bytes", "");
                    if(value != null) {
                        BigDecimal b = toBigDecimal((Number)value);
                        // The byte value must be integral, since toBigIntegerExact throws
                        // ArithmeticException on a fractional part; the kilobyte figure then
                        // yields the MB figure through kilobytesToPrefix.
                        BigDecimal kb = toBigDecimal(Isilon65FieldParser.bytesToKilobytes(b.toBigIntegerExact()));
                        value = value + " B [" + kb + " KB"
                                + " / " + kilobytesToPrefix(kb, 1) + " MB]";
                    }
                }
                else if(fieldName.contains("KilobytesPerSec")) {
                    // The longer suffix is removed first so no trailing "ond" is left behind.
                    fieldName = fieldName.replace("KilobytesPerSecond", "").replace("KilobytesPerSec", "");
                    value = ((value == null) ? null : (value + " KB/s"));
                }
                else if(fieldName.contains("BytesPerSec")) {
                    fieldName = fieldName.replace("BytesPerSecond", "").replace("BytesPerSec", "");
                    value = ((value == null) ? null : (value + " B/s"));
                }
                else if(fieldName.contains("OpsPerSec") || fieldName.contains("OperationsPerSec")) {
                    // Only the name changes here and the value prints as is; for example,
                    // readOpsPerSec becomes readIOPS.
                    fieldName = fieldName.replace("OperationsPerSecond", "IOPS")
                            .replace("OperationsPerSec", "IOPS")
                            .replace("OpsPerSec", "IOPS");
                }
                else if(fieldName.contains("Percent")) {
                    // Percentage is removed before Percent so no trailing "age" remains;
                    // cpuPercentage = 45 becomes cpu = "45%".
                    fieldName = fieldName.replace("Percentage", "").replace("Percent", "");
                    value = ((value == null) ? null : (value + "%"));
                }
                else if(fieldName.contains("Nanosec") && !fieldName.contains("PerNanosec")) {
                    fieldName = fieldName.replace("Nanoseconds", "").replace("Nanosec", "");
                    value = ((value == null) ? null : (value + " ns"));
                }
                else if(fieldName.contains("Microsec") && !fieldName.contains("PerMicrosec")) {
                    fieldName = fieldName.replace("Microseconds", "").replace("Microsec", "");
                    value = ((value == null) ? null : (value + " \u03bcs"));
                }
                else if(fieldName.contains("Millisec") && !fieldName.contains("PerMillisec")) {
                    fieldName = fieldName.replace("Milliseconds", "").replace("Millisec", "");
                    value = ((value == null) ? null : (value + " ms"));
                }
                else if((fieldName.endsWith("Sec") || fieldName.endsWith("Seconds")) && !fieldName.contains("PerSec")) {
                    // Cuts at the last Sec, so uptimeSeconds becomes uptime and idleSec becomes
                    // idle, each value with " s" appended; names containing PerSec are left alone.
                    fieldName = fieldName.substring(0, fieldName.lastIndexOf("Sec"));
                    value = ((value == null) ? null : (value + " s"));
                }
            }

            // Unmatched names, and null names, reach the base style unchanged.
            super.append(buffer, fieldName, value, fullDetail);
        }

        /**
         * @inheritDoc
         */
        @Override
        protected void appendDetail(StringBuffer buffer, String fieldName, Object value)
        {
            // Applies the same address and floating-point normalisation as dumpObject to values
            // printed inside a property row.
            if(value instanceof InetAddress) {
                value = ((InetAddress)value).getHostAddress();
            }
            else if(value instanceof Float || value instanceof Double) {
                value = toBigDecimal((Number)value);
            }

            super.appendDetail(buffer, fieldName, value);
        }
    }
}
