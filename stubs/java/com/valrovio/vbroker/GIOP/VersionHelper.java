// Stand-in for the embedded ORB's IDL helper of GIOP::Version: CDR read and write.
package com.valrovio.vbroker.GIOP;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class VersionHelper
{
    public static Version read(InputStream in) { return new Version(in.read_octet(), in.read_octet()); }

    public static void write(OutputStream out, Version v) { out.write_octet(v.major); out.write_octet(v.minor); }
}
