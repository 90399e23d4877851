package com.renvizo.dc.util.common.driver.cim;

import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.common.utils.Functor;
import com.renvizo.dc.util.common.utils.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMValue;

public abstract class CIMUtils {

    /**
     * Null-safe shortcut for {@link CIMWrappedProperty#getValue() p.getValue()}
     *
     * @param p Wrapped property, may be null
     * @return The property value, or null if there is no property or no value in it.
     */
    public static CIMWrappedValue getValue (final CIMWrappedProperty p) {
        // Null-safe all the way: null property or no value gives null.
        return ((p == null) ? null : p.getValue());
    }

    /**
     * Null-safe shortcut for {@link CIMProperty#getValue() p.getValue()}
     *
     * @param p CIM property, may be null
     * @return The property value, or null if there is no property or no value in it.
     */
    public static CIMValue getValue (final CIMProperty p) {
        return ((p == null) ? null : p.getValue());
    }

    /**
     * Shortcut (without null-protection) for {@link CIMWrappedInstance#getProperty(String)
     * inst.getProperty(prop)}.{@link CIMWrappedProperty#getValue() getValue()}
     *
     * @param inst Instance
     * @param property Property name
     * @return The value, or null if no such property name, or there is such property
     *         but no value in it.
     * @see #getValue(CIMWrappedProperty)
     */
    public static CIMWrappedValue getValue (final CIMWrappedInstance inst, final String property) {
        // inst must be non-null; a missing property gives null.
        return getValue(inst.getProperty(property));
    }

    /**
     * Shortcut (without null-protection) for {@link CIMInstance#getProperty(String)
     * inst.getProperty(prop)}.{@link CIMProperty#getValue() getValue()}
     *
     * @param inst Instance. Assumed non-null.
     * @param property Property name
     * @return The value, or null if no such property name, or there is such property
     *         but no value in it.
     * @see #getValue(CIMProperty)
     */
    public static CIMValue getValue (final CIMInstance inst, final String property) {
        return getValue(inst.getProperty(property));
    }

    /**
     * Returns the raw Java object inside the value, or null when property or value is absent.
     */
    public static Object getObject (final CIMWrappedProperty p) {
        final CIMWrappedValue v = getValue(p);
        return ((v == null) ? null : v.get());
    }

    public static Object getObject (final CIMProperty p) {
        final CIMValue v = getValue(p);
        return ((v == null) ? null : v.getValue());
    }

    public static Object getObject (final CIMWrappedInstance inst, final String property) {
        final CIMWrappedValue v = getValue(inst, property);
        return ((v == null) ? null : v.get());
    }

    public static Object getObject (final CIMInstance inst, final String property) {
        final CIMValue v = getValue(inst, property);
        return ((v == null) ? null : v.getValue());
    }

    /**
     * Uses the underlying object's toString(), unlike getString which uses the wrapped value's
     * toString().
     */
    public static String getObjectString (final CIMWrappedInstance inst, final String property) {
        final Object v = getObject(inst, property);
        return ((v == null) ? null : v.toString());
    }

    public static String getObjectString (final CIMInstance inst, final String property) {
        final Object v = getObject(inst, property);
        return ((v == null) ? null : v.toString());
    }

    /**
     * Text comes from the wrapped value's own toString(), not the raw object's.
     */
    public static String getString (final CIMWrappedInstance inst, final String property) {
        final CIMWrappedValue v = getValue(inst, property);
        return ((v == null) ? null : v.toString());
    }

    /**
     * Processes a CIM object path recursively, processing each key that has a
     * value in it and whose value evaluates to {@link CIMObjectPath}.
     *
     * @see #sanitiseObjectPath(CIMObjectPath, boolean)
     */
    public static final class SanitiseObjectPath
                                                    implements Functor<CIMObjectPath, CIMObjectPath> {
        private final boolean sanitiseNamespace;

        /**
         * Default keeps the namespace; only host removal and key sorting apply.
         */
        public SanitiseObjectPath() {
            this(false);
        }

        /**
         * Basic constructor
         *
         * @param sanitiseNamespace
         * @see #sanitiseObjectPath(CIMObjectPath, boolean)
         */
        public SanitiseObjectPath(final boolean sanitiseNamespace) {
            this.sanitiseNamespace = sanitiseNamespace;
        }

        /*
         * @see com.renvizo.dc.util.common.utils.Functor#apply(java.lang.Object)
         */
        @Override
        public CIMObjectPath apply(final CIMObjectPath obj) {
            // Null passes through, so this can map collections holding nulls.
            if (obj == null) {
                return null;
            }
            return sanitiseObjectPath(obj, this.sanitiseNamespace);
        }
    }

    /**
     * Extracts the object path of a CIM instance, optionally sanitising it.
     */
    public static final class ExtractObjectPath
                                                implements Functor<CIMInstance, CIMObjectPath> {
        private final SanitiseObjectPath sanitise;

        /**
         * Defaults: sanitise the path, keep the namespace.
         */
        public ExtractObjectPath() {
            this(true, false);
        }

        /**
         * Basic constructor.
         *
         * @param sanitise
         *            Controls whether to use {@link #sanitiseObjectPath(CIMObjectPath, boolean)}
         * @param sanitiseNamespace
         *            Passed to {@link #sanitiseObjectPath(CIMObjectPath, boolean)}
         */
        public ExtractObjectPath(final boolean sanitise, final boolean sanitiseNamespace) {
            if (sanitise) {
                this.sanitise = new SanitiseObjectPath(sanitiseNamespace);
            } else {
                this.sanitise = null;
            }
        }

        /*
         * @see com.renvizo.dc.util.common.utils.Functor#apply(java.lang.Object)
         */
        @Override
        public CIMObjectPath apply(final CIMInstance obj) {
            // Null instance yields null; otherwise the path, sanitised only if enabled.
            if (obj == null) {
                return null;
            }

            CIMObjectPath p = obj.getObjectPath();
            if (this.sanitise != null) {
                p = this.sanitise.apply(p);
            }

            return p;
        }
    }

    public static class PropertyByNameComparator
                                                    implements Comparator<CIMProperty> {
        /*
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(final CIMProperty o1, final CIMProperty o2) {
            // Null properties sort first, then properties with a null name, then by name.
            if (o1 == null) {
                if (o2 == null) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (o2 == null) {
                return 1;
            }

            final String s1 = o1.getName();
            final String s2 = o2.getName();

            if (s1 == null) {
                if (s2 == null) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (s2 == null) {
                return 1;
            }

            // computation here assumes that CIMProperties have unique name
            return s1.compareTo(s2);

        }
    }

    public static class ObjectPathComparator implements Comparator<CIMObjectPath> {
        /*
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(final CIMObjectPath o1, final CIMObjectPath o2) {
            // Null paths sort first.
            if (o1 == null) {
                if (o2 == null) {
                    return 0;
                } else {
                    return -1;
                }
            } else if (o2 == null) {
                return 1;
            }

            // Paths that differ only in host or namespace compare equal (0) here.
            String s1 = o1.toString();
            String s2 = o2.toString();

            // toString() prefixes host/namespace before the class name, separated by ':',
            // so strip everything up to the first ':' when such a prefix is present.

            if ((o1.getHost() != null) || (o1.getNameSpace() != null)) {
                // Only the first ':' is cut, so any later ':' in key values stays part of the
                // compared text.
                final int i = s1.indexOf(":");
                if (i != -1) {
                    s1 = s1.substring(i + 1);
                }
            }

            if ((o2.getHost() != null) || (o2.getNameSpace() != null)) {
                final int i = s2.indexOf(":");
                if (i != -1) {
                    s2 = s2.substring(i + 1);
                }
            }

            return s1.compareTo(s2);
        }
    }

    public static class InstanceByObjectPathComparator
                                                      implements Comparator<CIMInstance> {
        private final ObjectPathComparator comparator = new ObjectPathComparator();

        /*
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        @Override
        public int compare(final CIMInstance i1, final CIMInstance i2) {
            // A null instance compares as a null path, so it sorts first.
            final CIMObjectPath o1 = (i1 == null) ? null : i1.getObjectPath();
            final CIMObjectPath o2 = (i2 == null) ? null : i2.getObjectPath();
            return this.comparator.compare(o1, o2);
        }
    }

    public final static PropertyByNameComparator PROPERTY_BY_NAME_COMPARATOR = new PropertyByNameComparator();
    public final static ObjectPathComparator OBJECT_PATH_COMPARATOR = new ObjectPathComparator();
    public final static InstanceByObjectPathComparator INSTANCE_BY_OBJECTPATH_COMPARATOR = new InstanceByObjectPathComparator();

    /**
     * Returns a copy of a CIM instance where the {@link CIMObjectPath#setKeys(Vector) object path keys}
     * and {@link CIMInstance#setProperties(Vector) instance properties} are sorted for
     * human readability; properties without value are excluded unless debug logging or
     * the <code>cim.detailedinstance</code> system property says otherwise.
     *
     * @param cimInstance
     *            The original instance, may be <code>null</code>.
     * @return The sorted copy.
     */
    public static CIMInstance getSortedCIMInstance(final CIMInstance cimInstance) {
        return getSortedCIMInstance(cimInstance, false);
    }

    /**
     * @param cimInstance
     *            The original instance.
     * @param sanitise
     *            Controls whether to sanitise the object path or use a simpler method
     *            to sort the keys
     * @return The sorted copy.
     *
     * @see #getSortedCIMInstance(CIMInstance)
     * @see #sanitiseObjectPath(CIMObjectPath)
     */
    public static CIMInstance getSortedCIMInstance(final CIMInstance cimInstance,
                                                   final boolean sanitise) {
        if (cimInstance == null) {
            return cimInstance;
        }

        // if debug is enabled include nulls
        // if debug is disabled exclude nulls
        // the system property overrides either way
        boolean includeNulls = LogWriter.log.isDebugEnabled();

        // Only "1" or "0" override the debug-level default; any other value, or none, leaves it.
        final String detailedInstanceFlag = System.getProperty("cim.detailedinstance");
        if ("1".equals(detailedInstanceFlag)) {
            includeNulls = true;
        } else if ("0".equals(detailedInstanceFlag)) {
            includeNulls = false;
        }

        final CIMInstance instance = new CIMInstance();

        CIMObjectPath objectPath = cimInstance.getObjectPath();
        // Without sanitising, the host and namespace stay on the path and only its keys are
        // sorted.
        if (sanitise) {
            objectPath = sanitiseObjectPath(objectPath);
        } else {
            // Sort CIMObjectPath key properties
            @SuppressWarnings("unchecked")
            final Vector<CIMProperty> keys = objectPath.getKeys();
            Collections.sort(keys, PROPERTY_BY_NAME_COMPARATOR);
            objectPath.setKeys(keys);
        }

        instance.setClassName(cimInstance.getClassName());
        instance.setAlias(cimInstance.getAlias());
        instance.setObjectPath(objectPath);

        // Filter in non-null properties
        final Vector<CIMProperty> props = new Vector<CIMProperty>();
        // The copy holds the same CIMProperty objects as the source, filtered and reordered, not
        // new ones.
        for (final Object o : cimInstance.getProperties()) {
            final CIMProperty p = (CIMProperty) o;
            if ((p != null) && (includeNulls || p.getValue() != null)) {
                props.add(p);
            }
        }

        // sort properties by name
        Collections.sort(props, PROPERTY_BY_NAME_COMPARATOR);

        instance.setProperties(props);

        return instance;
    }

    /**
     * Removes the host, and sorts the keys for human readability.
     *
     * @param p
     *            The original path, may be <code>null</code>.
     * @return The sanitized path.
     *
     * @see #sanitiseObjectPath(CIMObjectPath, boolean)
     */
    public static CIMObjectPath sanitiseObjectPath(final CIMObjectPath p) {
        return sanitiseObjectPath(p, false);
    }

    /**
     * Returns p itself when nothing changes, so the identity check on nested paths below detects
     * change; a copy is made only when keys changed, a host is set, or a namespace must be
     * dropped.
     */
    public static CIMObjectPath sanitiseObjectPath(CIMObjectPath p,
                                                   final boolean removeNamespace) {
        if (p == null) {
            return p;
        }

        final Vector<CIMProperty> keys = p.getKeys();

        // Check that keys are already sorted
        String lastPropName = "";
        boolean unsorted = false;
        boolean changedKeys = false;

        // Recurse on objects which might be paths
        final ListIterator<CIMProperty> iter = keys.listIterator();
        while (iter.hasNext()) {
            CIMProperty prop = iter.next();

            final String propName = prop.getName();
            // check to see if already sorted
            unsorted |= (propName.compareTo(lastPropName) < 0);
            lastPropName = propName;

            if (prop.getValue() != null) {
                final CIMValue v = prop.getValue();

                if (v.getValue() instanceof CIMObjectPath) {
                    final CIMObjectPath vo = (CIMObjectPath) v.getValue();
                    final CIMObjectPath so = sanitiseObjectPath(vo, removeNamespace);
                    // Only a nested path that really changed replaces its key; the new property
                    // keeps the original value type.
                    if (so != vo) {
                        prop = new CIMProperty(propName, new CIMValue(so, v.getType()));
                        iter.set(prop);
                        changedKeys = true;
                    }
                }
            }
        }

        // Changes need to be communicated
        if (unsorted) {
            changedKeys = true;
            Collections.sort(keys, PROPERTY_BY_NAME_COMPARATOR);
        }

        // The host is always dropped; the namespace only on request. Example: a path with no host,
        // sorted keys and removeNamespace false is returned unchanged.
        if (changedKeys || (p.getHost() != null)
            || (removeNamespace && (p.getNameSpace() != null))) {
            p = (CIMObjectPath) p.clone();
            p.setHost(null);
            p.setKeys(keys);

            if (removeNamespace) {
                p.setNameSpace(null);
            }
        }

        return p;
    }

    /**
     * Lazily wraps the instance's string as produced by {@link CIMUtils#asString(CIMInstance)}
     */
    public static final class CIMInstanceToString extends StringUtils.ToString {
        private final CIMInstance instance;

        /**
         * Instance may be null; the string is built only when realize() is first needed.
         */
        public CIMInstanceToString(final CIMInstance instance) {
            this.instance = instance;
        }

        /*
         * @see com.renvizo.dc.util.common.utils.StringUtils.ToString#realize()
         */
        @Override
        protected CharSequence realize() {
            // A null instance realizes to null rather than failing.
            if (this.instance == null) {
                return null;
            }
            return CIMUtils.asString(this.instance);
        }
    }

    /**
     * Null entries are allowed and realize to null; instances must not be null as a collection.
     */
    public static List<CharSequence> asCharSequenceList(final Collection<CIMInstance> instances) {
        final List<CharSequence> str = new ArrayList<CharSequence>();
        for (final CIMInstance instance : instances) {
            str.add(new CIMInstanceToString(instance));
        }
        return str;
    }

    /**
     * Converts the CIM MOF string representation to platform-style.
     * The data type of each property is appended in parenthesis to its line.
     *
     * @param cimInstance The source CIM instance
     */
    public static String asString(final CIMInstance cimInstance) {
        return postProcessMofStr(cimInstance);
    }

    private static final Pattern RTRIM_EOL_RE = Pattern.compile("[ \\t]+\n");
    private static final Pattern NORMALISE_LINE_STARTS = Pattern.compile("^     ",
                                                                         Pattern.MULTILINE);

    /**
     * Converts the CIM MOF string representation to platform-style.
     * The data type of each property is appended in parenthesis to its line.
     */
    public static String postProcessMofStr(final CIMInstance cimInstance) {
        // Uses the instance's own MOF text; the instance must be non-null.
        return postProcessMofStr(cimInstance, cimInstance.toString());
    }

    /**
     * Converts the given MOF string of the instance to platform-style.
     * The data type of each property is appended in parenthesis to its line.
     */
    public static String postProcessMofStr(final CIMInstance cimInstance, String s) {
        // Keys are lower-cased so lookup is case-insensitive; two names differing only in case
        // keep the last one's type.
        final Map<String, String> propertyTypes = new LinkedHashMap<String, String>();
        for (final Object o : cimInstance.getProperties()) {
            final CIMProperty prop = (CIMProperty) o;
            final CIMDataType propType = prop.getType();
            if (propType != null) {
                String propStr = propType.toString();
                // Array types get "[]" so they can be told apart from scalars of the same base
                // type.
                if (propType.isArrayType()) {
                    propStr = propStr + "[]";
                }
                propertyTypes.put(prop.getName().toLowerCase(), propStr);
            }
        }

        return postProcessMofStr(propertyTypes, s);
    }

    /**
     * @param propertyTypes
     *            Data type names keyed by lower-case property name
     * @param s
     *            The MOF string
     * @return The normalised platform-style string with property types appended
     */
    public static String postProcessMofStr(final Map<String, String> propertyTypes, String s) {
        // properly separate the instances
        s = s.replace("instance of ", "\ninstance of ");

        // in general we want to trim any spaces at the end of lines
        s = RTRIM_EOL_RE.matcher(s).replaceAll("\n");

        // correction - a normal MOF file uses 4 spaces but the toString produces 5
        // so we correct this
        s = NORMALISE_LINE_STARTS.matcher(s).replaceAll("    ");

        // there is one case where we end up with a blank line in the string
        // so remove it
        s = s.replace("\n\n", "\n");

        // Lines are joined with "\n" and no trailing newline; toPlatformString below sets the
        // final line endings.
        final BufferedReader bin = new BufferedReader(new StringReader(s));

        String line = null;
        final StringBuilder sb = new StringBuilder();
        try {
            int linecount = 0;
            while ((line = bin.readLine()) != null) {
                if (linecount > 0) {
                    sb.append("\n");
                }
                // Only lines indented by four spaces (after the indent fix above) are property
                // lines. Example: "    Name = 5;" looks up "name" and, if typed, becomes "    Name
                // = 5; (<type>)".
                if (line.startsWith("    ")) {
                    final String p = (line.split("=", 2))[0].trim();
                    final String propStr = propertyTypes.get(p.toLowerCase());
                    if (propStr != null) {
                        line += " (" + propStr + ")";
                    }
                }
                sb.append(line);
                linecount++;
            }
        } catch (final IOException x) {
            // readLine declares IOException; it is rethrown unchecked so callers need no handler.
            throw new RuntimeException(x);
        }

        return StringUtils.toPlatformString(sb.toString());
    }

    public static void logCimException(final CIMException exc, final CIMInstance instance) {
        logCimException(exc, (instance == null) ? null : instance.getObjectPath());
    }

    // Exception messages that are logged as warnings without a stack trace
    private static final Set<String> CIM_EXCEPTION_WARN = new HashSet<String>(
                                                                              Arrays
                                                                                    .asList(
                                                                                            "CIM_ERR_NOT_FOUND",
                                                                                            "CIM_ERR_INVALID_CLASS",
                                                                                            "CIM_ERR_INVALID_PARAMETER"));

    public static void logCimException(final CIMException exc, final CIMObjectPath objPath) {
        final StringBuilder desc = new StringBuilder();
        if (exc.getDescription() != null) {
            desc.append(exc.getDescription());
        }

        final Object[] cparams = exc.getParams();
        Set<String> cparamsSet = Collections.emptySet();
        if (cparams != null) {
            // A set drops duplicate and null params; its iteration order is not the order of
            // getParams().
            cparamsSet = new HashSet<String>();
            for (final Object o : cparams) {
                if (o != null) {
                    cparamsSet.add(o.toString());
                }
            }
        }

        // Parts are joined with ": " only between non-empty pieces, so the message never starts
        // with a separator.
        if (!cparamsSet.isEmpty()) {
            if (desc.length() > 0) {
                desc.append(": ");
            }
            desc.append(cparamsSet);
        }

        if (objPath != null) {
            if (desc.length() > 0) {
                desc.append(": ");
            }
            // Logged path has no host and sorted keys, keeping messages for the same object
            // comparable.
            desc.append(sanitiseObjectPath(objPath));
        }

        if (CIM_EXCEPTION_WARN.contains(exc.getMessage())) {
            LogWriter.log.warn(desc.toString());
        } else {
            LogWriter.log.error(desc.toString(), exc);
        }
    }

    /**
     * Protected with an abstract class: no direct instances, subclasses allowed.
     */
    protected CIMUtils() {
        // Nothing to do
    }
}
