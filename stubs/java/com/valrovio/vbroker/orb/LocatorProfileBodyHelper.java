// Stand-in for the embedded ORB's LocatorProfileBodyHelper: CDR form of LocatorProfileBody, two strings.
package com.valrovio.vbroker.orb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public final class LocatorProfileBodyHelper {
    public static LocatorProfileBody read(InputStream in) {
        return new LocatorProfileBody(in.read_string(), in.read_string());
    }

    public static void write(OutputStream out, LocatorProfileBody value) {
        out.write_string(value.object_name);
        out.write_string(value.host);
    }
}
