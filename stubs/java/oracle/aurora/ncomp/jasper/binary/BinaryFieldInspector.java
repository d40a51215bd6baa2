// Stand-in for the Aurora class tools' per-member transformer.
package oracle.aurora.ncomp.jasper.binary;

import oracle.aurora.ncomp.java.BinaryField;
import oracle.aurora.ncomp.java.Environment;

public interface BinaryFieldInspector {
    BinaryFieldInspector init(Environment env);

    void run(BinaryField field);
}
