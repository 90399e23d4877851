// Stand-in for the WBEM client API's UserPrincipal (javax.wbem.client), which no registry serves.
package javax.wbem.client;

import java.io.Serializable;
import java.security.Principal;

public class UserPrincipal implements Principal, Serializable {

    private final String name;

    public UserPrincipal(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
