/*
 * Serves VimPortType calls from the parsed inventory file. load() fills objects, types, samples
 * and logins once, on first use. retrieve() then walks ObjectSpecs and TraversalSpecs over stored
 * reference properties, and the other methods answer from the same maps. Unlike a real server,
 * nothing changes after loading except the Task objects that searchDatastoreTask adds. The
 * endpoint address must be in the request context before the first call, because the file is
 * chosen only once.
 */
package com.vmware.vim25;

// Stand-in for a vCenter / ESX SOAP endpoint (https://<host>/sdk). The vCenter is not rebuilt:
// this port answers from a plain inventory file on this machine, <dir>/<host>.inv, where <dir> is
// the system property "vmware.inventory" (default $RENVIZO_HOME/vmware) and <host> comes from the
// endpoint address put in the request context (BindingProvider.ENDPOINT_ADDRESS_PROPERTY).
//
// File format (one statement a line, '#' starts a comment line):
//   object <Type> <id>            starts a managed object, e.g. "object HostSystem host-10"
//   <property.path> = <value>     a property of the last object, e.g. "summary.hardware = ..."
//   perf <id> <counterKey> <instance|-> <xsd dateTime> <long>   one performance sample
//   login <user> <password>       a user the login accepts, in plain text (others are refused)
// Values: "text", 12, long:12, true, false, null, @Type:id (a managed object reference),
// Type:value (an enum constant, e.g. ManagedEntityStatus:green), [ v v ... ] (a list; a list of
// references at the top level becomes an ArrayOfManagedObjectReference), and
// Type { field = value ... } (a data object of this package; bare words set enum or text fields).
// A value may continue over several lines until its brackets close.
// Stand-in properties (methods of the real service, answered from the file): HostDatastoreBrowser
// "files" (a list of HostDatastoreBrowserSearchResults), HostStorageSystem "diskPartitionInfo",
// ClusterComputeResource "dasAdvancedRuntimeInfo", PerfManager "perfCounter".

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.WebServiceException;

public class InventoryVimPort implements VimPortType, BindingProvider {

    private static final Map<String, String> SUPER_TYPES = new HashMap<String, String>();
    static {
        SUPER_TYPES.put("ClusterComputeResource", "ComputeResource");
        SUPER_TYPES.put("VirtualApp", "ResourcePool");
    }

    private final Map<String, Object> requestContext = new HashMap<String, Object>();
    private Map<String, Map<String, Object>> objects;
    private Map<String, String> types;
    private final List<String[]> samples = new ArrayList<String[]>();
    private final Set<String> logins = new HashSet<String>();
    private final Map<String, List<ObjectContent>> pages = new HashMap<String, List<ObjectContent>>();
    private final Map<String, PropertyFilterSpec> filters = new LinkedHashMap<String, PropertyFilterSpec>();
    private final Set<String> reported = new HashSet<String>();
    private int counter = 0;

    // ---- the inventory file

    private synchronized void load() {
        if (objects != null) {
            return;
        }
        String address = (String) requestContext.get(ENDPOINT_ADDRESS_PROPERTY);
        // With no endpoint address set, the file read is localhost.inv.
        String host = address == null ? "localhost" : URI.create(address).getHost();
        String dir = System.getProperty("vmware.inventory", new File(System.getProperty("RENVIZO_HOME", "."), "vmware").getPath());
        File file = new File(dir, host + ".inv");
        objects = new LinkedHashMap<String, Map<String, Object>>();
        types = new HashMap<String, String>();
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            Map<String, Object> current = null;
            StringBuilder stmt = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null) {
                if (stmt.length() == 0 && (line.trim().isEmpty() || line.trim().startsWith("#"))) {
                    continue;
                }
                stmt.append(line).append('\n');
                if (depth(stmt) > 0) {
                    continue;
                }
                String s = stmt.toString().trim();
                stmt.setLength(0);
                String[] w = s.split("\\s+");
                if (w[0].equals("object")) {
                    current = new LinkedHashMap<String, Object>();
                    objects.put(w[2], current);
                    types.put(w[2], w[1]);
                } else if (w[0].equals("perf")) {
                    samples.add(w);
                } else if (w[0].equals("login") && w.length == 3) {
                    logins.add(w[1] + "\n" + w[2]);
                } else {
                    int eq = s.indexOf('=');
                    // A property line before the first object line, or one without '=', fails the
                    // whole load here.
                    current.put(s.substring(0, eq).trim(), new Parser(s.substring(eq + 1)).value(null, true));
                }
            }
        } catch (Exception e) {
            // objects is already assigned, so after this failure later calls skip loading and see
            // only what was read before the error.
            throw new WebServiceException("Cannot read the stand-in inventory " + file + ": " + e, e);
        }
    }

    private static int depth(CharSequence s) {
        int d = 0;
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Brackets inside quotes are not counted, so a statement such as x = [ "a]" ] ends
            // only at its last bracket.
            if (c == '"' && (i == 0 || s.charAt(i - 1) != '\\')) {
                quoted = !quoted;
            } else if (!quoted && (c == '{' || c == '[')) {
                d++;
            } else if (!quoted && (c == '}' || c == ']')) {
                d--;
            }
        }
        return d;
    }

    private static final Pattern TOKEN = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|[\\[\\]{}=,]|[^\\s\\[\\]{}=,\"]+)");

    /** Reads one value, converting it to the type of the field it is put in. */
    private static class Parser {
        private final List<String> tokens = new ArrayList<String>();
        private int pos = 0;

        Parser(String s) {
            java.util.regex.Matcher m = TOKEN.matcher(s);
            while (m.find() && m.group(1) != null) {
                tokens.add(m.group(1));
            }
        }

        Object value(java.lang.reflect.Type type, boolean top) throws Exception {
            String t = tokens.get(pos++);
            if (t.equals("[")) {
                java.lang.reflect.Type elem = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments()[0] : null;
                List<Object> list = new ArrayList<Object>();
                boolean refs = true;
                while (!tokens.get(pos).equals("]")) {
                    if (tokens.get(pos).equals(",")) {
                        pos++;
                        continue;
                    }
                    Object v = value(elem, false);
                    refs &= v instanceof ManagedObjectReference;
                    list.add(v);
                }
                pos++;
                // An empty [ ] stays a plain List, so a traversal through it finds nothing.
                if (top && refs && !list.isEmpty()) {
                    ArrayOfManagedObjectReference a = new ArrayOfManagedObjectReference();
                    for (Object o : list) {
                        a.getManagedObjectReference().add((ManagedObjectReference) o);
                    }
                    return a;
                }
                return list;
            }
            if (pos < tokens.size() && tokens.get(pos).equals("{")) {
                pos++;
                Object obj = Class.forName("com.vmware.vim25." + t).getDeclaredConstructor().newInstance();
                while (!tokens.get(pos).equals("}")) {
                    if (tokens.get(pos).equals(",")) {
                        pos++;
                        continue;
                    }
                    Field f = field(obj.getClass(), tokens.get(pos));
                    // Skips the field name and the token after it without checking that this token
                    // is '='.
                    pos += 2;
                    f.setAccessible(true);
                    f.set(obj, value(f.getGenericType(), false));
                }
                pos++;
                return obj;
            }
            if (t.startsWith("@")) {
                ManagedObjectReference mor = new ManagedObjectReference();
                mor.setType(t.substring(1, t.indexOf(':')));
                mor.setValue(t.substring(t.indexOf(':') + 1));
                return mor;
            }
            if (t.equals("null")) {
                return null;
            }
            // long: applies only where no field type is known; inside a data object the field's
            // declared type decides.
            if (type == null && t.startsWith("long:")) {
                return Long.valueOf(t.substring(5));
            }
            if (t.startsWith("\"")) {
                t = t.substring(1, t.length() - 1).replace("\\\"", "\"").replace("\\\\", "\\");
                if (type == null) {
                    return t;
                }
            } else if (type == null && t.indexOf(':') > 0 && Character.isUpperCase(t.charAt(0))) {
                type = Class.forName("com.vmware.vim25." + t.substring(0, t.indexOf(':')));
                t = t.substring(t.indexOf(':') + 1);
            } else if (type == null || type == Object.class) {
                if (t.equals("true") || t.equals("false")) {
                    return Boolean.valueOf(t);
                }
                if (t.matches("-?\\d+")) {
                    long l = Long.parseLong(t);
                    // An untyped 12 becomes an Integer, while 3000000000 does not fit in an int
                    // and becomes a Long.
                    return l == (int) l ? (Object) Integer.valueOf((int) l) : (Object) Long.valueOf(l);
                }
                return t;
            }
            return convert(t, (Class<?>) type);
        }
    }

    private static Object convert(String t, Class<?> c) throws Exception {
        if (c == String.class || c == Object.class) {
            return t;
        } else if (c == int.class || c == Integer.class) {
            return Integer.valueOf(t);
        } else if (c == long.class || c == Long.class) {
            return Long.valueOf(t);
        } else if (c == short.class || c == Short.class) {
            return Short.valueOf(t);
        } else if (c == boolean.class || c == Boolean.class) {
            return Boolean.valueOf(t);
        } else if (c == XMLGregorianCalendar.class) {
            return DatatypeFactory.newInstance().newXMLGregorianCalendar(t);
        } else if (c.isEnum()) {
            return c.getMethod("fromValue", String.class).invoke(null, t);
        }
        throw new IllegalArgumentException("Cannot make a " + c.getSimpleName() + " of " + t);
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        for (Class<?> k = c; k != null; k = k.getSuperclass()) {
            try {
                return k.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(c.getSimpleName() + "." + name);
    }

    // ---- lookups

    private Map<String, Object> object(ManagedObjectReference mor) {
        load();
        return mor == null ? null : objects.get(mor.getValue());
    }

    private boolean isA(String type, String wanted) {
        for (String t = type; t != null; t = SUPER_TYPES.get(t)) {
            if (t.equals(wanted)) {
                return true;
            }
        }
        // Every type except Task and PropertyCollector counts as a ManagedEntity, so specs typed
        // ManagedEntity match almost all stored objects.
        return "ManagedEntity".equals(wanted) && !type.equals("Task") && !type.equals("PropertyCollector");
    }

    /** A stored property, or a part of one reached through its fields ("info.state"). */
    private Object property(Map<String, Object> props, String path) {
        if (props.containsKey(path)) {
            return copy(props.get(path));
        }
        // Tries the longest stored prefix first. For example, "summary.hardware.vendor" with only
        // "summary.hardware" stored reads that value's vendor field.
        for (int i = path.lastIndexOf('.'); i > 0; i = path.lastIndexOf('.', i - 1)) {
            if (props.containsKey(path.substring(0, i))) {
                Object v = props.get(path.substring(0, i));
                try {
                    for (String name : path.substring(i + 1).split("\\.")) {
                        if (v == null) {
                            return null;
                        }
                        Field f = field(v.getClass(), name);
                        f.setAccessible(true);
                        v = f.get(v);
                    }
                } catch (Exception e) {
                    return null;
                }
                return copy(v);
            }
        }
        return null;
    }

    /** Each answer gets its own copy, as it would from a server. */
    @SuppressWarnings("unchecked")
    private static <T> T copy(T v) {
        // Other values are copied by Java serialization, so anything stored must be Serializable
        // or the call fails with a WebServiceException.
        if (v == null || v instanceof String || v instanceof Number || v instanceof Boolean || v instanceof Enum) {
            return v;
        }
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ObjectOutputStream o = new ObjectOutputStream(b)) {
                o.writeObject(v);
            }
            return (T) new ObjectInputStream(new ByteArrayInputStream(b.toByteArray())).readObject();
        } catch (Exception e) {
            throw new WebServiceException(e);
        }
    }

    private static ManagedObjectReference mor(String type, String value) {
        ManagedObjectReference m = new ManagedObjectReference();
        m.setType(type);
        m.setValue(value);
        return m;
    }

    // ---- property collector

    private List<ObjectContent> retrieve(PropertyFilterSpec spec) {
        load();
        Map<String, TraversalSpec> named = new HashMap<String, TraversalSpec>();
        for (ObjectSpec os : spec.getObjectSet()) {
            name(os.getSelectSet(), named);
        }
        Set<String> found = new java.util.LinkedHashSet<String>();
        for (ObjectSpec os : spec.getObjectSet()) {
            collect(os.getObj().getValue(), os.getSelectSet(), Boolean.TRUE.equals(os.isSkip()), named, found, new HashSet<String>());
        }
        List<ObjectContent> result = new ArrayList<ObjectContent>();
        for (String id : found) {
            Map<String, Object> props = objects.get(id);
            ObjectContent oc = null;
            for (PropertySpec ps : spec.getPropSet()) {
                // Objects whose type matches no PropertySpec are left out of the result, even when
                // the traversal reached them.
                if (props == null || !isA(types.get(id), ps.getType())) {
                    continue;
                }
                if (oc == null) {
                    oc = new ObjectContent();
                    oc.setObj(mor(types.get(id), id));
                }
                for (String path : Boolean.TRUE.equals(ps.isAll()) ? props.keySet() : ps.getPathSet()) {
                    Object val = property(props, path);
                    boolean seen = false;
                    for (DynamicProperty dp : oc.getPropSet()) {
                        seen |= dp.name.equals(path);
                    }
                    if (val != null && !seen) {
                        DynamicProperty dp = new DynamicProperty();
                        dp.name = path;
                        dp.val = val;
                        oc.getPropSet().add(dp);
                    }
                }
            }
            if (oc != null) {
                result.add(oc);
            }
        }
        return result;
    }

    private void name(List<SelectionSpec> specs, Map<String, TraversalSpec> named) {
        for (SelectionSpec s : specs) {
            if (s instanceof TraversalSpec && s.getName() != null && !named.containsKey(s.getName())) {
                named.put(s.getName(), (TraversalSpec) s);
                name(((TraversalSpec) s).getSelectSet(), named);
            }
        }
    }

    private void collect(String id, List<SelectionSpec> select, boolean skip, Map<String, TraversalSpec> named, Set<String> found, Set<String> visited) {
        if (!skip) {
            found.add(id);
        }
        String type = types.get(id);
        Map<String, Object> props = objects.get(id);
        if (type == null || props == null) {
            return;
        }
        for (SelectionSpec s : select) {
            TraversalSpec ts = s instanceof TraversalSpec ? (TraversalSpec) s : named.get(s.getName());
            // Keying visited on object plus traversal name stops a cycle of references from
            // recursing forever.
            if (ts == null || !isA(type, ts.getType()) || !visited.add(id + "/" + ts.getName())) {
                continue;
            }
            Object v = props.get(ts.getPath());
            List<ManagedObjectReference> next = new ArrayList<ManagedObjectReference>();
            if (v instanceof ManagedObjectReference) {
                next.add((ManagedObjectReference) v);
            } else if (v instanceof ArrayOfManagedObjectReference) {
                next.addAll(((ArrayOfManagedObjectReference) v).getManagedObjectReference());
            }
            for (ManagedObjectReference m : next) {
                collect(m.getValue(), ts.getSelectSet(), Boolean.TRUE.equals(ts.isSkip()), named, found, visited);
            }
        }
    }

    public List<ObjectContent> retrieveProperties(ManagedObjectReference _this, List<PropertyFilterSpec> specSet) {
        List<ObjectContent> result = new ArrayList<ObjectContent>();
        for (PropertyFilterSpec spec : specSet) {
            result.addAll(retrieve(spec));
        }
        return result;
    }

    public synchronized RetrieveResult retrievePropertiesEx(ManagedObjectReference _this, List<PropertyFilterSpec> specSet, RetrieveOptions options) {
        List<ObjectContent> all = retrieveProperties(_this, specSet);
        if (all.isEmpty()) {
            return null;
        }
        String token = "token-" + (++counter);
        pages.put(token, all);
        return continueRetrievePropertiesEx(_this, token, options == null ? null : options.getMaxObjects());
    }

    public RetrieveResult continueRetrievePropertiesEx(ManagedObjectReference _this, String token) {
        return continueRetrievePropertiesEx(_this, token, null);
    }

    private synchronized RetrieveResult continueRetrievePropertiesEx(ManagedObjectReference _this, String token, Integer max) {
        List<ObjectContent> rest = pages.remove(token);
        if (rest == null) {
            throw new WebServiceException("InvalidArgument: token " + token);
        }
        if (max == null || max <= 0) {
            // With 250 objects and no limit, the first page has 100 objects and a token, the
            // second has 100, and the last has 50 and no token.
            max = 100;
        }
        RetrieveResult r = new RetrieveResult();
        r.getObjects().addAll(rest.subList(0, Math.min(max, rest.size())));
        if (rest.size() > max) {
            r.token = token;
            pages.put(token, new ArrayList<ObjectContent>(rest.subList(max, rest.size())));
        }
        return r;
    }

    public synchronized void cancelRetrievePropertiesEx(ManagedObjectReference _this, String token) {
        pages.remove(token);
    }

    public synchronized ManagedObjectReference createFilter(ManagedObjectReference _this, PropertyFilterSpec spec, boolean partialUpdates) {
        ManagedObjectReference f = mor("PropertyFilter", "filter-" + (++counter));
        filters.put(f.getValue(), spec);
        return f;
    }

    public synchronized void destroyPropertyFilter(ManagedObjectReference _this) {
        filters.remove(_this.getValue());
        reported.remove(_this.getValue());
    }

    /** Nothing in the file changes, so a filter's objects are reported once, when it is new. */
    public synchronized UpdateSet checkForUpdates(ManagedObjectReference _this, String version) {
        UpdateSet set = new UpdateSet();
        for (Map.Entry<String, PropertyFilterSpec> e : filters.entrySet()) {
            if (!reported.add(e.getKey())) {
                continue;
            }
            PropertyFilterUpdate fu = new PropertyFilterUpdate();
            fu.filter = mor("PropertyFilter", e.getKey());
            for (ObjectContent oc : retrieve(e.getValue())) {
                ObjectUpdate ou = new ObjectUpdate();
                ou.kind = ObjectUpdateKind.ENTER;
                ou.obj = oc.getObj();
                for (DynamicProperty dp : oc.getPropSet()) {
                    PropertyChange pc = new PropertyChange();
                    pc.name = dp.getName();
                    pc.op = PropertyChangeOp.ASSIGN;
                    pc.val = dp.getVal();
                    ou.getChangeSet().add(pc);
                }
                fu.getObjectSet().add(ou);
            }
            set.getFilterSet().add(fu);
        }
        if (set.getFilterSet().isEmpty()) {
            return null;
        }
        // The version argument is ignored; each non-empty answer just takes the next counter
        // value.
        set.version = String.valueOf(++counter);
        return set;
    }

    // ---- other managed object methods, answered from stand-in properties

    @SuppressWarnings("unchecked")
    public synchronized ManagedObjectReference searchDatastoreTask(ManagedObjectReference _this, String datastorePath, HostDatastoreBrowserSearchSpec searchSpec) throws FileFaultFaultMsg {
        Map<String, Object> browser = object(_this);
        if (browser == null) {
            throw new FileFaultFaultMsg("No datastore browser " + _this.getValue());
        }
        TaskInfo info = new TaskInfo();
        info.key = "task-" + (++counter);
        info.task = mor("Task", info.key);
        info.state = TaskInfoState.ERROR;
        String wanted = datastorePath.trim().replaceAll("/+$", "");
        for (HostDatastoreBrowserSearchResults stored : (List<HostDatastoreBrowserSearchResults>) browser.getOrDefault("files", new ArrayList<Object>())) {
            if (!stored.getFolderPath().trim().replaceAll("/+$", "").equals(wanted)) {
                continue;
            }
            HostDatastoreBrowserSearchResults found = new HostDatastoreBrowserSearchResults();
            found.datastore = stored.datastore;
            found.folderPath = datastorePath;
            for (FileInfo file : copy(stored).getFile()) {
                file = matches(file, searchSpec);
                if (file != null) {
                    found.getFile().add(file);
                }
            }
            // If several stored results share this folder, the last one becomes the task result.
            info.state = TaskInfoState.SUCCESS;
            info.result = found;
        }
        if (info.state == TaskInfoState.ERROR) {
            info.error = new LocalizedMethodFault();
            info.error.localizedMessage = "File " + datastorePath + " was not found";
        }
        Map<String, Object> task = new HashMap<String, Object>();
        task.put("info", info);
        objects.put(info.key, task);
        types.put(info.key, "Task");
        return info.task;
    }

    // The file as the search returns it, or null: a file that only the plain FileQuery matches
    // comes back as a plain FileInfo, without the details of its type.
    private static FileInfo matches(FileInfo file, HostDatastoreBrowserSearchSpec spec) {
        boolean typeOk = spec.getQuery().isEmpty();
        boolean plain = false;
        for (FileQuery q : spec.getQuery()) {
            typeOk |= file.getClass().getSimpleName().equals(q.getClass().getSimpleName().replace("Query", "Info"));
            plain |= q.getClass() == FileQuery.class;
        }
        boolean nameOk = spec.getMatchPattern().isEmpty();
        for (String p : spec.getMatchPattern()) {
            // A pattern such as *.vmdk becomes \Q\E.*\Q.vmdk\E. Matching is case-insensitive
            // unless searchCaseInsensitive is explicitly false.
            String regex = ("\\Q" + p + "\\E").replace("*", "\\E.*\\Q").replace("?", "\\E.\\Q");
            int flags = Boolean.FALSE.equals(spec.isSearchCaseInsensitive()) ? 0 : Pattern.CASE_INSENSITIVE;
            nameOk |= Pattern.compile(regex, flags).matcher(file.getPath()).matches();
        }
        if (!nameOk || !(typeOk || plain)) {
            return null;
        }
        if (typeOk) {
            return file;
        }
        FileInfo info = new FileInfo();
        info.path = file.path;
        info.fileSize = file.fileSize;
        info.modification = file.modification;
        return info;
    }

    @SuppressWarnings("unchecked")
    public List<HostDiskPartitionInfo> retrieveDiskPartitionInfo(ManagedObjectReference _this, List<String> devicePath) {
        List<HostDiskPartitionInfo> result = new ArrayList<HostDiskPartitionInfo>();
        Map<String, Object> storage = object(_this);
        if (storage != null && storage.get("diskPartitionInfo") != null) {
            for (HostDiskPartitionInfo p : (List<HostDiskPartitionInfo>) property(storage, "diskPartitionInfo")) {
                // Paths with no stored partition info are left out, and an unknown storage system
                // gives an empty list.
                if (devicePath.contains(p.getDeviceName())) {
                    result.add(p);
                }
            }
        }
        return result;
    }

    public ClusterDasAdvancedRuntimeInfo retrieveDasAdvancedRuntimeInfo(ManagedObjectReference _this) {
        Map<String, Object> cluster = object(_this);
        return cluster == null ? null : (ClusterDasAdvancedRuntimeInfo) property(cluster, "dasAdvancedRuntimeInfo");
    }

    /** Samples of each entity inside (startTime, endTime], one series per counter and instance. */
    public List<PerfEntityMetricBase> queryPerf(ManagedObjectReference _this, List<PerfQuerySpec> querySpec) {
        load();
        List<PerfEntityMetricBase> result = new ArrayList<PerfEntityMetricBase>();
        for (PerfQuerySpec q : querySpec) {
            Map<String, Map<XMLGregorianCalendar, Long>> series = new LinkedHashMap<String, Map<XMLGregorianCalendar, Long>>();
            TreeSet<XMLGregorianCalendar> times = new TreeSet<XMLGregorianCalendar>((a, b) -> a.compare(b));
            for (String[] s : samples) {
                XMLGregorianCalendar ts;
                try {
                    ts = DatatypeFactory.newInstance().newXMLGregorianCalendar(s[4]);
                } catch (Exception e) {
                    throw new WebServiceException(e);
                }
                if (!s[1].equals(q.getEntity().getValue()) || (q.getStartTime() != null && ts.compare(q.getStartTime()) <= 0)
                        || (q.getEndTime() != null && ts.compare(q.getEndTime()) > 0)) {
                    continue;
                }
                boolean wanted = q.getMetricId().isEmpty();
                for (PerfMetricId id : q.getMetricId()) {
                    wanted |= String.valueOf(id.getCounterId()).equals(s[2]) && ("*".equals(id.getInstance()) || s[3].equals(id.getInstance()));
                }
                if (wanted) {
                    times.add(ts);
                    series.computeIfAbsent(s[2] + " " + s[3], k -> new HashMap<XMLGregorianCalendar, Long>()).put(ts, Long.valueOf(s[5]));
                }
            }
            if (series.isEmpty()) {
                continue;
            }
            PerfEntityMetric m = new PerfEntityMetric();
            m.entity = q.getEntity();
            for (XMLGregorianCalendar t : times) {
                PerfSampleInfo si = new PerfSampleInfo();
                si.timestamp = t;
                // Without an interval id, each sample reports 20. A series with no sample at a
                // shared timestamp gets -1 there.
                si.interval = q.getIntervalId() == null ? 20 : q.getIntervalId();
                m.getSampleInfo().add(si);
            }
            for (Map.Entry<String, Map<XMLGregorianCalendar, Long>> e : series.entrySet()) {
                PerfMetricIntSeries v = new PerfMetricIntSeries();
                v.id = new PerfMetricId();
                v.id.setCounterId(Integer.parseInt(e.getKey().split(" ")[0]));
                v.id.setInstance(e.getKey().split(" ")[1].equals("-") ? "" : e.getKey().split(" ")[1]);
                for (XMLGregorianCalendar t : times) {
                    v.getValue().add(e.getValue().getOrDefault(t, -1L));
                }
                m.getValue().add(v);
            }
            result.add(m);
        }
        return result;
    }

    // ---- session

    public ServiceContent retrieveServiceContent(ManagedObjectReference _this) {
        Map<String, Object> si = object(_this);
        if (si == null) {
            throw new WebServiceException("The stand-in inventory holds no " + _this.getValue());
        }
        return (ServiceContent) property(si, "content");
    }

    public UserSession login(ManagedObjectReference _this, String userName, String password, String locale) throws RuntimeFaultFaultMsg {
        load();
        // Only the user and password pairs from the file's login lines are accepted.
        if (!logins.contains(userName + "\n" + password)) {
            throw new RuntimeFaultFaultMsg("Cannot complete login due to an incorrect user name or password.");
        }
        UserSession s = new UserSession();
        s.key = "session-" + (++counter);
        s.userName = userName;
        return s;
    }

    /**
     * Does nothing. The session keys that login hands out are never checked by any call.
     */
    public void logout(ManagedObjectReference _this) {
    }

    // ---- BindingProvider: only the request context (the endpoint address) is used

    public Map<String, Object> getRequestContext() {
        return requestContext;
    }

    public Map<String, Object> getResponseContext() {
        return new HashMap<String, Object>();
    }

    public Binding getBinding() {
        // Returns null where a JAX-WS proxy would return its binding; only getRequestContext holds
        // real state.
        return null;
    }

    public EndpointReference getEndpointReference() {
        return null;
    }

    public <T extends EndpointReference> T getEndpointReference(Class<T> clazz) {
        return null;
    }
}
