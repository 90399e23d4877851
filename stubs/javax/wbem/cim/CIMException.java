// Stand-in for the WBEM client API's CIMException (javax.wbem.cim), which no registry serves.
// The message is the error id (e.g. "CIM_ERR_NOT_FOUND"); params carry details, a cause at index 1.
package javax.wbem.cim;

import java.util.Arrays;

public class CIMException extends Exception {

    private final String id;
    private final Object[] params;

    public CIMException(String id, Object... params) {
        super(id);
        this.id = id;
        this.params = params;
        for (Object p : params) {
            if (p instanceof Throwable) {
                initCause((Throwable) p);
                break;
            }
        }
    }

    public String getID() { return id; }

    public Object[] getParams() { return params; }

    public String getDescription() {
        return params.length == 0 ? id : id + " " + Arrays.toString(params);
    }

    public String toString() {
        return getClass().getName() + ": " + getDescription();
    }
}
