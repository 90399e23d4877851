// Stand-in for the WBEM client API's CIMObjectPath (javax.wbem.cim), which no registry serves.
// toString: [//host/][namespace:]Class[.Key1=value1,Key2=value2]; two paths are equal when their
// strings are.
package javax.wbem.cim;

import java.io.Serializable;
import java.util.Vector;

public class CIMObjectPath implements Serializable, Cloneable {

    private String host;
    private String nameSpace;
    private String objectName;
    private Vector<CIMProperty> keys = new Vector<CIMProperty>();

    public CIMObjectPath() {
    }

    /** Takes a plain class name or a path text "Class.Key=\"v\",Key2=v" (its keys are read). */
    public CIMObjectPath(String objectName) {
        int dot = objectName == null ? -1 : objectName.indexOf('.');
        this.objectName = dot < 0 ? objectName : objectName.substring(0, dot);
        String s = dot < 0 ? "" : objectName.substring(dot + 1);
        for (int i = 0; i < s.length();) {
            int eq = s.indexOf('=', i);
            StringBuilder v = new StringBuilder();
            int j = eq + 1;
            if (j < s.length() && s.charAt(j) == '"') {
                for (j++; j < s.length() && s.charAt(j) != '"'; j++) {
                    if (s.charAt(j) == '\\')
                        j++;
                    v.append(s.charAt(j));
                }
                j++;
            } else {
                for (; j < s.length() && s.charAt(j) != ','; j++)
                    v.append(s.charAt(j));
            }
            addKey(s.substring(i, eq), new CIMValue(v.toString()));
            i = j + 1;
        }
    }

    public CIMObjectPath(String objectName, String nameSpace) {
        this.objectName = objectName;
        this.nameSpace = nameSpace;
    }

    public void addKey(String name, CIMValue value) {
        keys.add(new CIMProperty(name, value));
    }

    public CIMProperty getKey(String name) {
        for (CIMProperty p : keys) {
            if (p.getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    public Vector getKeys() { return keys; }

    public void setKeys(Vector keys) { this.keys = keys; }

    public String getHost() { return host; }

    public void setHost(String host) { this.host = host; }

    public String getNameSpace() { return nameSpace; }

    public void setNameSpace(String nameSpace) { this.nameSpace = nameSpace; }

    public String getObjectName() { return objectName; }

    public void setObjectName(String objectName) { this.objectName = objectName; }

    public Object clone() {
        CIMObjectPath p = new CIMObjectPath(objectName, nameSpace);
        p.host = host;
        for (CIMProperty k : keys) {
            p.keys.add(new CIMProperty(k.getName(), k.getValue()));
        }
        return p;
    }

    public boolean equals(Object o) {
        return o instanceof CIMObjectPath && o.toString().equals(toString());
    }

    public int hashCode() { return toString().hashCode(); }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (host != null && host.length() > 0) {
            sb.append("//").append(host).append('/');
        }
        if (nameSpace != null && nameSpace.length() > 0) {
            sb.append(nameSpace);
        }
        if (sb.length() > 0) {
            sb.append(':');
        }
        sb.append(objectName == null ? "" : objectName);
        for (int i = 0; i < keys.size(); i++) {
            CIMProperty k = keys.get(i);
            sb.append(i == 0 ? '.' : ',').append(k.getName()).append('=')
                    .append(k.getValue() == null ? "NULL" : k.getValue().toString());
        }
        return sb.toString();
    }
}
