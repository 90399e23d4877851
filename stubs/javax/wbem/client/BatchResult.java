// Stand-in for the WBEM client API's BatchResult (javax.wbem.client), which no registry serves:
// the result of each operation of a batch by its id; a failed operation holds its exception.
package javax.wbem.client;

import java.util.ArrayList;
import java.util.List;

public class BatchResult {

    private final Object[] results;

    public BatchResult(Object[] results) {
        this.results = results;
    }

    public Object getResult(int id) throws Exception {
        if (results[id] instanceof Exception) {
            throw (Exception) results[id];
        }
        return results[id];
    }

    public int[] getSuccessIds() {
        List<Integer> ok = new ArrayList<Integer>();
        for (int i = 0; i < results.length; i++) {
            if (!(results[i] instanceof Exception)) {
                ok.add(i);
            }
        }
        int[] ids = new int[ok.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = ok.get(i);
        }
        return ids;
    }
}
