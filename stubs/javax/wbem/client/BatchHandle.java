// Stand-in for the WBEM client API's BatchHandle (javax.wbem.client), which no registry serves.
package javax.wbem.client;

public interface BatchHandle {
}
