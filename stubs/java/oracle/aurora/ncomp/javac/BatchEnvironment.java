// Stand-in for the Aurora Java compiler's batch environment: the classes a batch run has met.
package oracle.aurora.ncomp.javac;

import java.util.Enumeration;
import java.util.Vector;

import oracle.aurora.ncomp.java.ClassPath;
import oracle.aurora.ncomp.java.Environment;

public class BatchEnvironment extends Environment {
    public BatchEnvironment(ClassPath classPath, boolean verbose) {
        super(classPath, verbose);
    }

    /** The ClassDeclarations met so far. */
    public synchronized Enumeration getClasses() {
        return new Vector<Object>(classes.values()).elements();
    }
}
