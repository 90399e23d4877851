// Stand-in for the WBEM client API's PasswordCredential (javax.wbem.client), which no registry serves.
package javax.wbem.client;

public class PasswordCredential {

    private final String password;

    public PasswordCredential(String password) {
        this.password = password;
    }

    public String getPassword() { return password; }
}
