package javax.ejb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class EJBObjectHelper {

    public static String id() {
        return "IDL:javax/ejb/EJBObject:1.0";
    }

    /**
     * An object of this ORB that is already a EJBObject is returned as is; otherwise a _st_EJBObject is
     * made over the reference's delegate (no _is_a check when som is true, as read() passes).
     */
    public static EJBObject narrow(org.omg.CORBA.Object o) {
        return narrow(o, false);
    }

    private static EJBObject narrow(org.omg.CORBA.Object o, boolean som) {
        if (o == null)
            return null;
        else if (o instanceof EJBObject)
            return (EJBObject) o;
        else if (som || o._is_a(id())) {
            _st_EJBObject stub = new _st_EJBObject();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
            return stub;
        }
        else throw new org.omg.CORBA.BAD_PARAM("not a EJBObject");
    }

    public static EJBObject read(InputStream i) {
        return narrow(i.read_Object(), true);
    }

    public static void write(OutputStream o, EJBObject t) {
        o.write_Object((org.omg.CORBA.Object) t);
    }
}
