// Stand-in for the JSR 48 client PasswordCredential (here under javax.sblimwbem.client), which no registry serves.
package javax.sblimwbem.client;

public class PasswordCredential {

    private final String password;

    public PasswordCredential(String password) {
        this.password = password;
    }

    public String getPassword() { return password; }
}
