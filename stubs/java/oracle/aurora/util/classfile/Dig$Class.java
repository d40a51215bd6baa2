// Stand-in for the Aurora class file library: oracle.aurora.util.classfile.Dig$Class.
package oracle.aurora.util.classfile;

/** The class a class file defines. */
public class Dig$Class {
    private Raw$Class raw;

    Dig$Class(Raw$Class raw) {
        this.raw = raw;
    }

    /** Fully qualified name with dots, e.g. "a.b.C". */
    public String getName() {
        return raw.utf[raw.a[raw.thisClass]].replace('/', '.');
    }

    public Dig$ConstantPool getConstants() {
        return new Dig$ConstantPool(raw);
    }

    public Dig$Methods getMethods() {
        return new Dig$Methods(raw.methods);
    }

    public Dig$Fields getFields() {
        return new Dig$Fields(raw.fields);
    }
}
