// Stand-in for the WBEM client API's UnsignedInt8 (javax.wbem.cim), which no registry serves.
package javax.wbem.cim;

public class UnsignedInt8 extends Number {

    private final short value;

    public UnsignedInt8(short value) {
        if (value < 0 || value > 255) {
            throw new NumberFormatException("uint8 out of range: " + value);
        }
        this.value = value;
    }

    public int intValue() { return value; }
    public long longValue() { return value; }
    public float floatValue() { return value; }
    public double doubleValue() { return value; }

    public boolean equals(Object o) {
        return o instanceof UnsignedInt8 && ((UnsignedInt8) o).value == value;
    }

    public int hashCode() { return value; }

    public String toString() { return Short.toString(value); }
}
