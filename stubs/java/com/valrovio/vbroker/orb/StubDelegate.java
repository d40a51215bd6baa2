// Stand-in for the embedded ORB's StubDelegate: the client-side delegate; the standard object operations are sent to the server as GIOP requests.
package com.valrovio.vbroker.orb;

import org.omg.CORBA.ContextList;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.InterfaceDef;
import org.omg.CORBA.InterfaceDefHelper;
import org.omg.CORBA.NO_IMPLEMENT;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.Request;
import org.omg.CORBA.portable.ApplicationException;
import org.omg.CORBA.portable.InputStream;
import org.omg.CORBA.portable.OutputStream;
import org.omg.CORBA.portable.RemarshalException;

public abstract class StubDelegate extends Delegate {
    /** The transport connection, or null while not connected. */
    public abstract Connection connection(org.omg.CORBA.Object self);

    /** Connects to the object. */
    public abstract void bind(org.omg.CORBA.Object self);

    public boolean is_a(org.omg.CORBA.Object self, String repositoryId) {
        String[] ids = ((org.omg.CORBA.portable.ObjectImpl) self)._ids();
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(repositoryId)) {
                return true;
            }
        }
        while (true) {
            InputStream in = null;
            try {
                OutputStream out = request(self, "_is_a", true);
                out.write_string(repositoryId);
                in = invoke(self, out);
                return in.read_boolean();
            } catch (RemarshalException e) {
            } catch (ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN(e.getId());
            } finally {
                releaseReply(self, in);
            }
        }
    }

    public boolean non_existent(org.omg.CORBA.Object self) {
        while (true) {
            InputStream in = null;
            try {
                in = invoke(self, request(self, "_non_existent", true));
                return in.read_boolean();
            } catch (OBJECT_NOT_EXIST e) {
                return true;
            } catch (RemarshalException e) {
            } catch (ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN(e.getId());
            } finally {
                releaseReply(self, in);
            }
        }
    }

    public InterfaceDef get_interface(org.omg.CORBA.Object self) {
        while (true) {
            InputStream in = null;
            try {
                in = invoke(self, request(self, "_interface", true));
                return InterfaceDefHelper.narrow(in.read_Object());
            } catch (RemarshalException e) {
            } catch (ApplicationException e) {
                throw new org.omg.CORBA.UNKNOWN(e.getId());
            } finally {
                releaseReply(self, in);
            }
        }
    }

    /**
     * Dynamic invocation is refused in this stub: this method and both create_request overloads
     * always throw NO_IMPLEMENT. CORBA defines these calls on every object reference to build a
     * DII Request for the named operation.
     */
    public Request request(org.omg.CORBA.Object self, String operation) {
        throw new NO_IMPLEMENT("Dynamic invocation is not supported");
    }

    public Request create_request(org.omg.CORBA.Object self, org.omg.CORBA.Context ctx, String operation,
                                  NVList arg_list, NamedValue result) {
        throw new NO_IMPLEMENT("Dynamic invocation is not supported");
    }

    public Request create_request(org.omg.CORBA.Object self, org.omg.CORBA.Context ctx, String operation,
                                  NVList arg_list, NamedValue result, ExceptionList exceptions, ContextList contexts) {
        throw new NO_IMPLEMENT("Dynamic invocation is not supported");
    }

    public String toString(org.omg.CORBA.Object self) {
        return self.getClass().getName() + "[Client," + repository_id(self) + "]";
    }
}
