// Stand-in for the WBEM client API's CIMNameSpace (javax.wbem.cim), which no registry serves:
// the agent URL ("http[s]://host:port") and the namespace a client talks to.
package javax.wbem.cim;

import java.io.Serializable;

public class CIMNameSpace implements Serializable {

    private final String hostURL;
    private final String nameSpace;

    public CIMNameSpace(String hostURL, String nameSpace) {
        this.hostURL = hostURL;
        this.nameSpace = nameSpace;
    }

    public String getHostURL() { return hostURL; }

    public String getNameSpace() { return nameSpace; }

    public String toString() { return hostURL + "/" + nameSpace; }
}
