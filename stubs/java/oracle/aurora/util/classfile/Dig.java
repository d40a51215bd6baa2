// Stand-in for the Aurora class file library: oracle.aurora.util.classfile.Dig.
package oracle.aurora.util.classfile;

/** Structured view of a read class file. */
public class Dig {
    private Raw$Class raw;

    public Dig(Raw$Class raw) {
        this.raw = raw;
    }

    public Dig$Class getClazz() {
        return new Dig$Class(raw);
    }
}
