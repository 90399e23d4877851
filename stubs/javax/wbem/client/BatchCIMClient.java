// Stand-in for the WBEM client API's BatchCIMClient (javax.wbem.client), which no registry serves:
// queues associators/references requests; CIMClient.performBatchOperations runs them in order.
package javax.wbem.client;

import java.util.ArrayList;
import java.util.List;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMObjectPath;

public class BatchCIMClient implements BatchHandle {

    /** One queued request: path, assocClass, resultClass, role, resultRole, propertyList (references: no assocClass, no resultRole). */
    static class Request {
        boolean references;
        CIMObjectPath path;
        String assocClass, resultClass, role, resultRole;
        String[] propertyList;
    }

    final List<Request> requests = new ArrayList<Request>();

    public BatchCIMClient() {
    }

    public int associators(CIMObjectPath path, String assocClass, String resultClass, String role, String resultRole,
            boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws CIMException {
        Request r = new Request();
        r.path = path;
        r.assocClass = assocClass;
        r.resultClass = resultClass;
        r.role = role;
        r.resultRole = resultRole;
        r.propertyList = propertyList;
        requests.add(r);
        return requests.size() - 1;
    }

    public int references(CIMObjectPath path, String resultClass, String role, boolean includeQualifiers,
            boolean includeClassOrigin, String[] propertyList) throws CIMException {
        Request r = new Request();
        r.references = true;
        r.path = path;
        r.resultClass = resultClass;
        r.role = role;
        r.propertyList = propertyList;
        requests.add(r);
        return requests.size() - 1;
    }
}
