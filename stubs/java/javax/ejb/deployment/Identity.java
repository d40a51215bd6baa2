// Stand-in for the EJB 1.0 API (javax.ejb.deployment): a user or role named in a descriptor.
package javax.ejb.deployment;

public class Identity extends java.security.Identity {
    public Identity(String name) {
        super(name);
    }
}
