// Stand-in for the WBEM client API's CIMDateTime (javax.wbem.cim), which no registry serves.
// Holds a CIM datetime string yyyymmddHHMMSS.mmmmmmsUUU (sUUU = sign and UTC offset in minutes).
package javax.wbem.cim;

import java.io.Serializable;
import java.util.Calendar;
import java.util.SimpleTimeZone;

public class CIMDateTime implements Serializable {

    private final String text;

    public CIMDateTime(String text) {
        this.text = text;
    }

    public Calendar getCalendar() {
        int offset = 0;
        if (text.length() >= 25) {
            offset = Integer.parseInt(text.substring(22, 25)) * 60000;
            offset = text.charAt(21) == '-' ? -offset : offset;
        }
        Calendar c = Calendar.getInstance(new SimpleTimeZone(offset, "CIM"));
        c.clear();
        c.set(num(0, 4), num(4, 6) - 1, num(6, 8), num(8, 10), num(10, 12), num(12, 14));
        if (text.length() >= 21) {
            c.set(Calendar.MILLISECOND, num(15, 21) / 1000);
        }
        return c;
    }

    private int num(int from, int to) {
        return Integer.parseInt(text.substring(from, to));
    }

    public boolean equals(Object o) {
        return o instanceof CIMDateTime && ((CIMDateTime) o).text.equals(text);
    }

    public int hashCode() { return text.hashCode(); }

    public String toString() { return text; }
}
