// Stand-in for the Aurora class file library: oracle.aurora.util.classfile.Dig$ConstantPool.
package oracle.aurora.util.classfile;

/**
 * The constant pool, indexed as in the class file: 0 to size()-1, where slot
 * 0 and the slot after a long or double hold no entry.
 */
public class Dig$ConstantPool {
    private Raw$Class raw;

    Dig$ConstantPool(Raw$Class raw) {
        this.raw = raw;
    }

    /** constant_pool_count of the class file. */
    public int size() {
        return raw.tag.length;
    }

    /** Whether slot idx holds an entry with the given CONSTANT_ tag. */
    public boolean is(int idx, int tag) {
        return raw.tag[idx] == tag;
    }

    /** Internal name ("a/b/C", or an array descriptor) of the CONSTANT_Class at idx. */
    public String getClass(int idx) {
        return raw.utf[raw.a[idx]];
    }

    /** Whether idx holds a field, method or interface method ref. */
    public boolean isRef(int idx) {
        return raw.tag[idx] >= 9 && raw.tag[idx] <= 11;
    }

    /** Descriptor of the ref at idx, from its NameAndType. */
    public String getDescriptorOfRef(int idx) {
        return raw.utf[raw.b[raw.b[idx]]];
    }
}
