// Stand-in for the JSR 48 WBEMListenerFactory (here under javax.sblimwbem.listener), which no registry serves.
package javax.sblimwbem.listener;

public class WBEMListenerFactory {

    public static WBEMListener getListener(String protocol) {
        return new WBEMListener();
    }
}
