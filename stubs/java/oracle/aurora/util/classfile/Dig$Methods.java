// Stand-in for the Aurora class file library: oracle.aurora.util.classfile.Dig$Methods.
package oracle.aurora.util.classfile;

/** The methods of a class file, indexed from 0. */
public class Dig$Methods {
    private String[] descriptors;

    Dig$Methods(String[] descriptors) {
        this.descriptors = descriptors;
    }

    public int count() {
        return descriptors.length;
    }

    public Dig$Member get(int i) {
        return new Dig$Member(descriptors[i]);
    }
}
