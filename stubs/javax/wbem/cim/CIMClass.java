// Stand-in for the WBEM client API's CIMClass (javax.wbem.cim), which no registry serves:
// a class name and its superclass ("" at the top of the hierarchy), as the stand-in agent declares them.
package javax.wbem.cim;

import java.io.Serializable;

public class CIMClass implements Serializable {

    private final String name;
    private final String superClass;

    public CIMClass(String name, String superClass) {
        this.name = name;
        this.superClass = superClass == null ? "" : superClass;
    }

    public String getName() { return name; }

    public String getSuperClass() { return superClass; }

    /** A new, empty instance of this class; its path names the class. */
    public CIMInstance newInstance() {
        CIMInstance i = new CIMInstance();
        i.setClassName(name);
        i.setObjectPath(new CIMObjectPath(name));
        return i;
    }

    public String toString() {
        return "class " + name + (superClass.length() > 0 ? " : " + superClass : "");
    }
}
