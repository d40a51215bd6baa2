// Stand-in for the EJB 1.0 API (javax.ejb): the bean marker interface.
package javax.ejb;

public interface EnterpriseBean extends java.io.Serializable {
}
