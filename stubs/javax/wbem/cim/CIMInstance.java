// Stand-in for the WBEM client API's CIMInstance (javax.wbem.cim), which no registry serves:
// class name, object path, alias and properties of one instance. toString gives its MOF text.
package javax.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMInstance implements Serializable, Cloneable {

    private String className;
    private String alias;
    private CIMObjectPath objectPath = new CIMObjectPath();
    private Vector<CIMProperty> properties = new Vector<CIMProperty>();

    public CIMInstance() {
    }

    public String getClassName() {
        return className != null ? className : objectPath == null ? null : objectPath.getObjectName();
    }

    public void setClassName(String className) { this.className = className; }

    public String getAlias() { return alias; }

    public void setAlias(String alias) { this.alias = alias; }

    public CIMObjectPath getObjectPath() { return objectPath; }

    public void setObjectPath(CIMObjectPath objectPath) { this.objectPath = objectPath; }

    public Vector getProperties() { return properties; }

    public void setProperties(Vector properties) { this.properties = properties; }

    /** The key properties, as held by the object path. */
    public Vector getKeys() { return objectPath.getKeys(); }

    public CIMProperty getProperty(String name) {
        for (CIMProperty p : properties) {
            if (p != null && p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public void setProperty(String name, CIMValue value) throws CIMException {
        CIMProperty p = getProperty(name);
        if (p == null) {
            properties.add(new CIMProperty(name, value));
        } else {
            p.setValue(value);
            if (value != null) {
                p.setType(value.getType());
            }
        }
    }

    public Object clone() {
        CIMInstance i = new CIMInstance();
        i.className = className;
        i.alias = alias;
        i.objectPath = objectPath == null ? null : (CIMObjectPath) objectPath.clone();
        for (CIMProperty p : properties) {
            CIMProperty c = new CIMProperty(p.getName(), p.getValue());
            c.setType(p.getType());
            i.properties.add(c);
        }
        return i;
    }

    public String toMOF() {
        StringBuilder sb = new StringBuilder("instance of ").append(getClassName()).append("\n{\n");
        for (CIMProperty p : properties) {
            if (p != null) {
                sb.append("     ").append(p.getName()).append(" = ")
                        .append(p.getValue() == null ? "NULL" : p.getValue().toString()).append(";\n");
            }
        }
        return sb.append("};\n").toString();
    }

    public boolean equals(Object o) {
        return o instanceof CIMInstance && o.toString().equals(toString());
    }

    public int hashCode() { return toString().hashCode(); }

    public String toString() { return toMOF(); }
}
