// Stand-in for the JSR 48 type javax.cim.UnsignedInteger16, which no registry serves under this package.
package javax.cim;

/**
 * Accepts 0 through 65535 and throws NumberFormatException otherwise, for example on 65536.
 */
public class UnsignedInteger16 extends Number {

    private final int value;

    public UnsignedInteger16(int value) {
        if (value < 0 || value > 65535) {
            throw new NumberFormatException("uint16 out of range: " + value);
        }
        this.value = value;
    }

    public int intValue() { return value; }
    public long longValue() { return value; }
    public float floatValue() { return value; }
    public double doubleValue() { return value; }

    public boolean equals(Object o) {
        return o instanceof UnsignedInteger16 && ((UnsignedInteger16) o).value == value;
    }

    public int hashCode() { return value; }

    public String toString() { return Integer.toString(value); }
}
