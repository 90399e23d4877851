// Stand-in for the WBEM client API's CIMClient (javax.wbem.client), which no registry serves.
// Talks to the stand-in agent of the host named in the namespace URL: the repository file
// <cim.repository.dir>/<host>.cim (see cimagent.CIMRepository). Without that file every call fails as an
// unreachable agent does (id XMLERROR, a java.net.ConnectException at params[1]). Instances created
// here live in this client's session. Once a CIM_IndicationSubscription is created, the repository's
// indications are delivered to the listeners added to this client.
package javax.wbem.client;

import cimagent.CIMRepository;

import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.wbem.cim.CIMClass;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMInstance;
import javax.wbem.cim.CIMNameSpace;
import javax.wbem.cim.CIMObjectPath;
import javax.wbem.cim.CIMValue;

public class CIMClient implements CIMOMHandle {

    private final CIMNameSpace nameSpace;
    private final String host;
    private final String user;
    private final String password;
    private CIMRepository repository;
    private final List<CIMListener> listeners = new CopyOnWriteArrayList<CIMListener>();

    public CIMClient(CIMNameSpace nameSpace, UserPrincipal user, PasswordCredential password) throws CIMException {
        this(nameSpace, user, password, "cim-xml");
    }

    public CIMClient(CIMNameSpace nameSpace, UserPrincipal user, PasswordCredential password, String protocol)
            throws CIMException {
        this.nameSpace = nameSpace;
        String h = nameSpace.getHostURL();
        h = h.substring(h.indexOf("://") < 0 ? 0 : h.indexOf("://") + 3);
        this.host = h.split("[:/]")[0];
        this.user = user.getName();
        this.password = password.getPassword();
    }

    private synchronized CIMRepository repository() throws CIMException {
        if (repository == null) {
            try {
                repository = new CIMRepository(host, nameSpace.getNameSpace());
            } catch (IOException e) {
                throw new CIMException("XMLERROR", nameSpace.getHostURL(),
                        new ConnectException("Connection refused: " + nameSpace.getHostURL() + " (" + e.getMessage() + ")"));
            }
        }
        repository.login(user, password);
        repository.checkNamespace(nameSpace.getNameSpace());
        return repository;
    }

    private static Enumeration names(List<CIMInstance> instances) {
        Vector<CIMObjectPath> v = new Vector<CIMObjectPath>();
        for (CIMInstance i : instances) {
            v.add(i.getObjectPath());
        }
        return v.elements();
    }

    public Enumeration enumerateInstanceNames(CIMObjectPath path) throws CIMException {
        return names(repository().enumerate(path.getObjectName(), null));
    }

    public Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly,
            boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws CIMException {
        // The deep, localOnly, includeQualifiers and includeClassOrigin flags are ignored here and
        // only propertyList reaches the repository, whereas the CIM EnumerateInstances operation
        // sends all of these flags to the agent.
        return Collections.enumeration(repository().enumerate(path.getObjectName(), propertyList));
    }

    public Enumeration enumerateClassNames(CIMObjectPath path, boolean deep) throws CIMException {
        Vector<CIMObjectPath> v = new Vector<CIMObjectPath>();
        for (String c : repository().getClassNames()) {
            // The deep flag is ignored: every class the repository relates to the named class by
            // isA is listed, whereas EnumerateClassNames with deep false returns only the
            // immediate subclasses.
            if (path.getObjectName() == null || repository.isA(c, path.getObjectName())) {
                v.add(new CIMObjectPath(c, nameSpace.getNameSpace()));
            }
        }
        return v.elements();
    }

    public CIMClass getClass(CIMObjectPath path) throws CIMException {
        return repository().getClass(path.getObjectName());
    }

    public CIMClass getClass(CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
            boolean includeClassOrigin, String[] propertyList) throws CIMException {
        // localOnly, includeQualifiers, includeClassOrigin and propertyList are dropped, so the
        // whole class from the repository is returned, whereas GetClass passes these to the agent.
        return getClass(path);
    }

    public Enumeration enumQualifierTypes(CIMObjectPath path) throws CIMException {
        return Collections.enumeration(repository().getQualifierTypes());
    }

    public CIMInstance getInstance(CIMObjectPath path) throws CIMException {
        return repository().get(path, null);
    }

    public CIMInstance getInstance(CIMObjectPath path, boolean localOnly, boolean includeQualifiers,
            boolean includeClassOrigin, String[] propertyList) throws CIMException {
        return repository().get(path, propertyList);
    }

    public Enumeration associators(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole, boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList)
            throws CIMException {
        return Collections.enumeration(repository().associators(path, assocClass, resultClass, role, resultRole,
                propertyList));
    }

    public Enumeration associatorNames(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole) throws CIMException {
        return names(repository().associators(path, assocClass, resultClass, role, resultRole, null));
    }

    public Enumeration references(CIMObjectPath path, String resultClass, String role, boolean includeQualifiers,
            boolean includeClassOrigin, String[] propertyList) throws CIMException {
        // propertyList and the qualifier and class-origin flags are not passed on here, unlike
        // associators above, so each reference comes back with all of its properties.
        return Collections.enumeration(repository().references(path, resultClass, role));
    }

    public Enumeration referenceNames(CIMObjectPath path, String resultClass, String role) throws CIMException {
        return names(repository().references(path, resultClass, role));
    }

    public BatchResult performBatchOperations(BatchHandle batch) throws CIMException {
        List<BatchCIMClient.Request> requests = ((BatchCIMClient) batch).requests;
        Object[] results = new Object[requests.size()];
        for (int i = 0; i < results.length; i++) {
            BatchCIMClient.Request r = requests.get(i);
            try {
                results[i] = r.references ? references(r.path, r.resultClass, r.role, false, false, r.propertyList)
                        : associators(r.path, r.assocClass, r.resultClass, r.role, r.resultRole, false, false,
                                r.propertyList);
            } catch (CIMException e) {
                results[i] = e;
            }
        }
        return new BatchResult(results);
    }

    public CIMObjectPath createInstance(CIMObjectPath path, CIMInstance instance) throws CIMException {
        CIMObjectPath created = repository().create(path, instance);
        if (created.getObjectName().endsWith("IndicationSubscription")) {
            final List<CIMInstance> indications = repository.getIndications();
            // The listeners are copied when the subscription is created, so a listener added
            // afterwards gets none of these indications; the repository's whole list is delivered
            // once, on a new thread, instead of the agent sending each indication as it occurs.
            final List<CIMListener> to = new ArrayList<CIMListener>(listeners);
            new Thread("cim indications " + host) {
                public void run() {
                    for (CIMInstance indication : indications) {
                        for (CIMListener l : to) {
                            l.indicationOccured(new CIMEvent(indication));
                        }
                    }
                }
            }.start();
        }
        return created;
    }

    public void setInstance(CIMObjectPath path, CIMInstance instance) throws CIMException {
        repository().modify(path, instance);
    }

    public void deleteInstance(CIMObjectPath path) throws CIMException {
        repository().delete(path);
    }

    public void addCIMListener(CIMListener listener) throws CIMException {
        listeners.add(listener);
    }

    public void addCIMListener(CIMListener listener, int port) throws CIMException {
        // The port is ignored: no socket is opened, and delivery happens only through the thread
        // started in createInstance.
        listeners.add(listener);
    }

    public void removeCIMListener(CIMListener listener) throws CIMException {
        listeners.remove(listener);
    }

    /** The handler instance through which the agent reaches this client's listeners. */
    public CIMInstance getIndicationListener(CIMListener listener) throws CIMException {
        CIMInstance handler = repository().getClass("CIM_IndicationHandlerCIMXML").newInstance();
        handler.setProperty("Name", new CIMValue("CIMClient-" + System.identityHashCode(this)));
        handler.setProperty("Destination", new CIMValue("http://localhost/cimlistener/" + host));
        return handler;
    }

    public void close() throws CIMException {
        // Only the listeners are dropped; the loaded repository stays in place, so later calls on
        // this client still succeed.
        listeners.clear();
    }
}
