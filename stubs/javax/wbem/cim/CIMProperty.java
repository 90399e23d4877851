// Stand-in for the WBEM client API's CIMProperty (javax.wbem.cim), which no registry serves:
// a named, typed value of an instance, or a key of an object path.
package javax.wbem.cim;

import java.io.Serializable;
import java.util.Objects;

public class CIMProperty implements Serializable {

    private final String name;
    private CIMDataType type;
    private CIMValue value;

    public CIMProperty(String name, CIMValue value) {
        this.name = name;
        this.value = value;
        this.type = value == null ? null : value.getType();
    }

    public String getName() { return name; }

    public CIMDataType getType() { return type; }

    public void setType(CIMDataType type) { this.type = type; }

    public CIMValue getValue() { return value; }

    public void setValue(CIMValue value) { this.value = value; }

    public boolean equals(Object o) {
        return o instanceof CIMProperty && ((CIMProperty) o).name.equalsIgnoreCase(name)
                && Objects.equals(((CIMProperty) o).value, value);
    }

    public int hashCode() { return name.toLowerCase().hashCode(); }

    public String toString() {
        return name + " = " + (value == null ? "NULL" : value.toString());
    }
}
