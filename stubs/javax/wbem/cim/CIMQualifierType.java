// Stand-in for the WBEM client API's CIMQualifierType (javax.wbem.cim), which no registry serves.
// Holds the declaration text of one qualifier type as the stand-in agent's repository gives it.
package javax.wbem.cim;

import java.io.Serializable;

public class CIMQualifierType implements Serializable {

    private final String declaration;

    public CIMQualifierType(String declaration) {
        this.declaration = declaration;
    }

    public String toMOF() {
        return "Qualifier " + declaration + ";\n";
    }

    public String toString() { return toMOF(); }
}
