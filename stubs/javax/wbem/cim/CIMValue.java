// Stand-in for the WBEM client API's CIMValue (javax.wbem.cim), which no registry serves.
// A Java value (String, Boolean, UnsignedInt8/16, Long, CIMDateTime, CIMObjectPath, CIMInstance, Vector
// of these ...) and its CIM type. toString gives the MOF literal.
package javax.wbem.cim;

import java.io.Serializable;
import java.util.Objects;
import java.util.Vector;

public class CIMValue implements Serializable {

    private final Object value;
    private final CIMDataType type;

    public CIMValue(Object value) {
        this(value, CIMDataType.of(value));
    }

    public CIMValue(Object value, CIMDataType type) {
        this.value = value;
        this.type = type;
    }

    public Object getValue() { return value; }

    public CIMDataType getType() { return type; }

    public boolean equals(Object o) {
        return o instanceof CIMValue && Objects.equals(((CIMValue) o).value, value);
    }

    public int hashCode() { return Objects.hashCode(value); }

    public String toString() {
        return literal(value);
    }

    static String literal(Object o) {
        if (o instanceof Vector) {
            StringBuilder sb = new StringBuilder("{");
            for (Object e : (Vector<?>) o) {
                sb.append(sb.length() > 1 ? ", " : "").append(literal(e));
            }
            return sb.append('}').toString();
        }
        if (o instanceof String || o instanceof CIMObjectPath || o instanceof CIMDateTime) {
            return '"' + o.toString().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
        }
        if (o instanceof Character) {
            return "'" + o + "'";
        }
        return String.valueOf(o);
    }
}
