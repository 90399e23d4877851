// Stand-in for the JSR 48 WBEMClientFactory (here under javax.sblimwbem.client), which no registry serves.
package javax.sblimwbem.client;

public class WBEMClientFactory {

    /** A client of the stand-in agent, whatever the protocol named. */
    public static WBEMClient getClient(String protocol) {
        return new WBEMClient();
    }
}
