// Stand-in for the Aurora class file library: oracle.aurora.util.classfile.Dig$Fields.
package oracle.aurora.util.classfile;

/** The fields of a class file, indexed from 0. */
public class Dig$Fields {
    private String[] descriptors;

    Dig$Fields(String[] descriptors) {
        this.descriptors = descriptors;
    }

    public int count() {
        return descriptors.length;
    }

    public Dig$Member get(int i) {
        return new Dig$Member(descriptors[i]);
    }
}
