// Stand-in for a CIM agent (CIMOM) of a device: a plain-text repository of classes, qualifier types,
// instances, associations and indications, one file per agent host: <cim.repository.dir>/<host>.cim
// (default dir: <RENVIZO_HOME>/cim). The WBEM client stand-ins (javax.wbem.client.CIMClient,
// javax.sblimwbem.client.WBEMClient) answer from it. Format (one item a line, '#' starts a comment):
//   user <name> <password>            optional: other credentials get CIM_ERR_ACCESS_DENIED
//   namespace <ns>                    optional, repeatable: other namespaces get CIM_ERR_INVALID_NAMESPACE
//   class <Class> [: <SuperClass>]    declares a class (for subclass matching and getClass)
//   qualifier <declaration>           a qualifier type, e.g.  Key : boolean = false, Scope(property)
//   instance <Class> <label>          an instance; its property lines follow, up to "end"
//   association <Class> <label>       an association instance; its ref properties are its keys
//   indication <Class>                an indication, delivered to listeners once a subscription is made
//     [key] <Name> <type> [= <value>] a property; no "= value" means NULL. type: uint8 sint8 uint16 sint16
//                                     uint32 sint32 uint64 sint64 string boolean real32 real64 datetime char16,
//                                     one of these with [] (elements separated by ','), ref (value: the label
//                                     of an instance or association) or instance (value: label, embedded copy)
//   end
package cimagent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMDataType;
import javax.wbem.cim.CIMDateTime;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMProperty;
import javax.wbem.cim.CIMQualifierType;
import javax.wbem.cim.CIMValue;
import javax.wbem.cim.UnsignedInt16;
import javax.wbem.cim.UnsignedInt8;

public class CIMRepository {

    /** One instance, association or indication of the file: property lines are {key?, name, type, value}. */
    private static class Entry {
        String kind, className, label;
        List<String[]> props = new ArrayList<String[]>();
        CIMObjectPath path;
    }

    private final String host;
    private final String namespace;
    private String user, password;
    private final List<String> namespaces = new ArrayList<String>();
    private final Map<String, String> superClasses = new LinkedHashMap<String, String>();
    private final List<CIMQualifierType> qualifiers = new ArrayList<CIMQualifierType>();
    private final List<Entry> entries = new ArrayList<Entry>();
    private final Map<String, Entry> labels = new HashMap<String, Entry>();
    /**
     * Instances and associations (created ones included), in file order. The collectors' threads share
     * a client: reads go over a snapshot, and changes are made one at a time (create, modify, delete).
     */
    private final List<CIMInstance> instances = new CopyOnWriteArrayList<CIMInstance>();
    private final List<CIMInstance> indications = new ArrayList<CIMInstance>();

    public static File file(String host) {
        String dir = System.getProperty("cim.repository.dir", System.getProperty("RENVIZO_HOME") + "/cim");
        return new File(dir, host + ".cim");
    }

    /** Reads the repository of host; the paths it gives carry host and namespace. */
    public CIMRepository(String host, String namespace) throws IOException {
        this.host = host;
        this.namespace = namespace;
        BufferedReader in = new BufferedReader(new FileReader(file(host)));
        try {
            Entry e = null;
            int n = 0;
            for (String line; (line = in.readLine()) != null;) {
                n++;
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] w = line.split("\\s+", 3);
                if (e != null) {
                    if (line.equals("end")) {
                        e = null;
                    } else {
                        e.props.add(property(line, n));
                    }
                } else if (w[0].equals("user") && w.length == 3) {
                    user = w[1];
                    password = w[2];
                } else if (w[0].equals("namespace") && w.length == 2) {
                    namespaces.add(w[1]);
                } else if (w[0].equals("class") && w.length >= 2) {
                    String[] c = line.substring(5).split(":");
                    superClasses.put(c[0].trim(), c.length > 1 ? c[1].trim() : "");
                } else if (w[0].equals("qualifier") && w.length >= 2) {
                    qualifiers.add(new CIMQualifierType(line.substring(9).trim()));
                } else if (w[0].matches("instance|association|indication") && w.length >= 2) {
                    e = new Entry();
                    e.kind = w[0];
                    e.className = w[1];
                    e.label = w.length == 3 ? w[2] : null;
                    entries.add(e);
                    if (e.label != null) {
                        labels.put(e.label, e);
                    }
                } else {
                    throw new IOException(file(host) + ":" + n + ": cannot read: " + line);
                }
            }
        } finally {
            in.close();
        }
        for (Entry e : entries) {
            (e.kind.equals("indication") ? indications : instances).add(build(e));
        }
    }

    private static String[] property(String line, int n) throws IOException {
        boolean key = line.startsWith("key ");
        String s = key ? line.substring(4).trim() : line;
        int eq = s.indexOf('=');
        String[] w = (eq < 0 ? s : s.substring(0, eq)).trim().split("\\s+");
        if (w.length != 2) {
            throw new IOException("line " + n + ": expected [key] <Name> <type> [= <value>]: " + line);
        }
        return new String[] { key ? "key" : "", w[0], w[1], eq < 0 ? null : s.substring(eq + 1).trim() };
    }

    private CIMObjectPath path(Entry e) throws IOException {
        if (e.path == null) {
            e.path = new CIMObjectPath(e.className, namespace);
            e.path.setHost(host);
            for (String[] p : e.props) {
                if (p[0].length() > 0 || (e.kind.equals("association") && p[2].equals("ref"))) {
                    e.path.addKey(p[1], value(p[2], p[3]));
                }
            }
        }
        return e.path;
    }

    private CIMInstance build(Entry e) throws IOException {
        CIMInstance i = new CIMInstance();
        i.setClassName(e.className);
        i.setObjectPath(path(e));
        for (String[] p : e.props) {
            CIMValue v = value(p[2], p[3]);
            CIMProperty prop = new CIMProperty(p[1], v);
            if (v == null) {
                prop.setType(p[2].equals("ref") ? new CIMDataType("") : CIMDataType.forName(p[2]));
            }
            i.getProperties().add(prop);
        }
        return i;
    }

    private CIMValue value(String type, String text) throws IOException {
        if (text == null) {
            return null;
        }
        if (type.equals("ref") || type.equals("instance")) {
            Entry target = labels.get(text);
            if (target == null) {
                throw new IOException(file(host) + ": no instance labelled " + text);
            }
            return type.equals("ref") ? new CIMValue(path(target).clone(), new CIMDataType(target.className))
                    : new CIMValue(build(target));
        }
        CIMDataType t = CIMDataType.forName(type);
        if (t.isArrayType()) {
            Vector<Object> v = new Vector<Object>();
            for (String s : text.split(",")) {
                if (s.trim().length() > 0) {
                    v.add(scalar(type.substring(0, type.length() - 2), s.trim()));
                }
            }
            return new CIMValue(v, t);
        }
        return new CIMValue(scalar(type, text), t);
    }

    private static Object scalar(String type, String s) {
        if (s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            s = s.substring(1, s.length() - 1);
        }
        switch (type) {
        case "uint8": return new UnsignedInt8(Short.parseShort(s));
        case "uint16": return new UnsignedInt16(Integer.parseInt(s));
        case "uint32": case "sint64": return Long.valueOf(s);
        case "uint64": return new BigInteger(s);
        case "sint8": return Byte.valueOf(s);
        case "sint16": return Short.valueOf(s);
        case "sint32": return Integer.valueOf(s);
        case "boolean": return Boolean.valueOf(s);
        case "real32": return Float.valueOf(s);
        case "real64": return Double.valueOf(s);
        case "datetime": return new CIMDateTime(s);
        case "char16": return Character.valueOf(s.charAt(0));
        default: return s;
        }
    }

    // ---- what the agent answers ----

    public void login(String user, String password) throws CIMException {
        if (this.user != null && !(this.user.equals(user) && this.password.equals(password))) {
            throw new CIMException("CIM_ERR_ACCESS_DENIED");
        }
    }

    public void checkNamespace(String ns) throws CIMException {
        if (!namespaces.isEmpty() && ns != null && !namespaces.contains(ns)) {
            throw new CIMException("CIM_ERR_INVALID_NAMESPACE", ns);
        }
    }

    public List<CIMInstance> getIndications() {
        return copies(indications);
    }

    public List<CIMQualifierType> getQualifierTypes() {
        return qualifiers;
    }

    public CIMClass getClass(String name) {
        String sup = null;
        for (Map.Entry<String, String> c : superClasses.entrySet()) {
            if (c.getKey().equalsIgnoreCase(name)) {
                name = c.getKey();
                sup = c.getValue();
            }
        }
        return new CIMClass(name, sup);
    }

    /** Declared classes and the classes of the instances. */
    public List<String> getClassNames() {
        Map<String, String> names = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
        for (String c : superClasses.keySet()) {
            names.put(c, c);
        }
        for (CIMInstance i : instances) {
            names.put(i.getClassName(), i.getClassName());
        }
        return new ArrayList<String>(names.values());
    }

    /** Whether className is base or one of its subclasses. A null base matches every class. */
    public boolean isA(String className, String base) {
        for (String c = className; c != null && c.length() > 0; c = getClass(c).getSuperClass()) {
            if (base == null || c.equalsIgnoreCase(base)) {
                return true;
            }
        }
        return false;
    }

    public List<CIMInstance> enumerate(String className, String[] propertyList) {
        List<CIMInstance> l = new ArrayList<CIMInstance>();
        for (CIMInstance i : instances) {
            if (isA(i.getClassName(), className)) {
                l.add(select(i, propertyList));
            }
        }
        return l;
    }

    public CIMInstance get(CIMObjectPath path, String[] propertyList) throws CIMException {
        CIMInstance i = find(path);
        if (i == null) {
            throw new CIMException("CIM_ERR_NOT_FOUND", path);
        }
        return select(i, propertyList);
    }

    private CIMInstance find(CIMObjectPath path) {
        for (CIMInstance i : instances) {
            if (same(i.getObjectPath(), path)) {
                return i;
            }
        }
        return null;
    }

    /**
     * The associations of assocClass (null: any) that refer to path through role (null: any
     * property); a path without keys stands for every instance of its class.
     */
    public List<CIMInstance> references(CIMObjectPath path, String assocClass, String role) {
        List<CIMInstance> l = new ArrayList<CIMInstance>();
        for (CIMInstance a : instances) {
            if (isA(a.getClassName(), assocClass) && refersTo(a, path, role) != null) {
                l.add((CIMInstance) a.clone());
            }
        }
        return l;
    }

    /**
     * The instances of resultClass that the associations of assocClass tie to path, path playing
     * role and the result resultRole (null: any); each result once.
     */
    public List<CIMInstance> associators(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole, String[] propertyList) {
        List<CIMInstance> l = new ArrayList<CIMInstance>();
        List<CIMInstance> seen = new ArrayList<CIMInstance>();
        for (CIMInstance a : instances) {
            CIMProperty from = isA(a.getClassName(), assocClass) ? refersTo(a, path, role) : null;
            if (from == null) {
                continue;
            }
            for (Object o : a.getProperties()) {
                CIMProperty p = (CIMProperty) o;
                if (p == from || p.getValue() == null || !(p.getValue().getValue() instanceof CIMObjectPath)
                        || (resultRole != null && !p.getName().equalsIgnoreCase(resultRole))) {
                    continue;
                }
                CIMInstance r = find((CIMObjectPath) p.getValue().getValue());
                if (r != null && isA(r.getClassName(), resultClass) && !seen.contains(r)) {
                    seen.add(r);
                    l.add(select(r, propertyList));
                }
            }
        }
        return l;
    }

    private CIMProperty refersTo(CIMInstance assoc, CIMObjectPath path, String role) {
        for (Object o : assoc.getProperties()) {
            CIMProperty p = (CIMProperty) o;
            if (p.getValue() != null && p.getValue().getValue() instanceof CIMObjectPath
                    && (role == null || p.getName().equalsIgnoreCase(role))) {
                CIMObjectPath target = (CIMObjectPath) p.getValue().getValue();
                if (path.getKeys().isEmpty() ? isA(target.getObjectName(), path.getObjectName()) : same(target, path)) {
                    return p;
                }
            }
        }
        return null;
    }

    public synchronized CIMObjectPath create(CIMObjectPath path, CIMInstance instance) throws CIMException {
        CIMInstance i = (CIMInstance) instance.clone();
        CIMObjectPath p = i.getObjectPath();
        if (p.getKeys().isEmpty() && path != null && !path.getKeys().isEmpty()) {
            p = (CIMObjectPath) path.clone();
        }
        p.setObjectName(i.getClassName());
        if (p.getKeys().isEmpty()) {
            String name = i.getClassName() + "-" + (instances.size() + 1);
            CIMProperty named = i.getProperty("Name");
            if (named != null && named.getValue() != null) {
                name = named.getValue().getValue().toString();
            }
            p.addKey("Name", new CIMValue(name));
        }
        p.setHost(host);
        p.setNameSpace(namespace);
        if (find(p) != null) {
            throw new CIMException("CIM_ERR_ALREADY_EXISTS", p);
        }
        i.setObjectPath(p);
        instances.add(i);
        return (CIMObjectPath) p.clone();
    }

    public synchronized void modify(CIMObjectPath path, CIMInstance instance) throws CIMException {
        CIMInstance old = find(path);
        if (old == null) {
            throw new CIMException("CIM_ERR_NOT_FOUND", path);
        }
        CIMInstance i = (CIMInstance) instance.clone();
        i.setObjectPath(old.getObjectPath());
        instances.set(instances.indexOf(old), i);
    }

    public synchronized void delete(CIMObjectPath path) throws CIMException {
        CIMInstance i = find(path);
        if (i == null) {
            throw new CIMException("CIM_ERR_NOT_FOUND", path);
        }
        instances.remove(i);
    }

    /** A copy of i holding only the properties named in propertyList (null: all). */
    private static CIMInstance select(CIMInstance i, String[] propertyList) {
        CIMInstance c = (CIMInstance) i.clone();
        if (propertyList != null) {
            for (java.util.Iterator<?> it = c.getProperties().iterator(); it.hasNext();) {
                String name = ((CIMProperty) it.next()).getName();
                boolean wanted = false;
                for (String s : propertyList) {
                    wanted |= name.equalsIgnoreCase(s);
                }
                if (!wanted) {
                    it.remove();
                }
            }
        }
        return c;
    }

    private static List<CIMInstance> copies(List<CIMInstance> l) {
        List<CIMInstance> c = new ArrayList<CIMInstance>();
        for (CIMInstance i : l) {
            c.add((CIMInstance) i.clone());
        }
        return c;
    }

    /** Two paths name the same instance: same class and keys (any order, names and class in any case). */
    static boolean same(CIMObjectPath a, CIMObjectPath b) {
        return canonical(a).equals(canonical(b));
    }

    private static String canonical(CIMObjectPath p) {
        Map<String, String> keys = new TreeMap<String, String>();
        for (Object o : p.getKeys()) {
            CIMProperty k = (CIMProperty) o;
            Object v = k.getValue() == null ? null : k.getValue().getValue();
            keys.put(k.getName().toLowerCase(), v instanceof CIMObjectPath ? canonical((CIMObjectPath) v) : String.valueOf(v));
        }
        return String.valueOf(p.getObjectName()).toLowerCase() + keys;
    }
}
