// Stand-in for the embedded ORB's IDL helper of CONV_FRAME::CodeSetComponentInfo: CDR read and write.
package com.valrovio.vbroker.CONV_FRAME;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class CodeSetComponentInfoHelper
{
    public static CodeSetComponentInfo read(InputStream in) {
        return new CodeSetComponentInfo(CodeSetComponentHelper.read(in), CodeSetComponentHelper.read(in));
    }

    public static void write(OutputStream out, CodeSetComponentInfo v) {
        CodeSetComponentHelper.write(out, v.ForCharData);
        CodeSetComponentHelper.write(out, v.ForWcharData);
    }
}
