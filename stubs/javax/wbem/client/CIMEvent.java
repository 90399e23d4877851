// Stand-in for the WBEM client API's CIMEvent (javax.wbem.client), which no registry serves:
// one indication delivered to a CIMListener.
package javax.wbem.client;

import java.io.Serializable;

import javax.wbem.cim.CIMInstance;

public class CIMEvent implements Serializable {

    private final CIMInstance indication;

    public CIMEvent(CIMInstance indication) {
        this.indication = indication;
    }

    public CIMInstance getIndication() { return indication; }

    public String toString() { return "CIMEvent " + indication; }
}
