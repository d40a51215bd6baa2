// Stand-in for the Aurora documentation generator's driver: named by the EJB processor, never run there.
package oracle.aurora.ncomp.javadoc;

public class Driver {
}
