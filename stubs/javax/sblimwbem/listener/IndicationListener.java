// Stand-in for the JSR 48 IndicationListener (here under javax.sblimwbem.listener), which no registry serves.
package javax.sblimwbem.listener;

import javax.cim.CIMInstance;

public interface IndicationListener {

    void indicationOccured(String indicationURL, CIMInstance indication);
}
