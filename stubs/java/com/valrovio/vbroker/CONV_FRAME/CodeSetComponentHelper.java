// Stand-in for the embedded ORB's IDL helper of CONV_FRAME::CodeSetComponent: CDR read and write.
package com.valrovio.vbroker.CONV_FRAME;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

/**
 * Only read and write exist in this stub, while the IDL-to-Java mapping also gives a helper
 * insert, extract, type and id.
 */
public abstract class CodeSetComponentHelper
{
    public static CodeSetComponent read(InputStream in) {
        CodeSetComponent v = new CodeSetComponent();
        v.native_code_set = in.read_ulong();
        v.conversion_code_sets = new int[in.read_ulong()];
        in.read_ulong_array(v.conversion_code_sets, 0, v.conversion_code_sets.length);
        return v;
    }

    public static void write(OutputStream out, CodeSetComponent v) {
        out.write_ulong(v.native_code_set);
        out.write_ulong(v.conversion_code_sets.length);
        out.write_ulong_array(v.conversion_code_sets, 0, v.conversion_code_sets.length);
    }
}
