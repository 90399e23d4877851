// Stand-in for the WBEM client API's UnsignedInt16 (javax.wbem.cim), which no registry serves.
package javax.wbem.cim;

public class UnsignedInt16 extends Number {

    private final int value;

    public UnsignedInt16(int value) {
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
        return o instanceof UnsignedInt16 && ((UnsignedInt16) o).value == value;
    }

    public int hashCode() { return value; }

    public String toString() { return Integer.toString(value); }
}
