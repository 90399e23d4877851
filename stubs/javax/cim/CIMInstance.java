// Stand-in for the JSR 48 type javax.cim.CIMInstance, which no registry serves under this package.
package javax.cim;

import java.io.Serializable;

/**
 * Holds the given path and array; getProperty matches names ignoring case and returns null when
 * none match.
 */
public class CIMInstance implements Serializable {

    private final CIMObjectPath objectPath;
    private final CIMProperty<?>[] properties;

    public CIMInstance(CIMObjectPath objectPath, CIMProperty<?>[] properties) {
        this.objectPath = objectPath;
        this.properties = properties;
    }

    public CIMObjectPath getObjectPath() { return objectPath; }

    public String getClassName() { return objectPath.getObjectName(); }

    public CIMProperty<?>[] getProperties() { return properties; }

    public CIMProperty<?> getProperty(String name) {
        for (CIMProperty<?> p : properties) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("instance of ").append(getClassName()).append(" {\n");
        for (CIMProperty<?> p : properties) {
            sb.append("    ").append(p).append(";\n");
        }
        return sb.append("}").toString();
    }
}
