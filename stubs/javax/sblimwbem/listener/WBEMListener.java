// Stand-in for the JSR 48 WBEMListener (here under javax.sblimwbem.listener), which no registry serves.
// Listeners are registered by port in this process; the stand-in agent (javax.sblimwbem.client.WBEMClient)
// delivers indications to the listener of a subscription's destination port.
package javax.sblimwbem.listener;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.cim.CIMInstance;

public class WBEMListener {

    private static final Map<Integer, IndicationListener> LISTENERS = new HashMap<Integer, IndicationListener>();

    WBEMListener() {
    }

    public int addListener(IndicationListener listener, int port, String protocol) throws IOException {
        synchronized (LISTENERS) {
            LISTENERS.put(port, listener);
        }
        return port;
    }

    /** Hands the indications to the listener on port, if any, on a thread of their own, as an agent would. */
    public static void deliver(final int port, final List<CIMInstance> indications) {
        final IndicationListener listener;
        synchronized (LISTENERS) {
            listener = LISTENERS.get(port);
        }
        if (listener == null) {
            return;
        }
        new Thread("cim indications to port " + port) {
            public void run() {
                for (CIMInstance i : indications) {
                    listener.indicationOccured("http://localhost:" + port + "/", i);
                }
            }
        }.start();
    }
}
