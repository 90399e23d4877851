// Stand-in for the JSR 48 client UserPrincipal (here under javax.sblimwbem.client), which no registry serves.
package javax.sblimwbem.client;

import java.security.Principal;

public class UserPrincipal implements Principal {

    private final String name;

    public UserPrincipal(String name) {
        this.name = name;
    }

    public String getName() { return name; }
}
