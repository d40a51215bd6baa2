// Stand-in for the Aurora class file library: oracle.aurora.util.classfile.Dig$Member.
package oracle.aurora.util.classfile;

/** A field or method of a class file. */
public class Dig$Member {
    private String descriptor;

    Dig$Member(String descriptor) {
        this.descriptor = descriptor;
    }

    public String getDescriptor() {
        return descriptor;
    }
}
