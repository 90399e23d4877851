// Stand-in for the WBEM client API's CIMOMHandle (javax.wbem.client), which no registry serves:
// the operations the code calls through the handle type; CIMClient implements them.
package javax.wbem.client;

import java.util.Enumeration;

import javax.wbem.cim.CIMException;
import javax.wbem.cim.CIMObjectPath;

/**
 * Declares only part of the library's CIMOMHandle, the enumeration, association and batch calls.
 * The library interface also has class and instance operations, such as getInstance and execQuery,
 * which this stub lacks.
 */
public interface CIMOMHandle {

    Enumeration enumerateInstanceNames(CIMObjectPath path) throws CIMException;

    Enumeration enumerateInstances(CIMObjectPath path, boolean deep, boolean localOnly, boolean includeQualifiers,
            boolean includeClassOrigin, String[] propertyList) throws CIMException;

    Enumeration associatorNames(CIMObjectPath path, String assocClass, String resultClass, String role,
            String resultRole) throws CIMException;

    Enumeration associators(CIMObjectPath path, String assocClass, String resultClass, String role, String resultRole,
            boolean includeQualifiers, boolean includeClassOrigin, String[] propertyList) throws CIMException;

    Enumeration references(CIMObjectPath path, String resultClass, String role, boolean includeQualifiers,
            boolean includeClassOrigin, String[] propertyList) throws CIMException;

    Enumeration referenceNames(CIMObjectPath path, String resultClass, String role) throws CIMException;

    BatchResult performBatchOperations(BatchHandle batch) throws CIMException;

    void close() throws CIMException;
}
