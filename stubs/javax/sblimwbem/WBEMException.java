// Stand-in for the JSR 48 WBEMException (here under javax.sblimwbem), which no registry serves.
package javax.sblimwbem;

public class WBEMException extends Exception {

    public WBEMException(String message) {
        super(message);
    }
}
