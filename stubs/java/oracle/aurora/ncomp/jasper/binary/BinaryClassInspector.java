// Stand-in for the Aurora class tools' per-class transformer, created by name for -forEachClass.
package oracle.aurora.ncomp.jasper.binary;

import oracle.aurora.ncomp.java.BinaryClass;
import oracle.aurora.ncomp.java.Environment;

public interface BinaryClassInspector {
    BinaryClassInspector init(Environment env);

    void run(BinaryClass definition);
}
