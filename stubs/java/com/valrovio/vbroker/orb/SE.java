// Stand-in for the embedded ORB's SE: marshals a system exception as a GIOP reply body (repository id, minor code, completion status).
package com.valrovio.vbroker.orb;

import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;
import org.omg.CORBA.UNKNOWN;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public class SE {
    private static final String PREFIX = "IDL:omg.org/CORBA/";

    public static void write(OutputStream out, SystemException e) {
        Class c = e.getClass();
        while (!c.getName().startsWith("org.omg.CORBA.") || c.getName().indexOf('.', 14) >= 0) {
            c = c.getSuperclass();
        }
        String name = c == SystemException.class ? "UNKNOWN" : c.getName().substring(14);
        out.write_string(PREFIX + name + ":1.0");
        out.write_ulong(e.minor);
        out.write_ulong(e.completed.value());
    }

    public static SystemException read(InputStream in) {
        String id = in.read_string();
        int minor = in.read_ulong();
        CompletionStatus completed = CompletionStatus.from_int(in.read_ulong());
        if (id.startsWith(PREFIX) && id.endsWith(":1.0")) {
            try {
                Class c = Class.forName("org.omg.CORBA." + id.substring(PREFIX.length(), id.length() - 4));
                if (SystemException.class.isAssignableFrom(c)) {
                    return (SystemException) c.getConstructor(String.class, int.class, CompletionStatus.class)
                        .newInstance(id, minor, completed);
                }
            } catch (Exception e) {
            }
        }
        return new UNKNOWN(id, minor, completed);
    }
}
