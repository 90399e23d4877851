// Stand-in for the JSR 48 WBEMClient (here under javax.sblimwbem.client), which no registry serves.
// Talks to the stand-in agent of the host it is initialized with (cimagent.CIMRepository, the file
// <cim.repository.dir>/<host>.cim). Instances created here live in this client's session. Creating a
// CIM_IndicationSubscription delivers the repository's indications to the WBEMListener on the port of
// the subscription's handler (its Destination URL).
package javax.sblimwbem.client;

import cimagent.CIMRepository;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.cim.CIMDataType;
import javax.cim.CIMInstance;
import javax.cim.CIMObjectPath;
import javax.cim.CIMProperty;
import javax.cim.UnsignedInteger16;
import javax.sblimwbem.WBEMException;
import javax.sblimwbem.listener.WBEMListener;
import javax.security.auth.Subject;
import javax.wbem.cim.CIMException;
import javax.wbem.cim.UnsignedInt16;

/**
 * Unlike a JSR 48 client, it keeps created instances only in a per-client list, each under a path
 * of class, namespace and key properties, and a duplicate path gives CIM_ERR_ALREADY_EXISTS.
 * Initialize takes the last user and password in the Subject; a CIMException from login leaves the
 * client uninitialized. A subscription delivers only if its Handler path matches an instance made
 * earlier by this client. Close clears that list but keeps the repository, so createInstance still
 * works afterwards.
 */
public class WBEMClient {

    private CIMRepository repository;
    private final List<CIMInstance> created = new ArrayList<CIMInstance>();

    WBEMClient() {
    }

    public void initialize(CIMObjectPath path, Subject subject, Locale[] locales) throws WBEMException {
        try {
            repository = new CIMRepository(path.getHost(), path.getNamespace());
            String user = null, password = null;
            for (UserPrincipal p : subject.getPrincipals(UserPrincipal.class)) {
                user = p.getName();
            }
            for (PasswordCredential c : subject.getPrivateCredentials(PasswordCredential.class)) {
                password = c.getPassword();
            }
            repository.login(user, password);
        } catch (IOException e) {
            throw new WBEMException("Unable to connect to " + path + ": " + e.getMessage());
        } catch (CIMException e) {
            repository = null;
            throw new WBEMException(e.getID());
        }
    }

    private CIMInstance find(CIMObjectPath path) {
        for (CIMInstance i : created) {
            if (i.getObjectPath().equals(path)) {
                return i;
            }
        }
        return null;
    }

    public CIMObjectPath createInstance(CIMInstance instance) throws WBEMException {
        if (repository == null) {
            throw new WBEMException("client not initialized");
        }
        List<CIMProperty<?>> keys = new ArrayList<CIMProperty<?>>();
        for (CIMProperty<?> p : instance.getProperties()) {
            if (p.isKey()) {
                keys.add(p);
            }
        }
        CIMObjectPath path = new CIMObjectPath(instance.getClassName(), instance.getObjectPath().getNamespace(),
                keys.toArray(new CIMProperty<?>[0]));
        if (find(path) != null) {
            throw new WBEMException("CIM_ERR_ALREADY_EXISTS: " + path);
        }
        created.add(new CIMInstance(path, instance.getProperties()));
        if (instance.getClassName().endsWith("IndicationSubscription")) {
            CIMProperty<?> handler = instance.getProperty("Handler");
            CIMInstance destination = handler == null ? null : find((CIMObjectPath) handler.getValue());
            CIMProperty<?> url = destination == null ? null : destination.getProperty("Destination");
            if (url != null) {
                try {
                    WBEMListener.deliver(new URL((String) url.getValue()).getPort(), convert(repository.getIndications()));
                } catch (IOException e) {
                    throw new WBEMException("Bad destination " + url.getValue());
                }
            }
        }
        return path;
    }

    public void deleteInstance(CIMObjectPath path) throws WBEMException {
        CIMInstance i = find(path);
        if (i == null) {
            throw new WBEMException("CIM_ERR_NOT_FOUND: " + path);
        }
        created.remove(i);
    }

    public void close() {
        created.clear();
    }

    /** The indications as JSR 48 instances: uint16 values stay uint16, other values become their text. */
    private static List<CIMInstance> convert(List<javax.wbem.cim.CIMInstance> indications) {
        List<CIMInstance> l = new ArrayList<CIMInstance>();
        for (javax.wbem.cim.CIMInstance i : indications) {
            List<CIMProperty<?>> props = new ArrayList<CIMProperty<?>>();
            for (Object o : (Vector<?>) i.getProperties()) {
                javax.wbem.cim.CIMProperty p = (javax.wbem.cim.CIMProperty) o;
                Object v = p.getValue() == null ? null : p.getValue().getValue();
                if (v instanceof UnsignedInt16) {
                    props.add(new CIMProperty<UnsignedInteger16>(p.getName(), CIMDataType.UINT16_T,
                            new UnsignedInteger16(((UnsignedInt16) v).intValue()), false, false, null));
                } else {
                    props.add(new CIMProperty<String>(p.getName(), CIMDataType.STRING_T,
                            v == null ? null : v.toString(), false, false, null));
                }
            }
            l.add(new CIMInstance(new CIMObjectPath(i.getClassName(), null), props.toArray(new CIMProperty<?>[0])));
        }
        return l;
    }
}
