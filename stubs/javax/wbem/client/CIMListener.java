// Stand-in for the WBEM client API's CIMListener (javax.wbem.client), which no registry serves.
package javax.wbem.client;

public interface CIMListener {

    void indicationOccured(CIMEvent event);
}
