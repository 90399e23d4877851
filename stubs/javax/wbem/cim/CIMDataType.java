// Stand-in for the WBEM client API's CIMDataType (javax.wbem.cim), which no registry serves.
// Type codes: scalars 0..13 in NAMES order, arrays = scalar code + 14 (so 16 = uint16[], 22 = string[]),
// 30 = reference, -1 = unknown (e.g. an embedded instance).
package javax.wbem.cim;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Vector;

public class CIMDataType implements Serializable {

    static final String[] NAMES = { "uint8", "sint8", "uint16", "sint16", "uint32", "sint32", "uint64", "sint64",
            "string", "boolean", "real32", "real64", "datetime", "char16" };
    private static final int ARRAY = 14;
    private static final int REFERENCE = 30;
    public static final int STRING = 8;
    public static final int BOOLEAN = 9;

    private final int type;
    private final String refClassName;

    private CIMDataType(int type, String refClassName) {
        this.type = type;
        this.refClassName = refClassName;
    }

    /** A reference to an instance of refClassName. */
    public CIMDataType(String refClassName) {
        this(REFERENCE, refClassName);
    }

    public static CIMDataType getPredefinedType(int type) {
        return new CIMDataType(type, null);
    }

    /** The type named as in MOF ("uint16", "string[]"), as the stand-in agent's repository writes it. */
    public static CIMDataType forName(String name) {
        boolean array = name.endsWith("[]");
        int i = Arrays.asList(NAMES).indexOf(array ? name.substring(0, name.length() - 2) : name);
        if (i < 0) {
            throw new IllegalArgumentException("unknown CIM type: " + name);
        }
        return new CIMDataType(array ? i + ARRAY : i, null);
    }

    /** The type of a Java value as CIMValue(Object) holds it; arrays take their first element's type. */
    static CIMDataType of(Object o) {
        if (o instanceof Vector) {
            Vector<?> v = (Vector<?>) o;
            CIMDataType t = v.isEmpty() ? null : of(v.get(0));
            return new CIMDataType(t == null || t.type < 0 || t.type == REFERENCE ? -1 : t.type + ARRAY, null);
        }
        if (o instanceof CIMObjectPath) {
            return new CIMDataType(((CIMObjectPath) o).getObjectName());
        }
        Class<?>[] classes = { UnsignedInt8.class, Byte.class, UnsignedInt16.class, Short.class, null, Integer.class,
                BigInteger.class, Long.class, String.class, Boolean.class, Float.class, Double.class, CIMDateTime.class,
                Character.class };
        for (int i = 0; i < classes.length; i++) {
            if (classes[i] != null && classes[i].isInstance(o)) {
                return new CIMDataType(i, null);
            }
        }
        return new CIMDataType(-1, null);
    }

    public int getType() { return type; }

    public boolean isArrayType() { return type >= ARRAY && type < 2 * ARRAY; }

    public boolean equals(Object o) {
        return o instanceof CIMDataType && o.toString().equals(toString());
    }

    public int hashCode() { return toString().hashCode(); }

    public String toString() {
        if (type == REFERENCE) {
            return refClassName + " REF";
        }
        return type < 0 ? "unknown" : NAMES[type % ARRAY];
    }
}
