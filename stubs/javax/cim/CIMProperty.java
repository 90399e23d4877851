// Stand-in for the JSR 48 type javax.cim.CIMProperty, which no registry serves under this package.
package javax.cim;

import java.io.Serializable;
import java.util.Objects;

/**
 * Drops the propagated and originClass arguments, which JSR 48 keeps; equals checks only name,
 * ignoring case, and value.
 */
public class CIMProperty<E> implements Serializable {

    private final String name;
    private final CIMDataType type;
    private final E value;
    private final boolean key;

    public CIMProperty(String name, CIMDataType type, E value, boolean key, boolean propagated, String originClass) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.key = key;
    }

    public String getName() { return name; }

    public E getValue() { return value; }

    public boolean isKey() { return key; }

    public boolean equals(Object o) {
        return o instanceof CIMProperty && ((CIMProperty<?>) o).name.equalsIgnoreCase(name)
                && Objects.equals(((CIMProperty<?>) o).value, value);
    }

    public int hashCode() { return name.toLowerCase().hashCode(); }

    public String toString() {
        return name + " = " + (value instanceof String || value instanceof CIMObjectPath ? "\"" + value + "\"" : value)
                + " (" + type + ")";
    }
}
