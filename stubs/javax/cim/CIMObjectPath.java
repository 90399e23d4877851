// Stand-in for the JSR 48 type javax.cim.CIMObjectPath, which no registry serves under this package.
// toString: [scheme://host:port/][namespace:]Class[.Key=value,...]; equal paths have equal strings.
package javax.cim;

import java.io.Serializable;

/**
 * Equality and hashing compare toString text, so the same keys in another order, or a class name
 * in other case, make unequal paths; a null key array becomes empty.
 */
public class CIMObjectPath implements Serializable {

    private final String scheme, host, port, namespace, objectName;
    private final CIMProperty<?>[] keys;

    public CIMObjectPath(String scheme, String host, String port, String namespace, String objectName,
            CIMProperty<?>[] keys) {
        this.scheme = scheme;
        this.host = host;
        this.port = port;
        this.namespace = namespace;
        this.objectName = objectName;
        this.keys = keys == null ? new CIMProperty<?>[0] : keys;
    }

    public CIMObjectPath(String objectName, String namespace) {
        this(null, null, null, namespace, objectName, null);
    }

    public CIMObjectPath(String objectName, String namespace, CIMProperty<?>[] keys) {
        this(null, null, null, namespace, objectName, keys);
    }

    public String getHost() { return host; }

    public String getNamespace() { return namespace; }

    public String getObjectName() { return objectName; }

    public CIMProperty<?>[] getKeys() { return keys; }

    public boolean equals(Object o) {
        return o instanceof CIMObjectPath && o.toString().equals(toString());
    }

    public int hashCode() { return toString().hashCode(); }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (host != null) {
            sb.append(scheme).append("://").append(host).append(':').append(port).append('/');
        }
        if (namespace != null) {
            sb.append(namespace).append(':');
        }
        sb.append(objectName == null ? "" : objectName);
        for (int i = 0; i < keys.length; i++) {
            Object v = keys[i].getValue();
            sb.append(i == 0 ? '.' : ',').append(keys[i].getName()).append('=')
                    .append(v instanceof Number || v instanceof Boolean ? v : "\"" + v + "\"");
        }
        return sb.toString();
    }
}
