// Stand-in for the JSR 48 type javax.cim.CIMDataType, which no registry serves under this package:
// the type of a property, by its MOF name ("string", "uint16", "<Class> REF").
package javax.cim;

import java.io.Serializable;

public class CIMDataType implements Serializable {

    public static final CIMDataType STRING_T = new CIMDataType("string", false);
    public static final CIMDataType UINT16_T = new CIMDataType("uint16", false);

    private final String name;

    private CIMDataType(String name, boolean reference) {
        this.name = reference ? name + " REF" : name;
    }

    /** A reference to an instance of refClassName. */
    public CIMDataType(String refClassName) {
        this(refClassName, true);
    }

    public boolean equals(Object o) {
        return o instanceof CIMDataType && ((CIMDataType) o).name.equals(name);
    }

    public int hashCode() { return name.hashCode(); }

    public String toString() { return name; }
}
