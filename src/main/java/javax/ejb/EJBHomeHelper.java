package javax.ejb;

import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;

public abstract class EJBHomeHelper {

    public static String id() {
        return "IDL:javax/ejb/EJBHome:1.0";
    }

    /**
     * An object of this ORB that is already a EJBHome is returned as is; otherwise a _st_EJBHome is
     * made over the reference's delegate (no _is_a check when som is true, as read() passes).
     */
    public static EJBHome narrow(org.omg.CORBA.Object o) {
        return narrow(o, false);
    }

    private static EJBHome narrow(org.omg.CORBA.Object o, boolean som) {
        if (o == null)
            return null;
        else if (o instanceof EJBHome)
            return (EJBHome) o;
        else if (som || o._is_a(id())) {
            _st_EJBHome stub = new _st_EJBHome();
            stub._set_delegate(((org.omg.CORBA.portable.ObjectImpl) o)._get_delegate());
            return stub;
        }
        else throw new org.omg.CORBA.BAD_PARAM("not a EJBHome");
    }

    public static EJBHome read(InputStream i) {
        return narrow(i.read_Object(), true);
    }

    public static void write(OutputStream o, EJBHome t) {
        o.write_Object((org.omg.CORBA.Object) t);
    }
}
